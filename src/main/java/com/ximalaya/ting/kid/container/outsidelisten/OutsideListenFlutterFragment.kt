/*
 * Hosts a Flutter page and answers two method-channel calls from it. "getXyToken" fetches a token
 * through an AuthManager created for that request, and "getHistoryList" returns the cached play
 * records as JSON. The records come from a PlayRecordListener that is registered once Flutter is
 * ready and unregistered in onDestroy, so a history request returns whatever the listener last
 * delivered. Method names other than the two handled ones get no reply. The companion opens this
 * fragment with an "extra_route" extra that names the Flutter screen.
 */
package com.ximalaya.ting.kid.container.outsidelisten

import android.content.Intent
import com.sylador.xiaoyasmartdevice.http.control.AuthManager
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord
import com.ximalaya.ting.kid.domain.service.UserDataService
import com.ximalaya.ting.kid.domain.service.listener.PlayRecordListener
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment
import messaging.MethodCall
import messaging.MethodChannel
import app.util4.JsonUtil
import app.util4.LogUtil

class OutsideListenFlutterFragment : BaseFlutterFragment() {

    /**
     * Set only in onFlutterReady, from the selected child's account. While it is null, the
     * register and unregister calls do nothing.
     */
    var userDataService: UserDataService? = null
    /**
     * Holds the last list pushed by the listener. It stays null until the first change
     * notification.
     */
    private var playRecords: List<PlayRecord>? = null

    override fun onDestroy() {
        userDataService?.unregisterPlayRecordListener(playRecordListener)
        super.onDestroy()
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getXyToken" -> {
                // Each request builds its own AuthManager and hands it to the callback, which
                // releases it in onSuccess and onFault.
                val authManager = com.sylador.xiaoyasmartdevice.http.control.AuthManager()
                authManager.getToken(XyTokenCallback(authManager, this@OutsideListenFlutterFragment, result))
            }
            "getHistoryList" -> {
                handleGetHistoryList(result)
            }
        }
    }

    override fun onFlutterReady() {
        super.onFlutterReady()
        userDataService =
            accountService.getUserDataService(accountService.selectedChild)
        userDataService?.registerPlayRecordListener(playRecordListener)
    }

    override fun initView() {
        getBinding().root.setBackgroundResource(com.dortevio.ta_yxp_ac_sdk.R.color.white)
    }

    private val playRecordListener = object : PlayRecordListener {
        override fun onPlayRecordChanged(list: MutableList<PlayRecord>?) {
            LogUtil.logDebug(
                TAG,
                "onPlayRecordChanged=" + list?.toString()
            )
            // Replaces the cache as a whole. If the service delivers null, getHistoryList goes
            // back to replying with an empty string.
            playRecords = list
        }
    }

    private fun handleGetHistoryList(result: MethodChannel.Result) {
        LogUtil.logDebug(TAG, "handleGetHistoryList=" + JsonUtil.toJson(playRecords))
        // Read into a local so the smart cast holds, because the property is a var that the
        // listener reassigns.
        val list = playRecords
        if (list != null) {
            result.success(JsonUtil.toJson(list))
        } else {
            // Having no records yet is answered with success and an empty string, not with an
            // error.
            result.success("")
        }
    }

    companion object {

        fun start(context: KidActivity) {
            // start opens "/outside_listen" and startEdification opens "/edification_listen". Both
            // use the same fragment class and differ only in the route extra.
            val route = StringBuilder("/outside_listen").toString()
            val intent = Intent(context, OutsideListenFlutterFragment::class.java)
            intent.putExtra("extra_route", route)
            context.startIntentForResult(intent)
        }

        fun startEdification(activity: KidActivity?) {
            // The Intent needs a non-null context, so stop before building it
            if (activity == null) {
                return
            }
            val intent = Intent(activity, OutsideListenFlutterFragment::class.java)
            intent.putExtra("extra_route", "/edification_listen")
            activity.startIntentForResult(intent)
        }
    }

    /**
     * Completes the channel result of one token request. Both paths release the AuthManager before
     * replying, so the manager is freed whether the request succeeds or fails.
     */
    class XyTokenCallback(
        private val authManager: AuthManager,
        private val fragment: OutsideListenFlutterFragment,
        private val result: MethodChannel.Result
    ) : AuthManager.TokenCallBack {

        override fun onSuccess(token: String) {
            authManager.release()
            LogUtil.logDebug(fragment.logTag, "GET_XY_TOKEN token received")
            result.success(token)
        }

        override fun onFault(errorMsg: String) {
            authManager.release()
            LogUtil.logDebug(fragment.logTag, "getXyToken onFault errorMsg: $errorMsg")
            // Flutter receives the code "getToken onFault", the error message, and -1 as details.
            result.error("getToken onFault", errorMsg, -1)
        }
    }
}
