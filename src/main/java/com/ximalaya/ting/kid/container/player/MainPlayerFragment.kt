/*
 * Runs the full-screen player page for an album track. It turns playback events into button,
 * progress bar, barrage, payment bar and popup updates, and forwards clicks and seeks back to
 * playerHandle. A media change runs updateTrackInfo and then loadAlbum, and loadAlbum ends in
 * onAlbumLoaded, either at once from the cache or later through AlbumLoadedCallback. That method
 * fills the payment bar, picks the album info scene and syncs the parent container. binding,
 * currentTrack, albumDetail, playMode and popupHelper are shared by every callback. binding is
 * null after onDestroyView, so handlers that can run late check it first. Two Scenes on the album
 * info root swap between the barrage layout and the plain layout, and switchScene re-resolves the
 * album views after each swap.
 */
package com.ximalaya.ting.kid.container.player

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import androidx.annotation.RawRes
import androidx.appcompat.widget.TooltipCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.viewModels
import androidx.lifecycle.coroutineScope
import androidx.transition.AutoTransition
import androidx.transition.Scene
import androidx.transition.TransitionManager

import coil.request.ImageRequest
import coil.transform.BlurTransformation

import com.airbnb.lottie.LottieAnimationView
import com.ximalaya.ting.android.framework.handler.HandlerManager
import com.ximalaya.ting.kid.AnalyticFragment
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.danmu.DanMuAdapter
import com.ximalaya.ting.kid.container.payment.AlbumPaymentHelper
import com.ximalaya.ting.kid.domain.model.accompany.AccompanyTagBean
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.album.AlbumTrackShareInfo
import com.ximalaya.ting.kid.domain.model.album.UserDanMuBean
import com.ximalaya.ting.kid.domain.model.anaytics.PlaySource
import com.ximalaya.ting.kid.domain.model.knowledge.NotViewedKnowledgeCountBean
import com.ximalaya.ting.kid.domain.model.share.ScreenShotAlbumShareInfo
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack
import com.ximalaya.ting.kid.domain.model.track.Track
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.fragmentui.BaseFragment
import com.ximalaya.ting.kid.ort.R
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.playerservice.model.PlayerError
import com.ximalaya.ting.kid.playerservice.model.PlayerState
import com.ximalaya.ting.kid.playerservice.model.SchedulingType
import com.ximalaya.ting.kid.playerservice.model.Timer
import com.ximalaya.ting.kid.playerservice.model.config.PlayMode
import com.ximalaya.ting.kid.service.CustomerRightsManager
import com.ximalaya.ting.kid.service.play.PlayingInfoManager
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout
import com.ximalaya.ting.kid.widget.PunchTipsView
import com.ximalaya.ting.kid.widget.RotateImageView
import com.ximalaya.ting.kid.widget.TrackPlayProgressBar
import com.ximalaya.ting.kid.widget.barrage.BarrageView
import com.ximalaya.ting.kid.widget.popup.AlbumPaymentPopupWindow
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import com.ximalaya.ting.kid.xmplayeradapter.exception.PaymentNeededException
import com.ximalaya.ting.kid.xmplayeradapter.exception.VipNeededException

import java.util.Calendar

import foundation.app.view.setViewWidth
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import lib.kit.android.common.base.util.UtilDate
import lib.kit.android.common.base.util.UtilImageCoil
import lib.kit.android.common.base.util.UtilLog
import lib.kit.android.common.base.util.UtilResource
import lib.ting.download.model.IDownloadModel
import lib.ting.kid.base.config.RemoteConfig
import lib.ting.kid.base.storage.prefs.SpHolder
import lib.ting.kid.base.trace.event.TraceEvent
import lib.ting.kid.main.databinding.FragmentMainPlayerBinding
import lib.ting.kid.main.databinding.LayoutPlayerAlbumInfoBinding
import lib.ting.kid.main.databinding.LayoutPlayerControllerBinding
import lib.ting.kid.main.databinding.LayoutPlayerPaymentBinding
import lib.ting.kid.main.databinding.LayoutPlayerSiteBinding
import com.ximalaya.ting.kid.container.danmu.DanMuDialogs
import danmu.DanMuItem
import lib.ting.kid.main.feature.danmu.DanMuSettings
import danmu.DanMuViewModel
import lib.ting.kid.main.feature.device.BindStateCallback
import lib.ting.kid.main.feature.device.BindStateErrorCallback
import lib.ting.kid.main.feature.device.DeviceBindState
import lib.ting.kid.main.feature.guide.AlbumGuideHelper
import app.knowledge.KnowledgeViewModel
import com.ximalaya.ting.android.loginservice.LoginHelper
import lib.ting.kid.main.feature.player.AccountRefreshRunnable
import lib.ting.kid.main.feature.player.AlbumCoverClickListener
import lib.ting.kid.main.feature.player.AlbumEventObserver
import lib.ting.kid.main.feature.player.AlbumLoadedCallback
import lib.ting.kid.main.feature.player.AlbumSubtitleClickListener
import lib.ting.kid.main.feature.player.AlbumViewModel
import lib.ting.kid.main.feature.player.BackClickListener
import lib.ting.kid.main.feature.player.BarrageStateListener
import lib.ting.kid.main.feature.player.BlurCoverListener
import lib.ting.kid.main.feature.player.BoboEnterAnimRunnable
import lib.ting.kid.main.feature.player.BoboEntryClickListener
import lib.ting.kid.main.feature.player.CoverBitmapCallback
import lib.ting.kid.main.feature.player.CurrentAlbumHolder
import lib.ting.kid.main.feature.player.DanMuItemClickListener
import lib.ting.kid.main.feature.player.DanMuListRunnable
import lib.ting.kid.main.feature.player.DanMuSwitchClickListener
import lib.ting.kid.main.feature.player.DownloadClickListener
import lib.ting.kid.main.feature.player.DownloadEventObserver
import lib.ting.kid.main.feature.player.DownloadInfoCallback
import lib.ting.kid.main.feature.player.KnowledgeClickListener
import lib.ting.kid.main.feature.player.KnowledgeFailedCallback
import lib.ting.kid.main.feature.player.KnowledgeLoadedCallback
import lib.ting.kid.main.feature.player.MainPlayerHandleCreatedListener
import lib.ting.kid.main.feature.player.MoreClickListener
import lib.ting.kid.main.feature.player.NextClickListener
import lib.ting.kid.main.feature.player.PausedAnimRunnable
import lib.ting.kid.main.feature.player.PaymentBarClickListener
import lib.ting.kid.main.feature.player.PaymentEventObserver
import lib.ting.kid.main.feature.player.PlayClickListener
import lib.ting.kid.main.feature.player.PlayCompleteRunnable
import lib.ting.kid.main.feature.player.PlayModeClickListener
import lib.ting.kid.main.feature.player.PlayPageTracker
import com.ximalaya.ting.kid.domain.service.listener.PlayRecordListener
import lib.ting.kid.main.feature.player.PlayingAnimRunnable
import lib.ting.kid.main.feature.player.PrevClickListener
import lib.ting.kid.main.feature.player.SampleExpireCallback
import lib.ting.kid.main.feature.player.SceneTransitionListener
import lib.ting.kid.main.feature.player.SceneViewsRunnable
import lib.ting.kid.main.feature.player.SeekRunnable
import lib.ting.kid.main.feature.player.ShareClickListener
import lib.ting.kid.main.feature.player.SpeedClickListener
import lib.ting.kid.main.feature.player.TimerClickListener
import lib.ting.kid.main.feature.player.popup.LoginCallback
import lib.ting.kid.main.feature.player.popup.PlayerPopupHelper
import lib.ting.kid.main.feature.share.TrackShareUtils
import lib.ting.kid.main.helper.CountDownBlock
import lib.ting.kid.main.helper.SpStore
import lib.ting.kid.main.manager.ImageUrlHelper
import lib.ting.kid.main.manager.PlayPageTimeRecorder
import lib.ting.kid.main.manager.PlayerStateHelper
import lib.ting.kid.main.manager.download.DownloadListener
import lib.ting.kid.main.manager.download.callback.DownloadCallbackWrapper
import lib.ting.kid.main.manager.source.PlaySourceHolder
import listener.ActionAvailabilityListener as PlayerControlListener
import listener.ProgressListener as PlayerProgressListener
import listener.PlayerStateListener
import listener.TimerListener as PlayerTimerListener
import lib.ting.kid.main.screen.ScreenKeeper
import lib.ting.kid.main.service.core.AppServices
import lib.ting.kid.main.share.ShareHelper
import lib.ting.kid.main.store.storeViewModel
import lib.ting.kid.main.ui.AlbumCoverInfo
import lib.ting.kid.main.util.PlayerUtils
import lib.ting.kid.main.util.TraceUtils

