/*
 * Relays play records and hobby settings from app services to a web page as JSON through the
 * bridge callback. getPlayRecord stores the callback id and registers a listener on the selected
 * child's user data service. Each later record update is serialized and sent to that id until
 * detachListener unregisters the listener. sendHobbyConfig is a one-shot reply that needs no
 * listener.
 */
package app.bridge2

import app.core.NewUserFlowHelper
import app.util4.JsonUtil
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.web.PlayRecordInfo
import com.ximalaya.ting.kid.container.web.WebBridgeCallback
import com.ximalaya.ting.kid.container.web.WebBridgeResponse
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord
import com.ximalaya.ting.kid.domain.service.UserDataService
import com.ximalaya.ting.kid.domain.service.listener.PlayRecordListener

class PlayRecordBridge(private val callback: WebBridgeCallback?) {

    private var userDataService : UserDataService? = null
    private var callbackId : String? = null

    /**
     * A single listener instance is kept so that detachListener removes exactly the object
     * attachListener registered.
     */
    private val listener = PlayRecordListener {
        pushPlayRecords(it)
    }

    fun getPlayRecord(callbackId: String?) {
        this.callbackId = callbackId
        attachListener()
    }

    fun sendHobbyConfig(callbackId: String?) {
        invokeCallback(callbackId, JsonUtil.toJson(
            WebBridgeResponse(
                data = NewUserFlowHelper.getHobbyConfig())))
    }

    private fun pushPlayRecords(records : List<PlayRecord>?) {
        callbackId?.let {
            invokeCallback(it, JsonUtil.toJson(WebBridgeResponse(
                data = PlayRecordInfo(records!!))))
        }
    }

    fun attachListener() {
        // The service is kept for detachListener; when getUserDataService gives null, nothing is
        // registered and the field becomes null.
        userDataService = TingApplication.getInstance().serviceManager.accountService.run {

            getUserDataService(selectedChild)?.apply {
                registerPlayRecordListener(listener)
            }
        }
    }

    fun invokeCallback(callbackId: String?, json: String) {
        callback?.doCallback(callbackId, json)
    }

    fun detachListener() {
        userDataService?.unregisterPlayRecordListener(listener)
    }
}
