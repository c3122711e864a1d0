package tts

import com.ximalaya.evtaria.sdk.connection.capability_agents.speech.tts.TTSAbility
import speech.SpeechController

/**
 * The TTSAbility that SpeechController registers. The TTS player reports its playback through it
 * with (dialogId, token): speak when playback ended, stop when it failed, pause when it was
 * interrupted, resume when it started.
 */
class TtsAbilityProvider(private val controller: SpeechController) : TTSAbility() {

    override fun registerListener(listener: TtsListener) {
        controller.addTtsListener(listener)
    }

    override fun speak(dialogId: String?, token: String?) {
        controller.onTTSPlaybackCompleted(dialogId, token)
    }

    override fun stop(dialogId: String?, token: String?) {
        controller.onTTSPlaybackFailed(dialogId, token)
    }

    override fun pause(dialogId: String?, token: String?) {
        controller.onTTSPlaybackInterrupted(dialogId, token)
    }

    override fun resume(dialogId: String?, token: String?) {
        controller.onTTSPlaybackStarted(dialogId, token)
    }
}
