/*
 * Drives the portrait track play page. It observes the track the view model resolves from the page
 * arguments, loads that track's play info, then its extra info, knowledge cards and entry row, and
 * draws cover, background, seek bar and controls from them. Once the base class hands over the
 * player handle, onPlayerConnected registers player, timer, availability, download, account and
 * rights listeners; from then on the player's state and media callbacks keep the page in step as
 * tracks change. Most asynchronous callbacks check binding_ first, because the binding is dropped
 * in onDestroyView while requests may still answer.
 */
package com.ximalaya.ting.kid.container.player

import app.payment2.VipPurchaseHelper
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.RawRes
import androidx.appcompat.widget.TooltipCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import app.device2.ClickThrottle
import com.airbnb.lottie.LottieDrawable
import com.google.android.material.appbar.AppBarLayout
import com.ximalaya.ting.android.framework.handler.HandlerManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.Blur
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.adapter.KidTrackPlayerRecommendAdapter
import com.ximalaya.ting.kid.container.player.pelvoza.PelvoZaManager
import com.ximalaya.ting.kid.container.player.pelvoza.PelvoZaTransformDialog
import com.ximalaya.ting.kid.container.skin.SkinPackageHelper
import com.ximalaya.ting.kid.domain.exception.PermissionDenied
import com.ximalaya.ting.kid.domain.model.PlayerRecommendAlbum
import com.ximalaya.ting.kid.domain.model.PlayerRecommendAlbumInfo
import com.ximalaya.ting.kid.domain.model.accompany.AccompanyTagBean
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.anaytics.PlaySource
import com.ximalaya.ting.kid.domain.model.palypage.PlayActivityInfo
import com.ximalaya.ting.kid.domain.model.palypage.PlayExtendInfo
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
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import com.ximalaya.ting.kid.xmplayeradapter.exception.PaymentNeededException
import com.ximalaya.ting.kid.xmplayeradapter.exception.VipNeededException
import com.ximalaya.ting.kid.xmplayeradapter.share.PlayingShareTipsService
import app.util3.CountDownUtils
import app.util3.DateTimeUtils
import app.util2.TimeFormatter
import config.FeatureConfig
import databinding.FragmentKidTrackPlayerBinding
import app.player.popup.PlayerPopupManager
import app.download4.TrackDownloadCallback
import download.DownloadItem
import app.download3.DownloadTaskCallback
import bus.PlayerEventBus
import accompany.web.AccompanyWebViewManager
import coil.target.Target
import app.knowledge.KnowledgeHelper
import kotlinx.coroutines.Job
import app.navigation.Navigator
import app.navigation.SchemeRouter
import listener.ActionAvailabilityListener
import listener.PlayerStateListener
import listener.TimerListener
import app.preload2.PlaybackControls
import app.preload2.TrackConverter
import lanlalia.PlayStatisticsService
import playback.CommentEntryHelper
import playback.AlbumDetailHolder
import playback.IpWallBinder
import playback.PlayerRecommendViewModel
import playpage.PlayPageStatus
import playback.AlbumPlayHelper
import page.PageTracker
import page.StageConfigLoader
import hometab.ReadingComponentPlayer
import app.delivery.CopyrightManager
import app.util3.ChannelConfig
import app.util2.PreferenceStore
import skin.AppSkinHelper
import app.trace2.AccompanyTracker
import app.trace2.reportEntranceSlide
import app.trace2.reportPlayPageShow
import app.trace2.reportCollectSlide
import app.trace2.reportRecommendClick
import app.trace2.reportBottomBarClick
import app.trace2.reportBottomBarSlide
import app.trace2.reportPlayDialogClick
import app.trace2.reportBackgroundExposure
import app.trace2.reportModuleClick
import app.trace2.reportModuleSlide
import app.trace2.reportPlayControlClick
import app.trace2.AiStoryTracker
import trace.CommentTracker
import trace.PlayPageTracker
import app.trace2.reportAutoplaySlide
import app.core.ImageUrlResizer
import app.core.PlayPageHelper
import app.util4.DeviceInfo2
import app.util4.ScreenUtils
import app.util4.BitmapHelper
import app.util4.ClickGuard
import app.util4.ImageUtil
import kotlin.math.abs
import app.util4.ResourceUtils
import app.util3.ViewUtils
import kotlin.math.max
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.Lambda

/**
 * Per track, the loads run as a chain, each step started from the previous one's answer:
 * refreshTrack, loadPlayInfo, requestPlayExtendInfo, then the top card (showReadingComponent or
 * loadKnowledgeCard) and loadKnowledgeCards, which ends in showCommentArea.
 */
class KidTrackPlayerFragment : BaseKidTrackPlayerFragment() {

    /**
     * Set in onCreateView and nulled as the last step of onDestroyView. binding() asserts it is
     * non-null, so callbacks that may run after the view is gone test binding_ itself.
     */
    private var binding_: FragmentKidTrackPlayerBinding? = null

    /**
     * This fragment's own view model, separate from the base class's private one. viewModel()
     * still returns the base class's PlayerPageViewModel; recommendViewModel() returns this one.
     */
    private val viewModel: PlayerRecommendViewModel by viewModels()

    /**
     * Created in initRecommendList. The header title is found in the header view that the first
     * showRecommendAlbums adds, and both are recoloured by the theme methods.
     */
    private var recommendAdapter: KidTrackPlayerRecommendAdapter? = null
    private var recommendHeaderTitle: TextView? = null

    /**
     * The running limited-free countdown. startExpireCountdown cancels it before starting another,
     * so only one ticks at a time.
     */
    private var countdownJob: Job? = null
    /**
     * Holds the album id the recommendations were last asked for, -1 before any.
     * refreshRecommendAlbums skips a track of the same album, so paging is not reset on every
     * track change within an album.
     */
    private var lastRecommendTrackId = -1L

    /**
     * Enables the previous and next buttons as the player reports whether there is a track before
     * or after the current one. Reports that arrive without a view are dropped.
     */
    private val actionAvailabilityListener = object : ActionAvailabilityListener() {

        override fun onBackwardAvailabilityChanged(available: Boolean) {
            if (binding_ == null) return
            updateBackwardButton(binding().controlBar.btnTrackBackward, available)
        }

        override fun onForwardAvailabilityChanged(available: Boolean) {
            if (binding_ == null) return
            updateForwardButton(binding().controlBar.btnTrackForward, available)
        }
    }

    /**
     * Hands every playing-info change to the play-list dialog on the UI thread through postToUi.
     * Nothing happens when no dialog exists.
     */
    private val playingInfoListener = PlayingInfoManager.PlayingInfoListener { info ->
        postToUi { popupManager()?.playListDialog?.setPlayList(info) }
    }

    /**
     * Added to the handle in registerListeners. The media callbacks act only on ConcreteTrack
     * media; the state, idle and completion callbacks act on any media.
     */
    private val playerStateListener = object : PlayerStateListener() {

        // Runs only when hasKnowledgeCards() is true, that is, when the album listed at least five
        // cards in loadKnowledgeCards.
        override fun onComplete(media: Media<*>?) {
            super.onComplete(media)
            // The pending refresh is removed before a new one is posted. Several completions in
            // quick succession then cause one unread-count reload, 2 s after the last one.
            if (hasKnowledgeCards()) {
                HandlerManager.removeCallbacks(knowledgeRefreshRunnable)
                HandlerManager.postOnUIThreadDelay(knowledgeRefreshRunnable, 2000L)
            }
        }

        // An album-blocked track lets the popup manager handle a back press and pauses playback,
        // skipping all other handling.
        override fun onError(media: Media<*>?, e: PlayerError) {
            if (media !is ConcreteTrack) return
            if (media.isAlbumBlocked()) {
                popupManager()?.handleBackPress()
                playerHandle()?.pause()
                return
            }

            // Any other error marks the track unplayable, when it is the page's track (the error of
            // the next track the player went on to is not this one's). Only payment and VIP errors
            // open a dialog.
            if (currentTrack()?.getTrackId() == media.getTrackId()) setTrackPlayable(false)
            // A payment error shows the album's payment dialog. A VIP error goes through
            // handleTrackUnavailable, which also pauses and offers payment.
            if (e.getError() is PaymentNeededException) {
                popupManager()?.showPaymentDialog(currentAlbum())
            } else if (e.getError() is VipNeededException) {
                handleTrackUnavailable(media)
            }
        }

        // When an album-complete patch starts on a track, the album-complete tip shows.
        // onPatchComplete shows the completion dialog once that patch ends without being skipped.
        override fun onPlayingPatch(media: Media<*>?, wrapper: MediaPatchWrapper?) {
            super.onPlayingPatch(media, wrapper)
            if (media is ConcreteTrack && "patch_type_album_complete" == wrapper?.getPatchType()) {
                popupManager()?.showAlbumCompleteTip()
            }
        }

        // reportPlaying is guarded by isPlayingReported, so only the first playing state of each
        // track is reported; onTrackSwitched clears the flag.
        override fun onPlayerStateChanged(playerState: PlayerState) {
            refreshPlayerState()
            if (playerHandle()?.playerState?.isPlaying() == true) {
                reportPlaying()
            }
            if (playerState.isPlaying()) {
                onPlayStarted()
            } else {
                onPlayPaused()
            }
        }

        // Two separate checks run here. isPlaybackAllowed reflects an error or refused rights
        // recorded earlier. isTrackAccessible checks this media again against the loaded play
        // info.
        override fun onPlayingMedia(media: Media<*>?) {
            if (media !is ConcreteTrack) return
            if (!isPlaybackAllowed()) {
                // Trial tracks move on to the next one unless the queue loops a single track
                if (media.getSource() == 6 && playMode()?.getMode() != 1 && media.getPlayStatus() != 1) {
                    // Example: a source-6 track with play mode 0 and play status 0 is skipped to
                    // NEXT. In mode 1, or with play status 1, playback pauses and the notice
                    // dialog shows instead.
                    playerHandle()?.schedule(SchedulingType.NEXT)
                } else {
                    playerHandle()?.pause()
                    popupManager()?.showNoticeDialog()
                }
            }
            // This check runs even after the first one scheduled the next track. An accessible
            // source-6 track turns sample mode on.
            if (!isTrackAccessible(media)) {
                handleTrackUnavailable(media)
            } else if (media.getSource() == 6) {
                setSampleMode(true)
            }
        }

        // Also reports the autoplay slide with the album id, or 0 when no album is loaded.
        override fun onPatchComplete(media: Media<*>?, wrapper: MediaPatchWrapper?) {
            super.onPatchComplete(media, wrapper)
            if (media is ConcreteTrack && wrapper != null &&
                "patch_type_album_complete" == wrapper.getPatchType() && !wrapper.isSkipped()
            ) {
                popupManager()?.showPlayCompleteDialog(media.getAlbumId())
                reportAutoplaySlide(currentAlbum(), currentAlbum()?.id ?: 0L)
            }
        }

        // Fires for every media the player switches to. The early return stops a track the page
        // already shows, with the same track and record id, from being loaded again.
        override fun onMediaChanged(media: Media<*>?) {
            if (media !is ConcreteTrack) return

            if (currentTrack()?.getTrackId() == media.getTrackId() &&
                currentTrack()?.getRecordId() == media.getRecordId()
            ) {
                return
            }
            (PlayerEventBus.getMediaChanged() as MutableLiveData<Media<*>>).postValue(media)
            // After the bus post lets other screens follow the change, the timer popup, the track
            // views and the per-track flags follow here; the play source for statistics is set
            // last.
            updateTimer(playerHandle()?.timer)
            // false makes loadPlayInfo hand the new track to the player as its source, and not
            // start it through playTrack, because the player moved there itself.
            refreshTrack(media, false)
            onTrackSwitched(media)
            PlayStatisticsService.getInstance().setPlaySource(PlaySource(getPage(), getRootItem()))
        }

        override fun onIdle(media: Media<*>?) {
            super.onIdle(media)
            onPlayerReset()
        }

        // Source 5 tracks are pointed out in the play-list dialog when it is open.
        override fun onSourceSet(media: Media<*>?) {
            if (media is ConcreteTrack && media.getSource() == 5) {
                popupManager()?.playListDialog?.showTrack(media)
            }
        }

        override fun onAllComplete() {
            handleAllComplete()
        }
    }

