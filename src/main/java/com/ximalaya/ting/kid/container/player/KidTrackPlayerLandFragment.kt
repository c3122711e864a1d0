/*
 * Drives the landscape track play page. The left side holds the stage, controls and entries, and a
 * tab pager on the right holds the play list and recommendations. The page observes the track from
 * the entry arguments, loads play info, then extra info, knowledge and the entry row, and keeps
 * the views in step through listeners it registers once the base class has the player handle. The
 * play list and play mode go through the first tab's fragment rather than a popup dialog.
 * Callbacks that can outlive the view test binding before using it.
 */
package com.ximalaya.ting.kid.container.player

import accompany.web.AccompanyWebViewManager
import app.adapter.FragmentTabPagerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RawRes
import androidx.appcompat.widget.TooltipCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import bus.PlayerEventBus
import app.device2.ClickThrottle
import coil.target.Target
import com.airbnb.lottie.LottieDrawable
import com.ximalaya.ting.android.framework.handler.HandlerManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.Blur
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.player.pelvoza.PelvoZaTransformDialog
import com.ximalaya.ting.kid.container.player.pelvoza.PelvoZaManager
import com.ximalaya.ting.kid.container.skin.SkinPackageHelper
import com.ximalaya.ting.kid.domain.exception.PermissionDenied
import com.ximalaya.ting.kid.domain.model.accompany.AccompanyTagBean
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.anaytics.PlaySource
import com.ximalaya.ting.kid.domain.model.knowledge.NotViewedKnowledgeCountBean
import com.ximalaya.ting.kid.domain.model.palypage.PlayExtendInfo
import com.ximalaya.ting.kid.domain.model.palypage.PlayTabBean
import com.ximalaya.ting.kid.domain.model.reading.PlayerReadingComponentInfo
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack
import com.ximalaya.ting.kid.domain.model.track.PlayInfo
import com.ximalaya.ting.kid.domain.model.track.Track
import com.ximalaya.ting.kid.domain.service.TingService
import com.ximalaya.ting.kid.fragmentui.swipfragment.SwipeBackLayout
import com.ximalaya.ting.kid.playerservice.internal.MediaPatchWrapper
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.playerservice.model.PlayerError
import com.ximalaya.ting.kid.playerservice.model.PlayerState
import com.ximalaya.ting.kid.playerservice.model.SchedulingType
import com.ximalaya.ting.kid.playerservice.model.Snapshot
import com.ximalaya.ting.kid.playerservice.model.Timer
import com.ximalaya.ting.kid.playerservice.model.config.PlayMode
import com.ximalaya.ting.kid.service.SvipCustomerRightsManager
import com.ximalaya.ting.kid.service.configcenter.ConfigManager as ConfigCenterManager
import com.ximalaya.ting.kid.service.play.PlayingInfoManager
import com.ximalaya.ting.kid.util.GetMainColorUtil
import com.ximalaya.ting.kid.widget.AlbumTagInfo
import com.ximalaya.ting.kid.widget.imagetab.XMTabLayout
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import com.ximalaya.ting.kid.xmplayeradapter.exception.PaymentNeededException
import com.ximalaya.ting.kid.xmplayeradapter.exception.VipNeededException
import com.ximalaya.ting.kid.xmplayeradapter.share.PlayingShareTipsService
import app.delivery.CopyrightManager
import danmu.DanMuHelper
import app.download4.TrackDownloadCallback
import download.DownloadItem
import app.download3.DownloadTaskCallback
import app.util3.CountDownUtils
import app.util3.DateTimeUtils
import app.util2.TimeFormatter
import app.knowledge.KnowledgeHelper
import kotlinx.coroutines.Job
import app.navigation.Navigator
import page.PageTracker
import page.StageConfigLoader
import app.payment2.VipPurchaseHelper
import app.preload2.PlaybackControls
import app.preload2.TrackConverter
import listener.ActionAvailabilityListener
import listener.PlayerStateListener
import listener.TimerListener
import lanlalia.PlayStatisticsService
import lanlalia.PlayingInfo
import playback.AlbumDetailHolder
import playback.AlbumPlayHelper
import playback.CommentEntryHelper
import playpage.PlayPageStatus
import app.player.popup.PlayerPopupManager
import app.util2.PreferenceStore
import hometab.ReadingComponentPlayer
import skin.AppSkinHelper
import app.trace2.AccompanyTracker
import app.trace2.AiStoryTracker
import trace.CommentTracker
import trace.PlayPageTracker
import app.core.ImageUrlResizer
import app.core.PlayPageHelper
import app.util4.BitmapHelper
import app.util4.ClickGuard
import app.util4.DeviceInfo2
import app.util4.ImageUtil
import app.util4.LogUtil
import app.util4.ResourceUtils
import app.util4.ScreenUtils
import app.util3.ViewUtils
import app.binding.PlayerBinding2
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.Lambda

/**
 * Per track, the loads run as a chain: onTrackChanged, loadPlayInfo, onPlayInfoGift,
 * loadPlayExtendInfo, then requestKnowledgeInfo or bindReadingComponent, and
 * loadAlbumKnowledgeCards, which ends in bindExtendEntrances.
 */
class KidTrackPlayerLandFragment : BaseKidTrackPlayerFragment() {

    /**
     * Set in onCreateView and nulled after super.onDestroyView. Most methods use binding!!, so
     * they may run only while the view exists.
     */
    private var binding: PlayerBinding2? = null

    /**
     * Created in setupTabs2. playListFragment and recommendFragment read its pages 0 and 1.
     */
    private var tabPagerAdapter: FragmentTabPagerAdapter<PlayTabBean>? = null

    /**
     * The running limited-free countdown. startSampleAlbumExpireTimer replaces it rather than
     * adding one, and onDestroyView cancels it.
     */
    private var sampleExpireTimer: Job? = null

    /**
     * Enables previous and next as the player reports whether there is a track before or after the
     * current one.
     */
    private val playerActionListener = object : ActionAvailabilityListener() {
        override fun onBackwardAvailabilityChanged(backwardAvailable: Boolean) {
            binding ?: return
            updateBackwardButton(binding!!.playControl.btnTrackBackward, backwardAvailable)
        }

        override fun onForwardAvailabilityChanged(forwardAvailable: Boolean) {
            binding ?: return
            updateForwardButton(binding!!.playControl.btnTrackForward, forwardAvailable)
        }
    }

    /**
     * Playing-info changes go to the play-list tab on the UI thread.
     */
    private val playingInfoListener = PlayingInfoManager.PlayingInfoListener {
        this.onPlayingInfoChanged(it)
    }

    /**
     * Added to the handle in registerListeners. Unlike the portrait page, it follows track changes
     * through onScheduled.
     */
    private val playerStateListener2 = object : PlayerStateListener() {
        override fun onAllComplete() {
            LogUtil.logDebug("playerTrack", "onAllComplete")
            handleAllComplete()
        }

        override fun onComplete(media: Media<*>?) {
            super.onComplete(media)
            LogUtil.logDebug("playerTrack", "onComplete")
            // Only albums with five or more cards refresh the badge. Each completion restarts the
            // 2 s delay; example: completions at 0 s and 1 s give a single reload, at 3 s.
            if (hasKnowledgeCards()) {
                HandlerManager.removeCallbacks(completeRunnable)
                HandlerManager.postOnUIThreadDelay(completeRunnable, 2000L)
            }
        }

        // Blocked albums get the back-press handling and a pause, and nothing else. Every other
        // error sets the page's track unplayable without comparing it with the media; payment and
        // VIP errors then open their dialogs.
        override fun onError(media: Media<*>?, playerError: PlayerError) {
            LogUtil.logDebug("playerTrack", "onError playerState:" + playerError.state)
            if (media !is ConcreteTrack) return
            if (media.isAlbumBlocked) {
                popupManager()?.handleBackPress()
                playerHandle()?.pause()
                return
            }
            setTrackPlayable(false)
            if (playerError.error is PaymentNeededException) {
                popupManager()?.showPaymentDialog(currentAlbum())
            } else if (playerError.error is VipNeededException) {
                handleTrackUnavailable(media)
            }
        }

        // The album-complete tip shows here, when the patch ends. The completion dialog shows in
        // onPlayingPatch, when it starts.
        override fun onPatchComplete(currentMedia: Media<*>?, mediaPatchWrapper: MediaPatchWrapper?) {
            super.onPatchComplete(currentMedia, mediaPatchWrapper)
            if (currentMedia is ConcreteTrack
                    && mediaPatchWrapper?.patchType == "patch_type_album_complete") {
                popupManager()?.showAlbumCompleteTip()
            }
        }

        // refreshPlayingState redraws from the snapshot, and the playing report is made once per
        // track.
        override fun onPlayerStateChanged(playerState: PlayerState) {
            LogUtil.logDebug("playerTrack", "onPlayerStateChanged: $playerState")
            refreshPlayingState()
            val playing = playerHandle()?.playerState?.isPlaying == true
            if (playing)
                reportPlaying()
            if (playerState.isPlaying)
                onPlayStarted()
            else
                onPlayPaused()
        }

        // Example: on a track marked unplayable, a source-6 track in play mode 0 with play status
        // 0 skips to NEXT, while play mode 1 pauses with the notice dialog. An accessible source-6
        // track turns sample mode on.
        override fun onPlayingMedia(media: Media<*>?) {
            LogUtil.logDebug("playerTrack", "onPlayingMedia")
            if (media !is ConcreteTrack) return
            if (!isPlaybackAllowed()) {
                val isLoop = playMode()?.mode == 1
                if (media.source == 6 && !isLoop && media.playStatus != 1) {
                    playerHandle()?.schedule(SchedulingType.NEXT)
                } else {
                    playerHandle()?.pause()
                    popupManager()?.showNoticeDialog()
                }
            }
            if (!isTrackAccessible(media)) {
                handleTrackUnavailable(media)
            } else {
                if (media.source == 6) {
                    setSampleMode(true)
                }
            }
        }

        override fun onPlayingPatch(currentMedia: Media<*>?, mediaPatchWrapper: MediaPatchWrapper?) {
            super.onPlayingPatch(currentMedia, mediaPatchWrapper)
            if (currentMedia !is ConcreteTrack) return
            if (mediaPatchWrapper != null && mediaPatchWrapper.patchType == "patch_type_album_complete") {
                if (!mediaPatchWrapper.isSkipped) {
                    popupManager()?.showPlayCompleteDialog(currentMedia.albumId)
                }
            }
        }

        override fun onScheduled(media: Media<*>?) {
            LogUtil.logDebug("playerTrack", "onScheduled")
            if (media !is ConcreteTrack) return
            // When trackId and the track's identity (source and ids, as equals compares them) match
            // the current track, the track is already shown, and reloading play info is skipped.
            if (
                    currentTrack()?.trackId == media.trackId &&
                    currentTrack() == media
            ) return
            // For a new track, the timer popup comes first, then the track views and play info
            // (false: only the source is handed over), then the per-track flags and the play
            // source for statistics.
            val timer = playerHandle()?.timer
            updateTimer(timer)
            onTrackChanged(media, false)
            onTrackSwitched(media)
            PlayStatisticsService.getInstance().setPlaySource(
                    PlaySource(getPage(), getRootItem())
            )
        }

        override fun onIdle(media: Media<*>?) {
            super.onIdle(media)
            onPlayerReset()
        }

        override fun onSourceSet(media: Media<*>?) {
            LogUtil.logDebug("playerTrack", "onSourceSet")
            if (media !is ConcreteTrack) return
            // Source 5 tracks become the play list's current track.
            if (media.source == 5)
                playListFragment()?.setCurrentTrack(media)
        }
    }

