/*
 * Snaps a RecyclerView so that, when scrolling horizontally, a child's start edge lines up with
 * the start padding, and when scrolling vertically, a child's center lines up with the container's
 * center. RecyclerView calls findSnapView to pick a child when scrolling settles and
 * findTargetSnapPosition to pick an adapter position after a fling. The scroller from
 * createScroller then asks calculateDistanceToFinalSnap for the last offset to travel. One
 * OrientationHelper per axis is cached and reused while the same layout manager is passed in.
 */
package com.ximalaya.ting.kid.widget

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import kotlin.math.abs
import kotlin.math.max

/**
 * Snaps horizontally to the start edge of a child and vertically to the center of a child.
 */
class GridPagerSnapHelper constructor(private val context: Context) : SnapHelper() {

    private var verticalHelper: OrientationHelper? = null
    private var horizontalHelper: OrientationHelper? = null

    /**
     * A positive result means the child starts past the start padding; zero means it is already
     * aligned.
     */
    fun distanceToStart(targetView: View, helper: OrientationHelper): Int {
        return helper.getDecoratedStart(targetView) - helper.startAfterPadding
    }

    /**
     * Each axis the layout manager cannot scroll gets 0, so the result is always a two-element
     * {dx, dy} array.
     */
    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager))
        } else {
            out[0] = 0
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToCenter(targetView, getVerticalHelper(layoutManager))
        } else {
            out[1] = 0
        }
        return out
    }

    /**
     * Layout managers that cannot report scroll vectors get no scroller, so RecyclerView cannot
     * run a smooth fling snap for them.
     */
    override fun createScroller(layoutManager: RecyclerView.LayoutManager): RecyclerView.SmoothScroller? {
        return if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            null
        } else object : AccelerateSmoothScroller(context) {

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // The result is milliseconds per pixel and scales with density. At densityDpi 480
                // it is 1500 / 480 = 3.125 ms for each pixel.
                return 1500f / displayMetrics.densityDpi
            }

            override fun calculateTimeForScrolling(dx: Int): Int {
                // The time is a fixed 160 ms, whatever the distance.
                return 160
            }

            override fun onTargetFound(
                targetView: View,
                state: RecyclerView.State,
                action: RecyclerView.SmoothScroller.Action
            ) {
                val snapDistances = this@GridPagerSnapHelper.calculateDistanceToFinalSnap(layoutManager, targetView)
                val dx = snapDistances[0]
                val dy = snapDistances[1]
                // The time comes from the larger of the two distances, so the action covers both
                // axes in one pass. A zero time leaves the action unchanged.
                val time = calculateTimeForDeceleration(max(abs(dx), abs(dy)))
                if (time > 0) {
                    action.update(dx, dy, time, getDecelerateInterpolator())
                }
            }
        }
    }

    /**
     * Child start 100 and measured size 200 give a child center of 200. Start padding 0 and total
     * space 1000 give a container center of 500, so the result is -300, meaning the child sits
     * above or before the center.
     */
    fun distanceToCenter(view: View, helper: OrientationHelper): Int {
        val childCenter = helper.getDecoratedStart(view) + helper.getDecoratedMeasurement(view) / 2
        val center = helper.startAfterPadding + helper.totalSpace / 2
        return childCenter - center
    }

    // Measures each child's center against the middle of the container when scrolling vertically,
    // and against the start padding otherwise.
    fun findCenterView(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper): View? {
        val count: Int = layoutManager.childCount
        if (count == 0) return null
        var closestView: View? = null
        val center: Int = if (layoutManager.canScrollVertically()) {
            helper.startAfterPadding + helper.totalSpace / 2
        } else {
            helper.startAfterPadding
        }
        // The first child wins ties, because only a strictly smaller distance replaces the current
        // pick.
        var absClosest = Int.MAX_VALUE
        for (i in 0 until count) {
            val child = layoutManager.getChildAt(i)
            val childCenter = helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2
            val absDistance = abs(childCenter - center)
            if (absDistance < absClosest) {
                absClosest = absDistance
                closestView = child
            }
        }
        return closestView
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        return when {
            layoutManager.canScrollVertically() -> findCenterView(layoutManager, getVerticalHelper(layoutManager))
            layoutManager.canScrollHorizontally() -> findCenterView(layoutManager, getHorizontalHelper(layoutManager))
            else -> null
        }
    }

    /**
     * The loop keeps two candidates: endMost, with the largest start distance ≤ 0, and startMost,
     * with the smallest start distance ≥ 0. A forward fling goes to startMost and a backward fling
     * to endMost. When that candidate is missing, the code takes the other one and steps one
     * position away from it.
     */
    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager,
        velocityX: Int,
        velocityY: Int
    ): Int {
        val itemCount: Int = layoutManager.itemCount
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION
        }
        val helper: OrientationHelper? = getOrientationHelper(layoutManager)
        if (helper == null) {
            return RecyclerView.NO_POSITION
        }
        var startMost: View? = null
        var endMost: View? = null
        var startMostChildDistanceToHelperStart = Int.MAX_VALUE
        // Int.MIN_VALUE + 1 below does not overflow, so the first child at or before the start
        // always qualifies.
        var endMostChildDistanceToEndOfHelper = Int.MIN_VALUE
        val childCount: Int = layoutManager.childCount
        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i)
            child?.let {
                val childDistanceToHelperStart = distanceToStart(it, helper)
                // Closest child that starts at or before the helper start
                if (endMostChildDistanceToEndOfHelper + 1 <= childDistanceToHelperStart && childDistanceToHelperStart < 1) {
                    endMostChildDistanceToEndOfHelper = childDistanceToHelperStart
                    endMost = child
                }
                // Closest child that starts at or after the helper start
                if (childDistanceToHelperStart >= 0 && childDistanceToHelperStart < startMostChildDistanceToHelperStart) {
                    startMostChildDistanceToHelperStart = childDistanceToHelperStart
                    startMost = child
                }
            }

        }
        val forwardDirection: Boolean = isForwardFling(layoutManager, velocityX, velocityY)
        if (forwardDirection && startMost != null) {
            return layoutManager.getPosition(startMost!!)
        }
        if (!forwardDirection && endMost != null) {
            return layoutManager.getPosition(endMost!!)
        }
        val snapToView = if (forwardDirection) endMost else startMost
        snapToView ?: return RecyclerView.NO_POSITION
        val centerPositionOfSnapToView: Int = layoutManager.getPosition(snapToView)
        // The step is -1 when the layout is reversed and the fling is forward, or when it is not
        // reversed and the fling is backward; otherwise it is +1. For a forward fling in a normal
        // layout with endMost at position 4, the target is 5 if 5 < itemCount, otherwise
        // NO_POSITION.
        val delta = if (isReverseLayout(layoutManager) == forwardDirection) -1 else 1
        val targetPosition = centerPositionOfSnapToView + delta
        return if (targetPosition in 0 until itemCount) {
            targetPosition
        } else RecyclerView.NO_POSITION
    }

    /**
     * A new helper is made whenever the cached one belongs to a different layout manager, so
     * swapping layout managers does not reuse stale measurements.
     */
    fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        horizontalHelper?.takeIf {
            it.layoutManager == layoutManager
        } ?: run {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return horizontalHelper!!
    }

    fun getOrientationHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper? {
        return when {
            layoutManager.canScrollVertically() -> {
                getVerticalHelper(layoutManager)
            }
            layoutManager.canScrollHorizontally() -> {
                getHorizontalHelper(layoutManager)
            }
            else -> {
                null
            }
        }
    }

    fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        verticalHelper?.takeIf {
            it.layoutManager == layoutManager
        } ?: run {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
        }
        return verticalHelper!!
    }

    /**
     * The code asks for the scroll direction toward the last item. A negative x or y component
     * means the end lies toward the start side, so the layout counts as reversed. It returns false
     * when no vector is available.
     */
    fun isReverseLayout(layoutManager: RecyclerView.LayoutManager): Boolean {
        var vectorProvider: RecyclerView.SmoothScroller.ScrollVectorProvider? = null
        if (layoutManager is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            vectorProvider = layoutManager
        }
        var vectorForEnd: PointF?
        val itemCount: Int = layoutManager.itemCount

        if (vectorProvider != null) {
            vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1)
        } else {
            return false
        }

        if (vectorForEnd == null) {
            return false
        }
        return vectorForEnd!!.x < 0 || vectorForEnd!!.y < 0
    }

    /**
     * Horizontal velocity wins when the layout manager can scroll horizontally, and only a
     * strictly positive velocity counts as forward.
     */
    fun isForwardFling(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Boolean {
        return if (layoutManager.canScrollHorizontally()) {
            velocityX > 0
        } else {
            velocityY > 0
        }
    }

    companion object

}
