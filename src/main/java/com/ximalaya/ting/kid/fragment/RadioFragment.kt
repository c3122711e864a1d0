/*
 * Implements a radio playback screen that waits for a player handle, starts or resumes the
 * requested radio track, and mirrors the player's state in its views. onViewCreated wires the
 * buttons and seek bar, then asks the player helper for a handle. onPlayerHandleCreated registers
 * the timer, state and progress listeners, binds the current media, refreshes the UI and calls
 * onLoadFinished to pick the source. From then on, player callbacks drive updatePlayerUi,
 * bindMedia and the timer label. The play-list and timer popups are built on first use and reused,
 * and the view binding is only valid between onCreateView and onDestroyView.
 */
package com.ximalaya.ting.kid.fragment

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.adapter.RadioPlayListAdapter
import com.ximalaya.ting.kid.adapter.RadioTimerAdapter
import com.ximalaya.ting.kid.domain.exception.RadioMediaDataError
import com.ximalaya.ting.kid.domain.model.scene.RadioMedia
import com.ximalaya.ting.kid.fragmentui.swipfragment.SwipeBackLayout
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.playerservice.model.PlayerError
import com.ximalaya.ting.kid.playerservice.model.PlayerState
import com.ximalaya.ting.kid.playerservice.model.SchedulingType
import com.ximalaya.ting.kid.playerservice.model.Snapshot
import com.ximalaya.ting.kid.playerservice.model.Timer
import com.ximalaya.ting.kid.playing.PlayingRequest
import com.ximalaya.ting.kid.widget.RadioProgressView
import com.ximalaya.ting.kid.widget.play.RotateCircleImgView
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerRadioMedia
import app.playlist.RadioPlayListPopup
import app.playlist.RadioTimerPopup
import app.binding.PlayProgressBinding
import app.preload2.PlaybackControls
import listener.ProgressListener
import listener.PlayerStateListener
import listener.TimerListener
import app.trace2.RadioTrace
import app.util3.DateTimeUtils
import app.util4.LogUtil

class RadioFragment : UpstairsFragment() {

    /**
     * Null until the player helper reports a handle; click handlers guard with ?. or an early
     * return, while updatePlayerUi and the popup item listeners use !!.
     */
    private var playerHandle: PlayerHandle? = null
    /**
     * Read once in onCreate; onLoadFinished dereferences it with !!, so the fragment's arguments
     * must carry it.
     */
    private var playingRequest: PlayingRequest? = null

    /**
     * Set only by bindMedia, and only for radio media with non-null radioMedia; progress updates
     * are ignored until then, and page show and exit traces receive it.
     */
    private var currentRadioMedia: PlayerRadioMedia? = null

    /**
     * Holds the view binding between onCreateView and onDestroyView; reading binding outside that
     * window throws a NullPointerException.
     */
    private var _binding: PlayProgressBinding? = null
    private val binding get() = _binding!!


    private lateinit var radioProgressView: RadioProgressView
    private lateinit var rotateImageView: RotateCircleImgView


    private var playListPopup: RadioPlayListPopup? = null

    private var timerPopup: RadioTimerPopup? = null

    /**
     * Starts true and is cleared on the first radio media change, never set back, so media data
     * errors surface only before any radio media has been reported.
     */
    private var showMediaError = true


    /**
     * Kept as fixed instances so updateLoadingVisibility can cancel a pending post by identity
     * before posting again.
     */
    private val showLoadingRunnable2 = Runnable { showLoading() }
    private val hideLoadingRunnable = Runnable { hideLoading() }

    private fun showLoading() {
        binding.loadingView.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.loadingView.visibility = View.INVISIBLE
    }

    private val playerStateListener = object : PlayerStateListener() {
        override fun onPlayerStateChanged(playerState: PlayerState) {
            updatePlayerUi()
        }

        override fun onMediaChanged(mediaSource: Media<*>) {
            if (mediaSource is PlayerRadioMedia) {
                showMediaError = false
                bindMedia(mediaSource)
                // After a radio media change, shows a toast for the handle's current timer;
                // showTimerToast ignores null and non-type-1 timers.
                showTimerToast(playerHandle!!.timer)
            }
        }

        override fun onError(media: Media<*>?, error: PlayerError?) {
            // Only RadioMediaDataError is handled, and only while showMediaError is still true.
            // Reaching handleError means error matched, so error is non-null there.
            if (error?.error !is RadioMediaDataError || !showMediaError) {
                return
            }
            showError(error!!.error)
        }
    }

