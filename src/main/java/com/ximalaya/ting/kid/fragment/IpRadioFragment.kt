/*
 * Full-screen player page for a radio request passed in the fragment arguments. Once the shared
 * player helper hands over a handle, the fragment attaches progress, state and timer listeners,
 * then either binds the radio media the player already holds or starts the requested one, and
 * redraws the controls from the handle's snapshot. The play/pause, skip, timer and playlist
 * buttons act through that handle, and the timer and playlist popups are built on first tap. Two
 * runnables posted on the UI handler move the progress bar between listener callbacks, and the
 * handle is released when the view is destroyed.
 */
package com.ximalaya.ting.kid.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.fragmentui.swipfragment.SwipeBackLayout
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.playerservice.model.PlayerError
import com.ximalaya.ting.kid.playerservice.model.PlayerState
import com.ximalaya.ting.kid.playerservice.model.SchedulingType
import com.ximalaya.ting.kid.playerservice.model.Timer
import com.ximalaya.ting.kid.playing.PlayingRequest
import com.ximalaya.ting.kid.widget.RadioProgressView
import com.ximalaya.ting.kid.widget.play.RotateCircleImgView
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerIpRadioMedia
import app.audio.kids.client.fragment.RotateImageTarget
import listener.PlayerStateListener
import listener.ProgressListener
import listener.TimerListener
import app.preload2.PlaybackControls
import app.playlist.IpRadioPlayListPopup
import app.playlist.IpRadioTimerPopup
import app.util3.DateTimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.ximalaya.ting.kid.adapter.IpRadioPlayListAdapter
import com.ximalaya.ting.kid.adapter.IpRadioTimerAdapter
import com.ximalaya.ting.kid.domain.model.scene.IpRadioMedia

class IpRadioFragment : UpstairsFragment() {

    private var scheduleEnabled = true
    /**
     * Read from the arguments in onCreate; togglePlayback dereferences it with !!, so the page
     * must be opened with a request whose resId.groupId is the radio id and resId.id the track id.
     */
    private var playingRequest: PlayingRequest? = null

    private lateinit var radioProgressView: RadioProgressView

    /**
     * Null until onPlayerHandleCreated runs; the seek, forward and backward handlers dereference
     * it with !!, so they assume the handle has already arrived.
     */
    private var playerHandle: PlayerHandle? = null
    /**
     * Set only by bindMedia, and only for media that carries radio metadata; progressListener
     * ignores ticks until then.
     */
    private var ipRadioMedia: PlayerIpRadioMedia? = null
    private lateinit var rotateImageView: RotateCircleImgView
    private var uiHelper: IpRadioPlayListPopup? = null

    private var timerView: IpRadioTimerPopup? = null

