/*
 * Shows a knowledge tab: a collapsing header holds a horizontal list with a membership card and
 * listen-history book cards, and a child recommendation fragment fills the area below it. onCreate
 * reads the arguments, and onViewCreated builds the views and registers account, child and player
 * listeners. onLoadFinished either uses the page card it was given or fetches page cards first. In
 * both cases it loads book info through the view model and attaches the recommendation fragment.
 * The app bar offset drives the header alpha, the status bar appearance and the shared home colour
 * config, while account, child or media changes reload the page or rebuild the list.
 */
package com.ximalaya.ting.kid.container.knowledge

import android.animation.ArgbEvaluator
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.CollapsingHeaderBinding2
import cache.CacheManager
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.analytics.YouShuPageAnalyticHelper
import com.ximalaya.ting.kid.container.recommend.RecommendPageLoadProxy
import com.ximalaya.ting.kid.domain.model.HomeColorConfig
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeBookCardBean
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeBookInfo
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeVipCardBean
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord
import com.ximalaya.ting.kid.domain.service.UserDataService
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.domain.service.listener.ChildrenListener
import com.ximalaya.ting.kid.fragment.PlayerCtlFragment
import com.ximalaya.ting.kid.fragment.recommend.RecommendPageFragment
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.service.CustomerRightsManager
import com.ximalaya.ting.kid.widget.KidSmartRefreshHeader
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import app.util2.LandModeHelper
import app.knowledge.ItemWrapper
import app.knowledge.KnowledgeViewModel
import listener.PlayerStateListener
import fennoren.PlayStoreAccessor
import app.util3.SpanTextFactory
import theme.ThemeManager
import app.trace2.ChannelTracker2
import app.content.task.AgePageViewTask
import app.util4.LogUtil
import app.util4.ResourceUtils as ResUtils

/**
 * Works as a player-aware fragment and as the load callback target of the recommendation page.
 */
class KnowledgeTabFragment : PlayerCtlFragment(), RecommendPageLoadProxy {
    /**
     * Set in onCreateView and cleared in onDestroyView; requireBinding throws while it is null, so
     * async callbacks check it first.
     */
    private var binding: CollapsingHeaderBinding2? = null
    /**
     * Lazily created task that fetches the page views used when no page card was passed in.
     */
    private val rightsService by lazy { AgePageViewTask() }
    private var listAdapter: KnowledgeBookListAdapter? = null
    private var recommendFragment: RecommendPageFragment? = null
    /**
     * When this comes from the arguments, the header runs in its trimmed mode; otherwise it stays
     * null until loadPageCards fills it.
     */
    private var pageCard: AgePageView.PageCard? = null
    private var ageGroupId: Long = 0
    private val argbEvaluator = ArgbEvaluator()
    /**
     * Last status bar appearance that was applied; null means none yet, so the first
     * setLightStatusBar call always applies.
     */
    private var lightStatusBar: Boolean? = null
    /**
     * Written only by the page-card offset listener and replayed by setUserVisibleHint when the
     * tab becomes visible.
     */
    private var headerAlpha: Float = 0F
    private var playerHandle: PlayerHandle? = null
    private var useLightTheme: Boolean = false
    /**
     * Stays true once set, so the load-end analytics fire at most once per fragment instance.
     */
    private var loadFinished: Boolean = false

    private val viewModel by viewModels<KnowledgeViewModel>()