    private val onPlayerHandleCreatedListener = PlayerHelper.OnPlayerHandleCreatedListener {
        onPlayerHandleCreated(it)
    }

    private val timerListener = object : TimerListener() {
        // A null timer clears and deselects the label; a non-null one only selects it, and the
        // countdown callback fills in the text.
        override fun onTimerChanged(timer: Timer?) {
            timerPopup?.selectTimer(timer)
            if (timer == null) {
                binding.tvTimer.text = ""
                binding.tvTimer.isSelected = false
            } else {
                binding.tvTimer.isSelected = true
            }
        }

        override fun onCountdownChanged(remainingTime: Long) {
            // The countdown arrives in milliseconds and integer division truncates it to seconds,
            // e.g. 90500 becomes 90; when it reaches 0 the label is cleared and deselected.
            binding.tvTimer.text = DateTimeUtils.formatHms(remainingTime / 1000)
            if (remainingTime == 0L) {
                binding.tvTimer.text = ""
                binding.tvTimer.isSelected = false
            }
        }
    }

    private val progressListener: ProgressListener = object : ProgressListener {
        override fun onProgress(progress: Int, duration: Int) {
            if (currentRadioMedia != null) {
                radioProgressView.setPosition(progress)
                radioProgressView.setDuration(duration)
            }
        }
    }


    /**
     * Listeners are registered before bindMedia, updatePlayerUi and onLoadFinished so that no
     * state change caused by picking the source is missed; a null handle leaves the screen without
     * a player.
     */
    private fun onPlayerHandleCreated(playerHandle: PlayerHandle?) {
        this.playerHandle = playerHandle
        if (playerHandle != null) {
            playerHandle.addTimerListener(timerListener)
            playerHandle.addPlayerStateListener(playerStateListener)
            playerHandle.addProgressListener(progressListener)
            bindMedia(playerHandle.currentMedia)
            updatePlayerUi()
            onLoadFinished()
        }
    }


    private fun onRewindClick(view: View?) {
        playerHandle?.schedule(SchedulingType.BACKWARD)
        RadioTrace.trackRewindClick()
    }

    private fun onPlayToggleClick(view: View?) {
        playerHandle?.let { PlaybackControls.togglePlay(it) }

    }

    private fun onForwardClick(view: View?) {
        playerHandle?.schedule(SchedulingType.FORWARD)
        RadioTrace.trackForwardClick()
    }

    private fun onPlayListClick(view: View?) {
        showPlayList()
        RadioTrace.trackPlayListClick()
    }

    private fun onTimerClick(view: View?) {
        showTimerPopup()
        RadioTrace.trackTimerClick()
    }

    /**
     * Only the target position is forwarded; the origin and session values from the seek bar are
     * ignored.
     */
    private fun onSeekTo(fromPosition: Int, toPosition: Int, toSession: Int) {
        playerHandle?.seekTo(toPosition)
    }

    /**
     * Requires a non-null playerHandle and does nothing unless the snapshot's media is radio
     * media. The play button follows PlaybackControls.isPlaying, while both rotating views follow
     * the snapshot's player state.
     */
    private fun updatePlayerUi() {
        val snapshot = playerHandle!!.snapshot
        if (snapshot != null) {
            val mediaSource = snapshot.media
            if (mediaSource is PlayerRadioMedia) {
                val isPlaying = PlaybackControls.isPlaying(playerHandle)
                this.binding.btnPlay.isSelected = isPlaying
                val playerState = snapshot.playerState
                if (playerState.isPlaying()) {
                    rotateImageView.startRotate()
                } else {
                    rotateImageView.stopRotate()
                }
                updateLoadingVisibility(PlaybackControls.isLoading(this.playerHandle))
                binding.tvTimer.isSelected = snapshot.timer != null
                updateProgress(snapshot)
                if (playerState.isPlaying()) {
                    this.binding.animationView.startRotate()
                } else {
                    this.binding.animationView.stopRotate()
                }
            }
        }
    }


