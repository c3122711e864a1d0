/*
 * Renders one home-page column card with a horizontal row of album tabs above a horizontal list of
 * tracks for the selected tab, and tints the card from the first cached track's cover.
 * bindViewHolder builds the card, then wires two inner adapters to shared state: selectedTabIndex,
 * the per-album trackRecordsByTab cache and the current binding. A tab click changes
 * selectedTabIndex and calls refresh, which either serves the cache or fetches through FlowApi,
 * sometimes fetching one earlier page too. It then shows the records, scrolls to the listened
 * track and prefetches the next tab. Track clicks open the player, and clicks and bound rows are
 * reported through HomeTracker.
 */
package com.ximalaya.ting.kid.adapter.column

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.AlbumTagImageBinding
import app.binding.CommonDefaultListBinding
import app.util5.TabletUtil
import app.home.floating.HomeTracker
import app.navigation.Navigator
import app.navigation.SchemeRouter
import app.recommend.BaseColumnListAdapter
import app.util3.FooterLoadHelper
import app.util3.ViewUtils
import app.util4.ClickGuard
import app.util4.doOnError
import app.util4.doOnNext
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.data.web.PlayModeSettingHelper
import com.ximalaya.ting.kid.domain.model.VideoAlbumSidebarTabDto
import com.ximalaya.ting.kid.domain.model.VideoAlbumTrackRecordDto
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.track.TrackIndex
import com.ximalaya.ting.kid.fragment.recommend.RecommendPageFragment
import com.ximalaya.ting.kid.service.flow.FlowApi
import com.ximalaya.ting.kid.util.GetMainColorUtil
import com.ximalaya.ting.kid.util.KidGetMainColorUtil
import com.ximalaya.ting.kid.widget.AlbumTagInfo
import kotlinx.coroutines.flow.launchIn

/**
 * The whole tab list is exposed as a single item, so this adapter always contributes exactly one
 * card to the column list.
 */
