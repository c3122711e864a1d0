package modules.platform.app.main.speech.manager

import com.ximalaya.evtaria.sdk.connection.capability_agents.speech.tts.TTSAbility

/** Registered on the global TTS ability; hands every event to the listeners of TtsHolder.registry. */
class TtsGlobalListener : TTSAbility.TtsListener {

    private fun each(action: (TTSAbility.TtsListener) -> Unit) {
        val registry = TtsHolder.registry ?: return
        val listeners = synchronized(registry.listeners) { ArrayList(registry.listeners) }
        listeners.forEach(action)
    }

    override fun onDisconnected() = each { it.onDisconnected() }

    override fun onTTSLoadEnd(token: String?) = each { it.onTTSLoadEnd(token) }

    override fun onTTSLoadStart(token: String?, url: String?, text: String?, format: String?) =
        each { it.onTTSLoadStart(token, url, text, format) }

    override fun onTTSData(data: ByteArray?) = each { it.onTTSData(data) }

    override fun playURL(token: String?, url: String?, text: String?, format: String?) =
        each { it.playURL(token, url, text, format) }
}
