/*
 * Runs the album detail screen: a sticky scrolling page whose header changes colour as the content
 * scrolls, with album info, a favourite toggle, an expiry countdown, a payment footer and an
 * optional practice-mode child fragment. onCreate reads the album id and, unless practice mode is
 * on, runs the startup action. That action builds the detail, list and payment components on the
 * shared view model and registers them with the dispatcher. View wiring in onViewCreated then
 * registers listeners, sizes the layout, observes the view model's LiveData and binds clicks. In
 * practice mode, startup and view wiring both wait 1500 ms on the main handler, and onDestroyView
 * clears that handler.
 */
package com.ximalaya.ting.kid.container.album

import android.animation.ArgbEvaluator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import app.album.AlbumDetailBinder
import app.album.AlbumDetailDispatcher
import app.album.AlbumDetailsViewModel
import app.preload2.PlaybackControls
import app.album.BlackListDialogHelper
import app.binding.AlbumDetailBinding2
import app.binding.StickNavPageBinding
import app.collection.AddCollectTask
import app.collection.RemoveCollectTask
import app.core.MarketCommentPrompter
import app.delivery.BoboDeliveryHelper
import app.navigation.Navigator
import app.trace2.AlbumTracker
import app.util2.PreferenceStore
import app.util3.CountDownUtils
import app.util3.NotificationHelper
import app.util3.NumberFormatUtils
import app.util3.NumberUtils
import app.util3.WindowUiHelper
import app.util4.DeviceInfo2
import app.util4.LogUtil
import app.util4.ResourceUtils
import app.util4.ScreenUtils
import fennoren.PlayStoreAccessor
import album.detail.payment.AlbumPaymentPresenter
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.analytics.YouShuPageAnalyticHelper
import com.ximalaya.ting.kid.container.album.practice.AlbumDetailStudyPracticeModeFragment
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailListenGuideInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailsBean
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailsInfo
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.fragment.MainFragment
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.service.EntryDetailChangeListener
import com.ximalaya.ting.kid.service.SvipCustomerRightsManager
import com.ximalaya.ting.kid.widget.sticklayout.StickNavLayout
import com.ximalaya.ting.kid.xiaoyaos.utils.MediaPlayerManager
import kotlinx.coroutines.Job
import kotlin.math.max
import kotlin.math.min

/**
 * Acts as its own content layout listener, to resize the sticky area, and as the StickNavLayout
 * scroll listener, to drive the header colour and visibility.
 */
class AlbumDetailFragment : UpstairsFragment(), View.OnLayoutChangeListener, StickNavLayout.ScrollListener {
    companion object {
        /**
         * Argument keys; KEY_ALBUM_ID is also forwarded to the practice child fragment.
         */
        const val KEY_ALBUM_ID = "albumId"
        const val KEY_SHOW_PRACTICE = "arg_show_practice"
        const val TRACE_PAGE_ALBUM_DETAIL = "专辑详情页"
    }
    /**
     * 控制跳转听guide做个标识
     */
    private var scrollTop = false;
    /**
     * Inflated in onCreateView; most methods dereference it with !!, so they must only run after
     * inflation.
     */
    private var mBinding: StickNavPageBinding? = null
    /**
     * Assigned from cardBinding in setupLayout, so onLayoutChange, setActionsEnabled and the
     * subscribe UI need setupLayout to have run first.
     */
    private var mContentBinding: AlbumDetailBinding2?=null
    /**
     * Decides between immediate startup in onCreate and the delayed startup in onViewCreated.
     */
    private var showPractice = false;
    private val mViewModel by viewModels<AlbumDetailsViewModel>()
    /**
     * Passes lifecycle and data events on to the listeners added in initComponents.
     */
    private val mEventTracker by lazy { AlbumDetailDispatcher() }
    private val mRewardHelper by lazy { MarketCommentPrompter(this) }
    private val mStatsHelper by lazy { BoboDeliveryHelper() }
    private val mShareHelper by lazy { AddCollectTask() }
    private val mShareMonitor by lazy { RemoveCollectTask() }
    /**
     * These three stay null until the startup action runs, so the ?. calls on them do nothing
     * before then.
     */
    private var mDetailComponent: AlbumDetailComponent? = null
    private var mAlbumDetailBinder: AlbumDetailBinder? = null
    private var mPaymentController: AlbumPaymentPresenter? = null
    /**
     * Holds the running expiry countdown; startExpireCountdown cancels it before starting another,
     * so at most one updates detailText.
     */
    private var mCountdownJob: Job? = null
    /**
     * Makes trackHandSlip fire at most once per fragment instance.
     */
    private var mIntroShowTracked:Boolean = false
    /**
     * Created only when nothing is playing; stopped in onDestroyView.
     */
    private var mListenGuide:MediaPlayerManager?=null

