/*
 * Adds a scroll listener that, for a LinearLayoutManager list, ties a target index to a url. While
 * the user drags, onScrolled records whether the last completely visible item is the target. When
 * scrolling goes idle, onScrollStateChanged nudges a partly visible target fully into view. If the
 * last drag had shown the target completely, it then opens the url once in the top activity.
 */
package app.recommend

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.navigation.SchemeRouter

import com.ximalaya.ting.kid.TingApplication

object ScrollHelper {
    /** The object itself, for callers that reach it as ScrollHelper.instance. */
    @JvmField
    val instance: ScrollHelper = this


    /**
     * 对RecyclerView添加滚动监听
     * 1. 如果停止滚动的时候最后一个可见的item是targetPosition，滚动把它露出来
     * 2. 如果拖动的时候，最后一个完整显示的item的位置是targetPosition，那么在停止滚动的时候打开[url]
     */
    fun attachScrollListener(recyclerView: RecyclerView, targetPosition: Int, url: String?) {
        recyclerView.addOnScrollListener(ScrollListener(targetPosition, url))
    }

    /**
     * RecyclerView滚动的监听
     */
    private class ScrollListener(
        private val targetPosition: Int,
        private val url: String?,
    ) : RecyclerView.OnScrollListener() {

        private var scrollState: Int = RecyclerView.SCROLL_STATE_IDLE
        private var pendingReport = false

        /**
         * The state is stored first because onScrolled checks it, so only drag movement updates
         * pendingReport; fling movement keeps the value from the end of the drag.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            scrollState = newState
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 暂停滚动的时候，把最后一个item露出来
                (recyclerView.layoutManager as? LinearLayoutManager)?.let {
                    val lastVisibleItemPosition = it.findLastVisibleItemPosition()
                    if (lastVisibleItemPosition == targetPosition) {
                        val childAt = it.findViewByPosition(lastVisibleItemPosition)
                        // The scroll places the target's right edge on the list's right edge. For
                        // example, with a list 1000 wide and a child whose right is 1100, dx is
                        // 100, which moves the child's right edge from 1100 to 1000.
                        if (childAt != null) recyclerView.smoothScrollBy(
                            childAt.right - recyclerView.width,
                            0
                        )
                    }
                } ?: return
                // Clearing the flag before routing means the settle-to-idle caused by the
                // alignment scroll does not open the url a second time. Without a
                // LinearLayoutManager the method returns before this point.
                if (pendingReport && url != null) {
                    pendingReport = false
                    val activity = TingApplication.getInstance().topActivity
                    SchemeRouter.handleUrl(activity, url)
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (scrollState != RecyclerView.SCROLL_STATE_DRAGGING) return
            // 拖动状态的时候计算最后一个完全展示在屏幕上的索引
            // 如果索引等于目标索引，停止滚动的时候打开url
            (recyclerView.layoutManager as? LinearLayoutManager)?.let {
                val lastCompletelyVisibleItemPosition = it.findLastCompletelyVisibleItemPosition()
                // Reassigned on every drag step, so dragging back until the target is no longer
                // completely visible cancels the pending open.
                pendingReport = lastCompletelyVisibleItemPosition == targetPosition
            } ?: return
        }
    }
}
