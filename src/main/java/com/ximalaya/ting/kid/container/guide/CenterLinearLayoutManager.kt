/*
 * Replaces the scroller used by smoothScrollToPosition with CenterSmoothScroller, so the target
 * item ends centred in the RecyclerView instead of only being brought into view. Normal layout
 * behaviour comes unchanged from LinearLayoutManager.
 */
package com.ximalaya.ting.kid.container.guide

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class CenterLinearLayoutManager(
        context: Context?,
        orientation: Int,
        reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        // A new scroller is made on each call, and startSmoothScroll stops any smooth scroll
        // already running.
        val smoothScroller: RecyclerView.SmoothScroller = CenterSmoothScroller(recyclerView.context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Each pixel takes 100 ms divided by densityDpi; at 480 dpi that is about 0.21 ms,
            // four times slower than LinearSmoothScroller's default of 25f per dpi.
            return 100f / displayMetrics.densityDpi
        }

        // 让目标项的中心与容器中心对齐
        override fun calculateDtToFit(
                viewStart: Int,
                viewEnd: Int,
                boxStart: Int,
                boxEnd: Int,
                snapPreference: Int
        ): Int {
            // Returns the offset from the view's centre to the box's centre. For a box of 0–1000
            // and a view of 700–900, that is 500 − 800 = −300. snapPreference is ignored.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }
    }
}
