/*
 * Shows one dubbing segment's details screen, driven by the segment id it takes from its
 * arguments. Every load and reload goes through onLoadFinished, which asks the view model to query
 * the segment again. Account changes, pull-to-refresh and new end-time or duration values from
 * PlayStoreAccessor all trigger it. Each emission of detailsLiveData rebuilds the typed item lists
 * for the adapters, fills in the current user's dubbing card and fires analytics events. Rank
 * paging, likes, sharing and navigation to recording or to works hang off adapter callbacks. The
 * binding exists only between onCreateView and onDestroyView, so delayed and async callbacks check
 * it for null before touching views.
 */
package com.ximalaya.ting.kid.container.dubbing

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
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
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingRankItem
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.fragmentui.BaseFragment
import com.ximalaya.ting.kid.widget.KidSmartRefreshHeader
import com.ximalaya.ting.kid.widget.popup.BaseSharePopupWindow
import com.ximalaya.ting.kid.widget.sticklayout.StickyHeadersLinearLayoutManager
import app.binding.DubbingPlayerBinding
import app.dubbing.DubbingDetailsViewModel
import app.dubbing.DubbingLikeHelper
import app.dubbing.TypedItemEntity
import fennoren.PlayStoreAccessor
import app.util4.ImageUtil
import app.navigation.Navigator
import app.playlist.SharePopup
import app.share.LoadingView
import app.share.ShareContentBuilder
import app.trace2.DubbingTracker
import app.util3.ViewUtils
import app.util3.WindowUiHelper

/**
 * Lifecycle order matters: onCreate sets the segment id, onCreateView inflates the binding, and
 * onViewCreated creates the adapters and then wires the observers and callbacks onto them.
 */
