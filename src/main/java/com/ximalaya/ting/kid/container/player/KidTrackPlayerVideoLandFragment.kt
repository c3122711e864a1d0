/*
 * Drives a full-screen landscape video page for a track. It inflates a view binding and renders
 * video into a TextureView whose surface is handed to the player handle. Title and bottom control
 * bars slide in and out and hide themselves after five seconds. Once the player connects, it
 * registers download, account, service-change, playing-info and player listeners, then observes
 * the view model's track. Each track it receives is bound to the UI, its play info is fetched, and
 * the player source is set from that info. onDestroyView unregisters the download, account,
 * service-change and playing-info listeners and releases the popup manager before the binding is
 * cleared.
 */
package com.ximalaya.ting.kid.container.player

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.talreto.common.android.lib.widget.CommonDialog
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.StatusBarUtil
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.exception.PermissionDenied
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.anaytics.PlaySource
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack
import com.ximalaya.ting.kid.domain.model.track.PlayInfo
import com.ximalaya.ting.kid.domain.model.track.Track
import com.ximalaya.ting.kid.domain.service.TingService
import com.ximalaya.ting.kid.playerservice.internal.MediaPatchWrapper
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.playerservice.model.PlayerError
import com.ximalaya.ting.kid.playerservice.model.PlayerState
import com.ximalaya.ting.kid.playerservice.model.SchedulingType
import com.ximalaya.ting.kid.playerservice.model.Snapshot
import com.ximalaya.ting.kid.playerservice.model.config.PlayMode
import com.ximalaya.ting.kid.service.ListenerCenter
import com.ximalaya.ting.kid.service.play.PlayingInfoManager
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import com.ximalaya.ting.kid.xmplayeradapter.exception.PaymentNeededException
import com.ximalaya.ting.kid.xmplayeradapter.exception.VipNeededException
import com.ximalaya.ting.kid.container.danmu.DanMuDialogs
import app.download3.DownloadTaskCallback
import app.download4.TrackDownloadCallback
import app.binding.PlayerViewBinding
import app.player.popup.PlayerPopupManager
import listener.ActionAvailabilityListener
import listener.PlayerStateListener
import app.preload2.PlaybackControls
import app.preload2.TrackConverter
import analytics.PlayerTracker
import app.util3.ViewUtils
import app.util3.WindowUiHelper
import app.util4.LogUtil
import lanlalia.PlayStatisticsService
import download.DownloadItem
import playback.AlbumDetailHolder
import playback.AlbumPlayHelper
import playpage.PlayPageStatus

class KidTrackPlayerVideoLandFragment : BaseKidTrackPlayerFragment() {

