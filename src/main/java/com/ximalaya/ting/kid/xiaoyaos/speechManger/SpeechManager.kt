/*
 * Runs a voice dialog on its own "XYSpeech" thread: every public call only posts a message, and
 * handleMessage does the work there (1 sets up the SDK, abilities, record helper and player; 2
 * tears down; 3 starts a recognition; 4 ends it, with obj 4 cancelling and any other number ending
 * normally). setState is the single point where IDLE, RECOGNIZING and PLAYING change, and each
 * change moves audio focus and informs the callback. Audio from RecordHelper reaches
 * recordCallback, which opens an ASR request under a fresh requestId and streams chunks into it.
 * ExoPlayer shares the speech thread's looper, so its end-of-playback event returns the manager to
 * IDLE and finishes a deferred release.
 */
package com.ximalaya.ting.kid.xiaoyaos.speechManger

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.ximalaya.ting.kid.domain.model.account.Child
import com.ximalaya.ting.kid.xiaoyaos.R
import app.util2.AppContextHolder
import com.ximalaya.ting.kid.data.web.AccountManager
import com.ximalaya.ting.kid.xiaoyaos.audioFocus.AudioFocusManagerFactory
import com.ximalaya.ting.kid.xiaoyaos.audioFocus.UnrecoverableAudioFocusManager
import com.ximalaya.ting.kid.xiaoyaos.data.ContextBaby
import com.ximalaya.ting.kid.xiaoyaos.data.ContextPlayer
import com.ximalaya.ting.kid.xiaoyaos.data.ContextVolume
import com.ximalaya.ting.kid.xiaoyaos.data.SpeechManagerConfig
import com.ximalaya.ting.kid.xiaoyaos.ttsplayer.TTSPlayerListener
import com.ximalaya.ting.kid.xiaoyaos.utils.VolumeUtil
import com.ximalaya.evtaria.sdk.connection.capability_agents.app.AppAbility
import com.ximalaya.evtaria.sdk.connection.capability_agents.speech.asr.AsrAbility
import com.ximalaya.evtaria.sdk.connection.capability_agents.speech.tts.TTSAbility
import java.util.HashMap
import java.util.UUID
import app.util2.Logger2 as Logger
import modules.platform.app.main.speech.manager.AppAbilityListener
import modules.platform.app.main.speech.manager.AsrRecordListener
import modules.platform.app.main.speech.manager.ExternalSpeechCallback
import modules.platform.app.main.speech.manager.RecordHelper
import modules.platform.app.main.speech.manager.SnapshotRunnable
import modules.platform.app.main.speech.manager.TtsAbilityListener
import modules.platform.app.main.speech.manager.TtsGlobalListener
import modules.platform.app.main.speech.manager.TtsHolder
import com.ximalaya.ting.kid.xiaoyaos.speechManger.SpeechUtil.TtsAbilityListener as TtsRegistryListener
import modules.platform.app.main.speech.tts.TtsListenerRegistry
import modules.platform.app.main.speech.util.AudioRandomUtil
import modules.platform.app.main.speech.util.PlayerSnapshot
import app.sdk.ConnectionManager
import sdk2.KidSdk
import sdk2.SdkConfig

