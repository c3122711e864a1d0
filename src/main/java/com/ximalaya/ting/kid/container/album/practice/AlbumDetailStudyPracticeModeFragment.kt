/*
 * Builds a practice-mode album detail page: the album id and an optional preloaded detail and AI
 * payload come from the arguments, the view model holds them, and an observer on
 * albumDetailsLiveData drives binding of title, cover, counts and four AI sections. After each
 * album bind, the reading progress is loaded and the read and SVIP buttons are rebuilt from it and
 * from the SVIP entry. Scrolling view f0 fades the title bar and swaps its collapsed views, and
 * the cover's extracted colors start a looping banner tint animation. binding exists only between
 * onCreateView and onDestroyView, so async callbacks check it for null before touching views.
 * Bookshelf state is kept in inBookshelf, in the view model's basic info and on the icon of view
 * q, and is fed by the album data, a shared LiveData and the add or cancel requests.
 */
package com.ximalaya.ting.kid.container.album.practice

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.KidFragment
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.album.AlbumDialog
import com.ximalaya.ting.kid.container.album.practice.adapter.PracticeKnowledgeCardAdapter
import com.ximalaya.ting.kid.container.album.practice.adapter.PracticeQuizCardAdapter
import com.ximalaya.ting.kid.container.album.practice.adapter.PracticeThreeBlockAdapter
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsAiInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsBasicInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsPreLoadInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeHighlight
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeKnowledgeCard
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeReadPageQuizItemBean
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.service.EntryDetailChangeListener
import com.ximalaya.ting.kid.service.SvipCustomerRightsManager
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import com.ximalaya.ting.kid.util.KidGetMainColorUtil
import com.ximalaya.ting.kid.widget.AlbumTagInfo
import binding.AlbumDetailPracticeBinding
import app.navigation.Navigator
import app.navigation.SchemeRouter
import app.request3.UrlProvider
import app.util3.NumberUtils
import app.util3.ViewUtils
import app.util3.WindowUiHelper
import app.util4.BitmapHelper
import app.util4.ClickGuard
import app.util4.ScreenUtils
import app.core.ImageUrlResizer
import fennoren.PlayStoreAccessor
import com.ximalaya.ting.kid.widget.GridSpacingDecoration

class AlbumDetailStudyPracticeModeFragment : UpstairsFragment() {

    /**
     * Set in onCreateView and cleared as the last step of onDestroyView; requireBinding() uses !!
     * on it, so every delayed callback, listener and animator end checks it for null first.
     */
    private var binding: AlbumDetailPracticeBinding? = null
    /**
     * Decides whether a bookshelf tap shows the cancel dialog or sends an add request. Written
     * from the album detail, from the PlayStoreAccessor observer and after a successful add or
     * cancel.
     */
    private var inBookshelf = false
    /**
     * Last label written by refreshReadingButton, reused as the tracked text in onReadClick; it
     * stays null if the button was never refreshed.
     */
    private var readButtonText: String? = null
    /**
     * Kept so onPauseView, onResumeView and onDestroyView can pause, resume and cancel the looping
     * animators; each start replaces the previous reference.
     */
    private var bannerAnimatorSet: AnimatorSet? = null
    private var splashAnimator: ObjectAnimator? = null

    /**
     * When set, back navigation pops this fragment instead of the activity, and its view must hold
     * the backLayout and frontLayout used by flipCards; when null, flipping does nothing.
     */
    var popupFragment: KidFragment? = null

    private val viewModel by viewModels<AlbumPracticeDetailsViewModel>()
    /**
     * Never posted to here; onDestroyView clears every callback and message on it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val argbEvaluator = ArgbEvaluator()
    /**
     * Scroll distance in pixels equal to 210dp; at and past it the title bar is fully colored and
     * switches to its collapsed views.
     */
    private val scrollThreshold = ScreenUtils.instance.dpToPx(210f)

    private var highlightAdapter: PracticeHighlightSegmentAdapter? = null
    private var knowledgeCardAdapter: PracticeKnowledgeCardAdapter? = null
    private var quizCardAdapter: PracticeQuizCardAdapter? = null

    override fun isToolbarEnabled() = false

    override fun isChild() = true

    override fun canEdgeDrag() = false

    override fun onBackPressed() = true

    /**
     * Either account event reloads the album details on the UI thread. Registered in bindListeners
     * and unregistered in onDestroyView.
     */
    private val accountListener = object : AccountListener {
        override fun onAccountChanged() {
            postToUi { onLoadFinished() }
        }

        override fun onAccountStateChanged() {
            postToUi { onLoadFinished() }
        }
    }

    /**
     * Built with the fragment rather than the view, so it outlives view recreation. A click routes
     * the item's iting link through SchemeRouter, then tracks the item's function name.
     */
    private val functionAdapter = PracticeThreeBlockAdapter().apply {
        setOnItemClickListener { _, _, position ->
            this.getItem(position).let {
                SchemeRouter.handleUrl(activity, it.iting)
                PracticeAlbumTracker.trackFunctionalModuleClick(
                    viewModel.getAlbumBasicInfo(),
                    it.functionName
                )
            }
        }
    }

    /**
     * SVIP entry changes rebuild the read and SVIP buttons; refreshReadingButton itself returns
     * when the view is gone.
     */
    private val entryDetailListener = object : EntryDetailChangeListener {
        override fun onChange() {
            refreshReadingButton()
        }
    }

