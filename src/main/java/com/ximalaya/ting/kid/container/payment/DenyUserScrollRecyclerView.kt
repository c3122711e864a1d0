/*
 * A RecyclerView that scrolls itself sideways and swallows all touches, so the user can watch it
 * but not drag or tap it. startScroll starts the loop in run, and cancelScroll or detaching from
 * the window removes the pending callback.
 */
package com.ximalaya.ting.kid.container.payment

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class DenyUserScrollRecyclerView : RecyclerView,Runnable {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelScroll()
    }

    // Scrolls a few pixels and reschedules itself to keep the list moving
    override fun run() {
        smoothScrollBy(5,0)
        postDelayed(this,50L)
    }

    fun startScroll() {
        postDelayed(this,50L)
    }

    fun cancelScroll() {
        removeCallbacks(this)
    }

    /**
     * Claiming every event here keeps it from the children, and onTouchEvent then consumes it
     * without scrolling.
     */
    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        return true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        return true
    }

    companion object
}