    /**
     * Shows the countdown text next to the timer button. A remain of 0, or a removed timer, clears
     * the text and unselects the button.
     */
    private val timerListener = object : TimerListener() {

        // remain is passed to TimeFormatter as is; the text shown is whatever the formatter makes
        // of it.
        override fun onCountdownChanged(remain: Long) {
            if (binding_ == null) return
            binding().controlBar.tvTimer.text = TimeFormatter.formatTimer(remain)
            if (remain == 0L) {
                binding().controlBar.tvTimer.text = ""
                binding().controlBar.btnTimer.isSelected = false
            }
        }

        override fun onTimerChanged(timer: Timer?) {
            if (binding_ == null) return
            popupManager()?.timerPopup?.setSelectedTimer(timer)
            if (timer == null) {
                binding().controlBar.tvTimer.text = ""
                binding().controlBar.btnTimer.isSelected = false
            } else {
                binding().controlBar.btnTimer.isSelected = true
            }
        }
    }

    /**
     * Registered in registerListeners and unregistered in onDestroyView. Batch and single updates
     * both refresh the more-functions dialog and the play-list dialog.
     */
    private var downloadCallback: TrackDownloadCallback? = TrackDownloadCallback(object : DownloadTaskCallback() {
        override fun handleBatch(list: List<DownloadItem>) {
            onDownloadTracksChanged(list)
        }

        override fun handleItem(iDownloadModel: DownloadItem) {
            onDownloadTrackChanged(iDownloadModel)
        }
    })

    /**
     * A single instance, so removeCallbacks in onComplete can drop the pending post. It reads the
     * album when it runs, not when it is posted.
     */
    private val knowledgeRefreshRunnable = Runnable { loadNotViewedKnowledgeCount(currentAlbum()?.id) }

    /**
     * Registers the player callbacks and starts observing the track once the player is ready.
     */
    override fun onPlayerConnected() {
        // The player may already be playing when the page opens, with no state change to come, so
        // the first playing report is made here.
        super.onPlayerConnected()
        registerListeners()
        observeTrack()
        if (playerHandle()?.playerState?.isPlaying() == true) {
            reportPlaying()
        }
    }

    private fun observeTrack() {
        if (binding_ == null) return
        if (view == null) return

        // A null track means the entry could not be resolved: the load error shows and a page
        // error is reported with the view model's errorData. On either answer, the loading view
        // goes only the first time, guarded by isPageLoaded.
        viewModel().trackLiveData.observe(viewLifecycleOwner) { track ->
            if (track == null) {
                showLoadError()
                reportPageErrorOnce(false, Throwable(viewModel().errorData?.toString()))
            } else {
                setCurrentTrack(track)
                onTrackLoaded(track)
            }
            if (!isPageLoaded()) {
                hideLoadingView()
                setPageLoaded(true)
            }
        }
        // Observation is set up before handleEntry is called with the page arguments.
        viewModel().handleEntry(arguments)
    }

    /**
     * Refresh ui when source changed.
     */
    private fun refreshTrack(media: Media<*>?, boolean: Boolean) {
        // Without an activity or binding nothing is refreshed. The cast requires callers to pass
        // ConcreteTrack media. boolean goes to loadPlayInfo: true plays the track once its info
        // arrives, false only sets the source.
        if (activity == null || binding_ == null) return
        setCurrentTrack(media as ConcreteTrack)
        showTrackTitle()
        loadAlbumCover()
        refreshActionButtons()
        loadPlayInfo(boolean)
        refreshRecommendAlbums()
        // The countdown uses the later of the purchase and VIP expiry times. Example: 0 for both
        // gives a negative number of seconds, so the limited-free label is hidden.
        updateExpireTime(max(currentTrack()?.getBuyExpireTime() ?: 0L, currentTrack()?.getVipExpireTime() ?: 0L))

        // Source 4 tracks hide the interaction area and the stage entry and set live mode, which
        // hasTopCard reads to keep the top cards off the stage.
        if (currentTrack()?.getSource() == 4) {
            binding().interactArea.visibility = View.INVISIBLE
            binding().topStageArea.stageEntry.root.visibility = View.GONE
            setLiveMode(true)
        }

        // The play-list dialog gets the track converted to a plain Track.
        currentTrack()?.let { popupManager()?.playListDialog?.setTrack(TrackConverter.concreteToTrack(it)) }
    }

    private fun refreshRecommendAlbums() {
        val track = currentTrack() ?: return
        if (track.getAlbumId() == lastRecommendTrackId) return

        // Paging is reset before the query for the new album, and the album id is stored first so
        // that a second track of the same album does not repeat the query.
        recommendViewModel().resetPaging()
        lastRecommendTrackId = track.getAlbumId()
        recommendViewModel().queryRecommendAlbum(lastRecommendTrackId, 1, track.getTrackId()) {
            showRecommendAlbums(it)
        }
    }

    /**
     * Guests get no accompany animation. For a logged-in account, the tag picks the animation, and
     * the entry fades in a second later.
     */
    private fun loadAccompanyTag() {
        if (!getAccountService().hasLogin()) return
        viewModel().queryAccompanyTag {
            if (binding_ == null) return@queryAccompanyTag

            showAccompanyAnimation(it)
            showAccompanyLottieDelayed()
        }
    }

    /**
     * Ticks for media other than the page's track are dropped, so a different media in the player
     * does not move this seek bar.
     */
    override fun onPlayProgress(position: Int, maxPosition: Int) {
        super.onPlayProgress(position, maxPosition)
        if (binding_ == null) return
        if (playerHandle()?.currentMedia != currentTrack()) return

        // The duration label and the seek bar maximum change only when the duration does.
        if (trackDuration() != maxPosition) {
            setTrackDuration(maxPosition)
            binding().tvDuration.text = formatTime(trackDuration())
            binding().seekBar.max = trackDuration()
        }
        setTrackProgress(position)
        binding().tvPosition.text = formatTime(trackProgress())
        // While the user drags (seeking is set by the base class's listener), the thumb is left
        // alone; the position label still updates.
        if (!isSeeking()) {
            binding().seekBar.progress = trackProgress()
        }
        // The bottom bar shows a percentage. Example: position 30000 of 120000 gives 25.
        binding().bottomProgressBar.progress =
            ((position.toFloat() * 100f / maxPosition.toFloat()).toInt())
    }

    /**
     * The snapshot-based counterpart of onPlayProgress, used when the player state changes. It
     * does not compare the media.
     */
    private fun updateSeekBar(snapshot: Snapshot) {
        binding().seekBar.max = snapshot.duration
        if (!isSeeking()) {
            binding().seekBar.progress = snapshot.offset
        }
    }

    /**
     * Asks the service for the current track's play info with a minimal Track: album id, id and
     * type, or 0 and -1 when missing. Both answers post to the UI thread and return when the view
     * is gone.
     */
    private fun loadPlayInfo(vipAutoPass: Boolean) {
        if (currentTrack() == null) return

        val track = Track.createBuilder()
            .setAlbumId(currentTrack()?.getAlbumId() ?: 0L)
            .setId(currentTrack()?.getTrackId() ?: 0L)
            .setType(currentTrack()?.getType() ?: -1)
            .build()
        // asked pins the track this request is for. currentTrack() may change before the answer
        // arrives.
        val asked = currentTrack()
        tingService().getPlayInfo(track, object : TingService.ServiceCallback<PlayInfo>() {
            override fun doOnSuccess(data: PlayInfo) {
                postToUi {
                    if (binding_ == null) return@postToUi
                    // The player moved on to its next track while this was asked: a track picked here is asked again.
                    if (currentTrack()?.getTrackId() != asked?.getTrackId()) {
                        if (vipAutoPass) refreshTrack(asked, true)
                        return@postToUi
                    }

                    setPlayInfo(data)
                    // The source is handed to the player before the UI is updated from the play
                    // info. A paused player keeps its pause (a source handed over starts playback).
                    if (vipAutoPass) {
                        playTrack(currentTrack())
                    } else if (playerHandle()?.playerState?.run { isPaused || isStateA } != true) {
                        playerHandle()?.setSource(currentTrack(), sourceConfig(currentTrack()))
                    }
                    // applyPlayInfo picks the skin path or the immersive path. updatePlayInfo then
                    // checks rights again with the new info, and refreshCover draws the cover
                    // unless a custom background was set.
                    applyPlayInfo(data)

                    updatePlayInfo(data)
                    refreshCover()

                    // The extra-info request goes last and carries this play info down to the
                    // knowledge steps.
                    requestPlayExtendInfo(data)
                }
            }

            override fun doOnError(error: Throwable) {
                postToUi {
                    if (binding_ == null) return@postToUi
                    if (currentTrack()?.getTrackId() != asked?.getTrackId()) {
                        if (vipAutoPass) refreshTrack(asked, true)
                        return@postToUi
                    }

                    // A failed request drops any custom background, so refreshCover draws the
                    // album cover.
                    setHasCustomBackground(false)
                    // A PermissionDenied error can carry a PlayInfo in its tag. When it does, that
                    // info is stored and applied as on success, so the page still shows the
                    // track's info. Otherwise play info is cleared. Every error path still hands
                    // the source to the player (unless paused, as on success) or plays it.
                    if (error is PermissionDenied) {
                        val playInfo = error.tag
                        if (playInfo != null && playInfo is PlayInfo) {
                            setPlayInfo(playInfo)

                            applyPlayInfo(playInfo)

                            updatePlayInfo(playInfo)
                            requestPlayExtendInfo(playInfo)
                        } else {
                            setPlayInfo(null)
                            requestPlayExtendInfo(null)
                        }
                    } else {
                        setPlayInfo(null)
                        requestPlayExtendInfo(null)
                    }
                    if (vipAutoPass) {
                        playTrack(currentTrack())
                    } else if (playerHandle()?.playerState?.run { isPaused || isStateA } != true) {
                        playerHandle()?.setSource(currentTrack(), sourceConfig(currentTrack()))
                    }

                    refreshCover()
                }
            }
        })
    }

    /**
     * Mirrors the handle's snapshot into the play button, the playing flag, the play mode, the
     * loading flag, the timer button and the seek bar. Without a snapshot nothing changes.
     */
    private fun refreshPlayerState() {
        if (binding_ == null) return

        val s = playerHandle()?.snapshot ?: return

        // isQueueLoop holds the answer of PlaybackControls.isPlaying, and it drives the play
        // button, the playing-state icon and the playing flag.
        val isQueueLoop = PlaybackControls.isPlaying(playerHandle())
        updatePlayPauseButton(binding().controlBar.btnPlayPause, isQueueLoop)
        binding().ivPlayingState.isSelected = isQueueLoop
        setPlaying(isQueueLoop)

        // updatePlayMode also passes the mode to the play-list dialog.
        updatePlayMode(s.playMode)
        setLoading(PlaybackControls.isLoading(playerHandle()))

        binding().controlBar.btnTimer.isSelected = s.timer != null

        updateSeekBar(s)
    }