    /**
     * Wraps each new SurfaceTexture in a Surface, keeps it in the surface field and binds it to
     * the player. bindTrack rebinds the same field, so a track switch reuses whatever surface is
     * current.
     */
    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            this@KidTrackPlayerVideoLandFragment.surface = Surface(surface)
            // With no player handle yet, the surface is only stored here; bindTrack binds it
            // later.
            playerHandle()?.bindSurface(this@KidTrackPlayerVideoLandFragment.surface)
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        }

        // The player is unbound before the Surface is released, so it never keeps a released
        // output.
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            // The kept Surface is released here; returning true lets TextureView release the
            // SurfaceTexture itself.
            playerHandle()?.bindSurface(null)
            this@KidTrackPlayerVideoLandFragment.surface?.release()
            this@KidTrackPlayerVideoLandFragment.surface = null
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        }
    }

    /**
     * Set from onCreateView until the end of onDestroyView. Callbacks that can arrive outside that
     * window check it for null first, while getBinding and the '!!' accesses assume it is set.
     */
    private var binding: PlayerViewBinding? = null
    /**
     * Main-thread handler used only for the controls' auto-hide timer; scheduleAutoHide and
     * onDestroyView clear all of its pending callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * 播控栏是否显示
     */
    private var controlsVisible: Boolean = false
    /**
     * 播控栏动画是否正在执行
     */
    private var controlsAnimating: Boolean = false
    /**
     * 是否已经设置播放源
     */
    private var sourceSet = false
    /**
     * Current video output; it is set while the TextureView's SurfaceTexture exists and is null
     * after that texture is destroyed.
     */
    private var surface: Surface? = null
    /**
     * The last dialog returned by showDanmu; it counts towards isPopupShowing and is dismissed in
     * onDestroyView.
     */
    private var danmuDialog: DialogFragment? = null

    /**
     * Throws if called before onCreateView or after onDestroyView.
     */
    private fun getBinding(): PlayerViewBinding {
        return binding!!
    }

    /**
     * Sets the title to the current track's name and requests focus on it. Without a binding or a
     * current track, the title is left unchanged.
     */
    fun updateTitle() {
        if (binding == null) {
            return
        }
        val currentTrack = currentTrack()
        if (currentTrack != null) {
            binding!!.tvTitle.text = currentTrack.name
            binding!!.tvTitle.requestFocus()
        }
    }

    /**
     * Forwards batch and single-item download updates to the two handlers below. onDestroyView
     * unregisters it and then sets it to null.
     */
    private var downloadCallback: TrackDownloadCallback? = TrackDownloadCallback(object : DownloadTaskCallback() {
        override fun handleBatch(list: List<DownloadItem>) {
            onDownloadListUpdated(list)
        }

        override fun handleItem(iDownloadModel: DownloadItem) {
            onDownloadTrackUpdated(iDownloadModel)
        }
    })

    /**
     * Reads the binding, so it is valid only after onCreateView.
     */
    override fun getCustomContentView(): ConstraintLayout {
        return this.binding!!.root
    }

    override fun getContentLayoutRes(): Int {
        return 2131558712
    }

    override fun getTopPaddingView(): View? {
        return null
    }

    fun isVideo(): Boolean {
        return true
    }

    /**
     * Both flags guard this method, so a call while the controls are visible or mid-animation does
     * nothing. The bars slide from their own height off-screen back to translation 0 over 500 ms;
     * for example, a 120 px title bar moves from -120 to 0. Each show restarts the five-second
     * auto-hide timer.
     */
    fun showControls() {
        if (!controlsVisible && !controlsAnimating) {
            controlsVisible = true
            controlsAnimating = true
            val set = AnimatorSet()
            set.playTogether(
                ObjectAnimator.ofFloat(binding!!.topTitleLayout, "translationY", -binding!!.topTitleLayout.height.toFloat(), 0f),
                ObjectAnimator.ofFloat(binding!!.grpBottomControl, "translationY", binding!!.grpBottomControl.height.toFloat(), 0f)
            )
            set.duration = 500
            set.addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }

                override fun onAnimationStart(animator: Animator) {
                }

                // Clearing the flag on end, not on start, keeps hideControls blocked until the
                // slide-in finishes.
                override fun onAnimationEnd(animator: Animator) {
                    controlsAnimating = false
                }
            })
            set.start()
            // The shadow appears at once rather than animating in with the bars.
            binding!!.controlShadow.visibility = View.VISIBLE
            scheduleAutoHide()
        }
    }

    /**
     * Called from the player state listener when the handle's state is playing. After a successful
     * report it marks the play as reported through setPlayingReported.
     */
    private fun reportPlayStatistics() {
        // Nothing is reported or flagged when album or track is missing or the track is not
        // playable (the VIP hint is showing).
        if (currentAlbum() == null || this.currentTrack() == null || !isTrackPlayable()) {
            return
        }
        PlayPageStatus.reportPlaying(
            currentAlbum()?.id ?: 0,
            currentAlbum()?.name ?: "",
            currentAlbum()?.tracePaymentType ?: "",
            currentTrack()?.trackId ?: 0,
            currentTrack()?.name,
            currentTrack()?.badgeText
        )
        setPlayingReported(true)
    }

    /**
     * Clears every pending callback on the handler first, so only the latest call's timer runs.
     * After 5000 ms the controls hide, unless the play list or danmu dialog is showing; in that
     * case they stay until the next toggle or schedule.
     */
    fun scheduleAutoHide() {
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            if (isPopupShowing) {
                return@postDelayed
            }
            hideControls()
        }, 5000)
    }

    /**
     * Assumes the item is a DownloadTrack, since the cast throws otherwise. Progress in the
     * more-function dialog is refreshed only for the current track, while the play list dialog
     * receives every update.
     */
    private fun onDownloadTrackUpdated(model: DownloadItem) {
        val track = model as DownloadTrack
        if (currentTrack() != null && track.trackId == currentTrack()!!.trackId) {
            popupManager()?.moreFunctionDialog?.refreshDownloadProgress(track)
        }
        popupManager()?.playListDialog?.updateDownloadTrack(track)
    }

    /**
     * Unlike the single-item path, play list updates are filtered by album. A track whose albumId
     * differs from the current album is skipped, but with no album loaded every track goes
     * through. The progress refresh runs before the album check, so the current track is refreshed
     * even if its album differs.
     */
    private fun onDownloadListUpdated(list: List<DownloadItem>) {
        for (trackInfo in DownloadTrack.convertIModels(list)) {
            if (currentTrack() != null && trackInfo.trackId == currentTrack()!!.trackId) {
                popupManager()?.moreFunctionDialog?.refreshDownloadProgress(trackInfo)
            }
            if (currentAlbum() != null && trackInfo.albumId != currentAlbum()!!.id) {
                continue
            }
            popupManager()?.playListDialog?.updateDownloadTrack(trackInfo)
        }
    }

    /**
     * The seek bar's max always follows the snapshot duration, but its position is left alone
     * while the user is dragging so the thumb does not jump.
     */
    fun updateProgress(snapshot: Snapshot) {
        binding!!.seekBar.max = snapshot.duration
        if (!isSeeking()) {
            binding!!.seekBar.progress = snapshot.offset
        }
    }

    override fun onPlayProgress(progress: Int, total: Int) {
        super.onPlayProgress(progress, total)
        if (binding == null) {
            return
        }
        // Progress for any media other than currentTrack is dropped, so the labels never show
        // another item's times.
        if (playerHandle()?.currentMedia != currentTrack()) {
            return
        }
        setTrackDuration(total)
        setTrackProgress(progress)
        binding!!.seekBar.max = trackDuration()
        if (!isSeeking()) {
            binding!!.seekBar.progress = trackProgress()
        }
        binding!!.tvDuration.text = formatTime(trackDuration())
        binding!!.tvPosition.text = formatTime(trackProgress())
    }

    /**
     * A sold-out album stops after the notice dialog, so the play list dialog never receives its
     * detail and showLoading2 is skipped. Nothing happens once the binding is gone or the fragment
     * is detached.
     */
    override fun onAlbumDetailLoaded(albumDetail: AlbumDetail) {
        super.onAlbumDetailLoaded(albumDetail)
        if (binding == null || isDetached()) {
            return
        }
        updateSubscribeState(albumDetail.isSubscribed)
        AlbumDetailHolder.INSTANCE.setAlbumDetail(albumDetail)
        if (albumDetail.isSoldOut) {
            popupManager()?.showNoticeDialog()
            return
        }
        popupManager()?.playListDialog?.setAlbumDetail(albumDetail)
        showLoading2()
    }

    /**
     * The album detail holder follows the track: a track of the album shown keeps that detail there;
     * another album's detail is put there by onAlbumDetailLoaded once setCurrentTrack has loaded it.
     */
    private fun syncAlbumWithTrack(track: ConcreteTrack) {
        if (track.albumId == currentAlbum()?.id) {
            AlbumDetailHolder.INSTANCE.setAlbumDetail(currentAlbum())
        }
    }

    /**
     * Order matters: bindTrack sets the current track and title before the album sync, the
     * play-state refresh and the switch notification read them. A null track does nothing.
     */
    private fun updateTrack(t: ConcreteTrack?) {
        if (t == null) {
            return
        }
        bindTrack(t)
        syncAlbumWithTrack(t)
        updatePlayState()
        onTrackSwitched(t)
        // The popup manager's pending play is resumed last, after the UI already reflects the new
        // track.
        popupManager()?.resumePendingPlay(t)
    }

    /**
     * Each call replaces the kept reference, so only the latest dialog is seen by isPopupShowing
     * and dismissed in onDestroyView.
     */
    fun showDanmu() {
        danmuDialog = DanMuDialogs.showDanMuDialog(mBaseActivity, currentAlbum(), currentTrack(), 0)
    }

    /**
     * For non-video play info, the source is set once for the fragment's lifetime (guarded by
     * sourceSet) with sourceConfig, and sendKeyBackEvent is called. For video, the track is
     * switched to video and the source is reset at the handle's playing position. The one
     * exception is when the app is already playing this same track in video mode; then playback
     * continues untouched.
     */
    private fun handlePlayInfo(playInfo: PlayInfo) {
        if (!playInfo.isVideo) {
            if (!sourceSet) {
                sourceSet = true
                playerHandle()?.setSource(currentTrack(), sourceConfig(currentTrack()))
                sendKeyBackEvent()
            }
        } else {
            // Read before setUseVideo below, because after that call it would always be true.
            val wasUsingVideo = currentTrack()?.isUseVideo == true
            currentTrack()?.setUseVideo(true)
            val playingInfo = tingApplication.playingInfo
            if (playingInfo.isPlaying && playingInfo.track?.trackId == currentTrack()?.trackId) {
                if (currentTrack() != null && wasUsingVideo) {
                    LogUtil.d(TAG, "正在播放视频，无需重新启播: ")
                    return
                }
            }
            // Passing playingPosition restarts the video source where playback currently is rather
            // than from zero.
            playerHandle()?.let { it.setSource(currentTrack(), it.playingPosition) }
        }
    }

    /**
     * Driven by taps on the root view. While a slide is running, the called show or hide does
     * nothing, so taps mid-animation are dropped.
     */
    fun toggleControls() {
        if (controlsVisible) {
            hideControls()
        } else {
            showControls()
        }
    }

    /**
     * Mirrors showControls: the title bar moves up and the bottom group moves down by their own
     * heights over 500 ms. The auto-hide timer is not cancelled here; when it fires later, it
     * finds the controls hidden and does nothing.
     */
    fun hideControls() {
        if (controlsVisible && !controlsAnimating) {
            controlsVisible = false
            controlsAnimating = true
            val set = AnimatorSet()
            val topAnim = ObjectAnimator.ofFloat(binding!!.topTitleLayout, "translationY", -binding!!.topTitleLayout.height.toFloat())
            val bottomAnim = ObjectAnimator.ofFloat(binding!!.grpBottomControl, "translationY", binding!!.grpBottomControl.height.toFloat())
            set.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    controlsAnimating = false
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }
            })
            set.playTogether(topAnim, bottomAnim)
            set.duration = 500
            set.start()
            // The shadow disappears immediately while the bars are still sliding out.
            binding!!.controlShadow.visibility = View.GONE
        }
    }

    /**
     * Registration and track observation run on the player connection rather than on view
     * creation, in that order.
     */
    override fun onPlayerConnected() {
        super.onPlayerConnected()
        registerListeners()
        observeTrack()
    }

    /**
     * Needs a live view, because it observes with viewLifecycleOwner; a null track from the
     * LiveData shows the load error. After subscribing, it binds the track from the "arg.track"
     * argument straight away. When that argument is absent, setCurrentTrack receives null and
     * updateTrack then does nothing if currentTrack() is null.
     */
    fun observeTrack() {
        if (binding == null || view == null) {
            return
        }
        viewModel().trackLiveData.observe(viewLifecycleOwner) { t ->
            if (t == null) {
                showLoadError()
            } else {
                setCurrentTrack(t)
                updateTrack(t)
            }
        }
        setCurrentTrack(arguments?.getSerializable("arg.track") as ConcreteTrack?)
        updateTrack(currentTrack())
    }

    // A service change rebinds the current track.
    private val serviceChangeListener = ListenerCenter.OnServiceChangeListener { updateTrack(currentTrack()) }

    /**
     * The two player-handle listeners are added only when a handle exists; the other four are
     * added regardless.
     */
    fun registerListeners() {
        downloadTrackService2.registerDownloadCallback(downloadCallback)
        accountService.registerAccountListener(accountListener())
        ListenerCenter.addListener(serviceChangeListener)
        tingApplication.playingInfoManager.addPlayingInfoListener(playingInfoListener)
        val ph = playerHandle()
        if (ph != null) {
            ph.addActionAvailabilityListener(playerActionListener)
            ph.addPlayerStateListener(playerStateListener3)
        }
    }

    /**
     * Reacts to player events for this page. Its two fields cache the TextureView size across
     * onVideoSizeResolved calls.
     */
    private val playerStateListener3: PlayerStateListener = object : PlayerStateListener() {
        // Negative until the first onVideoSizeResolved reads the view size. After that, the size
        // is never re-read, only swapped.
        var mTextureWidth = -1f
        var mTextureHeight = -1f

        // The UI is refreshed first. Statistics are reported whenever the handle's own playerState
        // is playing at callback time, checked separately from the argument. Start or pause
        // handling then follows the argument's state.
        override fun onPlayerStateChanged(playerState: PlayerState) {
            updatePlayState()
            val isPreviousStatePlaying = playerHandle() != null && playerHandle()!!.playerState != null &&
                    playerHandle()!!.playerState.isPlaying
            if (isPreviousStatePlaying) {
                reportPlayStatistics()
            }
            if (playerState.isPlaying) {
                onPlayStarted()
            } else {
                onPlayPaused()
            }
        }

        // Only a change to a different trackId rebinds; the same track reported again is ignored.
        // For a new track it refreshes the timer, binds the track, syncs the album and records a
        // play source built from this page.
        override fun onMediaChanged(media: Media<*>?) {
            if (media !is ConcreteTrack) {
                return
            }
            if (currentTrack() == null || currentTrack()!!.trackId != media.trackId) {
                updateTimer(playerHandle()?.timer)
                bindTrack(media)
                syncAlbumWithTrack(media)
                PlayStatisticsService.getInstance().setPlaySource(
                    PlaySource(
                        this@KidTrackPlayerVideoLandFragment.getPage(),
                        this@KidTrackPlayerVideoLandFragment.getRootItem()
                    )
                )
            }
        }

        // Only tracks whose source value is 5 are shown in the play list dialog here.
        override fun onSourceSet(media: Media<*>?) {
            if (media is ConcreteTrack) {
                if (media.source == 5) {
                    popupManager()?.playListDialog?.showTrack(media)
                }
            }
        }

        // When playback is not allowed, a source-6 track skips to the next item unless the play
        // mode value is 1 or its playStatus is 1. Any other case pauses and shows the notice
        // dialog. The accessibility check below runs in both cases: an inaccessible track goes to
        // handleTrackUnavailable, and an accessible source-6 track turns sample mode on.
        override fun onPlayingMedia(media: Media<*>?) {
            if (media !is ConcreteTrack) return
            if (!isPlaybackAllowed()) {
                if (media.source == 6 && playMode()?.mode != 1 && media.playStatus != 1) {
                    playerHandle()?.schedule(SchedulingType.NEXT)
                } else {
                    playerHandle()?.pause()
                    popupManager()?.showNoticeDialog()
                }
            }
            if (!isTrackAccessible(media)) {
                handleTrackUnavailable(media)
            } else if (media.source == 6) {
                setSampleMode(true)
            }
        }

        // A blocked album backs out through the popup manager and pauses without changing
        // playability. Every other error calls setTrackPlayable(false). Only payment and VIP
        // exceptions then open more UI.
        override fun onError(media: Media<*>?, e: PlayerError) {
            if (media !is ConcreteTrack) return
            val t = media
            if (t.isAlbumBlocked) {
                popupManager()?.handleBackPress()
                playerHandle()?.pause()
                return
            }
            setTrackPlayable(false)
            if (e.error is PaymentNeededException) {
                popupManager()?.showPaymentDialog(currentAlbum())
            } else if (e.error is VipNeededException) {
                handleTrackUnavailable(t)
            }
        }

        // Fits the video inside the view. Example: for a 1920x1080 view and 720x1280 video,
        // realScale is min(2.667, 0.844) = 0.844, so the frame shows as 607.5x1080, centred with
        // bars on both sides. A 1280x720 video gives realScale 1.5 and fills the view exactly.
        override fun onVideoSizeResolved(media: Media<*>?, mediaWidth: Int, mediaHeight: Int) {
            if (mTextureWidth < 0) {
                mTextureWidth = getBinding().textureView.width.toFloat()
                mTextureHeight = getBinding().textureView.height.toFloat()
            }
            // If the view was first measured while still taller than wide and the video is
            // landscape or square, the cached sizes are swapped; for example, 1080x1920 becomes
            // 1920x1080.
            if (mediaWidth >= mediaHeight && mTextureWidth < mTextureHeight) {
                // The swap works because also runs after the old height has been taken as the new
                // width, then assigns the old width to height.
                mTextureWidth = mTextureHeight.also { mTextureHeight = mTextureWidth }
            }
            val mW = mediaWidth.toFloat()
            val mH = mediaHeight.toFloat()
            // scale that fits the video inside the texture view
            val realScale = (mTextureWidth / mW).coerceAtMost(mTextureHeight / mH)
            val t = Matrix()
            // setScale below replaces whatever getTransform copied in, so earlier transforms do
            // not accumulate.
            getBinding().textureView.getTransform(t)
            // Undoes the TextureView's default stretch to view size, so the frame is drawn at its
            // own pixel size from the top-left.
            t.setScale(mW / mTextureWidth, mH / mTextureHeight)
            val transX = (mTextureWidth - mW) / 2
            val transY = (mTextureHeight - mH) / 2
            // Moves that unscaled frame so its centre sits at the view's centre.
            t.postTranslate(transX, transY)
            val centerX = mTextureWidth / 2
            val centerY = mTextureHeight / 2
            // Scaling about the centre keeps the fitted frame centred.
            t.postScale(realScale, realScale, centerX, centerY)
            getBinding().textureView.setTransform(t)
        }

        // The tip shows when an album-complete patch starts. onPatchComplete shows the
        // play-complete dialog only when that patch ends without being skipped.
        override fun onPlayingPatch(media: Media<*>?, patchWrapper: MediaPatchWrapper?) {
            super.onPlayingPatch(media, patchWrapper)
            if (media is ConcreteTrack && patchWrapper?.patchType == "patch_type_album_complete") {
                popupManager()?.showAlbumCompleteTip()
            }
        }

        override fun onStopped(media: Media<*>?) {
            super.onStopped(media)
            // A stop is handled the same way as a pause on this page.
            onPlayPaused()
        }

        override fun onIdle(media: Media<*>?) {
            // Idle resets the page through onPlayerReset instead of treating it as a pause.
            onPlayerReset()
        }

        override fun onPatchComplete(media: Media<*>?, patchWrapper: MediaPatchWrapper?) {
            super.onPatchComplete(media, patchWrapper)
            if (media is ConcreteTrack && patchWrapper != null &&
                patchWrapper.patchType == "patch_type_album_complete" && !patchWrapper.isSkipped
            ) {
                val track = media
                popupManager()?.showPlayCompleteDialog(track.albumId)
            }
        }
    }

    /**
     * Enables or disables the previous and next buttons as the handle reports availability;
     * reports are ignored once the binding is gone.
     */
    private val playerActionListener: ActionAvailabilityListener = object : ActionAvailabilityListener() {
        override fun onBackwardAvailabilityChanged(available: Boolean) {
            if (binding == null) {
                return
            }
            updateBackwardButton(getBinding().btnTrackBackward, available)
        }

        override fun onForwardAvailabilityChanged(available: Boolean) {
            if (binding == null) {
                return
            }
            updateForwardButton(getBinding().btnTrackForward, available)
        }
    }

    /**
     * The play list update goes through postToUi rather than running in the callback's thread.
     */
    private val playingInfoListener: PlayingInfoManager.PlayingInfoListener =
        PlayingInfoManager.PlayingInfoListener { info ->
            postToUi {
                popupManager()?.playListDialog?.setPlayList(info)
            }
        }

    /**
     * On notched screens, both control bars get 20 dp added to their current start margin; for
     * example, 16 dp becomes 36 dp. It then sets up the texture view's surface listener and the
     * other view state the page starts with.
     */
    fun initView() {
        if (StatusBarUtil.hasNotchInScreen(activity)) {
            val paddingStart = BaseUtil.dp2px(TingApplication.getAppContext(), 20)
            ViewUtils.setStartMargin(
                binding!!.topTitleLayout,
                ((binding!!.topTitleLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0) + paddingStart
            )
            ViewUtils.setStartMargin(
                binding!!.grpBottomControl,
                ((binding!!.grpBottomControl.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0) + paddingStart
            )
        }
        // Must be attached before the TextureView's surface becomes available; otherwise
        // onSurfaceTextureAvailable is missed and no surface is stored.
        binding!!.textureView.surfaceTextureListener = surfaceTextureListener
        WindowUiHelper.lockLandscape(activity)
        // The popup manager is created here, before bindClickListeners and the entry's track load run in
        // onViewCreated.
        setPopupManager(PlayerPopupManager(this, mBaseActivity, viewModel()))
        binding!!.btnDanmu.setOnClickListener { view ->
            showDanmu()
        }
        // Cleared again in onDestroyView.
        binding!!.root.keepScreenOn = true
        showLoading2()
        // Controls start with controlsVisible false, so this first call slides them in and arms
        // the five-second hide.
        showControls()
    }

    override fun canShowLoading(): Boolean {
        return false
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    override fun isDarkStatusBar(): Boolean {
        return false
    }

    /**
     * Together with the neighbouring overrides, this tells the base class the page is landscape,
     * with no toolbar, no edge drag and a light status bar.
     */
    override fun isPortrait(): Boolean {
        return false
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun canEdgeDrag(): Boolean {
        return false
    }

    /**
     * A tap on the root toggles the controls; taps on the buttons run their own handlers instead.
     */
    fun bindClickListeners() {
        binding!!.btnBack.setOnClickListener { onLeftClick() }
        binding!!.btnTrackBackward.setOnClickListener { v -> onTrackBackwardClick() }
        binding!!.btnTrackForward.setOnClickListener { v -> onTrackForwardClick() }
        binding!!.btnPlayPause.setOnClickListener { v -> onPlayPauseClick() }
        binding!!.btnPlayList.setOnClickListener { v -> showSoundList() }
        binding!!.seekBar.setOnSeekBarChangeListener(seekBarChangeListener())
        binding!!.root.setOnClickListener { v: View? ->
            toggleControls()
        }
    }

    /**
     * The binding is inflated and passed to setContentRoot before super.onCreateView runs, and the
     * view returned is the one super produces.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PlayerViewBinding.inflate(inflater, container, false)
        setContentRoot(
            binding!!.root
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * The timer and listeners are stopped before super runs. The binding is set to null only after
     * super, so teardown can still read it.
     */
    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        binding!!.root.keepScreenOn = false
        accountService.unregisterAccountListener(accountListener())
        ListenerCenter.removeListener(serviceChangeListener)
        tingApplication.playingInfoManager.removePlayingInfoListener(playingInfoListener)
        if (downloadCallback != null) {
            downloadTrackService2.unregisterDownloadCallback(downloadCallback)
        }
        downloadCallback = null
        // Any error from dismissing the danmu dialog is swallowed so the rest of teardown still
        // runs.
        try {
            if (danmuDialog != null) {
                danmuDialog!!.dismissAllowingStateLoss()
            }
        } catch (t: Throwable) {
        }
        popupManager()?.release()
        setPopupManager(null)
        super.onDestroyView()
        binding = null
    }

    override fun onResumeView() {
        super.onResumeView()
        WindowUiHelper.applyImmersive(activity)
        postToUiHandler({
            WindowUiHelper.applyImmersive(activity)
        }, 500)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        bindClickListeners()
        viewModel().handleEntry(arguments)
    }

    /**
     * True when the play list dialog is showing or the kept danmu dialog is visible;
     * scheduleAutoHide does not hide the controls while it is true.
     */
    val isPopupShowing: Boolean
        get() {
            return if (popupManager()?.playListDialog?.isShowing == true) {
                true
            } else danmuDialog != null && danmuDialog!!.isVisible
        }

    /**
     * The tracked label is read from the button's selected state after togglePlayback has run:
     * selected gives the pause label, otherwise the play label. The trackId is null when there is
     * no current track.
     */
    fun onPlayPauseClick() {
        togglePlayback()
        val name = if (binding!!.btnPlayPause.isSelected) "暂停" else "播放"
        val album = currentAlbum()
        val trackId = if (currentTrack() != null) currentTrack()!!.trackId else null
        PlayerTracker.trackControlClick(album, trackId, name, isFullScreen = true)
    }

    /**
     * Does nothing without a player handle.
     */
    fun togglePlayback() {
        val handle = playerHandle() ?: return
        val state = handle.playerState
        val source = handle.source
        // A finished or idle player with a source is restarted, not toggled. Source type 5 resumes
        // the handle, play mode value 1 reloads the current media, an album that played to its end
        // replays from its start, and anything else schedules from the head.
        if ((state.isComplete || state.isIdle) && source != null) {
            // After resuming, the button shows not-playing with loading on until the player
            // reports its next state.
            if (currentTrack() != null && currentTrack()!!.source == 5) {
                handle.resume()
                updatePlayPauseButton(binding!!.btnPlayPause, false)
                setPlaying(false)
                setLoading(true)
                return
            }
            if (handle.configuration?.playMode?.mode == 1) {
                handle.setSource(handle.currentMedia)
            } else {
                if (AlbumPlayHelper.isAlbumEndMedia(source)) {
                    AlbumPlayHelper.replayAlbum()
                } else {
                    handle.schedule(SchedulingType.HEAD)
                }
            }
        } else {
            // A paused or idle album that played to its end replays through AlbumPlayHelper instead
            // of the generic toggle.
            if (state.isPaused || state.isIdle) {
                if (source != null && AlbumPlayHelper.isAlbumEndMedia(source)) {
                    AlbumPlayHelper.replayAlbum()
                    return
                }
            }
            PlaybackControls.togglePlay(handle)
        }
    }

    /**
     * Needs both a current track and album. The second argument is true only for an entry that is
     * neither a download entry nor local play.
     */
    fun showSoundList() {
        if (currentTrack() == null || currentAlbum() == null) {
            return
        }
        popupManager()?.showPlayList(
            viewModel().entry,
            !viewModel().isDownloadEntry() && !isLocalPlay(), currentAlbum(), currentTrack(), downloadTrackService2, true
        )
        PlayerTracker.trackPlayListClick()
        PlayerTracker.trackControlClick(
            currentAlbum(),
            if (currentTrack() != null) currentTrack()!!.trackId else null,
            "声音列表",
            isFullScreen = true
        )
    }

    /**
     * Refreshes the button, play mode, loading flag and seek bar from one snapshot, and returns
     * early without a binding or snapshot. Loading follows PlaybackControls.shouldScheduleDisc.
     */
    private fun updatePlayState() {
        if (binding == null) {
            return
        }
        val snapshot = playerHandle()?.snapshot ?: return
        val playing = PlaybackControls.isPlaying(playerHandle())
        updatePlayPauseButton(binding!!.btnPlayPause, playing)
        updatePlayMode(snapshot.playMode)
        setLoading(PlaybackControls.shouldScheduleDisc(playerHandle()))
        updateProgress(snapshot)
    }

    /**
     * Makes the media the current track and reloads what depends on it: the title, the play info
     * (which sets the player source), the play list selection and the surface binding. The cast
     * accepts only ConcreteTrack; both callers pass one.
     */
    private fun bindTrack(media: Media<*>?) {
        if (activity == null || binding == null) {
            return
        }
        val t = media as ConcreteTrack
        setCurrentTrack(t)
        updateTitle()
        fetchPlayInfo()
        currentTrack()?.let {
            popupManager()?.playListDialog?.setTrack(TrackConverter.concreteToTrack(it))
        }
        // Binding the kept surface again covers a surface created before the handle existed; it
        // may be null if the texture is not yet available.
        playerHandle()?.bindSurface(surface)
        PlayerTracker.trackVideoShow(currentTrack()?.albumId, currentTrack()?.trackId)
    }

    /**
     * Builds a minimal Track from album id, track id and type and asks the service for its play
     * info; both outcomes are posted to the UI. On error the loading view is hidden, and a
     * PermissionDenied whose tag is a PlayInfo is still handled like a success.
     */
    fun fetchPlayInfo() {
        if (currentTrack() == null) return
        val basicTrack = Track.createBuilder()
            .setAlbumId(currentTrack()?.albumId ?: 0)
            .setId(currentTrack()?.trackId ?: 0)
            .setType(currentTrack()?.type ?: -1)
            .build()
        tingService().getPlayInfo(basicTrack, object : TingService.ServiceCallback<PlayInfo>() {
            override fun doOnSuccess(data: PlayInfo) {
                postToUi { handlePlayInfo(data) }
            }

            override fun doOnError(error: Throwable) {
                postToUi {
                    hideLoadingView()
                    if (error is PermissionDenied) {
                        val tag = error.tag
                        if (tag != null && tag is PlayInfo) {
                            handlePlayInfo(tag)
                        }
                    }
                }
            }
        })
    }

    /**
     * Updates only the mode view and the play list; unlike setPlayMode3, it leaves the handle's
     * configuration unchanged, which suits display refreshes from snapshots.
     */
    fun updatePlayMode(mode: PlayMode) {
        updatePlayModeView(mode)
        popupManager()?.playListDialog?.setPlayMode(mode)
    }

    /**
     * Writes the mode into the handle's configuration and mirrors it on the play list and the mode
     * view; with no handle, nothing changes.
     */
    fun setPlayMode3(mode: PlayMode) {
        if (playerHandle() == null) {
            return
        }
        playerHandle()?.setConfiguration(playerHandle()?.configuration?.setPlayMode(mode))
        popupManager()?.playListDialog?.setPlayMode(mode)
        updatePlayModeView(mode)
    }

    companion object {
        /**
         * Log tag used by handlePlayInfo.
         */
        private const val TAG = "KidTrackPlayerVideoLandFragment"
    }
}
