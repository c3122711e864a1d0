/*
 * Shows an album's details page from the AlbumDetailLandBinding layout, with a title bar, a
 * payment bar, collect buttons and, on request, a practice-mode child fragment in place of the
 * main content. During onCreate it builds an AlbumDetailComponent, an AlbumDetailBinder and an
 * AlbumPaymentPresenter, registers each with an AlbumDetailDispatcher, and starts loading details
 * and the coupon countdown. The dispatcher then passes creation, binding, resume, loaded-details
 * and destroy events to those listeners. Loaded details reach the page through view-model live
 * data observed in onViewCreated. That data fills the title bar and starts the expiry countdown.
 * The view binding exists only between onCreateView and onDestroyView, so asynchronous callbacks
 * check it before touching views.
 */
package com.ximalaya.ting.kid.container.album.land

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import app.album.AlbumDetailBinder
import app.album.AlbumDetailDispatcher
import app.album.AlbumDetailsViewModel
import app.album.BlackListDialogHelper
import app.binding.AlbumDetailLandBinding
import app.core.MarketCommentPrompter
import app.delivery.BoboDeliveryHelper
import app.navigation.Navigator
import app.trace2.AlbumTracker
import app.util2.PreferenceStore
import app.util3.CountDownUtils
import app.util3.NotificationHelper
import app.util3.NumberFormatUtils
import app.util4.ClickGuard
import app.util4.ResourceUtils
import album.detail.payment.AlbumPaymentPresenter
import fennoren.PlayStoreAccessor
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.analytics.YouShuPageAnalyticHelper
import com.ximalaya.ting.kid.container.album.AlbumDetailComponent
import com.ximalaya.ting.kid.container.album.AlbumDialog
import com.ximalaya.ting.kid.container.album.practice.AlbumDetailStudyPracticeModeFragment
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailListenGuideInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailsBean
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailsInfo
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.xiaoyaos.utils.MediaPlayerManager
import kotlinx.coroutines.Job

