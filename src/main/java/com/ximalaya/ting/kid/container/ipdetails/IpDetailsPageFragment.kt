/*
 * Shows the detail page for one IP, loaded by ID: a header, a list of albums and related IPs, a
 * collect button and an animated picture entry. Loading runs from onLoadFinished to loadFullData,
 * which fetches the main info and then the extended info. Whether the second fetch succeeds or
 * fails, bindFullContent runs with the main info. That fills the header, rebuilds the whole list
 * and wires the picture entry. Pulling to refresh, tapping the empty view, an account change and a
 * finished collect or uncollect all reload through the same path. Paging uses the adapter's
 * loadMoreModule, and every visible element and click is reported through IpDetailTracker with the
 * shared IDs kept in the view model.
 */
package com.ximalaya.ting.kid.container.ipdetails

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider
import com.ximalaya.ting.android.framework.handler.HandlerManager
import com.ximalaya.ting.android.framework.util.Blur
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.MainActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.dubbing.IpCollectionPageFragment
import com.ximalaya.ting.kid.data.web.AccountManager
import com.ximalaya.ting.kid.domain.model.album.AlbumRecommendBean
import com.ximalaya.ting.kid.domain.model.ip.IPRecommendInfo
import com.ximalaya.ting.kid.domain.model.ip.IpDetailBobo
import com.ximalaya.ting.kid.domain.model.ip.IpRecommendAlbumInfo
import com.ximalaya.ting.kid.domain.model.ip.IpWallComponentDataBean
import com.ximalaya.ting.kid.domain.model.ip.QueryContentInfo
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.util.GetMainColorUtil
import com.ximalaya.ting.kid.widget.KidSmartRefreshHeader
import app.binding.AlbumDetailBinding4
import app.binding.ConstraintRootBinding
import app.image.ImageLoadListener
import app.core.ImageUrlResizer
import app.recycler.item.ItemWrapper
import app.navigation.Navigator
import app.navigation.SchemeRouter
import app.navigation.UrlUtils
import app.trace2.IpDetailTracker
import app.util4.BitmapHelper
import app.util4.ImageUtil
import app.util4.LogUtil
import app.util4.isDoubleClick

/**
 * Listens for account changes so a login or logout reloads the page and the collect state is
 * rebound for the new user.
 */
class IpDetailsPageFragment : UpstairsFragment(), AccountListener {

    /**
     * The view model holds ipId, ipTitle, keyword, ipIdText, extendInfo and contentInfo. The
     * tracker calls below read all of them, so reports sent before bindHeader runs carry a null
     * keyword and null ipIdText.
     */
    private val viewModel by viewModels<IpDetailsViewModel>()
    /**
     * Null before onViewCreated and after onDestroyView. Async callbacks go through binding?. or
     * check for null first, so a response that arrives after the view is gone does nothing.
     */
    private var binding: AlbumDetailBinding4? = null
    /**
     * One evaluator is reused on every app bar offset change, so scrolling does not allocate a new
     * one each frame.
     */
    private val argbEvaluator = ArgbEvaluator()
    private var contentAdapter: KidContentListAdapter? = null
    /**
     * Read from the "source" extra and passed unchanged into every tracker report.
     */
    private var source: String? = null
    private var defaultTitle: String? = null

