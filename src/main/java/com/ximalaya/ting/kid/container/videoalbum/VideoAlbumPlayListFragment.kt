/*
 * Shows a two-pane video album playlist: a sidebar of album tabs on the left and a grid of track
 * cards on the right, both fed by VideoAlbumPlaylistViewModel through callbacks. onLoadFinished
 * fetches the tabs, selects a default, binds the header and starts the first track load. Tab
 * clicks, pull-to-refresh and load-more all go through loadTracks, which hands each result to a
 * replace, append or prepend path chosen by the view model's InsertKind. The pendingRefresh flag
 * chains extra earlier-page loads until the list holds ten tracks or no earlier page remains.
 * Every async callback checks _binding first because the view may be gone by the time it returns.
 */
package com.ximalaya.ting.kid.container.videoalbum

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.RefreshListBinding2
import app.core.ImageUrlResizer
import app.sidebar.InsertKind
import app.sidebar.LoadType
import app.sidebar.ReasonHeaderData
import app.sidebar.SeriesVideoAlbumTracker
import app.sidebar.VideoAlbumPlaylistViewModel
import app.util3.ViewUtils
import app.util3.WindowUiHelper
import app.util4.DeviceInfo2
import app.util4.ImageUtil
import app.util4.ScreenUtils
import app.util4.ViewUtil2
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.VideoAlbumRecordDetailData
import com.ximalaya.ting.kid.domain.model.VideoAlbumSidebarTabDto
import com.ximalaya.ting.kid.domain.model.VideoAlbumTingListData
import com.ximalaya.ting.kid.domain.model.VideoAlbumTrackRecordDto
import com.ximalaya.ting.kid.fragment.PlayerCtlFragment
import com.ximalaya.ting.kid.widget.KidRefreshHeader

/**
 * Playlist screen built on PlayerCtlFragment; its content comes from RefreshListBinding2, whose
 * root getCustomContentView returns.
 */
class VideoAlbumPlayListFragment : PlayerCtlFragment {

    private var _binding: RefreshListBinding2? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException, so callbacks test _binding instead.
     */
    private val binding get() = _binding!!

    private val viewModel: VideoAlbumPlaylistViewModel by viewModels()

    // Category side
    private val categoryAdapter = VideoAlbumPlaylistCategoryAdapter()


    // Right list side
    private val rightListAdapter =
        VideoAlbumPlaylistRightListAdapter(this@VideoAlbumPlayListFragment)

    // Set while earlier pages are loaded automatically because the list holds fewer than 10 tracks.
    private var pendingRefresh: Boolean = false

    constructor() : super()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = arguments
        // The keyword is read once here and shared by the view model, the adapter's page source
        // and the tracking calls.
        val tingId: kotlin.String? = extras?.getString("tingId")
        viewModel.keyword = tingId ?: ""
        rightListAdapter.pageSource = viewModel.keyword
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding must be set before getCustomContentView is asked for the root, since that
        // override force-unwraps it.
        _binding = RefreshListBinding2.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // Cleared before super so late view-model callbacks see null and return early instead of
        // touching a destroyed view.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Switching tabs stops any automatic earlier-page chain from the old tab, re-enables
        // load-more after a no-more-data state, clears the view model's paging and loads the new
        // tab from scratch.
        categoryAdapter.onCategoryClickListener = { position ->
            pendingRefresh = false
            binding.refreshLayout.resetNoMoreData()
            viewModel.reset()
            loadTracks(LoadType.INITIAL_TAB)
            val keyword = viewModel.keyword
            val selected: VideoAlbumSidebarTabDto? = categoryAdapter.getSelectedItem()
            val albumId: kotlin.Long? = selected?.albumId
            SeriesVideoAlbumTracker.trackClick(keyword, albumId, clickAction = "切换专辑")
        }
        binding.leftRecyclerView.setItemAnimator(null)
        binding.leftRecyclerView.setLayoutManager(LinearLayoutManager(context))
        binding.leftRecyclerView.setAdapter(categoryAdapter)

