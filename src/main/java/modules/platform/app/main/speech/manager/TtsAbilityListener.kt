package modules.platform.app.main.speech.manager

import com.ximalaya.evtaria.sdk.connection.capability_agents.speech.tts.TTSAbility
import com.ximalaya.ting.kid.xiaoyaos.speechManger.SpeechManager

/** Passes the TTS ability's events on to the speech manager's callback. */
class TtsAbilityListener(private val manager: SpeechManager) : TTSAbility.TtsListener {

    override fun onDisconnected() {
        manager.callback.onDisconnected()
    }

    override fun onTTSLoadEnd(token: String?) {
        manager.callback.onTTSLoadEnd(token)
    }

    override fun onTTSLoadStart(token: String?, url: String?, text: String?, format: String?) {
        manager.callback.onTTSLoadStart(token, url, text, format)
    }

    override fun onTTSData(data: ByteArray?) {
        manager.callback.onTTSData(data)
    }

    override fun playURL(token: String?, url: String?, text: String?, format: String?) {
        manager.callback.playURL(url, token, text, format)
    }
}
