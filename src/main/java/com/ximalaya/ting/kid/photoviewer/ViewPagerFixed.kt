/*
 * Wraps ViewPager so that an IllegalArgumentException thrown while handling touch events is
 * caught. The exception is logged, and the event is reported as not intercepted or not consumed.
 */
package com.ximalaya.ting.kid.photoviewer

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class ViewPagerFixed : ViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    // An IllegalArgumentException from ViewPager is logged and the event treated as unhandled
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            // Returning false lets the event continue through normal dispatch instead of crashing.
            false
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return try {
            // The same catch-and-log handling used for interception applies to touch handling.
            super.onTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            false
        }
    }

}