    /**
     * A remaining time of 0, or no timer, clears the text and unselects the timer button.
     */
    private val timerListener = object : TimerListener() {
        override fun onCountdownChanged(timer: Long) {
            binding ?: return
            binding!!.playControl.txtTimer.text = TimeFormatter.formatTimer(timer)
            if (timer == 0L) {
                binding!!.playControl.txtTimer.text = ""
                binding!!.playControl.btnTimer.isSelected = false
            }
        }

        override fun onTimerChanged(timer: Timer?) {
            binding ?: return
            popupManager()?.timerPopup?.setSelectedTimer(timer)
            if (timer == null) {
                binding!!.playControl.txtTimer.text = ""
                binding!!.playControl.btnTimer.isSelected = false
            } else {
                binding!!.playControl.btnTimer.isSelected = true
            }
        }
    }

    /**
     * Registered in registerListeners and unregistered in onDestroyView. Both paths refresh the
     * more-functions dialog and the play-list tab.
     */
    private var downloadCallback: TrackDownloadCallback? = TrackDownloadCallback(
            object : DownloadTaskCallback() {
                override fun handleBatch(list: List<DownloadItem>) {
                    this@KidTrackPlayerLandFragment.updateDownloadTracks(list)
                }

                override fun handleItem(iDownloadModel: DownloadItem) {
                    this@KidTrackPlayerLandFragment.updateDownloadTrack(iDownloadModel)
                }
            })

    // Refreshes the unread knowledge card badge once a track completes
    private val completeRunnable = Runnable {
        refreshKnowledgeCount()
    }

    /**
     * Reads the album when it runs, so a track change in the 2 s delay counts for the new album.
     */
    private fun refreshKnowledgeCount() {
        loadNotViewedKnowledgeCount(currentAlbum()?.id)
    }

    /**
     * The binding is created and handed to setContentRoot before super.onCreateView, which shows
     * it as the content.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PlayerBinding2.inflate(inflater, container, false)
        setContentRoot(binding!!.root)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * super runs first, so the base class asks for the player handle. The views and listeners are
     * then set up, the status bar is made transparent, and the accompany tag loads for a logged-in
     * account.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setEdgeLevel(SwipeBackLayout.EdgeLevel.MAX)
        setStatusBarColor(com.dortevio.ta_yxp_ac_sdk.R.color.transparent)
        initViews()
        initListeners()
        applyStatusBarStyle()
        loadAccompanyTag()
    }

    /**
     * The first show is reported by the play-info path. Later resumes report the page view, the
     * collect button's state and the page show here.
     */
    override fun onResume() {
        super.onResume()
        PlayingShareTipsService.getInstance().register(this)
        if (!isFirstShow()) {
            PlayPageTracker.trackPageView(currentAlbum(), currentTrack(), true, true, hasCustomBackground())
            PlayPageTracker.trackSubscribeShow(currentAlbum(), binding!!.txtAlbumCollect.isSelected, hasCustomBackground())
            PageTracker.trackPageShow(false, currentAlbum(), currentTrack())
        }
    }

    /**
     * The banners loop only while the view is resumed.
     */
    override fun onPauseView() {
        super.onPauseView()
        binding!!.loopBannerTop.setLoopEnable(false)
        binding!!.loopBannerBottom.setLoopEnable(false)
    }

    /**
     * The accompany tag reloads only after the accompany page was opened from here. With a
     * navigation bar, the right layout gets end padding equal to its height.
     */
    override fun onResumeView() {
        super.onResumeView()
        checkAccompanyRefresh()
        binding!!.loopBannerTop.setLoopEnable(true)
        binding!!.loopBannerBottom.setLoopEnable(true)

        val navigationBarHeight = BaseUtil.getNavigationBarHeightIfRoom(activity)
        if (navigationBarHeight > 0) {
            ViewUtils.setPaddingEnd(binding!!.rightLayout, navigationBarHeight)
        }
    }

    override fun onDestroyView() {
        // The stage animation, the download callback, the account, rights and playing-info
        // listeners, and the popup manager are released before super.onDestroyView.
        binding!!.topStageArea.stageView.clearAnimation()
        sampleExpireTimer?.cancel(null)
        sampleExpireTimer = null
        CopyrightManager.getInstance().clearCopyrightCache()
        downloadCallback?.also {
            downloadTrackService2.unregisterDownloadCallback(it)
        }
        accountService.unregisterAccountListener(accountListener())
        SvipCustomerRightsManager.removeChangeListener(rightsListener())
        tingApplication.playingInfoManager.removePlayingInfoListener(playingInfoListener)
        popupManager()?.release()
        setPopupManager(null)
        PlayPageStatus.setPlayPageShowing(false)
        PlayPageStatus.setImmersive(false)
        AlbumDetailHolder.INSTANCE.setAlbumDetail(null)
        super.onDestroyView()
        // Cleared last so that super.onDestroyView can still reach the views through
        // getCustomContentView().
        binding = null
    }

    /**
     * Covers a player that was already playing when the handle arrived, with no state change to
     * come.
     */
    override fun onPlayerConnected() {
        super.onPlayerConnected()
        registerListeners()
        observePlayingTrack()
        val playing = playerHandle()?.playerState?.isPlaying == true
        if (playing) reportPlaying()
    }

    /**
     * Ticks for other media are dropped. The duration views change only with the duration, and the
     * thumb stays put while the user drags.
     */
    override fun onPlayProgress(playProgress: Int, duration: Int) {
        super.onPlayProgress(playProgress, duration)
        binding ?: return
        if (playerHandle()?.currentMedia != currentTrack()) return
        if (trackDuration() != duration) {
            setTrackDuration(duration)
            binding!!.txtDuration.text = formatTime(trackDuration())
            binding!!.seekBar.max = trackDuration()
        }
        setTrackProgress(playProgress)
        binding!!.txtCurrentTime.text = formatTime(trackProgress())
        if (!isSeeking()) {
            binding!!.seekBar.progress = trackProgress()
        }
    }

    override fun hideTopCards() {
        super.hideTopCards()
        binding!!.topStageArea.topReadingCardLayout.visibility = View.GONE
        binding!!.topStageArea.topKnowledgeLayout.visibility = View.GONE
    }

    /**
     * An expanded reading card wins. Otherwise the knowledge card shows if its content exists, 44
     * dp tall when folded. Without either card, and for live tracks, only the barrage entrance is
     * updated.
     */
    override fun refreshTopCard(isLoadDanMu: Boolean) {
        if (currentAlbum() == null) return
        if (hasTopCard()) {
            if (readingComponentInfo() != null) {
                binding!!.topStageArea.topReadingCardLayout.visibility = View.VISIBLE
                if (ReadingComponentPlayer.isCardExpanded()) {
                    showTopCard(isLoadDanMu)
                    return
                }
            }

            val contentObj = knowledgeInfo()?.detail?.contentObj
            if (contentObj != null) {
                if (isKnowledgeExpanded()) {
                    // The knowledge card holds the open card (question, options) when expanded and is 44 dp when collapsed.
                    ViewUtils.setHeight(binding!!.topStageArea.topKnowledgeLayout, ViewGroup.LayoutParams.WRAP_CONTENT)
                } else {
                    ViewUtils.setHeight(binding!!.topStageArea.topKnowledgeLayout, BaseUtil.dp2px(TingApplication.getInstance(), 44))
                }
                binding!!.topStageArea.topKnowledgeLayout.visibility = View.VISIBLE
                // Open, or folded with its 展开, the question card stays on the stage.
                showTopCard(isLoadDanMu)
                return
            }
        } else {
            binding!!.topStageArea.topReadingCardLayout.visibility = View.GONE
            binding!!.topStageArea.topKnowledgeLayout.visibility = View.GONE
        }

        updateBarrageEntrance()
    }