        binding.rightRecyclerView.setAdapter(rightListAdapter)
        setupGridLayout()
        ViewUtils.setInset(binding.columnsContainer, BaseUtil.dp2px(TingApplication.getInstance(), 14))
        setupRefreshLayout()
        binding.imageOne.setOnClickListener { v -> sendKeyBackEvent() }
        updateEmptyView()
        SeriesVideoAlbumTracker.trackPageView(viewModel.keyword)
        val headerBgLayoutParams: ViewGroup.LayoutParams = binding.headerBgIv.getLayoutParams()
        val params1: ConstraintLayout.LayoutParams =
            headerBgLayoutParams as ConstraintLayout.LayoutParams
        val sidebarWidth: kotlin.Int
        // Tablets get a sidebar one seventh of the screen width, a taller header and larger title
        // text; phones use a fixed 84dp sidebar.
        if (DeviceInfo2.isTablet(getTingApplication())) {
            sidebarWidth = (ScreenUtils.getScreenWidth() * 0.14285715f).toInt()
            ViewUtil2.setHeight(
                binding.pageHeader,
                BaseUtil.dp2px(TingApplication.getInstance(), 252)
            )
            params1.dimensionRatio = "H,286:1024"
            binding.textOne.setTextSize(22f)
        } else {
            sidebarWidth = BaseUtil.dp2px(TingApplication.getInstance(), 84)
            ViewUtil2.setHeight(
                binding.pageHeader,
                BaseUtil.dp2px(TingApplication.getInstance(), 188)
            )
            params1.dimensionRatio = "H,220:375"
            binding.textOne.setTextSize(20f)
        }
        ViewUtil2.setWidth(binding.leftRecyclerView, sidebarWidth)
        binding.headerBgIv.setLayoutParams(params1)
        val listWidth: kotlin.Int = ScreenUtils.getScreenWidth() - sidebarWidth
        val spanCount: kotlin.Int = calcSpanCount()
        val listStartMargin: kotlin.Int = BaseUtil.dp2px(TingApplication.getInstance(), 12)
        val listHorizontalPadding: kotlin.Int = BaseUtil.dp2px(TingApplication.getInstance(), 16)
        val dividerWidth: kotlin.Int = BaseUtil.dp2px(TingApplication.getInstance(), 8)
        val totalDivider: kotlin.Int = (spanCount - 1) * dividerWidth
        // Splits the width left after the sidebar, margin, padding and gaps evenly across the
        // columns; e.g. a 1080px phone at 3x density: list 1080-252=828, minus 36+48+24 for one
        // gap leaves 720, so each cover is 360px.
        val coverWidth: kotlin.Int =
            (listWidth - listStartMargin - listHorizontalPadding - totalDivider) / spanCount
        rightListAdapter.coverWidth = coverWidth
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
        // The callback may arrive after the view is destroyed, hence the _binding check.
        viewModel.loadCategories { data ->
            if (_binding == null) return@loadCategories
            val tabs: List<VideoAlbumSidebarTabDto>? = data?.sidebarTabs
            if (data == null || tabs == null || tabs.isEmpty()) {
                showLoadError()
                return@loadCategories
            }
            // Defaults to the first tab with a positive sourceId; if none qualifies the index is
            // -1 and is passed to selectPosition as is.
            val defaultIndex: kotlin.Int = tabs.indexOfFirst { it.sourceId > 0L }
            categoryAdapter.setList(tabs)
            categoryAdapter.selectPosition(defaultIndex)
            bindAlbumHeader(data)
            binding.refreshLayout.resetNoMoreData()
            viewModel.reset()
            loadTracks(LoadType.INITIAL_TAB)
            showLoading2()
        }
    }

    private fun setupGridLayout() {
        val spanCount: kotlin.Int = calcSpanCount()
        val layoutManager = GridLayoutManager(requireContext(), spanCount)
        // Header and empty items span the full row while track cards take one cell; out-of-range
        // positions fall back to a single span.
        layoutManager?.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: kotlin.Int): kotlin.Int {
                if (position < 0 || position >= rightListAdapter.getItemCount()) {
                    return 1
                }
                return if (rightListAdapter.getItem(position).isHeaderOrEmpty)
                    layoutManager?.getSpanCount() ?: 1
                else
                    1
            }
        })
        binding.rightRecyclerView.setLayoutManager(layoutManager)
    }

    private fun setupRefreshLayout() {
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setRefreshHeader(KidRefreshHeader(requireContext()))
        // Pull-to-refresh fetches earlier pages; clearing pendingRefresh means a manual pull ends
        // any automatic chain.
        binding.refreshLayout.setOnRefreshListener { refreshLayout ->
            pendingRefresh = false
            loadTracks(LoadType.PULL_REFRESH)
        }
        binding.refreshLayout.setOnLoadMoreListener { refreshLayout ->
            loadTracks(LoadType.LOAD_MORE)
        }
    }

    fun bindAlbumHeader(data: VideoAlbumTingListData) {
        val listenListTitle: kotlin.String? = data.listenListTitle
        binding.textOne.setText(listenListTitle ?: "")
        val headImg: kotlin.String? =
            if (DeviceInfo2.isTablet(getTingApplication()))
                data.immersiveHeadLandscapeImageUrl
            else
                data.immersiveHeadPortraitImageUrl
        val resizedUrl: kotlin.String? = headImg?.let { ImageUrlResizer.resizeAuto(it) }
        ImageUtil.loadRequest(binding.headerBgIv, resizedUrl)
        // Color.parseColor throws IllegalArgumentException on a malformed string, so both a null
        // and an unparsable color fall back to the fixed default.
        val colorInt: kotlin.Int = try {
            val colorStr: kotlin.String? = data.immersiveHeadBackgroundColor
            if (colorStr != null) Color.parseColor(colorStr) else 0xFFC594FF.toInt()
        } catch (_: Exception) {
            0xFFC594FF.toInt()
        }
        binding.divider.setBackgroundColor(colorInt)
    }

    /**
     * True while fewer than ten track items are shown and the view model's firstPage is above 1;
     * e.g. six tracks with firstPage 3 triggers another earlier-page load.
     */
    private fun shouldLoadMore(): Boolean =
        countListenedItems() < 10 && viewModel.firstPage > 1


    /**
     * Starts the chain by setting pendingRefresh and issuing a PULL_REFRESH; its prepended result
     * then calls continuePendingRefresh.
     */
    private fun autoLoadMore() {
        if (!shouldLoadMore()) return
        pendingRefresh = true
        loadTracks(LoadType.PULL_REFRESH)
    }

    /**
     * Runs after each prepend in the chain: re-scrolls so the current track stays in view after
     * items were inserted above it, then requests another earlier page or ends the chain.
     */
    private fun continuePendingRefresh() {
        if (!pendingRefresh) return
        scrollToCurrentTrack()
        if (shouldLoadMore()) {
            loadTracks(LoadType.PULL_REFRESH)
        } else {
            pendingRefresh = false
        }
    }

    fun loadTracks(requestType: LoadType) {
        // Without a selected tab nothing is requested and no indicator is touched.
        val dto: VideoAlbumSidebarTabDto = categoryAdapter.getSelectedItem() ?: return
        when (requestType) {
            LoadType.INITIAL_TAB -> binding.frameLayout.setVisibility(View.VISIBLE)
            // A pull refresh shows the overlay only when the view model reports no previous page.
            LoadType.PULL_REFRESH -> if (!viewModel.hasPreviousPage()) {
                binding.frameLayout.setVisibility(View.VISIBLE)
            }

            else -> {}
        }

        viewModel.requestRightList(requestType, dto) { data, insertKind ->
            if (_binding == null) return@requestRightList
            // Null data means the request failed: the overlay hides, any automatic chain stops and
            // the matching refresh or load-more indicator is closed as failed.
            if (data == null) {
                binding.frameLayout.setVisibility(View.GONE)
                if (requestType == LoadType.PULL_REFRESH) {
                    pendingRefresh = false
                }
                finishLoading(requestType)
                updateEmptyView()
                return@requestRightList
            }
            val allRecords: List<VideoAlbumTrackRecordDto> =
                data.records ?: emptyList()
            val entities: List<VideoAlbumRightListItemEntity> =
                allRecords.toRightListItems()
            // Other insert kinds leave the list unchanged, but the empty view and overlay are
            // still updated.
            when (insertKind) {
                InsertKind.REPLACE -> replaceRecords(dto, entities, allRecords, data, requestType)
                InsertKind.APPEND -> appendRecords(entities, allRecords, data)
                InsertKind.PREPEND_AFTER_HEADER -> insertAfterHeader(dto, entities)
                else -> {}
            }
            updateEmptyView()
            binding.frameLayout.setVisibility(View.GONE)
        }
    }

    fun finishLoading(loadType: LoadType) {
        when (loadType) {
            // false closes the indicator as failed; INITIAL_TAB has no refresh-layout indicator to
            // close.
            LoadType.PULL_REFRESH -> binding.refreshLayout.finishRefresh(false)
            LoadType.LOAD_MORE -> binding.refreshLayout.finishLoadMore(false)
            else -> {}
        }
    }

    private fun replaceRecords(
        dto: VideoAlbumSidebarTabDto,
        entities: List<VideoAlbumRightListItemEntity>,
        allRecords: List<VideoAlbumTrackRecordDto>,
        data: VideoAlbumRecordDetailData,
        requestType: LoadType
    ) {
        // Rebuilds the list: clears it, puts the reason header at index 0 when the tab has a
        // non-blank reason, then adds the tracks.
        rightListAdapter.setList(emptyList())
        dto.reason?.takeIf { !it.isBlank() }?.let {
            rightListAdapter.addData(VideoAlbumRightListItemEntity.createHeaderItem(ReasonHeaderData(it)))
        }
        if (!entities.isEmpty()) {
            rightListAdapter.addData(entities)
        }
        // The end item is added only when tracks exist and the view model reports no further
        // pages, which is why the flag is inverted.
        if (entities.isEmpty()) {
            updateFooter(hasMore = false)
        } else {
            val hasMore: kotlin.Boolean = viewModel.hasMore(allRecords.size, data)
            updateFooter(hasMore = !hasMore)
        }


        if (requestType == LoadType.PULL_REFRESH) {
            binding.refreshLayout.finishRefresh()
        }
        scrollToCurrentTrack()
        // Only a fresh tab load starts the automatic earlier-page chain; a replacing pull refresh
        // does not.
        if (requestType == LoadType.INITIAL_TAB) {
            autoLoadMore()
        }
    }

    private fun insertAfterHeader(
        dto: VideoAlbumSidebarTabDto,
        entities: List<VideoAlbumRightListItemEntity>
    ) {
        // An empty earlier page ends the chain and closes the refresh indicator without changing
        // the list.
        if (entities.isEmpty()) {
            if (pendingRefresh) {
                pendingRefresh = false
            }
            binding.refreshLayout.finishRefresh()
            return
        }
        val hasReason: kotlin.Boolean =
            dto.reason?.takeIf { !it.isBlank() } != null

        // Index 1 keeps the reason header above the prepended tracks.
        val insertIndex: kotlin.Int = if (hasReason) 1 else 0
        rightListAdapter.addData(insertIndex, entities)
        // false only removes any existing end item and adds none.
        updateFooter(hasMore = false)

        binding.refreshLayout.resetNoMoreData()
        binding.refreshLayout.finishRefresh()
        if (pendingRefresh) {
            continuePendingRefresh()
        }
    }

    private fun appendRecords(
        entities: List<VideoAlbumRightListItemEntity>,
        allRecords: List<VideoAlbumTrackRecordDto>,
        data: VideoAlbumRecordDetailData
    ) {
        if (!entities.isEmpty()) {
            rightListAdapter.addData(entities)
        }
        val hasMore: kotlin.Boolean = viewModel.hasMore(allRecords.size, data)

        // With more pages the list keeps load-more open; otherwise load-more is disabled and the
        // end item is placed after the last track.
        if (hasMore) {
            updateFooter(false)
            binding.refreshLayout.finishLoadMore()
        } else {
            binding.refreshLayout.finishLoadMoreWithNoMoreData()
            updateFooter(hasMore = true)
        }
    }

    private fun updateFooter(hasMore: Boolean) {
        // Removing first keeps at most one end item at the tail.
        removeFooterItem()
        if (!hasMore) {
            return
        }
        val data: MutableList<VideoAlbumRightListItemEntity> = rightListAdapter.data
        val hasTrackItem: kotlin.Boolean =
            data.any { entity ->
                entity.isTrackItem
            }
        // A list without tracks, even one holding only the reason header, never gets an end item.
        if (!hasTrackItem) {
            return
        }
        rightListAdapter.addData(VideoAlbumRightListItemEntity.createEmptyItem())
    }

    // Drops the last footer item (item type 3), if any
    private fun removeFooterItem() {
        val data: MutableList<VideoAlbumRightListItemEntity> = rightListAdapter.data
        val iterator: MutableListIterator<VideoAlbumRightListItemEntity> = data.listIterator(data.size)
        var index: kotlin.Int = -1
        while (iterator.hasPrevious()) {
            if (iterator.previous().itemType == 3) {
                // After previous(), nextIndex() is the index of the element just returned; e.g.
                // size 5 with the footer last: previous() returns item 4 and nextIndex() is 4.
                index = iterator.nextIndex()
                break
            }
        }
        if (index >= 0) {
            rightListAdapter.removeAt(index)
        }
    }

    private fun calcSpanCount(): kotlin.Int {
        // Landscape gives 5 columns on any device; portrait tablets get 4 and portrait phones 2.
        return if (WindowUiHelper.isLandscape(activity))
            5
        else if (DeviceInfo2.isTablet(getTingApplication()))
            4
        else
            2
    }

    /**
     * Counts only track items, so the header and end item never count toward the ten-track
     * threshold.
     */
    private fun countListenedItems(): kotlin.Int =
        rightListAdapter.data.count { item ->
            item.isTrackItem
        }

    open override fun isToolbarEnabled(): kotlin.Boolean = false

    open override fun isDividerEnabled(): kotlin.Boolean = false

    open fun getColumnCount(): kotlin.Int = 3

    open override fun getCustomContentView(): View = binding.getRoot()!!

    open override fun getContentLayoutRes(): kotlin.Int = R.layout.refresh_list

    private fun updateEmptyView() {
        val data: MutableList<VideoAlbumRightListItemEntity> = rightListAdapter.data
        val hasTrackItem: kotlin.Boolean =
            data.any { entity ->
                entity.isTrackItem
            }
        // A list holding only the reason header still shows the empty view.
        binding.rightListEmptyView.setVisibility(if (hasTrackItem) View.GONE else View.VISIBLE)
        binding.rightRecyclerView.setVisibility(if (hasTrackItem) View.VISIBLE else View.GONE)
    }

    private fun scrollToCurrentTrack() {
        // The target is the first track whose record is flagged currentListened; with none, no
        // scroll happens.
        val position: kotlin.Int =
            rightListAdapter.data.indexOfFirst { item ->
                item.isTrackItem && item.record?.currentListened == true
            }
        if (position < 0) return
        // post defers the scroll to a later main-thread pass, after the adapter changes just made;
        // offset 0 places the current track at the top of the grid.
        binding.rightRecyclerView.post {
            val layoutManager: RecyclerView.LayoutManager? = binding.rightRecyclerView.getLayoutManager()
            val gridManager: GridLayoutManager? = layoutManager as? GridLayoutManager
            if (gridManager == null) return@post
            gridManager.scrollToPositionWithOffset(position, 0)
        }
    }

    companion object
}
