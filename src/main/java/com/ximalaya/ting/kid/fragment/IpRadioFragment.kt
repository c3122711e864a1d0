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
import com.ximalaya.ting.kid.playerservice.model.Timer
import com.ximalaya.ting.kid.playing.PlayingRequest
import com.ximalaya.ting.kid.widget.RadioProgressView
import com.ximalaya.ting.kid.widget.play.RotateCircleImgView
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerIpRadioMedia
import app.audio.kids.client.fragment.RotateImageTarget
import listener.PlayerStateListener
import listener.ProgressListener
import listener.TimerListener
import app.audio.kids.client.player.util.PlayerUtils
import app.audio.kids.client.view.dialog.IpRadioListDialog
import app.audio.kids.client.view.dialog.IpRadioTimerDialog
import app.audio.kids.common.image.loader.ImageLoader

class IpRadioFragment : UpstairsFragment() {

    private var scheduleEnabled = true
    private var playingRequest: PlayingRequest? = null

    private lateinit var radioProgressView: RadioProgressView

    private var playerHandle: PlayerHandle? = null
    private var ipRadioMedia: PlayerIpRadioMedia? = null
    private lateinit var rotateImageView: RotateCircleImgView
    private var uiHelper: IpRadioListDialog? = null

    private var timerView: IpRadioTimerDialog? = null

    override fun onTitleSet(view: TextView?) {
        view?.ellipsize = TextUtils.TruncateAt.END
    }

    override fun togglePlayback() {
        val handle = playerHandle
        if (handle != null) {
            val media = handle.currentMedia
            // Resume or retry only when the current media matches the requested radio on both
            // groupId and id. Any other media falls through and the requested source replaces it.
            if (media is PlayerIpRadioMedia && media.mediaId.groupId == playingRequest!!.ipRadio.groupId
                && media.mediaId.id == playingRequest!!.ipRadio.id
            ) {
                // A player in an error state needs retry; resume alone is used only for a paused
                // or stopped player.
                if (handle.playerState.isError) {
                    handle.retry()
                    refreshUi()
                } else {
                    handle.resume()
                    refreshUi()
                }
                return
            }
            val mediaId = PlayerIpRadioMedia.Id(playingRequest!!.ipRadio.groupId, playingRequest!!.ipRadio.id)
            val ipRadio = PlayerIpRadioMedia(mediaId, null)
            handle.setSource(ipRadio, playingRequest!!.source)
        }
        // Runs even when no handle exists yet.
        refreshUi()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments must carry this key, because togglePlayback dereferences the request with
        // !!.
        playingRequest = requireArguments().getParcelable("key.playing_request")
    }

    override fun onDestroyView() {
        // The handle is released with the view, because the listeners reach views through
        // requireView.
        playerHandle?.release()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeBackLayout.setEdgeLevel(SwipeBackLayout.EdgeLevel.MAX)
        val color = Color.parseColor("#fffaf0")
        rootLayout.setBackgroundColor(color)
        radioProgressView = view.findViewById(R.id.radioProgressView)
        radioProgressView.setOnSeekListener(object : RadioProgressView.OnSeekListener {
            override fun onSeek(value: Int) {
                playerHandle!!.seek(value)
            }
        })
        rotateImageView = view.findViewById(R.id.rotateImageView)
        requireView().findViewById<View>(R.id.btnTimer).setOnClickListener {
            val handle = playerHandle
            if (handle != null) {
                // The dialog is created on first tap and reused after that, keeping the handle it
                // was built with.
                if (timerView == null) {
                    timerView = IpRadioTimerDialog(requireActivity(), handle)
                }
                timerView!!.show()
            }
        }
        requireView().findViewById<View>(R.id.btnPlaylist).setOnClickListener {
            val handle = playerHandle
            if (handle != null) {
                if (uiHelper == null) {
                    uiHelper = IpRadioListDialog(requireActivity(), handle)
                }
                uiHelper!!.show()
            }
        }
        requireView().findViewById<View>(R.id.btnMediaForward)
            .setOnClickListener { playerHandle!!.playNext() }
        requireView().findViewById<View>(R.id.btnMediaBackward)
            .setOnClickListener { playerHandle!!.playPrevious() }
        requireView().findViewById<View>(R.id.btnPlayPause).setOnClickListener {
            val handle = playerHandle
            if (handle != null) {
                if (PlayerUtils.isPlaying(handle)) handle.pause() else togglePlayback()
            }
        }
        // The handle is delivered to playerHandleCreatedListener. Until then the timer, playlist
        // and play/pause buttons do nothing.
        TingApplication.getTingApplication().playerHelper
            .whenPlayerReady(playerHandleCreatedListener)
    }

    private val progressListener: ProgressListener = object : ProgressListener {
        override fun onProgress(position: Int, duration: Int) {
            // ipRadioMedia is set only by bindMedia, so progress is not drawn until a radio media
            // has been bound.
            if (ipRadioMedia == null) {
                return
            }
            radioProgressView.setPosition(position)
            radioProgressView.setDuration(duration)
        }
    }

