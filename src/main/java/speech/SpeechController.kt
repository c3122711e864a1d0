/*
 * Connects the speech part of a websocket session to local speech-recognition and text-to-speech
 * listeners. onDirective handles incoming speech directives by type and passes each to the
 * matching listener list. onBinary hands raw frames to the TTS listeners, and the connection
 * callbacks are relayed in the same way. In the other direction, startRecognize records the active
 * recognition dialog id, and sendAudio and stopRecognize act only for that id. Playback outcomes
 * go back to the server as events sent from a single background thread, and construction registers
 * the ability providers and installs this object as the client's dialog listener.
 */
package speech

import annotations.ControllerNamespace
import asr.AsrAbilityProvider
import com.ximalaya.evtaria.sdk.connection.capability_agents.speech.asr.AsrAbility
import com.ximalaya.evtaria.sdk.connection.capability_agents.speech.bean.Tts
import com.ximalaya.evtaria.sdk.connection.capability_agents.speech.bean.event.SpeechPlaybackCompletedPayload
import com.ximalaya.evtaria.sdk.connection.capability_agents.speech.bean.event.SpeechPlaybackFailedPayload
import com.ximalaya.evtaria.sdk.connection.capability_agents.speech.bean.event.SpeechPlaybackInterruptedPayload
import com.ximalaya.evtaria.sdk.connection.capability_agents.speech.bean.event.SpeechRecognizePayload
import com.ximalaya.evtaria.sdk.connection.capability_agents.speech.tts.TTSAbility
import com.ximalaya.evtaria.sdk.connection.protocol.Directive
import com.ximalaya.evtaria.sdk.connection.protocol.directive.speech.SpeechPlayUrlDirective
import com.ximalaya.evtaria.sdk.connection.protocol.directive.speech.SpeechRecognizeResultDirective
import com.ximalaya.evtaria.sdk.connection.protocol.directive.speech.SpeechStartCaptureDirective
import com.ximalaya.evtaria.sdk.connection.protocol.directive.speech.SpeechStopCaptureDirective
import com.ximalaya.evtaria.sdk.connection.protocol.directive.speech.SpeechttsEndDirective
import com.ximalaya.evtaria.sdk.connection.protocol.directive.speech.SpeechttsStartDirective
import com.ximalaya.evtaria.sdk.connection.protocol.event.speech.SpeechPlaybackCompletedEvent
import com.ximalaya.evtaria.sdk.connection.protocol.event.speech.SpeechPlaybackFailedEvent
import com.ximalaya.evtaria.sdk.connection.protocol.event.speech.SpeechPlaybackInterruptedEvent
import com.ximalaya.evtaria.sdk.connection.protocol.event.speech.SpeechRecognizeEndedEvent
import com.ximalaya.evtaria.sdk.connection.protocol.event.speech.SpeechRecognizeEvent
import controller.ContextHolder
import controller.DirectiveHandler
import com.ximalaya.evtaria.sdk.connection.controller.ControllerContext as EventValue
import java.util.concurrent.Executors
import com.ximalaya.evtaria.sdk.connection.listener.IDialogDirectiveListener as DialogDirectiveListener
import app.util.AppLogger
import app.sdk.WebSocketClient2
import tts.TtsAbilityProvider

