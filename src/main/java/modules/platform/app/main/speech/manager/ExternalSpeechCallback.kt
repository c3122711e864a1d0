package modules.platform.app.main.speech.manager

import com.ximalaya.evtaria.sdk.connection.listener.IDialogDirectiveListener
import com.ximalaya.ting.kid.xiaoyaos.speechManger.SpeechManager

/**
 * Dialog directives of the connection for the current request: a noop means nothing was
 * understood, a dialog directive means a valid answer follows. Either ends the recording.
 */
class ExternalSpeechCallback(private val manager: SpeechManager) : IDialogDirectiveListener {

    override fun onNoopDirective(content: String) {
        if (content != manager.requestId) return
        manager.handler.obtainMessage(4, 3).sendToTarget()
    }

    override fun onDialogDirective(content: String) {
        if (content != manager.requestId) return
        manager.hasValidAsrResult = true
        manager.handler.obtainMessage(4, 3).sendToTarget()
    }
}
