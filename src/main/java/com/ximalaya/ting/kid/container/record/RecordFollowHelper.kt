/*
 * Shows a floating widget on a record page that offers to play an album linked to the followed
 * track, optionally after an ad audio clip. The ad clip plays through a private ExoPlayer, and the
 * album plays through the app's shared player handle. The caller passes the container to
 * setContainer and then calls setFollowTrack, which builds the widget on a posted run, attaches to
 * the player handle and may start playback. The flags playbackEnded, adPending and mediaStarted
 * decide whether a tap on the widget pauses, resumes or restarts playback.
 */
package com.ximalaya.ting.kid.container.record

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.binding.LoadingPlayerBinding
import app.core.ImageUrlResizer
import app.navigation.Navigator
import app.preload2.PlaybackControls
import app.trace2.StartRecordTracker
import app.util3.NoOpBandwidthMeter
import app.util4.BitmapHelper
import app.util4.ImageUtil
import app.util4.LogUtil
import app.util4.ResourceUtils
import app.util4.ToastUtil
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.track.TrackIndex
import com.ximalaya.ting.kid.domain.model.upload.FollowTrack
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.playerservice.model.PlayerState
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import listener.PlayerStateListener
import listener.ProgressListener
import playback.AlbumPlayHelper
import app.image.ImageLoadListener

class RecordFollowHelper(private val context: Context?, private val handler: IDataGetHandler) {
    private var container: FrameLayout? = null
    private var playerHandle: PlayerHandle? = null
    private var exoPlayer: ExoPlayer? = null
    /**
     * Set to true when the ad clip reaches STATE_ENDED and cleared only by resetForReplay; while
     * it is true, the ad is not replayed and the ad player's play-state changes leave the UI
     * alone.
     */
    private var playbackEnded = false

    /**
     * Set to true when a tap must start content rather than resume it: no automatic switch took
     * place, an unauthorized ad ended, or the widget was reset for replay.
     */
    private var adPending = false
    private var followTrack: FollowTrack? = null
    /**
     * Set to true when the player service reports new media and cleared by playAlbum, so the next
     * tap starts the album again instead of resuming.
     */
    private var mediaStarted = false

    /**
     * Checks run in order: pause the service player, pause the ad, resume a paused ad, then either
     * start content or resume. For example, if the service is paused on this track and all flags
     * are false, needPlayAlbum is false and resume() runs; if it is paused on another track, the
     * start path runs instead.
     */
    fun togglePlayback() {
        if (playerHandle?.playerState?.isPlaying == true) {
            playerHandle?.pause()
            return
        }
        if (exoPlayer?.isPlaying == true) {
            exoPlayer?.pause()
            return
        }
        // Ad audio is prepared but paused: resume it
        val adPaused = exoPlayer?.run { playbackState == Player.STATE_READY && !playWhenReady && !playbackEnded } ?: false
        if (adPaused) {
            exoPlayer?.play()
            return
        }
        val playerState = playerHandle?.playerState
        val isPausedState = playerState?.isPaused == true || playerState?.isStopped == true
        val needPlayAlbum = !isPausedState || !isCurrentTrackPlaying() || mediaStarted || adPending
        if (needPlayAlbum) {
            // If there is no followTrack or readRecordAd, the start path does nothing and
            // adPending stays unchanged.
            followTrack?.readRecordAd?.let {  readRecordAd ->
                when {
                    // The ad plays only until it has ended once; after that, an unauthorized track
                    // opens the album page and an authorized one plays the album.
                    !readRecordAd.adAudioUrl.isNullOrBlank() && !playbackEnded -> {
                        playAdAudio(readRecordAd.adAudioUrl!!)
                    }
                    !readRecordAd.isAuthorized -> openAlbumPage()
                    else -> playAlbum()
                }
                adPending = false
            }
            return
        }
        playerHandle?.resume()
    }

    /**
     * Leaves the followed track alone and pauses only when the service is playing some other
     * media.
     */
    fun pauseOnOtherTrack() {
        if (playerHandle?.playerState?.isPlaying == true && isCurrentTrackPlaying().not()) {
            playerHandle?.pause()
        }
    }

    fun pauseAll() {
        exoPlayer?.pause()
        playerHandle?.pause()
    }