class DubbingDetailsFragment() : UpstairsFragment() {
    /**
     * Kept as the Lazy from the viewModels delegate. requireViewModel reads value, which creates
     * the fragment-scoped view model the first time it is accessed.
     */
    private val viewModelLazy: Lazy<DubbingDetailsViewModel> = viewModels<DubbingDetailsViewModel>()
    /**
     * Kept in a field so updateBackToTopVisibility can ask for the first visible position on each
     * scroll.
     */
    private var layoutManager: StickyHeadersLinearLayoutManager<DubbingContentListAdapter>? =
        null
    /**
     * In portrait this adapter holds the whole page. In landscape it holds only the rank section,
     * while the segment header items go to secondaryAdapter.
     */
    private var contentAdapter: DubbingContentListAdapter? = null
    /**
     * Created only in landscape. In portrait it stays null, so every secondaryAdapter?. call does
     * nothing.
     */
    private var secondaryAdapter: DubbingContentListAdapter? = null
    /**
     * Non-null only between onCreateView and onDestroyView. Callbacks that can run after the view
     * is gone test it before calling requireBinding.
     */
    private var binding: DubbingPlayerBinding? = null
    /**
     * detailsLiveData emits again on every reload, so this flag limits the page-end analytics to
     * the first emission for this fragment instance.
     */
    private var hasReportedPageEnd = false
    /**
     * Re-queries the details on any account event, so user-specific fields are refetched. These
     * include the current user's dubbing, rank and like state. Registered in bindObservers and
     * unregistered in onDestroyView.
     */
    private val accountListener = object : AccountListener {
        override fun onAccountChanged() {
            onLoadFinished()
        }

        override fun onAccountStateChanged() {
            onLoadFinished()
        }
    }
    /**
     * Opens the recording screen for the current segment only when the app's current activity is a
     * KidActivity. Otherwise nothing happens.
     */
    private fun startRecording() {
        runWhenLoggedIn {
            val context = TingApplication.getInstance().currentActivity
            if (context is KidActivity) {
                Navigator.toDubbingRecord(context, requireViewModel().dubbingId)
            }
        }
    }
    /**
     * Runs before any view exists. It pauses the shared player once that player is ready.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        YouShuPageAnalyticHelper.sendYouShuPageStart("IP片段详情页")
        // A missing argument falls back to 0. The tracking calls and the recording and sharing
        // paths later read dubbingId from the view model.
        requireViewModel().dubbingId = arguments?.getLong("arg_segment_id") ?: 0L
        tingApplication.playerHelper
            .whenPlayerReady { it.pause() }
    }
    /**
     * Works only after onCreateView has inflated the binding. Before that, checkNotNull throws.
     */
    override fun getCustomContentView(): View {
        return requireBinding().root
    }
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is inflated before super.onCreateView so it already exists if the base class
        // calls getCustomContentView during view creation.
        binding = DubbingPlayerBinding.inflate(layoutInflater, parent, false)
        return super.onCreateView(inflater, parent, savedInstanceState)
    }
    /**
     * Unregistering here pairs with the registration in bindObservers, so each new view registers
     * the listener only once. Clearing binding makes the later delayed callbacks bail out.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        accountService.unregisterAccountListener(accountListener)
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Both the fragment pause and the base class's view pause stop playback in the player
        // view.
        requireBinding().kidPlayView.pausePlaybackIfPlaying()
    }

    override fun onPauseView() {
        super.onPauseView()
        requireBinding().kidPlayView.pausePlaybackIfPlaying()
    }
    override fun getContentLayoutRes() = R.layout.fragment_dubbing_detail
    override fun isToolbarEnabled() = false
    /**
     * setupViews must run first because bindObservers assigns callbacks on the adapters it
     * creates. In the reverse order contentAdapter would be null and those assignments would be
     * silently skipped.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        bindObservers()
    }
    override fun onResumeView() {
        super.onResumeView()
        // Sets the status bar style each time the view resumes.
        WindowUiHelper.setLightStatusBarForActivity(requireActivity(), false)
    }
    /**
     * Throws IllegalStateException when called after onDestroyView.
     */
    private fun requireBinding() = checkNotNull(binding)
    private fun requireViewModel() = viewModelLazy.value
    /**
     * The landscape layout has secondaryList, and the binding exposes it as nullable. Load-more is
     * turned off on that side list because only the main list pages the rank.
     */
    private fun setupViews() {
        setupRefreshLayout()
        requireBinding().kidPlayView.setIpResourceEnabled(false)
        requireBinding().kidPlayView.setOnActionClickListener { handleBottomAction(it) }
        layoutManager = StickyHeadersLinearLayoutManager<DubbingContentListAdapter>(context)
        requireBinding().listView.layoutManager = layoutManager
        contentAdapter = DubbingContentListAdapter()
        requireBinding().listView.adapter = contentAdapter
        if (WindowUiHelper.isLandscape(activity)) {
            requireBinding().secondaryList?.layoutManager = LinearLayoutManager(context)
            secondaryAdapter = DubbingContentListAdapter()
            secondaryAdapter?.loadMoreModule?.isEnableLoadMore = false
            requireBinding().secondaryList?.adapter = secondaryAdapter
        }
    }
    /**
     * The layout is used only for pull-to-refresh. Load-more paging is handled by the adapter's
     * loadMoreModule instead.
     */
    private fun setupRefreshLayout() {
        requireBinding().refreshLayout.setEnableLoadMore(false)
        requireBinding().refreshLayout.setEnableRefresh(true)
        requireBinding().refreshLayout.setRefreshHeader(
            KidSmartRefreshHeader(
                context!!
            )
        )
        requireBinding().refreshLayout.setEnableHeaderTranslationContent(true)
        // The refresh only requests a reload. The spinner stops after 500 ms whether or not new
        // data has arrived.
        requireBinding().refreshLayout.setOnRefreshListener {
            onLoadFinished()
            // Stop the refresh animation shortly after the reload has been requested
            requireBinding().refreshLayout.postDelayed(
                { finishRefresh() },
                500
            )
        }
        // canRefresh returns true without looking at the content, and canLoadMore returns false.
        requireBinding().refreshLayout.setScrollBoundaryDecider(object :
            ScrollBoundaryDecider {
            override fun canLoadMore(content: View): Boolean {
                return false
            }

            override fun canRefresh(content: View): Boolean {
                return true
            }
        })
    }

    /**
     * The delayed finishRefresh can fire after onDestroyView, hence the binding check.
     */
    private fun finishRefresh() {
        if (binding != null) {
            requireBinding().refreshLayout.finishRefresh(true)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindObservers() {
        accountService.registerAccountListener(accountListener)
        // Each emission, whether first load, refresh or account change, rebuilds the whole page. A
        // null value is treated as a load error.
        requireViewModel().detailsLiveData.observe(viewLifecycleOwner) { data ->
            if (binding == null) return@observe
            showLoading2()
            if (data != null) {
                showDetails(data)
            } else {
                showLoadError()
            }
            // A page-end event is reported only for the first emission, passing whether it carried
            // data.
            reportPageEnd(data != null)
            trackPageStatus()
        }
        // The adapter's load-more event fetches the next rank page through loadMoreRank.
        contentAdapter?.loadMoreModule?.setOnLoadMoreListener { loadMoreRank() }
        // Only portrait shows or hides shadowLayout on scroll. Landscape fixes its visibility in
        // showDetails.
        if (WindowUiHelper.isPortrait(activity)) {
            requireBinding().listView.addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (binding == null) return
                    updateBackToTopVisibility()
                }
            })
        }
        requireBinding().titleText.setOnClickListener {
            startRecording()
            trackRankedClick("开始录音")
        }
        // The adapter passes the id of the work to open. A null id is ignored.
        contentAdapter?.likeCallback = { it: Long? ->
            if (it != null) {
                openWork(it)
                trackDubbingSuccess()
            }
        }
        // 0: start recording, 1: record again, 2: my dubbing
        val bottomButtonClick: (position: Int) -> Unit = {
            when (it) {
                0 -> {
                    startRecording()
                    trackRecordClick("开始录音")
                }
                1 -> {
                    startRecording()
                    trackRecordClick("重新配音")
                }
                2 -> {
                    showMyWork()
                    trackRecordClick("我的配音")
                }
                // Code 4 only tracks the rank-rule click. Code 10 tracks the content resource with
                // the currently loaded details and does nothing before details arrive. Any other
                // code is ignored.
                4 -> DubbingTracker.trackRankRuleClick(false)
                10 -> {
                    val data = requireViewModel().detailsLiveData.value
                    data?.let { p0: DubbingDetailsInfo ->
                        DubbingTracker.trackContentResource(
                            p0,
                            requireViewModel().dubbingId
                        )
                    }
                }
            }
        }
        // Both adapters share one handler, so a tab code means the same thing in either list.
        contentAdapter?.onTabClick = bottomButtonClick
        secondaryAdapter?.onTabClick = bottomButtonClick
        // The landscape-only text views reuse codes 0, 1 and 2 of the same handler.
        if (WindowUiHelper.isLandscape(activity)) {
            requireBinding().subtitleText?.setOnClickListener { bottomButtonClick(0) }
            requireBinding().captionText?.setOnClickListener { bottomButtonClick(1) }
            requireBinding().footerText?.setOnClickListener { bottomButtonClick(2) }
        }
        // Only tracks events. updateActionButtons also invokes it with 0, or with 1 and 2, on each
        // landscape render.
        val rankListClick: (Int) -> Unit = { position ->
            when (position) {
                0 -> trackShareClick("开始录音")
                1 -> trackShareClick("重新配音")
                2 -> trackShareClick("我的配音")
                10 -> requireViewModel().detailsLiveData.value?.let {
                    DubbingTracker.trackRankResource(it, requireViewModel().dubbingId)
                }
            }
        }
        contentAdapter?.indexCallback = rankListClick
        secondaryAdapter?.indexCallback = rankListClick
        requireBinding().shareButton.setOnClickListener {
            shareSegment()
            trackRankedClick("去分享")
        }
        // LiveData hands its current value to a new observer, so clearing it first stops a value
        // left from earlier from triggering an immediate re-query. The observers ignore null, and
        // any non-null value reloads the details.
        PlayStoreAccessor.getEndTime().value = null
        PlayStoreAccessor.getEndTime().observe(viewLifecycleOwner) { it?.let { onLoadFinished() } }
        PlayStoreAccessor.getDuration().value = null
        PlayStoreAccessor.getDuration().observe(viewLifecycleOwner) { it?.let { onLoadFinished() } }
        // When the liked work is the current user's own, the header card updates optimistically
        // from the last loaded count: a likeNum of 5 shows 6, and the icon locks. The adapter's
        // like state is updated for any id.
        contentAdapter?.workCallback = { it: Long ->
            val data = requireViewModel().detailsLiveData.value
            val userInfo = data?.currentUserDubbingInfo
            val recordId = userInfo?.segmentWorkId
            if (userInfo != null && recordId != null && it == recordId) {
                requireBinding().countText.text = (userInfo.likeNum + 1).toString()
                requireBinding().playIcon.setImageResource(R.drawable.icon_listened_like_done)
                requireBinding().playIcon.setOnClickListener(null)
            }
            contentAdapter?.updateLikeState(it)
            run {
                DubbingTracker.trackLikeClick(false, requireViewModel().detailsLiveData.value, it)
            }
        }
    }

    /**
     * Appends one rank page to the end of the main list as type 4 items. A null or empty page
     * leaves the list unchanged.
     */
    private fun appendRankItems(items: DubbingRankInfo) {
        val infos = items.userDubbingInfoList
        if (infos.isNullOrEmpty()) return
        val users = buildList {
            infos.forEach {
                add(TypedItemEntity(4, it))
            }
        }
        contentAdapter?.addData(users)
    }

    /**
     * Shows shadowLayout once the first visible row reaches the rank title row. With the title at
     * position 4, a first visible row of 5 shows it and 2 hides it. A title position of -1 or less
     * returns early and leaves the visibility as it was.
     */
    private fun updateBackToTopVisibility() {
        val manager = layoutManager ?: return
        val firstPosition = manager.findFirstVisibleItemPosition()
        val secondPosition = contentAdapter?.rankTitlePosition ?: -1
        if (secondPosition <= -1) return
        val shouldShowBackToTop = firstPosition >= secondPosition
        requireBinding().shadowLayout.visibility =
            if (shouldShowBackToTop) View.VISIBLE else View.GONE
        if (shouldShowBackToTop) {
            // Runs on every scroll callback while the layout is shown.
            trackActionButton()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showDetails(info: DubbingDetailsInfo) {
        // Only the first data fills the player view, because afterwards it is no longer GONE.
        // Later reloads do not call showDubbingInfo again.
        if (requireBinding().kidPlayView.visibility == View.GONE) {
            requireBinding().kidPlayView.visibility = View.VISIBLE
            requireBinding().kidPlayView.showDubbingInfo(info)
        }
        if (WindowUiHelper.isPortrait(activity)) {
            requireBinding().shadowLayout.visibility = View.GONE
        } else {
            requireBinding().shadowLayout.visibility = View.VISIBLE
        }
        populateContent(info)
        val rankInfo = info.dubbingRank
        // Paging is enabled only when the loaded rank reports a next page. A missing rank disables
        // it.
        val hasNext = rankInfo != null && rankInfo.hasNextPage
        contentAdapter?.loadMoreModule?.isEnableLoadMore = hasNext
        bindCurrentUser(info)
        val tracker = DubbingTracker
        // Fires on every emission with data, not only the first one.
        tracker.trackWorkDetailOpen(info.ipId, info.ipName, info.segmentInfo?.segmentId)
    }

    /**
     * Called only from the landscape branch of populateContent. With an existing dubbing it shows
     * the re-record and my-dubbing buttons; otherwise it shows only the start button.
     */
    private fun updateActionButtons(info: DubbingDetailsInfo) {
        val userInfo = info.currentUserDubbingInfo
        if (userInfo != null && userInfo.hasDubbing) {
            requireBinding().subtitleText?.visibility = View.GONE
            requireBinding().captionText?.visibility = View.VISIBLE
            requireBinding().footerText?.visibility = View.VISIBLE
            contentAdapter?.indexCallback?.invoke(1)
            contentAdapter?.indexCallback?.invoke(2)
        } else {
            requireBinding().subtitleText?.visibility = View.VISIBLE
            requireBinding().captionText?.visibility = View.GONE
            requireBinding().footerText?.visibility = View.GONE
            contentAdapter?.indexCallback?.invoke(0)
        }
    }

    /**
     * Portrait main list: title 0, details 1, details 2, optional image 9, rank title, rank items.
     * Landscape side list: title 0, details 1, optional image 9. Landscape main list: rank title
     * and rank items only. Item types 3, 4, 7 and 8 come from addRankItems.
     */
    private fun populateContent(detailsInfo: DubbingDetailsInfo) {
        val candidateArr: MutableList<TypedItemEntity> = mutableListOf()
        val sideArr: MutableList<TypedItemEntity> = mutableListOf()
        val titleEntity = TypedItemEntity(
            0,
            ContentTitleBean(detailsInfo.segmentInfo?.segmentTitle.orEmpty())
        )
        if (WindowUiHelper.isLandscape(activity)) {
            sideArr.add(titleEntity)
            sideArr.add(
                TypedItemEntity(
                    1, detailsInfo
                )
            )
            // The center image item is added only when the image string is non-blank.
            detailsInfo.segmentInfo?.centerResourceVO?.let {
                it.xxmCenterImage?.let { img ->
                    if (!img.isBlank()) {
                        sideArr.add(TypedItemEntity(9, it))
                    }
                }
            }
            updateActionButtons(detailsInfo)
        } else {
            candidateArr.add(titleEntity)
            candidateArr.add(
                TypedItemEntity(
                    1, detailsInfo
                )
            )
            candidateArr.add(
                TypedItemEntity(
                    2, detailsInfo
                )
            )
            detailsInfo.segmentInfo?.centerResourceVO?.let {
                it.xxmCenterImage?.let { img ->
                    if (!img.isBlank()) {
                        candidateArr.add(TypedItemEntity(9, it))
                    }
                }
            }
        }
        // The rank title carries the flag true and the cycle rank model, unlike the segment title
        // built above.
        val rankTitleEntity = TypedItemEntity(
            0,
            ContentTitleBean("配音之星", true, detailsInfo.cycleRankModel)
        )
        // The segment-show event fires on every rebuild.
        DubbingTracker.trackSegmentShow(detailsInfo, false)
        candidateArr.add(rankTitleEntity)
        addRankItems(detailsInfo, candidateArr)
        contentAdapter?.setList(candidateArr)
        if (WindowUiHelper.isLandscape(activity)) {
            secondaryAdapter?.setList(sideArr)
            requireBinding().badgeImage?.visibility =
                if (candidateArr.isEmpty()) View.VISIBLE else View.GONE
        } else {
            requireBinding().badgeImage?.visibility = View.GONE
        }
    }

    /**
     * Rank items go after the rank title. A null rank or an empty list adds a single type 7 item,
     * and its rankInfo may be null.
     */
    private fun addRankItems(info: DubbingDetailsInfo, content: MutableList<TypedItemEntity>) {
        val rankInfo = info.dubbingRank
        val items = rankInfo?.userDubbingInfoList
        if (rankInfo == null || items.isNullOrEmpty()) {
            content.add(
                TypedItemEntity(
                    7,
                    rankInfo
                )
            )
        } else {
            trackRankShow()
            // The first three ranks are shown together in one header item
            if (items.size <= 3) {
                items.forEach {
                    content.add(TypedItemEntity(4, it))
                }
            } else {
                content.add(TypedItemEntity(3, rankInfo))
                items.subList(3, items.size).forEach {
                    content.add(TypedItemEntity(4, it))
                }
            }
            // The type 8 footer carries the entry count. It is added only when the rank says there
            // is no next page and fewer than 10 entries are loaded, for example 6.
            if (info.dubbingRank?.hasNextPage == false && items.size < 10) {
                content.add(TypedItemEntity(8, items.size))
            }
        }
    }

    /**
     * Fills the current user's card when they have a dubbing. The title view that starts recording
     * appears only for users without one.
     */
    @SuppressLint("SetTextI18n")
    private fun bindCurrentUser(info: DubbingDetailsInfo) {
        val user = info.currentUserDubbingInfo
        if (user != null && user.hasDubbing) {
            requireBinding().nameText.visibility = View.VISIBLE
            requireBinding().titleText.visibility = View.GONE
            // Shows either the rank number or the fixed not-ranked text, never both.
            if (user.onRankList) {
                requireBinding().statusText.text = user.rankNum.toString()
                requireBinding().statusText.visibility = View.VISIBLE
                requireBinding().actionText.visibility = View.GONE
            } else {
                requireBinding().actionText.text = "未上榜"
                requireBinding().statusText.visibility = View.GONE
                requireBinding().actionText.visibility = View.VISIBLE
            }
            ImageUtil.loadImage(
                requireBinding().myAvatarIv,
                user.logoPic,
                R.drawable.material_default_avatar,
                R.drawable.material_default_avatar
            )
            ViewUtils.setRoundCorner(
                requireBinding().myAvatarIv,
                BaseUtil.dp2px(context, 18f)
            )
            requireBinding().authorText.text = user.nickName
            requireBinding().roleText.text = "饰 ${user.displayRoleName}"
            requireBinding().countText.text = "${user.likeNum}"
            // Liking is offered only when auditStatus is exactly 1 and the user has not liked yet.
            // Any other status shows a play icon with no click action.
            if (user.auditStatus != 1) {
                requireBinding().playIcon.setImageResource(R.drawable.ic_play_20)
                requireBinding().playIcon.setOnClickListener(null)
            } else if (user.hasLiked) {
                requireBinding().playIcon.setImageResource(R.drawable.icon_listened_like_done)
                requireBinding().playIcon.setOnClickListener(null)
            } else {
                requireBinding().playIcon.setImageResource(R.drawable.icon_listened_like)
                requireBinding().playIcon.setOnClickListener { onLikeClick(user) }
            }
        } else {
            requireBinding().nameText.visibility = View.GONE
            // In landscape the start-recording title stays hidden because the side-list buttons
            // take its place.
            if (WindowUiHelper.isLandscape(activity)) {
                requireBinding().titleText.visibility = View.GONE
            } else {
                requireBinding().titleText.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Needs a login with a child profile; otherwise it opens login and does nothing else. After a
     * successful like, the animation plays for one second before updateLikeDelayed swaps the icon.
     */
    private fun onLikeClick(item: DubbingRankItem) {
        if (!AccountManager.getInstance().isLoggedInWithChild) {
            Navigator.toLogin()
            return
        }
        DubbingLikeHelper.doLike(item.segmentWorkId) {
            if (binding == null) return@doLike
            requireBinding().likeAnimView.visibility = View.VISIBLE
            requireBinding().playIcon.visibility = View.INVISIBLE
            requireBinding().playIcon.postDelayed({ updateLikeDelayed(item) }, 1000)
        }
    }

    /**
     * The count is the likeNum captured at bind time plus one, not a refreshed value. The binding
     * check covers the view being destroyed during the 1000 ms delay.
     */
    private fun updateLikeDelayed(item: DubbingRankItem) {
        if (binding == null) return
        requireBinding().likeAnimView.visibility = View.GONE
        requireBinding().playIcon.visibility = View.VISIBLE
        requireBinding().countText.text = (item.likeNum + 1).toString()
        requireBinding().playIcon.setImageResource(R.drawable.icon_listened_like_done)
        requireBinding().playIcon.setOnClickListener(null)
        contentAdapter?.updateLikeState(item.segmentWorkId)
    }

    /**
     * Navigation happens only when the current activity is a KidActivity.
     */
    private fun openWork(recordId: Long) {
        val context = TingApplication.getInstance().currentActivity
        if (context is KidActivity) {
            Navigator.toDubbingWork(context, recordId)
        }
    }

    /**
     * Pops back to a DubbingWorksFragment already in the stack for the same work id instead of
     * stacking a duplicate. Otherwise it opens a new one. Without a work id it does nothing.
     */
    private fun showMyWork() {
        val details = requireViewModel().detailsLiveData.value
        val userInfo = details?.currentUserDubbingInfo
        val recordId = userInfo?.segmentWorkId
        if (recordId != null) {
            val fragment = fragmentList?.find {
                it is DubbingWorksFragment && it.arguments?.getLong(
                    "arg_segment_work_id"
                ) == recordId
            }
            if (fragment != null) {
                mBaseActivity.popToFragment(fragment)
                mFragmentManager.popBackStackImmediate(
                    fragment.backStackId,
                    0
                )
            } else {
                openWork(recordId)
            }
        }
    }

    /**
     * The callback receives the next page, or null. Null stops further paging, and a page without
     * a next page also disables load-more after being appended.
     */
    private fun loadMoreRank() {
        requireViewModel().loadNextRankPage {
            if (binding == null) return@loadNextRankPage
            contentAdapter?.loadMoreModule?.loadMoreComplete()
            contentAdapter?.loadMoreModule?.isEnableLoadMore = it != null && it.hasNextPage
            it?.also {
                appendRankItems(it)
            }
        }
    }

    /**
     * Reports whether the user has a dubbing for this segment, counting missing user info as
     * false.
     */
    private fun trackPageStatus() {
        val data = requireViewModel().detailsLiveData.value ?: return
        val tracker = DubbingTracker
        tracker.trackWorkDetailRecordState(
            data.ipId,
            data.ipName,
            requireViewModel().dubbingId,
            data.currentUserDubbingInfo?.hasDubbing ?: false
        )
    }

    /**
     * The status label has three cases: on the rank list, not on it, and unknown when there is no
     * dubbing. Nothing is sent before details load.
     */
    private fun trackRankedClick(action: String) {
        val data = requireViewModel().detailsLiveData.value ?: return
        val userInfo = data.currentUserDubbingInfo
        val segmentId = requireViewModel().dubbingId
        val status = if (userInfo != null && userInfo.hasDubbing) {
            if (data.currentUserDubbingInfo?.onRankList == true) "已上榜" else "未上榜"
        } else "未知"
        val tracker = DubbingTracker
        tracker.trackWorkDetailRankClick(data.ipId, data.ipName, segmentId, action, status)
    }

    /**
     * Uses the same three-way rank label as trackRankedClick. The action label depends only on
     * whether the user has a dubbing.
     */
    private fun trackActionButton() {
        val data = requireViewModel().detailsLiveData.value ?: return
        val userInfo = data.currentUserDubbingInfo
        val rank = if (userInfo != null && userInfo.hasDubbing) {
            if (data.currentUserDubbingInfo?.onRankList == true) "已上榜" else "未上榜"
        } else "未知"
        val action = if (data.currentUserDubbingInfo?.hasDubbing == true) "去分享" else "开始录音"
        val tracker = DubbingTracker
        tracker.trackWorkDetailRankSlip(data.ipId, data.ipName, requireViewModel().dubbingId, action, rank)
    }

    /**
     * Called from addRankItems while the list is being built, so it reads the details value
     * already in detailsLiveData.
     */
    private fun trackRankShow() {
        val data = requireViewModel().detailsLiveData.value ?: return
        val tracker = DubbingTracker
        tracker.trackWorkDetailViewSlip(data.ipId, data.ipName, requireViewModel().dubbingId)
    }

    /**
     * Sends the given action with the segment's ids. Nothing is sent before details load.
     */
    private fun trackShareClick(action: String) {
        val data = requireViewModel().detailsLiveData.value ?: return
        val tracker = DubbingTracker
        tracker.trackWorkDetailButtonSlip(data.ipId, data.ipName, requireViewModel().dubbingId, action)
    }

    /**
     * Sends the given action with the segment's ids. Nothing is sent before details load.
     */
    private fun trackRecordClick(action: String) {
        val data = requireViewModel().detailsLiveData.value ?: return
        val tracker = DubbingTracker
        tracker.trackWorkDetailButton(data.ipId, data.ipName, requireViewModel().dubbingId, action)
    }

    /**
     * Sends an event when a work is opened from the list, and only once details have loaded.
     */
    private fun trackDubbingSuccess() {
        val data = requireViewModel().detailsLiveData.value ?: return
        val tracker = DubbingTracker
        tracker.trackWorkDetailView(data.ipId, data.ipName, requireViewModel().dubbingId)
    }

    /**
     * Shares the current user's own work: the link and role come from currentUserDubbingInfo,
     * while the cover comes from the segment. Nothing happens before details load.
     */
    private fun shareSegment() {
        val detail = requireViewModel().detailsLiveData.value ?: return
        val sharePopup = SharePopup(mBaseActivity)
        sharePopup.bindPlayer(callback)
        val userNickname =
            detail.currentUserDubbingInfo?.nickName
        val segment = detail.segmentInfo?.segmentTitle
        val content =
            ShareContentBuilder.newWebPageBuilder().title("$userNickname 创作了一个趣味配音作品：$segment")
                .extraText("饰演: ${detail.currentUserDubbingInfo?.displayRoleName}")
                .linkUrl(detail.currentUserDubbingInfo?.shareUrl)
                .thumbUrl(detail.segmentInfo?.coverPath)
                .extInfo("dubbingDetail")
                .build()
        sharePopup.setShareHandler(content)
        sharePopup.setExtraShareListener(shareListener)
        sharePopup.showInPlace()
        DubbingTracker.trackSharePanelShow("配音片段详情页")
    }

    /**
     * Shares the segment itself, titled with ipName and linked to the segment's shareUrl, unlike
     * shareSegment, which links the user's work.
     */
    private fun shareIp() {
        val detail = requireViewModel().detailsLiveData.value ?: return
        val sharePopup = SharePopup(mBaseActivity)
        sharePopup.bindPlayer(callback)
        val userNickname =
            detail.ipName
        val segment = "用声音和我同场飙戏"
        val content =
            ShareContentBuilder.newWebPageBuilder().title("$userNickname：$segment")
                .extraText("小朋友快来试试吧，下个配音明星就是你！")
                .linkUrl(detail.segmentInfo?.shareUrl)
                .thumbUrl(detail.segmentInfo?.coverPath)
                .extInfo("dubbingDetail")
                .build()
        sharePopup.setShareHandler(content)
        sharePopup.setExtraShareListener(shareListener)
        sharePopup.showInPlace()
        DubbingTracker.trackSharePanelShow("配音片段详情页")
    }

    /**
     * Records which share channel was picked, for the WeChat friend and moments callbacks.
     */
    private val shareListener = object : BaseSharePopupWindow.OnShareClickListener {
        override fun onShareWeChat() {
            DubbingTracker.trackShareChannelClick("配音片段详情页", "微信好友")
        }

        override fun onShareQQ() {
        }

        override fun onShareWXCircle() {
            DubbingTracker.trackShareChannelClick("配音片段详情页", "朋友圈")
        }
    }

    /**
     * Sends the page-end and load-result events together at most once.
     */
    private fun reportPageEnd(isSuccess: Boolean) {
        if (hasReportedPageEnd) return
        YouShuPageAnalyticHelper.sendYouShuPageEnd("IP片段详情页")
        YouShuPageAnalyticHelper.notifyLoadingDataYou(isSuccess, "IP片段详情页", null)
        hasReportedPageEnd = true
    }

    /**
     * Lets the share popup show and hide this fragment's progress dialog while it works.
     */
    private val callback = object : LoadingView {
        override fun showLoading() {
            showProgressDialog()
        }

        override fun hideLoading() {
            dismissProgressDialog()
        }
    }

    /**
     * Every reload path ends here. It keeps the base class behaviour and then re-queries the
     * segment.
     */
    override fun onLoadFinished() {
        super.onLoadFinished()
        requireViewModel().querySegmentDetail()
    }

    /**
     * Actions from the player view: 1 closes the page, 2 shares the segment and tracks it. Other
     * codes are ignored.
     */
    private fun handleBottomAction(pos: Int) {
        when (pos) {
            1 -> {
                finish()
            }
            2 -> {
                shareIp()
                val data = requireViewModel().detailsLiveData.value
                DubbingTracker.trackShareIpClick(
                    data?.ipId,
                    data?.ipName,
                    data?.segmentInfo?.segmentId
                )
            }
        }
    }

    companion object {
        /**
         * Reuses an existing details fragment for the same segment id by popping back to it.
         * Otherwise it starts a new one with that id under the key onCreate reads. A null fragment
         * does nothing.
         */
        fun start(fragment: BaseFragment?, segmentId: Long) {
            val found = fragment?.fragmentList?.find {
                it is DubbingDetailsFragment && it.arguments?.getLong("arg_segment_id") == segmentId
            }
            if (found != null) {
                fragment?.mBaseActivity?.popToFragment(found)
                fragment?.mFragmentManager?.popBackStackImmediate(found.backStackId, 0)
            } else {
                fragment ?: return
                val intent = Intent(fragment.context, DubbingDetailsFragment::class.java)
                intent.putExtra("arg_segment_id", segmentId)
                fragment.startFragment(intent)
            }
        }
    }
}
