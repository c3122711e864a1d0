/*
 * Smooth-scrolls a RecyclerView to a target position, speeding up while the target is still off
 * screen and slowing down once it is laid out. While seeking, onSeekTargetStep subtracts each
 * scrolled step from pendingDx and pendingDy. When both reach zero, updateActionForInterimTarget
 * starts another 10000-pixel run along the normalized scroll vector with AccelerateInterpolator.
 * When the target view appears, onTargetFound measures how far it must move to fit inside the
 * padded bounds and finishes with a DecelerateInterpolator run. targetVector, set by the interim
 * step, picks the snap side, and onStop clears it along with the pending distances.
 */
package com.ximalaya.ting.kid.widget

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.LinearSmoothScroller.SNAP_TO_ANY
import androidx.recyclerview.widget.LinearSmoothScroller.SNAP_TO_END
import androidx.recyclerview.widget.LinearSmoothScroller.SNAP_TO_START
import androidx.recyclerview.widget.RecyclerView

open class AccelerateSmoothScroller(context: Context) : RecyclerView.SmoothScroller() {

    companion object {

        const val MILLISECONDS_PER_INCH = 25f

        /**
         * Length in pixels of one interim seek run before the scroll vector is asked for again.
         */
        private const val TARGET_SEEK_SCROLL_DISTANCE_PX = 10000
    }

    private val displayMetrics: DisplayMetrics

    private val accelerateInterpolator = AccelerateInterpolator()
    private val decelerateInterpolator = DecelerateInterpolator()

    /**
     * Speed is computed lazily on first use and cached, so an override of calculateSpeedPerPixel
     * is called at most once per scroller.
     */
    private var speedPerPixelComputed = false
    private var speedPerPixel = 0F

    private var targetVector: PointF? = null
    private var pendingDx = 0
    private var pendingDy = 0

    init {
        this.displayMetrics = context.resources.displayMetrics
    }

    public override fun onStart() {}

    public override fun onStop() {
        pendingDx = 0
        pendingDy = 0
        targetVector = null
    }

