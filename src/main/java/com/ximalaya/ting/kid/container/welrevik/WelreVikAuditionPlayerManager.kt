/*
 * Plays short preview ("audition") audio from a URL on a private ExoPlayer while holding back the
 * app's main player (via PlayerHandle) and its mini player. Public calls such as playOrResume and
 * pauseIfPlayingUrl drive the ExoPlayer directly. Every state change, whether it comes from those
 * calls, from ExoPlayer callbacks or from a polling loop, is posted as a message to MessageHandler
 * on the main looper. Only that handler moves playingStatus and notifies
 * IAuditionPlayStatusListener instances. Whether the main and mini players were playing is
 * recorded when an audition starts, and they are restarted by resumeIfPaused once the audition
 * pauses through pauseIfPlayingUrl, stops or completes.
 */
package com.ximalaya.ting.kid.container.welrevik

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import app.util3.NoOpBandwidthMeter
import app.util5.Logger2
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.playerservice.model.PlayerState
import listener.PlayerStateListener
import welrevik.WelreVikPlayerManager
import java.util.concurrent.CopyOnWriteArrayList

class WelreVikAuditionPlayerManager {

    companion object {

        /**
         * Polling message: while it is pending, the handler re-checks every DELAY_DETECT_PLAYER ms
         * whether ExoPlayer has actually started.
         */
        private const val MSG_TYPE_LOOP_CHEEK = 1010

        private const val MSG_TYPE_SWITCH = 1100

        private const val MSG_TYPE_BUFFERING = 1000

        private const val MSG_TYPE_PREPARED = 1001

        private const val MSG_TYPE_START = 1002

        private const val MSG_TYPE_PAUSE = 1003

        private const val MSG_TYPE_STOP = 1004

        private const val MSG_TYPE_COMPLETE = 1005

        private const val MSG_TYPE_ERROR = 1006

        private const val DELAY_DETECT_PLAYER = 200L

        /**
         * Polling gives up once loopCount exceeds MAX_DETECT_TIME_MILLS / DELAY_DETECT_PLAYER =
         * 30000 / 200 = 150, which is about 30 s of 200 ms checks without playback.
         */
        private const val MAX_DETECT_TIME_MILLS = 30L * 1000 //30s

        private const val PLAY_STATUS_IDLE = 1

        private const val PLAY_STATUS_BUFFERING = 2

        private const val PLAY_STATUS_PAUSE = 3

        private const val PLAY_STATUS_PLAYING = 4

        private const val PLAY_STATUS_STOP = 5

        private const val PLAY_STATUS_COMPLETE = 6
    }

    private val playerListener: Player.Listener

    private val playerStateListener: PlayerStateListener

    /**
     * Set on the first playUrl so the two listeners are added only once, and cleared by release so
     * they are added again afterwards.
     */
    private var listenerAttached = false

    /**
     * True when the main player was in the isStateWOrZ state as an audition began, so
     * resumeIfPaused knows to resume it.
     */
    private var wasPlaying: Boolean = false

    /**
     * Number of consecutive polling checks that found ExoPlayer not playing, compared against the
     * 150-check limit.
     */
    private var loopCount = 0

    /**
     * True when the mini player was playing as an audition began, so resumeIfPaused restarts it.
     */
    private var audioFocusHeld: Boolean = false

    /**
     * Written by loadSource; a SWITCH message reads this pair later on the main looper, so it
     * reports the values current at handling time.
     */
    @Volatile
    private var lastUrl: String? = null

    @Volatile
    private var currentUrl: String? = null

    private var playerHandle: PlayerHandle? = null

    /**
     * All status messages run on the main looper, so playingStatus and the listener callbacks are
     * only touched on that thread.
     */
    private var handler: MessageHandler =
        MessageHandler(Looper.getMainLooper())

    /**
     * Only MessageHandler moves this forward, except playUrl and release, which reset it to
     * PLAY_STATUS_IDLE.
     */
    private var playingStatus: Int = PLAY_STATUS_IDLE

    /**
     * Copy-on-write, so a listener can add or remove listeners from inside a callback without
     * disturbing the loop in progress.
     */
    private val listeners = CopyOnWriteArrayList<IAuditionPlayStatusListener>()

    private var player: ExoPlayer? = null

