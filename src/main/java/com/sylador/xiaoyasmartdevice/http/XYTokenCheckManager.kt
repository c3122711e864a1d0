package com.sylador.xiaoyasmartdevice.http

import com.sylador.xiaoyasmartdevice.base.XYConstant
import com.sylador.xiaoyasmartdevice.utils.CommonParamsUtil
import com.ximalaya.ting.android.framework.handler.HandlerManager
import java.util.HashMap

/**
 * Makes sure an OS access token is saved and not expired before an OS request, logging in again
 * through [XYRequestManager.loginXY] when it is, and hands out the signed-request common params.
 */
object XYTokenCheckManager {

    private const val CODE_TOKEN_FAILED = -1

    /** True when a token is saved and its expiry (seconds) is still ahead. */
    private fun isTokenValid(): Boolean {
        return !XYConstant.getAccessToken().isNullOrEmpty() &&
            XYConstant.getExpiresIn() > System.currentTimeMillis() / 1000
    }

    /** Logs in again when the token is missing or expired; false when that fails. Blocks. */
    @Synchronized
    private fun ensureToken(): Boolean {
        if (isTokenValid()) return true
        return XYRequestManager().loginXY() != null && !XYConstant.getAccessToken().isNullOrEmpty()
    }

    /**
     * Checks the token on a background thread and calls [callback] there: onResponse with the
     * common params, or onFailed when no token could be had.
     */
    fun getXYOSCommonRequest(callback: XYRequestCallBack) {
        HandlerManager.postOnBackgroundThread {
            if (ensureToken()) {
                callback.onResponse(CommonParamsUtil.buildDefaultRequestParams())
            } else {
                callback.onFailed(CODE_TOKEN_FAILED, "token unavailable")
            }
        }
    }

    /** Blocking form: refreshes the token if needed and returns the common params. */
    fun getXYOSCommonRequest(): HashMap<String, String> {
        ensureToken()
        return CommonParamsUtil.buildDefaultRequestParams()
    }

    /** Params of the client-secret request, which needs no user token. */
    fun getXYOSClientSecret(): HashMap<String, String> {
        return CommonParamsUtil.buildSessionParams()
    }
}
