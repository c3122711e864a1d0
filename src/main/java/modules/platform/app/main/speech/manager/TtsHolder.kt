package modules.platform.app.main.speech.manager

import com.ximalaya.evtaria.sdk.connection.capability_agents.speech.tts.TTSAbility
import modules.platform.app.main.speech.tts.TtsListenerRegistry

/** The process-wide TTS ability and the registry of listeners its global listener feeds. */
object TtsHolder {
    @JvmStatic
    var registry: TtsListenerRegistry? = null

    @JvmStatic
    var ability: TTSAbility? = null
}