    /**
     * Runs after the base class stored the album. The cover, play list, subscription and
     * send-barrage entry follow; a sold-out album stops at the notice dialog.
     */
    override fun onAlbumDetailLoaded(albumDetail: AlbumDetail) {
        super.onAlbumDetailLoaded(albumDetail)
        if (binding == null || isDetached) {
            return
        }
        loadAlbumCover()
        bindPlayList()
        updateSubscribeState(albumDetail.isSubscribed)
        AlbumDetailHolder.INSTANCE.setAlbumDetail(albumDetail)
        if (DanMuHelper.isDanMuEnabled()) {
            binding!!.llSendBarrage.visibility = View.VISIBLE
        } else {
            binding!!.llSendBarrage.visibility = View.GONE
        }
        setAlbumLoaded(true)
        if (albumDetail.isSoldOut) {
            popupManager()?.showNoticeDialog()
            return
        }
        refreshAlbumState()
        if (albumDetail.isTimeLimitedAlbum)
            // Example: a sample expiry of 1000 and an album expiry of 2000 (ms) start the
            // countdown to 2000.
            updateSampleExpireTimer(Math.max(albumDetail.sampleAlbumExpireTime, albumDetail.expireTime))
        refreshActionButtons()
        VipPurchaseHelper.showHalfPayForAlbum(requireActivity(), albumDetail)
        handlePendingShare()
        binding!!.loopBannerTop.setAlbumAndTrack(currentAlbum(), currentTrack())
        binding!!.loopBannerBottom.bindAlbumAndTrack(currentAlbum(), currentTrack())
        showLoading2()
    }

    /**
     * The play-list button is hidden and the play-mode button is shown, because the list lives in
     * the first tab.
     */
    private fun initViews() {
        setFirstShow(true)
        setPopupManager(PlayerPopupManager(this, mBaseActivity, viewModel()))
        playerHandle()?.let { handle ->
            popupManager()?.setPlayerHandle(handle)
        }
        setPageDelegate(PlayPageHelper(this))
        binding!!.coverContainer.isEnabled = false
        binding!!.playControl.btnPlayList.visibility = View.INVISIBLE
        binding!!.playControl.btnPlayMode.visibility = View.VISIBLE
        binding!!.playControl.btnPlayMode.setOnClickListener { onPlayModeClick() }
        initTimerTooltip()
        initTop()
        setupTabs2()
        ViewUtils.setCornerRadius(binding!!.albumInfoContainer, BaseUtil.dp2px(TingApplication.getInstance(), 12))
        ViewUtils.setCornerRadius(binding!!.txtAlbumCollect, BaseUtil.dp2px(TingApplication.getInstance(), 360))
    }

    /**
     * Rewind and fast-forward sit on the two function buttons. The send-barrage entry opens the
     * barrage dialog with no follow-up.
     */
    private fun initListeners() {
        binding!!.apply {
            btnClose.setOnClickListener { goBack() }
            btnMore.setOnClickListener { onMoreClick() }
            btnCollapse.setOnClickListener { goBack() }
            layoutCollapse.setOnClickListener { goBack() }
            topStageArea.layoutStageEntry.root.setOnClickListener { onStageEntryClick() }
            llKnowledgeCard.setOnClickListener { showKnowledgeCards() }
            llSendBarrage.setOnClickListener { onBarrageClick(null) }
            llRead.setOnClickListener { onReadClick() }
            llExtraEntry.setOnClickListener { onExtraEntryClick() }
            llBarrage.setOnClickListener {
                // Without a visible knowledge card entry, the barrage entry opens the cards afterwards
                onBarrageClick(
                        if (hasKnowledgeCards() && llKnowledgeCard.visibility != View.VISIBLE) {
                            { showKnowledgeCards() }
                        } else null
                )
            }
            playControl.btnTimer.setOnClickListener { onTimerClick() }
            playControl.btnTrackBackward.setOnClickListener { onTrackBackwardClick() }
            playControl.btnTrackForward.setOnClickListener { onTrackForwardClick() }
            playControl.btnPlayPause.setOnClickListener { onPlayPauseClick(false) }
            playControl.btnPlayList.setOnClickListener { showPlayList() }
        }
        binding!!.btnPelvoZa.setOnClickListener { showPelvoZaDialog() }
        binding!!.apply {
            albumInfoContainer.setOnClickListener { onAlbumInfoClick() }
            txtAlbumCollect.setOnClickListener { onCollectClick() }
            btnFunctionLeft.setOnClickListener { onRewindClick() }
            btnFunctionRight.setOnClickListener { onFastForwardClick() }
            seekBar.setOnSeekBarChangeListener(seekBarChangeListener())
        }
        PlayerEventBus.timerPopupEvent().observe(viewLifecycleOwner) {
            // it!! expects the bus never to post null here.
            if (it!!) {
                popupManager()?.showTimerPopup(playerHandle()?.timer != null, currentAlbum(), currentTrack())
            }
        }
        PlayerEventBus.payResultEvent().observe(viewLifecycleOwner) {
            // A pay or VIP result of 3 loads play info again and only hands over the source.
            if (it != null && it == 3) {
                loadPlayInfo(false)
            }
        }
        PlayerEventBus.vipResultEvent().observe(viewLifecycleOwner) {
            if (it != null && it == 3) {
                loadPlayInfo(false)
            }
        }
    }

    /**
     * Removed in onDestroyView, except the handle's listeners, which go when the base class
     * releases the handle.
     */
    private fun registerListeners() {
        downloadTrackService2.registerDownloadCallback(downloadCallback)
        accountService.registerAccountListener(accountListener())
        SvipCustomerRightsManager.addChangeListener(rightsListener())
        tingApplication.playingInfoManager.addPlayingInfoListener(playingInfoListener)
        playerHandle()?.apply {
            addActionAvailabilityListener(playerActionListener)
            addPlayerStateListener(playerStateListener2)
            addTimerListener(timerListener)
        }
    }

    private fun initTop() {
        // The top stage area is at least the status bar height plus 50 dp, and grows with its cover and top cards. The
        // function area matches the status bar alone.
        binding!!.topStageArea.root.minimumHeight = statusBarHeight() + ScreenUtils.dp2px(50f)
        ViewUtils.setHeight(binding!!.topFunctionArea, statusBarHeight())
        // The stage config's callback only updates the barrage entrance.
        StageConfigLoader.load(pageSource()) {
            postToUi {
                updateBarrageEntrance()
            }
        }
    }