class VideoAlbumTingComponentAdapter(
    val fragment: RecommendPageFragment,
    val pageCard: AgePageView.PageCard,
    val recommendCItem: RecommendCItem
) : BaseColumnListAdapter<List<VideoAlbumSidebarTabDto>, BaseViewHolder>(fragment.context, pageCard, recommendCItem) {

    companion object {
        /**
         * Card background used by applyCoverColor when no cover color is available (color 0).
         */
        private val backgroundColor = Color.parseColor("#F7F8FF")
    }

    /**
     * May be null; getItem then returns null, and bindViewHolder returns before building anything.
     */
    private val sidebarTabs = recommendCItem.sidebarTabs
    private var tabAdapter: VideoAlbumTabAdapter? = null
    private var trackAdapter: VideoAlbumTrackAdapter? = null
    /**
     * Survives rebinds: setupTabList reapplies it to each new tab adapter, and refreshTrackList,
     * prefetchNextTab and updateCoverColor all read it.
     */
    private var selectedTabIndex = 0

    /** 缓存每个专辑的声音列表，key为albumId */
    private val trackRecordsByTab = LinkedHashMap<Long, List<VideoAlbumTrackRecordDto>>()

    /**
     * Replaced on every bind; refreshTrackList does nothing while it is null, so it must be set
     * before setupTrackList runs.
     */
    private var binding: CommonDefaultListBinding? = null

    /**
     * Both text colors are read by VideoAlbumTabAdapter.bindTabItem and reassigned by
     * applyCoverColor, which then rebinds the tabs.
     */
    private var selectedTextColor = Color.parseColor("#D9111432")
    private var unselectedTextColor = Color.parseColor("#73111432")

    override fun getItem(index: Int): List<VideoAlbumSidebarTabDto>? = sidebarTabs

    /**
     * Fixed view type for this card, returned whatever the index.
     */
    override fun getItemViewType(index: Int): Int = 134

    override fun getItemCount2(): Int = 1

    override fun createViewHolder(
        group: ViewGroup,
        i: Int
    ): RecyclerView.ViewHolder {
        val inflate = CommonDefaultListBinding.inflate(LayoutInflater.from(context), group, false)
        return BaseViewHolder(inflate.root)
    }

    /**
     * Order matters: binding is assigned first because setupTrackList triggers refreshTrackList,
     * which reads it. Each bind creates fresh tab and track adapters.
     */
    override fun bindViewHolder(holder: BaseViewHolder?, i: Int, list: List<VideoAlbumSidebarTabDto>?) {
        if (holder == null || list == null) return
        val b = CommonDefaultListBinding.bind(holder.itemView)
        binding = b

        b.tvTitle.text = recommendCItem.title

        // Tablets get a 48dp top inset, phones 16dp.
        if (TabletUtil.isTablet(context)) {
            ViewUtils.setTopInset(b.root, BaseUtil.dp2px(TingApplication.getAppContext(), 48))
        } else {
            ViewUtils.setTopInset(b.root, BaseUtil.dp2px(TingApplication.getAppContext(), 16))
        }

        setupMoreButton(b)
        setupTabList(b, holder)
        setupTrackList(b)
        updateCoverColor(b)
    }

    private fun setupMoreButton(b: CommonDefaultListBinding) {
        // The more button appears only when the link is non-empty and the text is non-blank.
        val showMore  = !recommendCItem.moreLink.isNullOrEmpty() &&
                !recommendCItem.moreText.isNullOrBlank()

        if(!showMore) {
            b.tvxSubTitle.visibility = View.GONE
        } else {
            b.tvxSubTitle.visibility = View.VISIBLE
            val moreText = recommendCItem.moreText ?: "查看全系列"
            b.tvxSubTitle.text = moreText
            // ClickGuard drops rapid repeat taps. The click is reported with moduleOrder and
            // moduleCount fixed at 1.
            b.tvxSubTitle.setOnClickListener {
                if (ClickGuard.isFastClick()) {
                    return@setOnClickListener
                }
                val moreLink = recommendCItem.moreLink
                if (!moreLink.isNullOrEmpty()) {
                    SchemeRouter.openUrlFromFragment(fragment, moreLink)
                }

                HomeTracker.trackVideoAlbumSidebar(
                    recommendCItem = recommendCItem,
                    pageCard = pageCard,
                    moduleOrder = 1,
                    moduleCount = 1,
                    tabData = null,
                    trackDat = null,
                    clickAction = "点击更多按钮",
                    isSlide = false
                )
            }
        }
    }

    private fun setupTabList(b: CommonDefaultListBinding, holder: BaseViewHolder) {
        val tabs = sidebarTabs ?: return
        val tabLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        b.rlvList.layoutManager = tabLayoutManager
        b.rlvList.itemAnimator = null

        // Inside this also block, the name tabs refers to the new adapter, not the tab list.
        tabAdapter = VideoAlbumTabAdapter().also { tabs ->
            b.rlvList.adapter = tabs
        }
        tabAdapter?.setList(tabs)
        // Restores the selection kept from the previous bind.
        tabAdapter?.setSelectedPosition(selectedTabIndex)
        // Tapping the already selected tab does nothing. Otherwise the highlight moves, the track
        // list reloads, and the click is reported. For example, the third tab in the first card
        // gives moduleOrder 1 and moduleCount 3.
        tabAdapter?.setOnItemClickListener { adapter, view, position ->
            if (selectedTabIndex != position) {
                tabAdapter?.setSelectedPosition(position)
                selectedTabIndex = position
                refresh()

                // Here tabs is the outer tab list again, and selectedTabIndex already equals
                // position.
                val tab = tabs[selectedTabIndex]
                HomeTracker.trackVideoAlbumSidebar(
                    recommendCItem = recommendCItem,
                    pageCard = pageCard,
                    moduleOrder = holder.layoutPosition + 1,
                    moduleCount = position + 1,
                    tabData = tab,
                    trackDat = null,
                    clickAction = "点击切换tab",
                    isSlide = false
                )
            }
        }
    }

    private fun setupTrackList(b: CommonDefaultListBinding) {
        val trackLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        b.rlvSecondList.layoutManager = trackLayoutManager
        b.rlvSecondList.itemAnimator = null

        // Only track rows start playback; a tap on the footer row is ignored.
        trackAdapter = VideoAlbumTrackAdapter(recommendCItem, pageCard).also { adapter ->
            adapter.setOnItemClickListener { _, _, position ->
                val item = adapter.getItem(position)
                if (item.itemType == VideoAlbumTrackItemEntity.TYPE_TRACK) {
                    item.track?.let { playTrack(it, position) }
                }
            }
            b.rlvSecondList.adapter = adapter
        }

        refreshTrackList()

        // The helper's callback opens the same moreLink as the more button.
        FooterLoadHelper.attachFooterListener(b.rlvSecondList, 5) {
            SchemeRouter.openUrlFromFragment(fragment, recommendCItem.moreLink)
        }
    }

    /**
     * Three outcomes: an invalid index shows the empty view, a cache hit renders at once, and a
     * miss shows the loading animation until loadTrackList calls back.
     */
    private fun refreshTrackList() {
        val tabs = sidebarTabs ?: return
        val b = binding ?: return

        // Reached when the index points past the tab list, for example after a rebind with fewer
        // tabs; the list is cleared and the empty view shown.
        if (selectedTabIndex < 0 || selectedTabIndex >= tabs.size) {
            trackAdapter?.setTrackList(emptyList())
            setLoadingState(b, true)
            updateCoverColor(b)
            return
        }

        val currentTab = tabs[selectedTabIndex]
        trackAdapter?.currentTab = currentTab

        val cached = trackRecordsByTab[currentTab.albumId]
        // The cache-hit path runs synchronously and still prefetches the next tab, so paging
        // through tabs keeps one album loaded ahead.
        if (!cached.isNullOrEmpty()) {
            trackAdapter?.setTrackList(cached)
            setLoadingState(b, false)
            scrollToCurrentTrack(b, cached)
            updateCoverColor(b)
            prefetchNextTab(selectedTabIndex)
            return
        }

        b.lavDefaultAnimation.visibility = View.VISIBLE
        b.rlvSecondList.visibility = View.GONE
        b.defaultView.visibility = View.GONE

        loadTrackList(currentTab) {
            // Drops a stale response: if the user switched tabs while this album loaded, nothing
            // is drawn, though the records stay cached for a later visit.
            if (tabs.getOrNull(selectedTabIndex)?.albumId != currentTab.albumId) return@loadTrackList
            val records = trackRecordsByTab[currentTab.albumId] ?: emptyList()
            trackAdapter?.setTrackList(records)
            // No records, including after a failed request, means the default view is shown
            // instead of the list.
            setLoadingState(b, records.isEmpty())
            updateCoverColor(b)
            scrollToCurrentTrack(b, records)
            prefetchNextTab(selectedTabIndex)
        }
    }

    /**
     * Invokes the callback on every outcome, including errors and non-zero ret, so a caller
     * waiting on it always leaves the loading state. prefetchNextTab passes no callback and only
     * fills the cache.
     */
    private fun loadTrackList(tab: VideoAlbumSidebarTabDto, callback: (() -> Unit)? = null) {
        if (!trackRecordsByTab[tab.albumId].isNullOrEmpty()) {
            callback?.invoke()
            return
        }
        val pageSize = 10
        // The first request asks for page 1 with the true flag; the page actually returned is read
        // from data.currentPage.
        FlowApi.getVideoAlbumRecord(tab.albumId, tab.sourceId, true, 1, pageSize)
            .doOnNext {
                if (it.ret == 0 && it.data != null) {
                    val data = it.data!!
                    // Each record is stamped with the tab's albumId, which playTrack later passes
                    // to the player and play-mode helper.
                    val records = data.records?.onEach { rec -> rec.albumId = tab.albumId }?.toList() ?: emptyList()
                    // Example: if page 3 comes back with 4 records, page 2 is fetched and placed
                    // in front, giving up to 14 rows.
                    if (records.size < pageSize && data.currentPage > 1) {
                        // 当前页不足10条且前面还有数据，补拉前一页实现往前追溯
                        fetchPrevPageAndMerge(tab, data.currentPage, records, callback)
                    } else {
                        trackRecordsByTab[tab.albumId] = records
                        callback?.invoke()
                    }
                } else {
                    callback?.invoke()
                }
            }
            .doOnError {
                callback?.invoke()
            }
            .launchIn(fragment.lifecycleScope)
    }

    /**
     * Prepends the previous page so rows stay in page order. On a failed or non-zero response,
     * only the current page is cached. The callback runs on every path.
     */
    private fun fetchPrevPageAndMerge(
        tab: VideoAlbumSidebarTabDto,
        currentPage: Int,
        currentRecords: List<VideoAlbumTrackRecordDto>,
        callback: (() -> Unit)?
    ) {
        val pageSize = 10
        FlowApi.getVideoAlbumRecord(tab.albumId, tab.sourceId, false, currentPage - 1, pageSize)
            .doOnNext {
                if (it.ret == 0 && it.data != null) {
                    val data = it.data!!
                    val prevRecords = data.records?.onEach { rec -> rec.albumId = tab.albumId }?.toList() ?: emptyList()
                    trackRecordsByTab[tab.albumId] = prevRecords + currentRecords
                    callback?.invoke()
                } else {
                    trackRecordsByTab[tab.albumId] = currentRecords
                    callback?.invoke()
                }
            }
            .doOnError {
                trackRecordsByTab[tab.albumId] = currentRecords
                callback?.invoke()
            }
            .launchIn(fragment.lifecycleScope)
    }

    /**
     * Picks the first record marked currentListened, or index 0 if none is. The scroll is posted
     * so it runs after the adapter's new list is laid out.
     */
    private fun scrollToCurrentTrack(b: CommonDefaultListBinding, list: List<VideoAlbumTrackRecordDto>) {
        if (list.isEmpty()) return
        var currentIndex = 0
        for (i in list.indices) {
            if (list[i].currentListened) {
                currentIndex = i
                break
            }
        }
        // 滚动到当前收听的声音，非首项时向前偏移8dp
        b.rlvSecondList.post {
            val lm = b.rlvSecondList.layoutManager as? LinearLayoutManager ?: return@post
            if (currentIndex == 0) {
                lm.scrollToPositionWithOffset(currentIndex, 0)
            } else {
                lm.scrollToPositionWithOffset(currentIndex, BaseUtil.dp2px(TingApplication.getAppContext(), -8))
            }
        }
    }

    /**
     * isEmpty chooses between the default view and the track list; the loading animation is hidden
     * in both cases.
     */
    private fun setLoadingState(b: CommonDefaultListBinding, isEmpty: Boolean) {
        b.lavDefaultAnimation.visibility = View.GONE
        if (isEmpty) {
            b.defaultView.visibility = View.VISIBLE
            b.rlvSecondList.visibility = View.GONE
        } else {
            b.defaultView.visibility = View.GONE
            b.rlvSecondList.visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing on a fast repeat tap or a record without recordId. The album is switched to
     * video mode before the player opens, and the click is reported with moduleOrder and
     * moduleCount both set to the row position plus 1.
     */
    private fun playTrack(record: VideoAlbumTrackRecordDto, position: Int) {
        if (ClickGuard.isFastClick()) {
            return
        }
        val recordId = record.recordId ?: return
        PlayModeSettingHelper.updateVideoModeAlbum(record.albumId, true)
        Navigator.openTrackIndexPlayer(this.fragment, TrackIndex(recordId, record.albumId, recordId))

        val cardPosition = position + 1
        HomeTracker.trackVideoAlbumSidebar(
            recommendCItem = recommendCItem,
            pageCard = pageCard,
            moduleOrder = cardPosition,
            moduleCount = cardPosition,
            tabData = trackAdapter?.currentTab,
            trackDat = record,
            clickAction = "点击声音列表",
            isSlide = false
        )
    }

    /**
     * Looks only one tab ahead, and nothing is fetched from the last tab; loadTrackList skips the
     * request if that album is already cached.
     */
    private fun prefetchNextTab(currentIndex: Int) {
        val tabs = sidebarTabs ?: return
        val nextIndex = currentIndex + 1
        if (nextIndex >= tabs.size) return
        val nextTab = tabs[nextIndex]
        loadTrackList(nextTab)
    }

    private fun updateCoverColor(b: CommonDefaultListBinding) {
        val tabs = sidebarTabs ?: return
        // Falls back to the first tab when the index is out of range.
        val currentTab = tabs.getOrNull(selectedTabIndex) ?: tabs.firstOrNull() ?: return
        val cachedList = trackRecordsByTab[currentTab.albumId]
        // The first cached record supplies the cover; when nothing is cached yet, coverUrl is
        // null.
        val coverUrl = cachedList?.firstOrNull()?.trackCoverPath
        KidGetMainColorUtil.loadMainColorFromUrl(
            coverUrl, 0
        ) { color ->
            applyCoverColor(color, b)
        }
    }

    private fun applyCoverColor(color: Int, b: CommonDefaultListBinding) {
        // A color of 0 means no cover color, so the default background and text colors are
        // restored.
        if (color == 0) {
            val gradientDrawable = GradientDrawable().apply {
                cornerRadius = BaseUtil.dp2px(TingApplication.getAppContext(), 12).toFloat()
                setColor(backgroundColor)
            }
            b.root.background = gradientDrawable
            selectedTextColor = Color.parseColor("#D9111432")
            unselectedTextColor = Color.parseColor("#73111432")
        } else {
            // The unselected text color is the selected one at 45% alpha, and the background comes
            // from the same cover color through a separate HSV adjustment.
            selectedTextColor = GetMainColorUtil.withAlphaHsv(color, 1.0f, 50, 50)
            unselectedTextColor = GetMainColorUtil.withAlpha(selectedTextColor, 0.45f)
            val bgColor = GetMainColorUtil.withAlphaHsv(color, 1.0f, 7, 100)
            val gradientDrawable = GradientDrawable().apply {
                cornerRadius = BaseUtil.dp2px(TingApplication.getAppContext(), 12).toFloat()
                setColor(bgColor)
            }
            b.root.background = gradientDrawable
        }
        // Rebinds every tab so the new text colors take effect.
        tabAdapter?.notifyDataSetChanged()
    }

    /**
     * Public entry point, also used by the tab click handler, to redraw the track list for the
     * current selectedTabIndex.
     */
    fun refresh() {
        refreshTrackList()
    }

    /**
     * Declared inner so bindTabItem can read the outer selectedTextColor and unselectedTextColor.
     */
    inner class VideoAlbumTabAdapter : BaseQuickAdapter<VideoAlbumSidebarTabDto, BaseViewHolder>(R.layout.item_video_album_tab) {

        /**
         * Compared against each row's layout position when binding.
         */
        private var selectedPosition = 0

        override fun convert(holder: BaseViewHolder, item: VideoAlbumSidebarTabDto) {
            bindTabItem(holder, item)
        }

        /**
         * setSelectedPosition notifies with a payload, which lands here; the row is still bound in
         * full.
         */
        override fun convert(holder: BaseViewHolder, item: VideoAlbumSidebarTabDto, payloads: List<Any>) {
            super.convert(holder, item, payloads)
            bindTabItem(holder, item)
        }

        fun bindTabItem(holder: BaseViewHolder, item: VideoAlbumSidebarTabDto) {
            val textView = holder.getView<TextView>(R.id.video_album_tab_item)
            textView.text = item.title

            ViewUtils.setStartInset(holder.itemView, BaseUtil.dp2px(TingApplication.getAppContext(), 12))

            if (selectedPosition == holder.layoutPosition) {
                textView.setTypeface(Typeface.DEFAULT_BOLD)
                textView.setTextColor(selectedTextColor)
                holder.itemView.alpha = 1.0f
            } else {
                textView.setTypeface(Typeface.DEFAULT)
                textView.setTextColor(unselectedTextColor)
                holder.itemView.alpha = 0.9f
            }

            // Reports an exposure on every bind, so rebinds after a selection or color change
            // report again.
            val cardPosition = holder.layoutPosition + 1
            HomeTracker.trackVideoAlbumSidebar(
                recommendCItem = recommendCItem,
                pageCard = pageCard,
                moduleOrder = cardPosition,
                moduleCount = cardPosition,
                tabData = item,
                trackDat = null,
                clickAction = null,
                isSlide = true
            )
        }

        /**
         * Rebinds both the new and the old row so only one stays bold, then scrolls the adapter's
         * attached RecyclerView to the new selection.
         */
        fun setSelectedPosition(position: Int) {
            val oldPosition = selectedPosition
            selectedPosition = position
            notifyItemChanged(position, listOf(1))
            notifyItemChanged(oldPosition, listOf(1))
            scrollToPosition(recyclerView, selectedPosition)
        }
    }

    /**
     * A row already laid out is reached with a smooth scroll; otherwise the list jumps straight to
     * it.
     */
    fun scrollToPosition(view: RecyclerView?, selectedPosition: Int) {
        view ?: return
        val viewHolder = view.findViewHolderForLayoutPosition(selectedPosition)
        if (viewHolder?.itemView == null) {
            view.scrollToPosition(selectedPosition)
        } else {
            view.smoothScrollToPosition(selectedPosition)
        }
    }

    /**
     * Nested rather than inner, so the tracking data comes in through the constructor instead of
     * the outer adapter.
     */
    class VideoAlbumTrackAdapter(
        private val recommendCItem: RecommendCItem,
        private val pageCard: AgePageView.PageCard
    ) : BaseMultiItemQuickAdapter<VideoAlbumTrackItemEntity, BaseViewHolder>(mutableListOf()) {

        init {
            addItemType(VideoAlbumTrackItemEntity.TYPE_TRACK, R.layout.item_video_album_track)
            addItemType(VideoAlbumTrackItemEntity.TYPE_FOOTER, R.layout.item_video_album_track_footer)
        }

        /**
         * Set by refreshTrackList before each list update and reported with every track exposure
         * and click.
         */
        var currentTab: VideoAlbumSidebarTabDto? = null

        @SuppressLint("SetTextI18n")
        override fun convert(holder: BaseViewHolder, item: VideoAlbumTrackItemEntity) {
            when (item.itemType) {
                VideoAlbumTrackItemEntity.TYPE_TRACK -> {
                    val album = item.track ?: return
                    val b = AlbumTagImageBinding.bind(holder.itemView)
                    b.albumTagImage.setAlbumInfo(
                        AlbumTagInfo(
                            cover = album.trackCoverPath ?: "",
                            playTimes = -1L,
                            labelType = album.labelType
                        )
                    )
                    // The duration label is shown only for a positive duration.
                    val duration = album.duration
                    if (duration != null && duration > 0L) {
                        b.count.visibility = View.VISIBLE
                        b.count.text = album.formattedDurationLabel()
                    } else {
                        b.count.visibility = View.GONE
                    }

                    // 当前收听标记，标题前留出占位空格
                    if (album.currentListened) {
                        b.image.visibility = View.VISIBLE
                        b.title.text = "               " + album.trackTitle
                    } else {
                        b.image.visibility = View.GONE
                        b.title.text = album.trackTitle
                    }

                    // Reports an exposure for each bound track row, at its layout position plus 1.
                    val position = holder.layoutPosition + 1
                    HomeTracker.trackVideoAlbumSidebar(
                        recommendCItem = recommendCItem,
                        pageCard = pageCard,
                        moduleOrder = position,
                        moduleCount = position,
                        tabData = currentTab,
                        trackDat = album,
                        clickAction = null,
                        isSlide = true
                    )
                }
                // The footer layout needs no data binding.
                VideoAlbumTrackItemEntity.TYPE_FOOTER -> {}
            }
        }

        /**
         * Wraps each record as a track row and rebuilds the whole list through setList.
         */
        fun setTrackList(list: List<VideoAlbumTrackRecordDto>) {
            val entities = mutableListOf<VideoAlbumTrackItemEntity>()
            for (record in list) {
                entities.add(VideoAlbumTrackItemEntity(record, VideoAlbumTrackItemEntity.TYPE_TRACK))
            }
            // A footer row is added only when there are more than 5 records and moreLink is set;
            // for example, 6 records give 7 rows.
            if (list.size > 5 && !recommendCItem.moreLink.isNullOrEmpty()) {
                entities.add(VideoAlbumTrackItemEntity(null, VideoAlbumTrackItemEntity.TYPE_FOOTER))
            }
            setList(entities)
        }
    }

    /**
     * Row model for the track list; track is null for the footer row.
     */
    data class VideoAlbumTrackItemEntity(
        val track: VideoAlbumTrackRecordDto?,
        override val itemType: Int
    ) : MultiItemEntity {

        companion object {
            const val TYPE_TRACK = 1
            const val TYPE_FOOTER = 2
        }
    }
}