    override fun onTitleSet(view: TextView?) {
        view?.ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * Example: request groupId 7, id 3. If the player holds a track with radioId 7, an errored
     * player retries and any other state resumes. Otherwise a new source Id(7, 3) is set at the
     * request's startPosition. With no handle, only the loading indicator is shown.
     */
    fun togglePlayback() {
        val handle = playerHandle
        if (handle != null) {
            val media = handle.currentMedia
            // Resume or retry whichever track of the requested radio the player holds (the one this
            // page shows). Any other media falls through and the requested source replaces it.
            if (media is PlayerIpRadioMedia && media.mediaId.radioId == playingRequest!!.resId.groupId) {
                if (handle.playerState.isError) {
                    handle.retry()
                    showLoading2()
                } else {
                    handle.resume()
                    showLoading2()
                }
                return
            }
            val mediaId = PlayerIpRadioMedia.Id(playingRequest!!.resId.groupId, playingRequest!!.resId.id)
            // The null radio metadata means bindMedia skips this media, so the title and cover
            // stay as they were until media with metadata is bound.
            val ipRadio = PlayerIpRadioMedia(mediaId, null)
            handle.setSource(ipRadio, playingRequest!!.startPosition)
        }
        showLoading2()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        playingRequest = requireArguments().getParcelable("key.playing_request")
    }

    override fun onDestroyView() {
        // A handle replaced later in onPlayerHandleCreated is released there as well, so a handle
        // this page took over is released before it is dropped.
        playerHandle?.release()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setEdgeLevel(SwipeBackLayout.EdgeLevel.MAX)
        val color = Color.parseColor("#fffaf0")
        setContainerBackgroundColor(color)
        radioProgressView = view.findViewById(R.id.radioProgressView)
        radioProgressView.setOnSeekListener { _, value, _ ->
            playerHandle!!.seekTo(value)
        }
        rotateImageView = view.findViewById(R.id.rotateImageView)
        requireView().findViewById<View>(R.id.btnTimer).setOnClickListener {
            val handle = playerHandle
            if (handle != null) {
                // The dialog is created on first tap and reused after that, acting on the current
                // handle.
                if (timerView == null) {
                    // Built once; selectTimer here only seeds the initial choice, and later timer
                    // changes reach the popup through timerListener.onTimerChanged.
                    timerView = IpRadioTimerPopup(mBaseActivity)
                    timerView!!.setOnItemClickListener(object : IpRadioTimerAdapter.OnItemClickListener {
                        override fun onItemClick(timer: Timer?) {
                            // A null entry cancels the timer; showTimerToast ignores null, so
                            // cancelling shows no toast.
                            if (timer == null) playerHandle?.clearTimer() else playerHandle?.setTimer(timer)
                            showTimerToast(timer)
                        }
                    })
                    timerView!!.selectTimer(handle.timer)
                }
                timerView!!.showInPlace()
            }
        }
        requireView().findViewById<View>(R.id.btnPlaylist).setOnClickListener {
            val handle = playerHandle
            if (handle != null) {
                if (uiHelper == null) {
                    uiHelper = IpRadioPlayListPopup(mBaseActivity)
                    uiHelper!!.setOnItemClickListener(object : IpRadioPlayListAdapter.OnItemClickListener {
                        override fun onItemClick(media: IpRadioMedia) {
                            // Passing the list item as radio metadata lets onScheduled and
                            // bindMedia fill the title and cover for the chosen track.
                            playerHandle?.setSource(PlayerIpRadioMedia(PlayerIpRadioMedia.Id(media.radioId, media.trackId), media))
                        }
                    })
                }
                uiHelper!!.showInPlace()
            }
        }
        requireView().findViewById<View>(R.id.btnMediaForward)
            .setOnClickListener { playerHandle!!.schedule(SchedulingType.FORWARD) }
        requireView().findViewById<View>(R.id.btnMediaBackward)
            .setOnClickListener { playerHandle!!.schedule(SchedulingType.BACKWARD) }
        requireView().findViewById<View>(R.id.btnPlayPause).setOnClickListener {
            val handle = playerHandle
            if (handle != null) {
                // Anything not counted as playing, such as paused, errored or holding other media,
                // goes through togglePlayback's resume, retry or replace logic.
                if (PlaybackControls.isPlaying(handle)) handle.pause() else togglePlayback()
            }
        }
        // All listener wiring and the first bind happen in the callback, not here.
        TingApplication.getTingApplication().playerHelper
            .whenPlayerReady(playerHandleCreatedListener)
    }

    private val progressListener: ProgressListener = object : ProgressListener {
        override fun onProgress(position: Int, duration: Int) {
            if (ipRadioMedia == null) {
                return
            }
            radioProgressView.setPosition(position)
            radioProgressView.setDuration(duration)
        }
    }

    /**
     * Returns early when there is no snapshot or the snapshot media is not radio media. The play
     * button's selection comes from PlaybackControls.isPlaying, while rotation and the Lottie
     * animation follow snapshot.playerState.isPlaying.
     */
    private fun refreshPlayerState() {
        val snapshot = playerHandle!!.snapshot ?: return
        val media = snapshot.media
        if (media !is PlayerIpRadioMedia) {
            return
        }
        val playing = PlaybackControls.isPlaying(playerHandle!!)
        requireView().findViewById<View>(R.id.btnPlayPause).isSelected = playing
        if (snapshot.playerState.isPlaying) {
            rotateImageView.startRotate()
        } else {
            rotateImageView.stopRotate()
        }
        val buffering = PlaybackControls.isLoading(playerHandle!!)
        // Removing both tickers first leaves at most one pending; while buffering, progressTicker
        // starts after 300 ms and keeps reposting itself until the next refresh removes it.
        // Otherwise stateTicker updates the position once after DEFAULT_VALUE (0) ms.
        removeUiCallback(stateTicker)
        removeUiCallback(progressTicker)
        // while buffering the progress task starts after a short delay, otherwise the state task runs at once
        uiHandler?.postDelayed(if (buffering) progressTicker else stateTicker,
            if (buffering) 300L else DEFAULT_VALUE.toLong()
        )
        // Selected whenever the snapshot reports a timer, matching what onTimerChanged sets.
        requireView().findViewById<View>(R.id.btnTimer).isSelected = (snapshot.timer != null)
        radioProgressView.setBufferingPercent(snapshot.bufferingPercent)
        radioProgressView.setDuration(snapshot.duration)
        radioProgressView.setPosition(snapshot.offset)
        if (snapshot.playerState.isPlaying) {
            requireView().findViewById<LottieAnimationView>(R.id.animationView).playAnimation()
        } else {
            requireView().findViewById<LottieAnimationView>(R.id.animationView).pauseAnimation()
        }
    }

    /**
     * One-shot counterpart of progressTicker; it does not repost itself.
     */
    private val stateTicker = Runnable { refreshProgress() }
    private val playerListener: PlayerStateListener = object : PlayerStateListener() {
        override fun onPlayerStateChanged(state: PlayerState) {
            refreshPlayerState()
        }

        // Rebinds title, track name and cover to the upcoming radio track and repeats the timer
        // toast for the current timer.
        override fun onScheduled(mediaToBePlayedNext: Media<*>) {
            if (mediaToBePlayedNext is PlayerIpRadioMedia) {
                scheduleEnabled = false
                bindMedia(mediaToBePlayedNext)
                showTimerToast(playerHandle!!.timer)
            }
        }

        override fun onError(media: Media<*>?, error: PlayerError) {}
    }
    private val playerHandleCreatedListener: PlayerHelper.OnPlayerHandleCreatedListener = object :
        PlayerHelper.OnPlayerHandleCreatedListener {
        // Listeners are attached before the snapshot is read, so state changes after this point
        // reach the page. If the player already holds radio media, as when the page is reopened
        // during playback, it is bound; otherwise the requested radio is started.
        override fun onPlayerHandleCreated(handle: PlayerHandle) {
            playerHandle?.release()
            playerHandle = handle
            playerHandle?.apply {
                addProgressListener(progressListener)
                addPlayerStateListener(playerListener)
                addTimerListener(timerListener)
            }
            val snapshot = playerHandle!!.snapshot
            if (snapshot != null && snapshot.media is PlayerIpRadioMedia) {
                bindMedia(snapshot.media)
                showLoading2()
            } else {
                togglePlayback()
            }
            showTimerToast(playerHandle!!.timer)
            refreshPlayerState()
        }
    }

    private fun bindMedia(media: Media<*>) {
        // Media without radio metadata leaves the previous title, name and ipRadioMedia in place.
        if (media !is PlayerIpRadioMedia || media.radioMedia == null) {
            return
        }
        ipRadioMedia = media
        val radio = media.radioMedia
        titleView!!.text = radio!!.radioName
        val mediaName = requireView().findViewById<View>(R.id.txtMediaName) as TextView
        mediaName.text = radio.title
        // Resets the bar for the new track before progress callbacks arrive.
        radioProgressView.setPosition(0)
        val imageUrl = media.getCoverPath()
        if (!TextUtils.isEmpty(imageUrl)) {
            val bitmapRequest = Glide.with(requireContext()).asBitmap()
                // set the image url as the request's model
                .load(imageUrl)
            // RGB_565 uses 2 bytes per pixel instead of 4, halving the decoded cover's memory; the
            // target hands the bitmap to the rotating image view.
            bitmapRequest.format(DecodeFormat.PREFER_RGB_565).into(RotateImageTarget(this, rotateImageView))
        }
    }

    private fun showTimerToast(timer: Timer?) {
        if (timer == null) {
            return
        }
        // Only type 1 timers show a toast; a value of 1 uses its own string, and other values are
        // passed into a format string.
        if (timer.type == 1) {
            var text: String?
            if (timer.value == 1) {
                text = getString(R.string.string_7f11016a)
            } else {
                text = getString(R.string.string_7f11016b, timer.value)
            }
            showToast(text)
        }
    }

    /**
     * Repeats every 300 ms until refreshPlayerState removes it.
     */
    private val progressTicker: Runnable = Runnable {
        refreshProgress()
        uiHandler?.postDelayed(progressTicker, 300L)
    }

    /**
     * Reads playingPosition straight from the handle, not from a snapshot.
     */
    private fun refreshProgress() {
        requireView()
            .findViewById<RadioProgressView>(R.id.radioProgressView)
            .setPosition(playerHandle!!.playingPosition)
    }

    private val timerListener: TimerListener = object : TimerListener() {
        override fun onTimerChanged(timer: Timer?) {
            // The timer popup exists only after it has been opened once.
            timerView?.selectTimer(timer)

            // The timer button is a TextView whose label doubles as the countdown display.
            val viewTimer = requireView().findViewById<TextView>(R.id.btnTimer)

            // A cleared timer empties the label and deselects the button. The countdown text comes
            // from onCountdownChanged.
            if (timer == null) {
                viewTimer.text = ""
                viewTimer.isSelected = false
            } else {
                viewTimer.isSelected = true
            }
        }

        override fun onCountdownChanged(millisRemaining: Long) {
            val viewTimer = requireView().findViewById<TextView>(R.id.btnTimer)
            // Formats the remaining milliseconds as minutes and seconds; at exactly 0 the label is
            // emptied and the button deselected, as when the timer is cleared.
            viewTimer.text = DateTimeUtils.formatMinuteSecond(millisRemaining)
            if (millisRemaining == 0L) {
                viewTimer.text = ""
                viewTimer.isSelected = false
            }
        }
    }

    override fun getContentLayoutRes() = R.layout.layout_7f0c00bc

    fun getLayoutType(): Int {
        return 4
    }

    override fun isFullScreen() = true

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun getEnterAnimation(): Int {
        return R.anim.anim_7f010028
    }

    override fun getExitAnimation(): Int {
        return R.anim.anim_7f010029
    }

    override fun getTitleRes(): Int {
        return R.string.string_7f11064e
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    fun getBackgroundResId(): Int {
        return 2131232114
    }

    companion object {
        /**
         * Delay in milliseconds used when posting stateTicker, so the position refresh runs on the
         * next pass of the UI handler.
         */
        const val DEFAULT_VALUE = 0
    }
}