    companion object {
        // Stores both values under the keys that onCreate reads back.
        fun newInstance(pageCard: AgePageView.PageCard?, ageGroupId: Long): KnowledgeTabFragment {
            val args = Bundle()
            args.putParcelable("extra_page_card", pageCard)
            args.putLong("extra_age_group_id", ageGroupId)
            val fragment = KnowledgeTabFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageCard = arguments?.getParcelable("extra_page_card")
        // getLong already yields 0 for a missing key; the elvis covers a null arguments bundle.
        ageGroupId = arguments?.getLong("extra_age_group_id") ?: 0
        YouShuPageAnalyticHelper.sendYouShuPageStart("知识页面")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // getCustomContentView reads this binding through requireBinding, so it must be inflated
        // before anything asks for the content view.
        binding = CollapsingHeaderBinding2.inflate(layoutInflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the registrations made in registerListeners, which runs from onViewCreated.
        childrenService.unregisterAccountListener(accountListener)
        childrenService.unregisterChildrenListener(childrenListener)
        playerHandle?.release()
        binding = null
    }

    /**
     * Reports the end of page loading; a blank or null errMsg is sent as success with no
     * Throwable.
     */
    override fun onLoadFinishSuccess(hasData: Boolean, errMsg: String?) {
        if (loadFinished) return
        YouShuPageAnalyticHelper.sendYouShuPageEnd("知识页面")
        YouShuPageAnalyticHelper.notifyLoadingDataYou(
            hasData, "知识页面",
            if (errMsg.isNullOrBlank()) null else Throwable(errMsg)
        )
        loadFinished = true
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        setupViews()
        registerListeners()
    }

    /**
     * Also called by pull-to-refresh and the account and child listeners. After loadPageCards has
     * stored a page card, later calls take the loadFromCards path.
     */
    override fun onLoadFinished() {
        super.onLoadFinished()
        pageCard?.let {
            loadFromCards()
        } ?: loadPageCards()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        recommendFragment?.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before the view exists or after it is destroyed, so view work is
        // skipped without a binding.
        if (isVisibleToUser && binding != null) {
            updateStatusColor(headerAlpha)
            loadBookInfo()
            ChannelTracker2.reportChannelCardShow(pageCard)
            // Consumes the shared pending flag, so only one visible tab reloads its
            // recommendations for each pending refresh.
            if (CacheManager.isRefreshPending() && recommendFragment != null) {
                CacheManager.setRefreshPending(false)
                CacheManager.setRefreshHandled(true)
                recommendFragment?.reloadIfLoaded()
            }
        }
    }

    @SuppressLint("CommitTransaction")
    private fun showRecommendFragment(pageCard: AgePageView.PageCard?, ageGroupId: Long) {
        // Child transactions need the fragment to be attached.
        if (!isAdded) {
            return
        }
        // Adds the child fragment only once; later loads just ask the existing one to reload.
        if (recommendFragment == null) {
            recommendFragment = RecommendPageFragment.newInstance(pageCard, ageGroupId, 0, 2)
            try {
                val transaction =
                    childFragmentManager.beginTransaction()
                transaction
                    .add(R.id.recommend_fragment_ctn, recommendFragment!!)
                    .commitAllowingStateLoss()
            } catch (ignore: Throwable) {
            }
            ChannelTracker2.reportChannelCardShow(pageCard)
        } else {
            recommendFragment?.reloadIfLoaded()
        }
    }

    override fun isToolbarEnabled(): Boolean = false

    override fun canEdgeDrag(): Boolean = false

    override fun isChild(): Boolean = true

    override fun getCustomContentView(): View = requireBinding().root

    override fun getContentLayoutRes(): Int = R.layout.xkid_fragment_knowledge_tab

    /**
     * Throws when called outside the view's lifetime.
     */
    private fun requireBinding(): CollapsingHeaderBinding2 = binding!!

    private fun setupViews() {
        initRefreshLayout()
        requireBinding().includedBar.recyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        listAdapter = KnowledgeBookListAdapter()
        requireBinding().includedBar.recyclerView.adapter = listAdapter
        // Two header modes: with a page card, the title, toolbar and content bar are hidden;
        // without one, they are shown over a fixed cover image.
        if (pageCard != null) {
            requireBinding().includedBar.titleView.visibility = View.GONE
            requireBinding().includedBar.subTitleView.visibility = View.GONE
            requireBinding().toolbar.visibility = View.GONE
            requireBinding().contentLayout.visibility = View.GONE
            updateThemeColors()
            PlayStoreAccessor.hidden.observe(viewLifecycleOwner) { updateThemeColors() }
            PlayStoreAccessor.volume.observe(viewLifecycleOwner) { updateThemeColors() }
            PlayStoreAccessor.speed.observe(viewLifecycleOwner) { updateThemeColors() }
            // Example: with the included bar 400 px high and offset -100, offset becomes 300 and
            // headerAlpha becomes 1 - 300/400 = 0.25. At offset -400 it reaches 1 and the bottom
            // frame loses its rounded top.
            requireBinding().appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
                val totalScrollRange = requireBinding().includedBar.root.height
                val realScrollRange = Math.abs(i)
                val offset = totalScrollRange - realScrollRange
                headerAlpha = 1 - (1F * offset / totalScrollRange)
                (if (headerAlpha >= 1F) {
                    requireBinding().bottomFrame.setBackgroundResource(R.color.white)
                } else {
                    requireBinding().bottomFrame.setBackgroundResource(R.drawable.xkid_shape_rect_top_radius_white)
                })
                updateStatusColor(headerAlpha)
            })
        } else {
            requireBinding().includedBar.titleView.visibility = View.VISIBLE
            requireBinding().includedBar.subTitleView.visibility = View.VISIBLE
            requireBinding().toolbar.visibility = View.VISIBLE
            requireBinding().contentLayout.visibility = View.VISIBLE
            requireBinding().coverImage.setImageResource(R.drawable.xkid_album_header_bg_audio)
            // The toolbar height is taken off the range, so alpha reaches 1 when the header has
            // collapsed down to the toolbar.
            requireBinding().appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
                val totalScrollRange =
                    requireBinding().includedBar.root.height - requireBinding().toolbar.height
                val realScrollRange = Math.abs(i)
                val offset = totalScrollRange - realScrollRange
                val alpha = 1 - (1F * offset / totalScrollRange)
                // The toolbar only starts fading in after half of the header has scrolled away
                val toolbarAlpha = if (alpha < 0.5F) 0F else 1F * (alpha - 0.5F) / (1 - 0.5F)
                // Example: alpha 0.75 gives toolbarAlpha (0.75 - 0.5) / 0.5 = 0.5. The status bar
                // turns light as soon as any toolbar shows.
                setLightStatusBar(toolbarAlpha > 0F)
                applyHeaderAlpha(toolbarAlpha)
            })
        }
    }

    private fun registerListeners() {
        childrenService.registerAccountListener(accountListener)
        childrenService.registerChildrenListener(childrenListener)
        // The handle arrives asynchronously; until then playerHandle is null and the track-related
        // methods return early.
        playerService.requestHandle()
            .whenReady { playerHandle ->
                this.playerHandle = playerHandle
                playerHandle.addPlayerStateListener(playerStateListener)
            }
    }

    private fun initRefreshLayout() {
        requireBinding().refreshLayout.setEnableLoadMore(false)
        requireBinding().refreshLayout.setEnableRefresh(true)
        requireBinding().refreshLayout.setRefreshHeader(KidSmartRefreshHeader(context!!))
        requireBinding().refreshLayout.setEnableHeaderTranslationContent(true)
        // Reruns the page load and closes the spinner after a fixed 500 ms, whatever the load
        // result; binding is read nullably because the view may be gone by then.
        requireBinding().refreshLayout.setOnRefreshListener {
            onLoadFinished()
            requireBinding().refreshLayout.postDelayed(
                {
                    binding?.refreshLayout?.finishRefresh(true)
                }, 500L
            )
        }
        // Allows pull-to-refresh whatever the content's scroll position and never allows
        // load-more.
        requireBinding().refreshLayout.setScrollBoundaryDecider(RefreshOnlyScrollDecider())
    }

    private fun loadPageCards() {
        // The category id depends only on orientation.
        if (LandModeHelper.isLandscapeMode()) {
            rightsService.setCategoryId("3ad7ac1aaf2549cf923b7e8f95951b21")
        } else {
            rightsService.setCategoryId("6ad7ac1aaf2549cf923b7e8f95951b75")
        }
        // On success, an empty result shows the empty state and reports a failure. Otherwise only
        // the first page of the first item is used, and nothing is shown if that page or its age
        // group is missing.
        rightsService.subscribe({
            showLoading2()
            if (it.isNullOrEmpty()) {
                showEmpty()
                YouShuPageAnalyticHelper.notifyLoadingDataYou(
                    false, "知识页面",
                    Throwable("loadPageCards 数据为空")
                )
            } else {
                val pageCard = it.getOrNull(0)?.getPages()?.let { p ->
                    p.getOrNull(0)
                }
                val ageGroup =
                    it.getOrNull(0)?.getAgeGroupId()
                if (pageCard != null && ageGroup != null) {
                    this.pageCard = pageCard
                    loadBookInfo()
                    showRecommendFragment(pageCard, ageGroup)
                }
            }
        }, { t ->
            t.printStackTrace()
            showEmpty()
            YouShuPageAnalyticHelper.notifyLoadingDataYou(false, "知识页面", t)
        })
    }

    /**
     * Path for a page card passed as an argument, which comes with the age group from the
     * arguments.
     */
    private fun loadFromCards() {
        showLoading2()
        loadBookInfo()
        pageCard?.let {
            showRecommendFragment(it, ageGroupId)
        }
    }

    private fun loadBookInfo() {
        // The view model keeps the result as bookInfo, which refreshListData and
        // onPlayingTrackChanged read later.
        viewModel.fetchBookInfo {
            bindBookInfo(it)
        }
    }

    /**
     * Uses the cover URL for both image fields and 0 for the last field.
     */
    fun createBookCard(track: ConcreteTrack): KnowledgeBookCardBean =
        KnowledgeBookCardBean(
            track.albumId, track.albumTitle, track.coverUrl, track.coverUrl, track.title, track.trackId, 0
        )

    /**
     * Example: for [A, B, C] with C playing, the list becomes [C, A, B]; with D playing it becomes
     * [D, A, B, C]; with A playing it is left alone. Edits happen in place, and on a subList view
     * they also change the backing list.
     */
    private fun moveCurrentAlbumToTop(historyList: MutableList<KnowledgeBookCardBean>) {
        val track = playerHandle?.currentMedia as? ConcreteTrack ?: return
        if (!track.isKnowledgeAlbum2()) return
        val index =
            historyList.indexOfFirst { it.getAlbumId() == track.albumId }
        if (index < 0) {
            historyList.add(0, createBookCard(track))
            return
        }
        if (index > 0) {
            historyList.add(0, historyList.removeAt(index))
            return
        }
    }

    /**
     * Only rebuilds once book info and the player handle exist and the new media is a knowledge
     * album track.
     */
    private fun onPlayingTrackChanged() {
        viewModel.bookInfo ?: return
        playerHandle ?: return
        val track = playerHandle?.currentMedia as? ConcreteTrack ?: return
        if (!track.isKnowledgeAlbum2()) return
        refreshListData()
    }

    /**
     * Builds the adapter rows: one view-type-0 card first, then view-type-1 book cards. Logged-in
     * users get the server history. Guests get local play records, falling back to the server
     * history when those are null or empty.
     */
    private fun refreshListData() {
        val bookInfo = viewModel.bookInfo
        val data = mutableListOf<ItemWrapper>()
        data.add(
            ItemWrapper(
                0, KnowledgeVipCardBean(bookInfo?.weeklyListenCopywriting ?: "")
            )
        )
        val userDataService: UserDataService =
            getUserDataService(childrenService.getSelectedChild())
        val historyList = if (childrenService.hasLogin()) {
            bookInfo?.listenHistory
        } else {
            buildListenHistory(userDataService.getPlayRecords())?.takeIf {
                it.isNotEmpty()
            } ?: bookInfo?.listenHistory
        }?.takeIf {
            it.isNotEmpty()
        }
        // Caps the history at 10 entries before the current album may be inserted. Example: 15
        // entries give the first 10, plus 1 if the playing album is not among them.
        historyList?.let {
            (if (historyList.size > 10) {
                historyList.subList(0, 10)
            } else {
                historyList
            })
        }?.let {
            moveCurrentAlbumToTop(it)
            it.forEach {
                data.add(
                    ItemWrapper(
                        1, it
                    )
                )
            }
        }
        listAdapter?.setList(data)
    }

    /**
     * Returns null only for null input. Otherwise it returns a possibly empty mutable list.
     */
    private fun buildListenHistory(localPlayRecords: List<PlayRecord>?): MutableList<KnowledgeBookCardBean>? {
        if (localPlayRecords == null) return null
        // Only the first 100 local records are looked at
        var count = 0
        // The counter rises for every record seen, not only for kept ones. Example: 150 records
        // with 30 knowledge albums among the first 100 yield 30 cards.
        val localRecords = localPlayRecords.filter {
            if (count < 100) {
                count++
                return@filter it.isKnowledgeAlbum
            } else {
                return@filter false
            }
        }.map {
            KnowledgeBookCardBean.from(it)
        }.toMutableList()
        LogUtil.d(TAG, "buildListenHistory local size = ${localRecords.size}")
        return localRecords
    }

    /**
     * With null info, the error subtitle shows and the list hides only when the rights jump link
     * is blank. With info, the list is shown, the adapter gets the page card and the rows are
     * rebuilt.
     */
    private fun bindBookInfo(bookInfo: KnowledgeBookInfo?) {
        binding ?: return
        if (isDetached) return
        if (bookInfo == null) {
            requireBinding().includedBar.subTitleView.text = getString(R.string.xkid_error_knowledge)
            val jumpLink = CustomerRightsManager.getJumpLink(false, 18)
            if (jumpLink.isNullOrBlank()) {
                requireBinding().includedBar.recyclerView.visibility = View.GONE
            }
        } else {
            if (bookInfo.subTitle.isNullOrBlank()) {
                requireBinding().includedBar.subTitleView.text = getString(R.string.xkid_error_knowledge)
            } else {
                updateSubTitle(bookInfo)
            }
            requireBinding().includedBar.recyclerView.visibility = View.VISIBLE
            listAdapter?.pageCard = pageCard
            refreshListData()
        }
    }

    /**
     * Runs once during setup and again whenever any of the three observed store values changes;
     * the result also decides the branch taken in updateStatusColor.
     */
    private fun updateThemeColors() {
        useLightTheme = ThemeManager.isLightTheme()
        if (useLightTheme) {
            requireBinding().coverImage.setImageResource(R.color.white)
            requireBinding().shadowView.setBackgroundColor(Color.WHITE)
        } else {
            requireBinding().coverImage.setImageResource(2131231161)
            requireBinding().shadowView.setBackgroundColor(
                ResUtils.getColor(2131099965)
            )
        }
    }

    /**
     * Blends from transparent to white at alpha 1 for the bar background, and from transparent to
     * the resource colour for the banner tint, which also fades with the same alpha.
     */
    private fun applyHeaderAlpha(alpha: Float) {
        val appBarColor = argbEvaluator.evaluate(alpha, 0x0, Color.WHITE) as Int
        requireBinding().contentLayout.setBackgroundColor(appBarColor)
        val buttonColor =
            argbEvaluator.evaluate(alpha, 0x0, ResUtils.getColor(2131099915)) as Int
        requireBinding().banner.setColorFilter(buttonColor)
        requireBinding().banner.alpha = alpha
        if (alpha >= 1F) {
            requireBinding().bottomFrame.setBackgroundResource(R.color.white)
        } else {
            requireBinding().bottomFrame.setBackgroundResource(R.drawable.xkid_shape_rect_top_radius_white)
        }
    }

    /**
     * The cached value is only updated when a window exists, so a call made without an activity is
     * retried on the next change.
     */
    private fun setLightStatusBar(isLightStatusBar: Boolean) {
        if (lightStatusBar == isLightStatusBar) {
            return
        }
        activity?.window?.let {
            WindowInsetsControllerCompat(it, it.decorView).isAppearanceLightStatusBars =
                isLightStatusBar
            lightStatusBar = isLightStatusBar
        }

    }

    /**
     * Rebuilds the history when playback switches media, unless the view is gone.
     */
    private val playerStateListener = object : PlayerStateListener() {
        override fun onMediaChanged(curMedia: Media<*>?) {
            super.onMediaChanged(curMedia)
            binding ?: return
            onPlayingTrackChanged()
        }
    }

    /**
     * Splits on "##"; three or more parts, as in "a##b##c", become styled three-segment text,
     * while fewer parts show the raw subtitle. Without "##", the label keeps its current text.
     */
    private fun updateSubTitle(bookInfo: KnowledgeBookInfo) {
        binding ?: return
        if (isDetached) return
        if (bookInfo.subTitle?.contains("##") == true) {
            val subTitleCold = bookInfo.subTitle?.split("##")
            if (!subTitleCold.isNullOrEmpty()) {
                requireBinding().includedBar.subTitleView.text =
                    if (subTitleCold.size >= 3) {
                        SpanTextFactory.threeSegmentText(subTitleCold)
                    } else {
                        bookInfo.subTitle
                    }
            }
        }
    }

    /**
     * Lets the refresh layout refresh from any scroll position and never load more.
     */
    private class RefreshOnlyScrollDecider : ScrollBoundaryDecider {
        override fun canLoadMore(content: View?): Boolean = false

        override fun canRefresh(content: View?): Boolean = true

    }

    /**
     * Does nothing while the tab is hidden. In page-card mode with the light theme, it posts
     * white-to-transparent only when the current start colour differs.
     */
    private fun updateStatusColor(alpha: Float) {
        if (!userVisibleHint) {
            return
        }
        if (pageCard != null && useLightTheme) {
            val startColor = PlayStoreAccessor.homeColorConfig.value?.startColor
            if (startColor == null || startColor != Color.WHITE) {
                PlayStoreAccessor.homeColorConfig.postValue(HomeColorConfig(Color.WHITE, Color.TRANSPARENT))
            }
            return
        }

        // Otherwise alpha 1 posts white-to-transparent, and a lower alpha blends each fixed colour
        // toward transparent. Example: alpha 0.5 posts colours halfway to transparent.
        if (alpha >= 1F) {
            PlayStoreAccessor.homeColorConfig.postValue(HomeColorConfig(Color.WHITE, Color.TRANSPARENT))
        } else {
            val startColor =
                argbEvaluator.evaluate(1F * alpha, Color.parseColor("#78482D"), Color.TRANSPARENT) as Int
            val endColor =
                argbEvaluator.evaluate(1F * alpha, Color.parseColor("#956144"), Color.TRANSPARENT) as Int
            PlayStoreAccessor.homeColorConfig.postValue(HomeColorConfig(startColor, endColor))
        }
    }

    /**
     * Any account change reruns the page load.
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
     * Switching the selected child also reruns the page load.
     */
    private val childrenListener = ChildrenListener {
        onLoadFinished()
    }
}