    /**
     * Uses requireBinding(), so it is valid only while the binding exists.
     */
    override fun getCustomContentView() = requireBinding().root

    override fun getContentLayoutRes() = R.layout.album_detail

    override fun useDelayedLoading() = false

    companion object

    fun attachPopupFragment(fragment: KidFragment) {
        popupFragment = fragment
    }

    /**
     * Throws if called before onCreateView or after onDestroyView.
     */
    private fun requireBinding(): AlbumDetailPracticeBinding = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With a preload payload, the id is read from its nested detail (0 when any link is null),
        // and the AI info and detail are stored so the observer can bind without a fetch. Without
        // it, only the id is taken, and Bundle.getLong gives 0 when the key is missing.
        arguments?.getParcelable<PracticeAlbumDetailsPreLoadInfo>("albumInfo")?.let {
            viewModel.albumId = it.albumDetailData?.albumInfoResult?.albumId ?: 0L
            viewModel.albumAiInfo = it.albumAiInfo
            viewModel.albumDetailsLiveData.value = it.albumDetailData
        } ?: run {
            viewModel.albumId = arguments?.getLong("albumId") ?: 0L
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated before calling super so that anything reaching requireBinding() during view
        // creation finds a binding.
        binding = AlbumDetailPracticeBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Teardown mirrors the registrations in bindListeners and the animators. The binding is
        // nulled last, so callbacks arriving afterwards hit their null checks.
        PlayStoreAccessor.getDismissed().removeObservers(viewLifecycleOwner)
        accountService.unregisterAccountListener(accountListener)
        SvipCustomerRightsManager.removeChangeListener(entryDetailListener)
        bannerAnimatorSet?.cancel()
        splashAnimator?.cancel()
        mainHandler.removeCallbacksAndMessages(null)
        binding = null
    }

    override fun onPauseView() {
        super.onPauseView()
        // The looping animators are paused while the view is paused instead of running off screen.
        bannerAnimatorSet?.pause()
        splashAnimator?.pause()
    }

    override fun onResumeView() {
        super.onResumeView()
        // Every resume sets the status bar flag back to false, whatever the current scroll
        // position; the next scroll event re-applies it.
        WindowUiHelper.setLightStatusBarForActivity(requireActivity(), false)
        bannerAnimatorSet?.resume()
        splashAnimator?.resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adapters are created in setupRecyclerViews before observeAlbumData, because bindAiInfo
        // reaches the list adapters through ?. and would skip them while they are still null.
        refreshLoadingState()
        adjustLayoutWidths()
        setupRecyclerViews()
        bindListeners()
        observeAlbumData()
        applyStatusBarPadding()
        startSvipSplashAnimation()
    }

    private fun applyStatusBarPadding() {
        // Pads view h0 by the status bar height; it is laid out under the status bar, whose flag
        // this fragment changes.
        ViewUtils.setPaddingTop(requireBinding().h0, ScreenUtils.instance.statusBarHeight)
    }

    private fun startSvipSplashAnimation() {
        val splashView = requireBinding().H
        val svipBtn = requireBinding().F
        // Waits one second so both views have been measured. animateSvipSplash gives up without
        // retrying if either width is still 0.
        svipBtn.postDelayed({ animateSvipSplash(svipBtn, splashView) }, 1000L)
    }

    override fun onLoadFinished() {
        // Reloads the album details from the view model; the account listener also ends up here.
        refreshViewModel()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before the view exists or after it is gone. Only a change
        // to visible reloads the reading progress.
        if (binding == null) return
        if (isVisibleToUser) fetchReadingProgress()
    }

