/*
 * Smooth-scrolls a RecyclerView so that the target item lands at the start edge, shifted by an
 * offset. The scroll lasts at least a minimum duration. When the target view is found, the
 * scroller measures the start-snap distance along the axis the layout manager scrolls. It then
 * derives a deceleration time, triples it, floors it at the minimum, and updates the action with
 * the negated distance minus the offset.
 */
package recycler.ext

import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * Uses a fixed minimum of 300 ms.
 */
fun RecyclerView.smoothScrollTo(position: Int, offset: Int) {
    smoothScrollWithDuration(position,offset,300)
}

/**
 * @param position 目标位置
 * @param duration 最短滑动时长, 单位：ms
 */
fun RecyclerView.smoothScrollWithDuration(position: Int, offset: Int, duration: Int) {
    val smoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(context) {

        override fun onTargetFound(
            targetView: View,
            state: RecyclerView.State,
            action: RecyclerView.SmoothScroller.Action
        ) {
            super.onTargetFound(targetView, state, action)
            // Here layoutManager is the scroller's own, which is null once the scroller is
            // detached.
            val layoutManager = layoutManager ?: return
            if (layoutManager.canScrollHorizontally()) {
                // Example: the target start is at 250 px with no padding, so dx is -250. With an
                // offset of 40 the action scrolls 210 px, leaving the item 40 px from the start.
                val dx: Int = calculateDxToMakeVisible(targetView, LinearSmoothScroller.SNAP_TO_START)
                val dy: Int = calculateDyToMakeVisible(targetView, verticalSnapPreference)
                val distance = Math.sqrt((dx * dx + dy * dy).toDouble()).toInt() //暂未缩放 和 矩阵变化
                var time = calculateTimeForDeceleration(distance)

                //放大减速时间，且不低于 duration
                time *= 3
                if (time < duration) time = duration
                action.update(-dx - offset, -dy, time, mDecelerateInterpolator)
            } else if (layoutManager.canScrollVertically()) {
                val dx: Int = calculateDxToMakeVisible(targetView, horizontalSnapPreference)
                val dy: Int = calculateDyToMakeVisible(targetView, LinearSmoothScroller.SNAP_TO_START)
                val distance = Math.sqrt((dx * dx + dy * dy).toDouble()).toInt() //暂未缩放 和 矩阵变化
                var time = calculateTimeForDeceleration(distance)

                //放大减速时间，且不低于 duration
                time *= 3
                if (time < duration) time = duration
                action.update(-dx, -dy - offset, time, mDecelerateInterpolator)
            }
        }
    }
    smoothScroller.targetPosition = position
    layoutManager?.startSmoothScroll(smoothScroller)
}
