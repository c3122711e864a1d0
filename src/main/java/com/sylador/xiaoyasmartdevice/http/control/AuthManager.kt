/*
 * Gets an access token for the logged-in account from the account API, caches it and reports it
 * through a callback. getToken returns a cached, unexpired token at once. Otherwise it cancels
 * pending work on the single worker thread and passes the current account's uid and token to
 * userLogin. userLogin runs the blocking request on that thread and retries failed logins until
 * the shared retry counter reaches the limit. request signs the query parameters with xySign,
 * sends an empty POST and returns the parsed data or null.
 */
package com.sylador.xiaoyasmartdevice.http.control

import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import app.evtaria.EvtaRiaClient
import com.google.gson.Gson
import com.sylador.xiaoyasmartdevice.base.XYControlConstant
import com.sylador.xiaoyasmartdevice.data.bean.AuthResponseBean
import com.sylador.xiaoyasmartdevice.data.bean.ResponseData

import com.ximalaya.ting.android.framework.base.application.SmartDeviceApplication
import com.ximalaya.ting.android.framework.util.MD5
import com.ximalaya.ting.kid.data.web.AccountManager
import app.request3.UrlProvider
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import app.device2.AppInfoUtil
import app.device2.LogUtil
import app.device2.TextCheckUtil
import java.util.UUID

class AuthManager {

    /**
     * All login attempts and their retries run one after another on this thread's looper, so
     * mRetryTime is only changed from that thread.
     */
    private val mWorkThread = HandlerThread("XY-AUTH")
    private val mHandler: Handler
    private val mClient: OkHttpClient

    /**
     * Counts consecutive failed logins. It is reset to 0 only when a login succeeds.
     */
    private var mRetryTime = 0
    private var isReleased = false
    /**
     * Also gates exception logging in request. After the first failure message it is switched off,
     * which silences later retry logs.
     */
    private var isPrintLog = false

    init {
        mClient = OkHttpClient.Builder()
            .build()
        isPrintLog = true
        // The thread must be started before its looper is read, because HandlerThread has no
        // looper until then.
        mWorkThread.start()
        mHandler = Handler(mWorkThread.looper)
    }

    private fun dLog(log: String) {
        if (this.isPrintLog) {
            LogUtil.debug("AuthManager", log)
        }
    }

    /**
     * Runs asynchronously on mHandler, so it returns before the callback fires. Every run ends in
     * exactly one of three ways: onSuccess, onFault, or a retry scheduled 10 s later.
     */
    private fun userLogin(
        appVersion: String, uid: String, deviceId: String,
        productId: String, productSecret: String, token: String, callback: TokenCallBack
    ) {
        val runnable = runnable@{
            // Outside the production environment no request is sent and the caller gets onFault
            // straight away.
            if (UrlProvider.getInstance().env.isProductEnv()
            ) {
                dLog("开始用户登录")
                // The uid and account token travel in a Cookie header, and the product secret is
                // used only to build the signature. The request is not retried within this call.
                val requestData = request(
                    "/xmly-login", mapOf(
                        Pair("app_version", appVersion),
                        Pair("product_id", productId),
                        Pair("device_id", deviceId),
                        Pair("request_id", UUID.randomUUID().toString()),
                        Pair("device_type", "1"),
                        Pair("timestamp", System.currentTimeMillis().toString()),
                        Pair("sys_type", "1"),
                        Pair("sys_version", Build.VERSION.SDK_INT.toString())
                    ),
                    mapOf(Pair("Cookie", "1&_token=$uid&$token")),
                    productSecret
                )
                val xyToken = requestData?.os_access_token
                val xyRefreshToken = requestData?.os_refresh_token
                // A login counts as successful only when both the access token and the refresh
                // token are present and non-blank. A response missing either one is handled as a
                // failure.
                if (requestData != null
                    && xyToken != null && !xyToken.isBlank()
                    && xyRefreshToken != null && !xyRefreshToken.isBlank()
                ) {
                    // Saving the token before calling onSuccess lets the next getToken call serve
                    // it from the cache.
                    XYControlConstant.saveXYTokenData(requestData)
                    mRetryTime = 0
                    callback.onSuccess(xyToken)
                    // Example: os_expires_in 7200 gives 7,200,000 ms, and three quarters of that
                    // is 5,400,000 ms. This value is only logged and nothing is scheduled from it.
                    val validTime = requestData.os_expires_in * 1000L
                    dLog("用户登录成功，有效期:$validTime," + (validTime / 4 * 3) + "后再试")
                } else {
                    dLog("用户登录失败，" + RETRY_GET_TOKEN_INTERVAL + " 后重试")
                    this.isPrintLog = false
                    // The counter is an instance field, so failures from earlier getToken calls
                    // count toward MAX_RETRY_TIME as well, until a login succeeds.
                    mRetryTime++
                    if (mRetryTime >= MAX_RETRY_TIME) {
                        // Clearing the queue drops any other pending retries before the failure is
                        // reported.
                        mHandler.removeCallbacksAndMessages(null)
                        callback.onFault("用户登录失败")
                        return@runnable
                    }
                    // The retry calls userLogin again, which posts a fresh runnable, so the
                    // counter check runs again on each attempt.
                    mHandler.postDelayed({ userLogin(appVersion, uid, deviceId, productId, productSecret, token, callback) }, RETRY_GET_TOKEN_INTERVAL)
                }
            } else {
                mHandler.removeCallbacksAndMessages(null)
                callback.onFault("用户登录失败")
            }
        }
        mHandler.post(runnable)
    }