    /**
     * Both top cards are hidden first, so a card of the previous track does not stay up while the
     * new info loads; the answer then decides which card may show.
     */
    private fun requestPlayExtendInfo(playInfo: PlayInfo?) {
        binding().topStageArea.topReadingCardLayout.visibility = View.GONE
        binding().topStageArea.topKnowledgeLayout.visibility = View.GONE

        viewModel().queryPlayExtendInfo(currentTrack()?.getAlbumId(), currentTrack()?.getTrackId()) {
            if (binding_ == null) return@queryPlayExtendInfo

            // Any exception while applying the info falls to onFailure. That path still tries the
            // knowledge card (unless the track is live), binds an empty IP wall and continues to
            // loadKnowledgeCards, so the entry row is still built.
            runCatching {
                setPlayExtendInfo(it)

                if (it?.actNotifyVO != null) {
                    showActivityInfo(it.actNotifyVO!!)
                }

                setTellStoryVisibility(if (it?.albumIsInTellStoryWhiteList == true) View.VISIBLE else View.INVISIBLE)

                // A reading guide component takes the top card. The knowledge card is loaded only
                // without one.
                if (it?.guideComponentVO != null) {
                    showReadingComponent(it.guideComponentVO)
                } else {
                    loadKnowledgeCard(playInfo)
                }

                IpWallBinder.bindIpWall(this, binding().ipWallLayout, it?.ipWallInfoVO, currentTrack())
                setExtendInfoLoaded(true)

                // loadKnowledgeCards runs whichever top card was chosen, because it decides the
                // entry row, not the card.
                loadKnowledgeCards(currentAlbum(), it, playInfo)
                onExtendInfoLoaded()
            }.onFailure { _ ->
                if (hasTopCard()) {
                    loadKnowledgeCard(playInfo)
                } else {
                    binding().topStageArea.topReadingCardLayout.visibility = View.GONE
                    binding().topStageArea.topKnowledgeLayout.visibility = View.GONE
                }
                IpWallBinder.bindIpWall(this, binding().ipWallLayout, null, currentTrack())
                setExtendInfoLoaded(true)

                loadKnowledgeCards(currentAlbum(), it, playInfo)
                onExtendInfoLoaded()
            }
        }
    }

    /**
     * With a skin, the skin background wins and the play info's background images go unused.
     */
    private fun applyPlayInfo(playInfo: PlayInfo) {
        if (hasSkin()) {
            applySkinPlayInfo(playInfo)
        } else {
            applyImmersivePlayInfo(playInfo)
        }
    }

    /**
     * The component is bound once per album. Its albumId is overwritten with the current album's
     * id, so later tracks of the same album only update the play state.
     */
    private fun showReadingComponent(bean: PlayerReadingComponentInfo?) {
        if (bean == null) return

        setReadingComponentInfo(bean)

        if (readingComponentInfo()?.albumId != currentAlbum()?.id) {
            readingComponentInfo()?.albumId = currentAlbum()?.id
            ReadingComponentPlayer.bind(currentAlbum(), binding().topStageArea, this, bean)
        }
        ReadingComponentPlayer.updateState(binding().topStageArea, getReadingState())

        // The cover takes one height resource when either top card is visible and another when
        // none is.
        if (binding().topStageArea.topKnowledgeLayout.visibility == View.VISIBLE) {
            ViewUtils.setHeight(binding().topStageArea.imgCover, ResourceUtils.getDimensionPixelSize(2131165924))
        } else if (binding().topStageArea.topReadingCardLayout.visibility == View.VISIBLE) {
            ViewUtils.setHeight(binding().topStageArea.imgCover, ResourceUtils.getDimensionPixelSize(2131165924))
        } else {
            ViewUtils.setHeight(binding().topStageArea.imgCover, ResourceUtils.getDimensionPixelSize(2131165981))
        }
        refreshTopCard()
    }

    /**
     * With knowledge off in the config centre, the top card is laid out from what is already
     * known. Otherwise the track's knowledge info and then its card index are loaded, and the card
     * is bound to the stage only after both arrive.
     */
    private fun loadKnowledgeCard(playInfo: PlayInfo?) {
        if (!ConfigCenterManager.isKnowledgeEnabled()) {
            refreshTopCard()
            return
        }

        viewModel().queryPlayerKnowledge(currentAlbum()?.id, directId = playInfo?.trackId) {
            val cardInfo = it

            setKnowledgeInfo(it)
            // The index comes from a second request for the album's card list, and its answer may
            // arrive after the view is gone.
            loadKnowledgeCardIndex(playInfo) { index ->
                if (binding_ == null) return@loadKnowledgeCardIndex

                KnowledgeHelper.bind(currentAlbum(), binding().topStageArea, this, cardInfo, index)

                if (binding().topStageArea.topKnowledgeLayout.visibility == View.VISIBLE) {
                    ViewUtils.setHeight(binding().topStageArea.imgCover, ResourceUtils.getDimensionPixelSize(2131165924))
                } else if (binding().topStageArea.topReadingCardLayout.visibility == View.VISIBLE) {
                    ViewUtils.setHeight(binding().topStageArea.imgCover, ResourceUtils.getDimensionPixelSize(2131165924))
                } else {
                    ViewUtils.setHeight(binding().topStageArea.imgCover, ResourceUtils.getDimensionPixelSize(2131165981))
                }
                refreshTopCard()
            }
            // This runs right after the index request starts, not after it answers.
            refreshKnowledgeEntry()
        }
    }

    /**
     * Decides whether the album counts as having knowledge cards: five or more in the returned
     * list. Example: 4 cards means no entry and cards disabled in KnowledgeHelper; 5 enables them.
     * Either answer then builds the entry row.
     */
    private fun loadKnowledgeCards(albumDetail: AlbumDetail?, playExtendInfo: PlayExtendInfo?, playInfo: PlayInfo?) {
        if (albumDetail == null) return

        knowledgeViewModel().getAlbumKnowledgeCardData(albumDetail.id, 1, onSuccess = {
            if (binding_ == null) return@getAlbumKnowledgeCardData

            val list = it.albumKnowledgeCards ?: emptyList()
            setHasKnowledgeCards(list.size >= 5)
            KnowledgeHelper.setCardEnabled(hasKnowledgeCards())

            setKnowledgeLoaded(true)
            showCommentArea(playExtendInfo, playInfo)
        }, onError = {
            if (binding_ == null) return@getAlbumKnowledgeCardData

            setHasKnowledgeCards(false)
            KnowledgeHelper.setCardEnabled(hasKnowledgeCards())

            reportEntranceSlide(albumDetail, currentTrack(), "弹幕")

            setKnowledgeLoaded(true)
            showCommentArea(playExtendInfo, playInfo)
        })
    }

    /**
     * Rebuilds the entry row from scratch: every entry is hidden, dubbing is decided, then
     * comments, accompany and knowledge, depending on how many entries already show.
     */
    private fun showCommentArea(playExtendInfo: PlayExtendInfo?, playInfo: PlayInfo?) {
        hideEntries()
        showDubbingEntry(playInfo, playExtendInfo)

        // next shows the knowledge entry, reports both entries and loads the unread badge. It does
        // nothing without knowledge cards.
        val next = {
            if (hasKnowledgeCards()) {
                showKnowledgeEntry()

                reportEntranceSlide(currentAlbum(), currentTrack(), "知识卡")
                reportEntranceSlide(currentAlbum(), currentTrack(), "弹幕")

                loadNotViewedKnowledgeCount(currentAlbum()?.id)
            }
        }

        // With comments off, the accompany and knowledge entries are tried without counting the
        // visible entries.
        if (!CommentEntryHelper.isCommentEnabled(playExtendInfo)) {
            binding().llComment.visibility = View.GONE
            binding().playerCommentLayout.root.visibility = View.GONE
            showAccompanyEntry()

            next()
            return
        }

        binding().llComment.visibility = View.VISIBLE
        // entranceCount counts the visible dubbing, voice-change, barrage and interact entries.
        // Above 3, the accompany and knowledge entries stay hidden. Example: dubbing and barrage
        // visible gives 2, so both may show.
        if (entranceCount() <= 3) {
            showAccompanyEntry()
        } else {
            binding().accompanyEntry.visibility = View.GONE
        }

        if (entranceCount() <= 3 && hasKnowledgeCards()) {
            next()
        } else {
            binding().knowledgeEntry.visibility = View.GONE
        }

        CommentTracker.trackCommentEntryShow(
            currentAlbum(), currentTrack()?.getTrackId(), playExtendInfo?.commentDispatchDto?.replyCount ?: 0L
        )

        // The entry view and the comment view are bound from the same comment data.
        CommentEntryHelper.bindEntryView(binding().llComment, playExtendInfo?.commentDispatchDto)
        CommentEntryHelper.bindCommentView(
            this, binding().playerCommentLayout, currentAlbum(), currentTrack(), playExtendInfo?.commentDispatchDto
        )

        CommentTracker.trackContentExposure(
            currentAlbum(), currentTrack()?.getTrackId(), playExtendInfo?.commentDispatchDto?.content
        )

        // The listener is replaced on each rebuild. It captures this call's playExtendInfo for the
        // tracking call, and a fast repeat click is ignored.
        binding().llComment.setOnClickListener {
            if (ClickGuard.isFastClick(this)) return@setOnClickListener
            CommentEntryHelper.markCommentClicked()
            binding().commentDot.visibility = View.GONE
            Navigator.openComments(
                mBaseActivity, currentAlbum()?.id ?: 0L, currentTrack()?.getTrackId() ?: 0L, "soundControl", 0, ""
            )
            CommentTracker.trackEntryClick(
                currentAlbum(), currentTrack()?.getTrackId(), playExtendInfo?.commentDispatchDto?.replyCount ?: 0L
            )
        }
    }

    /**
     * A custom background owns the stage, so the cover is left alone. Publication albums (type 9)
     * that have their own cover use it in a 10:13 frame; albums of other types are shown square.
     */
    private fun refreshCover() {
        if (hasCustomBackground()) return

        val album = currentAlbum() ?: return
        var cover = album.coverImageUrl
        if (album.albumType == 9) {
            if (!album.publicationCoverPath.isNullOrBlank()) {
                cover = album.publicationCoverPath
                (binding().topStageArea.imgCover.layoutParams as? ConstraintLayout.LayoutParams)?.dimensionRatio =
                    "10:13"
            }
        } else {
            (binding().topStageArea.imgCover.layoutParams as? ConstraintLayout.LayoutParams)?.dimensionRatio = "1:1"
        }
        binding().topStageArea.imgCover.setAlbumInfo(
            AlbumTagInfo(cover ?: "", labelType = album.labelType)
        )

        // The blurred background and the skin controls follow from the same cover.
        loadBlurBackground(cover)
        refreshSkinControls()
    }

    /**
     * The three button calls apply each button's current selected and enabled state again. Without
     * a skin, the default seek bar look returns and the circle and decoration hide; with one, they
     * load from the skin package.
     */
    private fun refreshSkinControls() {
        updatePlayPauseButton(binding().controlBar.btnPlayPause, binding().controlBar.btnPlayPause.isSelected)
        updateBackwardButton(binding().controlBar.btnTrackBackward, binding().controlBar.btnTrackBackward.isEnabled)
        updateForwardButton(binding().controlBar.btnTrackForward, binding().controlBar.btnTrackForward.isEnabled)

        if (!hasSkin()) {
            binding().seekBar.progressDrawable = seekBarProgressDrawable()
            binding().seekBar.thumb = ContextCompat.getDrawable(requireContext(), 2131231331)
            binding().topStageArea.imgCoverCircle.visibility = View.INVISIBLE
            binding().topStageArea.imgCoverDecoration.visibility = View.INVISIBLE
            return
        }

        ImageUtil.load(binding().topStageArea.imgCoverCircle, currentAlbum()?.coverImageUrl)

        ImageUtil.load(
            binding().topStageArea.imgCoverDecoration,
            SkinPackageHelper.getSkinInfo("play_page_foreground_image")?.resFileUrl
        )

        // The thumb image loads asynchronously and may arrive after the view is gone.
        val target = object : Target {
            override fun onSuccess(result: Drawable) {
                super.onSuccess(result)
                if (binding_ == null) return
                binding().seekBar.thumb = result
            }
        }
        ImageUtil.loadDrawable(
            requireContext(),
            target,
            SkinPackageHelper.getSkinInfo("play_page_progress_bar_dot_image")?.resFileUrl
        )

        binding().seekBar.progressDrawable = seekBarProgressDrawable()

        // isCoverHidden already negates isAlbumCoverDisplayed, so the circle and decoration show
        // only when the skin shows the cover and no card is open.
        if (!isCoverHidden() && !isCardShowing() && AppSkinHelper.isAlbumCoverDisplayed()) {
            binding().topStageArea.imgCoverCircle.visibility = View.VISIBLE
            binding().topStageArea.imgCoverDecoration.visibility = View.VISIBLE
        } else {
            binding().topStageArea.imgCoverCircle.visibility = View.INVISIBLE
            binding().topStageArea.imgCoverDecoration.visibility = View.INVISIBLE
        }

        applySkinBackground()
    }

