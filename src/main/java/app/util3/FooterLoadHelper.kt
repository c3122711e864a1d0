/*
 * Fires a callback once the user drags a horizontal list to its last item and lets go. The last
 * item is then scrolled just out of view. onScrolled sets a pending flag while a drag, state 1,
 * has the last item fully visible. onScrollStateChanged acts on the idle state, 0, by snapping the
 * last item away and then running the pending callback once.
 */
package app.util3

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

object FooterLoadHelper {

    fun attachFooterListener(recyclerView: RecyclerView, minCount: Int, onFooterReached: () -> Unit) {
        // Without a LinearLayoutManager or an adapter this returns before clearing, so the
        // existing listeners stay attached.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val adapter = recyclerView.adapter ?: return
        // This removes every scroll listener on the view, including ones added elsewhere. As a
        // result, calling attach again replaces this listener instead of adding a second one.
        recyclerView.clearOnScrollListeners()
        recyclerView.addOnScrollListener(FooterScrollListener(adapter, minCount, layoutManager, onFooterReached))
    }

    private class FooterScrollListener(
            val adapter: RecyclerView.Adapter<*>,
            val minCount: Int,
            val layoutManager: LinearLayoutManager,
            val callback: () -> Unit
    ) : RecyclerView.OnScrollListener() {

        private var scrollState = 0
        private var pendingFooterCallback = false

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            scrollState = newState
            if (scrollState == 0) {
                val itemCount = adapter.itemCount
                // Lists shorter than minCount get neither the snap nor the callback. For example,
                // with minCount 5 and 4 items, nothing happens.
                if (itemCount < minCount) {
                    return
                }
                val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                if (lastVisiblePosition == itemCount - 1) {
                    val view = layoutManager.findViewByPosition(lastVisiblePosition)
                    view?.let {
                        // The new right edge is right − dx = width + itemWidth, so the item ends
                        // up just off the right side. For example, with width 1000, item width 200
                        // and right 1100, dx is −100 and the item moves to span 1000 to 1200.
                        recyclerView.smoothScrollBy(it.right - recyclerView.width - it.width, 0)
                    }
                }
                if (pendingFooterCallback) {
                    callback()
                    pendingFooterCallback = false
                }

            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            val itemCount = adapter.itemCount
            if (itemCount < minCount) {
                return
            }
            val scrollDraging = 1
            if (scrollState == scrollDraging) {
                val lastCompletelyVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
                // This is recomputed on every drag event, so dragging back off the last item
                // clears it. During settling, state 2, the value from the last drag event is kept.
                pendingFooterCallback = lastCompletelyVisiblePosition == itemCount - 1
            }
        }
    }
}
