/*
 * Plays a dubbing segment through two ExoPlayer instances: one plays the stage audio clips in
 * order as a playlist, and the other loops background music at a lower volume. setDetailsInfo
 * stores the segment, preloads stage cover images into DrawableCache, announces the first stage
 * and prepares both players. After that, playAll, pauseAll and togglePlayback control the two
 * players together. The stage player's listener keeps the background music in step with stage
 * playback and passes play state, durations and stage or role changes to the registered listener.
 * Only the first player error per helper instance goes to DubbingTracker.
 */
package com.ximalaya.ting.kid.container.dubbing

import android.graphics.drawable.Drawable
import app.util3.NoOpBandwidthMeter
import app.dubbing.DrawableCache
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingDetailsInfo
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingIPRoleInfo
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingSegmentInfo
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingStageInfo
import app.image.ImageLoadListener
import app.trace2.DubbingTracker
import app.core.ImageUrlResizer
import app.util4.ImageUtil
import app.util4.LogUtil

class IpDubbingPlayHelper {

    /**
     * Set only by setDetailsInfo. When it is null, the prepare and stage-selection methods return
     * without doing anything.
     */
    private var segmentInfo: DubbingSegmentInfo? = null
    private var stagePlayer: ExoPlayer? = null
    private var bgmPlayer: ExoPlayer? = null

    /**
     * Set by the first reportError call and never cleared, so every later failure is ignored.
     */
    private var errorReported = false

    fun release() {
        stagePlayer?.release()
        bgmPlayer?.release()
    }

    /**
     * The stage player's onIsPlayingChanged callback also resumes the background music once stage
     * audio is actually playing.
     */
    fun playAll() {
        bgmPlayer?.play()
        stagePlayer?.play()
    }

    fun pauseAll() {
        bgmPlayer?.pause()
        stagePlayer?.pause()
    }

    fun isAnyPlaying(): Boolean {
        return stagePlayer?.isPlaying == true || bgmPlayer?.isPlaying == true
    }

    /**
     * A null detail clears segmentInfo, so both prepare steps become no-ops. selectFirstStage runs
     * before preparing, so the listener learns the first stage before any audio starts.
     */
    fun setDetailsInfo(detail: DubbingDetailsInfo?) {
        segmentInfo = detail?.segmentInfo
        preloadCoverImages(detail)
        selectFirstStage()
        prepareAll()
    }

    fun prepareAll() {
        prepareStagePlayer()
        prepareBgmPlayer()
    }

