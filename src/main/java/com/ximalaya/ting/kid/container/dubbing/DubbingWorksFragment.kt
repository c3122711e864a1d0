/*
 * Shows one dubbing work: a player view on top, a sticky-header list of typed content blocks below
 * it, and a pinned footer with the viewer's own entry on the ranking. The work id comes from the
 * "arg_segment_work_id" argument and is stored in the view model. Every reload goes through
 * onLoadFinished, which asks the view model to query details; the result arrives through
 * detailsLiveData, whose observer calls bindDetailsInfo to rebuild the lists, the load-more state
 * and the footer. Adapter callbacks route clicks into navigation, sharing and tracking, and
 * asynchronous callbacks check _binding because the view can be destroyed before they return.
 */
package com.ximalaya.ting.kid.container.dubbing

import fennoren.PlayStoreAccessor
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.analytics.YouShuPageAnalyticHelper
import com.ximalaya.ting.kid.data.web.AccountManager
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingDetailsInfo
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingRankInfo
import com.ximalaya.ting.kid.domain.model.dubbing.HotSegmentData
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.fragmentui.BaseFragment
import com.ximalaya.ting.kid.widget.KidSmartRefreshHeader
import com.ximalaya.ting.kid.widget.popup.BaseSharePopupWindow
import com.ximalaya.ting.kid.widget.sticklayout.StickyHeadersLinearLayoutManager
import app.binding.DubbingPlayerBinding2
import app.dubbing.DubbingLikeHelper
import app.dubbing.DubbingWorksViewModel
import app.dubbing.TypedItemEntity
import app.util4.ImageUtil
import app.navigation.Navigator
import app.playlist.SharePopup
import app.share.LoadingView
import app.share.ShareContent
import app.share.ShareContentBuilder
import app.trace2.DubbingTracker
import app.util3.ViewUtils
import app.util3.WindowUiHelper

