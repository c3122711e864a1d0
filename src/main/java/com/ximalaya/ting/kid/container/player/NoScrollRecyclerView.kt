/*
 * RecyclerView that dragging cannot scroll: it neither intercepts nor consumes touches, which
 * leaves them to its child views.
 */
package com.ximalaya.ting.kid.container.player

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class NoScrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    /**
     * Returning false keeps the view from taking over touches that its child rows receive.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        return false
    }

    /**
     * Returning false reports the touch as not consumed, so no scroll takes place here.
     */
    override fun onTouchEvent(e: MotionEvent): Boolean {
        return false
    }
}