class AlbumDetailsLandFragment : UpstairsFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; callbacks that can outlive the view return
     * early while this is null.
     */
    private var binding: AlbumDetailLandBinding? = null
    /**
     * Throws if read while the view does not exist, so only view-lifetime code such as listeners
     * and observers uses it.
     */
    private val requireBinding get() = binding!!

    private val viewModel: AlbumDetailsViewModel by viewModels()
    private val marketCommentPrompter by lazy { MarketCommentPrompter(this) }
    /**
     * The component, binder and payment presenter are added as listeners in setupComponents and
     * receive every dispatch call made by this fragment.
     */
    private val albumDetailDispatcher by lazy { AlbumDetailDispatcher() }
    private var albumDetailComponent: AlbumDetailComponent ?= null
    private var albumDetailBinder: AlbumDetailBinder ?= null
    private var paymentPresenter: AlbumPaymentPresenter ?= null
    private val boboDeliveryHelper by lazy { BoboDeliveryHelper() }
    /**
     * Holds the running expiry countdown so that a new countdown or view destruction can cancel it
     * first.
     */
    private var countdownJob: Job? = null
    /**
     * Created only when the app's player has no handle, handed to the listen-guide dialog, and
     * stopped when the view is destroyed.
     */
    private var mediaPlayerManager: MediaPlayerManager? = null
    /**
     * Guards reportLoadingFinished so the failure notification goes out at most once per fragment
     * instance, even if null details arrive several times.
     */
    private var loadingReported = false
    private var showPractice = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        YouShuPageAnalyticHelper.sendYouShuPageStart("专辑详情页")
        // A missing flag falls back to false and a missing album id to 0.
        showPractice = arguments?.getBoolean("arg_show_practice", false) ?: false
        viewModel.albumId = arguments?.getLong("albumId") ?: 0L
        // Listeners must be registered before dispatchFragmentCreated, or they would miss that
        // event.
        setupComponents()
        albumDetailDispatcher.dispatchFragmentCreated(this)
        // Loading starts before any view exists; the live data keeps its latest value, so the
        // observer added in onViewCreated still receives a result that arrived earlier.
        viewModel.refreshPagedList()
        refreshAlbumData()
    }

    override fun getEnterAnimation(): Int = R.anim.fragment_anim_bottom_in

    override fun getExitAnimation(): Int = R.anim.fragment_anim_bottom_out

    override fun isToolbarEnabled(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The binding is passed to the dispatcher right away so listeners can reach its views;
        // getCustomContentView below returns this binding's root.
        binding = AlbumDetailLandBinding.inflate(layoutInflater).also {
            albumDetailDispatcher.dispatchBindingCreated(it)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the registration made in onViewCreated so account changes no longer trigger
        // reloads after the view is gone.
        accountService.unregisterAccountListener(accountListener)
        // Nulling the binding makes pending collect, countdown and colour callbacks return without
        // touching views.
        binding = null
        albumDetailDispatcher.dispatchDestroy()
        countdownJob?.cancel()
        mediaPlayerManager?.stop()
    }

    override fun onPause() {
        super.onPause()
        YouShuPageAnalyticHelper.clearPageTrace("专辑详情页")
    }

    override fun onPauseView() {
        super.onPauseView()
        // The child practice fragment's visibility hint follows this page's pause and resume only
        // while the practice container is shown; onResumeView sets it back to true.
        if (binding?.practiceContainer?.isVisible == true) {
            childFragmentManager.findFragmentById(R.id.f_album_detail_study_practice_mode)?.userVisibleHint =
                false
        }
    }

    override fun onResume() {
        super.onResume()
        // Value can still be null here if details have not loaded yet; the true flag separates
        // this resume-time exposure from the load-time one sent with false.
        AlbumTracker.trackAlbumExposure(viewModel.albumDetailsLiveData.value, true)
    }

    override fun onResumeView() {
        super.onResumeView()
        if (binding?.practiceContainer?.isVisible == true) {
            childFragmentManager.findFragmentById(R.id.f_album_detail_study_practice_mode)?.userVisibleHint =
                true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        accountService.registerAccountListener(accountListener)
        albumDetailDispatcher.dispatchResume()
        setupListeners()
        observeViewModel()

        // Practice mode hides the normal content and adds the child fragment with this album id
        // and an empty source; commitAllowingStateLoss lets the add go through even after state
        // has been saved.
        if (showPractice) {
            binding?.contentLayout?.isVisible = false
            binding?.practiceContainer?.isVisible = true
            val fragment = AlbumDetailStudyPracticeModeFragment().apply {
                val args = Bundle()
                args.putString("source", "")
                args.putLong("albumId", viewModel.albumId)
                arguments = args
            }
            fragment.attachPopupFragment(this)
            childFragmentManager.beginTransaction()
                .add(R.id.f_album_detail_study_practice_mode, fragment)
                .commitAllowingStateLoss()
            showLoading2()
        } else {
            binding?.contentLayout?.isVisible = true
            binding?.practiceContainer?.isVisible = false
        }
    }

    override fun getContentLayoutRes(): Int = R.layout.album_detail_land
    override fun getCustomContentView(): View = requireBinding.root

    override fun onLoadFinished() {
    }

    /**
     * The main-colour callback tints the top background only while a binding exists, since the
     * component can report a colour after the view is destroyed.
     */
    private fun setupComponents() {
        albumDetailComponent = AlbumDetailComponent(viewModel).apply {
            setOnMainColorCallback {
                this@AlbumDetailsLandFragment.binding?.let { binding ->
                    binding.topBackground.setBackgroundColor(it)
                }
            }
            albumDetailDispatcher.addListener(this)
        }

        albumDetailBinder = AlbumDetailBinder(viewModel).apply {
            albumDetailDispatcher.addListener(this)
        }

        paymentPresenter = AlbumPaymentPresenter(viewModel).apply {
            albumDetailDispatcher.addListener(this)
        }
    }

    private fun setupListeners() {
        // Runs from onViewCreated, after the binding exists, because every line here reads
        // requireBinding.
        paymentPresenter?.bindBinding(requireBinding.paymentBar)
        requireBinding.titleBar.btnBack.setOnClickListener {
            albumDetailComponent?.handleBackPress()
        }
        // The title row is only shown once the header has been scrolled past
        requireBinding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            setBasicInfoVisible(scrollY > ResourceUtils.getDimensionPixelSize(R.dimen.title_bar_height))
        })
        requireBinding.titleBar.btnShare.setOnClickListener {
            albumDetailComponent?.shareAlbum()
        }
        requireBinding.titleBar.btnDelivery.setOnClickListener {
            // Taps that ClickGuard reports as too fast are dropped.
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            // The delivery dialog opens only for a logged-in user and only once details have
            // loaded; its two callbacks open the payment popup or the payment dialog with the
            // value the dialog supplies.
            runWhenLoggedIn {
                viewModel.albumDetailsLiveData.value?.let {
                    boboDeliveryHelper.showDeliveryDialog(it, {
                        paymentPresenter?.showPaymentPopup()
                    }, {
                        paymentPresenter?.showPaymentDialog(it)
                    })
                }
            }
        }
        // Both collect buttons share one handler, which reads the checked state from the title-bar
        // button alone.
        requireBinding.titleBar.btnCollect.setOnClickListener { onCollectClick() }
        requireBinding.bottomBar.btnCollect.setOnClickListener { onCollectClick() }

        PlayStoreAccessor.getListenGuideInfo().observe(viewLifecycleOwner) {
            // Listen-guide info is observed for the view's lifetime; each emission goes to
            // handleListenGuide.
            handleListenGuide(it!!)
        }
    }

    private fun observeViewModel() {
        // A null emission counts as a failed load: the error view is shown, the page-end event is
        // sent and the failure is reported once. Non-null details are bound, dispatched to
        // listeners and tracked as exposure.
        viewModel.albumDetailsLiveData.observe(viewLifecycleOwner) {
            if (it == null) {
                showLoadError()
                YouShuPageAnalyticHelper.sendYouShuPageEnd("专辑详情页")
                reportLoadingFinished()
                return@observe
            }

            bindAlbumInfo(it)
            albumDetailDispatcher.dispatchDetailsLoaded(it)
            showLoading2()

            AlbumTracker.trackAlbumExposure(viewModel.albumDetailsLiveData.value, false)
        }

        viewModel.couponCountdownLiveData.observe(viewLifecycleOwner) {
            paymentPresenter?.refreshPayment()
        }
    }

    private fun bindAlbumInfo(info: AlbumDetailsInfo) {
        // Subscription state sets the title-bar button's checked state, with a missing detail
        // giving unchecked, and the button is enabled once data is bound.
        requireBinding.titleBar.btnCollect.isChecked = info.albumDetail?.isSubscibe ?: false
        requireBinding.titleBar.btnCollect.isEnabled = true
        requireBinding.titleBar.tvTitle.text = info.albumDetail?.title
        requireBinding.titleBar.btnDelivery.isVisible = boboDeliveryHelper.checkDeliverySwitch(info)
        startCountdown(info.albumDetail)
    }

    private fun showCancelCollectionDialog() {
        AlbumDialog.showCancelCollectionDialog(
            requireContext(), this,
            object : AlbumDialog.OnCancelCollectionActionCallBack {
                // Cancelling from the dialog starts the unsubscribe request, while confirming only
                // re-enables the collect buttons.
                override fun onCancelCollectionAction() {
                    cancelCollection()
                }

                override fun onConfirmAction() {
                    setCollectionButtonsEnabled(true)
                }
            }
        )
    }

    private fun onCollectClick() {
        when {
            // A logged-out tap unchecks the title button, opens login and returns before tracking,
            // so only logged-in taps reach the metadata click tracking below.
            !accountService.hasLogin() -> {
                requireBinding.titleBar.btnCollect.isChecked = false
                Navigator.openLoginDefault()
                return
            }
            requireBinding.titleBar.btnCollect.isChecked -> showCancelCollectionDialog()
            else -> {
                // The notification prompt is shown beside the subscribe request, and a refusal
                // does not stop the request.
                if (!NotificationHelper.isNotificationEnabledCompat(mBaseActivity)) {
                    AlbumDialog.showOpenNotificationDialog(requireContext(), this)
                }
                addToCollection()
            }
        }
        AlbumTracker.trackMetaSourceClick(viewModel.albumDetail)
    }

    /**
     * Called from the scroll listener with true once scrollY passes the title-bar height, e.g. a
     * 120 px bar gives true at 121. Hidden items use INVISIBLE so the layout keeps their space,
     * and the countdown appears in their place only when it has text.
     */
    private fun setBasicInfoVisible(visible: Boolean) {
        if (visible) {
            requireBinding.titleBar.btnCollect.visibility = View.VISIBLE
            requireBinding.titleBar.tvTitle.visibility = View.VISIBLE
        } else {
            requireBinding.titleBar.btnCollect.visibility = View.INVISIBLE
            requireBinding.titleBar.tvTitle.visibility = View.INVISIBLE
            if (requireBinding.titleBar.tvCountdown.text.isNullOrBlank()) {
                requireBinding.titleBar.tvCountdown.visibility = View.GONE
            } else {
                requireBinding.titleBar.tvCountdown.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Reloads both the details and the coupon countdown; used after collection changes and account
     * changes.
     */
    private fun refreshAlbumData() {
        viewModel.getAlbumDetailsInfo()
        viewModel.queryAlbumCouponCountDown()
    }

    private fun addToCollection() {
        // Both collect buttons stay disabled while the request runs, which blocks duplicate
        // subscribe taps.
        setCollectionButtonsEnabled(false)
        viewModel.addCollect { success ->
            binding ?: return@addCollect
            setCollectionButtonsEnabled(true)
            if (success) {
                showToast(R.string.album_detail_add_collect_success)
                if (albumDetailComponent?.shouldShowRating() == true) {
                    AlbumDialog.showCollectionSuccessDialog(requireContext(), this, accountService)
                }
                marketCommentPrompter.promptForMarketComment()
                albumDetailComponent?.scheduleShareAnimation(requireBinding.lottieShareCat)
                // Reloading after success brings the subscription state back from the view model
                // and re-binds the title button through the observer.
                refreshAlbumData()
            } else {
                showToast(R.string.album_detail_add_collect_fail)
            }
        }
    }

    private fun cancelCollection() {
        setCollectionButtonsEnabled(false)
        viewModel.cancelCollect {
            binding ?: return@cancelCollect
            setCollectionButtonsEnabled(true)
            if (it) {
                refreshAlbumData()
                showToast(R.string.album_detail_cancel_collect_success)
            } else {
                showToast(R.string.album_detail_cancel_collect_fail)
            }
        }
    }

    private fun setCollectionButtonsEnabled(enabled: Boolean) {
        // Does nothing once the view is gone, since the dialog and request callbacks can run after
        // destruction.
        binding ?: return
        requireBinding.bottomBar.btnCollect.isEnabled = enabled
        requireBinding.titleBar.btnCollect.isEnabled = enabled
    }

    private fun startCountdown(albumDetails: AlbumDetailsBean?) {
        albumDetails ?: return
        countdownJob?.cancel()
        // The countdown ends at the later of the two expiry times, with missing ones taken as 0.
        // Example: now 1,000,000 ms, sample expiry 4,600,000 and expiry null gives 3,600,000 ms
        // left, so a countdown of 3600 seconds ticks every 1000 ms.
        val sampleAlbumExpireTime = albumDetails.sampleAlbumExpireTime ?: 0L
        val expireTime = albumDetails.expireTime ?: 0L
        val maxTime = sampleAlbumExpireTime.coerceAtLeast(expireTime)
        val millisUntilFinished = maxTime - System.currentTimeMillis()
        val seconds = millisUntilFinished / 1000
        // Integer division drops partial seconds, so 999 ms left gives 0 and no countdown starts;
        // text from an earlier countdown then stays in place.
        if (seconds > 0) {
            countdownJob = CountDownUtils.startCountDown(this, seconds, 1000L) { remainMillis ->
                binding ?: return@startCountDown
                val times = NumberFormatUtils.formatDuration(remainMillis, true)!!
                // A duration containing 天 uses the formatted string resource; shorter ones are
                // built as HTML with the duration and a fixed suffix in two different colours.
                if (times.contains("天")) {
                    requireBinding.titleBar.tvCountdown.text =
                        String.format(ResourceUtils.getString2(R.string.album_detail_doing_tip), times)
                } else {
                    requireBinding.titleBar.tvCountdown.text = HtmlCompat.fromHtml(
                        wrapWithColor(times, "#FFE045") +
                                wrapWithColor(" 后畅听结束", "#FFFFFF"),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                }
                // The countdown is made visible only while the title is not shown, because the two
                // take the same place in the title bar.
                if (requireBinding.titleBar.tvTitle.visibility != View.VISIBLE) {
                    requireBinding.titleBar.tvCountdown.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun wrapWithColor(text: String, color: String): String {
        // Builds a legacy HTML font tag for HtmlCompat; the text is inserted as-is.
        return "<font color=$color>$text</font>"
    }

    private fun handleListenGuide(info: AlbumDetailListenGuideInfo) {
        val albumDetailsInfo = viewModel.albumDetailsLiveData.value
        // The guide is shown only if the preference flag is unset and the loaded album is not
        // blacklisted.
        if (!isListenGuideShown() && !BlackListDialogHelper.isInBlackList(albumDetailsInfo)) {
            if (info.needScrollToTop) {
                // When the info asks to scroll to top, this only sets the shared live data to true
                // and leaves the flag unset, so the guide can still come up on a later emission.
                PlayStoreAccessor.getLoggedIn().value = true
            } else {
                // The dialog needs loaded details; before they arrive this emission is skipped,
                // and a missing knowledge count becomes 0.
                val albumDetail = albumDetailsInfo?.albumDetail ?: return
                val totalCount = albumDetailsInfo.simpleKnowledge?.totalCount ?: 0
                if (tingApplication.playerHelper.playerHandle == null) {
                    mediaPlayerManager = MediaPlayerManager(app)
                }
                AlbumDialog.showListenGuideDialog(
                    requireContext(),
                    this,
                    totalCount,
                    albumDetail,
                    info,
                    mediaPlayerManager
                )
                // Written only after the dialog is shown, so the guide appears once for this
                // preference store.
                PreferenceStore.getPreferences().putBoolean("key_show_listen_guide", true)
            }
        }
    }

    private fun isListenGuideShown(): Boolean {
        return PreferenceStore.getPreferences().getBoolean("key_show_listen_guide", false)
    }

    /**
     * Both account events reload details and coupon countdown, so subscription and payment state
     * follow the current account.
     */
    private val accountListener = object : AccountListener {
        override fun onAccountChanged() {
            refreshAlbumData()
        }

        override fun onAccountStateChanged() {
            refreshAlbumData()
        }
    }

    private fun reportLoadingFinished() {
        // Later null emissions return here, so the loading-failure notification is sent only for
        // the first failure.
        if (loadingReported) {
            return
        }
        loadingReported = true
        YouShuPageAnalyticHelper
            .notifyLoadingDataYou(false, "专辑详情页", Throwable("data is null"))
    }

    /**
     * Public entry that lets other code open the payment popup; it does nothing if the presenter
     * has not been created.
     */
    fun showPaymentPopup() {
        paymentPresenter?.showPaymentPopup();
    }

}
