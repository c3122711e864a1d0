/*
 * Decides, for each gesture, whether a horizontal list or its scrolling parent owns a drag.
 * dispatchTouchEvent runs before the list's own touch handling. On each down it claims the gesture
 * by blocking interception by the parent. On move it locks a direction once the finger passes the
 * touch slop. It then hands the gesture back when the drag is vertical, leaves the view's width,
 * or pushes past an edge the list has already reached. The tracked pointer id and the down and
 * last positions carry over between events, and every event still reaches the super dispatch.
 */
package com.ximalaya.ting.kid.widget.recyclerView

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.core.view.MotionEventCompat
import androidx.recyclerview.widget.RecyclerView
import app.util4.LogUtil
import kotlin.math.abs

/**
 * Horizontal RecyclerView inside a scrolling parent: keeps the parent from intercepting
 * horizontal drags until the list reaches an edge or the finger leaves its bounds.
 */
class ViewPagerHorRecyclerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    companion object {
        const val SCROLL_DIR_NONE = 0
        const val SCROLL_DIR_VERTICAL = 1
        const val SCROLL_DIR_HORIZON = 2
    }

    /**
     * Minimum travel in pixels before a drag counts as a scroll; below it the direction stays
     * undecided.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private var pointerId = 0
    private var downX = 0
    private var downY = 0
    private var lastX = 0

    /**
     * This is reset only on a down or pointer down; once it is set, later moves can only change it
     * to VERTICAL.
     */
    private var scrollDirection = SCROLL_DIR_NONE

    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        when (MotionEventCompat.getActionMasked(e)) {
            MotionEvent.ACTION_DOWN -> {
                pointerId = e.getPointerId(0)
                // Adding 0.5 before truncating rounds a non-negative coordinate to the nearest
                // pixel.
                downX = (e.x + 0.5f).toInt()
                downY = (e.y + 0.5f).toInt()
                lastX = downX

                scrollDirection = SCROLL_DIR_NONE

                // The parent is blocked from the start so it cannot take the drag before a
                // direction is known.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                val actionIndex = MotionEventCompat.getActionIndex(e)
                pointerId = e.getPointerId(actionIndex)
                downX = (e.getX(actionIndex) + 0.5f).toInt()
                downY = (e.getY(actionIndex) + 0.5f).toInt()
                lastX = downX

                scrollDirection = SCROLL_DIR_NONE

                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val index = e.findPointerIndex(pointerId)
                val x = e.getX(index) + 0.5f
                val y = e.getY(index) + 0.5f
                val curX = x.toInt()
                val curY = y.toInt()

                if (scrollDirection == SCROLL_DIR_NONE) {
                    val dx = abs(curX - downX)
                    val dy = abs(curY - downY)

                    // Example: with a slop of 16, dx 20 and dy 30 locks VERTICAL, while dx 30 and
                    // dy 20 locks HORIZON; a tie counts as horizontal.
                    if (dx > touchSlop || dy > touchSlop) {
                        scrollDirection = if (dy > dx) SCROLL_DIR_VERTICAL else SCROLL_DIR_HORIZON
                    }
                }

                parent?.run {
                    if (scrollDirection != SCROLL_DIR_NONE) {
                        // curX is relative to this view and measuredWidth is this view's own
                        // width, so a value below 0 or above the width means the finger has left
                        // the list sideways.
                        val overLimit = !(curX in 0..measuredWidth)
                        if (overLimit) {
                            scrollDirection = SCROLL_DIR_VERTICAL
                        }

                        LogUtil.logDebug("ChildRecyclerView", "dispatchTouchEvent: overLimit:$overLimit")

                        // A finger moving right while the list is at its left edge, or moving left
                        // while it is at its right edge, asks for a scroll the list cannot make,
                        // so the drag is given up to the parent.
                        if (lastX < curX && isAtLeftEdge() || lastX > curX && isAtRightEdge())
                            scrollDirection = SCROLL_DIR_VERTICAL

                        // The parent may intercept only once the direction has become VERTICAL.
                        requestDisallowInterceptTouchEvent(scrollDirection != SCROLL_DIR_VERTICAL)
                    }
                }

                lastX = curX
            }
            MotionEvent.ACTION_POINTER_UP -> {
                val actionIndex = MotionEventCompat.getActionIndex(e)
                if (e.getPointerId(actionIndex) == pointerId) {
                    // The tracked finger lifted; tracking moves to a remaining finger.
                    val newIndex = if (actionIndex == 0) 1 else 0
                    // The remaining finger's position becomes the new origin, so later distances
                    // are measured from it rather than from the finger that lifted.
                    pointerId = e.getPointerId(newIndex)
                    downX = (e.getX(newIndex) + 0.5f).toInt()
                    downY = (e.getY(newIndex) + 0.5f).toInt()
                    lastX = downX
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The gesture is over, so the parent may intercept normally again.
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.dispatchTouchEvent(e)
    }

    /**
     * canScrollHorizontally(-1) is false when the content cannot move any further toward its
     * start.
     */
    fun isAtLeftEdge() = !canScrollHorizontally(-1)

    fun isAtRightEdge() = !canScrollHorizontally(1)
}
