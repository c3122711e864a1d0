/*
 * Plays text-to-speech audio through one ExoPlayer on the main looper, either from a URL or from
 * bytes pushed into a shared buffer manager by the load callbacks. Enqueued tasks go to
 * XYSDKTaskQueue, and when a task's startExecute runs, playback setup is posted to the main-thread
 * handler. That setup tells listeners the previous item was interrupted, swaps the media, prepares
 * and starts. Listeners receive onStarted, onEnd or onInterrupted with the dialogId and token
 * stored as the media item's tag. Audio focus is requested for each playback and released at once
 * on stop or loss, or 500 ms after an end.
 */
package com.ximalaya.ting.kid.xiaoyaos.ttsplayer

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.tts.player.BufferDataSource
import app.tts.player.PlayerTag
import app.tts.player.TTSExtractorsFactory
import app.tts.player.TtsBufferManager
import app.tts.player.XYSDKTaskQueue
import app.util2.Logger2
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import contexts.AppContextProvider

class TTSPlayerImpl : ITTSPlayerService {

    companion object {

        /**
         * Runs on the main thread through postBinaryPlayback. The factory returns the same
         * BufferDataSource instance on every call, and that instance is bound to uid over the
         * shared dataCache. The URI is Uri.EMPTY because the media item carries no location of its
         * own.
         */
        private fun startBinaryPlayback(
            impl: TTSPlayerImpl,
            uid: String,
            dialogId: String?,
            token: String?,
            task: XYSDKTaskItem
        ) {
            impl.logImpl("playTTS,binary:$uid")
            val dataSource = BufferDataSource(uid, impl.dataCache)
            val dataSourceFactory: DataSource.Factory = object : DataSource.Factory {
                override fun createDataSource(): DataSource {
                    return dataSource
                }
            }

            val mediaItem = MediaItem.Builder().setUri(Uri.EMPTY)
                .setTag(
                    PlayerTag(
                        dialogId = dialogId,
                        token = token
                    )
                )
                .build()
            val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory, TTSExtractorsFactory())
                .createMediaSource(mediaItem)
            // Listeners hear about the interruption before the media source is replaced, because
            // getCurrentTag reads the player's current item, which setMediaSource would overwrite
            // with the new tag.
            if (impl.currentTask != null) {
                val tag = impl.getCurrentTag()
                synchronized(impl.listeners) {
                    impl.listeners.forEach {
                        it.onInterrupted(tag?.dialogId, tag?.token)
                    }
                }
            }
            impl.player.setMediaSource(mediaSource)
            impl.startPlayback(task)
        }

        private fun createMp3Extractors(): Array<Extractor> = arrayOf(Mp3Extractor())

        /**
         * Same flow as startBinaryPlayback, except that the player loads the parsed URL with its
         * default media source.
         */
        private fun startUrlPlayback(
            impl: TTSPlayerImpl,
            url: String,
            dialogId: String?,
            token: String?,
            task: XYSDKTaskItem
        ) {
            impl.logImpl("playTTS,url:$url")
            val mediaItem = MediaItem.Builder().setUri(Uri.parse(url))
                .setTag(
                    PlayerTag(
                        dialogId = dialogId,
                        token = token
                    )
                )
                .build()
            if (impl.currentTask != null) {
                val tag = impl.getCurrentTag()
                synchronized(impl.listeners) {
                    impl.listeners.forEach {
                        it.onInterrupted(tag?.dialogId, tag?.token)
                    }
                }
            }
            impl.player.setMediaItem(mediaItem)
            impl.startPlayback(task)
        }

        private fun stopPlayback(impl: TTSPlayerImpl) {
            impl.logPlayer("停止播放")
            // This is captured before playWhenReady is cleared, because isPlaying would report
            // false afterwards. onInterrupted is then sent only if something was playing or
            // buffering.
            val playing = impl.isPlaying()
            impl.player.playWhenReady = false
            XYSDKTaskQueue.clearQueue()
            // Releases focus immediately and also cancels any delayed abandon that is still
            // pending.
            impl.abandonAudioFocus()
            if (playing) {
                val tag = impl.getCurrentTag()
                synchronized(impl.listeners) {
                    impl.listeners.forEach {
                        it.onInterrupted(tag?.dialogId, tag?.token)
                    }
                }
            }
            impl.clearCurrentTask()
        }