    fun prepareBgmPlayer() {
        // No player is created when there is no background music URL or it is empty.
        val bgm = segmentInfo?.bgm ?: return
        if (bgm.isEmpty()) {
            return
        }
        // The player is built once and reused on later calls.
        if (bgmPlayer == null) {
            bgmPlayer = ExoPlayer.Builder(TingApplication.getInstance())
                .setBandwidthMeter(NoOpBandwidthMeter())
                .build()
        }
        val dataSourceFactory = DefaultDataSource.Factory(TingApplication.getInstance())
        val bgmSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(bgm))
        bgmPlayer?.apply {
            // Background music loops for as long as the stages play
            repeatMode = Player.REPEAT_MODE_ONE
            setMediaSource(bgmSource)
            // Load failures are reported with the background music URL, so tracking can tell them
            // apart from stage failures.
            addListener(object : Player.Listener {
                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    reportError(bgm, "背景音声音加载失败")
                }
            })
            // ExoPlayer's default volume is 1.0, so the stage audio plays louder than this music.
            volume = 0.4f
            prepare()
            // Playback starts by itself once enough media is buffered.
            playWhenReady = true
        }
    }

    fun prepareStagePlayer() {
        val list = segmentInfo?.stageList ?: return
        if (list.isEmpty()) {
            return
        }
        if (stagePlayer == null) {
            stagePlayer = createStagePlayer()
        }
        for (e in list) {
            // Stages flagged isNativeAudio play their original audioUrl, and all other stages play
            // the user's recording.
            val uri = if (e.isNativeAudio) e.audioUrl else e.userAudioUrl
            val mediaItem = MediaItem.Builder().apply {
                setUri(uri)
                // The stage id is stored as text so updateStageForItem can map a playing item back
                // to its stage; for example, stageId 42 becomes mediaId "42".
                setMediaId(e.stageId.toString())
            }.build()
            stagePlayer?.addMediaItem(mediaItem)
        }
        stagePlayer?.prepare()
        stagePlayer?.playWhenReady = true
    }

    private fun createStagePlayer(): ExoPlayer {
        val player = ExoPlayer.Builder(TingApplication.getInstance())
            .setBandwidthMeter(NoOpBandwidthMeter())
            .build()
        player.addListener(object : Player.Listener {
            // The background music follows the stage player. It pauses whenever stage audio stops,
            // including on pause, buffering or end, and resumes when stage audio plays.
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                if (!isPlaying) {
                    bgmPlayer?.pause()
                } else {
                    bgmPlayer?.play()
                }
                listener?.onPayStateChange(isPlaying, player.playbackState)
            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                // Before an item is prepared its duration can be unknown, which is a negative
                // value, so only positive durations are reported here. The STATE_READY branch
                // reports the duration again later.
                val duration = player.duration
                updateStageForItem(mediaItem)
                if (duration > 0) {
                    listener?.onGetStageDuration(duration)
                }
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                listener?.onPayStateChange(player.isPlaying, playbackState)
                // At the end of the playlist the listener is pointed back at the first stage, but
                // the player stays at its end until togglePlayback seeks back.
                if (playbackState == Player.STATE_ENDED) {
                    selectFirstStage()
                }
                if (playbackState == Player.STATE_READY) {
                    LogUtil.i("IpDubbingPlayHelper", "onPlaybackStateChanged ${player.contentDuration}")
                    listener?.onGetStageDuration(player.contentDuration)
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                LogUtil.i("IpDubbingPlayHelper", "onPlayerError")
                // This is null when the player has no current item.
                val uri = player.currentMediaItem?.localConfiguration?.uri?.toString()
                reportError(uri, "片段声音加载失败")
            }
        })
        return player
    }

    fun togglePlayback() {
        val state = stagePlayer?.playbackState
        when {
            stagePlayer?.isPlaying == true -> {
                pauseAll()
            }
            // Calling play is not enough from the ended state, so both players are moved back to
            // their start first.
            state == Player.STATE_ENDED -> {
                // Restart from the first stage and the start of the background music
                stagePlayer?.seekTo(0, 0L)
                bgmPlayer?.seekTo(0L)
                bgmPlayer?.play()
            }
            else -> {
                playAll()
            }
        }
    }

    /**
     * Stage indices are 0-based and role indices are 1-based. For example, a matching role at
     * position 2 of ipRoleList gets roleIndex 3. When no role has the stage's roleId, the listener
     * receives a null role.
     */
    fun selectFirstStage() {
        segmentInfo?.stageList?.takeIf { it.isNotEmpty() }?.let {
            it.getOrNull(0)?.also { stage ->
                stage.stageIndex = 0
                val role = segmentInfo?.ipRoleList?.firstOrNull { role ->
                    role.roleId == stage.roleId
                }
                if (segmentInfo?.ipRoleList != null && role != null) {
                    role.roleIndex = (segmentInfo?.ipRoleList?.indexOf(role) ?: 0) + 1
                }
                listener?.onStageChanged(stage, role)
            }
        }
    }

    fun updateStageForItem(mediaItem: MediaItem?) {
        if (segmentInfo == null) return
        if (mediaItem == null) return
        val id = mediaItem.mediaId
        val list = segmentInfo?.stageList
        if (list.isNullOrEmpty()) {
            return
        }
        // If a mediaId matches no stage, the method returns without notifying the listener.
        val stage = list.firstOrNull { id == it.stageId.toString() } ?: return
        // stageIndex is set to the stage's position in stageList.
        stage.stageIndex = list.indexOf(stage)
        val role = segmentInfo?.ipRoleList?.firstOrNull { it.roleId == stage.roleId }
        if (segmentInfo?.ipRoleList != null && role != null) {
            role.roleIndex = (segmentInfo?.ipRoleList?.indexOf(role) ?: 0) + 1
        }
        listener?.onStageChanged(stage, role)
    }

    // Only the first load failure is reported
    fun reportError(audioUrl: String?, errorMessage: String) {
        if (errorReported) {
            return
        }
        errorReported = true
        DubbingTracker.trackSceneError("ip_resource", "fail", audioUrl, errorMessage)
    }

    private fun preloadCoverImages(detail: DubbingDetailsInfo?) {
        val info = detail?.segmentInfo ?: return
        val list = info.stageList ?: return
        for (e in list) {
            val coverImage = e.coverImage
            // Blank URLs and images already in DrawableCache are skipped.
            if (!coverImage.isNullOrBlank()) {
                val drawable = DrawableCache.getDrawable(coverImage)
                if (drawable == null) {
                    val context = TingApplication.getInstance()
                    // The request uses the resized URL, but the cache key is the original
                    // coverImage, so the lookup above also uses the original URL.
                    ImageUtil.loadImageWithContext(
                        context,
                        CoverImageTarget(coverImage),
                        ImageUrlResizer.resize(e.coverImage)
                    )
                }
            }
        }
    }

    /**
     * Stores a successfully loaded drawable under the original, unresized URL.
     */
    private class CoverImageTarget(private val url: String) : ImageLoadListener {
        override fun onSuccess(result: Drawable) {
            super.onSuccess(result)
            DrawableCache.putDrawable(url, result)
        }
    }

    /**
     * Every callback is made from the stage player's listener, except onStageChanged, which
     * selectFirstStage also calls.
     */
    interface OnPlayActionChangeListener {
        fun onPayStateChange(isPlaying: Boolean, playbackState: Int?)
        fun onGetStageDuration(duration: Long)
        fun onStageChanged(stage: DubbingStageInfo, role: DubbingIPRoleInfo?)
    }

    /**
     * This is null until setListener is called, and callbacks made before then are dropped.
     */
    private var listener: OnPlayActionChangeListener? = null

    fun setListener(listener: OnPlayActionChangeListener) {
        this.listener = listener
    }

    companion object
}