    companion object Launcher {

        private const val TAG = "IpDetailsPageFragment"

        /**
         * Opens the page through the host activity's fragment-intent mechanism. The extra keys
         * here must match the ones onCreate reads back.
         */
        fun start(
            from: KidActivity?,
            id: Long,
            source: String?,
            originalSource: String?
        ) {
            // Without a host activity there is nothing to start from, so the call is silently
            // ignored.
            if (from == null) {
                return
            }
            val intent = Intent(from, IpDetailsPageFragment::class.java)
            intent.putExtra("arg_content_id", id)
            // The originalSource value is what onCreate stores as viewModel.ipTitle. It is later
            // appended to related-IP jump URLs and sent with each report.
            intent.putExtra("arg_original_source", originalSource)
            intent.putExtra("source", source)
            from.startIntentForResult(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments is null, ipId stays null. If the key is missing, Bundle.getLong gives 0.
        viewModel.ipId = arguments?.getLong("arg_content_id")
        viewModel.ipTitle = arguments?.getString("arg_original_source")
        source = arguments?.getString("source")
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.album_detail_4
    }

    /**
     * Animators are kept in the views' tags by startPulseAnimation. They repeat forever, so they
     * are cancelled here before the views are released.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding?.avatarImage?.let { image ->
            (image.tag as? ObjectAnimator)?.cancel()
        }
        binding?.loadingAnimation?.let { image ->
            (image.tag as? ObjectAnimator)?.cancel()
        }
        // Pairs with the register call in onViewCreated, so account events after the view is gone
        // cannot trigger a reload.
        accountService.unregisterAccountListener(this)
        binding = null
    }

    /**
     * Both account callbacks reload the whole page, not just the collect state.
     */
    override fun onAccountChanged() {
        onLoadFinished()
    }

    override fun onAccountStateChanged() {
        onLoadFinished()
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is built on the layout_error child of the content view, not on the root view
        // itself.
        binding = AlbumDetailBinding4.bind(view.findViewById(R.id.layout_error))
        accountService.registerAccountListener(this)
        initViews()
        bindListeners()
    }

    /**
     * Both the list adapter and the app bar listener are wired here. They must exist before
     * bindListeners attaches item and load-more callbacks to contentAdapter.
     */
    private fun initViews() {
        setupRefreshLayout()
        contentAdapter = KidContentListAdapter(ArrayList())
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = contentAdapter
        }
        if (!defaultTitle.isNullOrBlank()) {
            binding?.playText?.text = defaultTitle
        }
        binding?.backgroundImage?.setOnClickListener { sendKeyBackEvent() }
        // The "see more" row (item type 4) loads the recommend list in replace mode (isFirstLoad =
        // false). That rebuilds the list without the row.
        contentAdapter?.setOnMoreClickListener {
            loadRecommendAlbum(false)
            IpDetailTracker.reportIpAlbumClick(
                viewModel.ipIdText,
                0,
                "",
                viewModel.ipId,
                viewModel.keyword,
                source,
                false,
                "查看更多",
                null,
                viewModel.ipTitle
            )
        }

        // Fades the title bar in as the header scrolls away. The fade threshold is footerLayout
        // height minus toolbar height minus headerDivider height.
        binding?.appBar?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val toolbarHeight =
                (binding?.footerLayout?.height ?: 0) - (binding?.toolbar?.height ?: 0)
            val headerDivider = toolbarHeight - (binding?.headerDivider?.height ?: 0)

            // Once scrolled past the threshold the bar is fully opaque.
            if (Math.abs(verticalOffset) > headerDivider)
                updateTitleBarAlpha(1f)
            else {
                // This works out to abs(offset) / threshold. Only the second half of the range is
                // used: with a threshold of 200 and an offset of -150, abs is 0.75 and alpha is
                // (0.75 - 0.5) / 0.5 = 0.5. With an offset of -80, abs is 0.4 and alpha stays 0.
                val abs = 1 - headerDivider.minus(Math.abs(verticalOffset)).times(1f) / headerDivider
                updateTitleBarAlpha(
                    if (abs >= 0.5f) {
                        abs.minus(0.5f).div(0.5f)
                    } else 0f)
            }
        })
    }

    /**
     * Alpha 0 leaves the bar fully transparent (color 0). Alpha 1 gives a white background and the
     * transparent_50 tint on backgroundImage, with in-between values blended per channel by the
     * evaluator.
     */
    private fun updateTitleBarAlpha(alpha: Float) {
        val colorWhite = ContextCompat.getColor(
            TingApplication.getAppContext(),
            com.dortevio.ta_yxp_ac_sdk.R.color.white
        )
        binding?.bottomLayout?.setBackgroundColor(
            argbEvaluator.evaluate(alpha, 0, colorWhite) as Int
        )
        val color = ContextCompat.getColor(TingApplication.getAppContext(), R.color.transparent_50)
        binding?.backgroundImage?.setColorFilter(
            argbEvaluator.evaluate(
                alpha,
                0,
                color
            ) as Int
        )

        // The title text appears once the bar is at least half opaque, which is three quarters of
        // the way to the threshold.
        binding?.playText?.visibility = if (alpha >= 0.5) View.VISIBLE else View.GONE
    }

    private fun bindListeners() {
        contentAdapter?.setOnItemContentClickListener(object : KidContentListAdapter.OnItemContentClickListener {
            // Runs as each row is bound, so show reports fire every time a row is bound again, not
            // once per page view.
            override fun onItemBind(data: ItemWrapper) {
                val bean = data?.data
                if (bean is AlbumRecommendBean) {
                    IpDetailTracker.reportIpAlbumShow(
                        viewModel.ipIdText,
                        bean.albumId,
                        bean.title,
                        viewModel.ipId,
                        viewModel.keyword,
                        source,
                        bean.isRecommend,
                        null,
                        bean.hasAlbumNew,
                        viewModel.ipTitle
                    )
                }
                if (bean is IpWallComponentDataBean) {
                    IpDetailTracker.reportRelatedIpShow(
                        viewModel.ipIdText,
                        viewModel.ipId,
                        bean.contentName,
                        source,
                        viewModel.keyword,
                        "" + bean.ipId,
                        viewModel.ipTitle
                    )
                }
            }

            override fun onItemClick(item: View, data: ItemWrapper) {
                // Repeated taps are dropped whenever OneClickHelper rejects the click for the
                // fragment's view.
                if (!OneClickHelper.getInstance().onClick(this@IpDetailsPageFragment.view)) {
                    return
                }
                val bean = data?.data
                if (bean is AlbumRecommendBean) {
                    // A negative album ID is treated as a non-playable row. A null ID is treated
                    // as 0 and does play.
                    if ((bean.albumId ?: 0L) < 0L) return
                    // Playback and its click report happen only when the host is a KidActivity. In
                    // any other host the album tap does nothing.
                    if (mBaseActivity is KidActivity) {
                        Navigator.playAlbumDefault(bean.albumId ?: 0L)
                        IpDetailTracker.reportIpAlbumClick(
                            viewModel.ipIdText,
                            bean.albumId,
                            bean.title,
                            viewModel.ipId,
                            viewModel.keyword,
                            source,
                            bean.isRecommend,
                            null,
                            bean.hasAlbumNew,
                            viewModel.ipTitle
                        )
                        return
                    }
                }

                if (bean is IpWallComponentDataBean) {
                    // The related-IP jump opens only inside MainActivity, but the click is
                    // reported in every host.
                    if (mBaseActivity is MainActivity) {
                        val url =
                            UrlUtils.appendParamIfValid(
                                bean.jumpScheme,
                                "originalSource",
                                viewModel.ipTitle
                            )
                        SchemeRouter.handleUrl(mBaseActivity, url)
                    }

                    IpDetailTracker.reportRelatedIpClick(
                        viewModel.ipIdText,
                        viewModel.ipId,
                        bean.contentName,
                        source,
                        bean.contentName,
                        "" + bean.ipId,
                        viewModel.ipTitle
                    )
                }
            }
        })
        // Paging appends feed albums below the existing rows (isFirstLoad = true).
        contentAdapter?.loadMoreModule?.setOnLoadMoreListener {
            loadRecommendAlbum(true)
        }
        binding?.emptyView?.setOnClickListener {
            onLoadFinished()
        }

        // Closes the collect-feature guide bubble early and reports that it was dismissed.
        binding?.playIcon?.setOnClickListener {
            binding?.contentLayout?.visibility = View.GONE
            trackCollectEvent(false, "收藏新功能引导-退出")
        }

        // The banner click is reported right away, but its link opens only after runWhenLoggedIn
        // lets it through. The link opens on the top activity.
        contentAdapter?.onBannerClick = {
            IpDetailTracker.reportChildIpQuestionClick(
                it.ipRelateQuestion,
                viewModel.ipId?.toString(),
                viewModel.keyword,
                viewModel.ipIdText
            )
            runWhenLoggedIn {
                SchemeRouter.handleUrl(TingApplication.getInstance().getTopActivity(), it.jumpUrl)
            }
        }
    }

    /**
     * Runs the two requests in order: the extended info (banner, picture entry, dubbing "new"
     * flag) is fetched only after the main info succeeds. If the main query fails, the list is
     * replaced by the empty view.
     */
    private fun loadFullData() {
        viewModel.queryIpDetailsInfo({ info ->
            viewModel.queryIpDetailExtendInfo({
                bindFullContent(info)
            }, {
                bindFullContent(info)
            })
        }, {
            showLoading2()
            finishLoadMore(false)
        })
    }

    /**
     * Binding the list before handleBoboData keeps the header and rows in place even if the
     * picture entry fails. Each successful load sends one page-show report.
     */
    private fun bindFullContent(info: QueryContentInfo) {
        showLoading2()
        bindSimilarContent(info)
        val bobo = viewModel.extendInfo?.ipDetailBoboDto
        if (bobo != null) {
            handleBoboData(bobo)
        }
        val id= viewModel.ipId
        val name = info.secPageHeadDto?.title
        IpDetailTracker.reportIpPageShow(
            id,
            name,
            source,
            viewModel.ipTitle
        )
    }

    /**
     * Fills the header from secPageHeadDto and caches the title and IP ID in the view model for
     * later reports. A missing head object leaves only the fallback title set.
     */
    private fun bindHeader(info: QueryContentInfo) {
        val headInfo = info.secPageHeadDto
        if (headInfo != null) {
            viewModel.keyword = headInfo.title
            viewModel.ipIdText = headInfo.ipId.toString()
            binding?.headerTitleText?.text = headInfo.title ?: defaultTitle
            viewModel.keyword = headInfo.title
            binding?.subtitleText?.text = headInfo.subTitle
            // The name reads inverted: true means the subtitle is blank. In that case both the
            // subtitle and its divider are hidden.
            val isShowSub = headInfo.subTitle.isNullOrBlank()
            binding?.subtitleText?.visibility = if (isShowSub) View.GONE else View.VISIBLE
            binding?.footerDivider?.visibility = if (isShowSub) View.GONE else View.VISIBLE
            ImageUtil.loadImageWithContext(
                TingApplication.getAppContext(),
                object : ImageLoadListener {
                    override fun onLoadSuccess(resource: Drawable) {
                        binding?.closeIcon?.setImageDrawable(resource)
                    }
                },
                ImageUrlResizer.resizeThumb(headInfo.ipUrl)
            )
            binding?.avatarImage?.setOnClickListener {
            }
            // Without a header cover, the first recommended album's cover is blurred and used
            // instead. If there are no recommended albums, backIcon keeps whatever it already
            // shows.
            if (info.secPageHeadDto?.coverPath.isNullOrBlank()) {
                info.recommendAlbumList?.let {
                    it.getOrNull(0)?.let { album ->
                        loadAlbumCover(album)
                    }
                }
            } else {
                binding?.backIcon?.let {
                    ImageUtil.loadImage(
                        it,
                        ImageUrlResizer.resizeFull(headInfo.coverPath),
                        R.drawable.feed_default_album_cover
                    )
                }
            }
            // subscribeState 1 means already collected. The label and the reported button name
            // follow that state.
            if (headInfo.subscribeState == 1) {
                binding?.shareIcon?.visibility = View.GONE
                binding?.shareText?.text = "已收藏"
                trackCollectStateEvent(true, "取消收藏")
            } else {
                binding?.shareIcon?.visibility = View.VISIBLE
                binding?.shareText?.text = "收藏"
                trackCollectStateEvent(true, "收藏")
            }
            // The collect guide bubble shows once, as decided by the view model's stored flag, and
            // hides itself after 5000 ms. The flag is set as soon as it is shown, so a reload will
            // not show it again.
            if (!IpDetailsViewModel.isIpCollectTipsShown()) {
                binding?.contentLayout?.visibility =View.VISIBLE
                binding?.contentLayout?.postDelayed({
                    binding?.contentLayout?.visibility = View.GONE
                }, 5000)
                IpDetailsViewModel.markIpCollectTipsShown()
                trackCollectEvent(true, toastContent = "收藏新功能引导")
            } else {
                binding?.contentLayout?.visibility = View.GONE
            }

            binding?.headerLayout?.setOnClickListener {
                if (isDoubleClick()) {
                    return@setOnClickListener
                }
                // subscribeState is read from the head object captured by this bind. The view gets
                // fresh state because each collect or uncollect reloads and rebinds this listener.
                val subscribeState = headInfo.subscribeState
                trackCollectStateEvent(false, if (subscribeState == 1) "取消收藏" else "收藏")
                toggleCollect(headInfo.ipId, subscribeState)
            }

            // The dubbing entry shows only when ipEntryModel.hasEntry is true. searchDivider acts
            // as its "new" marker: visible only when ipDubbingHasNew is true, and hidden after the
            // entry is tapped.
            if (info.ipEntryModel?.hasEntry == true) {
                binding?.controlLayout?.visibility = View.VISIBLE
                binding?.controlLayout?.setOnClickListener {
                    trackCollectStateEvent(false, "配音秀", viewModel.extendInfo?.ipDubbingHasNew)
                    // The host is cast to KidActivity without a check, so this entry assumes the
                    // page runs inside one.
                    IpCollectionPageFragment.start(
                        mBaseActivity as KidActivity,
                        headInfo.ipId.toLong(),
                        true
                    )
                    binding?.searchDivider?.visibility = View.GONE
                }
                val ipDubbingHasNew = viewModel.extendInfo?.ipDubbingHasNew
                binding?.searchDivider?.visibility =
                    if (ipDubbingHasNew != null && ipDubbingHasNew) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                trackCollectStateEvent(true, "配音秀", viewModel.extendInfo?.ipDubbingHasNew)
            } else {
                binding?.controlLayout?.visibility = View.GONE
            }

        } else {
            binding?.headerTitleText?.text = defaultTitle
        }
    }

    /**
     * Shows the picture entry either as an animation loaded from picUrl (json == true) or as a
     * still image in avatarImage. Each shown view taps through to xxmJumpUrl after the login check
     * and bobs with the pulse animation. Any exception is caught so a bad entry cannot break the
     * rest of the page.
     */
    private fun handleBoboData(data: IpDetailBobo) {
        LogUtil.logDebug(
            TAG,
            "handleBoboData: ${data.picUrl} json:${data.json} xmJumpUrl:${data.xxmJumpUrl}"
        )
        try {
            if (data.json == true) {

                binding?.loadingAnimation?.visibility = View.VISIBLE
                binding?.avatarImage?.visibility = View.GONE
                // Animation load failures go to this listener and only get logged, leaving the
                // view blank instead of crashing.
                binding?.loadingAnimation?.setFailureListener { throwable ->
                    throwable.printStackTrace()
                    LogUtil.logDebug(TAG, "setFailureListener ")
                }
                binding?.loadingAnimation?.setAnimationFromUrl(data.picUrl)
                binding?.loadingAnimation?.playAnimation()
                binding?.loadingAnimation?.setOnClickListener {
                    trackCollectStateEvent(false, "图片入口", toastContent = data.name)
                    runWhenLoggedIn {
                        SchemeRouter.openUrl(mBaseActivity as KidActivity, data.xxmJumpUrl)
                    }
                }

                binding?.loadingAnimation?.let {
                    startPulseAnimation(it)
                }
            } else {
                binding?.loadingAnimation?.visibility = View.GONE
                binding?.avatarImage?.let {
                    it.visibility = View.VISIBLE
                    ImageUtil.loadImage(it, data.picUrl)
                    it.setOnClickListener {
                        trackCollectStateEvent(false, "图片入口", toastContent = data.name)
                        runWhenLoggedIn {
                            SchemeRouter.openUrl(mBaseActivity as KidActivity, data.xxmJumpUrl)
                        }
                    }
                    startPulseAnimation(it)
                }
            }
            trackCollectStateEvent(true, "图片入口", toastContent = data.name)

        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Moves the view up 16 px and back over 1800 ms, over and over. The animator is stored in the
     * view's tag so the next call and onDestroyView can cancel it.
     */
    private fun startPulseAnimation(view: View) {
        val pulseAnimator = ObjectAnimator.ofFloat(
            view,
            "translationY",
            0f, -16f, 0f
        ).apply {
            duration = 1800
            repeatCount = ObjectAnimator.INFINITE // 无限循环
            repeatMode = ObjectAnimator.RESTART
            interpolator = LinearInterpolator() // 线性插值
        }
        (view.tag as? ObjectAnimator)?.cancel()
        pulseAnimator.start()

        view.tag = pulseAnimator
    }

    /**
     * Used only after the main query succeeds, so clearing the pending load-more state here is
     * safe. Paging stays on until info.similarLast says the similar list is finished.
     */
    private fun bindSimilarContent(info: QueryContentInfo) {
        if (binding == null) {
            return
        }
        contentAdapter?.loadMoreModule?.loadMoreComplete()
        bindHeader(info)
        buildContentItems(info, null)
        if (info.similarLast) {
            contentAdapter?.loadMoreModule?.isEnableLoadMore = false
            addEmptyFooter()
        } else {
            contentAdapter?.loadMoreModule?.isEnableLoadMore = true
        }
    }

    /**
     * Ends paging for good. On failure the list is swapped for the empty view, whose tap reloads.
     * On success only the end footer is added.
     */
    private fun finishLoadMore(success: Boolean) {
        if (binding == null) {
            return
        }
        contentAdapter?.loadMoreModule?.loadMoreComplete()
        contentAdapter?.loadMoreModule?.isEnableLoadMore = false

        if (!success) {
            binding?.emptyView?.visibility = View.VISIBLE
            binding?.recyclerView?.visibility = View.GONE
        } else {
            addEmptyFooter()
        }
    }

    /**
     * isFirstLoad = true appends feed pages. A feed failure is handled like reaching the end, not
     * like an error. isFirstLoad = false re-queries the recommend list and rebuilds every row from
     * it.
     */
    private fun loadRecommendAlbum(isFirstLoad: Boolean) {
        if (isFirstLoad) {
            viewModel.loadFeedData(
                { info ->
                    appendRecommendAlbums(info)
                },
                { _, _ ->
                    finishLoadMore(true)
                }
            )
        } else {
            viewModel.queryRecommendAlbum(::onRecommendAlbumsLoaded) {
                // On failure the list is rebuilt with null data. That restores the original
                // recommend rows and the "see more" row.
                onRecommendAlbumsLoaded(null)
            }
        }
    }

    /**
     * Appends one page of feed albums, each marked as recommended (type 1 rows). A null page or a
     * null last flag counts as the end, so paging is disabled and the footer is added.
     */
    private fun appendRecommendAlbums(data: IpRecommendAlbumInfo?) {
        if (binding == null) {
            return
        }
        contentAdapter?.loadMoreModule?.loadMoreComplete()
        val items = ArrayList<ItemWrapper>()
        data?.albums?.let {
            if (it.isNotEmpty()) {
                for (album: AlbumRecommendBean in it) {
                    album.isRecommend = true
                    items.add(ItemWrapper(album, 1))
                }
            }
        }
        contentAdapter?.addData(items)
        if (data?.last == false) {
            contentAdapter?.loadMoreModule?.isEnableLoadMore = true
        } else {
            contentAdapter?.loadMoreModule?.isEnableLoadMore = false
            addEmptyFooter()
        }
    }

    /**
     * Adds the end footer only if none exists yet. Every end-of-list path can call this without
     * stacking footers.
     */
    private fun addEmptyFooter() {
        if ((contentAdapter?.footerLayoutCount ?: 0) <= 0) {
            contentAdapter?.let {
                val footer = ConstraintRootBinding.inflate(layoutInflater)
                it.addFooterView(footer.root)
            }
        }
    }

    /**
     * Rows are built in a fixed order: banner, IP wall title and wall, recommend title and albums,
     * the optional "see more" row, then the similar title and albums. setList replaces the whole
     * list, so any appended feed pages are dropped.
     */
    private fun buildContentItems(info: QueryContentInfo, data: IpRecommendAlbumInfo?) {
        // 条目类型: 1 专辑, 2 标题, 3 IP墙, 4 查看更多, 5 横幅
        val items = ArrayList<ItemWrapper>()
        viewModel.extendInfo?.bannerConfigDto?.let { bannerConfig ->
            items.add(
                ItemWrapper(
                    bannerConfig,
                    5
                )
            )
            IpDetailTracker.reportChildIpQuestionShow(
                bannerConfig.ipRelateQuestion,
                viewModel.ipId?.toString(),
                viewModel.keyword,
                viewModel.ipIdText
            )
        }
        if (!info.ipWallConfigItemList.isNullOrEmpty()) {
            items.add(ItemWrapper(info.ipWallTitle, 2))
            items.add(
                ItemWrapper(
                    IPRecommendInfo(info.ipWallConfigItemList?.toMutableList(), info.ipWallTitle),
                    3
                )
            )
        }
        // With data from the "see more" query, its albums replace the head recommend list. No "see
        // more" row is added, so that query runs at most once per build.
        if (data != null) {
            if (!data.albums.isNullOrEmpty()) {
                items.add(ItemWrapper(info.recommendAlbumTitle, 2))
            }
            data.albums?.let { albums ->
                for (item in albums) {
                    items.add(ItemWrapper(item, 1))
                }
            }
        } else {
            if (!info.recommendAlbumList.isNullOrEmpty()) {
                items.add(ItemWrapper(info.recommendAlbumTitle, 2))
                for (item in info.recommendAlbumList!!) {
                    items.add(ItemWrapper(item, 1))
                }
            }
            // The "see more" row appears only while the head data says more recommended albums
            // exist. Its show report fires when the row is built.
            if (!info.recommendLast) {

                items.add(ItemWrapper(null, 4))
                IpDetailTracker.reportIpAlbumShow(
                    viewModel.ipIdText,
                    0,
                    "",
                    viewModel.ipId,
                    viewModel.keyword,
                    source,
                    false,
                    "查看更多",
                    null,
                    viewModel.ipTitle
                )
            }
        }
        if (!info.similarAlbumList.isNullOrEmpty()) {
            items.add(ItemWrapper(info.similarAlbumTitle, 2))
            for (item in info.similarAlbumList!!) {
                item.isRecommend = true
                items.add((ItemWrapper(item, 1)))
            }
        }
        // With no rows at all, the empty view replaces the list. Its tap runs onLoadFinished
        // again.
        if (items.isEmpty()) {
            binding?.emptyView?.visibility = View.VISIBLE
            binding?.recyclerView?.visibility = View.GONE
        } else {
            binding?.emptyView?.visibility = View.GONE
            binding?.recyclerView?.visibility = View.VISIBLE
            contentAdapter?.setList(items)
        }
    }

    /**
     * Every full reload goes through here, including account changes, the empty view and collect
     * or uncollect results.
     */
    override fun onLoadFinished() {
        super.onLoadFinished()
        loadFullData()
    }

    /**
     * Does nothing until the main info has loaded once into viewModel.contentInfo. Because the
     * rebuild clears paging state, it re-applies the load-more switch from similarLast.
     */
    private fun onRecommendAlbumsLoaded(data: IpRecommendAlbumInfo?) {
        viewModel.contentInfo?.let {
            buildContentItems(it, data)
            contentAdapter?.loadMoreModule?.isEnableLoadMore = !it.similarLast
        }
    }

    /**
     * Uses one image load for two effects. A blur with radius 40 runs on a background task and is
     * posted back to the UI thread for backIcon. The image's dominant color, adjusted by
     * withAlphaHsv with alpha 0.4, becomes the topDivider background.
     */
    private fun loadAlbumCover(albumItem: AlbumRecommendBean) {
        ImageUtil.loadImageWithContext(TingApplication.getAppContext(), object : ImageLoadListener {
                override fun onLoadSuccess(resource: Drawable) {
                    val bitmap = BitmapHelper.drawableToBitmap(resource)
                    MyAsyncTask.execute {
                        val bm = Blur.fastBlur(TingApplication.getAppContext(), bitmap, 40, 0, albumItem.coverPath)

                        HandlerManager.postOnUIThread {
                            if (bm != null) {
                                binding?.backIcon?.setImageBitmap(bm)
                            }
                        }
                    }
                    GetMainColorUtil.extractDominantColor(bitmap,
                        GetMainColorUtil.IColorCallBack { color ->
                            val withAlphaHsv =
                                GetMainColorUtil.withAlphaHsv(color, 0.4f, 55, 44)
                            binding?.topDivider?.setBackgroundColor(withAlphaHsv)
                        })
                }

                override fun onLoadFailed(errorResource: Drawable?) {
                    super.onLoadFailed(errorResource)
                    binding?.backIcon?.setImageDrawable(
                        ContextCompat.getDrawable(
                            TingApplication.getAppContext(),
                            R.drawable.feed_default_album_cover
                        )
                    )
                }
            }, albumItem.coverPath
        )
    }

    /**
     * The refresh layout handles only pull-to-refresh. Its own load-more is turned off because
     * paging belongs to the adapter's loadMoreModule.
     */
    private fun setupRefreshLayout() {
        binding?.refreshLayout?.setEnableLoadMore(false)
        binding?.refreshLayout?.setEnableRefresh(true)
        binding?.refreshLayout?.setRefreshHeader(KidSmartRefreshHeader(requireContext()))
        binding?.refreshLayout?.setEnableHeaderTranslationContent(true)
        binding?.refreshLayout?.setOnRefreshListener {
            //加载最新内容
            loadFullData()
            // The spinner is closed after a fixed 500 ms and reported as a success, no matter when
            // or whether loadFullData completes.
            binding?.refreshLayout?.postDelayed({
                binding?.refreshLayout?.finishRefresh(true) //刷新完成
            }, 500)
        }
        binding?.refreshLayout?.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View): Boolean {
                return true
            }

            override fun canLoadMore(content: View?): Boolean {
                return false
            }
        })
    }

    /**
     * Any collect tap first hides the guide bubble. A user without a logged-in child account is
     * sent to login, and no request is made.
     */
    private fun toggleCollect(ipId: Int, status: Int) {
        binding?.contentLayout?.visibility = View.GONE
        if (!AccountManager.instance.isLoggedInWithChild) {
            //未登录 跳登录
            Navigator.openLoginDefault()
            return
        }
        if (status == 1) {
            cancelCollect(ipId)
        } else {
            collectIp(ipId)
        }
    }

    /**
     * On success the page reloads and shows the first-time tip or a toast. On failure the server
     * message is shown if there is one, otherwise a generic failure toast.
     */
    private fun collectIp(ipId: Int) {
        viewModel.doIpCollect(ipId, {
            collectIpAndShowTip()
        }, {
            if (!it.isNullOrEmpty()) showToastInCenter(it) else showToastInCenter("收藏失败")
        })
    }

    private fun cancelCollect(ipId: Int) {
        viewModel.cancelIpCollect(ipId, {
            onLoadFinished()
            showToastInCenter("已取消收藏")
            trackCollectEvent(true, toastContent = "取消收藏提示")
        }, {
            if (!it.isNullOrEmpty()) showToastInCenter(it) else showToastInCenter("取消收藏失败")
        })
    }

    /**
     * The success dialog appears only the first time, as decided by the view model's stored flag.
     * The dialog's callback value 1 is reported as exit and any other value as acknowledged. Later
     * successes only show a toast.
     */
    private fun collectIpAndShowTip() {
        onLoadFinished()
        if (!IpDetailsViewModel.isIpCollectGuideShown()) {
            KidIpCollectSuccessTipDialog.show(childFragmentManager){
                trackCollectEvent(false, if (it == 1) "首次点击收藏提示-退出" else "首次点击收藏提示-我知道了")
            }
            IpDetailsViewModel.markIpCollectGuideShown()
            trackCollectEvent(true, toastContent = "首次点击收藏提示")
        } else {
            showToastInCenter("收藏成功，可在【首页推荐-童年好伙伴-更多】中查看")
            trackCollectEvent(true, toastContent = "收藏成功提示")
        }
    }

    /**
     * Sends one of two reports for a toast-style prompt: a show report when isShow is true, a
     * click report when it is false. Both carry the shared page IDs.
     */
    private fun trackCollectEvent(
        isShow: Boolean,
        toastName: String? = null,
        toastContent: String? = null
    ) {
        val contentId = viewModel.ipId?.toString()
        if (isShow) {
            IpDetailTracker.reportIpToastShow(
                toastName,
                contentId,
                viewModel.keyword,
                viewModel.ipIdText,
                source,
                toastContent
            )
        } else {
            IpDetailTracker.reportIpToastClick(
                toastName,
                contentId,
                viewModel.keyword,
                viewModel.ipIdText,
                source,
                toastContent
            )
        }
    }

    /**
     * The matching pair for header buttons and the picture entry: a show report when isShow is
     * true, a click report when it is false. isRead carries the dubbing "new" flag where it
     * applies.
     */
    private fun trackCollectStateEvent(
        isShow: Boolean,
        buttonName: String? = null,
        isRead :Boolean? = null,
        toastContent: String? = null
    ) {
        val contentId = viewModel.ipId?.toString()

        if (isShow) {
            IpDetailTracker.reportIpImageShow(
                buttonName,
                contentId,
                viewModel.keyword,
                viewModel.ipIdText,
                source,
                isRead,
                toastContent
            )
        } else {
            IpDetailTracker.reportIpImageClick(
                buttonName,
                contentId,
                viewModel.keyword,
                viewModel.ipIdText,
                source,
                isRead,
                toastContent
            )
        }
    }
}