    private fun refreshToken(accessToken: String, refreshToken: String, appId: String, productSecret: String, deadline: Long) {
        dLog("开始刷新token")
        val requestData = request(
            "/refresh-token", mapOf(
                Pair("os_refresh_token", refreshToken),
                Pair("product_id", appId),
                Pair("request_id", UUID.randomUUID().toString()),
                Pair("timestamp", System.currentTimeMillis().toString()),
                Pair("sys_type", "1"),
                Pair("sys_version", Build.VERSION.SDK_INT.toString())
            ), mapOf(Pair("Authorization", "Bearer $accessToken")), productSecret
        )
        val xyToken = requestData?.os_access_token
        val xyRefreshToken = requestData?.os_refresh_token
        if (requestData != null
            && xyToken != null && !xyToken.isBlank()
            && xyRefreshToken != null && !xyRefreshToken.isBlank()
        ) {
            val validTime = requestData.os_expires_in * 1000L
            dLog("刷新token成功，有效期:$validTime," + (validTime / 4 * 3) + "后再试")
        } else {
            var retryDelay = RETRY_REFRESH_TOKEN
            // Retry sooner when the regular interval would pass the deadline
            if (SystemClock.elapsedRealtime() + RETRY_REFRESH_TOKEN > deadline) {
                dLog("刷新token失败，10000 后重试")
                this.isPrintLog = false
                retryDelay = RETRY_GET_TOKEN_INTERVAL
            } else {
                dLog("刷新token失败，60000 后重试")
                this.isPrintLog = false
            }
            mHandler.postDelayed({ refreshToken(accessToken, refreshToken, appId, productSecret, deadline) }, retryDelay)
        }
    }


    /**
     * Blocks until the HTTP call finishes, which is why it is called from the worker thread. Any
     * exception, a missing body or a body without data all return null.
     */
    private fun request(action: String, commonParams: Map<String, String>, extHeads: Map<String, String>?, productSecret: String): ResponseData? {
        val url = (UrlProvider.getInstance().accountApiUrl + action)
        val urlSb = url.toHttpUrl().newBuilder()
        val requestParams = commonParams.toMutableMap()
        // The right-hand side is evaluated before the assignment, so the signature covers every
        // parameter except sig itself.
        requestParams["sig"] = xySign(requestParams, productSecret)
        for (entry in requestParams) {
            urlSb.addQueryParameter(entry.key, entry.value)
        }
        val httpUrl = urlSb.build()
        // All parameters travel in the query string; the POST body is empty and has no content
        // type.
        val builder = Request.Builder().url(httpUrl).post("".toRequestBody(null))
        extHeads?.forEach { builder.addHeader(it.key, it.value) }
        val mRequest = builder.build()
        val mCall = this.mClient.newCall(mRequest)
        try {
            val response = mCall.execute()
            val responseBody = response.body?.string()
            dLog("response:${response.code}")
            if (responseBody != null) {
                // The HTTP status code is not checked. Any body is parsed as AuthResponseBean and
                // only its data field is returned.
                return Gson().fromJson(responseBody, AuthResponseBean::class.java)?.data
            }
        } catch (e: Exception) {
            if (this.isPrintLog) {
                LogUtil.debug("AuthManager", e.message.toString())
            }
        }
        return null
    }

    private fun updateToken(os_access_token: String?) {
        isPrintLog = true
        if (isReleased) return
        if (os_access_token == null || os_access_token.isBlank()) {
            return
        }
        EvtaRiaClient.getInstance()?.connect(os_access_token)
    }

    /**
     * Concatenates key=value& in the map's iteration order, appends the product secret and takes
     * the 32-character MD5. For example, {a=1, b=2} with secret s hashes
     * "a=1&b=2&product_secret=s". Maps built by mapOf and toMutableMap keep insertion order, so
     * the order in which parameters are listed changes the signature.
     */
    fun xySign(hashMap: Map<String, Any>, productSecret: String): String {
        val keys: Set<String> = hashMap.keys
        val mStringBuffer = StringBuffer()
        for (key in keys) {
            mStringBuffer.append(key + "=" + hashMap[key] + "&")
        }
        return MD5.md5Str32(mStringBuffer.append("product_secret=$productSecret").toString())
    }

    /**
     * The current time is taken in seconds and compared against the stored expiration time. A
     * missing, blank or expired cached token falls through to a new login.
     */
    fun getToken(callback: TokenCallBack) {
        val currentTime = System.currentTimeMillis() / 1000
        val xyToken = XYControlConstant.getXYTokenData()?.os_access_token
        if (xyToken != null && !xyToken.isBlank()) {
            if (XYControlConstant.getTokenExpirationTime() > currentTime) {
                callback.onSuccess(xyToken)
                return
            }
        }
        // Clears every pending runnable, including retries of an earlier login. That earlier
        // login's callback then receives neither onSuccess nor onFault.
        mHandler.removeCallbacksAndMessages(null)
        val mAccount = AccountManager.getInstance().account
        val appVersion = AppInfoUtil.getVersionName(SmartDeviceApplication.getApplication())
        val uid = mAccount.getBasicInfo().uid.toString()
        val token = mAccount.getBasicInfo().token
        userLogin(appVersion, uid, TextCheckUtil.getWebToken(), "YOUR_PRODUCT_ID", "YOUR_PRODUCT_SECRET", token, callback)
    }

    /**
     * Once the looper has quit, later posts are not run, so a getToken call after release that
     * needs a login never reaches its callback.
     */
    fun release() {
        isReleased = true
        mWorkThread.quit()
    }

    companion object {
        /**
         * Both intervals are in milliseconds and are passed directly to postDelayed.
         */
        const val RETRY_GET_TOKEN_INTERVAL = 10000L
        const val RETRY_REFRESH_TOKEN = 60000L
        const val MAX_RETRY_TIME = 3
    }

    interface TokenCallBack {
        fun onSuccess(xyToken: String)
        fun onFault(failMsg: String)
    }
}
