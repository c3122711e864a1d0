package modules.platform.app.main.speech.tts

import com.ximalaya.evtaria.sdk.connection.capability_agents.speech.tts.TTSAbility

/** Listeners fed by the global TTS listener; callers synchronise on the list. */
class TtsListenerRegistry {
    @JvmField
    val listeners = ArrayList<TTSAbility.TtsListener>()
}