    /**
     * Hides the cover, loads the skin's background image and uses the skin colour for the
     * gradients and backgrounds. A missing or unparsable colour leaves -1, which as an ARGB int is
     * opaque white.
     */
    private fun applySkinBackground() {
        val background = SkinPackageHelper.getSkinInfo("play_page_background_image")?.resFileUrl
        binding().topStageArea.imgCover.visibility = View.INVISIBLE

        ImageUtil.load(binding().ivImmersionBg, background)

        val playerSkinColor = AppSkinHelper.getSavedSkinParams(3)?.resourceConfig?.playerSkinColor
        var color = -1
        if (playerSkinColor != null) {
            try {
                color = Color.parseColor(playerSkinColor)
            } catch (ignore: Exception) {
            }
        }

        // The line colour is the skin colour with the same HSV adjustment that the immersive path
        // uses for its line colour.
        val lineColor = GetMainColorUtil.withAlphaHsv(color, 1f, 48, 28)
        binding().bottomGradientView.setEndColor(color)
        binding().ivMainColorBg.setBackgroundColor(lineColor)
        binding().ivBlurBg.setImageDrawable(null)
        binding().ivBlurBg.setBackgroundColor(color)

        // The top bar is painted next, then the text and icon colours follow the skin.
        applySkinTopBar()
        applyThemeColors()
    }

    private fun showKnowledgeEntry() {
        if (binding_ == null) return
        binding().knowledgeEntry.visibility = View.VISIBLE
    }

    /**
     * After 1 s the accompany animation view appears, scaling from 0.8 to 1 and fading in over 600
     * ms. The posted block checks the binding, since the view may be gone by then.
     */
    private fun showAccompanyLottieDelayed() {
        binding().accompanyLottie.postDelayed({
            if (binding_ == null) return@postDelayed

            binding().accompanyLottie.visibility = View.VISIBLE
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(
                ObjectAnimator.ofFloat(binding().accompanyLottie, "scaleX", 0.8f, 1.0f),
                ObjectAnimator.ofFloat(binding().accompanyLottie, "scaleY", 0.8f, 1.0f),
                ObjectAnimator.ofFloat(binding().accompanyLottie, "alpha", 0.0f, 1.0f)
            )
            animatorSet.setDuration(600L)
            animatorSet.start()
        }, 1000L)
    }

    /**
     * Reports at most once per track, and only with both album and track loaded. onTrackSwitched
     * clears the flag set here.
     */
    private fun reportPlaying() {
        if (currentAlbum() != null && currentTrack() != null && !isPlayingReported()) {
            PlayPageStatus.reportPlaying(
                currentAlbum()?.id ?: 0L,
                currentAlbum()?.name ?: "",
                currentAlbum()?.tracePaymentType ?: "",
                currentTrack()?.getTrackId() ?: 0L,
                currentTrack()?.getName(),
                currentTrack()?.getBadgeText()
            )

            setPlayingReported(true)
        }
    }

    /**
     * The header cover and the bottom bar cover get the same resized URL, decoded as RGB_565, with
     * one drawable used as placeholder and on error. Publication albums prefer their own cover.
     */
    private fun loadAlbumCover() {
        val album = currentAlbum() ?: return
        var cover = album.coverImageUrl
        // Publication albums use their own cover when one is set
        if (album.albumType == 9 && !album.publicationCoverPath.isNullOrBlank()) {
            cover = album.publicationCoverPath
        }

        ImageUtil.loadImage(
            binding().imgAlbumCover,
            ImageUrlResizer.resize(cover),
            placeholder = 2131231409,
            error = 2131231409,
            bitmapConfig = Bitmap.Config.RGB_565
        )

        ImageUtil.loadImage(
            binding().imgBottomCover,
            ImageUrlResizer.resize(cover),
            placeholder = 2131231409,
            error = 2131231409,
            bitmapConfig = Bitmap.Config.RGB_565
        )
    }

    /**
     * Bar title, track title and album name come from the current track.
     */
    private fun showTrackTitle() {
        if (binding_ == null) return
        val track = currentTrack() ?: return
        binding().tvBarTitle.text = track.getName()
        binding().tvBarTitle.requestFocus()
        binding().tvTrackTitle.text = track.getName()
        binding().tvAlbumTitle.text = track.getAlbumName()
    }

    /**
     * Paired with onDestroyView, which removes the download, account, rights and playing-info
     * listeners. The listeners on the handle go when the base class releases the handle.
     */
    private fun registerListeners() {
        getDownloadTrackService2().registerDownloadCallback(downloadCallback)
        getAccountService().registerAccountListener(accountListener())
        SvipCustomerRightsManager.addChangeListener(rightsListener())

        tingApplication.playingInfoManager.addPlayingInfoListener(playingInfoListener)

        playerHandle()?.let {
            it.addActionAvailabilityListener(actionAvailabilityListener)
            it.addPlayerStateListener(playerStateListener)
            it.addTimerListener(timerListener)
        }
    }

    /**
     * Without a skin, the cover is blurred on a background thread. Back on the UI thread, the blur
     * fills the page background, its first 10 rows fill the top bar, the gradient ends turn
     * transparent and the cover's main colour fills the colour layer. Nothing happens when a
     * custom background arrived in the meantime.
     */
    private fun loadBlurBackground(url: String?) {
        if (activity == null) return
        if (url == null) return
        if (hasSkin()) return

        val target = object : Target {

            override fun onSuccess(result: Drawable) {
                super.onSuccess(result)
                if (hasCustomBackground() || binding_ == null) return
                HandlerManager.postOnBackgroundThread {
                    val bitmap = BitmapHelper.toBitmap(result)
                    val blurBitmap = Blur.fastBlur(TingApplication.getAppContext(), bitmap, 10, 40)

                    var topCroppedBitmap: Bitmap? = null
                    if (blurBitmap != null) {
                        topCroppedBitmap = Bitmap.createBitmap(blurBitmap, 0, 0, blurBitmap.width, 10)
                    }

                    postToUi {
                        if (binding_ == null) return@postToUi
                        binding().ivBlurBg.setImageBitmap(blurBitmap)

                        binding().ivTopBarBg.setImageBitmap(topCroppedBitmap)

                        binding().topGradientView.setStartColor(0)
                        binding().bottomGradientView.setEndColor(0)

                        GetMainColorUtil.extractMainColor(bitmap) {
                            binding().ivMainColorBg.setImageDrawable(null)
                            binding().ivMainColorBg.setBackgroundColor(it)
                        }
                    }
                }
            }
        }
        ImageUtil.loadDrawable(requireContext(), target, ImageUrlResizer.resize(url))
    }

    /**
     * Acts only with a parsable skin colour. The skin's top colour, when set, paints the top bar,
     * the gradient start and the page colour; otherwise the top bar gets an image with the skin
     * colour behind it. Without a colour, the top bar is left as it is.
     */
    private fun applySkinTopBar() {
        var color: Int? = null
        try {
            val playerSkinColor = AppSkinHelper.getSavedSkinParams(3)?.resourceConfig?.playerSkinColor
            if (playerSkinColor != null) {
                color = Color.parseColor(playerSkinColor)
            }
        } catch (ignore: Exception) {
        }
        if (color != null) {
            val topColor = getTopBarColor()
            if (topColor != null) {
                binding().ivTopBarBg.setBackgroundColor(topColor)
                binding().topGradientView.setStartColor(topColor)
                binding().bgColorView.setBackgroundColor(topColor)
            } else {
                binding().ivTopBarBg.setImageResource(2131231426)
                binding().ivTopBarBg.setBackgroundColor(color)
                binding().topGradientView.setStartColor(color)
                binding().bgColorView.setBackgroundColor(color)
            }
        }
    }

    /**
     * The binding must exist and be handed to setContentRoot before super.onCreateView, which
     * shows it as the page content.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding_ = FragmentKidTrackPlayerBinding.inflate(inflater, container, false)
        setContentRoot(binding().root)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * super runs first, so the base class asks for the player handle. initViews gives the new
     * popup manager a handle only if one is already there; otherwise the base class's handle
     * callback does it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setEdgeLevel(SwipeBackLayout.EdgeLevel.MAX)
        setStatusBarColor(com.dortevio.ta_yxp_ac_sdk.R.color.transparent)
        initViews()
        initListeners()
        refreshLoadingState()
        loadAccompanyTag()
    }

    /**
     * Registers for share tips on every resume; the base class removes the listener in onDestroy.
     * The first show is reported by the play-info path, and later resumes report here.
     */
    override fun onResume() {
        super.onResume()
        PlayingShareTipsService.getInstance().register(this)
        if (!isFirstShow()) {
            reportPlayPageShow(currentAlbum(), currentTrack(), true, true, hasCustomBackground())
            reportCollectSlide(currentAlbum(), binding().txtAlbumCollect.isSelected, hasCustomBackground())
            PageTracker.trackPageShow(false, currentAlbum(), currentTrack())
        }
    }

    /**
     * The accompany tag reloads only if the accompany page was opened from here. Banners loop only
     * while the view is resumed. With a navigation bar, the bottom player takes its height plus 90
     * dp.
     */
    override fun onResumeView() {
        super.onResumeView()
        refreshAccompanyIfNeeded()
        binding().topBannerView.setLoopEnable(true)
        binding().bottomBannerView.setLoopEnable(true)

        val height = BaseUtil.getNavigationBarHeightIfRoom(activity)
        if (height > 0) {
            ViewUtils.setHeight(binding().clBottomPlayer, height + BaseUtil.dp2px(TingApplication.getApp(), 90f))
        }
    }

    override fun onPauseView() {
        super.onPauseView()
        binding().topBannerView.setLoopEnable(false)
        binding().bottomBannerView.setLoopEnable(false)
    }

    /**
     * Removes everything registered in registerListeners except the handle's listeners, before
     * super.onDestroyView releases the handle. binding_ is cleared last so the calls above can
     * still reach the views.
     */
    override fun onDestroyView() {
        getKnowledgeTimer().cancel()
        getReadingTimer().cancel()
        binding().topStageArea.stageAnimView.clearAnimation()
        CopyrightManager.getInstance().clearCopyrightCache()
        if (downloadCallback != null) {
            getDownloadTrackService2().unregisterDownloadCallback(downloadCallback)
        }
        getAccountService().unregisterAccountListener(accountListener())
        SvipCustomerRightsManager.removeChangeListener(rightsListener())
        tingApplication.playingInfoManager.removePlayingInfoListener(playingInfoListener)
        popupManager()?.release()
        setPopupManager(null)
        PlayPageStatus.setPlayPageShowing(false)
        PlayPageStatus.setImmersive(false)
        AlbumDetailHolder.INSTANCE.setAlbumDetail(null)
        super.onDestroyView()
        binding_ = null
    }