        /**
         * All three loss kinds are handled the same way.
         */
        private fun onAudioFocusChanged(impl: TTSPlayerImpl, focusChange: Int) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                || focusChange == AudioManager.AUDIOFOCUS_LOSS
            ) {
                impl.logFocus("失去焦点，是否等待被抢状态：${impl.transientFocusLoss}")
                // The flag is true only during the delay after a finished playback, when no task
                // is current and focus is about to be released anyway.
                if (impl.transientFocusLoss) {
                    return
                }
                impl.player.playWhenReady = false
                XYSDKTaskQueue.clearQueue()
                impl.abandonAudioFocus()
                val tag = impl.getCurrentTag()
                synchronized(impl.listeners) {
                    impl.listeners.forEach {
                        it.onInterrupted(tag?.dialogId, tag?.token)
                    }
                }
                impl.clearCurrentTask()
            }
        }

        private fun runAbandonFocus(impl: TTSPlayerImpl) {
            impl.abandonAudioFocus()
        }
    }

    /**
     * Set by scheduleFocusAbandon and reset by requestAudioFocus or abandonAudioFocus.
     */
    private var transientFocusLoss = false
    /**
     * Playback changes and the delayed focus release are posted here, so they run on the same
     * looper as the player.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    private val player: ExoPlayer
    /**
     * The load callbacks write into this, and each BufferDataSource created for binary playback is
     * built over it.
     */
    private val dataCache = TtsBufferManager()
    /**
     * Guarded by synchronizing on the list itself, since add and remove are not posted to the
     * handler while callbacks iterate on the main thread.
     */
    private val listeners: ArrayList<TTSPlayerListener> = ArrayList()
    /**
     * Non-null means a started task has not yet been reported finished to the queue.
     */
    private var currentTask: XYSDKTaskItem? = null
    private val focusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        onAudioFocusChanged(this, focusChange)
    }

    private val audioManager: AudioManager = AppContextProvider.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Kept as a single instance so that removeCallbacks can cancel the delayed abandon.
     */
    private val abandonFocusRunnable = Runnable { runAbandonFocus(this) }

    init {

        // Minimum and maximum buffer are both 50 s, and playback starts, or resumes after a
        // rebuffer, once 250 ms is buffered.
        val defaultLoadControl = DefaultLoadControl.Builder().setBufferDurationsMs(
            50000,
            50000,
            250,
            250
        ).build()
        player = ExoPlayer
            .Builder(AppContextProvider.getContext())
            .setLooper(Looper.getMainLooper())
            .setLoadControl(defaultLoadControl)
            .build()
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                when (playbackState) {
                    Player.STATE_READY -> {
                        logImpl("STATE_READY,read count:${dataCache.readCount},buffered position:${player.bufferedPosition}")
                    }
                    Player.STATE_ENDED -> {
                        logImpl("TTS播放完成")
                        // On end, focus release is delayed rather than immediate, listeners get
                        // onEnd with the finished item's tag, and the task is reported finished to
                        // the queue.
                        player.playWhenReady = false
                        scheduleFocusAbandon()
                        val tag = getCurrentTag()
                        logPlayer("mTTSListeners.size: ${listeners.size}")
                        synchronized(listeners) {
                            for (listener in listeners) {
                                listener.onEnd(tag?.dialogId, tag?.token)
                            }
                        }
                        clearCurrentTask()
                    }
                }
            }
        })
    }

    override fun enqueueBinaryTask(uid: String, dialogId: String?, token: String?) {
        // Nothing plays at enqueue time. Inside the object, this is the task itself, so it can
        // reach startPlayback and later notifyTaskFinished.
        XYSDKTaskQueue.enqueue(object : XYSDKTaskItem {
            override fun startExecute() {
                postBinaryPlayback(uid, this, dialogId, token)
            }
        })
    }

    override fun enqueueURLTask(url: String, dialogId: String?, token: String?) {
        XYSDKTaskQueue.enqueue(object : XYSDKTaskItem {
            override fun startExecute() {
                postUrlPlayback(url, this, dialogId, token)
            }
        })
    }

    override fun addTTSPlayerListener(listener: TTSPlayerListener) {
        synchronized((listeners)) { listeners.add(listener) }
    }

    override fun removeTTSPlayerListener(listener: TTSPlayerListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    // The player takes the application context from AppContextProvider, so nothing is kept here.
    override fun init(context: Context) {
    }

    override fun stop() {
        // Posted so that the stop runs on the player's looper after any playback setup already
        // posted.
        handler.post { stopPlayback(this) }
    }

    override fun onTTSLoadStart(uid: String) {
        dataCache.onStart(uid)
    }

    override fun onReceiveTTSData(ttsData: ByteArray, dataSize: Int, audioFormat: Int) {
        logImpl("onReceiveTTSData:$audioFormat")
        // dataSize and audioFormat are passed through unchanged, and the bytes are not inspected
        // here.
        dataCache.write(ttsData, dataSize, audioFormat)
    }

    override fun onTTSLoadEnd(uid: String) {
        logImpl("onTTSLoadEnd")
        dataCache.onLoadEnd(uid)
    }

    override fun onDisconnected() {
        logImpl("onDisconnected")
        dataCache.stop()
    }

    /**
     * Idle and ended states count as not playing, even while playWhenReady is still true.
     */
    override fun isPlaying(): Boolean =
        player.playWhenReady && (player.playbackState == Player.STATE_READY || player.playbackState == Player.STATE_BUFFERING)

    private fun startPlayback(task: XYSDKTaskItem) {
        // At this point the caller has just set the new media, so getCurrentTag below returns the
        // new item's tag for onStarted.
        player.prepare()
        player.playWhenReady = true
        requestAudioFocus()
        currentTask = task
        val tag = getCurrentTag()
        synchronized(listeners) {
            listeners.forEach { it.onStarted(tag?.dialogId, tag?.token) }
        }
    }

    private fun requestAudioFocus() {
        // Cancelling the pending abandon lets a task started soon after the previous end keep
        // focus. Clearing the flag makes focus losses take effect again.
        handler.removeCallbacks(abandonFocusRunnable)
        transientFocusLoss = false
        logFocus("获取焦点")
        // Requests transient gain on the music stream, with this class's listener receiving later
        // focus changes.
        audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
    }

    private fun abandonAudioFocus() {
        logFocus("放弃焦点")
        handler.removeCallbacks(abandonFocusRunnable)
        audioManager.abandonAudioFocus(focusChangeListener)
        transientFocusLoss = false
    }

    // Focus is given up after a delay unless a new playback requests it first.
    private fun scheduleFocusAbandon() {
        logFocus("即将放弃焦点")
        transientFocusLoss = true
        // Example: audio ends at t=0, so the abandon is due at t=500 ms. If the next task's
        // startPlayback runs at t=200 ms, requestAudioFocus removes the runnable and focus is held
        // throughout.
        handler.postDelayed(abandonFocusRunnable, 500)
    }

    /**
     * Returns null when there is no current item or when its tag is not a PlayerTag.
     */
    private fun getCurrentTag(): PlayerTag? = player.currentMediaItem?.playbackProperties?.tag as? PlayerTag

    private fun clearCurrentTask() {
        // notifyTaskFinished is reached at most once per task, because currentTask is nulled right
        // after.
        currentTask?.let { XYSDKTaskQueue.notifyTaskFinished(it) }
        currentTask = null
    }

    fun clearListeners() {
        synchronized(listeners) {
            listeners.clear()
        }
    }

    private fun logImpl(message: String) {
        Logger2.i("TTSPlayerImpl", message)
    }

    private fun logPlayer(message: String) {
        Logger2.i("TTSPlayer", "$message")
    }

    private fun logFocus(message: String) {
        Logger2.i("TTSPlayer", "focus-$message")
    }

    private fun postBinaryPlayback(uid: String, task: XYSDKTaskItem, dialogId: String?, token: String?) {
        // Posting moves playback setup from whichever thread calls startExecute onto the main
        // looper.
        handler.post { startBinaryPlayback(this, uid, dialogId, token, task) }
    }

    private fun postUrlPlayback(url: String, task: XYSDKTaskItem, dialogId: String?, token: String?) {
        handler.post { startUrlPlayback(this, url, dialogId, token, task) }
    }
}