    /**
     * Non-radio media, and radio media whose radioMedia is null, leave the title and
     * currentRadioMedia untouched; a bound media resets the progress position to 0.
     */
    private fun bindMedia(mediaSource: Media<*>?) {
        if (mediaSource !is PlayerRadioMedia) {
            return
        }
        mediaSource.radioMedia?.let {
            currentRadioMedia = mediaSource
            setTitle(mediaSource.radioMedia!!.radioName)
            this.binding.tvTitle.text = mediaSource.radioMedia!!.title
            radioProgressView.setPosition(0)
        }
    }

    // The loading view is shown only after a short delay; hiding it is immediate.
    private fun updateLoadingVisibility(isLoading: Boolean) {
        // Both pending posts are cancelled first, so the last call wins: for example, loading true
        // then false within 300 ms drops the delayed show and hides at once.
        removeUiCallback(hideLoadingRunnable)
        removeUiCallback(showLoadingRunnable2)
        uiHandler?.postDelayed(
            if (isLoading) showLoadingRunnable2 else hideLoadingRunnable,
            if (isLoading) 300 else 0.toLong()
        )
    }

    /**
     * The popup and its click listener are created once and reused on later clicks; nothing
     * happens before a player handle exists.
     */
    private fun showPlayList() {
        if (playerHandle == null) return
        if (playListPopup == null) {
            playListPopup = RadioPlayListPopup(mBaseActivity)
            playListPopup!!.setOnItemClickListener(object : RadioPlayListAdapter.OnItemClickListener {
                override fun onItemClick(radioMedia: RadioMedia) {
                    val currentPlayingRadioId = playerHandle!!.currentMedia
                    if (currentPlayingRadioId is PlayerRadioMedia) {
                        // Tapping the item already loaded (same radioId and trackId) is ignored,
                        // so the current track is not restarted.
                        if ((currentPlayingRadioId.mediaId.radioId == radioMedia.radioId)
                            && (currentPlayingRadioId.mediaId.trackId == radioMedia.trackId)
                        ) {
                            return
                        }
                    }

                    // Any other item becomes the new source without a start position.
                    playerHandle!!.setSource(
                        PlayerRadioMedia(
                            PlayerRadioMedia.Id(
                            radioMedia.radioId,
                            radioMedia.trackId)
                        )
                    )
                }
            })
        }
        playListPopup!!.showInPlace()
    }

    /**
     * The popup's selection is preset from the handle's timer only when the popup is created;
     * later changes reach it through timerListener.onTimerChanged.
     */
    private fun showTimerPopup() {
        if (playerHandle == null) return
        if (timerPopup == null) {
            timerPopup = RadioTimerPopup(mBaseActivity)
            timerPopup!!.setOnItemClickListener(object : RadioTimerAdapter.OnItemClickListener {
                override fun onItemClick(timer: Timer?) {
                    try {
                        // A null item from the adapter means the user chose no timer, so the
                        // current one is cleared and no toast is shown.
                        if (timer == null) {
                            playerHandle!!.clearTimer()
                        } else {
                            playerHandle!!.setTimer(timer)
                            showTimerToast(timer)
                        }

                        timerPopup!!.dismiss()
                    } catch (e: Exception) {
                        LogUtil.error(logTag, e)
                    }
                }
            })
            try {
                timerPopup!!.selectTimer(playerHandle!!.timer)
            } catch (e: Exception) {
                LogUtil.error(logTag, e)
            }
        }
        if (null != timerPopup) {
            timerPopup!!.showInPlace()
        }
    }

    private fun showTimerToast(timer: Timer?) {
        // Only type 1 timers produce a toast; a value of 1 uses timer_tip1, and any other value is
        // formatted into timer_tip2, e.g. 3 gives timer_tip2 with 3.
        if (timer != null && timer.getType() == 1) {
            val tips: String
            tips = if (timer.getValue() == 1) {
                getString(R.string.timer_tip1)
            } else {
                getString(R.string.timer_tip2, timer.getValue())
            }
            showToast(tips)
        }
    }