    private fun refreshPlayerState() {
        val snapshot = playerHandle!!.snapshot ?: return
        val media = snapshot.media
        // Snapshots for media other than an IP radio leave the UI untouched.
        if (media !is PlayerIpRadioMedia) {
            return
        }
        val playing = PlayerUtils.isPlaying(playerHandle!!)
        requireView().findViewById<View>(R.id.btnPlayPause).isSelected = playing
        if (snapshot.playerState.isPlaying) {
            rotateImageView.startRotation()
        } else {
            rotateImageView.stopRotation()
        }
        val buffering = PlayerUtils.isBuffering(playerHandle!!)
        // Clear both tickers before posting one, so at most one is pending. progressTicker reposts
        // itself every 300 ms, so repeated state changes would otherwise stack several loops.
        removeCallbacks(stateTicker)
        removeCallbacks(progressTicker)
        // while buffering the progress task starts after a short delay, otherwise the state task runs at once
        handler?.postDelayed(if (buffering) progressTicker else stateTicker,
            if (buffering) 300L else DEFAULT_VALUE.toLong()
        )
        // The timer button stays selected whenever the snapshot carries a timer.
        requireView().findViewById<View>(R.id.btnTimer).isSelected = (snapshot.timer != null)
        radioProgressView.setBufferingPercent(snapshot.bufferingPercent)
        radioProgressView.setDuration(snapshot.duration)
        radioProgressView.setPosition(snapshot.position)
        if (snapshot.playerState.isPlaying) {
            requireView().findViewById<LottieAnimationView>(R.id.animationView).i()
        } else {
            requireView().findViewById<LottieAnimationView>(R.id.animationView).g()
        }
    }

    private val stateTicker = Runnable { refreshProgress() }
    private val playerListener: PlayerStateListener = object : PlayerStateListener() {
        override fun onPlayerStateChanged(state: PlayerState) {
            refreshPlayerState()
        }

        override fun onScheduled(mediaToBePlayedNext: Media<*>) {
            if (mediaToBePlayedNext is PlayerIpRadioMedia) {
                scheduleEnabled = false
                bindMedia(mediaToBePlayedNext)
                showTimerToast(playerHandle!!.timer)
            }
        }

        override fun onError(media: Media<*>, error: PlayerError) {}
    }
    private val playerHandleCreatedListener: PlayerHelper.OnPlayerHandleCreatedListener = object :
        PlayerHelper.OnPlayerHandleCreatedListener {
        override fun onPlayerHandleCreated(handle: PlayerHandle) {
            // Detach the listeners from any previous handle before swapping. Otherwise a repeated
            // callback would leave the old handle calling into this fragment and register the
            // listeners twice.
            playerHandle?.apply {
                removeProgressListener(progressListener)
                removePlayerListener(playerListener)
                removeTimerListener(timerListener)
            }
            playerHandle = handle
            playerHandle?.apply {
                addProgressListener(progressListener)
                addPlayerStateListener(playerListener)
                addTimerListener(timerListener)
            }
            // If the player already holds an IP radio media, bind it as is without restarting
            // playback. Otherwise togglePlayback sets the source from the request.
            val snapshot = playerHandle!!.snapshot
            if (snapshot != null && snapshot.media is PlayerIpRadioMedia) {
                bindMedia(snapshot.media)
            } else {
                togglePlayback()
            }
            showTimerToast(playerHandle!!.timer)
            refreshPlayerState()
        }
    }

    private fun bindMedia(media: Media<*>) {
        // A media without radioMedia is skipped, so the title and cover appear only once one
        // carrying it arrives via onScheduled or a snapshot.
        if (media !is PlayerIpRadioMedia || media.radioMedia == null) {
            return
        }
        ipRadioMedia = media
        val radio = media.radioMedia
        titleView!!.text = radio!!.radioName
        val mediaName = requireView().findViewById<View>(R.id.txtMediaName) as TextView
        mediaName.text = radio.title
        // A newly bound media starts its progress at 0 until the next progress callback.
        radioProgressView.setPosition(0)
        val imageUrl = media.imageUrl()
        // The cover is loaded only for a non-empty URL.
        if (!TextUtils.isEmpty(imageUrl)) {
            val bitmapRequest = ImageLoader.with(requireContext()).asBitmap()
            // set the image url as the request's model
            bitmapRequest.F = imageUrl
            bitmapRequest.L = true
            // RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888 and has no alpha channel.
            bitmapRequest.a0(Bitmap.Config.RGB_565).K(RotateImageTarget(this, rotateImageView))
        }
    }

    private fun showTimerToast(timer: Timer?) {
        if (timer == null) {
            return
        }
        // Only type 1 timers show a toast. A count of 1 uses its own string, and other counts are
        // passed as a format argument.
        if (timer.type == 1) {
            var text: String?
            if (timer.count == 1) {
                text = getString(2131820906)
            } else {
                text = getString(2131820907, timer.count)
            }
            toast.show(text)
        }
    }

    /**
     * Refreshes the position every 300 ms until refreshPlayerState removes it.
     */
    private val progressTicker: Runnable = Runnable {
        refreshProgress()
        handler?.postDelayed(progressTicker, 300L)
    }

    private fun refreshProgress() {
        requireView()
            .findViewById<RadioProgressView>(R.id.radioProgressView)
            .setPosition(playerHandle!!.getPosition())
    }

    private val timerListener: TimerListener = object : TimerListener() {
        override fun onTimerChanged(timer: Timer?) {
            // The adapter exists only after the timer dialog has been opened once.
            val adapter = timerView?.mAdapter
            if (adapter != null) {
                adapter.selectedTimer = timer
                adapter.notifyDataSetChanged()
            }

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
            viewTimer.text = PlayerUtils.formatTime(millisRemaining)
            // At zero the formatted time is replaced by an empty label, the same reset as a
            // cleared timer.
            if (millisRemaining == 0L) {
                viewTimer.text = ""
                viewTimer.isSelected = false
            }
        }
    }

    override fun getContentLayoutRes() = 2131493052

    override fun getLayoutType(): Int {
        return 4
    }

    override fun isFullScreen() = true

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun getEnterAnimation(): Int {
        return 2130772008
    }

    override fun getExitAnimation(): Int {
        return 2130772009
    }

    override fun getTitleRes(): Int {
        return 2131822158
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun getBackgroundResId(): Int {
        return 2131232114
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