class MainPlayerFragment : UpstairsFragment(), AlbumPaymentPopupWindow.OnPaymentSuccessListener,
    OnTrackPlayerStateSyncListener,
    PunchTipsView.PunchTipsController {
    /**
     * Set by tracePlayOnce after its first trace, so the play event is sent at most once for each
     * fragment instance, however many state changes follow.
     */
    var isTraced = false

    /**
     * Filled in onCreate from albumViewModel.isAutoPlay for the parsed entry argument.
     */
    var isTimerEnabled = true
    /**
     * Album of the current track. loadAlbum assigns the cached value, which can be null, so this
     * stays null until AlbumLoadedCallback delivers the album. Share, payment, trace and cover
     * code all read it and skip their work when it is null.
     */
    var albumDetail: AlbumDetail? = null

    /**
     * These lazies are resolved by the danMuViewModel, albumViewModel and trackViewModel getters
     * below. Each view model is created on its first read, which onCreate triggers through
     * albumViewModel.
     */
    val storeViewModelLazy: Lazy<DanMuViewModel> = viewModels()
    val playerViewModelLazy: Lazy<AlbumViewModel> = viewModels()
    val trackViewModelLazy: Lazy<KnowledgeViewModel> = viewModels()
    /**
     * Built by hand in onCreateView and set to null as the last step of onDestroyView. Callbacks
     * that may arrive after the view is gone test it before touching views.
     */
    var binding: FragmentMainPlayerBinding? = null
    /**
     * Read from the "arg.entry" argument and 0 when there are no arguments. handleVipNeeded
     * compares it with 9, and onPlayingMedia compares it with 2, 3, 4 and 5 to decide what a
     * sold-out album may still play.
     */
    var entryArg = 0
    /**
     * onAlbumLoaded sets this to true after its first run, whether or not the payment bar was
     * shown, so tracePaymentShow fires only on that first run.
     */
    var isPaymentTraced = false

    /**
     * Many entry points return early while this is null. onDestroyView releases it.
     */
    var playerHandle: PlayerHandle? = null
    var popupHelper: PlayerPopupHelper? = null
    var playerStateHelper: PlayerStateHelper? = null

    /**
     * Both scenes are created in onViewCreated on the same album info root. Entering one replaces
     * the root's children with that scene's layout.
     */
    var shownScene: Scene? = null
    var hiddenScene: Scene? = null

    /**
     * A single transition object is used for both scene changes. SceneTransitionListener is
     * attached to it once, in onViewCreated.
     */
    var enterSceneCallback: AutoTransition = AutoTransition()

    /**
     * Set to true in updateTrackInfo for a track of type 4. While it is true, showAlbumInfo always
     * falls back to hideAlbumInfo.
     */
    var isFirstLoad = false
    var isFirstLoadDone = true

    var isDownloadChecked = false
    /**
     * Holds the one pending sample-expiry countdown. startSampleExpireTimer cancels the old job
     * before it starts a new one.
     */
    var sampleExpireTimer: Job? = null

    /**
     * Written by playerProgressListener. It is volatile so that a read on another thread sees the
     * latest value.
     */
    @Volatile
    var curDuration = 0

    /**
     * Volatile for the same reason as curDuration, and written in the same progress callback.
     */
    @Volatile
    var curPosition = 0

    /**
     * Last play mode taken from the player snapshot. handleVipNeeded, onPlayingMedia and the
     * playlist popup compare its mode with 1.
     */
    var playMode: PlayMode? = null

    /**
     * Set only in updateTrackInfo, from the media of the latest media change.
     */
    var currentTrack: ConcreteTrack? = null

    var isBarrageVisible = false

    var danMuAdapter: DanMuAdapter? = null
    /**
     * Delayed DanMuListRunnable posted on the barrage view by showDanMu. It is removed before any
     * new list is shown so that two lists never stack.
     */
    var danMuShowRunnable: Runnable? = null
    var danMuRunnable: Runnable? = null

    var pendingRequestCount: Int = 0
    var danMuPageIndex: Int = 0

    /**
     * Views of the album info scene that is currently shown
     */
    var albumTagLayout: AlbumTagImageLayout? = null
    /**
     * switchScene re-resolves these fields after each scene change, so they point at views of the
     * scene that most recently entered. Each one is null until the first switch, and every use
     * goes through a safe call.
     */
    var albumInfoView: View? = null
    var albumCoverImage: ImageView? = null
    var albumTitleView: TextView? = null
    var albumSubtitleView: TextView? = null

    var isSampleBlocked = false

    var isTrackChanging = false

    var isPlaybackPending = false

    /**
     * onError resets this to false before it handles payment or VIP errors.
     */
    var isPaymentShown = false
    /**
     * Set to true when an accessible media of type 6 starts playing. With entry 9 it lets
     * handleVipNeeded skip to the next track instead of showing the payment popup.
     */
    var isVipAutoSkipped = false
    /**
     * When true, onComplete schedules hideBarrageRunnable two seconds after playback ends.
     */
    var isPlayingPage = false

    /**
     * scheduleAnimation posts one of this pair on mHandler: the playing runnable after 300 ms, or
     * the paused one with no delay. It removes both before posting.
     */
    val danMuShowRunnable2: Runnable = PlayingAnimRunnable(this)
    val hideBarrageRunnable2: Runnable = PausedAnimRunnable(this)

    /**
     * Each getter resolves its lazy on first read.
     */
    val danMuViewModel: DanMuViewModel
        get() = storeViewModelLazy.value

    val albumViewModel: AlbumViewModel
        get() = playerViewModelLazy.value

    val trackViewModel: KnowledgeViewModel
        get() = trackViewModelLazy.value

    // Lifecycle methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // The entry is read before isAutoPlay, which takes it as input. Without arguments it
            // stays 0.
            entryArg = requireArguments().getInt("arg.entry")
            albumViewModel.parseArguments(arguments)
        }
        isTimerEnabled = albumViewModel.isAutoPlay(entryArg)
        // Marks when the page was shown. onMediaChanged resets the mark for each new track.
        PlayPageTimeRecorder.getRecord().setPlayPageShow(System.currentTimeMillis())
        playerStateHelper = PlayerStateHelper(this)
    }

    // Finds a view of the inflated layout or fails with the resource name of the missing id
    private fun <T : View> View.findRequiredView(id: Int): T =
        findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    /**
     * Inflates the page layout and looks up every view the generated binding classes need. It
     * builds the nested bindings by hand and stores them in binding. The method returns what
     * super.onCreateView returns, and getRootView exposes binding.root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        // attachToRoot is false, so the container only supplies layout params and the view is not
        // added to it here.
        val view = inflater.inflate(2131558951, container, false)

        val barrageView: BarrageView = view.findRequiredView(2131362140)
        val boboLottie: LottieAnimationView = view.findRequiredView(2131362537)
        val imgPlayerBack: ImageView = view.findRequiredView(2131362669)
        val imgMore: ImageView = view.findRequiredView(2131362695)
        // The inflated root must be a ConstraintLayout. It is passed to the binding constructor
        // twice, once as the root and once as a view field.
        val rootLayout = view as ConstraintLayout
        val guidelineTop: Guideline = view.findRequiredView(2131363455)
        val guidelineBottom: Guideline = view.findRequiredView(2131363456)

        // This group's root is later the scene root that shownScene and hiddenScene swap.
        val albumInfoRoot: View = view.findRequiredView(2131363535)
        val albumInfoGuideline: Guideline = albumInfoRoot.findRequiredView(2131363453)
        val albumTag: AlbumTagImageLayout = albumInfoRoot.findRequiredView(2131363721)
        val albumInfo: View = albumInfoRoot.findRequiredView(2131363722)
        val albumCover: ImageView = albumInfoRoot.findRequiredView(2131363761)
        val albumSubtitle: TextView = albumInfoRoot.findRequiredView(2131366080)
        val albumTitle: TextView = albumInfoRoot.findRequiredView(2131366127)
        // Arguments follow the binding constructor's order. A missing id throws from
        // findRequiredView with the resource name, before any binding is stored.
        val albumInfoBinding = LayoutPlayerAlbumInfoBinding(albumInfoRoot as ConstraintLayout, albumInfoGuideline,
            albumTag, albumInfo, albumCover, albumSubtitle, albumTitle)

        val siteRoot: View = view.findRequiredView(2131363541)
        val siteLottie: LottieAnimationView = siteRoot.findRequiredView(2131362123)
        val siteImage1: ImageView = siteRoot.findRequiredView(2131363719)
        val siteImage2: ImageView = siteRoot.findRequiredView(2131363743)
        val siteImage3: ImageView = siteRoot.findRequiredView(2131363758)
        val siteImage4: ImageView = siteRoot.findRequiredView(2131364008)
        val siteText: TextView = siteRoot.findRequiredView(2131364169)
        val siteLayout1: LinearLayout = siteRoot.findRequiredView(2131364316)
        val siteLayout2: ConstraintLayout = siteRoot.findRequiredView(2131364335)
        val siteLayout3: LinearLayout = siteRoot.findRequiredView(2131364339)
        val siteLayout4: LinearLayout = siteRoot.findRequiredView(2131364359)
        val siteLayout5: LinearLayout = siteRoot.findRequiredView(2131364369)
        // The site group holds the knowledge, barrage, speed, download, share and forward controls
        // that onViewCreated wires up.
        val siteBinding = LayoutPlayerSiteBinding(siteRoot as LinearLayout, siteLottie,
            siteImage1, siteImage2, siteImage3, siteImage4, siteText,
            siteLayout1, siteLayout2, siteLayout3, siteLayout4, siteLayout5)

        val controllerRoot: View = view.findRequiredView(2131363550)
        val controllerImage1: ImageView = controllerRoot.findRequiredView(2131362720)
        val controllerImage2: ImageView = controllerRoot.findRequiredView(2131362722)
        val controllerText: TextView = controllerRoot.findRequiredView(2131362759)
        val controllerImage3: ImageView = controllerRoot.findRequiredView(2131362760)
        val controllerImage4: ImageView = controllerRoot.findRequiredView(2131362761)
        val controllerGuideline1: Guideline = controllerRoot.findRequiredView(2131363571)
        val controllerGuideline2: Guideline = controllerRoot.findRequiredView(2131363572)
        val controllerRotateImage: RotateImageView = controllerRoot.findRequiredView(2131363716)
        // The controller group holds the play, previous, next, play-mode and timer controls.
        val controllerBinding = LayoutPlayerControllerBinding(controllerRoot as ConstraintLayout,
            controllerImage1, controllerImage2, controllerText, controllerImage3, controllerImage4,
            controllerGuideline1, controllerGuideline2, controllerRotateImage)

        val space: Space = view.findRequiredView(2131363670)
        val paymentRoot: View = view.findRequiredView(2131364640)
        val paymentTag: TextView = paymentRoot.findRequiredView(2131364120)
        val paymentLayout = paymentRoot as ConstraintLayout
        val paymentText: TextView = paymentRoot.findRequiredView(2131366070)
        // The payment root serves as both the root and the clickable layout of this binding, so it
        // is passed twice.
        val paymentBinding = LayoutPlayerPaymentBinding(paymentLayout, paymentTag, paymentLayout, paymentText)

        val seekBar: TrackPlayProgressBar = view.findRequiredView(2131364688)
        val tvDuration: TextView = view.findRequiredView(2131366107)
        val tvCurrent: TextView = view.findRequiredView(2131366108)

        // The fields are passed in the same order as the FragmentMainPlayerBinding constructor.
        // rootLayout appears twice, matching that constructor.
        binding = FragmentMainPlayerBinding(rootLayout, barrageView, boboLottie, imgPlayerBack, imgMore,
            rootLayout, guidelineTop, guidelineBottom, albumInfoBinding, siteBinding,
            controllerBinding, space, paymentBinding, seekBar, tvDuration, tvCurrent)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleBarBackground(R.color.transparent)
        // Needs mBaseActivity and the view model, so it is created here rather than as a field
        // initializer.
        popupHelper = PlayerPopupHelper(this, mBaseActivity, albumViewModel)
        binding!!.seekBar.setOnSeekListener(seekListener)
        // The forward button stays disabled until setFavoriteState or setFavoriteStateEnabled
        // turns it on.
        binding!!.siteLayout.imgForward.isEnabled = false
        TooltipCompat.setTooltipText(binding!!.playerController.tvTimer, getString(R.string.string_7f1209b4))
        TooltipCompat.setTooltipText(binding!!.playerController.imgPlayMode, getString(R.string.string_7f12084e))
        val sceneRoot = binding!!.grpAlbumInfo.root
        // Both scenes come from layouts on the same root. TransitionManager.go replaces the root's
        // children, which is why switchScene looks the album views up again.
        hiddenScene = Scene.getSceneForLayout(sceneRoot, 2131558953, requireContext())
        shownScene = Scene.getSceneForLayout(sceneRoot, 2131558952, requireContext())
        enterSceneCallback.addListener(SceneTransitionListener(this))
        danMuAdapter = DanMuAdapter(requireContext())
        danMuAdapter!!.onDanMuClickListener = DanMuItemClickListener(this)
        val option = BarrageView.Options()
        option.config.speed = 7
        // Large screens use a shorter interval and more lines
        option.config.interval = if ((requireContext().resources.configuration.screenLayout and 0xf) >= 3) 1000L else 1500L
        option.config.maxCount = -1
        option.config.itemHeight = UtilResource.sResources.getDimensionPixelSize(R.dimen.height_56)
        // Masking screenLayout with 0xf gives the Android size class. A value of 3 or more means
        // large or xlarge, so those screens get 4 lines and others get 3.
        option.config.lineCount =
            if ((requireContext().resources.configuration.screenLayout and 0xf) >= 3) 4 else 3
        option.config.direction = 1
        // With overlap disallowed, each barrage item needs its own free slot on a line.
        option.config.allowOverlap = false
        binding!!.barrageView.setOptions(option)
        binding!!.barrageView.setAdapter(danMuAdapter)
        // Observing with viewLifecycleOwner removes the observers when the view is destroyed, so
        // events never reach a null binding through them.
        storeViewModel.downloadEvent.observe(viewLifecycleOwner, DownloadEventObserver(this))
        storeViewModel.paymentEvent.observe(viewLifecycleOwner, PaymentEventObserver(this))
        binding!!.barrageView.setOnViewStateChangeListener(BarrageStateListener(this))
        bindAlbumInfoClicks()
        binding!!.albumPaymentInfo.root.setOnClickListener(PaymentBarClickListener(this))
        binding!!.imgPlayerBack.setOnClickListener(BackClickListener(this))
        binding!!.imgMore.setOnClickListener(MoreClickListener(this))
        binding!!.playerController.tvTimer.setOnClickListener(TimerClickListener(this))
        binding!!.playerController.imgNext.setOnClickListener(NextClickListener(this))
        binding!!.playerController.imgPrev.setOnClickListener(PrevClickListener(this))
        binding!!.playerController.imgPlay.setOnClickListener(PlayClickListener(this))
        binding!!.playerController.imgPlayMode.setOnClickListener(PlayModeClickListener(this))
        binding!!.siteLayout.btnKnowledge.setOnClickListener(KnowledgeClickListener(this))
        binding!!.siteLayout.btnDanMu.setOnClickListener(DanMuSwitchClickListener(this))
        binding!!.siteLayout.btnSpeed.setOnClickListener(SpeedClickListener(this))
        binding!!.siteLayout.btnDownload.setOnClickListener(DownloadClickListener(this))
        binding!!.siteLayout.btnShare.setOnClickListener(ShareClickListener(this))
        storeViewModel.albumEvent.observe(viewLifecycleOwner, AlbumEventObserver(this))
        // Data loading starts before the handle-created listener is added. onDestroyView removes
        // the same listener instance.
        loadData()
        PlayerHelper.Holder.INSTANCE.addOnPlayerHandleCreatedListener(playerCreatedListener)
    }

    /**
     * This is created with the fragment instance, so the object added in onViewCreated is the same
     * one removed in onDestroyView.
     */
    val playerCreatedListener: PlayerHelper.OnPlayerHandleCreatedListener =
        MainPlayerHandleCreatedListener(this)

    override fun onPaymentSuccess() {
        // A completed purchase re-reads account state through the posted AccountRefreshRunnable.
        refreshAccount()
    }

    /**
     * Teardown runs while binding is still set: it stops the barrage, releases the screen keeper
     * and share manager, unregisters callbacks, then dismisses popups and cuts the helper's
     * references. Only after super runs is binding cleared.
     */
    override fun onDestroyView() {
        binding!!.barrageView.destroy()
        ScreenKeeper.keeper.release()
        albumTagLayout?.clearAnimation()
        TingApplication.instance.shareManager.release()
        // downloadCallback is created non-null, so this unregisters it unless another path has
        // cleared the field.
        if (downloadCallback != null) {
            getDownloadTrackService2().unregisterDownloadCallback(downloadCallback)
        }
        getAccountService().unregisterAccountListener(accountListener)
        TingApplication.instance.playingInfoManager.removePlayingInfoListener(playingInfoListener)
        HandlerManager.removeCallbacks(hideBarrageRunnable)
        PlayerHelper.Holder.INSTANCE.removeOnPlayerHandleCreatedListener(playerCreatedListener)
        playerHandle?.release()
        val helper = popupHelper
        if (helper != null) {
            // Dismissing a dialog fragment can throw, for example after state is saved. Any
            // exception is printed, and teardown goes on to the popup windows.
            try {
                helper.dialog?.dismiss()
                helper.moreFunctionDialog?.dismiss()
                helper.dialogFragment?.dismiss()
                helper.dialog = null
                helper.moreFunctionDialog = null
                helper.dialogFragment = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
            helper.playListPopupWindow?.dismiss()
            helper.timerPopupWindow?.dismiss()
            val paymentPopupWindow = helper.paymentPopupWindow
            // The success listener is detached before dismissing, so a purchase that finishes late
            // cannot call onPaymentSuccess on this destroyed view.
            if (paymentPopupWindow != null) {
                paymentPopupWindow.onPaymentSuccessListener = null
            }
            paymentPopupWindow?.dismiss()
            helper.sharePopupWindow?.dismiss()
            helper.sharePopupWindow = null
            helper.playListPopupWindow = null
            helper.timerPopupWindow = null
            helper.paymentPopupWindow = null
            // Clearing fragment, activity and callback leaves the helper with no reference back to
            // this page or its activity.
            helper.fragment = null
            helper.activity = null
            helper.callback = null
        }
        popupHelper = null
        // Cleared here, and set again in onAlbumLoaded the next time an album loads.
        CurrentAlbumHolder.album = null
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        // Exit is traced when the fragment itself is destroyed, not when its view is destroyed.
        TraceUtils.tracePageExit(albumDetail, currentTrack, true)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Each resume traces a page view with the third flag true. onAlbumLoaded traces again with
        // that flag false.
        TraceUtils.tracePageView(albumDetail, currentTrack, true, true)
    }

    override fun getRootView(): View = binding!!.root

    // Navigations
    override fun isMiniPlayerVisible() = false

    override fun onTitleLeftButtonClick() {
        // The page is popped first. The back click is traced only when both a handle and a current
        // track exist.
        popHostFragment()
        UtilLog.d(TAG, "------onTitleLeftButtonClick")
        if (playerHandle != null) {
            val track = currentTrack
            if (track != null) {
                TraceUtils.traceBackClick(albumDetail, track, true)
            }
        }
    }

    /**
     * Needs a handle, a track and an album. When mini-program share is enabled it shares a track
     * card, otherwise it shares a screenshot card. In both cases it then traces the click together
     * with the enable flag.
     */
    override fun onTitleRightButtonClick() {
        if (playerHandle != null && currentTrack != null && albumDetail != null) {
            val enable = TrackShareUtils.isMiniProgramShareEnabled()
            if (enable) {
                val shareUrl = TrackShareUtils.buildTrackShareUrl(albumDetail?.id ?: 0L, currentTrack?.trackId ?: 0L)
                val trackId = currentTrack?.trackId
                val title = TrackShareUtils.formatShareTitle(currentTrack?.getDisplayName())
                val subtitle = currentTrack?.albumName
                var trackCoverImage = albumDetail?.coverImageUrl
                // Only albumType 9 can swap covers. The publication cover replaces coverImageUrl
                // when it is non-blank, and a null or blank path keeps the album cover.
                if (albumDetail?.albumType == 9) {
                    val publicationCoverPath = albumDetail?.publicationCoverPath
                    if (!(publicationCoverPath == null || publicationCoverPath.isBlank())) {
                        trackCoverImage = albumDetail?.publicationCoverPath
                    }
                }
                // Null values become defaults before they go into the card: albumType becomes "0",
                // a null payment type and trace tag become empty, and VIP is sent as "1" or "0".
                val albumType = (albumDetail?.albumType ?: 0).toString()
                val paymentType = albumDetail?.tracePaymentType ?: ""
                val vip = if (albumDetail?.isVip() == true) "1" else "0"
                val traceTag = currentTrack?.getTraceTag() ?: ""
                ShareHelper.shareAlbumTrack(this, AlbumTrackShareInfo(
                    shareUrl,
                    null,
                    trackId,
                    title,
                    subtitle,
                    trackCoverImage,
                    albumType,
                    paymentType,
                    vip,
                    traceTag
                ))
            } else {
                // Null when the handle's current media is not a ConcreteTrack. In that case
                // nothing is shared, but the click is still traced below.
                val shareInfo = buildScreenShotInfo()
                if (shareInfo != null) {
                    ShareHelper.shareScreenShot(this, shareInfo, false)
                }
            }
            val track = currentTrack
            TraceUtils.traceShareClick(
                track?.trackId ?: 0L,
                albumDetail, track, getAccountService().currentAccount, true, enable)
        }
    }

    override fun getTitleLeftIcon() = -1

    override fun getTitleRightIcon() = -1

    override fun isTitleBarEnabled() = false

    /**
     * Returns the same id that onCreateView inflates.
     */
    override fun getLayoutId() = 2131558951

    override fun isFullScreen() = true

    override fun isSwipeBackEnabled() = false

    override fun isLightStatusBar() = true

    override fun getPageName() = "专辑播放页"

    override fun onRightsRefresh() {
        CustomerRightsManager.refreshRights()
    }

    /**
     * The visibility change is forwarded only when the parent is a TrackPlayerContainerFragment.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (parentFragment is TrackPlayerContainerFragment) {
            val container = parentFragment as TrackPlayerContainerFragment?
            container?.onChildVisibilityChanged(visible)
        }
    }

    /**
     * Returns true on every path. Arguments are updated only when super handles the intent and a
     * player handle already exists.
     */
    override fun onNewIntent(intent: Intent?): Boolean {
        if (intent != null && super.onNewIntent(intent)) {
            if (playerHandle == null) {
                return true
            }
            albumViewModel.updateArguments(intent.extras)
        }
        return true
    }

    // Helper builders
    fun buildScreenShotInfo(): ScreenShotAlbumShareInfo? {
        val handle = playerHandle
        if (handle != null && currentTrack != null) {
            val track = handle.currentMedia as? ConcreteTrack ?: return null
            val cover = ImageUrlHelper.getShareCover(currentTrack?.coverPath)
            val currentAccount = getAccountService().currentAccount
            return ScreenShotAlbumShareInfo(
                cover,
                track.getDisplayName(),
                track.shareTitle,
                TrackShareUtils.buildTrackShareUrl(track.albumId, track.trackId),
                "track",
                null,
                currentAccount?.id ?: -1L,
                currentAccount?.vipType ?: 0,
                track.albumId,
                track.trackId, "albumPlayPage")
        }
        return null
    }

    /**
     * Rebuilds the barrage from a server list. It drops invalid or dismissed items, splits out the
     * pinned item (category 1) and the ad items (category 4), places the first ad, and either
     * shows everything now or shows the pinned item first.
     */
    fun showDanMu(list: List<UserDanMuBean>) {
        danMuAdapter?.clear()
        binding!!.barrageView.removeCallbacks(danMuShowRunnable)
        binding!!.barrageView.removeCallbacks(danMuRunnable)
        val items = ArrayList<DanMuItem>()
        // The ad barrage is hidden for the rest of the day when the stored close date equals
        // today's formatted date.
        val closedAdDate = SpHolder.sp.getString("key_today_click_close_ad", "")
        val isAdClosedToday = closedAdDate == UtilDate.formatDate(Calendar.getInstance().time)
        var pinnedBean: UserDanMuBean? = null
        // The view model's ad list is cleared and refilled on each call. Only its first entry is
        // shown here.
        danMuViewModel.adDanMuList.clear()
        for (bean in list) {
            // An item with contentType 1 and no local DanMuSettings entry must have a non-blank
            // bulletScreenUrl, or it is skipped.
            if (bean.contentType == 1 && DanMuSettings.findLocalItem(bean.bizId) == null) {
                val bulletScreenUrl = bean.bulletScreenUrl
                if (bulletScreenUrl == null || bulletScreenUrl.isBlank()) {
                    continue
                }
            }
            if (isAdClosedToday && bean.category == 4) {
                continue
            }
            when (bean.category) {
                // Each pinned bean overwrites the previous one, so only the last category 1 item
                // in the list is kept.
                1 -> pinnedBean = bean
                4 -> danMuViewModel.adDanMuList.add(bean)
                else -> items.add(DanMuItem(bean))
            }
        }
        // The first ad item is inserted at the third position when there are enough items
        if (danMuViewModel.adDanMuList.isNotEmpty()) {
            val adBean = danMuViewModel.adDanMuList[0]
            // The check is size - 1 > 2, so 4 or more items are needed. With 4 items, 3 > 2 and
            // the ad goes to index 2. With 3 items, 2 is not greater than 2 and the ad is appended
            // at the end.
            if (items.size - 1 > 2) {
                items.add(2, DanMuItem(adBean))
            } else {
                items.add(DanMuItem(adBean))
            }
        }
        // The pinned item is shown alone first. The rest arrive through DanMuListRunnable after 4
        // s on large screens or 5 s on others. Without a pinned item the whole list is added at
        // once.
        if (pinnedBean != null) {
            danMuAdapter?.add(DanMuItem(pinnedBean))
            danMuShowRunnable = DanMuListRunnable(this, items)
            binding!!.barrageView.postDelayed(danMuShowRunnable,
                if ((requireContext().resources.configuration.screenLayout and 0xf) >= 3) 4000L else 5000L)
        } else {
            danMuAdapter?.addList(items)
        }
    }

    /**
     * Requests barrage data for the current track. It needs an attached view and positive track
     * and album ids, and it stops if the view model reports a request already made. Otherwise it
     * clears the barrage, and it requests only while the player is playing. Load failures are
     * ignored.
     */
    fun startDanMu() {
        if (!isDetached && binding != null) {
            val track = currentTrack
            val albumId = track?.albumId ?: 0L
            val sourceId = albumDetail?.sourceId ?: 0L
            val trackId = track?.trackId ?: 0L
            if (trackId > 0L && albumId > 0L) {
                if (danMuViewModel.isRequested) {
                    return
                }
                danMuAdapter?.clear()
                binding!!.barrageView.removeCallbacks(danMuShowRunnable)
                binding!!.barrageView.removeCallbacks(danMuRunnable)
                // The clear above runs before this check, so a paused player is left with an empty
                // barrage.
                if (playerHandle?.playerState?.isPlaying() != true) {
                    return
                }
                danMuViewModel.loadDanMu(albumId, sourceId, trackId, { list: List<UserDanMuBean>, _: Boolean ->
                    showDanMu(list)
                }, {})
            }
        }
    }

    /**
     * albumDetail takes the cached value even when that value is null. A cache hit calls
     * onAlbumLoaded at once. A miss leaves albumDetail null until AlbumLoadedCallback runs.
     */
    fun loadAlbum(albumId: Long) {
        val albumData = albumViewModel.getCachedAlbum(albumId)
        albumDetail = albumData
        if (albumData != null) {
            onAlbumLoaded(albumData)
        } else {
            albumViewModel.loadAlbum(albumId, AlbumLoadedCallback(this))
        }
    }

    fun pauseAndShowPayment(track: ConcreteTrack?) {
        // Playback is paused in every case. The payment popup appears only for a non-null track
        // that is not authorized.
        playerHandle?.pause()
        if (track != null && !track.isAuthorized()) {
            popupHelper?.showPaymentPopup(albumDetail)
        }
    }

    /**
     * Outside entry 9 it always pauses and offers payment. With entry 9, once an accessible type 6
     * track has played, it skips to the next track unless the play mode or currentTrack's
     * listenType is 1.
     */
    fun handleVipNeeded(track: ConcreteTrack) {
        if (entryArg != 9) {
            pauseAndShowPayment(track)
        } else {
            if (isVipAutoSkipped && playMode?.mode != 1 && currentTrack?.listenType != 1) {
                playerHandle?.schedule(SchedulingType.NEXT)
                return
            }
            pauseAndShowPayment(track)
        }
    }

    fun seekPlayer(position: Long) {
        // The loading indicator goes on the parent when the parent is a BaseFragment, and on this
        // page otherwise. The seek itself runs through SeekRunnable on the UI thread.
        if (parentFragment != null && parentFragment is BaseFragment) {
            val parent = parentFragment as BaseFragment?
            parent?.showLoading(true)
        } else {
            showLoading(true)
        }
        mBaseActivity.runOnUiThread(SeekRunnable(this, position))
    }

    fun seekTo(position: Int) {
        playerHandle?.seekTo(position)
    }

    /**
     * A null album id sends no request. Both callbacks check the view first because they can
     * arrive after the view is destroyed.
     */
    fun loadNotViewedKnowledgeCount(albumId: Long?) {
        if (albumId == null) {
            return
        }
        trackViewModel.loadNotViewedCount(albumId, { bean: NotViewedKnowledgeCountBean ->
            if (binding != null) {
                val count = bean.notViewedKnowledgeCount
                // The badge is hidden for a count of 0 or less. Counts from 1 to 99 show as-is,
                // and 150 shows "99+". A repeat count of 0 makes the knowledge animation play
                // once.
                if (count <= 0) {
                    binding!!.siteLayout.tvKnowledgeCount.visibility = View.GONE
                } else {
                    binding!!.siteLayout.lottieKnowledge.repeatCount = 0
                    binding!!.siteLayout.tvKnowledgeCount.visibility = View.VISIBLE
                    if (count > 99) {
                        binding!!.siteLayout.tvKnowledgeCount.text = "99+"
                    } else {
                        binding!!.siteLayout.tvKnowledgeCount.text = count.toString()
                    }
                }
            }
        }, {
            binding?.siteLayout?.tvKnowledgeCount?.visibility = View.GONE
        })
    }

    fun setFavoriteState(selected: Boolean) {
        // Setting the state also enables the button. updateTrackInfo calls this with false for
        // each new track.
        binding!!.siteLayout.imgForward.isEnabled = true
        binding!!.siteLayout.imgForward.isSelected = selected
    }

    /**
     * Does nothing without a snapshot. Otherwise it pushes the play state to the button, parent
     * and barrage, stores the new play mode for the playlist popup, and schedules the animation,
     * where buffering counts as playing. It also marks the timer and loads duration and position
     * into the seek bar.
     */
    fun refreshPlayerState() {
        val snapshot = playerHandle?.snapshot ?: return
        val isStart = PlayerUtils.isPlaying(playerHandle)
        binding!!.playerController.imgPlay.isSelected = isStart
        onPlayerStateChanged(isStart)
        val mode = snapshot.playMode
        if (mode != playMode) {
            playMode = mode
        }
        popupHelper?.playListPopupWindow?.setPlayMode(playMode)
        scheduleAnimation(PlayerUtils.isPlayingOrBuffering(playerHandle))
        binding!!.playerController.tvTimer.isSelected = snapshot.timer != null
        binding!!.seekBar.setDuration(snapshot.duration)
        binding!!.seekBar.setPosition(snapshot.position)
    }

    /**
     * Any previous countdown is cancelled first, even when no new one starts. The delay is
     * truncated to whole seconds: 2500 ms ahead gives 2. A result of 0 or less starts nothing. The
     * job runs in the lifecycle scope, so it ends with the fragment, and CountDownBlock ticks
     * every 1000 ms.
     */
    fun startSampleExpireTimer(expireTime: Long) {
        val timer = sampleExpireTimer
        if (timer != null) {
            timer.cancel()
            sampleExpireTimer = null
        }
        val delayInSeconds = (expireTime - System.currentTimeMillis()) / 1000
        UtilLog.d(TAG, "startSampleAlbumExpireTimer: ----- count $delayInSeconds")
        if (delayInSeconds > 0L) {
            val callback = SampleExpireCallback(this)
            sampleExpireTimer = lifecycle.coroutineScope.launch(
                block = CountDownBlock(delayInSeconds, this, callback, 1000L, null))
        }
    }

    // Event callbacks

    val timerListener: PlayerTimerListener =
        object : PlayerTimerListener() {
            // Shows the remaining time. When the countdown reaches 0 the label is cleared and
            // deselected.
            override fun onCountdownChanged(remaining: Long) {
                if (binding == null) {
                    return
                }
                binding!!.playerController.tvTimer.text = PlayerUtils.toDuration(remaining)
                if (remaining == 0L) {
                    binding!!.playerController.tvTimer.text = ""
                    binding!!.playerController.tvTimer.isSelected = false
                }
            }

            // Keeps the timer popup's selection in sync. It assumes an open popup has an adapter.
            // A null timer clears and deselects the label.
            override fun onTimerChanged(timer: Timer?) {
                if (binding == null) {
                    return
                }
                val timerPopupWindow = popupHelper?.timerPopupWindow
                if (timerPopupWindow != null) {
                    val adapter = timerPopupWindow.adapter!!
                    adapter.selectedTimer = timer
                    adapter.notifyDataSetChanged()
                }
                if (timer == null) {
                    binding!!.playerController.tvTimer.text = ""
                    binding!!.playerController.tvTimer.isSelected = false
                } else {
                    binding!!.playerController.tvTimer.isSelected = true
                }
            }
        }

    /**
     * Toasts only timers of type 1. A value of 1 uses the singular string, and any other value is
     * formatted into the plural string.
     */
    fun showTimerToast(timer: Timer?) {
        if (timer != null && timer.type == 1) {
            val count = timer.value
            val content = if (count == 1) getString(R.string.string_7f120512) else getString(R.string.string_7f120513, count)
            mBaseActivity.showToastMessage(content)
        }
    }

    /**
     * Removed from the playing info manager in onDestroyView.
     */
    val playingInfoListener: PlayingInfoManager.PlayingInfoListener = PlayRecordListener(this)

    /**
     * Works only under a TrackPlayerContainerFragment. It copies the track and album to the
     * container. It queries device bind state only when the track id changes, and reloads the
     * blurred background only when the cover URL changes, so repeated calls for one track and
     * album do no extra work.
     */
    fun syncContainerInfo() {
        if (parentFragment !is TrackPlayerContainerFragment) {
            return
        }
        val container = parentFragment as TrackPlayerContainerFragment
        val track = currentTrack
        val album = albumDetail
        if (track != null) {
            container.currentTrack = track
            container.albumDetail = album
            val trackId = track.trackId
            if (container.trackId != trackId) {
                container.trackId = trackId
                val deviceViewModel = container.getDeviceViewModel()
                // When logged out, the bind state is fixed and traced without a request. When
                // logged in, the query runs only if the container has a device view model.
                if (!AppServices.instance.accountService.hasLogin()) {
                    DeviceBindState.bindState = "未绑定"
                    TraceUtils.traceBindStatus(album, track, "未绑定")
                } else if (deviceViewModel != null) {
                    deviceViewModel.queryBindState(BindStateCallback(album, track), BindStateErrorCallback)
                }
            }
        }
        val coverAlbum = albumDetail
        if (coverAlbum != null) {
            val coverUrl = coverAlbum.coverImageUrl
            if (coverUrl != container.coverUrl) {
                container.coverUrl = coverUrl
                container.binding!!.imgBgBlur.visibility = View.VISIBLE
                val loadUrl = ImageUrlHelper.getBlurCover(container.coverUrl)
                val builder = ImageRequest.Builder(container.mBaseActivity)
                builder.target(container.binding!!.imgBgBlur)
                builder.data(loadUrl)
                // A Coil blur with radius 25 and sampling 4 is applied to the blur-sized cover
                // URL. The request throws if UtilImageCoil was never initialized.
                builder.transformations(BlurTransformation(container.mBaseActivity, 25f, 4f))
                builder.listener(BlurCoverListener(container))
                val imageLoader = UtilImageCoil.imageLoader
                    ?: throw UninitializedPropertyAccessException("Must call UtilImageCoil.init(context) first!")
                imageLoader.enqueue(builder.build())
            }
        }
    }

    /**
     * Enables the next and previous buttons as the player reports whether those moves are
     * possible. Both callbacks return quietly when the view is gone.
     */
    val playerControlListener: PlayerControlListener = object : PlayerControlListener() {
        override fun onForwardAvailabilityChanged(enable: Boolean) {
            if (binding == null) {
                return
            }
            binding!!.playerController.imgNext.isEnabled = enable
        }

        override fun onBackwardAvailabilityChanged(enable: Boolean) {
            if (binding == null) {
                return
            }
            binding!!.playerController.imgPrev.isEnabled = enable
        }
    }

    /**
     * Stores the raw values for the seek bar. The text labels clamp values below 1 to 0, so a
     * position of -1 displays as toDuration(0).
     */
    val playerProgressListener: PlayerProgressListener = object : PlayerProgressListener {
        override fun onProgress(position: Int, duration: Int) {
            curDuration = duration
            curPosition = position
            binding!!.seekBar.setDuration(curDuration)
            binding!!.seekBar.setPosition(curPosition)
            binding!!.tvDuration.text = PlayerUtils.toDuration(
                if (curDuration > 0) curDuration.toLong() else 0L)
            binding!!.tvCurrent.text = PlayerUtils.toDuration(
                if (curPosition > 0) curPosition.toLong() else 0L)
        }
    }

    val seekListener: TrackPlayProgressBar.OnSeekListener = object : TrackPlayProgressBar.OnSeekListener {
        // A drag seeks directly through the handle, with none of the loading indicator that
        // seekPlayer shows.
        override fun onSeek(oldPosition: Int, position: Int, duration: Int) {
            playerHandle?.seekTo(position)
        }
    }

    override fun onClickPlayPauseButton() {
        onPlayPauseClicked()
    }

    /**
     * Forwards the state to a listening parent first. With the barrage open and the view alive,
     * playing resumes it. Paused with a pinned first item on a stopped barrage, it rebuilds the
     * list from danMuViewModel.danMuList. Otherwise it pauses the barrage. An empty adapter calls
     * startDanMu instead.
     */
    override fun onPlayerStateChanged(isPlaying: Boolean) {
        if (parentFragment is OnTrackPlayerStateSyncListener) {
            val parent = parentFragment as OnTrackPlayerStateSyncListener?
            parent?.onPlayerStateChanged(isPlaying)
        }

        if (DanMuSettings.isDanMuOpen() && !isDetached && binding != null) {
            UtilLog.d(TAG, "pauseOrResumeDanMu-->$isPlaying")
            val barrageView = binding!!.barrageView
            if (isPlaying) {
                barrageView.resume()
            } else {
                if ((danMuAdapter?.mDataList?.size ?: 0) > 0) {
                    val danMuItem = danMuAdapter?.mDataList?.get(0) as DanMuItem?
                    val handleFirstView = danMuItem?.bean?.category == 1
                    if (handleFirstView && !barrageView.isRunning()) {
                        val data = danMuViewModel.danMuList
                        if (data != null) {
                            showDanMu(data)
                        }
                    } else {
                        barrageView.pause()
                    }
                } else {
                    startDanMu()
                }
            }
        }
    }

    /**
     * Forwarded only when the parent implements OnTrackPlayerStateSyncListener.
     */
    override fun onShareCatShow(show: Boolean) {
        if (parentFragment is OnTrackPlayerStateSyncListener) {
            val parent = parentFragment as OnTrackPlayerStateSyncListener?
            parent?.onShareCatShow(show)
        }
    }

    val playerHandleListener: PlayerStateListener = object : PlayerStateListener() {
        // Offers payment only when currentTrack is unauthorized and the handle's current media is
        // a ConcreteTrack of type 3.
        override fun onSampleEnd() {
            val media = playerHandle?.currentMedia
            val track = currentTrack
            if (track != null && media is ConcreteTrack && media.type == 3 && !track.isAuthorized()) {
                popupHelper?.showPaymentPopup(albumDetail)
            }
        }

        override fun onComplete(media: Media<*>?) {
            UtilLog.d("playerTrack", "onComplete")
            if (isPlayingPage) {
                // Any earlier post is removed before reposting, so only one hide is pending, two
                // seconds after completion.
                HandlerManager.removeCallbacks(hideBarrageRunnable)
                HandlerManager.postOnUIThreadDelay(hideBarrageRunnable, 2000L)
            }
        }

        // Errors for media that are not ConcreteTrack are ignored. Login errors ask for login when
        // the helper's activity is a KidActivity, then pause and stop. Otherwise payment errors
        // open the payment popup and VIP errors go through handleVipNeeded. Other errors change
        // nothing but isPaymentShown.
        override fun onError(media: Media<*>?, e: PlayerError) {
            if (media !is ConcreteTrack) {
                return
            }
            if (media.isLoginRequired()) {
                val helper = popupHelper
                if (helper != null) {
                    val activity = helper.fragment?.activity
                    if (activity is KidActivity) {
                        LoginHelper.requestLogin(activity, LoginCallback(helper))
                    }
                }
                playerHandle?.pause()
                return
            }
            isPaymentShown = false
            val cause = e.error
            if (cause is PaymentNeededException) {
                popupHelper?.showPaymentPopup(albumDetail)
            } else if (cause is VipNeededException) {
                handleVipNeeded(media)
            }
        }

        override fun onPlayerStateChanged(playerState: PlayerState) {
            UtilLog.d("playerTrack", "onPlayerStateChanged: $playerState")
            refreshPlayerState()
            // The play trace is attempted on each state change while playing, and tracePlayOnce
            // keeps it to one send.
            if (playerHandle?.playerState?.isPlaying() == true) {
                tracePlayOnce()
            }
        }

        override fun onPlayingMedia(media: Media<*>?) {
            UtilLog.d("playerTrack", "onPlayingMedia")
            if (media !is ConcreteTrack) {
                return
            }
            // Whether the album can still be played from the current entry
            val isPlayable = run {
                // With no album yet, playback is allowed. Entry 4 allows a downloaded trial track,
                // and entry 2 allows a downloaded play-record track. Otherwise a sold-out album
                // blocks play unless the entry is 3 or 5: a sold-out album gives true for entry 3
                // and false for entry 0.
                if (albumDetail == null) {
                    return@run true
                }
                if (entryArg == 4) {
                    val trialTrack = TingApplication.instance.getTrialTrackManager().currentTrack
                    if (trialTrack != null && trialTrack.isDownloaded) {
                        return@run true
                    }
                    if (albumDetail?.isSoldOut() == true) {
                        return@run false
                    }
                }
                if (entryArg == 2) {
                    val playRecord = albumViewModel.playRecord
                    val downloadTrack = getDownloadTrackService2().queryDownloadTrack(playRecord?.trackId ?: 0L)
                    if (downloadTrack != null && downloadTrack.hasDownloaded()) {
                        return@run true
                    }
                    if (albumDetail?.isSoldOut() == true) {
                        return@run false
                    }
                }
                albumDetail?.isSoldOut() != true || entryArg == 3 || entryArg == 5
            }
            if (!isPlayable) {
                // A blocked type 6 track skips to the next one unless the play mode or listenType
                // is 1. Every other blocked track pauses and shows the unavailable popup.
                if (media.type == 6 && playMode?.mode != 1 && media.listenType != 1) {
                    playerHandle?.schedule(SchedulingType.NEXT)
                } else {
                    playerHandle?.pause()
                    popupHelper?.showUnavailablePopup()
                }
            }
            val album = albumDetail
            // VIP status decides access only for paid, non-sample media of a type other than 3 or
            // 4, with no customer rights and no authorized album. Every other case counts as
            // accessible. This check runs even after the playability branch above.
            val isAccessible = if (album?.isAuthorized != true && !media.hasRights(CustomerRightsManager.getRights())
                && media.type != 3 && media.type != 4 && media.isPaid() && !media.isSample) {
                getAccountService().isCurrentAccountVip()
            } else {
                true
            }
            if (!isAccessible) {
                handleVipNeeded(media)
            } else if (media.type == 6) {
                isVipAutoSkipped = true
            }
        }

        // updateTrackInfo runs before loadAlbum, so currentTrack already holds the new track when
        // a cache hit calls onAlbumLoaded synchronously. The play source is reset and the
        // container is synced last.
        override fun onMediaChanged(media: Media<*>?) {
            if (media !is ConcreteTrack) {
                return
            }
            PlayPageTimeRecorder.getRecord().setPlayPageShow(System.currentTimeMillis())
            showTimerToast(playerHandle?.timer)
            updateTrackInfo(media)
            loadAlbum(media.albumId)
            PlaySourceHolder.instance.playSource = PlaySource(null, AnalyticFragment.DEFAULT_PAGE_ITEM)
            syncContainerInfo()
        }

        override fun onSourceSet(media: Media<*>?) {
            UtilLog.d("playerTrack", "onSourceSet")
            // Only type 5 media reach the playlist popup's onSourceSet.
            if (media is ConcreteTrack && media.type == 5) {
                popupHelper?.playListPopupWindow?.onSourceSet(media)
            }
        }
    }

    // UI methods
    fun updateTrackInfo(media: Media<*>?) {
        // Returns when the fragment has no activity. The cast expects a ConcreteTrack, which every
        // caller in this class checks first.
        if (activity == null) {
            return
        }
        currentTrack = media as ConcreteTrack
        setFavoriteState(false)

        albumTitleView?.text = currentTrack?.getDisplayName()
        albumSubtitleView?.text = currentTrack?.albumName

        popupHelper?.moreFunctionDialog?.refresh()

        if (currentTrack != null) {
            // The download lookup needs only album id, track id and type. A missing type becomes
            // -1.
            val track = Track.createBuilder()
                .setAlbumId(currentTrack?.albumId ?: 0L)
                .setId(currentTrack?.trackId ?: 0L)
                .setType(currentTrack?.trackType ?: -1)
                .build()
            getDownloadService().getDownloadInfo(track, DownloadInfoCallback(this, track))
        }

        loadCoverImage(DanMuSettings.isDanMuOpen())
        // The later of the two expiry times wins. With sampleAlbumExpireTime 0 and expireTime one
        // minute ahead, a 60-second countdown starts.
        startSampleExpireTimer(
            Math.max(
                currentTrack?.sampleAlbumExpireTime ?: 0L,
                currentTrack?.expireTime ?: 0L))

        // Type 4 tracks hide the site controls and the payment bar and switch to the plain scene.
        // isFirstLoad then keeps showAlbumInfo from bringing the barrage back.
        if (currentTrack?.type == 4) {
            binding!!.siteLayout.root.visibility = View.INVISIBLE
            binding!!.albumPaymentInfo.root.visibility = View.GONE
            hideAlbumInfo()
            isFirstLoad = true
        } else if (DanMuSettings.isDanMuOpen()) {
            startDanMu()
        }

        val track = currentTrack
        if (track != null) {
            val playListPopupWindow = popupHelper?.playListPopupWindow
            if (playListPopupWindow != null) {
                // The playlist popup gets a Track built from the playing ConcreteTrack's fields so
                // that it can mark that track as playing.
                val localized = Track.createBuilder()
                    .setId(track.trackId)
                    .setName(track.name)
                    .setSample(track.isSample)
                    .setDisplayName(track.getDisplayName())
                    .setRecordId(track.recordId)
                    .setType(track.trackType)
                    .setEpisodeNo(track.episodeNo)
                    .setAlbumId(track.albumId)
                    .setDuration(track.duration.toInt())
                    .build()
                playListPopupWindow.setPlayingTrack(localized)
            }
        }
    }

    fun refreshAccount() {
        // Posted with no delay, so the refresh runs on a later message rather than inside the
        // caller.
        postRunnable(AccountRefreshRunnable(this), 0L)
    }

    /**
     * Does nothing without an album. An albumType 9 album with a non-blank publication cover gets
     * a 10:13 cover. With the barrage open only the tag shrinks to size_92. With it closed the tag
     * takes size_182 and the info view takes size_200 at 10:13. A null cover URL is passed on as
     * an empty string.
     */
    fun loadCoverImage(isDanMuOpen: Boolean) {
        val album = albumDetail ?: return
        var coverImageUrl = album.coverImageUrl
        if (album.albumType == 9) {
            val publicationCoverPath = album.publicationCoverPath
            if (!(publicationCoverPath == null || publicationCoverPath.isBlank())) {
                coverImageUrl = album.publicationCoverPath
                val layoutParams = albumTagLayout?.layoutParams
                if (layoutParams is ConstraintLayout.LayoutParams) {
                    layoutParams.dimensionRatio = "10:13"
                }
                if (isDanMuOpen) {
                    albumTagLayout?.setViewWidth(UtilResource.sResources.getDimensionPixelSize(R.dimen.size_92))
                } else {
                    albumTagLayout?.setViewWidth(UtilResource.sResources.getDimensionPixelSize(R.dimen.size_182))
                    albumInfoView?.setViewWidth(UtilResource.sResources.getDimensionPixelSize(R.dimen.size_200))
                    val params = albumInfoView?.layoutParams
                    if (params is ConstraintLayout.LayoutParams) {
                        params.dimensionRatio = "10:13"
                    }
                }
            }
        }
        albumTagLayout?.setAlbumInfo(
            AlbumCoverInfo(coverImageUrl ?: "", null, null, -1L, album.labelType))
    }

    /**
     * Returns when the view is gone or the fragment is detached. Knowledge loads only when the
     * remote "myknowledgeB" value contains "2". Barrage support picks the scene. A sold-out album
     * shows the unavailable popup and stops there, which skips the payment bar, expiry timer,
     * container sync and cover loading.
     */
    fun onAlbumLoaded(album: AlbumDetail) {
        if (binding == null || isDetached) {
            return
        }
        showContent(true, null)
        val knowledgeGroup = RemoteConfig.getString("myknowledgeB", "1")
        if (knowledgeGroup.contains("2")) {
            trackViewModel.loadKnowledge(album.id, 1,
                onSuccess = KnowledgeLoadedCallback(this, album),
                onError = KnowledgeFailedCallback(this, album))
        } else {
            TraceUtils.traceEntryShow(album, currentTrack, "弹幕")
        }
        CurrentAlbumHolder.album = album
        if (DanMuSettings.isDanMuSupported()) {
            binding!!.siteLayout.btnDanMu.visibility = View.VISIBLE
            showAlbumInfo()
        } else {
            binding!!.siteLayout.btnDanMu.visibility = View.GONE
            hideAlbumInfo()
        }
        if (album.isSoldOut()) {
            popupHelper?.showUnavailablePopup()
            return
        }
        TraceUtils.tracePageView(albumDetail, currentTrack, false, true)
        val detail = albumDetail
        val paymentBinding = binding!!.albumPaymentInfo
        val paymentTraced = isPaymentTraced
        if (detail != null && paymentBinding != null) {
            // A single purchase is still needed only for a VIP-and-payable album whose extra
            // exists and is not single-purchased.
            val isSinglePurchaseNeeded = if (detail.isVipAndPayable()) {
                val extra = detail.extra
                extra != null && !extra.isSinglePurchased()
            } else {
                false
            }
            // The bar is hidden for a purchased album with no single purchase outstanding, and
            // also when the payment text is blank.
            if (!isSinglePurchaseNeeded && detail.isPurchased) {
                paymentBinding.root.visibility = View.GONE
            } else {
                val paymentText = AlbumPaymentHelper.getPaymentText(detail)
                if (paymentText.isBlank()) {
                    paymentBinding.root.visibility = View.GONE
                } else {
                    paymentBinding.root.visibility = View.VISIBLE
                    val paymentTag = AlbumPaymentHelper.getPaymentTag(detail)
                    val noTag = paymentTag == null || paymentTag.isBlank()
                    if (noTag) {
                        paymentBinding.tvPaymentTag.visibility = View.GONE
                    } else {
                        paymentBinding.tvPaymentTag.text = paymentTag
                        paymentBinding.tvPaymentTag.visibility = View.VISIBLE
                    }
                    // Without a tag the text ends in " >": a text of "Buy" shows as "Buy >". With
                    // a tag the text is shown unchanged.
                    if (noTag) {
                        paymentBinding.tvPaymentText.text = "$paymentText >"
                    } else {
                        paymentBinding.tvPaymentText.text = paymentText
                    }
                    if (!paymentTraced) {
                        AlbumPaymentHelper.tracePaymentShow(detail)
                    }
                }
            }
        }
        isPaymentTraced = true
        popupHelper?.playListPopupWindow?.setAlbum(album)
        // For time-limited albums this replaces the countdown that updateTrackInfo started, using
        // the later of the album's two expiry times.
        if (album.isTimeLimitedAlbum()) {
            startSampleExpireTimer(Math.max(album.sampleAlbumExpireTime, album.expireTime))
        }
        popupHelper?.moreFunctionDialog?.refresh()
        syncContainerInfo()
        val coverImageUrl = album.coverImageUrl
        if (activity != null) {
            val context = requireContext()
            val callback = CoverBitmapCallback(this)
            // The cover is fetched at 0.35 scale for CoverBitmapCallback. A null resized URL
            // becomes an empty string.
            val resizedUrl = ImageUrlHelper.getResizedUrl(coverImageUrl, 0.35f)
            UtilImageCoil.loadBitmap(context, callback, resizedUrl ?: "")
        }
        AlbumGuideHelper.show(requireActivity(), album)
        // A pending request to open the barrage input is used once. The dialog opens only when
        // both album and track are known, and the flag is reset either way.
        if (storeViewModel.showDanMuInput.value == true) {
            val helper = popupHelper
            if (helper != null) {
                val dialogAlbum = albumDetail
                val track = currentTrack
                if (dialogAlbum != null && track != null) {
                    helper.dialog = DanMuDialogs.createInputDialog(helper.activity, dialogAlbum, track, 1)
                }
            }
            storeViewModel.showDanMuInput.value = false
        }
    }

    fun bindAlbumInfoClicks() {
        // Only the album views the fields hold at call time get listeners. Null fields are
        // skipped.
        albumCoverImage?.setOnClickListener(AlbumCoverClickListener(this))
        albumSubtitleView?.setOnClickListener(AlbumSubtitleClickListener(this))
    }

    /**
     * Requires login and the remote group "B". A null tag bean shows the daily animation. A user
     * who is not accUser gets the enter animation once a day, and the date is stored as it is
     * posted, so later calls that day show the daily animation. Otherwise gift, then energy, then
     * the default animation are picked in that order.
     */
    fun showBoboEntrance() {
        if (!getAccountService().hasLogin()) {
            return
        }
        if (RemoteConfig.getString("boboEntrancegroup", "A") != "B") {
            return
        }
        albumViewModel.loadAccompanyTag { bean: AccompanyTagBean? ->
            if (binding != null) {
                if (bean == null) {
                    showLottieEntry(R.raw.raw_7f11000d, "波波日常动画", true)
                } else if (!bean.accUser) {
                    val lastEntryDate = SpStore.get("save_bobo_enter_anim_state", String::class.java)
                    // The entrance animation is played once a day
                    if (UtilDate.getCurrentDate("yyyy-MM-dd") != lastEntryDate) {
                        binding!!.playerBoboLottie.postDelayed(BoboEnterAnimRunnable(this), 1000L)
                        SpStore.put("save_bobo_enter_anim_state", UtilDate.getCurrentDate("yyyy-MM-dd"))
                    } else {
                        showLottieEntry(R.raw.raw_7f11000d, "波波日常动画", true)
                    }
                } else if (bean.giftReceivable) {
                    showLottieEntry(R.raw.raw_7f11000a, "有礼物动画", true)
                } else if (bean.energyReceivable) {
                    showLottieEntry(R.raw.raw_7f110009, "有能量动画", true)
                } else {
                    showLottieEntry(R.raw.raw_7f11000b, "波波日常动画", true)
                }
            }
        }
    }

    /**
     * The entrance is hidden while the barrage is visible, so the two never show together. With
     * updateAnimation false the current animation is kept. A repeat count of -1 loops it until it
     * is cancelled.
     */
    fun showLottieEntry(@RawRes rawRes: Int, entryType: String, updateAnimation: Boolean) {
        if (binding == null) {
            return
        }
        if (binding!!.barrageView.visibility == View.VISIBLE) {
            binding!!.playerBoboLottie.cancelAnimation()
            binding!!.playerBoboLottie.visibility = View.GONE
            return
        }
        binding!!.playerBoboLottie.visibility = View.VISIBLE
        val lottie = binding!!.playerBoboLottie
        if (updateAnimation) {
            lottie.setAnimation(rawRes)
        }
        lottie.repeatMode = 1
        lottie.repeatCount = -1
        lottie.playAnimation()
        binding!!.playerBoboLottie.setOnClickListener(BoboEntryClickListener(this, entryType))
        val album = albumDetail
        val trackId = currentTrack?.trackId ?: 0L
        if (album != null) {
            val trace = TraceEvent()
            trace.metaId = 52181
            trace.serviceId = "slipPage"
            trace.put("entryType", entryType)
            trace.put("sourceId", album.sourceId.toString())
            trace.put("albumId", album.id.toString())
            trace.put("albumType", TraceUtils.getAlbumTypeName(album.albumType))
            trace.put("albumPaymentType", album.tracePaymentType)
            trace.put("albumTitle", album.name)
            trace.put("trackId", trackId.toString())
            trace.put("currPage", "（新）声音播放页")
            trace.put("exploreType", "（新）声音播放页")
        }
    }

    fun showAlbumInfo() {
        // The barrage scene is shown only when the barrage setting is open and no type 4 track has
        // set isFirstLoad. It also starts the barrage and hides the entrance animation.
        if (DanMuSettings.isDanMuOpen() && !isFirstLoad) {
            binding!!.barrageView.visibility = View.VISIBLE
            val scene = shownScene
            if (scene != null) {
                TransitionManager.go(scene, enterSceneCallback)
                switchScene(true)
            }
            startDanMu()
            binding!!.playerBoboLottie.cancelAnimation()
            binding!!.playerBoboLottie.visibility = View.GONE
        } else {
            hideAlbumInfo()
        }
    }

    fun hideAlbumInfo() {
        // The barrage is emptied and hidden before the plain scene enters. Only then is the
        // entrance animation set up, because showLottieEntry hides it while the barrage is
        // visible.
        danMuAdapter?.clear()
        binding!!.barrageView.visibility = View.GONE
        val scene = hiddenScene
        if (scene != null) {
            TransitionManager.go(scene, enterSceneCallback)
            switchScene(false)
        }
        showBoboEntrance()
    }

    fun switchScene(isShown: Boolean) {
        // After TransitionManager.go the scene root holds freshly inflated views, so each album
        // field is looked up again by the same ids in both layouts. SceneViewsRunnable is posted
        // to run after the current message.
        val scene = if (isShown) shownScene else hiddenScene
        val sceneRoot: ViewGroup? = scene?.sceneRoot
        if (sceneRoot != null) {
            albumTagLayout = sceneRoot.findViewById(2131363721)
            albumInfoView = sceneRoot.findViewById(2131363722)
            albumCoverImage = sceneRoot.findViewById(2131363761)
            albumTitleView = sceneRoot.findViewById(2131366127)
            albumSubtitleView = sceneRoot.findViewById(2131366080)

            postRunnable(SceneViewsRunnable(this, isShown), 0L)
        }
    }

    fun onPlayPauseClicked() {
        val ph = playerHandle ?: return
        val playerState = ph.playerState
        val source = ph.source
        // After completion or stop with a source set, type 5 stops the trailer player and resets
        // the UI. Play mode 1 reloads the current media, and any other mode schedules from the
        // head. Every other state goes to PlayerUtils.resume.
        if ((playerState.isComplete() || playerState.isStopped()) && source != null) {
            if (currentTrack?.type == 5) {
                TingApplication.instance.trailerPlayer.stop()
                binding!!.playerController.imgPlay.isSelected = false
                onPlayerStateChanged(false)
                scheduleAnimation(false)
                return
            }
            val mode = ph.configuration?.playMode
            if (mode?.mode == 1) {
                ph.setSource(ph.currentMedia)
            } else {
                ph.schedule(SchedulingType.HEAD)
            }
            return
        }
        PlayerUtils.resume(ph)
    }

    fun tracePlayOnce() {
        val album = albumDetail
        // Needs an album and a track. Null album name and payment type are sent as empty strings,
        // and a missing track id as 0.
        if (album != null && currentTrack != null && !isTraced) {
            val track = currentTrack
            PlayPageTracker.tracePlay(
                album.id,
                album.name ?: "",
                album.tracePaymentType ?: "",
                track?.trackId ?: 0L,
                track?.name,
                track?.getTraceTag())
            isTraced = true
        }
    }

    // AnimView
    val hideBarrageRunnable: Runnable = PlayCompleteRunnable(this)

    fun scheduleAnimation(isPlaying: Boolean) {
        // Both runnables are removed before one is posted. Play then pause within 300 ms leaves
        // only the paused runnable to run. With no mHandler nothing is posted.
        removeRunnable(hideBarrageRunnable2)
        removeRunnable(danMuShowRunnable2)
        mHandler?.postDelayed(if (isPlaying) danMuShowRunnable2 else hideBarrageRunnable2,
            if (isPlaying) 300L else 0L)
    }

    fun setFavoriteStateEnabled(enabled: Boolean) {
        binding!!.siteLayout.imgForward.isEnabled = enabled
    }

    /**
     * Fixed margins of 10 and 120 used for the punch tips view.
     */
    override val punchTipsMarginRight: Int
        get() = 10

    override val punchTipsMarginBottom: Int
        get() = 120

    override val isPunchTipsEnabled: Boolean = true

    /**
     * Keeps download state in the more-functions dialog and the playlist popup up to date. It
     * starts non-null and is unregistered in onDestroyView.
     */
    var downloadCallback: DownloadCallbackWrapper? = DownloadCallbackWrapper(object : DownloadListener {
        override fun onDownloadListChanged(list: List<IDownloadModel>) {
            // The dialog gets only the current track's entry. When the playlist popup is open,
            // tracks from other albums are skipped. If no album is loaded yet, every track goes to
            // the popup.
            for (track in DownloadTrack.convertIModels(list)) {
                val current = currentTrack
                if (current != null && track.trackId == current.trackId) {
                    popupHelper?.moreFunctionDialog?.updateDownloadTrack(track)
                }
                if (popupHelper?.playListPopupWindow != null) {
                    val album = albumDetail
                    if (album != null && track.albumId != album.id) {
                        continue
                    }
                    popupHelper?.playListPopupWindow?.updateDownloadTrack(track)
                }
            }
        }

        override fun onDownloadChanged(iDownloadModel: IDownloadModel) {
            // A single change must be a DownloadTrack. It reaches the playlist popup without the
            // album filter that onDownloadListChanged applies.
            val track = iDownloadModel as DownloadTrack
            val current = currentTrack
            if (current != null && track.trackId == current.trackId) {
                popupHelper?.moreFunctionDialog?.updateDownloadTrack(track)
            }
            popupHelper?.playListPopupWindow?.updateDownloadTrack(track)
        }
    })

    /**
     * Both account events go through the posted refreshAccount. The listener is unregistered in
     * onDestroyView.
     */
    val accountListener: AccountListener =
        object : AccountListener {
            override fun onAccountChanged() {
                refreshAccount()
            }

            override fun onAccountStateChanged() {
                refreshAccount()
            }
        }

    companion object {
        @JvmField
        val DEFAULT_ENTRY_TYPE = 0
    }
}