class SpeechManager(
    context: Context,
    @JvmField val config: SpeechManagerConfig?,
    @JvmField val useAsrOnly: Boolean,
    @JvmField val callback: Callback,
    @JvmField val ttsPlayerListener: TTSPlayerListener?
) : Handler.Callback, UnrecoverableAudioFocusManager.OnAudioFocusLostListener {
    /**
     * Bound to the XYSpeech looper; all state changes in this class are meant to happen on it, and
     * the player built in message 1 uses the same looper.
     */
    @JvmField
    val handler: Handler
    /**
     * Assigned in init only after message 1 is posted; message 1 never calls setState, so it does
     * not touch this field.
     */
    @JvmField
    val audioFocusManager: UnrecoverableAudioFocusManager

    /**
     * Focus follows the state: entering RECOGNIZING requests focus, entering IDLE schedules or
     * cancels its release, and PLAYING leaves focus as it is.
     */
    enum class State {
        IDLE,
        RECOGNIZING,
        PLAYING
    }


    interface Callback {
        fun onReceiveScheme(scheme: String?, intentData: String?)

        /**
         * Called from setState only when the state really changes, so repeated calls with the same
         * state are not reported.
         */
        fun onStateChanged(state: State)

        // 断开连接
        fun onDisconnected()

        // 语音识别结果
        fun onAsrResult(text: String?, nlp: Boolean, requestId: String?)

        // 未识别到有效语音，结束对话
        fun onAsrNoResultDismiss()

        // 未识别到有效语音，更新UI
        fun onAsrNoResultUpdateUI()

        // 合成语音
        fun onTTSData(data: ByteArray?)

        // 播放媒体
        fun playURL(url: String?, albumId: String?, trackId: String?, programId: String?)


        // TTS 开始合成
        fun onTTSLoadStart(requestId: String?, text: String?, emotion: String?, emphasis: String?)


        // TTS 结束合成
        fun onTTSLoadEnd(requestId: String?)

    }

    @JvmField
    var recordHelper: RecordHelper? = null
    @JvmField
    var asrAbility: AsrAbility? = null
    @JvmField
    var ttsAbility: TTSAbility? = null
    @JvmField
    var appAbility: AppAbility? = null
    /**
     * Set to a new UUID by canSendData for each recording; onNewData writes audio under it and
     * stopRecording closes it, and both skip a null or blank id.
     */
    @JvmField
    var requestId: String? = null
    @JvmField
    var exoPlayer: ExoPlayer? = null
    @JvmField
    var mediaSourceFactory: ProgressiveMediaSource.Factory? = null
    /**
     * Change it through setState, not by assignment, or focus handling and onStateChanged are
     * skipped.
     */
    @JvmField
    var state = State.IDLE
    /**
     * Raised in message 3 while the asrOnly start prompt plays and lowered when any playback ends;
     * RecordHelper reads it through recordCallback.isWaiting.
     */
    @JvmField
    var waitingForData = false
    /**
     * Reset in canSendData. When true, a normal stop goes straight to IDLE, entering IDLE
     * schedules focus release, and playback end skips onAsrNoResultDismiss.
     */
    @JvmField
    var hasValidAsrResult = false
    /**
     * When true, message 1 sets up no TTS or scheme ability, recognition uses scope ASR instead of
     * ALL, and start and no-result sounds are played.
     */
    @JvmField
    var asrOnly = useAsrOnly
    @JvmField
    var asrListener: AsrAbility.AsrListener? = null
    @JvmField
    var ttsAbilityListener: TTSAbility.TtsListener? = null
    @JvmField
    var appAbilityListener: AppAbility.SchemeListener? = null
    /**
     * Set by message 2 when a clip is still playing; playerListener posts message 2 again once
     * that clip ends.
     */
    @JvmField
    var pendingRelease = false
    /**
     * Added to the shared TtsHolder registry in message 1 and removed in message 2, both while
     * holding the lock on its listener list.
     */
    private var ttsRegistryListener: TtsRegistryListener? = null
    /**
     * Example: setState(RECOGNIZING) from IDLE requests focus and reports once; a second
     * setState(RECOGNIZING) changes nothing.
     */
    fun setState(state: State) {
        val oldState = this.state
        this.state = state
        if (oldState != state) {
            when (this.state) {
                State.IDLE -> {
                    Logger.log("SpeechManager", "焦点释放hasValidAsrResult: $hasValidAsrResult")
                    if (hasValidAsrResult) {
                        // 有识别结果时延迟释放焦点
                        audioFocusManager.scheduleRelease()
                    } else {
                        audioFocusManager.cancelRelease()
                    }
                }
                State.RECOGNIZING -> audioFocusManager.requestFocus()
                State.PLAYING -> {
                }
            }
            callback.onStateChanged(state)
        }
    }

    fun stopRecording(isCancel: Boolean) {
        Logger.log("SpeechManager", "stopRecordInternal mState1： $state")
        Logger.log("SpeechManager", "stopRecordInternal isCancel： $isCancel")
        // Only an active recognition is stopped, so the many stop messages the record callback may
        // post after the first one have no effect.
        if (state != State.RECOGNIZING) {
            return
        }
        // A cancel or a recognized utterance ends the dialog at once; only a normal stop with no
        // result reaches the branches below.
        if (isCancel || hasValidAsrResult) {
            setState(State.IDLE)
        } else {
            // With no result in asrOnly mode, a random no-result sound is played; if the media
            // source factory is not built yet, the state falls back to IDLE.
            if (asrOnly) {
                Logger.log("SpeechManager", "recognize onAsrNoResultUpdateUI")
                callback.onAsrNoResultUpdateUI()
                mediaSourceFactory?.run {
                    val audioRandomUtil = AudioRandomUtil.getInstance()
                    Logger.log("AudioRandomUtil", "queryUnResultVoice=" + audioRandomUtil.noResultVoices.random())
                    createMediaSource(
                        MediaItem.fromUri(
                            RawResourceDataSource.buildRawResourceUri(audioRandomUtil.noResultVoices.random())
                        )
                    )
                }?.let {
                    // PLAYING is set before playback so that playerListener, on STATE_ENDED, moves
                    // to IDLE and reports onAsrNoResultDismiss.
                    setState(State.PLAYING)
                    exoPlayer?.setMediaSource(it)
                    exoPlayer?.prepare()
                    exoPlayer?.playWhenReady = true
                } ?: setState(State.IDLE)
            } else {
                setState(State.IDLE)
            }
        }
        Logger.log("SpeechManager", "stopRecordInternal mState2： $state")
        Logger.log("SpeechManager", "录音停止")
        // 结束录音
        recordHelper?.let {
            // On the helper's own thread the stop message is handled right away instead of being
            // queued behind other work.
            if (Looper.myLooper() == it.handler.looper) {
                it.handler.dispatchMessage(it.handler.obtainMessage(3))
            } else {
                it.handler.sendEmptyMessage(3)
            }
        }
        // A normal stop closes the ASR request so a final result can come; a cancel leaves the
        // request open and only signals the end to ttsPlayerListener.
        if (!isCancel) {
            val r = requestId
            if (!r.isNullOrBlank()) {
                // 结束asr
                asrAbility?.stopRecognize(r)
            }
        } else {
            if (ttsPlayerListener != null) {
                Logger.log("SpeechManager", "ttsPlayCallback is not null")
            }
            ttsPlayerListener?.let {
                it.onEnd(null, null)
            }
        }
        // When the SDK is not ready, onEnd is sent as well, so a cancel in that case reaches onEnd
        // from both branches.
        val bCloud = KidSdk.isSdkReady
        if (!bCloud) {
            ttsPlayerListener?.let {
                it.onEnd(null, null)
            }
        }
    }

    /**
     * [Handler.Callback]
     */
    override fun handleMessage(msg: Message): Boolean {
        val idle = State.IDLE
        val playing = State.PLAYING
        val recognizing = State.RECOGNIZING
        // Always returns true, so the Handler never passes a message on to another handler.
        when (msg.what) {
            // Nothing is set up unless obj is a Context; init posts the constructor's context
            // here.
            1 -> {
                (msg.obj as? Context)?.run {
                    Logger.log("SpeechManager", config?.toString())
                    // A null config leaves deviceID and version null.
                    val sdkConfig = SdkConfig(
                        "YOUR_PRODUCT_ID",
                        "YOUR_APP_SECRET",
                        config?.deviceID,
                        channel = "",
                        version = config?.appVersion,
                        workDirPath = filesDir.absolutePath,
                        env = 1,
                        flags = 0
                    )
                    // sdk 初始化: several managers share one SDK setup; only the first call of
                    // KidSdk.init initialises config, auth and the client.
                    KidSdk.init(this, sdkConfig)
                    // The TTS and scheme abilities and their listeners exist only when asrOnly is
                    // false; ASR below is set up in both modes.
                    if (!asrOnly) {
                        // 初始化tts
                        if (TtsHolder.registry == null) {
                            // The registry is created only if none is held yet, so managers
                            // created later join the existing one.
                            TtsHolder.registry = TtsListenerRegistry()
                        }
                        val globalTtsAbility = KidSdk.getService(TTSAbility::class.java)
                        TtsHolder.ability = globalTtsAbility
                        globalTtsAbility?.registerListener(TtsGlobalListener())
                        TtsHolder.registry?.let { registry ->
                            val registryListener = TtsRegistryListener()
                            ttsRegistryListener = registryListener
                            // The listener list is shared with other managers, so every add and
                            // remove holds its lock.
                            synchronized(registry.listeners) {
                                registry.listeners.add(registryListener)
                            }
                        }
                        ttsAbility = KidSdk.getService(TTSAbility::class.java)
                        appAbility = KidSdk.getService(AppAbility::class.java)
                        val ttsListener = TtsAbilityListener(this@SpeechManager)
                        ttsAbilityListener = ttsListener
                        ttsAbility?.registerListener(ttsListener)
                        val appListener = AppAbilityListener(this@SpeechManager)
                        appAbilityListener = appListener
                        appAbility?.registerListener(appListener)
                    }

                    val snapshot = PlayerSnapshot()
                    Handler(Looper.getMainLooper()).post(SnapshotRunnable(snapshot))

                    // asr 能力
                    val ability = KidSdk.getService(AsrAbility::class.java)
                    asrAbility = ability
                    val recordListener = AsrRecordListener(this@SpeechManager)
                    asrListener = recordListener
                    ability?.registerListener(recordListener)

                    // 更新token
                    val uid = config?.uid
                    val token = config?.token
                    // A null or blank token signs in as a guest, otherwise as the user; the
                    // connection is then dropped and opened again with it.
                    KidSdk.updateSession(token, uid)

                    // record helper
                    recordHelper = RecordHelper(handler, recordCallback)

                    ConnectionManager.requireInstance().setDialogListener(ExternalSpeechCallback(this@SpeechManager))
                    //播放器
                    val player = ExoPlayer.Builder(this@run).setLooper(handler.looper).build()
                    // Built on the speech looper, so every exoPlayer call and playerListener
                    // callback in this class happens on the XYSpeech thread.
                    exoPlayer = player
                    player.addListener(playerListener)
                    val dataSourceFactory = DefaultDataSourceFactory(this@run, "evtaria")
                    // Stays null until this message runs; the prompt and no-result sounds are
                    // built from it.
                    mediaSourceFactory = ProgressiveMediaSource.Factory(dataSourceFactory)
                }
            }
            // Stops the record helper, detaches the ASR and registry listeners and shuts the SDK
            // down before deciding whether the player may go too.
            2 -> {
                //释放资源
                recordHelper?.handler?.sendEmptyMessage(4)
                asrListener?.let { listener ->
                    asrAbility?.unregisterListener(listener)
                }
                ttsRegistryListener?.let { listener ->
                    TtsHolder.registry?.let { registry ->
                        synchronized(registry.listeners) {
                            registry.listeners.remove(listener)
                        }
                    }
                }
                KidSdk.shutdown()
                // While a clip plays, player and thread stay alive; when it ends, playerListener
                // moves to IDLE and posts message 2 again, which repeats the steps above and takes
                // the else branch.
                if (state == playing) {
                    //如果播放资源需要释放，则等播放完再执行
                    Logger.log("SpeechManager", "稍后释放播放器和线程")
                    pendingRelease = true
                } else {
                    Logger.log("SpeechManager", "释放播放器和线程 mState" + state.name)
                    setState(idle)
                    exoPlayer?.release()
                    // After the looper quits, messages posted later are dropped, so start, stop
                    // and release then have no effect.
                    handler.looper.quitSafely()
                }
            }
            // Ignored while already RECOGNIZING, so repeated start calls open only one
            // recognition.
            3 -> if (state == idle || state == playing) {
                setState(recognizing)
                // 开始录音
                recordHelper?.let {
                    if (Looper.myLooper() == it.handler.looper) {
                        // As in stopRecording, the start is dispatched directly when already on
                        // the helper's thread.
                        it.handler.dispatchMessage(it.handler.obtainMessage(1))
                    } else {
                        it.handler.sendEmptyMessage(1)
                    }
                }

                // The state stays RECOGNIZING while the start prompt plays, so when it ends
                // playerListener only clears waitingForData and leaves the state alone.
                if (this.asrOnly) {
                    waitingForData = true
                    mediaSourceFactory?.run {
                        createMediaSource(
                            MediaItem.fromUri(
                                RawResourceDataSource.buildRawResourceUri(R.raw.xiaoyaos_start_recognize)
                            )
                        )
                    }?.let {
                        exoPlayer?.setMediaSource(it)
                        exoPlayer?.prepare()
                        exoPlayer?.playWhenReady = true
                    }
                }
            }
            // Values in use are 4 for cancel and 3 for a normal stop; a message without a Number
            // obj does nothing.
            4 -> {
                // obj 为 4 时取消本次识别，否则正常结束录音
                (msg.obj as? Number)?.let {
                    if ((it as Int) == 4) {
                        // Example: focus lost during the no-result sound pauses the player, moves
                        // PLAYING to IDLE, and stopRecording(true) then returns at once since
                        // nothing is recording.
                        exoPlayer?.playWhenReady = false
                        if (state == playing) {
                            setState(idle)
                        }
                        stopRecording(true)
                    } else {
                        stopRecording(false)
                    }
                }

            }
            else -> {
            }
        }
        return true
    }

    override fun onAudioFocusLost() {
        // Takes the same cancel path as cancel().
        handler.obtainMessage(4, 4).sendToTarget()
    }

    /**
     * RecordHelper calls these; every failure path posts a normal stop (message 4 with 3), so the
     * ASR request is still closed.
     */
    @JvmField
    val recordCallback: SpeechRecordCallback = object : SpeechRecordCallback {
        /**
         * 是否能获取数据，若false则本次请求中止
         */
        override fun canSendData(): Boolean {
            val cloud: AsrAbility.AsrEngine = AsrAbility.AsrEngine.CLOUD
            val bCloud = KidSdk.isSdkReady
            // With the SDK not ready no request is opened and recording is refused.
            if (!bCloud) { // 云端不可用，则不能录音
                return false
            }
            // A fresh id keeps each recording's audio and stop apart from earlier requests.
            val newRequestId = UUID.randomUUID().toString()
            requestId = newRequestId
            hasValidAsrResult = false
            // request context
            appAbility?.run {
                val contextParamMap =
                    HashMap<String, Any>()
                // player context
                PlayerSnapshot().run {
                    val player =
                        ContextPlayer(
                            currentIndex,
                            totalCount,
                            playerHandle?.playerState?.run {
                                // Checked in order playing, idle, paused, stopped, complete; any
                                // other state, or no player handle, is reported as Bufferring.
                                if (isPlaying()) ContextPlayer.PlayerStatus2.Playing else if (isIdle()) ContextPlayer.PlayerStatus2.Idle else if (isPaused()) ContextPlayer.PlayerStatus2.Paused else if (isStopped()) ContextPlayer.PlayerStatus2.Stopped else if (isComplete()) ContextPlayer.PlayerStatus2.Finished else ContextPlayer.PlayerStatus2.Bufferring
                            } ?: ContextPlayer.PlayerStatus2.Bufferring,
                            track?.albumId.toString(),
                            track?.trackId.toString(),
                            playerHandle?.configuration?.speed ?: 0f,
                            if (playerHandle?.configuration?.playMode?.reversed == null) ContextPlayer.SortOrder.ASC else if (playerHandle?.configuration?.playMode?.reversed == true) ContextPlayer.SortOrder.DESC else ContextPlayer.SortOrder.ASC,
                            ContextPlayer.PlaySource2.Other,
                            0,
                            ContextPlayer.Next("", ""),
                            ContextPlayer.Previous("", "")
                        )
                    // volume context
                    val audioManager = VolumeUtil(AppContextHolder.getContext()).audioManager!!
                    // The muted flag is derived: a music volume of 0 is reported as muted.
                    val streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    val volume =
                        ContextVolume(
                            streamVolume,
                            streamVolume == 0
                        )

                    // baby context
                    val baby = AccountManager.getInstance().getSelectedChild().run {
                        // Sex is sent as 1 for female and 0 for any other value.
                        ContextBaby(
                            id.toString(),
                            name,
                            if (sex == Child.Sex.Female) 1 else 0,
                            birthday
                        )
                    }
                    contextParamMap["player"] =
                        player
                    contextParamMap["volume"] =
                        volume
                    contextParamMap["baby"] =
                        baby
                }

                reportEvent(
                    "com.ximalaya.ting.kid",
                    "",
                    contextParamMap
                )
            }

            // asrOnly asks for speech-to-text only; otherwise the full ASR scope is requested.
            if (asrOnly) {
                asrAbility?.startRecognize(newRequestId, cloud, AsrAbility.AsrScope.ASR)
            } else {
                asrAbility?.startRecognize(newRequestId, cloud, AsrAbility.AsrScope.ALL)
            }
            return true
        }

        /**
         * @param data 语音数据
         */
        override fun onNewData(data: ByteArray, from: Int, to: Int) {
            // The from argument is not used; the buffer and to are passed to writeAudio with 0.
            var sent = false
            val id = requestId
            if (!id.isNullOrBlank()) {
                // 送asr
                sent = asrAbility?.writeAudio(id, data, to, 0) ?: false
            }
            // A missing id, a missing ASR ability or a failed write all end the recording
            // normally; further failed chunks are then ignored by stopRecording.
            if (!sent) {
                handler.obtainMessage(4, 3).sendToTarget()
            }
        }

        /**
         * 超时
         */
        override fun onTimeout() {
            // A timeout is handled as a normal stop, so stopRecognize still closes the request.
            handler.obtainMessage(4, 3).sendToTarget()
        }

        /**
         * 有录音异常发生时调用
         */
        override fun onError(e: Exception?) {
            handler.obtainMessage(4, 3).sendToTarget()
            e?.printStackTrace()
        }

        /**
         * 缓存已满时调用
         */
        override fun onBufferOverflow() {
            // A full buffer ends the recording the same normal way.
            handler.obtainMessage(4, 3).sendToTarget()
        }

        override fun isWaiting(): Boolean {
            return waitingForData
        }
    }

    @JvmField
    val playerListener: Player.Listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // 4 is ExoPlayer's STATE_ENDED; the start prompt, the no-result sound and any other
            // clip all arrive here.
            if (playbackState == 4) {
                waitingForData = false
                // Only a no-result sound started by stopRecording ends in PLAYING; the start
                // prompt ends during RECOGNIZING and leaves the state alone.
                if (state == State.PLAYING) {
                    setState(State.IDLE)
                    if (!hasValidAsrResult) {
                        Logger.log("SpeechManager", "recognize onAsrNoResultDismiss")
                        callback.onAsrNoResultDismiss()
                    }
                }
                if (pendingRelease) {
                    //如果播放资源在播放中，则不能马上释放，播放完毕才能释放
                    handler.sendEmptyMessage(2)
                }
            }
        }
    }

    /** Starts a recognition on the speech thread (message 3). */
    fun start() {
        handler.sendEmptyMessage(3)
    }

    fun startListening() = start()

    /** Ends the recognition normally, so the ASR request is closed (message 4 with 3). */
    fun stop() {
        handler.obtainMessage(4, 3).sendToTarget()
    }

    /** Drops the recognition without a result, as lost audio focus does (message 4 with 4). */
    fun cancel() {
        handler.obtainMessage(4, 4).sendToTarget()
    }

    fun pause() = cancel()

    /** Tears down the SDK, the player and the speech thread (message 2). */
    fun release() {
        handler.sendEmptyMessage(2)
    }

    init {
        val thread = HandlerThread("XYSpeech")
        thread.start()
        handler = Handler(thread.looper, this)
        // Posted before the constructor returns, so setup is queued ahead of any start() from the
        // caller and runs first on the same thread.
        handler.obtainMessage(1, context).sendToTarget()
        // API 26 and newer use the Oreo focus manager. Older versions use the legacy one.
        audioFocusManager = AudioFocusManagerFactory.create(context, this)
    }
}