    /**
     * Without a skin colour, resetThemeColors runs instead. Otherwise derived shades are used:
     * alpha 0.8 for rewind and fast-forward, 0.4 for the time labels, 0.6 for the limited-free
     * label, 0.05 for the card backgrounds and 0.85 for the recommendation items.
     */
    private fun applyThemeColors() {
        val mainColor = AppSkinHelper.getFontAndIconColorInt() ?: run {
            resetThemeColors()
            return
        }

        val tertiary = GetMainColorUtil.withAlpha(mainColor, 0.8f)
        val secondary = GetMainColorUtil.withAlpha(mainColor, 0.4f)
        val controlsBackgroundTrack = GetMainColorUtil.withAlpha(mainColor, 0.6f)
        val lastRecommendBackground = GetMainColorUtil.withAlpha(mainColor, 0.05f)
        val recommendIconTint = GetMainColorUtil.withAlpha(mainColor, 0.85f)

        applyInteractColor(binding().interactArea, mainColor)

        binding().btnRewind.setColorFilter(tertiary)
        binding().btnFastForward.setColorFilter(tertiary)
        binding().tvPosition.setTextColor(secondary)
        binding().tvDuration.setTextColor(secondary)

        binding().controlBar.btnTimer.setColorFilter(mainColor)
        binding().controlBar.btnTrackList.setColorFilter(mainColor)

        binding().tvAlbumTitle.setTextColor(mainColor)
        binding().albumInfoContainer.setBackgroundColor(lastRecommendBackground)
        binding().ipWallLayout.setBackgroundColor(lastRecommendBackground)
        binding().tvLimitedFree.setTextColor(controlsBackgroundTrack)
        binding().txtAlbumCollect.setTextColor(mainColor)

        binding().recommendLayout.setBackgroundColor(lastRecommendBackground)
        recommendHeaderTitle?.setTextColor(mainColor)
        recommendAdapter?.setTextColor(recommendIconTint)
        recommendAdapter?.notifyDataSetChanged()
    }

    /**
     * The counterpart of applyThemeColors for pages without a skin colour. It takes fixed colour
     * resources instead of derived shades.
     */
    private fun resetThemeColors() {
        resetInteractColor(binding().interactArea)
        binding().btnRewind.clearColorFilter()
        binding().btnFastForward.clearColorFilter()

        val white = ContextCompat.getColor(requireContext(), 2131099865)
        binding().tvPosition.setTextColor(white)
        binding().tvDuration.setTextColor(white)

        binding().controlBar.btnTimer.clearColorFilter()
        binding().controlBar.btnTrackList.clearColorFilter()

        val secondary = ContextCompat.getColor(requireContext(), 2131100014)
        binding().tvAlbumTitle.setTextColor(secondary)
        binding().txtAlbumCollect.setTextColor(secondary)
        recommendHeaderTitle?.setTextColor(secondary)
        recommendAdapter?.setTextColor(ContextCompat.getColor(requireContext(), 2131099924))
        recommendAdapter?.notifyDataSetChanged()
    }

    /**
     * The popup manager is created with this page and the base class's view model. On restricted
     * devices the bottom player and the recommendations are removed. Corners are rounded to 12 dp,
     * and the collect button fully.
     */
    private fun initViews() {
        setFirstShow(true)
        setPopupManager(PlayerPopupManager(this, mBaseActivity, viewModel()))
        playerHandle()?.let { popupManager()?.setPlayerHandle(it) }
        setPageDelegate(PlayPageHelper(this))
        binding().refreshLayout.isEnabled = false
        initTooltips()
        initTopArea()
        initRecommendList()
        if (ChannelConfig.isRestrictedDevice()) {
            binding().clBottomPlayer.visibility = View.GONE
            binding().recommendLayout.visibility = View.GONE
        }
        val radius = 12f
        ViewUtils.setRoundCorner(binding().albumInfoContainer, BaseUtil.dp2px(TingApplication.getApp(), radius))
        ViewUtils.setRoundCorner(binding().ipWallLayout, BaseUtil.dp2px(TingApplication.getApp(), radius))
        ViewUtils.setRoundCorner(binding().recommendLayout, BaseUtil.dp2px(TingApplication.getApp(), radius))
        ViewUtils.setRoundCorner(binding().txtAlbumCollect, BaseUtil.dp2px(TingApplication.getApp(), 360f))
    }

    private fun initTooltips() {
        TooltipCompat.setTooltipText(binding().controlBar.btnTimer, getString(2131953163))
        TooltipCompat.setTooltipText(binding().controlBar.btnTrackList, getString(2131952812))
    }

    private fun initTopArea() {
        val headerHeight = statusBarHeight()

        // The top stage is at least the status bar height plus 40dp, and grows with its cover and top cards. The
        // function area matches the status bar.
        binding().topStageArea.root.minimumHeight = headerHeight + ScreenUtils.dp2px(40.0f)
        ViewUtils.setHeight(binding().topFunctionArea, headerHeight)

        // The stage config loads for the page source, and its callback lays the top cards out on
        // the UI thread.
        StageConfigLoader.load(pageSource()) {
            postToUi { onPageTypeLoaded() }
        }
    }

    /**
     * Four columns on a tablet, two otherwise. A click that OneClickHelper rejects as a repeat is
     * ignored; any other click plays the album if an item was found, and the click is reported
     * either way.
     */
    private fun initRecommendList() {
        val spanCount = if (DeviceInfo2.isPad(requireContext())) 4 else 2
        val manager = GridLayoutManager(requireContext(), spanCount)
        binding().recommendRecyclerView.layoutManager = manager
        recommendAdapter = KidTrackPlayerRecommendAdapter()
        recommendAdapter?.loadMoreModule?.isEnableLoadMore = true
        recommendAdapter?.loadMoreModule?.setOnLoadMoreListener { loadMoreRecommendAlbums() }
        recommendAdapter?.setOnItemClickListener { _, view, position ->
            if (!OneClickHelper.getInstance().onClick(view)) return@setOnItemClickListener
            val item: PlayerRecommendAlbum? = recommendAdapter?.getItem(position)
            if (item != null) {
                Navigator.playAlbumDefault(item.albumId)
            }
            reportRecommendClick(hasCustomBackground(), currentAlbum()?.id, item)
        }
        binding().recommendRecyclerView.adapter = recommendAdapter
    }

    /**
     * The same query as refreshRecommendAlbums, but without resetting paging first. Any exception
     * from showing the answer is swallowed by runCatching.
     */
    private fun loadMoreRecommendAlbums() {
        val track = currentTrack() ?: return
        lastRecommendTrackId = track.getAlbumId()
        recommendViewModel().queryRecommendAlbum(lastRecommendTrackId, 1, track.getTrackId()) {
            runCatching { showRecommendAlbums(it) }
        }
    }

