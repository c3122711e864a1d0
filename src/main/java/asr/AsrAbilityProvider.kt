package asr

import com.ximalaya.evtaria.sdk.connection.capability_agents.speech.asr.AsrAbility
import speech.SpeechController

/**
 * The AsrAbility that SpeechController registers: each call goes to the controller.
 */
class AsrAbilityProvider(private val controller: SpeechController) : AsrAbility() {

    override fun registerListener(listener: AsrListener) {
        controller.addAsrListener(listener)
    }

    override fun startRecognize(requestId: String, engine: AsrEngine, scope: AsrScope) {
        controller.startRecognize(requestId, engine, scope)
    }

    override fun stopRecognize(requestId: String): Boolean {
        return controller.stopRecognize(requestId)
    }

    override fun writeAudio(requestId: String, data: ByteArray, length: Int, format: Int): Boolean {
        return controller.sendAudio(requestId, data, 0, length)
    }

    override fun unregisterListener(listener: AsrListener) {
        controller.removeAsrListener(listener)
    }
}