@ControllerNamespace(namespace = "Speech")
class SpeechController(sdkContext: WebSocketClient2) : ContextHolder(sdkContext), DirectiveHandler,
    DialogDirectiveListener {
    /**
     * A single worker thread runs the submitted playback events one at a time, in the order they
     * were submitted.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Set only by startRecognize and cleared only by stopRecognize; while it is null, sendAudio
     * and stopRecognize reject every id.
     */
    private var recognizeDialogId: String? = null
    /**
     * Set by the TTS start directive and cleared by the TTS end directive or by onBinary; within
     * this class it is never read for any other purpose.
     */
    private var ttsDialogId: String? = null

    /**
     * Each add, remove and iteration of these lists locks on the list object itself, so
     * registration can run while directives are being delivered.
     */
    private val ttsListeners = ArrayList<TTSAbility.TtsListener>()
    private val asrListeners = ArrayList<AsrAbility.AsrListener>()

    /**
     * The providers receive this controller before the client starts delivering dialog callbacks
     * to it through dialogListener.
     */
    init {
        AppLogger.info("SpeechController", "new instance")
        registerAbility(AsrAbility::class.java, AsrAbilityProvider(this))
        registerAbility(TTSAbility::class.java, TtsAbilityProvider(this))
        sdkContext.dialogListener = this
    }

    /**
     * Matches on the runtime type, so a null directive or an unlisted type falls through every
     * branch and is ignored. In the cases that use it, a missing message id or dialog id becomes
     * an empty string.
     */
    override fun onDirective(directive: Directive<*>?) {
        when (directive) {
            is SpeechttsStartDirective -> {
                // The dialog id is recorded before the listeners hear about the start, so it is
                // already set while they run.
                ttsDialogId = directive.dialogId
                synchronized(ttsListeners) {
                    ttsListeners.forEach { listener ->
                        listener.onTTSLoadStart(
                            directive?.messageId ?: "",
                            directive?.dialogId,
                            directive?.payload?.token,
                            directive?.payload?.text
                        )
                    }
                }
            }
            is SpeechttsEndDirective -> {
                synchronized(ttsListeners) {
                    ttsListeners.forEach { listener ->
                        listener.onTTSLoadEnd(directive?.messageId ?: "")
                    }
                }
                // Cleared only after every listener has handled the end.
                ttsDialogId = null
            }
            is SpeechStartCaptureDirective -> {
                synchronized(asrListeners) {
                    asrListeners.forEach { listener ->
                        listener.onAsrStart(directive?.dialogId ?: "")
                    }
                }
            }
            // The server stops the capture (its end of speech): the recording ends as on an error.
            is SpeechStopCaptureDirective -> {
                synchronized(asrListeners) {
                    asrListeners.forEach { listener ->
                        listener.onAsrError(directive?.dialogId ?: "")
                    }
                }
            }
            is SpeechPlayUrlDirective -> {
                // A null, empty or whitespace-only URL, for example "  ", reaches no listener.
                val url = directive?.payload?.url

                if (url != null && !url.isBlank()) {
                    synchronized(ttsListeners) {
                        ttsListeners.forEach { listener ->
                            listener.playURL(
                                url,
                                directive?.dialogId,
                                directive?.payload?.token,
                                directive?.payload?.text
                            )
                        }
                    }
                }
            }
            is SpeechRecognizeResultDirective -> {
                val text = directive?.payload?.text
                // Blank results are dropped. end_flag equal to 1 marks the final result, and any
                // other value, null included, is passed as false.
                if (text != null && !text.isBlank()) {
                    synchronized(asrListeners) {
                        asrListeners.forEach { listener ->
                            listener.onAsrResult(
                                directive?.dialogId ?: "",
                                text,
                                directive?.payload?.end_flag == 1
                            )
                        }
                    }
                }
            }
        }
    }

    fun addAsrListener(listener: AsrAbility.AsrListener) {
        synchronized(asrListeners) {
            asrListeners.add(listener)
        }
    }

    fun addTtsListener(listener: TTSAbility.TtsListener) {
        synchronized(ttsListeners) {
            ttsListeners.add(listener)
        }
    }

    /**
     * A mismatched id, for example any id sent while no recognition is active, returns false and
     * sends nothing. Otherwise the result comes from sendBytes.
     */
    fun sendAudio(dialogID: String, data: ByteArray, offset: Int, length: Int): Boolean {
        if (dialogID != this.recognizeDialogId) {
            return false
        }
        return context().sendBytes(data, offset, length)
    }

    fun startRecognize(dialogID: String, pVad: AsrAbility.AsrEngine, pPhase: AsrAbility.AsrScope) {
        // Replaces any earlier id without sending an ended event for the earlier dialog, so audio
        // for that dialog is rejected from this point on.
        recognizeDialogId = dialogID
        context().sendEvent(
            SpeechRecognizeEvent().also { event ->
                event.dialogId = dialogID
                event.payload = SpeechRecognizePayload().also { payload ->
                    payload.format = "pcm_16k_16b"
                    payload.progressive_mode = true
                    // These when expressions cover every enum constant, so adding a constant
                    // breaks compilation until it is mapped to a string here.
                    payload.phase = when (pPhase) {
                        AsrAbility.AsrScope.ALL -> "all"
                        AsrAbility.AsrScope.ASR -> "asr"
                    }
                    payload.vad = when (pVad) {
                        AsrAbility.AsrEngine.CLOUD -> "cloud"
                        AsrAbility.AsrEngine.LOCAL -> "local"
                    }
                }
            }
        )
    }

    /**
     * Returns true only for the active id. The ended event is sent before the id is cleared, so
     * audio sent for that id after this call returns false.
     */
    fun stopRecognize(dialogID: String): Boolean {
        if (dialogID != this.recognizeDialogId) {
            return false
        }
        context().sendEvent(SpeechRecognizeEndedEvent().also { it.dialogId = dialogID })

        this.recognizeDialogId = null
        return true
    }

    /**
     * A null frame returns early and leaves both the TTS dialog id and the listeners untouched.
     */
    override fun onBinary(bs: ByteArray?) {
        if (bs == null) {
            return
        }
        // Incoming audio data clears a pending TTS dialog id.
        if (this.ttsDialogId?.isNotEmpty() ?: false) {
            this.ttsDialogId = null
        }
        // Every non-null frame goes to all TTS listeners, whether or not a TTS dialog is active.
        synchronized(ttsListeners) {
            for (listener in ttsListeners) {
                listener.onTTSData(bs)
            }
        }
    }

    /**
     * An exception from one listener is caught and printed, so the rest still get the call. The
     * other relay methods have no such guard, and a throwing listener there stops the loop.
     */
    override fun onConnected() {
        synchronized(asrListeners) {
            for (listener in this.asrListeners) {
                try {
                    listener.onConnected()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    override fun onDialogDirective(dialogID: String) {
        synchronized(asrListeners) {
            for (listener in this.asrListeners) {
                listener.onDialogDirective(dialogID)
            }
        }
    }

    /**
     * TTS listeners are told before ASR listeners. The two locks are taken one after the other,
     * never both at once.
     */
    override fun onDisconnected() {
        synchronized(ttsListeners) {
            for (listener in this.ttsListeners) {
                listener.onDisconnected()
            }
        }
        synchronized(asrListeners) {
            for (listener in this.asrListeners) {
                listener.onDisconnected()
            }
        }
    }

    override fun onNoopDirective(dialogID: String) {
        synchronized(asrListeners) {
            for (listener in this.asrListeners) {
                listener.onNoopDirective(dialogID)
            }
        }
    }

    fun removeAsrListener(listener: AsrAbility.AsrListener) {
        synchronized(asrListeners) {
            asrListeners.remove(listener)
        }
    }

    /**
     * Playback start produces no event.
     */
    fun onTTSPlaybackStarted(dialogId: String?, token: String?) {
    }

    /**
     * dialogId is not used here: only the token is placed in the failed event.
     */
    fun onTTSPlaybackFailed(dialogId: String?, token: String?) {
        runOnExecutor {
            context().sendEvent(SpeechPlaybackFailedEvent().also { event ->
                event.payload = SpeechPlaybackFailedPayload().also { payload ->
                    payload.tts = Tts().also {
                        it.token = token
                    }
                }
            })
        }
    }

    /**
     * Unlike the failed event, the token sits directly on the payload, with no Tts wrapper.
     */
    fun onTTSPlaybackCompleted(dialogId: String?, token: String?) {
        runOnExecutor { ->
            context().sendEvent(
                SpeechPlaybackCompletedEvent().also { event ->
                    event.payload = SpeechPlaybackCompletedPayload().also {
                        it.token = token
                    }
                }
            )
        }
    }

    /**
     * This controller supplies no agent context.
     */
    override fun getAgentContext(): EventValue? {
        return null
    }

    /**
     * As with the other playback events, the event is built and sent on the executor thread, so
     * the caller returns at once.
     */
    fun onTTSPlaybackInterrupted(dialogId: String?, token: String?) {
        runOnExecutor {
            context().sendEvent(SpeechPlaybackInterruptedEvent().also { event ->
                event.payload = SpeechPlaybackInterruptedPayload().also {
                    it.token = token
                }
            })
        }
    }

    // Playback events are sent from a single background thread.
    private fun runOnExecutor(invokeStatement: () -> Unit) {
        // The executor keeps tasks in submission order, so a completed event submitted after a
        // failed one is sent after it.
        executor.execute(invokeStatement)
    }

}