    private fun setupRecyclerViews() {
        // Three-column grid with 10dp gaps for the function cards.
        requireBinding().j0.let { recycler ->
            recycler.layoutManager = GridLayoutManager(context, 3)
            recycler.adapter = functionAdapter
            recycler.addItemDecoration(
                GridSpacingDecoration(3, BaseUtil.dp2px(TingApplication.getAppContext(), 10), false)
            )
        }

        requireBinding().y.let { recycler ->
            val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            recycler.layoutManager = layoutManager
            // The click position is passed as the banner's start index. The cards list is rebuilt
            // from the adapter's data on every click, so it always matches the current adapter
            // contents; no banner opens if no item qualifies.
            knowledgeCardAdapter = PracticeKnowledgeCardAdapter { position, _ ->
                // Only items of type 1 carry a knowledge card
                val cards = ArrayList(
                    knowledgeCardAdapter?.data?.filterNotNull()
                        ?.filter { it.itemType == 1 }
                        ?.mapNotNull { it.knowledgeCard }
                        ?: emptyList()
                )
                if (cards.isNotEmpty()) showKnowledgeCardBanner(position, cards)
            }.also {
                // Reaching the end of this list opens the knowledge book page.
                recycler.adapter = it
                setupScrollLoadMore(recycler, layoutManager, it) { openAlbumDetail() }
            }
        }

        requireBinding().I.let { recycler ->
            val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            recycler.layoutManager = layoutManager
            // Unlike the knowledge list, the banner's quizzes come from the view model's AI info,
            // not from the adapter; nothing opens when that list is null or empty.
            quizCardAdapter = PracticeQuizCardAdapter { position, _ ->
                viewModel.albumAiInfo?.quizResult?.quizzes?.takeIf { it.isNotEmpty() }
                    ?.let { showQuizCardBanner(position, it) }
            }.also {
                recycler.adapter = it
                // Reaching the end of the quiz list opens the exercise-book page.
                setupScrollLoadMore(recycler, layoutManager, it) { openQuizPage() }
            }
        }

        requireBinding().w.let { recycler ->
            val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            recycler.layoutManager = layoutManager
            // A highlight tap opens the text reader at that highlight's track and paragraph.
            highlightAdapter = PracticeHighlightSegmentAdapter { _, highlight ->
                onHighlightClick(highlight)
            }.also {
                recycler.adapter = it
                // The load-more action is empty here, so reaching the end of this list only
                // triggers the snap-back scroll.
                setupScrollLoadMore(recycler, layoutManager, it) {}
            }
        }

        // The initial title-bar state matches updateTitleBarAlpha at scroll 0: transparent
        // background, D and q shown, c hidden.
        requireBinding().h0.setBackgroundColor(Color.TRANSPARENT)
        requireBinding().E.setBackgroundColor(Color.TRANSPARENT)
        requireBinding().D.visibility = View.VISIBLE
        requireBinding().q.visibility = View.VISIBLE
        requireBinding().c.visibility = View.GONE

        // Only the vertical offset of f0 drives the title bar.
        requireBinding().f0.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            updateTitleBarAlpha(scrollY)
        }
    }

    private fun onHighlightClick(highlight: PracticeHighlight) {
        Navigator.openTextReader(
            this.mBaseActivity,
            viewModel.albumId,
            highlight.trackId,
            highlight.paragraphId
        )
    }

    /**
     * Shows the knowledge card banner dialog in the child fragment manager, starting at
     * initialPosition within the filtered cards.
     */
    private fun showKnowledgeCardBanner(
        initialPosition: Int,
        cards: java.util.ArrayList<PracticeKnowledgeCard>
    ) {
        PracticeKnowledgeCardBannerDialog.newInstance(
            1,
            viewModel.getAlbumBasicInfo(),
            cards,
            initialPosition
        ).showBanner(childFragmentManager)
    }

    private fun showQuizCardBanner(
        initialPosition: Int,
        quizzes: java.util.ArrayList<PracticeReadPageQuizItemBean>
    ) {
        // Passes the current LiveData value, which may be null, along with the quizzes.
        PracticeQuizCardBannerDialog.newInstance(
            viewModel.albumDetailsLiveData.value,
            quizzes,
            initialPosition
        ).show(childFragmentManager, "QuizCardBannerDialog")
    }

    private fun onAlbumTitleClick(albumDetail: PracticeAlbumDetailsBasicInfo, view: View) {
        // When ClickGuard.instance.lastClickTime reports true, the tap is dropped; the same check
        // gates the reading level, top-right, quiz and catalog handlers.
        if (ClickGuard.instance.lastClickTime) return
        PracticeAlbumIntroDialog.newInstance(albumDetail.albumId).showDialog(childFragmentManager)
    }

    private fun onReadingLevelClick(view: View) {
        if (ClickGuard.instance.lastClickTime) return
        val albumDetail = viewModel.getAlbumBasicInfo()
        // A missing album or level counts as 0, and then neither the level page opens nor the
        // click is tracked.
        val readingLevel = albumDetail?.readingLevel ?: 0
        if (readingLevel != 0) {
            openReadingPage(readingLevel)
            PracticeAlbumTracker.trackReadPageClick(albumDetail)
        }
    }

    private fun onTopRightButtonClick(view: View) {
        if (ClickGuard.instance.lastClickTime) return
        // openAlbumDetail opens nothing without a positive album id, but the click is still
        // tracked, with the knowledge count falling back to 0.
        openAlbumDetail()
        val albumDetail = viewModel.getAlbumBasicInfo()
        val knowledgeDetail = viewModel.albumAiInfo?.knowledgeCardResult
        PracticeAlbumTracker.trackKnowledgeNumberClick(
            albumDetail,
            knowledgeDetail?.totalCount ?: 0,
            0,
            null,
            "右上角按钮"
        )
    }

    private fun onQuizButtonClick(view: View) {
        if (ClickGuard.instance.lastClickTime) return
        openQuizPage()
    }

    private fun onCatalogClick(view: View) {
        if (ClickGuard.instance.lastClickTime) return
        // Before the basic info is loaded, the tap neither opens the catalog nor tracks.
        val albumBasicInfo = viewModel.getAlbumBasicInfo() ?: return
        PracticeAlbumCatalogDialog.newInstance(albumBasicInfo).showIn(childFragmentManager)
        PracticeAlbumTracker.trackReadPageViewClick(albumBasicInfo)
    }

    private fun onBackClick(view: View) {
        // An attached popup fragment handles back; otherwise the activity's back handling runs.
        popupFragment?.let { it.popBack() } ?: requireActivity().onBackPressed()
    }

    private fun onFlipButtonClick(view: View) {
        // The flip only runs when popupFragment has a view, but the click is tracked either way.
        flipCards()
        PracticeAlbumTracker.trackAudioModeClick(viewModel.getAlbumBasicInfo())
    }

    private fun onBookshelfClick(view: View) = toggleBookshelf()

    private fun onSvipClick(view: View) {
        // The jump link of the SVIP entry requested with 100 is passed to the router even when it
        // is null. Tracking uses the same entry's button text and strategy id.
        SchemeRouter.openUrlFromFragment(this, SvipCustomerRightsManager.getEntryDetail(100)?.jumpLink)
        val entryBean = SvipCustomerRightsManager.getEntryBean(100)
        PracticeAlbumTracker.trackReadButtonClick(
            viewModel.getAlbumBasicInfo(),
            "开通SVIP按钮",
            entryBean?.entryDetail?.buttonCopywriter,
            "",
            entryBean?.strategyId
        )
    }

    private fun onReadClick(view: View) {
        // Without progress, the reader opens with record id 0 and a null paragraph.
        val readingProgress = viewModel.readingProgress
        Navigator.openTextReader(
            this@AlbumDetailStudyPracticeModeFragment.mBaseActivity,
            viewModel.albumId,
            readingProgress?.lastRecordId ?: 0L,
            readingProgress?.lastParagraphId
        )
        // The tracked label is the one last set by refreshReadingButton, and the record flag is
        // re-read from the view model at click time.
        PracticeAlbumTracker.trackReadButtonClick(
            viewModel.getAlbumBasicInfo(),
            "阅读按钮",
            readButtonText,
            if (viewModel.readingProgress?.hasReadingRecord == true) "有阅读记录" else "无阅读记录",
            ""
        )
    }

    private fun onAlbumInfoChanged(albumDetail: PracticeAlbumDetailsInfo?) {
        // Progress is loaded after binding so the read button reflects the newly bound album.
        bindAlbumInfo(albumDetail)
        fetchReadingProgress()
    }

    private fun animateSvipSplash(svipBtn: TextView, splashView: ImageView) {
        // Runs one second after view creation, so the view may already be gone.
        if (binding == null) return
        val btnW = svipBtn.width
        val splashW = splashView.width
        if (btnW <= 0 || splashW <= 0) return
        val offset = splashW.toFloat()
        // Moves the splash from one splash-width left of the button to one splash-width past its
        // right edge, so it starts and ends outside the button. With a 300px button and a 60px
        // splash it runs from -60 to 360 every 2 seconds, restarting forever.
        ObjectAnimator.ofFloat(splashView, "translationX", -offset, btnW + offset).apply {
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            start()
        }.also { splashAnimator = it }
    }

    private fun updateTitleBarAlpha(scrollY: Int) {
        if (binding == null) return
        // The fraction is clamped to 0..1 and the background color is interpolated between the
        // ints 0 and -1. For example, if the threshold is 630px (210dp at density 3), scrollY 315
        // gives 0.5, and any scrollY past 630 gives 1.
        val fraction = (scrollY.toFloat() / scrollThreshold).coerceIn(0f, 1f)
        val color = argbEvaluator.evaluate(fraction, 0, -1) as Int
        requireBinding().h0.setBackgroundColor(color)
        requireBinding().E.setBackgroundColor(color)
        // Collapsed means the full threshold is reached: D and q hide, c shows, and the light
        // status bar flag is set to true; below the threshold all of this is reversed.
        val collapsed = scrollY >= scrollThreshold
        requireBinding().D.visibility = if (collapsed) View.GONE else View.VISIBLE
        requireBinding().q.visibility = if (collapsed) View.GONE else View.VISIBLE
        requireBinding().c.visibility = if (collapsed) View.VISIBLE else View.GONE
        if (collapsed) {
            WindowUiHelper.setLightStatusBarForActivity(mBaseActivity, true)
        } else {
            WindowUiHelper.setLightStatusBarForActivity(mBaseActivity, false)
        }
    }

    private fun applyMainColor(bitmap: Bitmap?) {
        // The color callback can arrive after the view is destroyed, hence the null check. Both
        // extracted colors get alpha 0.9 before starting the banner tint.
        if (bitmap == null) return
        KidGetMainColorUtil.extractMainColor(
            bitmap,
            -12040917,
            object : KidGetMainColorUtil.Callback {
                override fun onMainColorGot(mainColor: Int, mainColorEnd: Int) {
                    if (binding == null) return
                    startTintAnimation(
                        KidGetMainColorUtil.applyAlpha(0.9f, mainColor),
                        KidGetMainColorUtil.applyAlpha(0.9f, mainColorEnd)
                    )
                }
            }
        )
    }

    private fun adjustLayoutWidths() {
        // Landscape sets d and j0 widths and several heights to 120dp, and j to 104dp. Portrait
        // uses small fixed sizes or 0 heights. It runs once per view creation.
        if (WindowUiHelper.isLandscape(activity)) {
            val targetWidth = BaseUtil.dp2px(TingApplication.getAppContext(), 120)
            ViewUtils.setWidth(requireBinding().d, targetWidth)
            ViewUtils.setHeight(requireBinding().g0, targetWidth)
            ViewUtils.setWidth(requireBinding().j0, targetWidth)
            ViewUtils.setHeight(requireBinding().j, BaseUtil.dp2px(TingApplication.getAppContext(), 104))
            ViewUtils.setHeight(requireBinding().v, targetWidth)
            ViewUtils.setHeight(requireBinding().Y, targetWidth)
            ViewUtils.setHeight(requireBinding().J, targetWidth)
            ViewUtils.setHeight(requireBinding().g, targetWidth)
        } else {
            ViewUtils.setWidth(requireBinding().d, BaseUtil.dp2px(TingApplication.getAppContext(), 18))
            ViewUtils.setHeight(requireBinding().g0, 0)
            ViewUtils.setWidth(requireBinding().j0, BaseUtil.dp2px(TingApplication.getAppContext(), 16))
            ViewUtils.setHeight(requireBinding().v, 0)
            ViewUtils.setHeight(requireBinding().Y, 0)
            ViewUtils.setHeight(requireBinding().J, 0)
            ViewUtils.setHeight(requireBinding().g, BaseUtil.dp2px(TingApplication.getAppContext(), 16))
        }
    }

    private fun toggleBookshelf() {
        // Without a login, the login page opens and q is left enabled.
        if (!TingApplication.getTingApplication().getServiceManager().getAccountService().hasLogin()) {
            Navigator.openLogin()
            return
        }
        // q stays disabled until a request callback runs or the dialog's confirm action re-enables
        // it, which blocks repeated requests.
        requireBinding().q.isEnabled = false
        if (inBookshelf) {
            AlbumDialog.showCancelCollectionDialog(
                this.requireContext(),
                this,
                object : AlbumDialog.OnCancelCollectionActionCallBack {
                    // This callback only re-enables q, leaving the shelf state unchanged;
                    // onCancelCollectionAction sends the removal.
                    override fun onConfirmAction() {
                        if (binding == null) return
                        requireBinding().q.isEnabled = true
                    }
                    override fun onCancelCollectionAction() {
                        if (binding == null) return
                        removeFromBookshelf()
                        PracticeAlbumTracker.trackReadPageActionClick(
                            viewModel.getAlbumBasicInfo(),
                            "取消加入"
                        )
                    }
                },
                "是否要取消加入书架?"
            )
        } else {
            // The add is tracked right away, before the request result is known.
            requestAddToBookshelf()
            PracticeAlbumTracker.trackReadPageActionClick(
                viewModel.getAlbumBasicInfo(),
                "加入书架"
            )
        }
    }

    private fun startTintAnimation(colorStart: Int, colorEnd: Int) {
        // The left header B is tinted with the start color and slides 0 to +screen width, and the
        // right header Z is tinted with the end color and slides 0 to -screen width. Both reverse
        // forever, and the set's 5000ms duration applies to each child.
        if (binding == null) return
        val leftHeader = requireBinding().B
        val rightHeader = requireBinding().Z
        leftHeader.imageTintList = ColorStateList.valueOf(colorStart)
        rightHeader.imageTintList = ColorStateList.valueOf(colorEnd)
        val screenWidth = ScreenUtils.instance.screenWidth.toFloat()
        val animLeft = ObjectAnimator.ofFloat(leftHeader, "translationX", 0f, screenWidth).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
        val animRight = ObjectAnimator.ofFloat(rightHeader, "translationX", 0f, -screenWidth).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
        // Cancelling the old set first keeps repeated color results from stacking animations.
        bannerAnimatorSet?.cancel()
        bannerAnimatorSet = AnimatorSet().apply { duration = 5000 }.also {
            it.playTogether(animLeft, animRight)
            it.start()
        }
    }

    private fun bindCover(albumDetail: PracticeAlbumDetailsBasicInfo?) {
        // Square albums get a 132x132dp cover, and all others (including a null detail) get
        // 129x172dp.
        if (albumDetail != null && albumDetail.isShowSquareAlbum()) {
            ViewUtils.setSize(
                requireBinding().b,
                BaseUtil.dp2px(TingApplication.getAppContext(), 132),
                BaseUtil.dp2px(TingApplication.getAppContext(), 132)
            )
        } else {
            ViewUtils.setSize(
                requireBinding().b,
                BaseUtil.dp2px(TingApplication.getAppContext(), 129),
                BaseUtil.dp2px(TingApplication.getAppContext(), 172)
            )
        }
        val url = ImageUrlResizer.resizeThumb(albumDetail?.coverPath)
        val albumInfo = AlbumTagInfo(
            url,
            albumId = -1L,
            labelType = -1,
            onCoverLoadSuccess = { imageView ->
                if (binding != null) {
                    // Once the cover loads, view l is shown and the drawable's bitmap is sent to
                    // color extraction, which feeds the banner tint.
                    requireBinding().l.visibility = View.VISIBLE
                    applyMainColor(BitmapHelper.drawableToBitmap(imageView.drawable))
                }
            }
        )
        requireBinding().b.setAlbumInfo(albumInfo)
    }

    private fun refreshReadingButton() {
        if (binding == null) return
        // The SVIP entry requested with 100 decides whether G shows and what F says. A blank or
        // missing lastParagraphId counts as no reading record.
        val svipEntryBean = SvipCustomerRightsManager.getEntryBean(100)
        val hasSvip = svipEntryBean != null
        requireBinding().G.visibility = if (hasSvip) View.VISIBLE else View.GONE
        val svipCopywriter = svipEntryBean?.entryDetail?.buttonCopywriter
        requireBinding().F.text = svipCopywriter
        val readingProgress = viewModel.readingProgress
        val lastParagraphId = readingProgress?.lastParagraphId
        // There are four cases. With a record and no SVIP entry, r gets the continue label, t
        // shows lastRecordName, and readButtonText joins both, e.g. a record named "Ch 3" ends
        // with "| Ch 3". With a record and an SVIP entry, only the short label shows. Without a
        // record, t hides and r shows either the short label (SVIP) or the start label.
        val readingHistoryCopywriter = if (!lastParagraphId.isNullOrBlank()) {
            if (svipEntryBean != null) {
                requireBinding().r.text = "阅读"
                requireBinding().t.visibility = View.GONE
                readButtonText = "阅读"
            } else {
                requireBinding().r.text = "继续阅读 | "
                requireBinding().t.visibility = View.VISIBLE
                requireBinding().t.text = readingProgress?.lastRecordName
                readButtonText = "继续阅读 | ${readingProgress?.lastRecordName}"
            }
            "有阅读记录"
        } else {
            requireBinding().t.visibility = View.GONE
            if (svipEntryBean != null) {
                requireBinding().r.text = "阅读"
                readButtonText = "阅读"
            } else {
                requireBinding().r.text = "开始阅读"
                readButtonText = "开始阅读"
            }
            "无阅读记录"
        }
        // Exposure of the read button is tracked on every refresh. The SVIP button exposure is
        // tracked only when an entry exists.
        PracticeAlbumTracker.trackReadButtonSlip(
            viewModel.getAlbumBasicInfo(),
            "阅读按钮",
            readButtonText,
            readingHistoryCopywriter,
            ""
        )
        if (hasSvip) {
            PracticeAlbumTracker.trackReadButtonSlip(
                viewModel.getAlbumBasicInfo(),
                "开通SVIP按钮",
                svipCopywriter,
                "",
                svipEntryBean?.strategyId
            )
        }
        // View g is made visible only after the first reading-progress refresh.
        requireBinding().g.visibility = View.VISIBLE
    }

    private fun openAlbumDetail() {
        val detail = viewModel.getAlbumBasicInfo()
        // Nothing opens until the basic info is loaded with a positive album id.
        if (detail != null) {
            if (detail.albumId > 0) {
                Navigator.openPracticeKnowledgeBook(this.mBaseActivity, detail)
            }
        }
    }

    private fun openQuizPage() {
        val albumInfo = viewModel.getAlbumBasicInfo()
        // Without basic info, the exercise-book URL is built for album id 0. The click is tracked
        // in either case.
        SchemeRouter.handleUrl(
            this.mBaseActivity,
            UrlProvider.getInstance().getExerciseBookUrl(albumInfo?.albumId ?: 0L)
        )
        PracticeAlbumTracker.trackQuizCountClick(
            albumInfo,
            null,
            viewModel.albumAiInfo?.quizResult?.totalCount ?: 0,
            "右上角按钮"
        )
    }

    @SuppressLint("SetTextI18n")
    private fun bindAlbumInfo(albumDetail: PracticeAlbumDetailsInfo?) {
        val albumAiInfo = viewModel.albumAiInfo
        if (albumDetail == null || albumDetail.albumInfoResult == null || albumAiInfo == null) {
            showLoadError()
            return
        }
        val detail = albumDetail.albumInfoResult ?: return
        showLoading2()
        val albumName = detail.albumName ?: ""
        requireBinding().d.text = albumName
        requireBinding().c.text = albumName
        requireBinding().d.setOnClickListener { view -> onAlbumTitleClick(detail, view) }
        // Builds the chapter count text from totalRecordCount.
        requireBinding().i.text = "共${detail.totalRecordCount}章"
        bindCover(detail)
        // The detail's shelf flag overrides any earlier local state each time album data arrives.
        this.inBookshelf = detail.isInBookshelf
        setInBookshelfState(this.inBookshelf)
        bindBasicInfo(detail)
        bindAiInfo(albumAiInfo)
        // The not-supported dialog shows only while the fragment is marked visible, so a page
        // bound in the background does not pop it.
        if (!detail.isLearnPracticeAlbum && userVisibleHint) {
            TextReaderHelper.showNotSupportDialog(this)
        }
        PracticeAlbumTracker.trackBookshelfStateSlip(detail)
    }

    private fun bindListeners() {
        // Every registration here is undone in onDestroyView.
        this@AlbumDetailStudyPracticeModeFragment.accountService.registerAccountListener(accountListener)
        SvipCustomerRightsManager.addChangeListener(entryDetailListener)
        requireBinding().f.setOnClickListener { onBackClick(it) }
        requireBinding().e.setOnClickListener { onFlipButtonClick(it) }
        requireBinding().q.setOnClickListener { onBookshelfClick(it) }
        requireBinding().G.setOnClickListener { onSvipClick(it) }
        requireBinding().s.setOnClickListener { onReadClick(it) }
        requireBinding().R.setOnClickListener { onReadingLevelClick(it) }
        requireBinding().z.setOnClickListener { onTopRightButtonClick(it) }
        requireBinding().K.setOnClickListener { onQuizButtonClick(it) }
        requireBinding().j.setOnClickListener { onCatalogClick(it) }

        // If the remote config object or a key is missing, the built-in default text is used.
        val config = ConfigManager.getJsonObject("PracticeModeText")
        requireBinding().e.text = config?.optString("audioModeText", "音频模式") ?: "音频模式"
        requireBinding().i0.text = config?.optString("practiceModeText", "学练模式") ?: "学练模式"
        // Bound to the view lifecycle so the observer ends with the view. Each emitted value
        // overwrites both the local flag and the icon.
        PlayStoreAccessor.getDismissed().observe(
            this@AlbumDetailStudyPracticeModeFragment.viewLifecycleOwner
        ) { shelved ->
            inBookshelf = shelved
            setInBookshelfState(shelved)
        }
    }

    private fun observeAlbumData() {
        viewModel.albumDetailsLiveData.observe(viewLifecycleOwner) { onAlbumInfoChanged(it) }
    }

    private fun refreshViewModel() {
        viewModel.getAlbumDetailsInfo()
    }

    private fun setInBookshelfState(inBook: Boolean) {
        // Also writes the flag into the view model's basic info, so later reads of that info agree
        // with the icon.
        viewModel.getAlbumBasicInfo()?.isInBookshelf = inBook
        if (inBook) requireBinding().q.setImageResource(R.drawable.album_in_bookshelfnot_flip)
        else requireBinding().q.setImageResource(R.drawable.album_not_in_bookshelfnot_flip)
    }

    private fun requestAddToBookshelf() {
        // q is re-enabled whatever the outcome; only a success changes state and shows the toast.
        viewModel.addCollect { success ->
            if (binding == null) return@addCollect
            requireBinding().q.isEnabled = true
            if (success) {
                inBookshelf = true
                showToastInCenter("已加入书架")
                setInBookshelfState(true)
            }
        }
    }

    private fun removeFromBookshelf() {
        viewModel.cancelCollect { success ->
            if (binding == null) return@cancelCollect
            requireBinding().q.isEnabled = true
            if (success) {
                inBookshelf = false
                showToastInCenter("已取消加入")
                setInBookshelfState(false)
            }
        }
    }

    private fun fetchReadingProgress() {
        // The button is rebuilt whatever the callback argument is, reading progress back from the
        // view model.
        viewModel.loadReadingProgress { _ -> refreshReadingButton() }
    }

    // Flips the front card out and the back card in on the popup fragment's view
    private fun flipCards() {
        // findViewById is called on the popup's view, not this fragment's.
        val hostView = popupFragment?.view ?: return
        val backLayout = hostView.findViewById<View>(R.id.backLayout)
        val frontLayout = hostView.findViewById<View>(R.id.frontLayout)
        // Camera distance is the screen density times 20000; at density 3 that is 60000, which
        // limits perspective distortion during the rotation.
        val density = this.resources.displayMetrics.density * 20000
        backLayout.cameraDistance = density
        frontLayout.cameraDistance = density
        // Hardware layers are used only for the flip and are dropped at the end of each half.
        backLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        frontLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        backLayout.visibility = View.VISIBLE
        // The back face starts edge-on at -90 degrees, so it is invisible while the front turns
        // away.
        backLayout.rotationY = -90f
        // First half: the front turns 0 to 90 degrees in 380ms. When it ends, the front is hidden
        // and reset, and the second half turns the back from -90 to 0 in another 380ms, 760ms in
        // total.
        ObjectAnimator.ofFloat(frontLayout, "rotationY", 0f, 90f).apply {
            duration = 380L
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {}
                override fun onAnimationEnd(p0: Animator) {
                    frontLayout.visibility = View.GONE
                    frontLayout.rotationY = 0f
                    frontLayout.setLayerType(View.LAYER_TYPE_NONE, null)
                    ObjectAnimator.ofFloat(backLayout, "rotationY", -90f, 0f).apply {
                        duration = 380L
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(p0: Animator) {}
                            override fun onAnimationRepeat(p0: Animator) {}
                            override fun onAnimationEnd(p0: Animator) {
                                if (binding == null) return
                                backLayout.rotationY = 0f
                                backLayout.setLayerType(View.LAYER_TYPE_NONE, null)
                            }
                            override fun onAnimationCancel(p0: Animator) {}
                        })
                    }.start()
                }
                override fun onAnimationCancel(p0: Animator) {}
                override fun onAnimationRepeat(p0: Animator) {}
            })
        }.start()
    }

    private fun bindAiInfo(albumAiInfo: PracticeAlbumDetailsAiInfo) {
        if (binding == null) return
        // For each of the four sections, the header count falls back to 0. The list and its
        // container show only when the item list is non-empty, so a total of 12 with an empty card
        // list still reads 12 while Y stays hidden.
        val functionCards = albumAiInfo.functionIntroResult?.functionCards
        if (!functionCards.isNullOrEmpty()) {
            functionAdapter.setBasicInfo(viewModel.getAlbumBasicInfo())
            functionAdapter.setList(functionCards)
        } else {
            // Passing null clears the function grid, so cards from an earlier bind don't linger.
            functionAdapter.setList(null)
        }
        val knowledgeResult = albumAiInfo.knowledgeCardResult
        val knowledgeCount = knowledgeResult?.totalCount ?: 0
        requireBinding().A.text = "本书知识点（$knowledgeCount）"
        val knowledgeCards = knowledgeResult?.cards
        if (!knowledgeCards.isNullOrEmpty()) {
            knowledgeCardAdapter?.setDetailsInfo(viewModel.getAlbumBasicInfo(), albumAiInfo)
            knowledgeCardAdapter?.setCards(knowledgeCards)
            requireBinding().Y.visibility = View.VISIBLE
        } else {
            requireBinding().Y.visibility = View.GONE
        }
        val highlightResult = albumAiInfo.highlightResult
        val highlightCount = highlightResult?.totalCount ?: 0
        requireBinding().x.text = "本书高光片段（$highlightCount）"
        val highlights = highlightResult?.highlights
        if (!highlights.isNullOrEmpty()) {
            highlightAdapter?.setAlbumInfo(viewModel.getAlbumBasicInfo(), albumAiInfo)
            highlightAdapter?.setHighlights(highlights)
            requireBinding().v.visibility = View.VISIBLE
        } else {
            requireBinding().v.visibility = View.GONE
        }
        val quizResult = albumAiInfo.quizResult
        val quizCount = quizResult?.totalCount ?: 0
        requireBinding().L.text = "互动答题（$quizCount）"
        val quizzes = quizResult?.quizzes
        if (!quizzes.isNullOrEmpty()) {
            quizCardAdapter?.setDetails(viewModel.getAlbumBasicInfo(), albumAiInfo)
            quizCardAdapter?.setQuizList(quizzes)
            requireBinding().J.visibility = View.VISIBLE
        } else {
            requireBinding().J.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindBasicInfo(albumDetail: PracticeAlbumDetailsBasicInfo?) {
        // When the read count is 0 or missing, M is hidden and P gets a fixed placeholder.
        // Otherwise NumberUtils.splitCount's first element goes in bold into M and its second
        // element, with a suffix, into P.
        val totalReadCount = albumDetail?.totalReadCount ?: 0L
        if (totalReadCount <= 0L) {
            requireBinding().M.visibility = View.GONE
            requireBinding().M.typeface = Typeface.DEFAULT
            requireBinding().P.text = "暂无"
        } else {
            requireBinding().M.visibility = View.VISIBLE
            val countParts = NumberUtils.splitCount(totalReadCount)
            requireBinding().M.text = countParts[0]
            requireBinding().M.typeface = Typeface.DEFAULT_BOLD
            requireBinding().P.text = "${countParts[1]}次"
        }
        val readingLevel = albumDetail?.readingLevel ?: 0
        // A level of 3 shows "L3" and tracks its exposure; a level of 0 or below hides Q and
        // clears the text.
        if (readingLevel > 0) {
            requireBinding().Q.visibility = View.VISIBLE
            requireBinding().S.text = "L$readingLevel"
            PracticeAlbumTracker.trackReadPageSlip(albumDetail)
        } else {
            requireBinding().Q.visibility = View.GONE
            requireBinding().S.text = ""
        }
        // The word count uses the same split, with 0 when missing.
        val wordCountParts = NumberUtils.splitCount(albumDetail?.totalWordCount ?: 0L)
        requireBinding().T.text = wordCountParts[0]
        requireBinding().X.text = "${wordCountParts[1]}字"
        // Only isFinished == 1 takes the first branch: n0 and o0 shown, the record count in k0 at
        // 20sp. Any other value or a null detail shows the fixed text at 16sp with n0 and o0
        // hidden.
        if (albumDetail != null && albumDetail.isFinished == 1) {
            requireBinding().n0.visibility = View.VISIBLE
            requireBinding().o0.visibility = View.VISIBLE
            requireBinding().k0.textSize = 20f
            requireBinding().k0.text = albumDetail.totalRecordCount.toString()
            requireBinding().m0.text = "连载中"
        } else {
            requireBinding().n0.visibility = View.GONE
            requireBinding().o0.visibility = View.GONE
            requireBinding().k0.textSize = 16f
            requireBinding().k0.text = "已完结"
            requireBinding().m0.text = "更新状态"
        }
    }

    private fun openReadingPage(level: Int) {
        // If the host is not a KidActivity, null is passed to the navigator.
        val activity = this.activity as? KidActivity
        Navigator.openLevelPage(activity, level.toString())
    }

    // Triggers loadMore once the user has dragged a list of 10+ items past its last item
    private fun setupScrollLoadMore(
        recyclerView: RecyclerView,
        layoutManager: LinearLayoutManager,
        adapter: RecyclerView.Adapter<*>,
        loadMore: () -> Unit
    ) {
        // Each list gets its own listener holding the last scroll state and a pending load flag.
        // Lists with fewer than 10 items skip both steps.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var scrollState = RecyclerView.SCROLL_STATE_IDLE
            private var shouldLoadMore = false
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                super.onScrollStateChanged(rv, newState)
                if (binding == null) return
                scrollState = newState
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter.itemCount < 10) return
                    val lastVisible = layoutManager.findLastVisibleItemPosition()
                    // When the final item is visible at rest, the list scrolls by item.right minus
                    // the list width minus the item width. With a 1000px list and a 200px final
                    // item whose right edge is 1000, that is -200, which puts the item's left edge
                    // on the list's right edge.
                    if (lastVisible == adapter.itemCount - 1) {
                        layoutManager.findViewByPosition(lastVisible)?.let { item ->
                            rv.smoothScrollBy(item.right - rv.width - item.width, 0)
                        }
                    }
                    // The load runs once per gesture that set the flag, after scrolling settles.
                    if (shouldLoadMore) {
                        loadMore()
                        shouldLoadMore = false
                    }
                }
            }
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                if (adapter.itemCount < 10) return
                // The flag is set only during a user drag with the final item fully visible, not
                // by the programmatic snap-back.
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING &&
                    layoutManager.findLastCompletelyVisibleItemPosition() == adapter.itemCount - 1
                ) {
                    shouldLoadMore = true
                }
            }
        })
    }
}
