/*
 * Lets the first child inside a ViewPager2 keep drags that it can scroll along the pager's axis.
 * On each intercepted event it looks up the nearest ViewPager2 ancestor. If the child can scroll
 * that way, a down event records the touch position and asks the parent chain not to intercept.
 * Later move events keep or release that request, depending on which drag direction dominates. Its
 * own interception result stays FrameLayout's default.
 */
package com.talreto.common.android.lib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.sign

class NestedScrollableHost @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var touchSlop = 0

    private var downX = 0f

    private var downY = 0f


    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }


    private fun getParentViewPager(): ViewPager2? {
        var v = parent
        while (v != null) {
            if (v is ViewPager2) {
                return v
            }
            v = v.getParent()
        }

        return null
    }

    private fun getChild(): View? {
        return if (childCount > 0) getChildAt(0)
        else null
    }

    /**
     * A finger moving by a positive delta exposes content in the negative scroll direction, so the
     * sign is negated: delta -1 checks direction 1. Orientation 0 and 1 are ViewPager2's
     * horizontal and vertical. With no child the result is false.
     */
    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        val direction = -sign(delta).toInt()
        return when (orientation) {
            0 -> getChild()?.canScrollHorizontally(direction) ?: false
            1 -> getChild()?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    private fun handleParentScroll(e: MotionEvent) {
        val parentViewPager = getParentViewPager()
        if (parentViewPager != null) {
            val orientation = parentViewPager.orientation
            if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) return

            if (e.action == MotionEvent.ACTION_DOWN) {
                downX = e.x;
                downY = e.y;
                parent.requestDisallowInterceptTouchEvent(true);
            } else if (e.action == MotionEvent.ACTION_MOVE) {
                val dx: Float  = e.x - downX;
                val dy: Float = e.y - downY;
                val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL
                // Movement along the pager's own axis counts for half. With a horizontal pager, dx
                // 40 and dy 30 give 20 and 30, so the vertical drag dominates and the parent may
                // intercept again.
                val scaledDx = abs(dx) * (if (isVpHorizontal) .5f else 1f)
                val scaledDy = abs(dy) * (if (isVpHorizontal) 1f else .5f)

                if (scaledDx > touchSlop || scaledDy > touchSlop) {
                    if (isVpHorizontal == (scaledDy > scaledDx)) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        if (canChildScroll(orientation, if(isVpHorizontal) dx else dy)) {
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }

    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // First, check the parent shape, check if it is viewPager. Then, check whether the content part of viewPager can scroll
        // If there is content that can be scrolled, the * viewPager does not intercept events * and hands them to the child view for processing
        handleParentScroll(e)
        return super.onInterceptTouchEvent(e)
    }
}