class DubbingWorksFragment : UpstairsFragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView. Callbacks that can
     * arrive later test this field for null rather than using binding, whose getter throws once
     * the field is cleared.
     */
    private var _binding: DubbingPlayerBinding2? = null
    private val binding
        get() = _binding!!

    private val viewModel by viewModels<DubbingWorksViewModel>()

    private var sharePopup: SharePopup? = null
    private var contentAdapter: DubbingContentListAdapter? = null
    /**
     * Second adapter for the side list. It is created only in landscape, so in portrait it stays
     * null and every ?. call on it is skipped.
     */
    private var tabletAdapter: DubbingContentListAdapter? = null
    private var layoutManager: StickyHeadersLinearLayoutManager<DubbingContentListAdapter>? = null
    /**
     * Set by player action 0 so the next details bind pushes the new info into the player view
     * again. Otherwise that only happens while the player view is still hidden.
     */
    private var pendingRefresh = false
    /**
     * Makes reportPageEnd send the page-end and loading events once per fragment instance, on the
     * first details result, and not on every reload.
     */
    private var hasReportedLoading = false

    // 账号变化监听
    private val accountListener = object : AccountListener {
        // Both account events re-run the details query, so the ownership and like flags in the
        // details are fetched again.
        override fun onAccountChanged() {
            onLoadFinished()
        }

        override fun onAccountStateChanged() {
            onLoadFinished()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        YouShuPageAnalyticHelper.sendYouShuPageStart("IP片段播放页")
        // A missing argument leaves workId at 0. It must be set here, before the first
        // onLoadFinished, because queries and tracking read it from the view model.
        viewModel.workId = arguments?.getLong("arg_segment_work_id") ?: 0L

        // 打开页面时暂停全局播放
        tingApplication.playerHelper.whenPlayerReady { player ->
            player.pause()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated before super.onCreateView so that binding.root already exists when
        // getCustomContentView is asked for it.
        _binding = DubbingPlayerBinding2.inflate(layoutInflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Paired with the registration in bindListeners, which runs on each onViewCreated, so each
        // view instance registers once and unregisters here.
        accountService.unregisterAccountListener(accountListener)
    }

    override fun onPause() {
        super.onPause()
        // Both the fragment's onPause and the base class's onPauseView stop dubbing playback, so
        // playback halts whichever hook fires.
        binding.dubbingPlayView.pausePlaybackIfPlaying()
    }

    // 页面进入后台自动暂停配音播放
    override fun onPauseView() {
        super.onPauseView()
        binding.dubbingPlayView.pausePlaybackIfPlaying()
    }

    // 页面切回前台刷新状态栏样式
    override fun onResumeView() {
        super.onResumeView()
        // Reapplied on every return to the foreground because the status bar style belongs to the
        // activity, not to this page.
        WindowUiHelper.setLightStatusBarForActivity(requireActivity(), false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews must run before bindListeners. The listeners attach to contentAdapter and
        // tabletAdapter, which stay null until initViews creates them, and the ?. calls would
        // silently skip them.
        initViews()
        bindListeners()
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
        // Central reload entry. Account events, pull-to-refresh, duration updates and player
        // action 0 all route through here to re-query the details.
        viewModel.queryDubbingWorkInfo()
    }

    override fun isToolbarEnabled(): Boolean = false

    override fun getCustomContentView(): View = binding.root

    override fun getContentLayoutRes(): Int = R.layout.fragment_dubbing_player_detail2

    private fun initViews() {
        initRefreshLayout()
        // 启用页面级Loading
        binding.dubbingPlayView.setIpResourceEnabled(true)
        // Player actions arrive as numeric types and are dispatched by handleActionClick.
        binding.dubbingPlayView.setOnActionClickListener { type ->
            handleActionClick(type)
        }

        // Kept in a field because updateBackToTopVisibility reads the first visible position from
        // it.
        layoutManager = StickyHeadersLinearLayoutManager(context)
        binding.listView.layoutManager = layoutManager
        contentAdapter = DubbingContentListAdapter().also {
            binding.listView.adapter = it
        }

        // 平板横屏信息区适配
        if (WindowUiHelper.isLandscape(activity)) {
            // secondListView is nullable in the binding, so these calls only take effect where the
            // layout provides the side list.
            binding.secondListView?.layoutManager = LinearLayoutManager(context)
            tabletAdapter = DubbingContentListAdapter()
            binding.secondListView?.adapter = tabletAdapter
        }
    }

    // 刷新布局配置
    private fun initRefreshLayout() {
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setRefreshHeader(KidSmartRefreshHeader(requireContext()))
        binding.refreshLayout.setEnableHeaderTranslationContent(true)
        // A refresh re-queries and ends the spinner after a fixed 500 ms, whatever the query
        // result. The delayed block goes through _binding because the view may be gone by then.
        binding.refreshLayout.setOnRefreshListener {
            onLoadFinished()
            binding.refreshLayout.postDelayed({
                _binding?.refreshLayout?.finishRefresh(true)
            }, 500L)
        }
        // 允许下拉刷新配置
        binding.refreshLayout.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canLoadMore(content: View?): Boolean = false

            // A refresh is allowed only when the list is scrolled to its top.
            override fun canRefresh(content: View?): Boolean = _binding?.listView?.canScrollVertically(-1) == false
        })
    }

    // 事件绑定
    @SuppressLint("SetTextI18n")
    private fun bindListeners() {
        // 注册账号变化监听
        accountService.registerAccountListener(accountListener)

        // 监听作品详情数据
        viewModel.detailsLiveData.observe(viewLifecycleOwner, Observer { details ->
            if (_binding == null) {
                return@Observer
            }
            showLoading2()
            // A null value takes the error path and leaves the previously built lists untouched.
            if (details != null) {
                bindDetailsInfo(details)
            } else {
                showLoadError()
            }
            // Only the first result counts, because reportPageEnd ignores later calls. Success is
            // therefore judged on the first load alone.
            reportPageEnd(details != null)
            DubbingTracker.trackWorkPlayState(details, viewModel.workId)
        })

        // 加载更多基础流程
        contentAdapter?.loadMoreModule?.setOnLoadMoreListener {
            // Load more fetches further ranking pages. bindDetailsInfo and requestNextPage enable
            // it only while the ranking reports hasNextPage.
            requestNextPage()
        }

        // 滚动监听联动悬浮分享按钮
        binding.listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (_binding == null) {
                    return
                }
                // Checked on every scroll event to show or hide the floating share layer.
                updateBackToTopVisibility()
            }
        })

        // IP片段入口点击跳转
        binding.titleText.setOnClickListener {
            openSegmentPage()
        }

        // 他人配音点击跳转
        contentAdapter?.likeCallback = { workId ->
            if (workId != null) {
                // This callback opens another work's page and then records a view event. A null
                // work id is ignored.
                openWorkPage(workId)
                DubbingTracker.trackWorkPlayView(viewModel.detailsLiveData.value, viewModel.workId)
            }
        }

        // 点赞回调埋点
        val likeToggleListener: (Boolean, Long) -> Unit = { isCurrent, workId ->
            if (isCurrent) {
                // true records a like-on event for the given work; false records a module episode
                // click.
                DubbingTracker.trackWorkLikeOn(viewModel.detailsLiveData.value, viewModel.workId, workId)
            } else {
                DubbingTracker.trackModuleEpisodeClick(viewModel.detailsLiveData.value, viewModel.workId, workId)
            }
        }
        contentAdapter?.selectCallback = likeToggleListener
        tabletAdapter?.selectCallback = likeToggleListener

        // 主操作曝光埋点
        val primaryActionListener: (Int) -> Unit = { type ->
            when (type) {
                // Exposure tracking by action type. Types 0 to 3 map to the start, redo, share and
                // like labels, type 10 to the center resource, and any other type is ignored.
                0 -> trackWorkAction("开始配音")
                1 -> trackWorkAction("重新配音")
                2 -> trackWorkAction("分享配音")
                3 -> trackWorkAction("点赞")
                10 -> {
                    val details = viewModel.detailsLiveData.value
                    if (details != null) {
                        DubbingTracker.trackResourceSlip(details, viewModel.workId)
                    }
                }
            }
        }
        contentAdapter?.indexCallback = primaryActionListener
        tabletAdapter?.indexCallback = primaryActionListener

        // 主操作点击作品埋点
        val actionListener: (Int) -> Unit = { type ->
            when (type) {
                // Click handling by type. Types 0 and 1 both open the recording page for the
                // segment. Type 2 shares when the viewer owns the work and otherwise jumps to the
                // viewer's own work. Type 3 only tracks, and type 10 tracks the resource click.
                0 -> {
                    openSegmentPage()
                    trackDubbingAction("开始配音")
                }

                1 -> {
                    openSegmentPage()
                    trackDubbingAction("重新配音")
                }

                2 -> {
                    val details = viewModel.detailsLiveData.value
                    if (details != null && details.isCurrentUserWork) {
                        showSharePopup()
                        trackDubbingAction("分享配音")
                    } else {
                        showCurrentUserWork()
                    }
                }

                3 -> {
                    trackDubbingAction("点赞")
                }
                10 -> {
                    val details = viewModel.detailsLiveData.value
                    if (details != null) {
                        DubbingTracker.trackResourceClick(details, viewModel.workId)
                    }
                }
            }
        }
        contentAdapter?.onTabClick = actionListener
        tabletAdapter?.onTabClick = actionListener

        // 横屏按钮区绑定
        if (WindowUiHelper.isLandscape(activity)) {
            // The landscape buttons reuse the click handler: subtitleText acts as type 0,
            // durationText as type 1 and countText as type 2. updateActionButtons decides which of
            // them are visible.
            binding.subtitleText?.setOnClickListener { actionListener(0) }
            binding.durationText?.setOnClickListener { actionListener(1) }
            binding.countText?.setOnClickListener { actionListener(2) }
        }

        // 分享按钮点击
        binding.nameText.setOnClickListener {
            showSharePopup()
            DubbingTracker.trackRankStatusClick(viewModel.detailsLiveData.value, viewModel.workId, "去分享")
        }

        // 播放时长变化刷新
        PlayStoreAccessor.getDuration().value = null
        // The duration is cleared just above because LiveData hands a new observer its current
        // value, so a value left behind by an earlier page would cause an immediate reload. After
        // the reset, only later non-null durations re-query.
        PlayStoreAccessor.getDuration().observe(viewLifecycleOwner) { duration ->
            if (duration != null) {
                onLoadFinished()
            }
        }

        // 点赞数变化刷新排行榜
        contentAdapter?.workCallback = { workId ->
            val details = viewModel.detailsLiveData.value
            val selfInfo = details?.currentUserDubbingInfo
            val selfWorkId = selfInfo?.segmentWorkId
            if (selfInfo != null && selfWorkId != null && workId == selfWorkId) {
                // If the liked entry is the viewer's own work, the footer shows the cached likeNum
                // plus one (so 5 becomes 6) without a new query. The adapter then marks the entry
                // as liked.
                binding.timeText.text = (selfInfo.likeNum + 1).toString()
                binding.playImage.setImageResource(com.ximalaya.ting.kid.R.drawable.dubbing_like_me_checked)
            }
            contentAdapter?.updateLikeState(workId)
            DubbingTracker.trackWorkLike(true, details, workId)
        }
    }

    /**
     * Rebuilds everything below the player from the details. It runs on every non-null result, so
     * the lists and the footer always reflect the latest query.
     */
    @SuppressLint("SetTextI18n")
    private fun bindDetailsInfo(info: DubbingDetailsInfo) {
        // The player view starts hidden. The first bind reveals it and loads the info; later binds
        // leave it alone unless pendingRefresh is set.
        if (binding.dubbingPlayView.visibility == View.GONE) {
            binding.dubbingPlayView.visibility = View.VISIBLE
            binding.dubbingPlayView.showDubbingInfo(info)
        }

        if (pendingRefresh) {
            pendingRefresh = false
            binding.dubbingPlayView.showDubbingInfo(info)
        }
        // Hidden on every bind; updateBackToTopVisibility shows it again once scrolling reaches
        // the ranking title.
        binding.shadowLayout.visibility = View.GONE
        buildContentList(info)

        // A missing ranking counts as having no next page, so load more is disabled.
        val hasMore = info.dubbingRank?.hasNextPage ?: false
        contentAdapter?.loadMoreModule?.isEnableLoadMore = hasMore

        bindCurrentUserRank(info)

        DubbingTracker.trackWorkPlayOpenSlip(
            info.ipId,
            info.ipName,
            info.segmentInfo?.segmentId,
            viewModel.workId,
            info.isCurrentUserWork
        )
    }

    // 内容块构建
    private fun buildContentList(info: DubbingDetailsInfo) {
        // The portrait content goes into list. listTablet is filled only in landscape, and the
        // ranking always goes into list.
        val list = ArrayList<TypedItemEntity>()
        val listTablet = ArrayList<TypedItemEntity>()
        val segmentName = info.segmentInfo?.segmentTitle ?: ""
        val infoTitleBean = TypedItemEntity(0, ContentTitleBean(segmentName))
        info.isFromWork = true
        // 横屏和竖屏的内容布局区分
        if (WindowUiHelper.isLandscape(activity)) {
            // Landscape puts the info blocks in the side list and leaves out type 2, so the main
            // list receives only the ranking section added below.
            listTablet.add(infoTitleBean)
            listTablet.add(TypedItemEntity(1, info))
            listTablet.add(TypedItemEntity(5, info))
            // The center resource block is added only when its center image field is non-blank. It
            // carries the resource object rather than the whole info.
            if (info.segmentInfo?.centerResourceVO?.xxmCenterImage.isNullOrBlank().not()) {
                listTablet.add(TypedItemEntity(9, info.segmentInfo?.centerResourceVO))
            }
            addHotSegments(info, listTablet)
            updateActionButtons(info)
        } else {
            list.add(infoTitleBean)
            list.add(TypedItemEntity(1, info))
            list.add(TypedItemEntity(5, info))
            list.add(TypedItemEntity(2, info))
            if (info.segmentInfo?.centerResourceVO?.xxmCenterImage.isNullOrBlank().not()) {
                list.add(TypedItemEntity(9, info.segmentInfo?.centerResourceVO))
            }
            addHotSegments(info, list)
        }

        // 排行榜入口
        addRankSection(info, list)
        contentAdapter?.setList(list)
        // In landscape the main list holds only the ranking, so it is empty exactly when the
        // viewer does not own the work, because addRankSection adds nothing then. The action bar
        // is shown in that case and hidden otherwise.
        if (WindowUiHelper.isLandscape(activity)) {
            tabletAdapter?.setList(listTablet)
            //显示操作栏
            if (list.isEmpty()) {
                binding.actionLayout?.visibility = View.VISIBLE
            } else {
                binding.actionLayout?.visibility = View.GONE
            }
        } else {
            binding.actionLayout?.visibility = View.GONE
        }
    }

    private fun addHotSegments(info: DubbingDetailsInfo, list: MutableList<TypedItemEntity>) {
        val hotSegments = info.hotSegmentList
        // Hot segments add a title row and one type 6 block that wraps the whole list together
        // with the current work id. A null or empty list adds nothing.
        if (!hotSegments.isNullOrEmpty()) {
            val hotTitleBean = TypedItemEntity(
                0,
                ContentTitleBean(info.hotSegmentTitle ?: "")
            )
            list.add(hotTitleBean)
            val hotModel = TypedItemEntity(
                6,
                HotSegmentData(info.hotSegmentTitle, viewModel.workId, hotSegments)
            )
            list.add(hotModel)
        }
    }

    private fun addRankSection(info: DubbingDetailsInfo, list: MutableList<TypedItemEntity>) {
        // The ranking section appears only for the viewer's own work.
        if (!info.isCurrentUserWork) {
            return
        }

        val ranktitleBean = TypedItemEntity(
            0,
            ContentTitleBean("配音之星", true, info.cycleRankModel)
        )
        DubbingTracker.trackCycleRankSlip(info, true)
        list.add(ranktitleBean)

        val rankInfo = info.dubbingRank
        val rankEntries = rankInfo?.userDubbingInfoList

        // With no ranking or no entries, a single type 7 row is added, and its payload may be
        // null.
        if (rankInfo == null || rankEntries.isNullOrEmpty()) {
            list.add(TypedItemEntity(7, rankInfo))
            return
        }

        DubbingTracker.trackWorkPlayViewSlip(viewModel.detailsLiveData.value, viewModel.workId)

        // 前三名合并为一个榜首块，其余逐条展示
        if (rankEntries.size <= 3) {
            // With 2 entries, each becomes a type 4 row. With 5 entries, a type 3 block holds the
            // ranking info, and the entries at index 3 and 4 follow as type 4 rows.
            rankEntries.forEach {
                list.add(TypedItemEntity(4, it))
            }
        } else {
            list.add(TypedItemEntity(3, rankInfo))
            rankEntries.subList(3, rankEntries.size).forEach {
                list.add(TypedItemEntity(4, it))
            }
        }

        // 分享引导行
        if (info.dubbingRank?.hasNextPage == false && rankEntries.size < 10) {
            // The guide row appears only for a complete ranking of fewer than 10 entries and
            // carries the entry count. For example, 7 entries with no next page give a type 8 row
            // holding 7.
            list.add(TypedItemEntity(8, rankEntries.size))
        }
    }

    private fun updateBackToTopVisibility() {
        // A missing layout manager or a rankTitlePosition of -1 is treated as having no ranking
        // title, and the layer stays hidden.
        val manager = layoutManager ?: return
        val firstVisiblePosition = manager.findFirstVisibleItemPosition()
        val rankPosition = contentAdapter?.rankTitlePosition ?: -1
        if (rankPosition == -1) {
            binding.shadowLayout.visibility = View.GONE
            return
        }
        // Example: with the ranking title at position 6, a first visible position of 5 hides the
        // layer, while 6 or more shows it. The share-slip event fires on every scroll event while
        // the layer is shown.
        val shouldShow = firstVisiblePosition >= rankPosition
        binding.shadowLayout.visibility = if (shouldShow) View.VISIBLE else View.GONE
        if (shouldShow) {
            DubbingTracker.trackRankShareSlip(viewModel.detailsLiveData.value, viewModel.workId)
        }
    }

    private fun updateActionButtons(info: DubbingDetailsInfo) {
        val dubbingInfo = info.currentUserDubbingInfo
        // A viewer who already has a dubbing sees the redo and share buttons, and their exposure
        // is reported through indexCallback with types 1 and 2. Otherwise only the start button
        // shows.
        if (dubbingInfo != null && dubbingInfo.hasDubbing) {
            binding.subtitleText?.visibility = View.GONE
            binding.durationText?.visibility = View.VISIBLE
            binding.countText?.visibility = View.VISIBLE
            contentAdapter?.indexCallback?.invoke(1)
            contentAdapter?.indexCallback?.invoke(2)
        } else {
            binding.subtitleText?.visibility = View.VISIBLE
            binding.durationText?.visibility = View.GONE
            binding.countText?.visibility = View.GONE
        }
        // 横屏分享按钮文案
        if (info.isFromWork) {
            // The share button label depends on whether the viewer owns the work.
            if (info.isCurrentUserWork) {
                binding.countText?.text = "分享给朋友集赞"
            } else {
                binding.countText?.text = "我的配音"
            }
        } else {
            binding.countText?.text = "我的配音"
        }
    }

    // 加载与跳转
    private fun requestNextPage() {
        // The callback may run after the view is gone, hence the _binding check. A null page turns
        // load more off and appends nothing.
        viewModel.loadNextRankPage { page ->
            if (_binding == null) {
                return@loadNextRankPage
            }
            contentAdapter?.loadMoreModule?.loadMoreComplete()
            val hasMore = page?.hasNextPage ?: false
            contentAdapter?.loadMoreModule?.isEnableLoadMore = hasMore
            if (page != null) {
                appendRankItems(page)
            }
        }
    }

    /**
     * Each entry is appended as a type 4 row after the existing items, matching the rows
     * addRankSection builds after the top block.
     */
    private fun appendRankItems(info: DubbingRankInfo) {
        val list = info.userDubbingInfoList
        if (list.isNullOrEmpty()) {
            return
        }
        val newItems = ArrayList<TypedItemEntity>()
        info.userDubbingInfoList?.forEach {
            newItems.add(TypedItemEntity(4, it))
        }
        contentAdapter?.addData(newItems)
    }

    private fun openSegmentPage() {
        // Navigation runs inside runWhenLoggedIn and uses the application's top activity. It does
        // nothing if that activity is not a KidActivity or if the details hold no segment id.
        runWhenLoggedIn {
            val activity = TingApplication.getInstance().topActivity as? KidActivity ?: return@runWhenLoggedIn
            val segmentId = viewModel.detailsLiveData.value?.segmentInfo?.segmentId ?: return@runWhenLoggedIn
            Navigator.openDubbingRecord(activity, segmentId)
        }
    }

    private fun openWorkPage(workId: Long) {
        runWhenLoggedIn {
            val activity = TingApplication.getInstance().topActivity as? KidActivity ?: return@runWhenLoggedIn
            Navigator.openDubbingWorks(activity, workId)
        }
    }

    private fun showCurrentUserWork() {
        val details = viewModel.detailsLiveData.value ?: return
        val currentUserInfo = details.currentUserDubbingInfo ?: return
        val targetWorkId = currentUserInfo.segmentWorkId
        // Reuses a work page already in the fragment list with the same work id, popping back to
        // it instead of stacking a duplicate. Bundle.getLong returns 0 for a missing key.
        val existingFragment = fragmentList?.firstOrNull { fragment ->
            fragment is DubbingWorksFragment && fragment.arguments?.getLong("arg_segment_work_id") == targetWorkId
        }
        if (existingFragment != null) {
            mBaseActivity.popToFragment(existingFragment)
            mFragmentManager.popBackStackImmediate(existingFragment.backStackId, 0)
            return
        }
        openWorkPage(targetWorkId)
    }

    // 主按钮点击动作分发
    private fun handleActionClick(type: Int) {
        when (type) {
            // Type 0 reloads and forces the player view to take the new info. Type 1 closes the
            // page, and type 2 shares and tracks.
            0 -> {
                pendingRefresh = true
                showLoadingState(false)
                onLoadFinished()
            }

            1 -> finish()
            2 -> {
                showSharePopup()
                trackDubbingAction("分享配音")
                val details = viewModel.detailsLiveData.value
                val ipId = details?.ipId
                val ipName = details?.ipName
                val segmentId = details?.segmentInfo?.segmentId
                DubbingTracker.trackWorkPlayOpen(ipId, ipName, segmentId, viewModel.workId, details?.isCurrentUserWork)
            }
        }
    }

    // 我的配音区固定展示
    @SuppressLint("SetTextI18n")
    private fun bindCurrentUserRank(info: DubbingDetailsInfo) {
        val item = info.currentUserDubbingInfo
        // The footer shows only when the viewer owns the work and the viewer's entry is present.
        if (item == null || !info.isCurrentUserWork) {
            binding.footerLayout.visibility = View.GONE
            return
        }
        binding.footerLayout.visibility = View.VISIBLE

        binding.titleText.visibility = View.GONE
        // A ranked entry shows its rank number; any other entry shows a fixed not-ranked hint
        // instead.
        if (item.onRankList) {
            binding.emptyText.text = item.rankNum.toString()
            binding.emptyText.visibility = View.VISIBLE
            binding.hintText.visibility = View.GONE
        } else {
            binding.hintText.text = "未上榜"
            binding.emptyText.visibility = View.GONE
            binding.hintText.visibility = View.VISIBLE
        }
        ImageUtil.loadImage(
            binding.avatarImage,
            item.logoPic,
            com.ximalaya.ting.kid.R.drawable.default_ic_user_header_round_corner,
            com.ximalaya.ting.kid.R.drawable.default_ic_user_header_round_corner
        )
        ViewUtils.setRoundCorners(binding.avatarImage, BaseUtil.dp2px(context, 18f))
        binding.scoreText.text = item.nickName
        binding.statusText.text = "饰 ${item.displayRoleName}"
        binding.timeText.text = item.likeNum.toString()

        // 我的配音点赞处理
        when {
            // Order matters here. An entry whose audit status is not 1 shows the waiting icon even
            // if already liked, and only an approved, not yet liked entry gets a click listener.
            item.auditStatus != 1 -> {
                binding.playImage.setImageResource(com.ximalaya.ting.kid.R.drawable.dubbing_like_wait)
            }

            item.hasLiked -> {
                binding.playImage.setImageResource(com.ximalaya.ting.kid.R.drawable.dubbing_like_me_checked)
            }

            else -> {
                binding.playImage.setImageResource(com.ximalaya.ting.kid.R.drawable.dubbing_like_me)
                binding.playImage.setOnClickListener {
                    // Liking needs a logged-in account with a child; otherwise the default login
                    // page opens.
                    if (!AccountManager.getInstance().isLoggedInWithChild) {
                        Navigator.openLoginDefault()
                    } else {
                        DubbingLikeHelper.doLike(item.segmentWorkId) {
                            if (_binding == null) {
                                return@doLike
                            }
                            // Shows likeNum plus one from the bound item rather than re-querying,
                            // and marks the same work as liked in the list.
                            binding.timeText.text = (item.likeNum + 1).toString()
                            binding.playImage.setImageResource(com.ximalaya.ting.kid.R.drawable.dubbing_like_me_checked)
                            contentAdapter?.updateLikeState(item.segmentWorkId)
                        }
                    }
                }
            }
        }
    }

    // 分享弹窗
    private fun showSharePopup() {
        val details = viewModel.detailsLiveData.value ?: return
        val state = if (details.isCurrentUserWork) "主态" else "客态"
        // The popup is built once, from the details present at the first call, and reused
        // afterwards. The state label is recomputed on every call, but only for tracking.
        if (sharePopup == null) {
            val shareText =
                "${details.currentUserDubbingInfo?.nickName} 创作了一个趣味配音作品：${details.segmentInfo?.segmentTitle}"
            val fixedString =
                if (details.isCurrentUserWork) "饰演: ${details.currentUserDubbingInfo?.displayRoleName}" else "快来为这个作品点赞吧，就差你了"
            val shareData = ShareContentBuilder.newWebPageBuilder()
                .description(shareText)
                .extraText(fixedString)
                .title(details.currentUserDubbingInfo?.shareUrl)
                .thumbUrl(details.segmentInfo?.coverPath)
                .linkUrl("dubbingDetail")
                .build()
            sharePopup = Launcher.createSharePopup(mBaseActivity, this, shareData!!, "配音作品播放页", state)
        }
        sharePopup?.showInPlace()
        DubbingTracker.trackWorkPlayPage("配音作品播放页", state = state)
    }

    // 埋点辅助方法
    private fun trackDubbingAction(action: String) {
        DubbingTracker.trackWorkPlayClick(viewModel.detailsLiveData.value, viewModel.workId, action)
    }

    private fun trackWorkAction(action: String) {
        DubbingTracker.trackWorkPlaySlip(viewModel.detailsLiveData.value, viewModel.workId, action)
    }

    private fun reportPageEnd(loadSuccess: Boolean) {
        if (hasReportedLoading) {
            return
        }
        YouShuPageAnalyticHelper.sendYouShuPageEnd("IP片段播放页")
        YouShuPageAnalyticHelper.notifyLoadingDataYou(loadSuccess, "IP片段播放页", null)
        hasReportedLoading = true
    }

    companion object Launcher {
        fun createSharePopup(
            activity: BaseActivity,
            fragment: UpstairsFragment?,
            shareModel: ShareContent,
            pageName: String,
            state: String
        ): SharePopup {
            val popup = SharePopup(activity)
            // shows the fragment's progress dialog while sharing
            popup.bindPlayer(object : LoadingView {
                override fun showLoading() {
                    if (fragment != null) {
                        fragment.showProgressDialog()
                    }
                }

                override fun hideLoading() {
                    if (fragment != null) {
                        fragment.dismissProgressDialog()
                    }
                }
            })
            popup.setShareHandler(shareModel)
            // Only shares to WeChat moments and to WeChat friends are tracked, with page name and
            // state; the QQ callback does nothing.
            popup.setExtraShareListener(object : BaseSharePopupWindow.OnShareClickListener {
                override fun onShareQQ() {}

                override fun onShareWXCircle() {
                    DubbingTracker.trackShareClick(pageName, "朋友圈", state = state)
                }

                override fun onShareWeChat() {
                    DubbingTracker.trackShareClick(pageName, "微信好友", state = state)
                }
            })

            return popup
        }

        /**
         * Applies the same reuse logic as showCurrentUserWork for callers outside this class. An
         * existing page with the work id is popped back to; otherwise a new page is started with
         * the id in the Intent. A null fragment does nothing.
         */
        fun openOrCreateWork(fragment: BaseFragment?, workId: Long) {
            val existingFragment = fragment?.fragmentList?.firstOrNull { item ->
                item is DubbingWorksFragment && item.arguments?.getLong("arg_segment_work_id") == workId
            }
            if (existingFragment != null) {
                fragment?.mBaseActivity?.popToFragment(existingFragment)
                fragment?.mFragmentManager?.popBackStackImmediate(existingFragment.backStackId, 0)
            } else {
                fragment?.startFragment(
                    Intent(fragment.context, DubbingWorksFragment::class.java).apply {
                        putExtra("arg_segment_work_id", workId)
                    }
                )
            }
        }
    }
}
