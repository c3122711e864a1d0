package modules.platform.app.main.speech.manager

import app.util2.Logger2 as Logger
import com.ximalaya.evtaria.sdk.connection.capability_agents.speech.asr.AsrAbility
import com.ximalaya.ting.kid.xiaoyaos.speechManger.SpeechManager

/**
 * Hands the recognition of the current request to the speech manager's callback; the last result
 * or an error ends the recording (message 4 with 3).
 */
class AsrRecordListener(private val manager: SpeechManager) : AsrAbility.AsrListener {

    override fun onConnected() {
        Logger.log("SpeechManager", "asr onConnected")
        // A recognition started before the cloud was up (no recording then) records now.
        if (manager.state == SpeechManager.State.RECOGNIZING) {
            manager.recordHelper?.handler?.sendEmptyMessage(1)
        }
    }

    override fun onDisconnected() {
        manager.callback.onDisconnected()
        manager.handler.obtainMessage(4, 3).sendToTarget()
    }

    override fun onAsrStart(requestId: String?) {
        Logger.log("SpeechManager", "asr onAsrStart $requestId")
    }

    override fun onAsrResult(requestId: String?, result: String?, end_flag: Boolean) {
        if (requestId != manager.requestId) return
        if (!result.isNullOrBlank()) {
            manager.hasValidAsrResult = true
        }
        manager.callback.onAsrResult(result, end_flag, requestId)
        if (end_flag) {
            manager.handler.obtainMessage(4, 3).sendToTarget()
        }
    }

    override fun onAsrError(requestId: String?) {
        if (requestId != manager.requestId) return
        manager.handler.obtainMessage(4, 3).sendToTarget()
    }

    override fun onNoopDirective(requestId: String?) {
        if (requestId != manager.requestId) return
        manager.handler.obtainMessage(4, 3).sendToTarget()
    }

    override fun onDialogDirective(requestId: String?) {
        if (requestId != manager.requestId) return
        manager.hasValidAsrResult = true
    }
}
