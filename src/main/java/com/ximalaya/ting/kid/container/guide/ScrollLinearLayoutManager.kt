/*
 * Provides a LinearLayoutManager whose smoothScrollToPosition runs a LinearSmoothScroller with an
 * adjustable speed, which brings the target item to the start edge.
 */
package com.ximalaya.ting.kid.container.guide

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * 自定义滚动速度的 LayoutManager
 */
class ScrollLinearLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {
    /**
     * 滚动速度
     */
    var scrollSpeed = 80f

    /**
     * The state argument is unused; each call builds a new scroller with the scrollSpeed value
     * current at that moment.
     */
    override fun smoothScrollToPosition(
        recyclerView: RecyclerView, state: RecyclerView.State?,
        position: Int,
    ) {
        val smoothScroller: RecyclerView.SmoothScroller =
            SpeedSmoothScroller(recyclerView.context, scrollSpeed)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    class SpeedSmoothScroller(context: Context?, private val speed: Float)
        : LinearSmoothScroller(context) {
        /**
         * Returns milliseconds per pixel, so a larger speed value scrolls more slowly; e.g. the
         * default 80 on a 480 dpi screen gives about 0.17 ms per pixel.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics)
                : Float {
            return speed / displayMetrics.densityDpi
        }

        /**
         * The target item aligns to the left or top edge, not to whichever edge is nearest.
         */
        override fun getHorizontalSnapPreference() = SNAP_TO_START

        override fun getVerticalSnapPreference() = SNAP_TO_START
    }
}
