/*
 * A PagerSnapHelper that aligns the snapped item's start, rather than its centre, with the list's
 * start edge, minus startOffset. When startOffset is 0, the first horizontal snap tries to read it
 * from the left inset that the first item decoration gives the first child. That read needs
 * setRecyclerView to have been called first. For a LinearLayoutManager the snap view is the first
 * visible item when at least half of it shows, or else the item three positions later. No snap
 * happens once the last item is fully visible.
 */
package recycler.ext

import android.graphics.Rect
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

class StartSnapHelper : PagerSnapHelper {

    /**
     * Zero means not yet known. If the decoration's left inset is also 0, the lookup repeats on
     * every snap.
     */
    private var startOffset = 0;

    /**
     * Created on first use and reused for every later call.
     */
    private var horizontalHelper: OrientationHelper? = null
    private var verticalHelper: OrientationHelper? = null

    private val tag = "StartSnapHelper"

    /**
     * Used only to read item decorations for startOffset.
     */
    private var recyclerView: RecyclerView? = null

    constructor(startOffset: Int = 0){
        this.startOffset= startOffset;

    }

    fun setRecyclerView(containerView: RecyclerView){
        this.recyclerView = containerView;
    }

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray? {
        Log.d(
            tag,
            "calculateDistanceToFinalSnap: start"
        )
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            if (this.startOffset == 0){
                try {
                    // Having no decoration or no child throws; the exception is swallowed, the
                    // offset stays 0, and the lookup is tried again on the next snap.
                    this.recyclerView?.let {
                        val itemDecoration = it.getItemDecorationAt(0)
                        itemDecoration?.let {
                            val outRect = Rect()
                            it.getItemOffsets(outRect,this.recyclerView!!.getChildAt(0),this.recyclerView!!, RecyclerView.State())
                            this.startOffset = outRect.left
                        }
                    }
                }catch (e: Exception){

                }
            }
            // Example: a decorated start of 260 and padding of 20 give 240. With startOffset 16
            // the helper scrolls 224 px.
            out[0] =
                distanceToStart(
                    targetView,
                    getHorizontalHelper(
                        layoutManager
                    )
                ) - this.startOffset
        } else {
            out[0] = 0
        }

        // The vertical distance ignores startOffset.
        if (layoutManager.canScrollVertically()) {
            out[1] =
                distanceToStart(
                    targetView,
                    getVerticalHelper(
                        layoutManager
                    )
                )
        } else {
            out[1] = 0
        }

        Log.d(
            tag, "calculateDistanceToFinalSnap: ${out[0]} ${out[1]}"
        )
        return out
    }


    /**
     * Returns 0 when there is no helper, so that axis does not move.
     */
    fun distanceToStart(targetView: View, helper: OrientationHelper?): Int {
        return if (helper == null) {
            0
        } else helper.getDecoratedStart(targetView) - helper.getStartAfterPadding()
    }


    /**
     * Other layout managers fall back to PagerSnapHelper's centre-based choice.
     */
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        // 针对LinearLayoutManager进行特殊处理
        if (layoutManager is LinearLayoutManager) {
            return if (layoutManager.canScrollHorizontally()) {
                findStartSnapView(
                    layoutManager,
                    getHorizontalHelper(layoutManager)
                )
            } else {
                findStartSnapView(
                    layoutManager,
                    getVerticalHelper(layoutManager)
                )
            }
        }
        return super.findSnapView(layoutManager)
    }

    fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper? {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return horizontalHelper
    }


    fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper? {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
        }
        return verticalHelper
    }


    override fun onFling(velocityX: Int, velocityY: Int): Boolean {
        return super.onFling(velocityX, velocityY)
    }


    /**
     * Returns null when nothing is visible or the last item is fully visible, so the list is not
     * pulled back from its end.
     */
    fun findStartSnapView(
        layoutManager: RecyclerView.LayoutManager,
        helper: OrientationHelper?
    ): View? {
        if (layoutManager is LinearLayoutManager) {
            val firstVisiblePosition: Int = layoutManager.findFirstVisibleItemPosition()
            val lastCompletelyVisiblePosition: Int =
                layoutManager.findLastCompletelyVisibleItemPosition()
            if (firstVisiblePosition == RecyclerView.NO_POSITION || lastCompletelyVisiblePosition == layoutManager.itemCount - 1) {
                return null
            }
            var nextCandidatePosition: Int = firstVisiblePosition
            val firstVisibleView: View? = layoutManager.findViewByPosition(nextCandidatePosition)
            if (firstVisibleView != null && helper != null) {
                // Example: a 200 px item whose decorated end is at 120 is at least half shown and
                // is snapped. An end at 80 moves on to the next candidate.
                if (helper.getDecoratedEnd(firstVisibleView) >= helper.getDecoratedMeasurement(
                        firstVisibleView
                    ) / 2 && helper.getDecoratedEnd(firstVisibleView) > 0
                ) {
                    return firstVisibleView
                } else {
                    if (layoutManager.findLastCompletelyVisibleItemPosition() != layoutManager.itemCount - 1) {
                        nextCandidatePosition = firstVisiblePosition + 3
                        // Returns null when that position is not currently laid out.
                        return layoutManager.findViewByPosition(nextCandidatePosition)
                    }
                }
            }
            return null
        }
        return super.findSnapView(layoutManager)
    }

}