    init {
        player = ExoPlayer.Builder(TingApplication.getInstance())
            .setBandwidthMeter(NoOpBandwidthMeter())
            .build()
        // Builds a player only when the field is null, so here it keeps the one just built.
        ensureExoPlayer()
        // The handle arrives asynchronously; until it does, every playerHandle?. call is a no-op.
        requestPlayerHandle()
        // Turns ExoPlayer playback states and errors into handler messages rather than changing
        // status directly.
        playerListener = object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                when (state) {
                    Player.STATE_BUFFERING -> {
                        handler.obtainMessage(MSG_TYPE_BUFFERING)
                            .sendToTarget()
                    }
                    Player.STATE_READY -> {
                        handler.obtainMessage(MSG_TYPE_PREPARED)
                            .sendToTarget()
                    }
                    Player.STATE_ENDED -> {
                        handler.obtainMessage(MSG_TYPE_COMPLETE)
                            .sendToTarget()
                    }
                    else -> {
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                handler.obtainMessage(MSG_TYPE_ERROR)
                    .sendToTarget()
            }
        }
        // Pauses the audition when the main player enters the isStateWOrZ state or changes media,
        // so the two never sound together.
        playerStateListener = object : PlayerStateListener() {
            override fun onPlayerStateChanged(state: PlayerState?) {
                super.onPlayerStateChanged(state)
                if (state != null && state.isStateWOrZ) {
                    pauseUnlessIdle()
                }
            }

            override fun onMediaChanged(media: Media<*>?) {
                super.onMediaChanged(media)
                pauseUnlessIdle()
            }
        }
    }

    private fun notifyBuffering(url: String) {
        listeners.forEach {
            it.onBuffering(url)
        }
    }

    private fun notifyCompleted(url: String) {
        listeners.forEach {
            it.onCompleted(url)
        }
    }

    private fun notifyError(url: String) {
        listeners.forEach {
            it.onError(url)
        }
    }

    private fun notifyPause(url: String) {
        listeners.forEach {
            it.onPause(url)
        }
    }

    private fun notifyPlaying(url: String) {
        listeners.forEach {
            it.onPlaying(url)
        }
    }

    private fun notifyStop(url: String) {
        listeners.forEach {
            it.onStop(url)
        }
    }

    private fun notifySwitch(lastUrl: String?, url: String) {
        listeners.forEach {
            it.onSwitch(lastUrl, url)
        }
    }

    /**
     * Cancels pending poll, buffering and start messages first, so a late one cannot report
     * playing after the pause. PAUSE then only takes effect once the player reports not playing.
     */
    private fun pausePlayback() {
        handler.removeMessages(MSG_TYPE_LOOP_CHEEK)
        handler.removeMessages(MSG_TYPE_BUFFERING)
        handler.removeMessages(MSG_TYPE_START)
        player?.pause()
        handler.obtainMessage(MSG_TYPE_PAUSE)
            .sendToTarget()
    }

    /**
     * Status must be BUFFERING or PLAYING to pause, since the other four status values are
     * excluded.
     */
    private fun pauseUnlessIdle() {
        val shouldPause =
            playingStatus != PLAY_STATUS_PAUSE
                    && playingStatus != PLAY_STATUS_STOP
                    && playingStatus != PLAY_STATUS_COMPLETE
                    && playingStatus != PLAY_STATUS_IDLE
        if (shouldPause) {
            pausePlayback()
        }
    }

    /**
     * Pauses the audition only if this URL is really playing, then hands playback back to
     * whichever main or mini player was interrupted.
     */
    fun pauseIfPlayingUrl(url: String?) {
        if (isPlayingUrl(url)) {
            pausePlayback()
            resumeIfPaused()
        }
    }

    /**
     * Acts as a toggle. If the URL is playing, it pauses. If it is the current URL and paused, it
     * resumes without reloading. Any other case, including a new URL or a stopped, completed or
     * idle one, loads from scratch.
     */
    fun playOrResume(url: String?) {
        if (isPlayingUrl(url)) {
            pausePlayback()
        } else {
            if (isCurrentUrl(url) && playingStatus == PLAY_STATUS_PAUSE) {
                // These flags are ORed here, so they keep the main and mini players' state saved
                // when the audition started.
                wasPlaying = wasPlaying || playerHandle?.playerState?.isStateWOrZ ?: false
                // The mini player state comes from a static query on WelreVikPlayerManager, not
                // from the handle.
                audioFocusHeld = audioFocusHeld || WelreVikPlayerManager.isPlaying()
                // 与当前同一个url，但是处于暂停状态
                startPlayback()
            } else {
                playUrl(url)
            }
        }
    }

