/*
 * Shows banners in a horizontal RecyclerView of square cells with a snap helper attached, and
 * loops them when there are more than four. Looping works by padding the list with copies of the
 * last four and first four banners and, on every scroll, jumping from the copies near either end
 * back into the real range. A main-thread handler scrolls one cell width every four seconds;
 * touching the list pauses it and lifting the finger resumes it. Click and show callbacks are
 * handed straight to the adapter.
 */
package com.ximalaya.ting.kid.widget.banner

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.kid.domain.model.column.Banner
import com.ximalaya.ting.kid.widget.GridPagerSnapHelper as SideAlignSnapHelper

class MultipleBannerView : FrameLayout {

    /**
     * Only the auto-scroll loop posts here, so clearing all callbacks stops it.
     */
    private val handler = Handler(Looper.getMainLooper())

    val recyclerView: RecyclerView

    val layoutManager: LinearLayoutManager
    val adapter: BannerItemAdapter

    constructor(context: Context) : this(context, null) {
    }

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0) {
    }

    constructor(context: Context, attributeSet: AttributeSet?, def: Int) :
            super(context, attributeSet, def) {
        recyclerView = RecyclerView(context)
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.setLayoutManager(layoutManager)
        adapter = BannerItemAdapter()
        recyclerView.adapter = adapter
        SideAlignSnapHelper(context).attachToRecyclerView(recyclerView)

        setupListeners()
    }

    fun setDataList(list: List<Banner>) {
        // An empty list is ignored and keeps the banners already shown.
        if (list.isEmpty()) return
        applyBanners(list)
    }

    fun setOnBannerClickListener(onBannerClick: (Banner) -> Unit) {
        adapter.onBannerClick = onBannerClick
    }

    fun setOnBannerShowListener(onBannerShow: (Banner) -> Unit) {
        adapter.onBannerShow = onBannerShow
    }

    private fun applyBanners(data: List<Banner>) {
        // Set before the list so the scroll listener and auto-scroll check the new count.
        adapter.originalSize = data.size
        if (data.size <= 4) {
            stopAutoScroll()
            adapter.setList(data)
        } else {
            // Example: A to F become C D E F A B C D E F A B C D, 14 items, and position 4 is the
            // real A.
            val newData = mutableListOf<Banner>()
            newData.addAll(data.subList(data.size - 4, data.size))
            newData.addAll(data)
            newData.addAll(data.subList(0, 4))
            adapter.setNewInstance(newData)
            recyclerView.scrollToPosition(4)
            startAutoScroll()
        }
    }

    private fun recenterPosition() {
        val itemCount = adapter.data.size
        var newPos = -1
        val lastPos = layoutManager.findLastCompletelyVisibleItemPosition()
        // With 14 items, a last fully visible position of 10 to 13 maps to 1 to 4, moving the view
        // from the trailing copies back near the start.
        if (lastPos == itemCount - 4) {
            newPos = 1
        } else if (lastPos == itemCount - 3) {
            newPos = 2
        } else if (lastPos == itemCount - 2) {
            newPos = 3
        } else if (lastPos == itemCount - 1) {
            newPos = 4
        }

        if (newPos >= 0) {
            recyclerView.scrollToPosition(newPos)
        } else {
            val firstPos = layoutManager.findFirstCompletelyVisibleItemPosition()
            // When the leading copy at position 0 is fully visible, jump to originalSize + 3,
            // which for 6 banners is position 9, the last real banner.
            if (firstPos == 0) {
                recyclerView.scrollToPosition(adapter.originalSize + 3)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupListeners() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Lists of four or fewer have no copies, so they are never recentered.
                if (adapter.originalSize > 4) recenterPosition()
            }
        })

        // Returning false leaves the event to the RecyclerView so dragging still works; DOWN and
        // MOVE pause auto-scroll, while UP, CANCEL and OUTSIDE restart it.
        recyclerView.setOnTouchListener { v, ev ->
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    stopAutoScroll()
                }

                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_OUTSIDE,
                MotionEvent.ACTION_UP,
                -> {
                    startAutoScroll()
                }

                MotionEvent.ACTION_MOVE -> {
                    stopAutoScroll()
                }
                else -> {}
            }
            false
        }
    }

    fun startAutoScroll() {
        // Cleared first so repeated calls, such as each finger lift, never leave two loops
        // running.
        handler.removeCallbacksAndMessages(null)
        // Four or fewer banners stay still, whoever asks (HomeBannerManager included).
        if (adapter.originalSize <= 4) return
        handler.postDelayed({
            // Scrolls by one cell width, the same value BannerItemAdapter sizes cells with, then
            // schedules the next step.
            recyclerView.smoothScrollBy(
                BannerItemAdapter.getItemWidth(context),
                0,
                LinearInterpolator()
            )
            startAutoScroll()
        }, 4000)
    }

    fun stopAutoScroll() {
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacksAndMessages(null)
    }
}
