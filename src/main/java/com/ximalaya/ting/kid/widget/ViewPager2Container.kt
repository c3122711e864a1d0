/*
 * Wraps a ViewPager2 and, for each touch gesture, tells its ancestors whether they may take the
 * gesture away from the pager. The ACTION_DOWN position is stored, and each ACTION_MOVE delta is
 * routed by pager orientation to a handler. The handler lets the parent intercept when the drag
 * runs across the paging axis, or past the first or last page. Otherwise it blocks interception.
 * The container itself never claims the events, and the ancestor permission is reset when the
 * gesture ends.
 */
package com.ximalaya.ting.kid.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class ViewPager2Container @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    var viewPager: ViewPager2? = null

    /**
     * Gesture start in this view's coordinates, truncated to whole pixels; each ACTION_MOVE
     * measures its delta against these.
     */
    private var downX = 0
    private var downY = 0

    /**
     * Applied only on ACTION_DOWN. True lets ancestors intercept until a move handler decides
     * otherwise. False blocks them from the very first event.
     */
    var interceptEnabled: Boolean = true

    /**
     * Takes the first direct ViewPager2 child. The throw guarantees viewPager is non-null after
     * inflation, which the !! calls in onInterceptTouchEvent rely on; a container built in code
     * must assign viewPager itself before touches arrive.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is ViewPager2) {
                viewPager = child
                break
            }
        }
        viewPager ?: throw IllegalStateException("The root child of ViewPager2Container must contains a ViewPager2")
    }

    /**
     * 根据滑动方向和当前页决定是否允许父布局拦截触摸事件
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // With user input disabled, or an adapter holding zero or one page, no requests go to the
        // parent at all. That also means both handlers only ever see at least two pages. A null
        // adapter does not take this exit.
        viewPager!!.run {
            if (!isUserInputEnabled
                || (adapter != null && adapter!!.itemCount <= 1)
            ) {
                return super.onInterceptTouchEvent(ev)
            }
        }

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x.toInt()
                downY = ev.y.toInt()
                parent.requestDisallowInterceptTouchEvent(!interceptEnabled)
            }
            MotionEvent.ACTION_MOVE -> {
                val moveX = ev.x.toInt()
                val moveY = ev.y.toInt()
                // Example: down at (100,200), move to (130,205) gives absDiffX 30 and absDiffY 5,
                // so the gesture counts as horizontal.
                val absDiffX = abs(moveX - downX)
                val absDiffY = abs(moveY - downY)

                when (viewPager!!.orientation) {
                    ViewPager2.ORIENTATION_VERTICAL -> {
                        handleVerticalScroll(moveY, absDiffX, absDiffY)
                    }
                    ViewPager2.ORIENTATION_HORIZONTAL -> {
                        handleHorizontalScroll(moveX, absDiffX, absDiffY)
                    }
                }
            }
            // Clears the request at the end of each gesture so the next one starts from the
            // parent's default behavior.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Always defers to RelativeLayout, so the container only influences ancestors and never
        // intercepts for itself.
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Example: on page 0, a drag of +30px in x and 5px in y lets the parent intercept; the same
     * drag on page 1 blocks it. When both deltas are equal, neither branch runs and the earlier
     * request stays in force.
     */
    private fun handleHorizontalScroll(moveX: Int, absDiffX: Int, absDiffY: Int) {
        viewPager?.adapter ?: return

        val currentItem = viewPager?.currentItem
        val lastItem = viewPager?.adapter!!.itemCount - 1
        if (absDiffX > absDiffY) {
            if (currentItem == 0 && moveX - downX > 0) {
                //已经在第一个，再向右滑应该传给系统处理
                parent.requestDisallowInterceptTouchEvent(false)
            } else if (currentItem == lastItem && moveX - downX < 0) {
                //已经在最后一个，再向左滑应该传给系统处理
                parent.requestDisallowInterceptTouchEvent(false)
            } else {
                parent.requestDisallowInterceptTouchEvent(true)
            }
        } else if (absDiffY > absDiffX) {
            //上下滑动都应该传给系统处理
            parent.requestDisallowInterceptTouchEvent(false)
        }
    }

    /**
     * Mirrors the horizontal handler with the axes swapped: vertical drags inside the page range
     * are kept for the pager. Down past the first page, up past the last page, and mainly
     * horizontal drags go to the parent.
     */
    private fun handleVerticalScroll(moveY: Int, absDiffX: Int, absDiffY: Int) {
        viewPager?.adapter ?: return

        val currentItem = viewPager?.currentItem
        val lastItem = viewPager?.adapter!!.itemCount - 1
        if (absDiffY > absDiffX) {
            if (currentItem == 0 && moveY - downY > 0) {
                //已经在第一个，再向下滑应该传给系统处理
                parent.requestDisallowInterceptTouchEvent(false)
            } else if (currentItem == lastItem && moveY - downY < 0) {
                //已经在最后一个，再向上滑应该传给系统处理
                parent.requestDisallowInterceptTouchEvent(false)
            } else {
                parent.requestDisallowInterceptTouchEvent(true)
            }
        } else if (absDiffX > absDiffY) {
            //左右滑动都应该传给系统处理
            parent.requestDisallowInterceptTouchEvent(false)
        }
    }
}
