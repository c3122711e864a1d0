/*
 * Receives the outcome of one AuthManager token request and forwards it to the waiting channel
 * result, releasing the manager first in both cases. A failure becomes an error reply with the
 * message as its details. A success returns the token string, and only its arrival is logged, not
 * its value.
 */
package com.ximalaya.ting.kid.container.netdisk

import com.sylador.xiaoyasmartdevice.http.control.AuthManager
import messaging.MethodChannel
import app.util4.LogUtil

class BaiduNetDiskTokenCallback(val authManager: AuthManager, val fragment: BaiduNetDiskFlutterFragment, val result: MethodChannel.Result) : AuthManager.TokenCallBack {
    override fun onFault(errorMsg: String) {
        authManager.release()
        val tag = BaiduNetDiskFlutterFragment.getTag(fragment)
        LogUtil.instance.logDebug(tag, "getXyToken onFault errorMsg: $errorMsg")
        result.error("getToken onFault", errorMsg, -1)
    }
    override fun onSuccess(token: String) {
        authManager.release()
        val tag = BaiduNetDiskFlutterFragment.getTag(fragment)
        LogUtil.instance.logDebug(tag, "GET_XY_TOKEN token received")
        result.success(token)
    }
}