    /**
     * The player is created once with its listener and reused; each call replaces the media
     * source, and playWhenReady starts playback as soon as the source is prepared.
     */
    private fun playAdAudio(audioUrl: String) {
        if (exoPlayer == null) {
            exoPlayer = createExoPlayer()
        }
        val dataSourceFactory = DefaultDataSource.Factory(TingApplication.getAppContext())
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(audioUrl))
        exoPlayer?.setMediaSource(mediaSource)
        exoPlayer?.prepare()
        exoPlayer?.playWhenReady = true
    }

    /**
     * Rewinds and pauses the service player and clears playbackEnded so the ad can play again;
     * adPending routes the next tap into the start path.
     */
    fun resetForReplay() {
        binding?.root?.visibility = View.VISIBLE
        playerHandle?.seekTo(0)
        playerHandle?.pause()
        playbackEnded = false
        adPending = true
    }

    private fun showPausedState() {
        binding?.avatarImage?.isSelected = false
        binding?.lottieView?.pauseAnimation()
        binding?.rotatingImage?.stopRotate()
    }

    private fun showPlayingState() {
        binding?.avatarImage?.isSelected = true
        binding?.lottieView?.playAnimation()
        binding?.rotatingImage?.startRotate()
    }

    private fun playAlbum() {
        // A missing album or track id is passed on as 0.
        val albumId = followTrack?.readRecordAd?.albumId ?: 0L
        val trackId = followTrack?.trackId ?: 0L
        AlbumPlayHelper.startPlayback(albumId, trackId)
        mediaStarted = false
    }

    private fun trackPlayClick(action:String) {
        val hasAd = followTrack?.readRecordAd?.let { !it.adAudioUrl.isNullOrBlank() } ?: false
        // Counts as auto-follow only when autoSwitch is 1 and the track is authorized, the same
        // condition that checkAutoSwitch uses.
        val isAutoFollow = followTrack?.readRecordAd?.let { it.autoSwitch == 1 && it.isAuthorized } ?: false
        StartRecordTracker.trackRecordPlayClick(followTrack?.trackId, followTrack?.recordId, followTrack?.readTitle, handler.getPageFrom(), handler.getReadType(), isAutoFollow, hasAd, action)
    }

    private fun trackSlip() {
        val hasAd = followTrack?.readRecordAd?.let { !it.adAudioUrl.isNullOrBlank() } ?: false
        val isAutoFollow = followTrack?.readRecordAd?.let { it.autoSwitch == 1 && it.isAuthorized } ?: false
        StartRecordTracker.trackRecordSlip(followTrack?.trackId, followTrack?.recordId, followTrack?.readTitle, handler.getPageFrom(), handler.getReadType(), isAutoFollow, hasAd)
    }
    private var binding: LoadingPlayerBinding? = null

    private fun addFollowView(followTrack: FollowTrack?) {
        // Without a context, no widget is built.
        val context = context ?: return
        val inflater = LayoutInflater.from(context)
        binding = LoadingPlayerBinding.inflate(inflater, null, false)
        // The disc placeholder is shown until the resized cover thumbnail loads and replaces it.
        binding?.rotatingImage?.setCoverImage(BitmapFactory.decodeResource(context.resources, R.drawable.bg_record_cover_disc))
        binding?.lottieView?.pauseAnimation()
        ImageUtil.loadImageWithContext(context, object : ImageLoadListener {
            override fun onSuccess(drawable: Drawable) {
                super.onSuccess(drawable)
                val bitmap = BitmapHelper.toBitmap(drawable)
                binding?.rotatingImage?.setCoverImage(bitmap)
            }
        }, ImageUrlResizer.resizeThumb(followTrack?.coverPath))
        binding?.rotatingImage?.setOnClickListener {
            trackPlayClick("专辑封面")
            openAlbumPage()
        }
        binding?.dividerView?.setOnClickListener {
            // The avatar's selected state mirrors the last playing or paused UI, so the logged
            // action names what the tap is about to do.
            val isPlaying = binding?.avatarImage?.isSelected == true
            trackPlayClick(if (isPlaying) "暂停" else "播放")
            togglePlayback()
        }
        // The widget is pinned to the container's end edge at a fixed top margin.
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.END
        lp.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.record_follow_top_margin)
        lp.marginEnd = 0 // 让右边紧贴
        container?.addView(binding?.root, lp)
    }

    private fun checkAutoSwitch() {
        val readRecordAd = followTrack?.readRecordAd ?: return
        // 能跟随播放专辑
        if (readRecordAd.autoSwitch == 1 && readRecordAd.isAuthorized) {
            RecordFollowTipsDialog.showDialog()
            if (!readRecordAd.adAudioUrl.isNullOrBlank()) {
                playAdAudio(readRecordAd.adAudioUrl!!)
            }else{
                playAlbum()
            }
        } else {
            // Otherwise nothing plays, and the first tap will take togglePlayback's start path.
            adPending = true
        }
        // Runs whenever readRecordAd exists, whichever branch was taken.
        trackSlip()
    }

    /**
     * Runs only from the ad player's STATE_ENDED, after playbackEnded is set, so a later tap goes
     * straight to the album page or the album.
     */
    private fun onPlaybackEnded() {
        val isAuthorized = followTrack?.readRecordAd?.isAuthorized ?: false
        if (isAuthorized) {
            playAlbum()
        } else {
            showPausedState()
            adPending = true
            val toast = ResourceUtils.getString(R.string.record_follow_auto_switch_failed)
            ToastUtil.showToast(toast, TingApplication.getAppContext(), gravity = Gravity.CENTER)
        }
    }

    private fun createExoPlayer(): ExoPlayer {
        val exoPlayer = ExoPlayer.Builder(TingApplication.getAppContext())
            .setBandwidthMeter(NoOpBandwidthMeter()).build()

        exoPlayer.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                // After the ad has ended, its play-state changes are ignored so the state set by
                // onPlaybackEnded or the album is not overwritten.
                if (playbackEnded) {
                    return
                }
                if (isPlaying) {
                    showPlayingState()
                } else {
                    showPausedState()
                }
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                LogUtil.logDebug("RecordFollowHelper", "onPlaybackStateChanged $playbackState")
                if (playbackState == Player.STATE_ENDED) {
                    playbackEnded = true
                    onPlaybackEnded()
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                // Any ad playback error falls back to the album, whether or not the track is
                // authorized.
                playAlbum()
            }
        })
        return exoPlayer
    }

    /**
     * Hides the widget without releasing anything, so resetForReplay can show it again.
     */
    fun hideView() {
        binding?.root?.visibility = View.GONE
        playerHandle?.pause()
        exoPlayer?.stop()
    }

    /**
     * Compares only the identity of the service's current media, not whether it is playing; it
     * returns false when that media is not a ConcreteTrack or when the followed track has no id.
     */
    private fun isCurrentTrackPlaying(): Boolean {
        val currentMedia = playerHandle?.currentMedia
        if (currentMedia is ConcreteTrack) {
            val thisTrackId = followTrack?.trackId ?: return false
            val playingTrackId = currentMedia.trackId
            return playingTrackId == thisTrackId
        }

        return false
    }

    fun openAlbumPage() {
        // The top activity must be a BaseActivity, or the cast throws.
        val activity = TingApplication.getInstance().topActivity as BaseActivity
        val trackId = followTrack?.trackId ?: 0L
        val albumId = followTrack?.readRecordAd?.albumId ?: 0L
        Navigator.openTrackIndexPlayerActivity(
            activity, TrackIndex(trackId, albumId, trackId)
        )
    }

    /**
     * Both players are stopped before release; the binding is dropped so later UI calls do
     * nothing.
     */
    fun release() {
        exoPlayer?.stop()
        playerHandle?.pause()
        playerHandle?.release()
        exoPlayer?.release()
        binding = null
    }

    /**
     * The track is stored even without a container, but then no widget is built.
     */
    fun setFollowTrack(track: FollowTrack?) {
        followTrack = track
        if (container == null) return
        // Posting defers the build to the container's message queue, and any exception there is
        // only printed.
        container?.post {
            runCatching {
                // The widget exists only when entrySwitch is 1.
                if (track?.readRecordAd?.entrySwitch == 1) {
                    addFollowView(track)
                    listenPlayerReady()
                    checkAutoSwitch()
                }
            }.onFailure { it.printStackTrace() }
        }
    }

    private val playerStateListener = object : PlayerStateListener() {
        // Every time the service starts new media, it is paused at once, its progress is reset,
        // and mediaStarted makes the next tap restart the album.
        override fun onPlayingMedia(media: Media<*>?) {
            super.onPlayingMedia(media)
            mediaStarted = true
            playerHandle?.pause()
            binding?.progressView?.setProgress(0)
        }

        override fun onPlayerStateChanged(playerState: PlayerState) {
            super.onPlayerStateChanged(playerState)
            // The widget's animation follows the service player's state, not the ad player's.
            if (PlaybackControls.isPlayerPlaying(playerHandle)) {
                showPlayingState()
            } else {
                showPausedState()
            }
        }
    }

    private val progressListener = object : ProgressListener {
        override fun onProgress(progress: Int, duration: Int) {
            // Float division gives a percentage: 30000 of 120000 ms gives 25.0, shown as 25.
            val float = progress * 100.0f / duration
            binding?.progressView?.setProgress(float.toInt())
        }
    }

    /**
     * Must be called before setFollowTrack, which returns early when no container is set.
     */
    fun setContainer(container: FrameLayout?) {
        this.container = container
    }

    private fun listenPlayerReady() {
        // When the handle becomes available, any media already playing is paused so the widget
        // starts in the paused state; then the state and progress listeners are attached.
        PlayerHelper.getInstance().whenPlayerReady {
            playerHandle = it
            if (it?.playerState?.isPlaying == true) {
                it.pause()
            }
            playerHandle?.addPlayerStateListener(playerStateListener)
            playerHandle?.addProgressListener(progressListener)
        }
    }

    fun stopPlayer() {
        // Stops only the ad player; the service player keeps its state.
        exoPlayer?.stop()
    }

    companion object

    /**
     * Supplies the page source and read type that are passed to the tracking calls.
     */
    interface IDataGetHandler {
        fun getPageFrom(): String
        fun getReadType(): String
    }
}