    /**
     * Copies buffering percent, duration and offset from the snapshot in one pass, so the bar
     * matches the player's state at that moment.
     */
    private fun updateProgress(snapshot: Snapshot) {
        radioProgressView.setBufferingPercent(snapshot.bufferingPercent)
        radioProgressView.setDuration(snapshot.duration)
        radioProgressView.setPosition(snapshot.offset)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        playingRequest = requireArguments().getParcelable("key.playing_request")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // getCustomContentView returns binding.root, so the binding is inflated before the base
        // class builds its view.
        _binding = PlayProgressBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getLeftIconRes(): Int {
        return R.drawable.ic_group_jiantou_back_dark
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.fragment_radio
    }

    override fun getTitleRes(): Int {
        return R.string.listen_wudjdj
    }

    override fun isDividerEnabled(): Boolean {
        return false
    }

    override fun onDestroyView() {
        // The handle is released before the base teardown, and the binding is cleared afterwards;
        // the exit trace receives the last bound media, which may be null.
        playerHandle?.release()
        super.onDestroyView()
        _binding = null
        RadioTrace.trackPageExit(currentRadioMedia)
    }

    override fun onResume() {
        super.onResume()
        RadioTrace.trackPageShow(currentRadioMedia)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setEdgeLevel(SwipeBackLayout.EdgeLevel.MAX)
        setContainerBackgroundColor(Color.parseColor("#FFFAF0"))
        radioProgressView = view.findViewById(R.id.progress_view)
        radioProgressView.setOnSeekListener { fromPosition, toPosition, toSession ->
            onSeekTo(
                fromPosition,
                toPosition,
                toSession
            )
        }
        rotateImageView = view.findViewById(R.id.rciv)
        val bitmap = BitmapFactory.decodeResource(requireContext().resources, R.drawable.ic_audio_default1)
        rotateImageView.setCoverImage(bitmap)
        this.binding.tvTimer.setOnClickListener { v -> this@RadioFragment.onTimerClick(v) }
        this.binding.btnPlayList.setOnClickListener { v -> this@RadioFragment.onPlayListClick(v) }
        this.binding.btnNext.setOnClickListener { v -> this@RadioFragment.onForwardClick(v) }
        this.binding.btnPrevious.setOnClickListener { v -> this@RadioFragment.onRewindClick(v) }
        this.binding.btnPlay.setOnClickListener { v ->
            this@RadioFragment.onPlayToggleClick(
                v
            )
        }
        // Registered last, because onPlayerHandleCreated touches radioProgressView,
        // rotateImageView and the binding, which must already be set up.
        this.getTingApplication().getPlayerHelper()
            .whenPlayerReady(onPlayerHandleCreatedListener)
    }

    /**
     * Chooses how to start playback: if the handle already holds the requested track, it retries
     * on error or resumes otherwise; if not, it sets the requested track as the source.
     */
    override fun onLoadFinished() {
        if (this.playerHandle != null) {
            val currentRadioId = playerHandle!!.currentMedia
            // The request's groupId maps to radioId and its id to trackId; for example, a request
            // for group 5, id 9 matches only media whose Id is (5, 9).
            if (currentRadioId is PlayerRadioMedia && currentRadioId.mediaId.radioId == playingRequest!!.resId.groupId && currentRadioId.mediaId.trackId == playingRequest!!.resId.id
            ) {
                if (playerHandle!!.playerState.isError()) {
                    playerHandle!!.retry()
                    showLoading2()
                } else {
                    playerHandle!!.resume()
                    showLoading2()
                }
            } else {
                // A different or non-radio current media is replaced by the requested track,
                // starting at the request's startPosition.
                playerHandle!!.setSource(
                    PlayerRadioMedia(
                        PlayerRadioMedia.Id(playingRequest!!.resId.groupId, playingRequest!!.resId.id)),
                    playingRequest!!.startPosition
                )
                showLoading2()
            }
        } else {
            showLoading2()
        }
    }

    override fun isLoadingEnabled(): Boolean {
        return false
    }

    override fun getCustomContentView(): View {
        return this.binding.root
    }

    override fun canEdgeDrag(): Boolean {
        return true
    }

    override fun getEdgeOrientation(): Int {
        return 4
    }

    override fun getEnterAnimation(): Int {
        return R.anim.in_from_right_with_alpha
    }

    override fun getExitAnimation(): Int {
        return R.anim.out_to_right_with_alpha
    }

}