    /**
     * Two tabs: id 1 for the play list and id 2 for recommendations. PlayTabPagerAdapter picks the
     * fragment by id, and the selection listener does nothing.
     */
    private fun setupTabs2() {
        binding!!.tabLayout.removeAllTabs()
        val tabs = mutableListOf(PlayTabBean(1L, ResourceUtils.getString(2131951791)))
        tabs.add(PlayTabBean(2L, ResourceUtils.getString(2131951790)))
        tabPagerAdapter = PlayTabPagerAdapter(tabs, this, childFragmentManager)
        binding!!.viewPager.adapter = tabPagerAdapter
        binding!!.tabLayout.addOnTabSelectedListener(object : XMTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XMTabLayout.TabItem?) {
            }

            override fun onTabUnselected(tab: XMTabLayout.TabItem?) {
            }

            override fun onTabReselected(tab: XMTabLayout.TabItem?) {
            }
        })
        binding!!.tabLayout.setupWithViewPager(binding!!.viewPager)
        refreshTabColors()
    }

    private fun initTimerTooltip() {
        TooltipCompat.setTooltipText(binding!!.playControl.btnTimer, getString(2131953163))
    }

    /**
     * Fills the track title and album name from the current track, when there is a view.
     */
    private fun bindTrackInfo() {
        binding ?: return
        currentTrack()?.apply {
            binding!!.txtTrackTitle.text = name
            binding!!.txtAlbumName.text = albumName
        }
    }

    /**
     * Hides every entry so that bindExtendEntrances can decide each one again.
     */
    private fun hideEntrances() {
        binding!!.llComment.visibility = View.GONE
        binding!!.llKnowledgeCard.visibility = View.GONE
        binding!!.llEntrance.visibility = View.GONE
        binding!!.llRead.visibility = View.GONE
    }

    /**
     * Publication albums (type 9) that have their own cover use it.
     */
    private fun loadAlbumCover() {
        currentAlbum()?.apply {
            var coverUrl = coverImageUrl
            if (albumType == 9 && !publicationCoverPath.isNullOrBlank()) {
                coverUrl = publicationCoverPath
            }
            ImageUtil.loadImage(binding!!.imgAlbumCover, ImageUrlResizer.resizeCover(coverUrl),
                    placeholder = 2131231409, error = 2131231409, bitmapConfig = Bitmap.Config.RGB_565)
        }
    }

    /**
     * Skipped with a custom background or a video track. Publication albums with their own cover
     * take a height-based 4:3 frame, other types 1:1. The blurred background and the control style
     * then follow from the same cover.
     */
    private fun loadStageCover() {
        if (hasCustomBackground()) return
        if (currentTrack()?.isUseVideo == true) return
        currentAlbum()?.apply {
            var coverUrl = coverImageUrl
            if (albumType == 9) {
                if (!publicationCoverPath.isNullOrBlank()) {
                    coverUrl = publicationCoverPath
                    (binding!!.topStageArea.imgCover.layoutParams as? ConstraintLayout.LayoutParams)?.dimensionRatio = "H,4:3"
                }
            } else {
                (binding!!.topStageArea.imgCover.layoutParams as? ConstraintLayout.LayoutParams)?.dimensionRatio = "H,1:1"
            }
            binding!!.topStageArea.imgCover.setAlbumInfo(AlbumTagInfo(coverUrl ?: "", labelType = labelType))
            loadBlurBackground(coverUrl)
            refreshControlStyle()
        }
    }

    /**
     * Null means the entry gave no track: the load error shows and a page error is reported with
     * errorData. The loading view goes on the first answer only.
     */
    private fun observePlayingTrack() {
        binding ?: return
        view ?: return
        viewModel().trackLiveData.observe(viewLifecycleOwner) {
            if (it == null) {
                showLoadError()
                reportPageErrorOnce(false, Throwable(viewModel().errorData?.toString()))
            } else {
                setCurrentTrack(it)
                onTrackLoaded(it)
            }
            if (!isPageLoaded()) {
                hideLoadingView()
                setPageLoaded(true)
            }
        }
        viewModel().handleEntry(arguments)
    }

    /**
     * Mirrors the handle's snapshot into the play button, the playing flag, the play mode, the
     * loading flag, the timer button and the seek bar.
     */
    private fun refreshPlayingState() {
        LogUtil.logDebug("NewTrackPlayerFragment", "refreshPlayingState()")
        binding ?: return
        val snapshot = playerHandle()?.snapshot ?: return
        val playing = PlaybackControls.isPlaying(playerHandle())
        updatePlayPauseButton(binding!!.playControl.btnPlayPause, playing)
        setPlaying(playing)
        updatePlayMode(snapshot.playMode)
        setLoading(PlaybackControls.isLoading(playerHandle()))
        binding!!.playControl.btnTimer.isSelected = snapshot.timer != null
        updateSeekBar(snapshot)
    }

    /**
     * The snapshot-based counterpart of onPlayProgress; the thumb stays put while the user drags.
     */
    private fun updateSeekBar(snapshot: Snapshot) {
        binding!!.seekBar.max = snapshot.duration
        if (!isSeeking()) {
            binding!!.seekBar.progress = snapshot.offset
        }
    }

    /**
     * With a custom background, the right layout takes an HSV adjustment of the theme colour.
     * Otherwise it takes the skin colour, or a colour resource when no skin colour parses.
     */
    private fun applyRightLayoutColor() {
        if (hasCustomBackground()) {
            val color = GetMainColorUtil.withAlphaHsv(themeColor(), 1f, 0x39, 0x18)
            binding!!.rightLayout.setBackgroundColor(color)
        } else {
            var bgColor: Int? = null
            try {
                bgColor = AppSkinHelper.getSavedSkinParams(3)
                        ?.resourceConfig
                        ?.playerSkinColor
                        ?.let { Color.parseColor(it) }
            } catch (e: Exception) {
            }
            if (bgColor != null) {
                binding!!.rightLayout.setBackgroundColor(bgColor)
            } else {
                binding!!.rightLayout.setBackgroundResource(2131099873)
            }
        }
    }

    /**
     * Only a parsable skin colour changes the stage: the cover hides, the gradients and the blur
     * layer take that colour (the top gradient takes the font colour when one is set), the list
     * mask clears, and the text colours follow.
     */
    private fun applySkinBackground() {
        val url = SkinPackageHelper
                .getSkinInfo("play_page_background_image")
                ?.resFileUrl
        ImageUtil.loadImage(binding!!.ivImmersionBg, url)
        var bgColor: Int? = null
        try {
            bgColor = AppSkinHelper.getSavedSkinParams(3)
                    ?.resourceConfig
                    ?.playerSkinColor
                    ?.let { Color.parseColor(it) }
        } catch (e: Exception) {
        }
        if (bgColor != null) {
            binding!!.topStageArea.imgCover.visibility = View.INVISIBLE
            binding!!.gradientBottom.setEndColor(bgColor)
            binding!!.imgBlurBg.setImageDrawable(null)
            binding!!.imgBlurBg.setBackgroundColor(bgColor)
            val mainColor = AppSkinHelper.getFontAndIconColorInt()
            if (mainColor != null) {
                binding!!.gradientTop.setStartColor(mainColor)
            } else {
                binding!!.gradientTop.setStartColor(bgColor)
            }
            binding!!.imgListMask.setImageResource(com.dortevio.ta_yxp_ac_sdk.R.color.transparent)
            binding!!.imgListMask.setBackgroundColor(Color.TRANSPARENT)
            applySkinMainColor()
        }
    }

    /**
     * The button calls apply each button's current state again. Without a skin, the default seek
     * bar look returns; with one, the circle and decoration show only for non-video tracks whose
     * skin shows the cover while no card is open.
     */
    private fun refreshControlStyle() {
        updatePlayPauseButton(binding!!.playControl.btnPlayPause, binding!!.playControl.btnPlayPause.isSelected)
        updateBackwardButton(binding!!.playControl.btnTrackBackward, binding!!.playControl.btnTrackBackward.isEnabled)
        updateForwardButton(binding!!.playControl.btnTrackForward, binding!!.playControl.btnTrackForward.isEnabled)
        val hasAudioBackground: Boolean = hasSkin()
        if (!hasAudioBackground) {
            binding!!.seekBar.progressDrawable = seekBarProgressDrawable()
            binding!!.seekBar.thumb = ContextCompat.getDrawable(requireContext(), 2131231331)
            binding!!.topStageArea.imgCoverCircle.visibility = View.INVISIBLE
            binding!!.topStageArea.imgCoverDecoration.visibility = View.INVISIBLE
            return
        }
        ImageUtil.loadImage(binding!!.topStageArea.imgCoverCircle, currentAlbum()?.coverImageUrl)
        ImageUtil.loadImage(binding!!.topStageArea.imgCoverDecoration,
                SkinPackageHelper.getSkinInfo("play_page_foreground_image")?.resFileUrl)
        ImageUtil.loadDrawable(requireContext(), object : Target {
            override fun onSuccess(result: Drawable) {
                super.onSuccess(result)
                if (this@KidTrackPlayerLandFragment.binding == null) return
                binding!!.seekBar.thumb = result
            }
        }, SkinPackageHelper.getSkinInfo("play_page_progress_bar_dot_image")?.resFileUrl)
        binding!!.seekBar.progressDrawable = seekBarProgressDrawable()
        if (currentTrack()?.isUseVideo != true && !isCoverHidden() && !isCardShowing() && AppSkinHelper.isAlbumCoverDisplayed()) {
            binding!!.topStageArea.imgCoverCircle.visibility = View.VISIBLE
            binding!!.topStageArea.imgCoverDecoration.visibility = View.VISIBLE
        } else {
            binding!!.topStageArea.imgCoverCircle.visibility = View.INVISIBLE
            binding!!.topStageArea.imgCoverDecoration.visibility = View.INVISIBLE
        }
        applySkinBackground()
    }

    /**
     * Without a skin colour, resetSkinColor runs instead. The shades are alpha 0.8 for the
     * function buttons, 0.4 for the time labels and 0.85 for the recommendation tab's weaker text.
     */
    private fun applySkinMainColor() {
        val mainColor = AppSkinHelper.getFontAndIconColorInt()
        if (mainColor == null) {
            resetSkinColor()
            return
        }
        val textColorLight = GetMainColorUtil.withAlpha(mainColor, 0.8f)
        val textColorLightSecond = GetMainColorUtil.withAlpha(mainColor, 0.4f)
        val textColorLightWeak = GetMainColorUtil.withAlpha(mainColor, 0.85f)
        applyInteractColor(binding!!.interactArea, mainColor)
        binding!!.btnFunctionLeft.setColorFilter(textColorLight)
        binding!!.btnFunctionRight.setColorFilter(textColorLight)
        binding!!.txtCurrentTime.setTextColor(textColorLightSecond)
        binding!!.txtDuration.setTextColor(textColorLightSecond)
        binding!!.playControl.btnTimer.setColorFilter(mainColor)
        binding!!.playControl.btnPlayList.setColorFilter(mainColor)
        binding!!.playControl.btnPlayMode.setColorFilter(mainColor)
        binding!!.txtAlbumName.setTextColor(mainColor)
        binding!!.txtAlbumCollect.setTextColor(mainColor)
        refreshTabColors()
        recommendFragment()?.applyTextColor(mainColor, textColorLight, textColorLightWeak)
    }

    /**
     * The counterpart of applySkinMainColor, using fixed colour resources for the labels, the tabs
     * and the recommendation tab.
     */
    private fun resetSkinColor() {
        resetInteractColor(binding!!.interactArea)
        binding!!.btnFunctionLeft.clearColorFilter()
        binding!!.btnFunctionRight.clearColorFilter()
        val textColorLight: Int = ContextCompat.getColor(requireContext(), 2131099865)
        binding!!.txtCurrentTime.setTextColor(textColorLight)
        binding!!.txtDuration.setTextColor(textColorLight)
        binding!!.playControl.btnTimer.clearColorFilter()
        binding!!.playControl.btnPlayList.clearColorFilter()
        val textColorLightHigh: Int = ContextCompat.getColor(requireContext(), 2131100014)
        binding!!.txtAlbumName.setTextColor(textColorLightHigh)
        binding!!.txtAlbumCollect.setTextColor(textColorLightHigh)
        binding!!.tabLayout.setTabTextColors(
                ResourceUtils.getColor(2131099902),
                ResourceUtils.getColor(2131099924)
        )
        binding!!.tabLayout.refreshTabs()
        recommendFragment()?.applyTextColor(textColorLightHigh, textColorLightHigh, ContextCompat.getColor(requireContext(), 2131099924))
    }

    /**
     * With a theme colour, unselected tabs take 0.65 alpha, the selected one 0.8, and the
     * indicator the full colour; without one, colour resources are used.
     */
    private fun refreshTabColors() {
        val mainColor = AppSkinHelper.getFontAndIconColorInt()
        if (mainColor != null) {
            binding!!.tabLayout.setTabTextColors(
                    GetMainColorUtil.withAlpha(mainColor, 0.65f),
                    GetMainColorUtil.withAlpha(mainColor, 0.8f))
            binding!!.tabLayout.setSelectedTabIndicatorColor(mainColor)
        } else {
            binding!!.tabLayout.setTabTextColors(
                    ResourceUtils.getColor(2131099902),
                    ResourceUtils.getColor(2131099924)
            )
            binding!!.tabLayout.setSelectedTabIndicatorColor(ResourceUtils.getColor(2131100042))
        }
        binding!!.tabLayout.refreshTabs()
    }

    /**
     * Example: an expiry 90 s ahead shows the label and ticks every second; an expiry already past
     * hides it. Texts containing 天 get the 限时免费听 prefix, and all others end with 后畅听结束.
     */
    private fun startSampleAlbumExpireTimer(expireTime: Long) {
        if (sampleExpireTimer != null) {
            sampleExpireTimer?.cancel(null)
            sampleExpireTimer = null
        }

        val count = (expireTime - System.currentTimeMillis()) / 1000
        LogUtil.logDebug(TAG, "startSampleAlbumExpireTimer: ----- count $count")

        if (count <= 0L) {
            binding!!.txtSampleExpire.visibility = View.GONE
            return
        }
        binding!!.txtSampleExpire.visibility = View.VISIBLE

        sampleExpireTimer = CountDownUtils.start(this, count, 1000L) {
            val text = DateTimeUtils.formatRemaining(it, true)!!
            if (text.contains("天")) {
                binding!!.txtSampleExpire.text = "限时免费听 $text"
            } else {
                binding!!.txtSampleExpire.text = "$text 后畅听结束"
            }
        }
    }

    private fun updateSampleExpireTimer(expireTime: Long) {
        startSampleAlbumExpireTimer(expireTime)
    }

    /**
     * Example: a count of 0 or less hides the badge, 7 shows "7" and 150 shows "99+". A failed
     * request hides it as well.
     */
    private fun loadNotViewedKnowledgeCount(albumId: Long?) {
        albumId ?: return

        val success: ((NotViewedKnowledgeCountBean) -> Unit) = {
            if (binding != null) {
                val count = it.notViewedKnowledgeCount
                if (count <= 0) {
                    binding!!.txtKnowledgeCount.visibility = View.GONE
                } else {
                    binding!!.txtKnowledgeCount.visibility = View.VISIBLE
                    if (count > 99) {
                        binding!!.txtKnowledgeCount.text = "99+"
                    } else {
                        binding!!.txtKnowledgeCount.text = count.toString()
                    }
                }
            }
        }

        val error: (() -> Unit) = {
            binding?.txtKnowledgeCount?.visibility = View.GONE
        }
        knowledgeViewModel().queryNotViewedKnowledgeCount(albumId, success, error)
    }

    /**
     * Rapid clicks are dropped. KnowledgeHelper gets the album and track before the list opens,
     * and a showing badge is hidden and its unread count cleared.
     */
    private fun showKnowledgeCards() {
        if (ClickThrottle.isRapidClick()) return

        currentTrack()?.let {
            KnowledgeHelper.setAlbum(currentAlbum())
            KnowledgeHelper.setTrack(currentTrack())
            popupManager()?.showKnowledgeList(it.trackId, it.albumId)
            PlayPageTracker.trackControlClick(currentAlbum(), currentTrack()?.trackId, "知识卡", fromPlayPage = true)
        }

        currentAlbum()?.let {
            if (binding!!.txtKnowledgeCount.visibility == View.VISIBLE) {
                binding!!.txtKnowledgeCount.visibility = View.GONE
                knowledgeViewModel().cleanNotViewedKnowledgeCount(it.id)
            }
        }
    }

    /**
     * Waits 1 s; showAccompanyEntrance checks the binding itself.
     */
    private fun showAccompanyEntranceDelayed() {
        binding!!.lottieAccompany.postDelayed({
            showAccompanyEntrance()
        }, 1000L)
    }

    /**
     * The entrance scales from 0.8 to 1 and fades in over 600 ms.
     */
    private fun showAccompanyEntrance() {
        binding ?: return
        binding!!.lottieAccompany.visibility = View.VISIBLE
        AnimatorSet().apply {
            playTogether(
                    ObjectAnimator.ofFloat(binding!!.lottieAccompany, "scaleX", 0.8f, 1.0f),
                    ObjectAnimator.ofFloat(binding!!.lottieAccompany, "scaleY", 0.8f, 1.0f),
                    ObjectAnimator.ofFloat(binding!!.lottieAccompany, "alpha", 0f, 1.0f)
            )

            duration = 600L

            start()
        }
    }

    private fun onPlayingInfoChanged(playingInfo: PlayingInfo) {
        postToUi {
            updatePlayListTrack(playingInfo)
        }
    }

    private fun updatePlayListTrack(playingInfo: PlayingInfo) {
        playListFragment()?.setPlayingInfo(playingInfo)
    }

    /**
     * With a skin, the skin background wins over the play info's background images.
     */
    private fun applyPlayInfoStyle(info: PlayInfo) {
        if (hasSkin()) {
            applySkinPlayInfo(info)
        } else {
            applyCustomBackground(info)
        }
    }

    /**
     * setImmersive is called before and after the first-show report with the same value.
     */
    private fun applySkinPlayInfo(info: PlayInfo) {
        applySkinBackground()
        PlayPageTracker.setImmersive(hasCustomBackground())
        PlayPageStatus.setImmersive(hasCustomBackground())
        PlayPageStatus.setPlayPageShowing(true)
        if (isFirstShow()) {
            setFirstShow(false)
            PlayPageTracker.trackPageView(currentAlbum(), currentTrack(), true, true, hasCustomBackground())
            PlayPageTracker.trackSubscribeShow(currentAlbum(), info.isSubscribe, hasCustomBackground())
            PageTracker.trackPageShow(true, currentAlbum(), currentTrack(), pageSource())
        }
        PlayPageStatus.setImmersive(hasCustomBackground())
    }

    /**
     * A custom background needs both the phone image and the pad image; the device type picks
     * which one loads. Its extracted main colour then tints the gradients, the blur layer and the
     * list mask.
     */
    private fun applyCustomBackground(info: PlayInfo) {
        setHasCustomBackground(!TextUtils.isEmpty(info.bgImgForPhone) && !TextUtils.isEmpty(info.bgImgForPad))
        if (hasCustomBackground()) {
            val bgUrl = if (DeviceInfo2.isPad(mBaseActivity)) info.bgImgForPad else info.bgImgForPhone
            binding!!.topStageArea.imgCover.visibility = View.INVISIBLE
            ImageUtil.loadDrawable(requireContext(), object : Target {
                override fun onSuccess(result: Drawable) {
                    super.onSuccess(result)
                    if (this@KidTrackPlayerLandFragment.binding == null) return
                    val bitmap = BitmapHelper.toBitmap(result)
                    binding!!.ivImmersionBg.setImageDrawable(result)
                    GetMainColorUtil.extractMainColor(bitmap) {
                        binding ?: return@extractMainColor
                        val mainColor = GetMainColorUtil.withAlphaHsv(it, 1f, 32, 32)
                        binding!!.gradientTop.setStartColor(mainColor)
                        binding!!.gradientBottom.setEndColor(mainColor)
                        binding!!.imgBlurBg.setBackgroundColor(mainColor)
                        binding!!.imgBlurBg.setImageDrawable(null)
                        binding!!.imgListMask.setImageResource(2131231426)
                    }
                }
            }, ImageUrlResizer.resizeBackground(bgUrl) ?: "")
        } else {
            binding!!.ivImmersionBg.setImageDrawable(null)
        }

        PlayPageTracker.setImmersive(hasCustomBackground())
        PlayPageStatus.setImmersive(hasCustomBackground())
        PlayPageStatus.setPlayPageShowing(true)
        if (isFirstShow()) {
            setFirstShow(false)
            PlayPageTracker.trackPageView(currentAlbum(), currentTrack(), true, true, hasCustomBackground())
            PlayPageTracker.trackSubscribeShow(currentAlbum(), info.isSubscribe, hasCustomBackground())
            PageTracker.trackPageShow(true, currentAlbum(), currentTrack(), pageSource())
        }
        PlayPageStatus.setImmersive(hasCustomBackground())
    }

    /**
     * An IP entry with a jump scheme takes the read slot with its own icon and a dot until first
     * clicked. Otherwise the read icon shows when the play info sets isRead.
     */
    private fun bindReadEntrance(info: PlayInfo?, extendInfo: PlayExtendInfo?) {
        if (extendInfo?.ipEntryModel?.hasEntry == true) {
            if (!TextUtils.isEmpty(extendInfo?.ipEntryModel?.jumpScheme)) {
                binding!!.llRead.visibility = View.VISIBLE
                binding!!.imgRead.setImageResource(2131231230)
                PlayPageTracker.trackIpDubbingShow(currentAlbum(), currentTrack())
                val showDot = PreferenceStore.getDefault().getBoolean("key_ip_dubbing_entry_dot_show", true)
                binding!!.viewIpDubbingDot.visibility = if (showDot) View.VISIBLE else View.GONE
                return
            }
        }
        binding!!.imgRead.setImageResource(2131232786)
        if (info != null && info.isRead) {
            binding!!.llRead.visibility = View.VISIBLE
        } else {
            binding!!.llRead.visibility = View.GONE
        }
    }

    /**
     * Hides both top cards first. An exception in the success path falls to onFailure, which still
     * tries the knowledge card (unless the track is live) and continues to the card count and the
     * entries.
     */
    private fun loadPlayExtendInfo(playInfo: PlayInfo?) {
        binding!!.topStageArea.topReadingCardLayout.visibility = View.GONE
        binding!!.topStageArea.topKnowledgeLayout.visibility = View.GONE
        viewModel().queryPlayExtendInfo(currentTrack()?.albumId, currentTrack()?.trackId) { extendInfo: PlayExtendInfo? ->
            binding ?: return@queryPlayExtendInfo
            runCatching {
                setPlayExtendInfo(extendInfo)
                setTellStoryVisibility(if (extendInfo?.albumIsInTellStoryWhiteList == true) View.VISIBLE else View.INVISIBLE)
                if (extendInfo?.guideComponentVO != null) {
                    bindReadingComponent(extendInfo.guideComponentVO)
                } else {
                    requestKnowledgeInfo(playInfo)
                }
                setExtendInfoLoaded(true)
                loadAlbumKnowledgeCards(currentAlbum(), extendInfo, playInfo)
                onExtendInfoLoaded()
            }.onFailure { e ->
                e.printStackTrace()
                if (hasTopCard()) {
                    requestKnowledgeInfo(playInfo)
                } else {
                    binding!!.topStageArea.topReadingCardLayout.visibility = View.GONE
                    binding!!.topStageArea.topKnowledgeLayout.visibility = View.GONE
                }
                setExtendInfoLoaded(true)
                loadAlbumKnowledgeCards(currentAlbum(), extendInfo, playInfo)
                onExtendInfoLoaded()
            }
        }
    }

    /**
     * entranceCount counts the visible send-barrage, read, extra and barrage entries. Above 3, the
     * accompany row and the knowledge card entry stay hidden. Example: read and barrage visible
     * gives 2, so both may show.
     */
    private fun bindExtendEntrances(extendInfo: PlayExtendInfo?, playInfo: PlayInfo?) {
        hideEntrances()
        bindReadEntrance(playInfo, extendInfo)

        val knowledgeCardCallback = {
            if (hasKnowledgeCards()) {
                showKnowledgeEntrance()
                PlayPageTracker.trackModuleShow(currentAlbum(), currentTrack(), "知识卡")
                PlayPageTracker.trackModuleShow(currentAlbum(), currentTrack(), "弹幕")
                loadNotViewedKnowledgeCount(currentAlbum()?.id)
            }
        }
        if (!CommentEntryHelper.isCommentEnabled(extendInfo)) {
            binding!!.llComment.visibility = View.GONE
            refreshEntrance()
            knowledgeCardCallback()
            return
        }

        binding!!.llComment.visibility = View.VISIBLE
        if (entranceCount() <= 3) {
            refreshEntrance()
        } else {
            binding!!.llEntrance.visibility = View.GONE
        }

        if (entranceCount() <= 3 && hasKnowledgeCards()) {
            knowledgeCardCallback()
        } else {
            binding!!.llKnowledgeCard.visibility = View.GONE
        }
        // The comment entry is bound once, and each rebuild replaces its click listener; a fast
        // repeat click is ignored.
        CommentEntryHelper.bindEntryView(binding!!.llComment, extendInfo?.commentDispatchDto)
        CommentTracker.trackCommentEntryShow(currentAlbum(), currentTrack()?.trackId, extendInfo?.commentDispatchDto?.replyCount ?: 0L)
        binding!!.llComment.setOnClickListener {
            if (ClickGuard.isFastClick(this)) return@setOnClickListener
            CommentEntryHelper.markCommentClicked()
            binding!!.viewCommentDot.visibility = View.GONE
            Navigator.openComments(mBaseActivity, currentAlbum()?.id ?: 0L, currentTrack()?.trackId ?: 0L, "soundControl", 0, "")
        }
    }

    /**
     * With knowledge off in the config centre, only the top card is laid out. Otherwise the info
     * is stored even without a view, then bound to the stage without a card index, and the cover
     * height follows whether any card is visible.
     */
    private fun requestKnowledgeInfo(playInfo: PlayInfo?) {
        if (!ConfigCenterManager.isKnowledgeEnabled()) {
            refreshTopCard()
            return
        }
        viewModel().queryPlayerKnowledge(currentAlbum()?.id, directId = playInfo?.trackId) { knowledgeInfo ->
            setKnowledgeInfo(knowledgeInfo)
            binding ?: return@queryPlayerKnowledge
            KnowledgeHelper.bind(currentAlbum(), binding!!.topStageArea, this, knowledgeInfo)
            if (binding!!.topStageArea.topReadingCardLayout.visibility != View.VISIBLE
                    && binding!!.topStageArea.topKnowledgeLayout.visibility != View.VISIBLE) {
                ViewUtils.setHeight(binding!!.topStageArea.imgCover, ResourceUtils.getDimensionPixelSize(2131165988))
            } else {
                ViewUtils.setHeight(binding!!.topStageArea.imgCover, ResourceUtils.getDimensionPixelSize(2131165924))
            }
            refreshTopCard()
        }
    }

    /**
     * Bound once per album through the overwritten albumId; later tracks only update the play
     * state from isPlaying.
     */
    private fun bindReadingComponent(readingComponentInfo: PlayerReadingComponentInfo?) {
        readingComponentInfo ?: return

        setReadingComponentInfo(readingComponentInfo)
        if (readingComponentInfo()?.albumId != currentAlbum()?.id) {
            readingComponentInfo()?.albumId = currentAlbum()?.id
            ReadingComponentPlayer.bind(currentAlbum(), binding!!.topStageArea, this, readingComponentInfo)
        }
        ReadingComponentPlayer.updateState(binding!!.topStageArea, isPlaying())
        if (binding!!.topStageArea.topKnowledgeLayout.visibility == View.VISIBLE
                || binding!!.topStageArea.topReadingCardLayout.visibility == View.VISIBLE) {
            ViewUtils.setHeight(binding!!.topStageArea.imgCover, ResourceUtils.getDimensionPixelSize(2131165924))
        } else {
            ViewUtils.setHeight(binding!!.topStageArea.imgCover, ResourceUtils.getDimensionPixelSize(2131165994))
        }
        refreshTopCard()
    }

    /**
     * Checked in order: no tag, non-user (the guide once, then daily), gift, energy, else daily.
     * The guide keeps the view's current animation.
     */
    private fun showAccompanyAnimation(accompanyTagBean: AccompanyTagBean?) {
        if (accompanyTagBean == null) {
            playAccompanyAnimation(2131886091, "波波日常动画")
            return
        }
        if (!accompanyTagBean.accUser) {
            if (!AccompanyWebViewManager.isGuideShown()) {
                playAccompanyAnimation(2131886091, "新人引导动画", false)
                AccompanyWebViewManager.setGuideShown()
            } else {
                playAccompanyAnimation(2131886091, "波波日常动画")
            }
            return
        }
        if (accompanyTagBean.giftReceivable) {
            playAccompanyAnimation(2131886088, "有礼物动画")
            return
        }
        if (accompanyTagBean.energyReceivable) {
            playAccompanyAnimation(2131886087, "有能量动画")
            return
        }
        playAccompanyAnimation(2131886089, "波波日常动画")
    }

    /**
     * true makes loadPlayInfo start the track through playTrack once its info arrives.
     */
    private fun onTrackLoaded(track: ConcreteTrack) {
        onTrackChanged(track, true)
        onTrackSwitched(track)
        refreshPlayingState()
        updateTrackInfo(track)
        showLoading2()
        reportPageErrorOnce(true, null)
        refreshAlbumState()
    }

    /**
     * The list switches the mode, and playMode() is read after the switch. The mode index picks
     * the button drawable's level and the toast text from a string array.
     */
    private fun onPlayModeClick() {
        playListFragment()?.getOrCreatePlayListComponent()?.switchPlayMode()
        val mode = playMode()
        if (mode != null) {
            val index = mode.mode
            binding!!.playControl.btnPlayMode.drawable?.setLevel(index)
            showToast(mBaseActivity.resources.getStringArray(2130903043)[index])
        }
    }

    /**
     * Waits until knowledge, album and extra info have all loaded. The accompany row hides when
     * the knowledge, send-barrage and read entries all show.
     */
    private fun refreshEntrance() {
        binding ?: return
        if (!AppSkinHelper.isAccompanyEntranceEnabled()) {
            binding!!.llEntrance.visibility = View.GONE
            return
        }
        if (isKnowledgeLoaded() && isAlbumLoaded() && isExtendInfoLoaded()) {
            if (binding!!.llKnowledgeCard.visibility == View.VISIBLE
                    && binding!!.llSendBarrage.visibility == View.VISIBLE
                    && binding!!.llRead.visibility == View.VISIBLE
            ) {
                binding!!.llEntrance.visibility = View.GONE
            } else {
                binding!!.llEntrance.visibility = View.VISIBLE
                PlayPageTracker.trackEntranceShow(currentAlbum(), currentTrack(), "一级入口")
            }
            refreshEntrances()
            updateBarrageEntrance()
        }
    }

    /**
     * A share request posted on the bus before the album loaded opens the album dialog now, and
     * setting the value to false consumes it.
     */
    private fun handlePendingShare() {
        if (PlayerEventBus.shareDialogEvent().value == true) {
            popupManager()?.showAlbumDialog(currentAlbum(), currentTrack(), 0, 1)
            PlayerEventBus.shareDialogEvent().value = false
        }
    }

    /**
     * Needs a track, an album and the play-list tab. The popup manager sets up the tab's list
     * component with the entry and the download flag, and then the list refreshes.
     */
    private fun bindPlayList() {
        if (currentTrack() == null || currentAlbum() == null) return
        val listFragment = playListFragment() ?: return
        popupManager()?.setupPlayList(
                listFragment.getOrCreatePlayListComponent(), viewModel().entry, !viewModel().isDownloadEntry() && !isLocalPlay(),
                currentAlbum(), currentTrack(), downloadTrackService2)
        listFragment.refreshPlayList()
    }

    /**
     * Reports at most once per track, and only with both album and track loaded.
     */
    private fun reportPlaying() {
        if (currentAlbum() == null || currentTrack() == null) return
        if (isPlayingReported()) return
        PlayPageStatus.reportPlaying(
                currentAlbum()?.id ?: 0L,
                currentAlbum()?.name ?: "",
                currentAlbum()?.tracePaymentType ?: "",
                currentTrack()?.trackId ?: 0L,
                currentTrack()?.name,
                currentTrack()?.badgeText)
        setPlayingReported(true)
    }

    private fun loadPlayInfo(needLoadExtend: Boolean) {
        if (currentTrack() == null) return
        // asked pins the track this request is for. currentTrack() may change before the answer
        // arrives.
        val asked = currentTrack()
        val playInfoLoadCallback = object : TingService.ServiceCallback<PlayInfo>() {
            override fun doOnError(error: Throwable) {
                postToUi {
                    binding ?: return@postToUi
                    // The player moved on to its next track while this was asked: a track picked here is asked again.
                    if (currentTrack()?.getTrackId() != asked?.getTrackId()) {
                        if (needLoadExtend) onTrackChanged(asked, true)
                        return@postToUi
                    }
                    // A failure drops any custom background so that loadStageCover draws the
                    // cover.
                    setHasCustomBackground(false)
                    if (error is PermissionDenied && error.tag != null
                            && error.tag is PlayInfo
                    ) {
                        val playInfo = error.tag as PlayInfo
                        setPlayInfo(playInfo)
                        applyPlayInfoStyle(playInfo)
                        updatePlayInfo(playInfo)
                        // listenRightsStatus() is the status already stored, so onPlayInfoGift
                        // sets it again unchanged before loading extra info.
                        onPlayInfoGift(playInfo, listenRightsStatus())
                    } else {
                        setPlayInfo(null)
                        // Without play info, the extra info loads with null and the right layout
                        // keeps its colour.
                        loadPlayExtendInfo(null)
                    }
                    // needLoadExtend true starts playback with playTrack. false only hands the
                    // track to the player as its source, and not while it is paused or pausing
                    // (a source handed over starts playback).
                    if (needLoadExtend) {
                        playTrack(currentTrack())
                    } else if (playerHandle()?.playerState?.run { isPaused || isStateA } != true) {
                        playerHandle()?.setSource(currentTrack(), sourceConfig(currentTrack()))
                    }
                    loadStageCover()
                }
            }

            override fun doOnSuccess(data: PlayInfo) {
                postToUi {
                    binding ?: return@postToUi
                    // The player moved on to its next track while this was asked: a track picked here is asked again.
                    if (currentTrack()?.getTrackId() != asked?.getTrackId()) {
                        if (needLoadExtend) onTrackChanged(asked, true)
                        return@postToUi
                    }
                    setPlayInfo(data)
                    if (needLoadExtend) {
                        playTrack(currentTrack())
                    } else if (playerHandle()?.playerState?.run { isPaused || isStateA } != true) {
                        playerHandle()?.setSource(currentTrack(), sourceConfig(currentTrack()))
                    }
                    applyPlayInfoStyle(data)
                    updatePlayInfo(data)
                    loadStageCover()
                    onPlayInfoGift(data, listenRightsStatus())
                    onPlayInfoLoaded()
                }
            }
        }
        val track = Track.createBuilder()
                .setAlbumId(currentTrack()?.albumId ?: 0L)
                .setId(currentTrack()?.trackId ?: 0L)
                .setType(currentTrack()?.type ?: -1)
                .build()
        tingService().getPlayInfo(track, playInfoLoadCallback)
    }

    /**
     * Stores the status and recolours the right layout before the extra info loads.
     */
    private fun onPlayInfoGift(playInfo: PlayInfo, code: Int) {
        setListenRightsStatus(code)
        applyRightLayoutColor()
        loadPlayExtendInfo(playInfo)
    }

    /** The track's own controls follow the album: the subscribe state is shown again. */
    private fun refreshActionButtons() {
        binding ?: return
        updateSubscribeState(currentAlbum()?.isSubscribed == true)
    }

    override fun updateSubscribeState(subscribed: Boolean) {
        super.updateSubscribeState(subscribed)
        binding?.txtAlbumCollect?.isSelected = subscribed
    }

    /** A loaded track shows where the player stands in it. */
    private fun updateTrackInfo(track: ConcreteTrack) {
        binding ?: return
        if (playerHandle()?.currentMedia == track) playerHandle()?.snapshot?.let { updateSeekBar(it) }
    }

    /** The read entrance opens the IP entry's scheme when there is one, else the album's dubbing. */
    private fun onReadClick() {
        val activity = mBaseActivity as? KidActivity ?: return
        val scheme = playExtendInfo()?.ipEntryModel?.jumpScheme
        if (!scheme.isNullOrEmpty()) {
            PreferenceStore.getDefault().putBoolean("key_ip_dubbing_entry_dot_show", false)
            binding?.viewIpDubbingDot?.visibility = View.GONE
            Navigator.handleUri(activity, Uri.parse(scheme))
            return
        }
        currentAlbum()?.let { Navigator.openDubbingDetails(activity, it.id) }
    }

    /** The barrage entry shows as the send-barrage entry does: only while barrages are on. */
    private fun updateBarrageEntrance() {
        binding ?: return
        // Follows the same barrage switch as the send-barrage entry.
        binding!!.llBarrage.visibility = if (DanMuHelper.isDanMuEnabled()) View.VISIBLE else View.GONE
    }

    /** The comment tab of the barrage dialog. */
    private fun onExtraEntryClick() {
        popupManager()?.showCommentDialog(currentAlbum(), currentTrack(), playExtendInfo(), 1)
    }

    private fun updatePlayMode(playMode: PlayMode?) {
        playMode ?: return
        updatePlayModeView(playMode)
        // Mirrors the mode into the list without its listener, which would write it back here.
        playListFragment()?.getOrCreatePlayListComponent()?.applyPlayMode(playMode)
    }

    fun switchPlayMode(playMode: PlayMode) {
        if (playerHandle() == null) return
        // Called by the play list's listener, whose list already holds the new mode: handing it
        // back through the list's setPlayMode would call this again without end.
        playerHandle()?.setConfiguration(playerHandle()?.configuration?.setPlayMode(playMode))
        updatePlayModeView(playMode)
    }

    /**
     * loadAnimation false keeps the animation already set on the view. A click opens the accompany
     * page only inside KidActivity and sets the flag that checkAccompanyRefresh reads.
     */
    private fun playAccompanyAnimation(@RawRes res: Int, entryType: String, loadAnimation: Boolean = true) {
        binding ?: return
        binding!!.lottieAccompany.apply {
            if (loadAnimation) setAnimation(res)
            repeatMode = LottieDrawable.RESTART
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }
        binding!!.lottieAccompany.setOnClickListener {
            if (mBaseActivity is KidActivity) {
                setAccompanyPageOpened(true)
                Navigator.handleUri(mBaseActivity as KidActivity, Uri.parse("itingkid://wireless/open_bo_bo_main_page?source=71"))
                AccompanyTracker.trackEntryClick(currentAlbum(), currentTrack()?.trackId ?: 0L, entryType)
            }
        }
        AccompanyTracker.trackEntryShow(currentAlbum(), currentTrack()?.trackId ?: 0L, entryType)
    }

    /**
     * Five or more cards in the returned list make the album count as having cards. Either answer
     * then builds the entry row.
     */
    private fun loadAlbumKnowledgeCards(album: AlbumDetail?, extendInfo: PlayExtendInfo?, playInfo: PlayInfo?) {
        album ?: return
        knowledgeViewModel().getAlbumKnowledgeCardData(album.id, 1, onSuccess = {
            if (binding == null) return@getAlbumKnowledgeCardData
            val cards = it.albumKnowledgeCards ?: emptyList()
            setHasKnowledgeCards(cards.size >= 5)
            KnowledgeHelper.setCardEnabled(hasKnowledgeCards())
            setKnowledgeLoaded(true)
            bindExtendEntrances(extendInfo, playInfo)
        }, onError = {
            if (binding == null) return@getAlbumKnowledgeCardData
            setHasKnowledgeCards(false)
            KnowledgeHelper.setCardEnabled(hasKnowledgeCards())
            PlayPageTracker.trackModuleShow(album, currentTrack(), "弹幕")
            setKnowledgeLoaded(true)
            bindExtendEntrances(extendInfo, playInfo)
        })
    }

    private fun showKnowledgeEntrance() {
        binding ?: return
        binding!!.llKnowledgeCard.visibility = View.VISIBLE
    }

    private fun checkAccompanyRefresh() {
        if (!isAccompanyPageOpened()) return
        setAccompanyPageOpened(false)
        loadAccompanyTag()
    }

    /**
     * Guests get no accompany animation; a logged-in account gets one chosen by its tag.
     */
    private fun loadAccompanyTag() {
        if (!accountService.hasLogin()) return
        viewModel().queryAccompanyTag { bean ->
            binding ?: return@queryAccompanyTag
            showAccompanyAnimation(bean)
            showAccompanyEntranceDelayed()
        }
    }

    /**
     * Nothing happens without an activity or binding. Source 4 tracks hide the interaction area
     * and the stage entry and set live mode, and the play list then shows the track.
     */
    private fun onTrackChanged(media: Media<*>?, loadExtend: Boolean) {
        if (activity == null || binding == null) return
        setCurrentTrack(media as ConcreteTrack)
        bindTrackInfo()
        loadAlbumCover()
        refreshActionButtons()
        loadPlayInfo(loadExtend)
        // Example: purchase expiry 0 and VIP expiry 0 give a past time, so the label is hidden.
        updateSampleExpireTimer(Math.max(currentTrack()?.buyExpireTime ?: 0L, currentTrack()?.vipExpireTime ?: 0L))
        if (currentTrack()?.source == 4) {
            binding!!.interactArea.visibility = View.INVISIBLE
            binding!!.topStageArea.layoutStageEntry.root.visibility = View.GONE
            setLiveMode(true)
        }
        currentTrack()?.let {
            playListFragment()?.showTrack(TrackConverter.concreteToTrack(it))
        }
    }

    /**
     * With no album loaded, every changed track goes to the play list; with one, only the tracks
     * of that album do.
     */
    private fun updateDownloadTracks(downloadTracks: List<DownloadItem>) {
        DownloadTrack.convertIModels(downloadTracks).asSequence()
                .forEach { downloadTrack: DownloadTrack ->
                    // update current track download state
                    if (currentTrack() != null &&
                            downloadTrack.trackId == currentTrack()?.trackId) {
                        popupManager()?.moreFunctionDialog?.refreshDownloadProgress(downloadTrack)
                    }
                    if (currentAlbum() == null || downloadTrack.albumId == currentAlbum()!!.id) {
                        playListFragment()?.updateDownloadTrack(downloadTrack)
                    }
                }
    }

    /**
     * A single update reaches the play list without the album check of the batch path.
     */
    private fun updateDownloadTrack(item: DownloadItem) {
        val downloadTrack = item as DownloadTrack
        // update current track download state
        if (currentTrack() != null && downloadTrack.trackId == currentTrack()?.trackId) {
            popupManager()?.moreFunctionDialog?.refreshDownloadProgress(downloadTrack)
        }
        playListFragment()?.updateDownloadTrack(downloadTrack)
    }

    /**
     * Complete or stopped with a source: source 5 resumes and shows loading, play mode 1 sets the
     * same media again, the end of an album replays, and otherwise the queue goes to its head.
     * Paused at the end of an album also replays; anything else toggles.
     */
    private fun togglePlayPause() {
        playerHandle()?.let { player ->
            val playerState = player.playerState
            val playableMedia = player.source
            if ((playerState.isComplete || playerState.isStopped) && playableMedia != null) {
                // Source type 5 resumes the player and shows a loading state until
                // the player reports back.
                if (currentTrack()?.source == 5) {
                    player.resume()
                    updatePlayPauseButton(binding!!.playControl.btnPlayPause, false)
                    setPlaying(false)
                    setLoading(true)
                    return
                }
                if (player.configuration?.playMode?.mode == 1) {
                    player.setSource(player.currentMedia)
                } else {
                    if (AlbumPlayHelper.isAlbumEndMedia(playableMedia))
                        AlbumPlayHelper.replayAlbum()
                    else
                        player.schedule(SchedulingType.HEAD)
                }
                return
            }
            if (playerState.isPaused || playerState.isStopped) {
                if (playableMedia != null && AlbumPlayHelper.isAlbumEndMedia(playableMedia)) {
                    AlbumPlayHelper.replayAlbum()
                    return
                }
            }
            PlaybackControls.togglePlay(player)
        }
    }

    /**
     * The label is read after the toggle, from the button's selected state. btn true is reported
     * as a play-pause click, and false as a control click.
     */
    private fun onPlayPauseClick(btn: Boolean) {
        LogUtil.logDebug("playerTrack", "onPlayPauseClick")
        togglePlayPause()
        val tips = when (binding!!.playControl.btnPlayPause.isSelected) {
            true -> "暂停"
            false -> "播放"
        }
        if (btn) {
            PlayPageTracker.trackPlayPauseClick(currentTrack()?.trackId, currentTrack()?.name, tips)
        } else {
            PlayPageTracker.trackControlClick(currentAlbum(), currentTrack()?.trackId, tips, fromPlayPage = true)
        }
    }

    /**
     * Needs a track and an album. The album list's flag is true only when the entry is not a
     * download entry and the track is not local.
     */
    private fun showPlayList() {
        if (currentTrack() == null || currentAlbum() == null) return
        // fromType 11 opens the listen play list instead of the play-list popup.
        if (viewModel().entry == 11) {
            popupManager()?.showListenPlayList()
        } else {
            popupManager()?.showPlayList(viewModel().entry, !viewModel().isDownloadEntry() && !isLocalPlay(),
                    currentAlbum(), currentTrack(),
                    downloadTrackService2, false)
        }
        PlayPageTracker.trackPlayListClick()
        PlayPageTracker.trackControlClick(currentAlbum(), currentTrack()?.trackId, "声音列表", fromPlayPage = true)
    }

    /**
     * Opens the voice-change dialog as a child dialog for the track's album and id, or 0 when
     * missing, and marks the entry clicked.
     */
    private fun showPelvoZaDialog() {
        PelvoZaTransformDialog
                .newInstance(
                        currentTrack()?.albumId ?: 0L,
                        currentTrack()?.trackId ?: 0L)
                .show(childFragmentManager, PelvoZaTransformDialog::class.java.name)
        PelvoZaManager.markEntryClicked()
        AiStoryTracker.reportVoiceChange(currentTrack())
        // The entry's tooltip goes once the dialog has been opened.
        binding?.let { TooltipCompat.setTooltipText(it.btnPelvoZa, null) }
    }

    /**
     * Without a skin or a custom background, the blurred cover fills the blur layer and both
     * gradient ends turn transparent. Unlike the portrait page, no top bar strip and no main
     * colour are set.
     */
    private fun loadBlurBackground(url: String?) {
        if (activity == null || url == null || hasSkin()) return
        val target = object : Target {
            override fun onSuccess(result: Drawable) {
                super.onSuccess(result)
                if (!hasCustomBackground() && binding != null) {
                    HandlerManager.postOnBackgroundThread {
                        val bitmap = BitmapHelper.toBitmap(result)
                        val blurred = Blur.fastBlur(TingApplication.getTingApplication(), bitmap, 10, 40)
                        postToUi {
                            binding ?: return@postToUi
                            binding!!.gradientTop.setStartColor(0)
                            binding!!.gradientBottom.setEndColor(0)
                            binding!!.imgBlurBg.setImageBitmap(blurred)
                        }
                    }
                }
            }
        }
        ImageUtil.loadDrawable(requireContext(), target, ImageUrlResizer.resizeCover(url))
    }

    /**
     * Null when the adapter holds no play-list fragment at page 0.
     */
    private fun playListFragment(): KidTrackPlayerPlayListFragment? {
        return tabPagerAdapter?.getFragment(0) as? KidTrackPlayerPlayListFragment
    }

    private fun recommendFragment(): KidTrackPlayerRecommendFragment? {
        return tabPagerAdapter?.getFragment(1) as? KidTrackPlayerRecommendFragment
    }

    override fun getCustomContentView(): ConstraintLayout = binding!!.root

    override fun getContentLayoutRes(): Int = 2131558708

    override fun canEdgeDrag(): Boolean = false

    class PlayerActionInvoker(
            private val fragment: KidTrackPlayerLandFragment
    ) : Lambda<Unit>(0), Function0<Unit> {
        /**
         * Calls showKnowledgeCards on the captured fragment each time it is invoked.
         */
        override fun invoke(): Unit = fragment.showKnowledgeCards()

    }
    // Observer backed by a function; observers are equal when their functions are.
    class FunctionObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
        override fun onChanged(value: Any?) = function(value)
        override fun getFunctionDelegate(): Function<*> = function

        override fun equals(other: Any?): Boolean {
            return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
        }

        override fun hashCode() = getFunctionDelegate().hashCode()
    }
    /**
     * Ignores every tab event.
     */
    class EmptyTabSelectedListener : XMTabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: XMTabLayout.TabItem?) {}

        override fun onTabUnselected(tab: XMTabLayout.TabItem?) {}

        override fun onTabSelected(tab: XMTabLayout.TabItem?) {}

    }
    class PlayTabPagerAdapter(
            list: List<PlayTabBean>,
            private val fragment: KidTrackPlayerLandFragment,
            fm: FragmentManager
    ) : FragmentTabPagerAdapter<PlayTabBean>(fm, list) {
        // Tab 1 shows the play list, other tabs show recommendations. The listen list of entry 11
        // opens as a popup from the play-list button (showPlayList).
        override fun createFragment(t: PlayTabBean): Fragment {
            return if (t.tabId == 1L) {
                KidTrackPlayerPlayListFragment()
            } else KidTrackPlayerRecommendFragment()
        }

        /**
         * The tab title is the tab's name.
         */
        override fun getPageTitle2(t: PlayTabBean): CharSequence = t.tabName

    }
    class FragmentProvider(private val fragment: Fragment) : Lambda<Fragment>(0), Function0<Fragment> {
        override fun invoke(): Fragment = fragment
    }
    /** The row's entrances take the theme colour with a skin, as the interact area does. */
    private fun refreshEntrances() {
        if (hasSkin()) applyInteractColor(binding!!.llEntrance, themeColor()) else resetInteractColor(binding!!.llEntrance)
    }

    /** Play info drives the read entrance, so the entrance row is decided again. */
    private fun onPlayInfoLoaded() = refreshEntrance()

    /** How many of the extra entrances (send barrage, read, extra, barrage) are showing. */
    private fun entranceCount(): Int =
        listOf(binding!!.llSendBarrage, binding!!.llRead, binding!!.llExtraEntry, binding!!.llBarrage)
            .count { it.visibility == View.VISIBLE }

    /** The skin's font and icon colour, white without a skin. */
    private fun themeColor(): Int = AppSkinHelper.getFontAndIconColorInt() ?: Color.WHITE

    /**
     * TAG labels the countdown's debug log.
     */
    companion object {
        private const val TAG = "KidTrackPlayerLandFragment"
    }
}