    /**
     * BUFFERING is posted before prepare so listeners see buffering at once. Removing stale poll
     * messages keeps an old check from counting against the new source.
     */
    private fun preparePlayer() {
        handler.removeMessages(MSG_TYPE_LOOP_CHEEK)
        handler.removeMessages(MSG_TYPE_BUFFERING)
        handler.obtainMessage(MSG_TYPE_BUFFERING)
            .sendToTarget()
        player?.prepare()
    }

    /**
     * Duplicate registrations are ignored, so each listener gets one callback per event.
     */
    fun addStatusListener(listener: IAuditionPlayStatusListener) {
        if (listeners.contains(listener).not()) {
            listeners.add(listener)
        }
    }

    fun removeStatusListener(listener: IAuditionPlayStatusListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending status message, so no callback fires
     * for a URL after release. The ExoPlayer is released and the field set to null.
     */
    fun release() {
        lastUrl = null
        currentUrl = null
        playingStatus = PLAY_STATUS_IDLE
        playerHandle?.release()
        listenerAttached = false
        handler.removeCallbacksAndMessages(null)
        player?.release()
        player = null
    }

    /**
     * Each flag is cleared only after its player is restarted. wasPlaying stays set when the main
     * player is already in the isStateWOrZ state.
     */
    fun resumeIfPaused() {
        if (audioFocusHeld) {
            WelreVikPlayerManager.startMiniPlayer()
            audioFocusHeld = false
        }
        if (wasPlaying && playerHandle?.playerState?.isStateWOrZ == false) {
            playerHandle?.resume()
            wasPlaying = false
        }
    }

    /**
     * Shifts the current URL into lastUrl before replacing it. For example, auditioning B after A
     * gives onSwitch(A, B).
     */
    private fun loadSource(url: String) {
        lastUrl = currentUrl
        currentUrl = url
        player?.setMediaSource(
            ProgressiveMediaSource
                .Factory(DefaultDataSource.Factory(TingApplication.getInstance()))
                .createMediaSource(
                    MediaItem.fromUri(url)
                )
        )
        handler.obtainMessage(MSG_TYPE_SWITCH)
            .sendToTarget()
    }

    /**
     * Silences the mini and main players before starting, then posts an immediate poll so the
     * status follows once ExoPlayer really plays.
     */
    private fun startPlayback() {
        WelreVikPlayerManager.pauseMiniPlayer()
        playerHandle?.pause()
        player?.play()
        handler.obtainMessage(MSG_TYPE_LOOP_CHEEK)
            .sendToTarget()
    }

    private fun ensureExoPlayer() {
        if (player == null) {
            player = ExoPlayer.Builder(TingApplication.getInstance())
                .setBandwidthMeter(NoOpBandwidthMeter())
                .build()
        }
    }

    /**
     * A null URL does nothing. For a URL, the messages are queued as SWITCH, BUFFERING and
     * LOOP_CHEEK, so listeners see onSwitch, then onBuffering, then onPlaying once playback
     * starts.
     */
    private fun playUrl(url: String?) {
        if (url == null) return
        /**
         *      1、切换Url，需要暂停主媒体的播放
         *      2、准备播放
         *      3、开始播放，开启检测循环
         */
        wasPlaying = wasPlaying || playerHandle?.playerState?.isStateWOrZ ?: false
        // These flags are ORed here too, so a second audition does not lose the state recorded
        // before the first.
        audioFocusHeld = audioFocusHeld || WelreVikPlayerManager.isPlaying()
        WelreVikPlayerManager.pauseMiniPlayer()
        playerHandle?.pause()
        // Resets the poll budget so each new URL gets its own full 30 s.
        loopCount = 0
        if (listenerAttached.not()) {
            listenerAttached = true
            registerListeners()
        }
        // Status is reset to idle so the BUFFERING message posted next always counts as a change
        // and notifies.
        playingStatus = PLAY_STATUS_IDLE
        loadSource(url)
        preparePlayer()
        startPlayback()
    }

    private fun registerListeners() {
        // Adds the ExoPlayer listener, and the state listener only to the handle present at this
        // moment.
        player?.addListener(playerListener)
        playerHandle?.addPlayerStateListener(playerStateListener)
    }

    private fun requestPlayerHandle() {
        PlayerHelper.getInstance().whenPlayerReady { playerHandle = it }
    }

    fun isCurrentUrl(url: String?): Boolean {
        // Null or empty input is never current, even when currentUrl is also null.
        return !url.isNullOrEmpty() && TextUtils.equals(url, currentUrl)
    }

    private fun isPlayerPlaying(): Boolean {
        return player?.isPlaying ?: false
    }

    /**
     * True only when all three agree: the status says playing, ExoPlayer reports isPlaying, and
     * the URL matches currentUrl. A status that has not yet caught up therefore reads as not
     * playing.
     */
    fun isPlayingUrl(url: String?): Boolean {
        return if (url == null) {
            false
        } else {
            playingStatus == PLAY_STATUS_PLAYING &&
                    isPlayerPlaying() &&
                    TextUtils.equals(url, currentUrl)
        }
    }

    private inner class MessageHandler(looper: Looper) : Handler(
        looper
    ) {
        /**
         * Each branch first removes queued copies of its own message so bursts are coalesced. It
         * returns early when no URL is loaded and notifies only on a real status change.
         */
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                //循环检测播放状态
                MSG_TYPE_LOOP_CHEEK -> {
                    handler.removeMessages(MSG_TYPE_LOOP_CHEEK)
                    Logger2.log("WelreVikAuditionPlayerManager : MSG_TYPE_LOOP_CHEEK  curPlayUrl=" + currentUrl + " ,curPlayingStatus:" + playingStatus)
                    val url = currentUrl
                    if (url.isNullOrEmpty()) return
                    // Once playing, START does the status update. Otherwise another check is
                    // scheduled until the limit. For example, with loopCount 151 the next check
                    // posts ERROR instead.
                    if (isPlayerPlaying()) {
                        handler.obtainMessage(MSG_TYPE_START)
                            .sendToTarget()
                    } else {
                        if (loopCount > MAX_DETECT_TIME_MILLS / DELAY_DETECT_PLAYER) {
                            loopCount = 0
                            //最长30s检测时间，这里直接触发error
                            handler.obtainMessage(MSG_TYPE_ERROR)
                                .sendToTarget()
                        } else {
                            loopCount++
                            handler.sendEmptyMessageDelayed(
                                MSG_TYPE_LOOP_CHEEK,
                                DELAY_DETECT_PLAYER
                            )
                        }
                    }
                }
                // Fires after every loadSource, even when the same URL is loaded again.
                MSG_TYPE_SWITCH -> {
                    handler.removeMessages(MSG_TYPE_SWITCH)
                    Logger2.log("WelreVikAuditionPlayerManager : MSG_TYPE_SWITCH  curPlayUrl=" + currentUrl + " , lastPlayUrl" + lastUrl)
                    val url = currentUrl
                    if (url.isNullOrEmpty()) return
                    notifySwitch(lastUrl, url)
                }
                // 缓冲
                MSG_TYPE_BUFFERING -> {
                    handler.removeMessages(MSG_TYPE_BUFFERING)
                    Logger2.log("WelreVikAuditionPlayerManager : MSG_TYPE_BUFFERING  curPlayUrl=" + currentUrl + " ,curPlayingStatus:" + playingStatus)
                    val url = currentUrl
                    if (url.isNullOrEmpty()) return
                    // ExoPlayer can report buffering repeatedly; only the first call since another
                    // status notifies.
                    if (playingStatus != PLAY_STATUS_BUFFERING) {
                        playingStatus = PLAY_STATUS_BUFFERING
                        notifyBuffering(url)
                    }
                }
                //准备完成
                MSG_TYPE_PREPARED -> {
                    handler.removeMessages(MSG_TYPE_PREPARED)
                    Logger2.log("WelreVikAuditionPlayerManager : MSG_TYPE_PREPARED  curPlayUrl=" + currentUrl + " ,curPlayingStatus:" + playingStatus)
                    val url = currentUrl
                    if (url.isNullOrEmpty()) return
                    // The ready state starts a fresh 30 s poll window, because playback may still
                    // begin a moment later.
                    loopCount = 0
                    handler.sendEmptyMessageDelayed(MSG_TYPE_LOOP_CHEEK, DELAY_DETECT_PLAYER)
                }
                //开始播放
                MSG_TYPE_START -> {
                    handler.removeMessages(MSG_TYPE_LOOP_CHEEK)
                    handler.removeMessages(MSG_TYPE_START)
                    Logger2.log("WelreVikAuditionPlayerManager : MSG_TYPE_START  curPlayUrl=" + currentUrl + " ,curPlayingStatus:" + playingStatus)
                    val url = currentUrl
                    if (url.isNullOrEmpty()) return
                    //非播放中状态，但player播放中，则需要更新状态并回调
                    if (playingStatus != PLAY_STATUS_PLAYING && isPlayerPlaying()) {
                        playingStatus = PLAY_STATUS_PLAYING
                        notifyPlaying(url)
                    } else {
                        if (isPlayerPlaying().not()) {
                            handler.sendEmptyMessageDelayed(
                                MSG_TYPE_LOOP_CHEEK,
                                DELAY_DETECT_PLAYER
                            )
                        }
                    }
                }
                MSG_TYPE_PAUSE -> {
                    handler.removeMessages(MSG_TYPE_PAUSE)
                    Logger2.log("WelreVikAuditionPlayerManager : MSG_TYPE_PAUSE  curPlayUrl=" + currentUrl + " ,curPlayingStatus:" + playingStatus)
                    val url = currentUrl
                    if (url.isNullOrEmpty()) return
                    // Ignored while ExoPlayer still plays, so a pause that did not take effect
                    // leaves the status unchanged.
                    if (playingStatus != PLAY_STATUS_PAUSE && isPlayerPlaying().not()) {
                        playingStatus = PLAY_STATUS_PAUSE
                        notifyPause(url)
                    }
                }
                MSG_TYPE_STOP -> {
                    handler.removeMessages(MSG_TYPE_LOOP_CHEEK)
                    handler.removeMessages(MSG_TYPE_STOP)
                    Logger2.log("WelreVikAuditionPlayerManager : MSG_TYPE_STOP  curPlayUrl=" + currentUrl + " ,curPlayingStatus:" + playingStatus)
                    val url = currentUrl
                    if (url.isNullOrEmpty()) return
                    // Status changes and listeners are told before the interrupted players are
                    // resumed.
                    if (playingStatus != PLAY_STATUS_STOP && isPlayerPlaying().not()) {
                        playingStatus = PLAY_STATUS_STOP
                        notifyStop(url)
                    }
                    //停止后恢复之前暂停的播放
                    resumeIfPaused()
                }
                //播放完毕
                MSG_TYPE_COMPLETE -> {
                    handler.removeMessages(MSG_TYPE_COMPLETE)
                    Logger2.log("WelreVikAuditionPlayerManager : MSG_TYPE_COMPLETE  curPlayUrl=" + currentUrl + " ,curPlayingStatus:" + playingStatus)
                    val url = currentUrl
                    if (url.isNullOrEmpty()) return
                    // The main and mini players are restored after completion even when the status
                    // was already COMPLETE.
                    if (playingStatus != PLAY_STATUS_COMPLETE && isPlayerPlaying().not()) {
                        playingStatus = PLAY_STATUS_COMPLETE
                        notifyCompleted(url)
                    }
                    resumeIfPaused()
                }
                MSG_TYPE_ERROR -> {
                    handler.removeMessages(MSG_TYPE_ERROR)
                    Logger2.log("WelreVikAuditionPlayerManager : MSG_TYPE_ERROR  curPlayUrl=" + currentUrl + " ,curPlayingStatus:" + playingStatus)
                    val url = currentUrl
                    if (url.isNullOrEmpty()) return
                    // Errors share the STOP status, so a later ERROR or STOP for the same URL does
                    // not notify again. Unlike STOP and COMPLETE, this branch does not call
                    // resumeIfPaused.
                    if (playingStatus != PLAY_STATUS_STOP && isPlayerPlaying().not()) {
                        //播放错误,不争取，直接改为Stop
                        playingStatus = PLAY_STATUS_STOP
                        notifyError(url)
                    }
                }
            }
        }
    }

    /**
     * Callbacks arrive on the main thread from MessageHandler, each with the URL that was current
     * when the message was handled.
     */
    interface IAuditionPlayStatusListener {
        fun onBuffering(url: String)

        /**
         * 播放完成
         */
        fun onCompleted(url: String)

        fun onError(url: String)

        /**
         * 暂停
         */
        fun onPause(url: String)

        /**
         * 开始播放
         */
        fun onPlaying(url: String)

        fun onStop(url: String)

        /**
         * 切换媒体
         */
        fun onSwitch(lastUrl: String?, url: String)
    }


}