    /**
     * Header colour, starting at content_bg and replaced through the detail component's colour
     * callback. onScroll uses it as the solid colour at max height and as one end of the fade.
     */
    private var mainColor:Int = ResourceUtils.getColor(R.color.content_bg) ;
    /**
     * Scroll distance over which the header fades between transparent and mainColor.
     */
    private val scrollHeight = ResourceUtils.getDimensionPixelSize(R.dimen.xm_album_detail_scroll_height).toInt()
    private var mLoadErrorReported = false
    /**
     * Carries the delayed practice-mode startup; onDestroyView removes all its callbacks so that
     * startup cannot run after the view is gone.
     */
    private val mMainHandler = Handler(Looper.getMainLooper())
    /**
     * Order matters: components must exist before dispatchFragmentCreated so their listeners
     * receive it, and the data request comes last.
     */
    private val mStartupAction = {
        YouShuPageAnalyticHelper.sendYouShuPageStart(TRACE_PAGE_ALBUM_DETAIL)
        mViewModel.refreshPagedList()
        initComponents()
        mEventTracker.dispatchFragmentCreated(this)
        reloadAlbumData()
        Unit
    }
    private val mArgbEvaluator = ArgbEvaluator()
    /**
     * Login changes and account state changes both re-request detail and coupon countdown through
     * postToUi.
     */
    private val mAccountListener = object : AccountListener {
        override fun onAccountChanged() {
            postToUi {
                reloadAlbumData()
            }
        }

        override fun onAccountStateChanged() {
            postToUi {
                reloadAlbumData()
            }
        }
    }
    /**
     * Reloads when SVIP rights change; unlike the account listener, it calls reloadAlbumData
     * directly.
     */
    private val mEntryListener = object : EntryDetailChangeListener{
        override fun onChange() {
            reloadAlbumData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or flag means normal mode, and a missing album id becomes 0L.
        showPractice = arguments?.getBoolean(KEY_SHOW_PRACTICE,false) ?: false
        mViewModel.albumId = arguments?.getLong(KEY_ALBUM_ID) ?: 0L
        // In practice mode, startup is deferred to the 1500 ms task posted in onViewCreated.
        if (!showPractice) {
            mStartupAction()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated before super so that getCustomContentView, which super uses, can return its
        // root.
        mBinding = StickNavPageBinding.inflate(layoutInflater)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun useDelayedLoading(): Boolean {
        return false
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun getCustomContentView(): View? {
        return mBinding!!.root
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.app_trace2_page_stick_nav
    }

    override fun onLoadFinished() {}
    override fun onDestroy() {
        // Records the back-picture show with whatever detail the view model holds at destroy time.
        AlbumTracker.trackAlbumBackPicShow(mViewModel.albumDetail)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the registrations made during view wiring and stops any listen-guide player.
        mEventTracker.dispatchDestroy()
        getAccountService().unregisterAccountListener(mAccountListener)
        SvipCustomerRightsManager.removeChangeListener(mEntryListener)
        mShareHelper.release()
        mShareMonitor.release()
        mListenGuide?.stop()
        mMainHandler.removeCallbacksAndMessages(null)
    }

    override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
    ) {
        // Available content height = screen height − overlayText bottom − minimum content height.
        // For example, 2000 − 800 − 300 gives 900 px.
        val textViewBottom = mContentBinding!!.overlayText.bottom
        // 计算滑动范围(自适应布局)
        val contentHeight = ScreenUtils.getScreenHeight() - textViewBottom -
                ResourceUtils.getDimensionPixelSize(R.dimen.xm_stick_nav_page_content_min_height)
        mBinding!!.stickNavLayout.setContentVisibleHeight(contentHeight)
    }

    override fun onPause() {
        super.onPause()
        YouShuPageAnalyticHelper.clearPageTrace(TRACE_PAGE_ALBUM_DETAIL)
    }

    override fun onPauseView() {
        // The banner holds the practice fragment, so its visibility hint follows this view's pause
        // and resume only while the banner is shown.
        if (mBinding?.bannerLayout?.visibility ==View.VISIBLE){
            val fragmentById = childFragmentManager.findFragmentById(R.id.banner_layout)
            fragmentById?.setUserVisibleHint(false)
        }
        super.onPauseView()
    }

    override fun onResume() {
        super.onResume()
        AlbumTracker.trackAlbumExposure(mViewModel.albumDetailsLiveData.value,true)
    }
    override fun onResumeView() {
        super.onResumeView()
        if (mBinding?.bannerLayout?.visibility ==View.VISIBLE){
            val fragmentById = childFragmentManager.findFragmentById(R.id.banner_layout)
            fragmentById?.setUserVisibleHint(true)
        }
        // Turns light-status-bar mode off each time the view resumes.
        WindowUiHelper.setLightStatusBarForActivity(requireActivity(),false)
    }

    override fun onContentClicked(clickInContentView: Boolean, containerId: Int) {}
    override fun onContentScrollStop(dx: Int, dy: Int, start: Int, top: Int, end: Int) {
        // Stopping a content scroll counts as seeing the intro.
        trackIntroShow()
    }

    override fun onScroll(distance: Int, maxHeight: Int, scrollToMax: Boolean) {
        // At max height, the compact header shows solid mainColor and the cover is hidden. Below
        // max height, visibility depends on countText and the colour fades.
        val atMaxHeight = mBinding!!.stickNavLayout.isAtMaxHeight
        if (atMaxHeight) {
            mBinding!!.detailLayout.visibility = View.VISIBLE
            mBinding!!.captionText.visibility = View.VISIBLE
            mBinding!!.collectButton.visibility = View.VISIBLE
            mBinding!!.detailText.visibility = View.GONE
            mBinding!!.detailLayout.setBackgroundColor(mainColor)
            mContentBinding!!.coverImage?.visibility = View.GONE

        } else {
            // Decides caption, collect button and detailText visibility from whether countText is
            // still on screen.
            updateStickyHeaderVisibility()
            val scrollDistance = scrollHeight
            val currentDistance = distance
            // fraction = clamp((scrollHeight − distance) / scrollHeight, 0, 1), interpolated from
            // mainColor to 0. With scrollHeight 200, distance 0 gives 1 (transparent), distance 50
            // gives 0.75, and distance 200 or more gives 0 (full mainColor).
            mBinding!!.detailLayout.setBackgroundColor(mArgbEvaluator.evaluate(max(min(
                    (scrollDistance - currentDistance) * 1f / scrollDistance, 1f), 0f) ,
                    mainColor, 0) as Int)
            //平板没有这个区域
            var background = !mViewModel.albumDetailsLiveData.value?.albumDetail?.immersiveHeaderImage.isNullOrBlank()
            // Tablets never show the cover, and phones show it only when an immersive header image
            // exists. This branch only makes the cover visible and never hides it.
            background = background && !DeviceInfo2.isTablet(TingApplication.getAppContext())
            if (background) {
                mContentBinding!!.coverImage?.visibility = View.VISIBLE
            }
        }

        if (atMaxHeight) {
            // scrollTop is set only by showListenGuide's scroll request, so the getLoggedIn value
            // is set to true once, when that scroll reaches max height.
            if (scrollTop) {
                scrollTop = false
                PlayStoreAccessor.getLoggedIn().value = true
            }
        }

        // Any positive scroll distance also counts as seeing the intro.
        if(distance > 0) {
            trackIntroShow();
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: dispatchBindingCreated needs mBinding, setupLayout sets mContentBinding
        // and binds the footer to mPaymentController before bindClickListeners uses them. The
        // startup action must therefore already have run.
        val internalComponentAndView = {
            mEventTracker.dispatchBindingCreated(mBinding!!)
            mEventTracker.dispatchResume()

            getAccountService().registerAccountListener(mAccountListener)
            SvipCustomerRightsManager.addChangeListener(mEntryListener)
            setupLayout()
            observeViewModel()
            bindClickListeners()
        }


        // Practice mode: the section is hidden and the banner hosts the practice fragment, which
        // receives an empty source and the album id. Loading shows until the delayed startup and
        // wiring run.
        if (showPractice){
            mBinding?.sectionLayout?.visibility = View.GONE
            mBinding?.bannerLayout?.visibility =View.VISIBLE
            val practice = AlbumDetailStudyPracticeModeFragment()
            val bundle = Bundle()
            bundle.putString("source","")
            bundle.putLong(KEY_ALBUM_ID,mViewModel.albumId)
            practice.arguments = bundle
            practice.attachPopupFragment(this)
            childFragmentManager.beginTransaction()
                .add(R.id.banner_layout, practice)
                .commitAllowingStateLoss()
            showLoading2()
            mMainHandler.postDelayed({
                mStartupAction()
                internalComponentAndView()
            },1500L)
        }else{
            mBinding?.sectionLayout?.visibility = View.VISIBLE
            mBinding?.bannerLayout?.visibility =View.GONE
            internalComponentAndView()
        }
    }


    /***
     * 包装颜色
     */
    private fun wrapColorText(content: String, color: String): String {
        // Builds an HTML font tag for HtmlCompat.fromHtml; content is inserted as is.
        return "<font color=$color>$content</font>"
    }

    /**
     * Shown only once per install, using the preference flag, and never for blacklisted albums.
     */
    fun showListenGuide(info: AlbumDetailListenGuideInfo){
        val data = mViewModel.albumDetailsLiveData.value
        val showListenGuide = hasShownListenGuide()
        if (showListenGuide || BlackListDialogHelper.isInBlackList(data)) {
            return
        }
        // A scroll-to-top request only scrolls and flags scrollTop, with no dialog. onScroll then
        // acts when max height is reached.
        if (info.needScrollToTop) {
            scrollTop = true;
            mBinding!!.stickNavLayout.contentScrollTo(true, true);
            return;
        }
        val albumDetail = data?.albumDetail
        // Passed as the dialog's duration argument, defaulting to 0 without data.
        val durationsInSeconds = data?.simpleKnowledge?.totalCount ?: 0
        albumDetail?.let {
            // A player is created only when nothing is playing; otherwise the existing
            // mListenGuide, possibly null, is passed on.
            if (!PlaybackControls.isPlaying(this.tingApplication.getPlayerHelper().getPlayerHandle())){
                mListenGuide = MediaPlayerManager(this.app)
            }
            AlbumDialog.showListenGuideDialog(requireContext(),this,durationsInSeconds,it,info,mListenGuide)
            // The flag is stored only after the dialog is shown, so a null albumDetail leaves the
            // guide available for a later call.
            PreferenceStore.getInstance().putBoolean("key_show_listen_guide",true)
        }
    }

    private fun hasShownListenGuide(): Boolean {
        return PreferenceStore.getInstance().getBoolean("key_show_listen_guide",false)
    }

    private fun reportLoadError() {
        // Reports only the first load failure per instance.
        if (mLoadErrorReported) {
            return
        }
        mLoadErrorReported = true
        YouShuPageAnalyticHelper.notifyLoadingDataYou(false, TRACE_PAGE_ALBUM_DETAIL, Throwable("data is null"))
    }

    private fun reloadAlbumData() {
        // Detail results arrive through the albumDetailsLiveData observer, and coupon results
        // through couponCountdownLiveData.
        mViewModel.getAlbumDetailsInfo()
        mViewModel.queryAlbumCouponCountDown()
    }

    private fun setActionsEnabled(enabled: Boolean) {
        // Disables both favourite controls so repeated taps cannot start overlapping requests.
        mBinding!!.collectButton.isEnabled = enabled
        mContentBinding!!.timeText.isEnabled = enabled
    }

    private fun cancelSubscribe() {
        setActionsEnabled(false)
        // The callback skips UI work if there is no binding. On success it reloads so
        // updateSubscribeState redraws from fresh data.
        mViewModel.cancelCollect { result: Boolean ->
            if (mBinding == null) { return@cancelCollect }
            setActionsEnabled(true)
            if (result) {
                reloadAlbumData()
                showToast(R.string.unsubscribe_success_tip)
            } else {
                showToast(R.string.unsubscribe_failure_tip)
            }
        }
    }

    private fun startExpireCountdown(albumDetailInfo: AlbumDetailsBean?) {
        if (albumDetailInfo == null) return
        mCountdownJob?.cancel(null)
        // Seconds left = (later of sample expiry and expiry, in ms, − now) / 1000, with null times
        // taken as 0. For example, 90,000 s is over 86,400, so it ticks every 60 s; 3,600 s ticks
        // every second.
        val expireTimeInSeconds = (max(albumDetailInfo.sampleAlbumExpireTime ?: 0L, albumDetailInfo.expireTime ?: 0L) - System.currentTimeMillis()) / 1000
        // Already expired, or no expiry times: there is no countdown and detailText is untouched.
        if (expireTimeInSeconds <= 0) return
        mCountdownJob = CountDownUtils.startCountDown(this, expireTimeInSeconds,
                if (expireTimeInSeconds > 86400) 60000L else 1000L) {
                    if (mBinding == null) return@startCountDown
                    val format = NumberFormatUtils.formatDuration(it, true)!!
                    // Durations that include days use the resource string. Shorter ones show a
                    // yellow time followed by white text via HTML.
                    if (format.contains("天")){
                        mBinding!!.detailText.text = String.format(ResourceUtils.getString2(R.string.app_album_avaliable),format)
                    }else{
                        val st1 = wrapColorText(format, "#FFE045")
                        val st2 = wrapColorText(" 后畅听结束", "#FFFFFF")
                        mBinding!!.detailText.text = HtmlCompat.fromHtml(st1+st2, 0)
                    }
                    // detailText is shown only while the compact caption is not visible, so both
                    // never appear together.
                    if (mBinding!!.captionText.visibility != View.VISIBLE) {
                        mBinding!!.detailText.visibility = View.VISIBLE
                    }
                }
    }

    private fun showOutOfStock() {
        // Hides the card content and the generic error views, then shows the out-of-stock view.
        // That view's action reopens MainFragment with clear-top and the listen-fragment extra.
        val errorBinding = mBinding!!.headerBinding.outOfStockVm
        mBinding!!.cardBinding.cardContent.visibility = View.GONE
        mBinding!!.headerBinding.errorTitle.visibility = View.GONE
        mBinding!!.headerBinding.errorDesc.visibility = View.GONE
        mBinding!!.headerBinding.errorIcon.visibility = View.GONE
        errorBinding.visibility = View.VISIBLE
        errorBinding.setActionListener {
            val intent = Intent(mBaseActivity, MainFragment::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("key.show_listen_fragment", true)
            startFragment(intent)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateSubscribeState(albumDetailInfo: AlbumDetailsBean?) {
        // A null detail leaves the controls as they are, including disabled if a request disabled
        // them.
        if (albumDetailInfo == null) { return }
        if (albumDetailInfo.isSubscibe) {
            mContentBinding!!.timeText.text = ResourceUtils.getString2(R.string.favorited_tip)
            mContentBinding!!.timeText.setBackgroundResource(R.drawable.app_album_icon_favourite_selected_bg)
            mBinding!!.collectButton.isChecked = true
            mContentBinding!!.timeText.isSelected = true
        } else {
            // Unsubscribed label shows the formatted subscription count, with null counted as 0.
            mContentBinding!!.timeText.text =
                    "+ 收藏 " + NumberUtils.formatCountCn(albumDetailInfo.subscriptionCount ?: 0L)
            mContentBinding!!.timeText.setBackgroundResource(R.drawable.app_album_icon_favourite_bg)
            mBinding!!.collectButton.isChecked = false
            mContentBinding!!.timeText.isSelected = false
        }
        // Re-enables the controls, which ends the disabled state after a reload.
        mBinding!!.collectButton.isEnabled = true
        mContentBinding!!.timeText.isEnabled = true
        AlbumTracker.trackMetaSourceSlip(mViewModel.albumDetail)
    }

    private fun handleAlbumStatus(albumDetailInfo: AlbumDetailsInfo) {
        // Skips when detached, since the views and fragment manager may be unavailable.
        if (context==null || fragmentManager==null){
            return
        }
        val isSoldOut = albumDetailInfo.albumDetail?.isSoldOut ?: false
        if (isSoldOut) {
            YouShuPageAnalyticHelper.trackAlbumError(mViewModel.albumId, "下架")
            showOutOfStock()
        }
        // The header is shown whether or not the album is sold out.
        mBinding!!.headerBinding.root.visibility = View.VISIBLE
    }

    private fun observeViewModel() {
        // Requires an attached fragment with an inflated view, because the observers use
        // viewLifecycleOwner.
        if (!isAdded || view == null || mBinding == null) { return }
        mViewModel.albumDetailsLiveData.observe(viewLifecycleOwner, { albumDetailsInfo: AlbumDetailsInfo? ->
            if (mBinding == null) { return@observe }
            if (albumDetailsInfo == null) {
                // A null value means the load failed: the error view is shown each time, but the
                // report is sent only once.
                showLoadError()
                reportLoadError()
            } else {
                // Components receive the data first; then status, countdown, favourite state and
                // delivery icon are updated, followed by exposure tracking.
                mEventTracker.dispatchDetailsLoaded(albumDetailsInfo)
                handleAlbumStatus(albumDetailsInfo)
                startExpireCountdown(albumDetailsInfo.albumDetail)
                updateSubscribeState(albumDetailsInfo.albumDetail)
                mBinding!!.rightIcon.visibility = if (mStatsHelper.checkDeliverySwitch(albumDetailsInfo)) View.VISIBLE else View.GONE
                showLoading2()
                AlbumTracker.trackAlbumExposure(mViewModel.albumDetailsLiveData.value,false)
            }
        })
        mViewModel.couponCountdownLiveData.observe(viewLifecycleOwner) {
            mPaymentController?.refreshPayment()
        }
        // Any emission reloads; the refreshing value itself is ignored.
        PlayStoreAccessor.getRefreshing().observe(viewLifecycleOwner) { refreshing: Boolean? -> reloadAlbumData() }
        PlayStoreAccessor.getListenGuideInfo().observe(viewLifecycleOwner){
            showListenGuide(it!!)
        }
    }


    private fun bindClickListeners() {
        mBinding!!.leftIcon.setOnClickListener { view: View? -> mDetailComponent?.handleBackPress() }
        // Tapping the favourite label behaves exactly like tapping the collect button.
        mContentBinding!!.timeText.setOnClickListener { view: View? -> mBinding!!.collectButton.performClick() }
        mBinding!!.collectButton.setOnClickListener { view: View? ->
            if (!getAccountService().hasLogin()) {
                mBinding!!.collectButton.isChecked = false
                Navigator.openLoginDefault()
                return@setOnClickListener
            }
            // isChecked read at click time chooses between the cancel dialog and subscribing.
            if (mBinding!!.collectButton.isChecked) {
                showCancelCollectionDialog()
            } else {
                // The notification prompt is informational; subscribing goes ahead either way.
                if (!NotificationHelper.isNotificationEnabledCompat(mBaseActivity)) {
                    AlbumDialog.showOpenNotificationDialog(requireContext(),this)
                }
                setActionsEnabled(false)
                subscribeAlbum()
            }
            AlbumTracker.trackMetaSourceClick(mViewModel.albumDetail)
        }
        mBinding!!.rightIcon.setOnClickListener { view: View? ->
            runWhenLoggedIn {
                val value = mViewModel.albumDetailsLiveData.value ?: return@runWhenLoggedIn
                mStatsHelper.showDeliveryDialog(value, {
                    mPaymentController?.showPaymentPopup()
                }, { data ->
                    mPaymentController?.showPaymentDialog(data)
                })
            }
        }
        mBinding!!.shareIcon.setOnClickListener { view: View? -> mDetailComponent?.shareAlbum() }
        // Registers this fragment so onLayoutChange resizes the sticky content on every card
        // layout.
        mContentBinding!!.root.addOnLayoutChangeListener(this)
    }

    private fun subscribeAlbum() {
        setActionsEnabled(false)
        // On success it shows a toast, may show the rating dialog, prompts for a market comment,
        // plays the share animation and reloads; on failure it shows a toast only.
        mViewModel.addCollect { result: Boolean ->
            if (mBinding == null) { return@addCollect }
            setActionsEnabled(true)
            if (result) {
                showToast(R.string.subscribe_success_tip)
                if (mDetailComponent?.shouldShowRating() == true) {
                    AlbumDialog.showCollectionSuccessDialog(
                        requireContext(), this, getAccountService()
                    )
                }
                mRewardHelper.promptForMarketComment()
                mDetailComponent?.scheduleShareAnimation(mBinding!!.lottieShareCat)
                reloadAlbumData()
            } else {
                showToast(R.string.subscribe_failure_tip)
            }
        }
    }

    private fun showCancelCollectionDialog() {
        // Confirm only re-enables the controls, while the cancel-collection action unsubscribes.
        AlbumDialog.showCancelCollectionDialog(requireContext(), 
                this,
                object : AlbumDialog.OnCancelCollectionActionCallBack {
                    override fun onConfirmAction() {
                        setActionsEnabled(true)
                    }

                    override fun onCancelCollectionAction() {
                        cancelSubscribe()
                    }
                }
        )
    }

    private fun setupLayout() {
        mContentBinding = mBinding!!.cardBinding
        val stickLayout = mBinding!!.stickNavLayout
        // 设置内容的最大最小可见高度
        stickLayout.setContentMaxHeight(
            ScreenUtils.getScreenHeight() - ResourceUtils.getDimensionPixelSize(R.dimen.xm_stick_nav_page_sticktop_height)
        )
        stickLayout.setContentMinHeight((ScreenUtils.getScreenHeight() * 0.25f).toInt())
        stickLayout.setContentOffset(ResourceUtils.getDimensionPixelSize(R.dimen.xm_stick_nav_page_sticktop_height_offset))
        stickLayout.setCanScroll(true)
        stickLayout.setScrollListener(this)
        val footerBinding = mBinding!!.albumPaymentLayout
        // Binds the payment footer; this is skipped if the payment controller does not exist yet.
        mPaymentController?.bindBinding(footerBinding)
    }

    private fun initComponents() {
        //专辑详情组件
        mDetailComponent = AlbumDetailComponent(mViewModel)
        // The main colour callback updates both the header fade colour and the list background.
        mDetailComponent!!.setOnMainColorCallback {
            if (mBinding == null) { return@setOnMainColorCallback }
            mainColor = it
            mBinding!!.listContainer.setBackgroundColor(it)
        }
        mEventTracker.addListener(mDetailComponent)

        //专辑列表绑定
        mAlbumDetailBinder = AlbumDetailBinder(mViewModel)
        mEventTracker.addListener(mAlbumDetailBinder)

        //支付绑定
        mPaymentController = AlbumPaymentPresenter(mViewModel)
        mEventTracker.addListener(mPaymentController)
    }

    fun trackIntroShow() {
        if(!mIntroShowTracked) {
            LogUtil.logDebug(logTag, "trackIntroShow")
            AlbumTracker.trackHandSlip(mViewModel.albumDetail)
            mIntroShowTracked = true;
        }
    }
    private fun updateStickyHeaderVisibility(){
        val rect = Rect();
        // getHitRect fills rect, but getLocalVisibleRect overwrites it. Only its boolean result,
        // whether any part of countText is visible, is used.
        mBinding!!.scrollView.getHitRect(rect);
        val localVisibleRect = mContentBinding!!.countText
                .getLocalVisibleRect(rect)
        if (localVisibleRect){
            // INVISIBLE keeps layout space. detailText shows only when it has non-blank text, such
            // as countdown output.
            mBinding!!.captionText.visibility = View.INVISIBLE
            mBinding!!.collectButton.visibility = View.INVISIBLE
            val text = mBinding!!.detailText.text
            if (text.isNullOrBlank()){
                mBinding!!.detailText.visibility= View.GONE
            }else{
                mBinding!!.detailText.visibility= View.VISIBLE
            }
        }else{
            mBinding!!.captionText.visibility = View.VISIBLE
            mBinding!!.collectButton.visibility = View.VISIBLE
            mBinding!!.detailText.visibility=View.GONE

        }
    }

    fun resetPayment() {
        // Reopens the payment popup, and does nothing before the payment controller exists.
        mPaymentController?.showPaymentPopup()
    }
}
