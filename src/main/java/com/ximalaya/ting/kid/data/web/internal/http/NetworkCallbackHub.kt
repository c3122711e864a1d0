/*
 * Routes HTTP tracking data and network error reports to one pluggable TrackNetworkCallback held
 * in a single shared field. Until setCallback runs, every track and report call is dropped without
 * effect. The report methods filter first. Transport failures need a URL, HTTP errors need a
 * response that is not successful, and business errors need a ret code other than 0 or 50. Each
 * report that passes becomes a NetworkExceptionInfo sent through reportError. parseRetCode reads a
 * result code from a raw JSON body.
 */
package com.ximalaya.ting.kid.data.web.internal.http

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper
import okhttp3.Call
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

object NetworkCallbackHub {
    /**
     * Each setCallback call replaces this single shared callback, and while it is null all
     * forwarding methods do nothing.
     */
    private var callback: TrackNetworkCallback? = null

    fun trackHttpResult(
        url: String?,
        method: String?,
        httpCode: Int?,
        costMillis: Int?,
    ) {
        callback?.trackHttpResult(url, method, httpCode, costMillis)
    }

    fun trackRequest(call: Call?, requestBody: String?) {
        callback?.trackRequestResult(call, requestBody)
    }

    fun trackResponse(response: Response?) {
        callback?.trackRequestResult(response)
    }

    fun reportFailure(url: String?, error: String?) {
        if (url == null) return
        val info = NetworkExceptionInfo(url, message = error)
        reportError(info)
    }

    fun reportHttpError(call: Call?, response: Response?) {
        if (null == response || null == call) return
        if (!response.isSuccessful) {
            val info = NetworkExceptionInfo(
                call.request().url.toString(),
                response.code,
                response.message,
            )
            reportError(info)
        }
    }

    fun reportBizError(call: Call?, wrapper: BaseWrapper<Any>?) {
        if (null == wrapper || null == call) return
        // Codes 0 and 50 are not reported, so ret 1 produces a report while ret 50 does not.
        if (wrapper.ret != 0 && wrapper.ret != 50) {
            val info = NetworkExceptionInfo(
                call.request().url.toString(),
                wrapper.ret,
                wrapper.msg,
            )
            reportError(info)
        }
    }

    fun parseRetCode(json: String?): Int? {

        // A null, blank or malformed body yields null instead of throwing.
        val jsonObject = if (json.isNullOrBlank()) {
            null
        } else {
            try {
                JSONObject(json)
            } catch (e: JSONException) {
                null
            }
        }

        return when {
            jsonObject == null -> {
                null
            }
            // If both keys exist, ret wins over code, and optInt returns 0 when the value is not
            // numeric.
            jsonObject.has("ret") -> {
                jsonObject.optInt("ret")
            }
            jsonObject.has("code") -> {
                jsonObject.optInt("code")
            }
            else -> null
        }
    }

    fun reportError(errorInfo: NetworkExceptionInfo) {
        callback?.callbackError(errorInfo)
    }

    fun setCallback(callbackImpl: TrackNetworkCallback) {
        this.callback = callbackImpl
    }
}
