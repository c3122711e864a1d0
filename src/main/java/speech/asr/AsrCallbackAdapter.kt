/*
 * Abstract AsrListener base that gives empty bodies for the connection, error, noop and dialog
 * callbacks, so subclasses override only those they need.
 */
package speech.asr

import com.ximalaya.evtaria.sdk.connection.capability_agents.speech.asr.AsrAbility

abstract class AsrCallbackAdapter: AsrAbility.AsrListener{

    override fun onConnected() {

    }

    override fun onDisconnected() {

    }

    override fun onAsrError(dialogID: String) {
    }

    override fun onNoopDirective(dialogID: String) {
    }

    override fun onDialogDirective(dialogID: String) {

    }

}
