/*
 * Renders one row holding a grid of anchor pictures. Tapping a picture smooth-scrolls the
 * fragment's page list to the section whose item id equals the anchor's componentId, and scrolling
 * the page list feeds back to highlight the matching anchor. buildPositionMaps must run first,
 * since it fills the maps that link page delegate indices, item ids and anchor indices that
 * scrollToAnchor and syncScrollPosition read. bindViewHolder keeps the inner grid and chooses
 * either a horizontal swipe grid or a vertical fixed grid. currentIndex is the shared selection:
 * taps and syncScrollPosition write it, and each bind restores it.
 */
package app.recommend.section

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.adapter.recommend.RecommendTitleAdapter
import com.ximalaya.ting.kid.container.recommend.AnchorNavigationFixedPictureAdapter
import com.ximalaya.ting.kid.container.recommend.AnchorNavigationSwipePictureAdapter
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.recommend.AnchorNavigationInfo
import com.ximalaya.ting.kid.domain.model.recommend.TAnchorModel
import com.ximalaya.ting.kid.fragment.recommend.RecommendPageFragment

import app.binding.FloatingLayoutBinding
import app.recommend.BaseColumnListAdapter
import app.util2.LandModeHelper
import app.util3.ViewUtils

class AnchorNavigationAdapter(
    private val fragment: RecommendPageFragment,
    card: AgePageView.PageCard,
    item: RecommendCItem
) : BaseColumnListAdapter<AnchorNavigationInfo, BaseViewHolder>(fragment.context, card, item) {
    /**
     * The inner anchor grid from the latest bind; syncScrollPosition returns early while this is
     * null.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Index into meowPointImageList of the selected anchor; it is handed to the inner adapters and
     * scrolled to on every bind.
     */
    private var currentIndex: Int = 0

    /**
     * Maps the item id of each BaseColumnListAdapter delegate to its index in the fragment's
     * delegate list; when an id repeats, the last index wins.
     */
    private val itemIdToPosition = HashMap<String, Int>()
    /**
     * Reverse of itemIdToPosition, keyed by delegate index; indices whose delegate is not a
     * BaseColumnListAdapter have no entry.
     */
    private val positionToItemId = HashMap<Int, String>()

    /**
     * Maps each non-blank anchor componentId to its index in meowPointImageList.
     */
    private val componentIdToPosition = HashMap<String, Int>()

    /**
     * Smooth scroller aimed at a delegate index in the fragment's page list. It snaps the target
     * to the start, shifted down by an offset.
     */
    private class AnchorSmoothScroller(
        private val recyclerView: RecyclerView,
        private val anchorAdapter: AnchorNavigationAdapter,
        private val position: Int,
        context: Context
    ) : LinearSmoothScroller(context) {

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }

        // Adds the anchor grid's height plus a title allowance to the start-aligned distance, so
        // the target section stops that many pixels below the list's top edge rather than flush
        // with it. For a target at position 5, the delegate at index 3 is checked, and if it is a
        // RecommendTitleAdapter, 30 dp is added.
        override fun calculateDyToMakeVisible(view: View?, snapPreference: Int): Int {
            var headerHeight = BaseUtil.dp2px(TingApplication.getAppContext(), 0)
            // Any Throwable from the lookup is swallowed, and the title allowance stays at 0 dp.
            try {
                // Leave room for a section title placed two positions above the target
                val adapter =
                    anchorAdapter.fragment.delegateAdapterManager.delegates?.get(position - 2)
                if (adapter is RecommendTitleAdapter) {
                    headerHeight = BaseUtil.dp2px(TingApplication.getAppContext(), 30)
                }
            } catch (e: Throwable) {
            }
            return super.calculateDyToMakeVisible(view, snapPreference) + recyclerView.height + headerHeight
        }
    }

    /**
     * The holder is marked non-recyclable, so RecyclerView never returns it to the pool for reuse
     * at another position.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            FloatingLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
        return BaseViewHolder(binding.root).apply {
            setIsRecyclable(false)
        }
    }

    /**
     * Call this after the fragment's delegates are set and before scrolling or syncing. An absent
     * or empty delegate list returns before any map is touched. Entries are only added or
     * overwritten, never removed.
     */
    fun buildPositionMaps() {
        val delegates = fragment.delegateAdapterManager?.delegates ?: return
        if (delegates.isEmpty) return
        for (i in 0 until delegates.size()) {
            val adapterDelegate = delegates.get(i)
            (adapterDelegate as? BaseColumnListAdapter<*, *>)?.item?.let { item ->
                itemIdToPosition[item.itemId] = i
                positionToItemId[i] = item.itemId
            }
        }

        // Anchors with a null or blank componentId get no entry, so syncScrollPosition can never
        // select them.
        this@AnchorNavigationAdapter.item.meowPointNaviVO.meowPointImageList.forEachIndexed { index, it ->
            it.componentId?.let {
                if (!it.isBlank()) {
                    componentIdToPosition[it] = index
                }
            }
        }
    }

    /**
     * Finds the delegate index for the anchor's componentId; an anchor with no id, or with no
     * matching section, does nothing. The scroll runs on the fragment's page list, while the given
     * anchor grid only supplies the scroller's offset.
     */
    private fun scrollToAnchor(recyclerView: RecyclerView, anchor: TAnchorModel) {
        anchor.componentId?.let { anchorId ->
            itemIdToPosition[anchorId]?.let { position ->
                if (position < 0) return
                // The fragment's scrollIdle flag is cleared here; nothing in this adapter sets it
                // back.
                fragment.scrollIdle = false
                val scroller = AnchorSmoothScroller(
                    recyclerView,
                    this,
                    position,
                    recyclerView.context
                )
                // startSmoothScroll rejects a scroller that has no target position, so the
                // position must be set first.
                scroller.targetPosition = position
                fragment.recyclerView.layoutManager?.startSmoothScroll(scroller)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return 128
    }

    /**
     * Rebuilds the inner grid on every bind, with a new layout manager, adapter and list each
     * time, then scrolls back to currentIndex.
     */
    override fun bindViewHolder(holder: BaseViewHolder, position: Int, dataInfo: AnchorNavigationInfo) {
        val recyclerView = holder.getView<RecyclerView>(R.id.pageNavigationRv).also {
            this.recyclerView = it
        }

        // Spacing is 42 dp in landscape and 10 dp in portrait, converted to pixels.
        if (LandModeHelper.isLandscapeMode()) {
            ViewUtils.adjustNavigationSpacing(
                recyclerView,
                BaseUtil.dp2px(TingApplication.getAppContext(), 42)
            )
        } else {
            ViewUtils.adjustNavigationSpacing(
                recyclerView,
                BaseUtil.dp2px(TingApplication.getAppContext(), 10)
            )
        }

        // With no item animator, selection changes redraw without change animations.
        recyclerView.itemAnimator = null
        val isSwipe = dataInfo.isSwipe == 1
        // A tap stores the tapped index as the shared selection, then scrolls the page list to
        // that anchor's section.
        val callback = { position: Int, anchorModel: TAnchorModel ->
            currentIndex = position
            scrollToAnchor(recyclerView, anchorModel)
        }
        // Snapshot taken at bind time; later selection changes reach the inner adapter only
        // through setAdapterIndex.
        val selectedIndex = currentIndex
        if (isSwipe) {
            // Swipe mode: rows become the spans of a horizontal grid, and a rows value of 0 or
            // less falls back to 1.
            val spanCount = if (dataInfo.rows > 0) dataInfo.rows else 1
            val adapter = AnchorNavigationSwipePictureAdapter(
                this@AnchorNavigationAdapter.card,
                this@AnchorNavigationAdapter.item,
                dataInfo,
                callback,
                selectedIndex,
                spanCount
            )
            recyclerView.layoutManager =
                GridLayoutManager(recyclerView.context, spanCount, RecyclerView.HORIZONTAL, false)
            recyclerView.adapter = adapter

            // Reorder the row-major list column by column for the horizontal grid
            val dataList = mutableListOf<TAnchorModel>()
            // Example: with cols 3, rows 2 and five pictures p0 to p4, the result is p0, p3, p1,
            // p4, p2, which the horizontal grid shows as p0 p1 p2 above p3 p4. Index 5 and
            // anything at or past rows times cols is dropped, and rows or cols of 0 gives an empty
            // list.
            for (i in 0 until dataInfo.cols) {
                for (j in 0 until dataInfo.rows) {
                    val index = j * dataInfo.cols + i
                    if (index <= dataInfo.meowPointImageList.size - 1) {
                        dataList.add(dataInfo.meowPointImageList[index])
                    }
                }
            }
            adapter.setList(dataList)
        } else {
            // Fixed mode: cols become the spans of a vertical grid, with a minimum of 1, and the
            // list keeps its order. This constructor takes spanCount before the callback.
            val spanCount = if (dataInfo.cols > 0) dataInfo.cols else 1
            val adapter = AnchorNavigationFixedPictureAdapter(
                this@AnchorNavigationAdapter.card,
                this@AnchorNavigationAdapter.item,
                dataInfo,
                spanCount,
                callback,
                selectedIndex
            )
            recyclerView.layoutManager =
                GridLayoutManager(recyclerView.context, spanCount, RecyclerView.VERTICAL, false)
            recyclerView.adapter = adapter
            adapter.setList(dataInfo.meowPointImageList)
        }
        // Brings the selected anchor into view in the rebuilt grid.
        recyclerView.scrollToPosition(currentIndex)

    }

    /**
     * Treats the first visible position of the given grid-managed list as a delegate index, maps
     * it to an item id and then to an anchor index, and highlights that anchor. Example: first
     * visible 7, positionToItemId[7] = "x" and componentIdToPosition["x"] = 2 select anchor 2. Any
     * missing link, such as a first visible row that is not a mapped section, leaves the selection
     * as it was.
     */
    fun syncScrollPosition(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager
        val gridLayout = layoutManager as? GridLayoutManager ?: return
        val firstVisibleItemPosition = gridLayout.findFirstVisibleItemPosition()
        val compentId = positionToItemId[firstVisibleItemPosition]
        if (compentId.isNullOrBlank()) return
        val position = componentIdToPosition[compentId] ?: return
        val rv = this.recyclerView ?: return
        val adapter = rv.adapter ?: return
        setAdapterIndex(adapter, position)
        // The grid at child 0 of the pinned top layout (rootLayout) is also updated when it is a different view
        // from this row's grid.
        val cur = fragment.rootLayout.getChildAt(0) as? RecyclerView
        if (cur != rv) {
            setAdapterIndex(cur?.adapter, position)
        }
    }

    /**
     * currentIndex is updated even when the adapter is null, so the next bind still scrolls to it;
     * adapters of other types are left as they are.
     */
    private fun setAdapterIndex(adapter: RecyclerView.Adapter<*>?, index: Int) {
        currentIndex = index
        if (adapter == null) return
        when (adapter) {
            is AnchorNavigationFixedPictureAdapter -> {
                adapter.setSelectedPosition(index)
            }

            is AnchorNavigationSwipePictureAdapter -> {
                adapter.setSelectedPosition(index)
            }
        }
    }

    /**
     * Always exactly one row, the anchor grid, whatever the anchor data holds.
     */
    override fun getItemCount2(): Int {
        return 1
    }

    /**
     * Returns the anchor data for any position, because the adapter has only one row.
     */
    override fun getItem(position: Int): AnchorNavigationInfo? {
        return this@AnchorNavigationAdapter.item.meowPointNaviVO
    }
}
