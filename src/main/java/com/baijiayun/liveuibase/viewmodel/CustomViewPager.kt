/*
 * Stops touch paging while canScroll is false and swallows any exception thrown by the base
 * ViewPager touch handlers.
 */
package com.baijiayun.liveuibase.viewmodel

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager whose paging by touch can be switched off through [canScroll].
 */
class CustomViewPager : ViewPager {
    var canScroll = true

    constructor(context: Context) : super(context)
    constructor(context: Context, set: AttributeSet?) : super(context, set)

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        try {
            // When canScroll is false, the short-circuit skips the base call, so the pager neither
            // intercepts nor handles the touch.
            return canScroll && super.onInterceptTouchEvent(event)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached only after a caught exception, so the event is reported as not handled.
        return false
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        try {
            return canScroll && super.onTouchEvent(event)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }
}
