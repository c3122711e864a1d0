/*
 * Touch routing runs through this container whenever a ViewPager2 or RecyclerView was found below
 * it after inflation; if none was found, every touch method falls back to plain FrameLayout
 * behavior. Each press locks the whole ancestor chain against intercepting. Every move then either
 * keeps that lock or releases it, and the lock is released again on up or cancel. This container
 * never takes the gesture for itself; it only decides whether its ancestors may.
 */
package com.ximalaya.ting.kid.container.album.practice.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * 嵌套滚动容器，统一处理垂直与水平嵌套滚动
 *
 * 核心逻辑：
 * 1. 垂直滑动时，交给父容器处理
 * 2. 水平滑动时，根据子滚动容器状态决定拦截
 * 3. 自动检测内部 ViewPager2 或 RecyclerView
 */
class NestedScrollContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Press point in this view's coordinates; move deltas are measured from it, so it is reset on
     * every ACTION_DOWN.
     */
    private var downX = 0f
    private var downY = 0f

    /**
     * When both are set, the ViewPager2 wins in canScrollHorizontally and onTouchEvent.
     */
    private var viewPager: ViewPager2? = null
    private var recyclerView: RecyclerView? = null

    // 是否检测到滚动容器
    fun hasScrollTarget() = viewPager != null || recyclerView != null

    override fun onFinishInflate() {
        super.onFinishInflate()
        findScrollTargets(this)
    }

    /**
     * Depth-first walk: ViewPager2 and RecyclerView are matched before the ViewGroup branch, so
     * their own children are not searched, and a later match replaces an earlier one of the same
     * type. Views added after inflation are found only if this is called again.
     */
    fun findScrollTargets(view: View) {
        when (view) {
            is ViewPager2 -> viewPager = view
            is RecyclerView -> recyclerView = view
            is ViewGroup -> {
                for (i in 0 until view.childCount) {
                    findScrollTargets(view.getChildAt(i))
                }
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (!hasScrollTarget()) {
            return super.dispatchTouchEvent(ev)
        }
        when (ev.action) {
            // Ancestors clear their disallow flag when they receive ACTION_DOWN, before passing it
            // down here, so setting it now keeps it for the rest of the gesture.
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                // 按下时请求父容器不拦截，交给子容器判断
                setParentChainDisallowIntercept(true)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                setParentChainDisallowIntercept(false)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!hasScrollTarget()) {
            return super.onInterceptTouchEvent(ev)
        }

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                setParentChainDisallowIntercept(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                val dy = ev.y - downY
                val absDx = Math.abs(dx)
                val absDy = Math.abs(dy)

                // 滑动距离太小，不判断方向
                val touchSlop = 2 // 灵敏度 数字越大 滑动越难触发父容器
                // Moves under 2 px keep ancestors locked; e.g. dx=1, dy=1 gives about 1.41.
                if (Math.sqrt((dx * dx + dy * dy).toDouble()).toFloat() < touchSlop) {
                    // 不拦截，让子容器处理点击等
                    setParentChainDisallowIntercept(true)
                    return super.onInterceptTouchEvent(ev)
                }

                // 垂直滑动幅度明显大于水平滑动，优先父容器垂直滚动
                if (absDy > absDx * 1.5f) {
                    // Example: dx=10, dy=20 gives 20 > 15, so ancestors may take the drag; dx=10,
                    // dy=12 goes on to the horizontal check.
                    setParentChainDisallowIntercept(false)
                    return false
                }

                // 水平滑动为主，检查子容器是否能继续水平滚动
                val canScrollH = canScrollHorizontally(dx)
                // 子容器可滚动：不拦截，交给子容器处理
                // 子容器不可滚动（到达边界）：拦截，让父容器处理
                setParentChainDisallowIntercept(canScrollH)
                // Passing canScrollH keeps ancestors locked while the target can still move that
                // way and frees them at an edge; the ancestors then decide in their own
                // onInterceptTouchEvent.
                return false
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                setParentChainDisallowIntercept(false)
            }
        }
        return false
    }

    /**
     * 判断水平滑动是否交给子容器（ViewPager2 或 RecyclerView）处理
     * 返回 false 表示子容器已到达边界，交给父容器处理
     * @param dx 水平滑动距离，> 0 向右滑，< 0 向左滑
     */
    private fun canScrollHorizontally(dx: Float): Boolean {
        // Judged by page index, not scroll offset: with 5 items and currentItem 0, dx=30 returns
        // false so ancestors may take it; a null adapter counts as 0 items and returns true.
        val vp = viewPager
        if (vp != null) {
            val currentItem = vp.currentItem
            val count = vp.adapter?.itemCount ?: 0
            // 数据源不大于1时，始终交给分页器处理
            return if (count <= 1) true else when {
                currentItem == 0 -> dx <= 0  // 第一张：向右滑时交给父容器
                currentItem == count - 1 -> dx >= 0  // 最后一张：向左滑时交给父容器
                else -> true  // 中间：可以双向滚动
            }
        }
        val rv = recyclerView
        if (rv != null) {
            return when {
                dx > 0 -> rv.canScrollHorizontally(-1)  // 向右滑，检查是否还能向左滚（未到头部）
                dx < 0 -> rv.canScrollHorizontally(1)  // 向左滑，检查是否还能向右滚（未到尾部）
                else -> true
            }
        }
        return true
    }

    // 设置父链不拦截
    private fun setParentChainDisallowIntercept(disallow: Boolean) {
        var p: ViewParent? = parent
        while (p != null) {
            p.requestDisallowInterceptTouchEvent(disallow)
            p = p.parent
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when {
            // The event goes to the scroll target unchanged, and its return value decides whether
            // this view keeps the gesture.
            viewPager != null -> viewPager!!.onTouchEvent(event)
            recyclerView != null -> recyclerView!!.onTouchEvent(event)
            else -> super.onTouchEvent(event)
        }
    }

}