    open fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi
    }

    fun getSpeedPerPixel(): Float {
        if (!speedPerPixelComputed) {
            speedPerPixel = calculateSpeedPerPixel(displayMetrics)
            speedPerPixelComputed = true
        }
        return speedPerPixel
    }

    public override fun onSeekTargetStep(dx: Int, dy: Int, state: RecyclerView.State, action: RecyclerView.SmoothScroller.Action) {
        if (childCount == 0) {
            stop()
            return
        }
        pendingDx = clampApplyScroll(pendingDx, dx)
        pendingDy  = clampApplyScroll(pendingDy, dy)
        // Pending distances start at zero, so the first step always launches an interim run; later
        // steps launch one only when the previous run is used up.
        if (pendingDx == 0 && pendingDy == 0) {
            updateActionForInterimTarget(action)
        }
    }

    public override fun onTargetFound(targetView: View, state: RecyclerView.State, action: RecyclerView.SmoothScroller.Action) {
        val dx =  calculateDxToMakeVisible(targetView, getHorizontalSnapPreference())
        val dy =  calculateDyToMakeVisible(targetView, getVerticalSnapPreference())
        val distance =  Math.sqrt((dx * dx + dy * dy).toDouble()).toInt()
        val time =  calculateTimeForDeceleration(distance)
        if (time > 0) {
            // Signs are flipped because dx and dy say how far the view must move, while the action
            // scrolls the content the opposite way.
            action.update(-dx, -dy, time, decelerateInterpolator)
        }
    }
 
    fun updateActionForInterimTarget(action: RecyclerView.SmoothScroller.Action) {
        val scrollVector = computeScrollVectorForPosition(targetPosition)
        // With no usable direction the scroller jumps straight to the position instead of
        // animating.
        if (scrollVector == null || scrollVector.x == 0f && scrollVector.y == 0f) {
            //跳转到目标位置
            action.jumpTo(getTargetPosition())
            stop()
            return
        }
        normalize(scrollVector)
        targetVector = scrollVector
        pendingDx = (TARGET_SEEK_SCROLL_DISTANCE_PX * scrollVector.x).toInt()
        pendingDy = (TARGET_SEEK_SCROLL_DISTANCE_PX * scrollVector.y).toInt()
        val time = calculateTimeForScrolling(TARGET_SEEK_SCROLL_DISTANCE_PX)
        // The action asks for 1.2 times the pending distance and time, so pendingDx and pendingDy
        // reach zero before the run ends and the next run starts without a pause; at 480 dpi,
        // 10000 px takes 521 ms, and the action gets 12000 px over 625 ms.
        action.update((pendingDx * 1.2f).toInt(), (pendingDy * 1.2f).toInt(), (time * 1.2f).toInt(), accelerateInterpolator)
    }

    
    fun getDecelerateInterpolator(): DecelerateInterpolator {
        return decelerateInterpolator
    }

    fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int {
        val layoutManager = layoutManager
        if (layoutManager == null || !layoutManager.canScrollHorizontally()) {
            return 0
        }
        val params = view.layoutParams as RecyclerView.LayoutParams
        val left = layoutManager.getDecoratedLeft(view) - params.leftMargin
        val right = layoutManager.getDecoratedRight(view) + params.rightMargin
        val start = layoutManager.paddingLeft
        val end = layoutManager.width - layoutManager.paddingRight
        return calculateDtToFit(left, right, start, end, snapPreference)
    }

    fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
        val layoutManager = layoutManager
        if (layoutManager == null || !layoutManager.canScrollVertically()) {
            return 0
        }
        val params = view.layoutParams as RecyclerView.LayoutParams
        val top = layoutManager.getDecoratedTop(view) - params.topMargin
        val bottom = layoutManager.getDecoratedBottom(view) + params.bottomMargin
        val start = layoutManager.paddingTop
        val end = layoutManager.height - layoutManager.paddingBottom
        return calculateDtToFit(top, bottom, start, end, snapPreference)
    }

    fun calculateDtToFit(start: Int, end: Int, boundsStart: Int, boundsEnd: Int, snapPreference: Int): Int {
        when (snapPreference) {
            SNAP_TO_START -> return boundsStart - start
            SNAP_TO_END -> return boundsEnd - end
            // SNAP_TO_ANY moves only as far as needed: a view spanning 50 to 150 inside bounds 0
            // to 100 gives -50, and a view already inside gives 0.
            SNAP_TO_ANY -> {
                val dtStart = boundsStart - start
                return if (dtStart > 0) {
                    dtStart
                } else {
                    val dtEnd = boundsEnd - end
                    if (dtEnd < 0) {
                        dtEnd
                    } else {
                        0
                    }
                }
            }
            else -> throw IllegalArgumentException("snap preference should be one of the constants defined in SmoothScroller, starting with SNAP_")
        }
    }

    fun calculateTimeForDeceleration(dx: Int): Int {
        val time = calculateTimeForScrolling(dx)
        // Dividing by 0.3356 stretches the linear time to leave room for the decelerating curve,
        // so 16 ms becomes 48 ms.
        return Math.ceil((time / 0.3356).toDouble()).toInt()
    }

    open fun calculateTimeForScrolling(dx: Int): Int {
        val speedPerPixel = getSpeedPerPixel()
        return Math.ceil((Math.abs(dx) * speedPerPixel).toDouble()).toInt()
    }

    fun clampApplyScroll(tmpDt: Int, dt: Int): Int {
        val after = tmpDt - dt
        // A step that reaches or passes zero, or a pending value already at zero, clamps to 0: 100
        // minus 150 gives 0, while 100 minus 30 gives 70.
        if (tmpDt * after <= 0) {
            return 0
        }
        return after
    }

    fun getHorizontalSnapPreference(): Int {
        // Returns the LinearSmoothScroller snap constants: a positive vector component snaps to
        // the end, a negative one to the start, and none to any.
        return if (targetVector == null || targetVector!!.x == 0f) 0 else if (targetVector!!.x > 0) 1 else -1 //SNAP_MODE
    }

    fun getVerticalSnapPreference(): Int {
        return if (targetVector == null || targetVector!!.y == 0f) 0 else if (targetVector!!.y > 0) 1 else -1 //SNAP_MODE
    }
}
