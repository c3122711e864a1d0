/*
 * Smoothly scrolls a RecyclerView to an adapter position and controls where the target item
 * settles. smoothScrollToPosition picks a scroller from the requested snap value and hands it to
 * the layout manager. The two nested scroller subclasses fix the snap preference on both axes, one
 * to the start and one to the end.
 */
package com.ximalaya.ting.kid.widget.recyclerView

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

object RecyclerViewScrollHelper {

    /**
     * orientation: SNAP_TO_START aligns the target to the start, SNAP_TO_END to the end,
     * any other value uses the default LinearSmoothScroller.
     */
    @JvmStatic
    fun smoothScrollToPosition(recyclerView: RecyclerView, orientation: Int, position: Int) {
        // With no layout manager there is nothing to scroll, so the call returns quietly; the
        // check below also skips layout managers that are not linear.
        val layoutManager = recyclerView.layoutManager ?: return
        if (layoutManager is LinearLayoutManager) {
            val smoothScroller: LinearSmoothScroller = when (orientation) {
                LinearSmoothScroller.SNAP_TO_START -> TopSmoothScroller(recyclerView.context)
                LinearSmoothScroller.SNAP_TO_END -> BottomSmoothScroller(recyclerView.context)
                else -> LinearSmoothScroller(recyclerView.context)
            }
            // The target position has to be set before startSmoothScroll, because starting the
            // scroller reads it.
            smoothScroller.targetPosition = position
            layoutManager.startSmoothScroll(smoothScroller)
        }
    }

    /**
     * Both axes are overridden, so start alignment holds whether the list runs vertically or
     * horizontally.
     */
    class TopSmoothScroller(context: Context?) : LinearSmoothScroller(context) {

        override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_START
        }

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }

    }

    /**
     * The end-aligned counterpart of TopSmoothScroller, again applied to both axes.
     */
    class BottomSmoothScroller(context: Context?) : LinearSmoothScroller(context) {

        override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_END
        }

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_END
        }

    }
}