    /**
     * Decides what sits on the stage, in this order: an expanded reading card, the knowledge
     * question card, the knowledge guide, else the cover. Reading info alone makes the reading
     * card visible even when folded, and the knowledge card can still follow it. Live tracks hide
     * both cards.
     */
    override fun refreshTopCard(onlyAnswer: Boolean) {
        if (currentAlbum() == null) return
        if (hasTopCard()) {
            if (readingComponentInfo() != null) {
                binding().topStageArea.topReadingCardLayout.visibility = View.VISIBLE
                if (ReadingComponentPlayer.isCardExpanded()) {
                    showTopCard(onlyAnswer)
                    return
                }
            }

            val contentObj = knowledgeInfo()?.detail?.contentObj
            if (contentObj != null) {
                // The knowledge layout holds the open card (question, options) when expanded and is 44dp when collapsed.
                if (isKnowledgeExpanded()) {
                    ViewUtils.setHeight(
                        binding().topStageArea.topKnowledgeLayout,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                } else {
                    ViewUtils.setHeight(
                        binding().topStageArea.topKnowledgeLayout,
                        BaseUtil.dp2px(TingApplication.getApp(), 44f)
                    )
                }
                binding().topStageArea.topKnowledgeLayout.visibility = View.VISIBLE
                // Open, or folded with its 展开, the question card stays on the stage.
                showTopCard(onlyAnswer)
                return
            }

            // hasTopCard is already true here, so the choice depends on the guide feature flag and
            // on the track not playing from a download.
            if (FeatureConfig.isKnowledgeGuideEnabled() && !isLocalPlay() && hasTopCard()) {
                showKnowledgeGuide()
                onKnowledgeGuideShown()
            } else {
                showCoverCard(onlyAnswer)
            }
            return
        }
        binding().topStageArea.topReadingCardLayout.visibility = View.GONE
        binding().topStageArea.topKnowledgeLayout.visibility = View.GONE
    }

    /**
     * super clears cardShowing, then both card layouts hide.
     */
    override fun hideTopCards() {
        super.hideTopCards()
        binding().topStageArea.topReadingCardLayout.visibility = View.GONE
        binding().topStageArea.topKnowledgeLayout.visibility = View.GONE
    }

    /**
     * Runs after the base class stored the album; nothing happens once the view is gone or the
     * fragment is detached. A sold-out album stops after the notice dialog, so rights, the play
     * list, the countdown, the banners and the half-pay offer are skipped.
     */
    override fun onAlbumDetailLoaded(albumDetail: AlbumDetail) {
        super.onAlbumDetailLoaded(albumDetail)
        if (binding_ == null) return
        if (isDetached) return

        loadAlbumCover()

        updateSubscribeState(albumDetail.isSubscribed)

        AlbumDetailHolder.INSTANCE.setAlbumDetail(albumDetail)

        // The voice-change entry follows the feature flag.
        if (FeatureConfig.isPelvoZaEnabled()) {
            binding().pelvoZaEntry.visibility = View.VISIBLE
        } else {
            binding().pelvoZaEntry.visibility = View.GONE
        }

        setAlbumLoaded(true)

        if (albumDetail.isSoldOut) {
            popupManager()?.showNoticeDialog()
            return
        }

        refreshAlbumState()

        popupManager()?.playListDialog?.setAlbumDetail(albumDetail)

        // Time-limited albums restart the countdown with the later of the sample expiry and the
        // album expiry, replacing the track's countdown.
        if (albumDetail.isTimeLimitedAlbum) {
            updateExpireTime(max(albumDetail.sampleAlbumExpireTime, albumDetail.expireTime))
        }

        refreshActionButtons()

        VipPurchaseHelper.showHalfPayForAlbum(requireActivity(), albumDetail)

        showPendingAlbumDialog()

        binding().topBannerView.setAlbumAndTrack(currentAlbum(), currentTrack())

        binding().bottomBannerView.bindAlbumAndTrack(currentAlbum(), currentTrack())

        showLoading2()
    }

    /**
     * Rapid clicks are dropped. KnowledgeHelper gets the album and track before the list opens.
     * When the badge is showing, opening the list hides it and clears the unread count through the
     * view model.
     */
    private fun onKnowledgeClick() {
        if (ClickThrottle.isRapidClick()) return

        currentTrack()?.let {
            KnowledgeHelper.setAlbum(currentAlbum())
            KnowledgeHelper.setTrack(currentTrack())

            popupManager()?.showKnowledgeList(it.getTrackId(), it.getAlbumId())
            reportPlayControlClick(currentAlbum(), currentTrack()?.getTrackId(), "知识卡", isSoundPage = true)
        }

        currentAlbum()?.let {
            if (binding().knowledgeCountTv.visibility == View.VISIBLE) {
                binding().knowledgeCountTv.visibility = View.GONE
                knowledgeViewModel().cleanNotViewedKnowledgeCount(it.id)
            }
        }
    }

    /**
     * A share request posted on the bus before the album loaded opens the album dialog now, and
     * setting the value to false consumes it.
     */
    private fun showPendingAlbumDialog() {
        if (PlayerEventBus.shareDialogEvent().value == true) {
            popupManager()?.showAlbumDialog(currentAlbum(), currentTrack(), getListTab(), 1)
            PlayerEventBus.shareDialogEvent().value = false
        }
    }

    /** Timers of the knowledge and reading cards; onDestroyView cancels them. */
    private val knowledgeTimer: Job = Job()
    private val readingTimer: Job = Job()
    /**
     * Per page instance: the first guide opens the card, and later ones leave the cover.
     */
    private var knowledgeGuideShown = false
    private var accompanyEntryShown = false

    private fun getKnowledgeTimer(): Job = knowledgeTimer

    private fun getReadingTimer(): Job = readingTimer

    /** The reading card's video pauses while the track plays. */
    private fun getReadingState(): Boolean = isPlaying()

    /** The stage is known: the top cards are laid out for it. */
    private fun onPageTypeLoaded() {
        if (binding_ == null) return
        refreshTopCard()
    }

    /** The collect button follows the subscription of the album shown. */
    private fun refreshActionButtons() {
        if (binding_ == null) return
        updateSubscribeState(currentAlbum()?.isSubscribed == true)
    }

    /** A loaded track shows where the player stands in it. */
    private fun updateTrackInfo(track: ConcreteTrack) {
        if (binding_ == null) return
        if (playerHandle()?.currentMedia == track) playerHandle()?.snapshot?.let { updateSeekBar(it) }
    }

    /** The rights of the loaded track are checked again. */
    private fun refreshAuthorization() {
        refreshAlbumState()
    }

    /** The place of the track's card among the album's knowledge cards; 0 when it has none. */
    private fun loadKnowledgeCardIndex(playInfo: PlayInfo?, onIndex: (Long) -> Unit) {
        // Example: cards with recordIds 11, 12 and 13 and a play info trackId of 12 give 1. A
        // track not in the list gives -1, which becomes 0, as does a failed request.
        val albumId = currentAlbum()?.id ?: return onIndex(0L)
        knowledgeViewModel().getAlbumKnowledgeCardData(albumId, 1, onSuccess = { info ->
            val index = info.albumKnowledgeCards?.indexOfFirst { it.recordId == playInfo?.trackId } ?: -1
            onIndex(max(index, 0).toLong())
        }, onError = { onIndex(0L) })
    }

    /** The unread badge of a shown knowledge entry is loaded again. */
    private fun refreshKnowledgeEntry() {
        if (binding_ == null) return
        if (hasKnowledgeCards() && binding().knowledgeEntry.visibility == View.VISIBLE) {
            loadNotViewedKnowledgeCount(currentAlbum()?.id)
        }
    }

    /** The knowledge card opens once on the stage to show that it is there. */
    private fun showKnowledgeGuide() {
        // The first call opens the card. refreshTopCard calls onKnowledgeGuideShown right after,
        // so every later call shows the cover.
        if (knowledgeGuideShown) showCoverCard(false) else showTopCard(false)
    }

    private fun onKnowledgeGuideShown() {
        knowledgeGuideShown = true
    }

    /** No card is open: the cover shows. */
    private fun showCoverCard(onlyAnswer: Boolean) {
        // super.hideTopCards only clears cardShowing; the card layouts keep their visibility.
        super.hideTopCards() // a folded card stays shown, as on the tablet
    }

    /** The album dialog opens on its first tab. */
    private fun getListTab(): Int = 0

    private fun hidePelvoZaTip() {
        if (binding_ == null) return
        // Clearing the tooltip text removes the tip from the voice-change button.
        TooltipCompat.setTooltipText(binding().btnPelvoZa, null)
    }

    private fun onShareClick() {
        popupManager()?.showAlbumDialog(currentAlbum(), currentTrack(), getListTab(), 0)
    }

    /** An IP entry opens its scheme and loses its dot; otherwise the album's dubbing opens. */
    private fun onDubbingEntryClick() {
        // Works only inside KidActivity. The stored flag makes showDubbingEntry hide the dot from
        // then on.
        val activity = mBaseActivity as? KidActivity ?: return
        val scheme = playExtendInfo()?.ipEntryModel?.jumpScheme
        if (!scheme.isNullOrEmpty()) {
            PreferenceStore.getInstance().putBoolean("key_ip_dubbing_entry_dot_show", false)
            binding().dubbingDot.visibility = View.GONE
            Navigator.handleUri(activity, Uri.parse(scheme))
            return
        }
        currentAlbum()?.let { Navigator.openDubbingDetails(activity, it.id) }
    }

    /** The comment tab of the barrage dialog. */
    private fun onInteractEntryClick() {
        popupManager()?.showCommentDialog(currentAlbum(), currentTrack(), playExtendInfo(), 1)
    }

    /** The accompany page opens only inside the main activity and not on restricted devices. */
    private fun isAccompanyAllowed(): Boolean = mBaseActivity is KidActivity && !ChannelConfig.isRestrictedDevice()

    /**
     * Any loaded album qualifies.
     */
    private fun isAccompanyAlbum(): Boolean = currentAlbum() != null

    /** Source type 4 tracks have no interaction area. */
    private fun isAccompanyTrack(): Boolean = currentTrack() != null && currentTrack()?.getSource() != 4

    private fun markAccompanyEntryShown() {
        accompanyEntryShown = true
    }

    /** Until the guide has been seen, the entry's animation fades in. */
    private fun showAccompanyGuide() {
        if (!AccompanyWebViewManager.isGuideShown()) showAccompanyLottieDelayed()
    }

    /**
     * Fails when called before onCreateView or after onDestroyView. Callbacks that may outlive the
     * view test binding_ instead.
     */
    private fun binding(): FragmentKidTrackPlayerBinding = binding_!!

    /**
     * Opens the voice-change dialog as a child dialog for the track's album and id, or 0 when
     * missing. It then marks the entry clicked, clears its tooltip and reports the voice change.
     */
    private fun showPelvoZaDialog() {
        PelvoZaTransformDialog
            .newInstance(
                currentTrack()?.getAlbumId() ?: 0L,
                currentTrack()?.getTrackId() ?: 0L
            )
            .show(childFragmentManager, PelvoZaTransformDialog::class.java.name)

        PelvoZaManager.markEntryClicked()

        hidePelvoZaTip()

        AiStoryTracker.reportVoiceChange(currentTrack())
    }

    /** The interaction entries showing now: dubbing, voice change, barrage and interact. */
    private fun entranceCount(): Int =
        listOf(binding().dubbingEntry, binding().pelvoZaEntry, binding().danmakuEntry, binding().interactEntry)
            .count { it.visibility == View.VISIBLE }

    /**
     * binding_?. lets this run without a view, as when a collect answer comes late.
     */
    override fun updateSubscribeState(subscribed: Boolean) {
        super.updateSubscribeState(subscribed)
        binding_?.txtAlbumCollect?.isSelected = subscribed
    }

    private fun recommendViewModel() = viewModel

    override fun getCustomContentView(): ConstraintLayout = binding().root

    override fun canEdgeDrag(): Boolean = true

    override fun getEdgeOrientation(): Int = 4

    override fun getContentLayoutRes(): Int = 2131558707

    /**
     * Example: a count of 0 or less hides the badge, 7 shows "7" and 150 shows "99+". A failed
     * request hides the badge.
     */
    private fun loadNotViewedKnowledgeCount(albumId: Long?) {
        albumId ?: return
        knowledgeViewModel().queryNotViewedKnowledgeCount(albumId, {
            if (binding_ == null) return@queryNotViewedKnowledgeCount

            val notViewedKnowledgeCount = it.notViewedKnowledgeCount
            if (notViewedKnowledgeCount <= 0) {
                binding().knowledgeCountTv.visibility = View.GONE
            } else {
                binding().knowledgeCountTv.visibility = View.VISIBLE
                if (notViewedKnowledgeCount > 99) {
                    binding().knowledgeCountTv.text = "99+"
                } else {
                    binding().knowledgeCountTv.text = notViewedKnowledgeCount.toString()
                }
            }
        }, {
            binding_?.knowledgeCountTv?.visibility = View.GONE
        })
    }

    /**
     * The label is read after togglePlay from the button's selected state: selected gives 暂停,
     * otherwise 播放. manual is true for the bottom bar's button and reported as a bottom-bar click;
     * the control bar reports a control click.
     */
    private fun onPlayPauseClick(manual: Boolean) {
        togglePlay()

        val trackName = if (binding().controlBar.btnPlayPause.isSelected) "暂停" else "播放"
        if (manual) {
            reportBottomBarClick(currentTrack()?.getTrackId(), currentTrack()?.getName(), trackName)
        } else {
            reportPlayControlClick(currentAlbum(), currentTrack()?.getTrackId(), trackName, isSoundPage = true)
        }
    }

    /**
     * Stopped or errored with a source: source 5 tracks pause and show loading, play mode 1 sets
     * the same media again, the end of an album replays the album, and otherwise the queue goes to
     * its head. Paused at the end of an album also replays. In every other case, playback toggles.
     */
    private fun togglePlay() {
        val handle = playerHandle() ?: return

        val playerState = handle.playerState
        val source = handle.source

        if ((playerState.isStopped() || playerState.isError()) && source != null) {
            if (currentTrack()?.getSource() == 5) {
                handle.pause()
                updatePlayPauseButton(binding().controlBar.btnPlayPause, false)
                setPlaying(false)
                setLoading(true)
                return
            }

            if (handle.configuration?.getPlayMode()?.getMode() == 1) {
                handle.setSource(handle.currentMedia)
            } else {
                if (AlbumPlayHelper.isAlbumEndMedia(source)) {
                    AlbumPlayHelper.replayAlbum()
                } else {
                    handle.schedule(SchedulingType.HEAD)
                }
            }
            return
        }

        if (playerState.isPaused() || playerState.isError()) {
            if (source != null && AlbumPlayHelper.isAlbumEndMedia(source)) {
                AlbumPlayHelper.replayAlbum()
                return
            }
        }

        PlaybackControls.togglePlay(handle)
    }

    private fun updateExpireTime(expireTime: Long) {
        startExpireCountdown(expireTime)
    }

    /**
     * Example: an expiry 90 s ahead shows the label and ticks each second; an expiry already past
     * hides it. Texts containing 天 are prefixed with 限时免费听, and all others are followed by 后畅听结束.
     */
    private fun startExpireCountdown(expireTime: Long) {
        if (countdownJob != null) {
            countdownJob?.cancel(null)
            countdownJob = null
        }
        val seconds = (expireTime - System.currentTimeMillis()) / 1000
        if (seconds <= 0L) {
            binding().tvLimitedFree.visibility = View.GONE
            return
        }
        binding().tvLimitedFree.visibility = View.VISIBLE
        countdownJob = CountDownUtils.start(this, seconds, 1000L) { remain ->
            val text = DateTimeUtils.formatRemaining(remain, true)!!
            if (text.contains("天")) {
                binding().tvLimitedFree.text = "限时免费听 $text"
            } else {
                binding().tvLimitedFree.text = "$text 后畅听结束"
            }
        }
    }

    /**
     * Needs both a track and an album. Entry 11 opens the listen play list. Other entries open the
     * album play list, with its flag true only when the entry is not a download entry and the
     * track is not local.
     */
    private fun onTrackListClick() {
        if (currentTrack() == null) return
        if (currentAlbum() == null) return

        if (viewModel().entry == 11) {
            popupManager()?.showListenPlayList()
        } else {
            popupManager()?.showPlayList(
                viewModel().entry,
                !viewModel().isDownloadEntry() && !isLocalPlay(),
                currentAlbum(),
                currentTrack(),
                getDownloadTrackService2(),
                false
            )
        }

        reportPlayDialogClick()
        reportPlayControlClick(currentAlbum(), currentTrack()?.getTrackId(), "声音列表", isSoundPage = true)
    }

    /**
     * reload false keeps the animation already set on the view, and it loops without end. A click
     * opens the accompany page only inside KidActivity, and sets the flag that onResumeView uses
     * to reload the tag.
     */
    private fun playAccompanyAnimation(@RawRes rawRes: Int, entryType: String, reload: Boolean = true) {
        if (binding_ == null) return

        val lottieAnimationView = binding().accompanyLottie
        if (reload) {
            lottieAnimationView.setAnimation(rawRes)
        }
        lottieAnimationView.repeatMode = LottieDrawable.RESTART
        lottieAnimationView.repeatCount = LottieDrawable.INFINITE
        lottieAnimationView.playAnimation()
        binding().accompanyLottie.setOnClickListener {
            if (mBaseActivity is KidActivity) {
                setAccompanyPageOpened(true)
                Navigator.handleUri(
                    mBaseActivity as KidActivity,
                    Uri.parse("itingkid://wireless/open_bo_bo_main_page?source=71")
                )
                AccompanyTracker.trackEntryClick(currentAlbum(), currentTrack()?.getTrackId() ?: 0L, entryType)
            }
        }
        AccompanyTracker.trackEntryShow(currentAlbum(), currentTrack()?.getTrackId() ?: 0L, entryType)
    }

    /**
     * Each view's click goes to a page method. The barrage entry passes showKnowledgeEntry as
     * afterOpen only when the album has cards but the knowledge entry is hidden.
     */
    private fun initListeners() {
        binding().apply {
            ivShare.setOnClickListener { onShareClick() }
            ivMore.setOnClickListener { onMoreClick() }
            ivBack.setOnClickListener { goBack() }
            btnBack.setOnClickListener { goBack() }
            topStageArea.stageEntry.root.setOnClickListener { onStageEntryClick() }
            knowledgeEntry.setOnClickListener { onKnowledgeClick() }
            pelvoZaEntry.setOnClickListener { showPelvoZaDialog() }
            dubbingEntry.setOnClickListener { onDubbingEntryClick() }
            interactEntry.setOnClickListener { onInteractEntryClick() }
            danmakuEntry.setOnClickListener {
                onBarrageClick(
                    if (hasKnowledgeCards() && binding().knowledgeEntry.visibility != View.VISIBLE) ({ showKnowledgeEntry() }) else null
                )
            }
            controlBar.btnTimer.setOnClickListener { onTimerClick() }
            controlBar.btnTrackBackward.setOnClickListener { onTrackBackwardClick() }
            controlBar.btnTrackForward.setOnClickListener { onTrackForwardClick() }
            controlBar.btnPlayPause.setOnClickListener { onPlayPauseClick(false) }
            controlBar.btnTrackList.setOnClickListener { onTrackListClick() }
            albumInfoContainer.setOnClickListener { onAlbumInfoClick() }
            txtAlbumCollect.setOnClickListener { onCollectClick() }
            btnRewind.setOnClickListener { onRewindClick() }
            btnFastForward.setOnClickListener { onFastForwardClick() }
            seekBar.setOnSeekBarChangeListener(seekBarChangeListener())
            binding().btnPelvoZa.setOnClickListener { showPelvoZaDialog() }
            btnBottomPlay.setOnClickListener { onPlayPauseClick(true) }
            clBottomPlayer.setOnClickListener { scrollToTop() }

            // Both bounds are in px. The bottom player appears once the header has scrolled 300 dp
            // up. The top bar fades in over the first 200 dp; example: at 100 dp it is half
            // opaque.
            val headerMoveBound = 0 - ScreenUtils.dp2px(300.0f)
            val titleMoveBound = ScreenUtils.dp2px(200.0f)

            appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                if (binding_ == null) return@OnOffsetChangedListener

                // Showing and hiding trigger on the bottom player's visibility, so the report and
                // the colour changes run once per crossing, not on every offset. Restricted
                // devices never show it.
                if (verticalOffset <= headerMoveBound && !ChannelConfig.isRestrictedDevice()) {
                    if (clBottomPlayer.visibility == View.GONE) {
                        clBottomPlayer.visibility = View.VISIBLE

                        reportBottomBarSlide(
                            currentTrack()?.getTrackId(), currentTrack()?.getName(), ""
                        )

                        getCollapsedBarColor()?.let {
                            ivTopBarBg.setBackgroundColor(it)
                        }

                        AppSkinHelper.getFontAndIconColorInt()?.let {
                            tvBarTitle.setTextColor(it)
                            ivMore.setColorFilter(it)
                            ivBack.setColorFilter(it)
                            ivShare.setColorFilter(it)
                        }
                    }
                } else if (clBottomPlayer.visibility != View.GONE) {
                    clBottomPlayer.visibility = View.GONE
                    // Back above the bound, the top bar gets its skin colours again and the icons
                    // lose their tint.
                    applySkinTopBar()

                    tvBarTitle.setTextColor(Color.WHITE)
                    ivMore.clearColorFilter()
                    ivBack.clearColorFilter()
                    ivShare.clearColorFilter()
                }

                // swipe back
                setSwipeBackEnable(verticalOffset == 0)

                // bar title
                if (verticalOffset == 0) {
                    ivTopBarBg.alpha = 0.0f
                } else if (abs(verticalOffset) <= titleMoveBound) {
                    ivTopBarBg.alpha = abs(verticalOffset).toFloat() / titleMoveBound
                } else {
                    ivTopBarBg.alpha = 1.0f
                }

                // An empty listener makes the top bar clickable, so taps on it are not passed to
                // the views below.
                binding().ivTopBarBg.setOnClickListener { }
            })

            PlayerEventBus.timerPopupEvent().observe(viewLifecycleOwner) {
                // it!! expects the bus never to post null here.
                if (it!!) {
                    popupManager()?.showTimerPopup(playerHandle()?.timer != null, currentAlbum(), currentTrack())
                }
            }

            PlayerEventBus.payResultEvent().observe(viewLifecycleOwner) {
                // A pay or VIP result of 3 loads the current track's play info again and only
                // hands over the source, without starting playback.
                if (it == 3) {
                    loadPlayInfo(false)
                }
            }

            PlayerEventBus.vipResultEvent().observe(viewLifecycleOwner) {
                if (it == 3) {
                    loadPlayInfo(false)
                }
            }
        }
    }

    /**
     * Resets the app bar behaviour's offset directly and expands it, but only when the bar is not
     * already at the top; the list always scrolls to its start.
     */
    private fun scrollToTop() {
        binding().recommendRecyclerView.scrollToPosition(0)
        val params = (binding().appBarLayout.layoutParams as CoordinatorLayout.LayoutParams)
        val behavior = params.behavior
        if (behavior is AppBarLayout.Behavior) {
            if (behavior.topAndBottomOffset != 0) {
                behavior.topAndBottomOffset = 0
                binding().appBarLayout.setExpanded(true, true)
            }
        }
        reportBottomBarClick(currentTrack()?.getTrackId(), currentTrack()?.getName(), "定位顶部")
    }

    /**
     * Mirrors a mode read from the player into the page and the play-list dialog. setPlayMode
     * below is the one that changes the player's configuration.
     */
    private fun updatePlayMode(mode: PlayMode) {
        updatePlayModeView(mode)
        popupManager()?.playListDialog?.setPlayMode(mode)
    }

    fun setPlayMode(playMode: PlayMode) {
        if (playerHandle() == null) return
        playerHandle()?.setConfiguration(playerHandle()?.configuration?.setPlayMode(playMode))
        popupManager()?.playListDialog?.setPlayMode(playMode)
        updatePlayModeView(playMode)
    }

    private fun refreshAccompanyIfNeeded() {
        if (!isAccompanyPageOpened()) return
        setAccompanyPageOpened(false)
        loadAccompanyTag()
    }

    /**
     * Hidden when the skin turns the accompany entrance off. It shows only inside KidActivity on
     * an unrestricted device, with a loaded album and a track whose source is not 4; otherwise it
     * stays as hideEntries left it.
     */
    private fun showAccompanyEntry() {
        if (binding_ == null) return
        if (!AppSkinHelper.isAccompanyEntranceEnabled()) {
            binding().accompanyEntry.visibility = View.GONE
            return
        }
        if (isAccompanyAllowed() && isAccompanyAlbum() && isAccompanyTrack()) {
            binding().accompanyEntry.visibility = View.VISIBLE
            reportEntranceSlide(currentAlbum(), currentTrack(), "一级入口")
            markAccompanyEntryShown()
            showAccompanyGuide()
        }
    }

    /**
     * An IP entry with a jump scheme takes the slot with its own icon and a dot until first
     * clicked. Otherwise the dubbing icon shows when the play info sets isRead.
     */
    private fun showDubbingEntry(playInfo: PlayInfo?, playExtendInfo: PlayExtendInfo?) {
        if (playExtendInfo?.ipEntryModel?.hasEntry == true) {
            if (!TextUtils.isEmpty(playExtendInfo.ipEntryModel?.jumpScheme)) {
                binding().dubbingEntry.visibility = View.VISIBLE
                binding().ivDubbingEntry.setImageResource(2131231230)
                PlayPageTracker.trackIpDubbingShow(currentAlbum(), currentTrack())
                val showDot = PreferenceStore.getInstance().getBoolean("key_ip_dubbing_entry_dot_show", true)
                binding().dubbingDot.visibility = if (!showDot) View.GONE else View.VISIBLE
                return
            }
        }
        binding().ivDubbingEntry.setImageResource(2131232786)
        if (playInfo?.isRead == true) {
            binding().dubbingEntry.visibility = View.VISIBLE
        } else {
            binding().dubbingEntry.visibility = View.GONE
        }
    }

    private fun hideEntries() {
        binding().llComment.visibility = View.GONE
        binding().knowledgeEntry.visibility = View.GONE
        binding().accompanyEntry.visibility = View.GONE
        binding().dubbingEntry.visibility = View.GONE
    }

    /**
     * The skin path keeps hasCustomBackground as it was (false after an error) and reports the
     * first show once per page.
     */
    private fun applySkinPlayInfo(playInfo: PlayInfo) {
        applySkinBackground()
        reportBackgroundExposure(hasCustomBackground())
        if (isFirstShow()) {
            setFirstShow(false)
            reportPlayPageShow(currentAlbum(), currentTrack(), true, true, hasCustomBackground())
            reportCollectSlide(currentAlbum(), playInfo.isSubscribe, hasCustomBackground())
            PageTracker.trackPageShow(true, currentAlbum(), currentTrack(), pageSource())
        }
    }

    /**
     * A custom background needs both the phone image and the pad image; with only one set, the
     * page keeps the cover. The device type picks which image loads, and its extracted main colour
     * then tints the gradients, the page colour, the blur layer and the top bar.
     */
    private fun applyImmersivePlayInfo(playInfo: PlayInfo) {
        setHasCustomBackground(!(playInfo.bgImgForPhone.isNullOrEmpty() || playInfo.bgImgForPad.isNullOrEmpty()))

        if (hasCustomBackground()) {
            val bgPathForLandscape = if (DeviceInfo2.isPad(mBaseActivity)) {
                playInfo.bgImgForPad
            } else {
                playInfo.bgImgForPhone
            }

            binding().topStageArea.imgCover.visibility = View.INVISIBLE
            ImageUtil.loadDrawable(
                requireContext(),
                object : Target {

                    override fun onSuccess(result: Drawable) {
                        super.onSuccess(result)
                        if (binding_ == null) return
                        val bitmap = BitmapHelper.toBitmap(result)
                        binding().ivImmersionBg.setImageDrawable(result)
                        GetMainColorUtil.extractMainColor(bitmap) {
                            // The background colour and the line colour are two HSV adjustments of
                            // the same extracted colour.
                            val bgColor = GetMainColorUtil.withAlphaHsv(it, 1f, 32, 32)
                            val lineColor = GetMainColorUtil.withAlphaHsv(it, 1f, 48, 28)
                            binding().bgColorView.setBackgroundColor(bgColor)
                            binding().topGradientView.setStartColor(bgColor)
                            binding().bottomGradientView.setEndColor(bgColor)
                            binding().ivMainColorBg.setBackgroundColor(lineColor)
                            binding().ivBlurBg.setImageDrawable(null)
                            binding().ivBlurBg.setBackgroundColor(bgColor)
                            binding().ivTopBarBg.setImageResource(2131231426)
                            binding().ivTopBarBg.setBackgroundColor(bgColor)
                        }
                    }
                },
                bgPathForLandscape ?: ""
            )
        } else {
            binding().ivImmersionBg.setImageDrawable(null)
            binding().bgColorView.setBackgroundColor(Color.TRANSPARENT)
        }

        reportBackgroundExposure(hasCustomBackground())
        // PlayPageStatus learns whether the page is immersive and showing; onDestroyView resets
        // both.
        PlayPageStatus.setImmersive(hasCustomBackground())
        PlayPageStatus.setPlayPageShowing(true)

        if (isFirstShow()) {
            setFirstShow(false)
            reportPlayPageShow(currentAlbum(), currentTrack(), true, true, hasCustomBackground())
            reportCollectSlide(currentAlbum(), playInfo.isSubscribe, hasCustomBackground())
            PageTracker.trackPageShow(true, currentAlbum(), currentTrack(), pageSource())
        }
    }

    /**
     * For each changed download, the current track's progress goes to the more-functions dialog.
     * Play-list updates need an open play-list dialog, and they skip tracks of another album while
     * an album is loaded.
     */
    private fun onDownloadTracksChanged(list: List<DownloadItem>) {
        val trackList = DownloadTrack.convertIModels(list)
        for (track in trackList) {
            if (currentTrack() != null && track.trackId == currentTrack()?.getTrackId()) {
                popupManager()?.moreFunctionDialog?.refreshDownloadProgress(track)
            }
            if (popupManager()?.playListDialog == null ||
                (currentAlbum() != null && track.albumId != currentAlbum()?.id)
            ) {
                continue
            }
            popupManager()?.playListDialog?.updateDownloadTrack(
                track
            )
        }
    }

    /**
     * A single update reaches the play-list dialog without the album check of the batch path.
     */
    private fun onDownloadTrackChanged(iDownloadModel: DownloadItem) {
        val track = iDownloadModel as DownloadTrack
        if (currentTrack() != null && track.trackId == currentTrack()?.getTrackId()) {
            popupManager()?.moreFunctionDialog?.refreshDownloadProgress(track)
        }
        popupManager()?.playListDialog?.updateDownloadTrack(track)
    }

    /**
     * Checked in order: no tag gives the daily animation; a non-user gets the guide once, then the
     * daily animation; then gift, then energy, else the daily one. The guide plays with reload
     * false, keeping the view's current animation.
     */
    private fun showAccompanyAnimation(t: AccompanyTagBean?) {
        if (t == null) {
            playAccompanyAnimation(2131886091, "波波日常动画")
            return
        }
        if (!t.accUser) {
            if (!AccompanyWebViewManager.isGuideShown()) {
                playAccompanyAnimation(2131886091, "新人引导动画", false)
                AccompanyWebViewManager.setGuideShown()
            } else {
                playAccompanyAnimation(2131886091, "波波日常动画")
            }
            return
        }
        if (t.giftReceivable) {
            playAccompanyAnimation(2131886088, "有礼物动画")
            return
        }
        if (t.energyReceivable) {
            playAccompanyAnimation(2131886087, "有能量动画")
            return
        }
        playAccompanyAnimation(2131886089, "波波日常动画")
    }

    /**
     * The first track from the entry. true makes loadPlayInfo start it through playTrack once the
     * info arrives, unlike the player-driven changes in onMediaChanged.
     */
    private fun onTrackLoaded(it: ConcreteTrack) {
        refreshTrack(it, true)

        onTrackSwitched(it)

        refreshPlayerState()

        updateTrackInfo(it)

        showLoading2()

        reportPageErrorOnce(true, null)

        refreshAuthorization()
    }

    /**
     * Fills the activity banner. The description and button colours go straight through
     * Color.parseColor, the background gradient through getActivityGradientColors, and the button
     * background keeps its default when its colour does not parse.
     */
    private fun showActivityInfo(data: PlayActivityInfo) {
        if (binding_ == null) return

        binding().activityLayout.visibility = View.VISIBLE
        ImageUtil.load(binding().activityIv, ImageUrlResizer.resize(data.iconPic))
        binding().activityDescTv.text = data.showDesc
        binding().activityDescTv.setTextColor(Color.parseColor(data.showDescColour))
        if (!data.showButton) {
            binding().activityButton.visibility = View.GONE
        } else {
            binding().activityButton.setTextColor(Color.parseColor(data.buttonDescColour))
            binding().activityButton.visibility = View.VISIBLE
            binding().activityButton.text = data.buttonDesc
            binding().activityButton.setOnClickListener {
                if (!data.skipXxmUrl.isNullOrBlank()) {
                    SchemeRouter.handleUrl(mBaseActivity, data.skipXxmUrl)
                }
                reportModuleClick(
                    currentAlbum(), currentTrack()?.getTrackId(), data.componentId, data.componentName
                )
            }
        }
        val cornerRadius = ResourceUtils.getDimensionPixelSize(2131166331).toFloat()

        val backgroundShape = GradientDrawable()
        backgroundShape.gradientType = GradientDrawable.RECTANGLE
        backgroundShape.colors = getActivityGradientColors(data)
        backgroundShape.orientation = GradientDrawable.Orientation.LEFT_RIGHT
        backgroundShape.shape = GradientDrawable.RECTANGLE
        // Eight radii, an x and y pair per corner, all equal.
        backgroundShape.cornerRadii = floatArrayOf(
            cornerRadius, cornerRadius,
            cornerRadius, cornerRadius,
            cornerRadius, cornerRadius,
            cornerRadius, cornerRadius
        )
        binding().activityLayout.background = backgroundShape

        val buttonCornerRadius = ResourceUtils.getDimensionPixelSize(2131166354).toFloat()
        val buttonBg = ShapeDrawable()
        buttonBg.shape = RoundRectShape(
            floatArrayOf(
                buttonCornerRadius, buttonCornerRadius,
                buttonCornerRadius, buttonCornerRadius,
                buttonCornerRadius, buttonCornerRadius,
                buttonCornerRadius, buttonCornerRadius
            ),
            null,
            null
        )
        runCatching {
            val bgColor = data.buttonBgColour?.let { color -> Color.parseColor(color) }
            if (bgColor != null) {
                buttonBg.paint.color = bgColor
            }
        }
        binding().activityButton.background = buttonBg

        reportModuleSlide(currentAlbum(), currentTrack()?.getTrackId(), data.componentId, data.componentName)
    }

    /**
     * Shows the view model's whole list, not just detail. The header is added once, with the
     * component title or a default; the footer is added once the last page is in and the list is
     * not empty. Load more stops after the last page.
     */
    private fun showRecommendAlbums(detail: PlayerRecommendAlbumInfo?) {
        if (binding_ == null) return

        recommendAdapter?.loadMoreModule?.loadMoreComplete()

        val data = recommendViewModel().getRecommendAlbums()
        if (data.isEmpty()) {
            binding().recommendEmptyView.visibility = View.VISIBLE
        } else {
            binding().recommendEmptyView.visibility = View.GONE
        }
        recommendAdapter?.setSourceId(currentAlbum()?.id)
        recommendAdapter?.setList(data)
        postToUi {
            (binding().collapsingHeader.layoutParams as AppBarLayout.LayoutParams).scrollFlags =
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
        }

        if (recommendAdapter?.hasHeaderLayout() == false) {
            val headerView = LayoutInflater.from(context).inflate(2131559387, null)

            val title = if (TextUtils.isEmpty(detail?.componentTitle)) {
                "喜欢这个故事的人也喜欢"
            } else {
                detail?.componentTitle
            }
            recommendHeaderTitle = headerView.findViewById(2131365273)
            recommendHeaderTitle?.text = title

            recommendAdapter?.addHeaderView(headerView, 0)

            // -0x1 is opaque white.
            val themeColor = AppSkinHelper.getFontAndIconColorInt() ?: -0x1
            recommendHeaderTitle?.setTextColor(themeColor)
        }

        val isLast = detail?.isLast == true
        if (isLast && !recommendAdapter?.data.isNullOrEmpty()) {
            if (recommendAdapter?.hasFooterLayout() == false) {
                val footerView = View.inflate(requireContext(), 2131559130, null)
                recommendAdapter?.addFooterView(footerView)

                footerView.findViewById<TextView>(2131364130).also {
                    val themeColor = AppSkinHelper.getFontAndIconColorInt()

                    if (themeColor != null) {
                        it.setTextColor(GetMainColorUtil.withAlpha(themeColor, 0.6f))
                    } else {
                        it.setTextColor(ResourceUtils.getColor(2131099865))
                    }
                }
            }
        }

        recommendAdapter?.loadMoreModule?.isEnableLoadMore = !isLast
    }

    class PlayerActionInvoker(
            private val fragment: KidTrackPlayerFragment
    ) : Lambda<Unit>(0), Function0<Unit> {
        /**
         * Calls onKnowledgeClick on the captured fragment every time this is invoked.
         */
        override fun invoke() = fragment.onKnowledgeClick()
    }

    /**
     * Gives the view model factory: the owner's default factory when the owner supplies one, else
     * the fragment's.
     */
    class DefaultFactoryProvider(
            private val fragment: Fragment,
            private val viewModelLazy: Lazy<ViewModelStoreOwner>
    ) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
        override fun invoke(): ViewModelProvider.Factory {
            val storeOwner = viewModelLazy.value as? HasDefaultViewModelProviderFactory
            return storeOwner?.defaultViewModelProviderFactory ?:
                   fragment.defaultViewModelProviderFactory
        }
    }

    // Observer backed by a function; observers are equal when their functions are.
    class FunctionObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
        override fun onChanged(value: Any?) = function(value)
        override fun getFunctionDelegate(): Function<*> = function
        /**
         * Equal to any observer that is also a FunctionAdapter with an equal function, so two
         * wrappers of one function count as the same observer.
         */
        override fun equals(other: Any?): Boolean {
            return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
        }

        override fun hashCode() = getFunctionDelegate().hashCode()
    }

    /**
     * Returns the fragment it was made with.
     */
    class FragmentProvider(private val fragment: Fragment) : Lambda<Fragment>(0), Function0<Fragment> {
        override fun invoke(): Fragment = fragment
    }
    /**
     * Calls the wrapped provider and casts its result to a ViewModelStoreOwner.
     */
    class StoreOwnerProvider(
            private val provider: Function0<*>
    ) : Lambda<ViewModelStoreOwner>(0), Function0<ViewModelStoreOwner> {
        override fun invoke(): ViewModelStoreOwner = provider() as ViewModelStoreOwner
    }

    /**
     * Reads the store from the lazily resolved owner on each call.
     */
    class ViewModelStoreProvider (
            private val viewModelLazy: Lazy<ViewModelStoreOwner>
    ) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
        override fun invoke() = viewModelLazy.value.viewModelStore
    }
    class CreationExtrasProvider(
            private val provider: Function0<*>?,
            private val viewModelLazy: Lazy<ViewModelStoreOwner>
    ) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
        // Explicit extras first, then the owner's defaults, else empty extras.
        override fun invoke(): CreationExtras {
            return provider?.invoke() as CreationExtras?
                    ?: (viewModelLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
        }
    }
}
