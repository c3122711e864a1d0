/*
 * Bridges an embedded web page to native code. Page scripts call the annotated methods to read and
 * write string preferences and to drive story recording and upload. Results go back through
 * doJsCall, which loads a javascript: URL that calls a named function on window.nativeCallBack.
 * Recording calls are posted to the WebView's queue before they reach a lazily created
 * TellStoryWebViewInterface, which answers through a WebBridgeCallbackAdapter wrapping this
 * object.
 */
package com.ximalaya.ting.kid.util

import android.text.TextUtils
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import app.util2.PreferenceStore
import app.util4.JsonUtil
import app.util4.LogUtil
import com.tencent.smtt.sdk.WebView
import com.ximalaya.ting.kid.container.tellstory.TellStoryWebViewInterface
import com.ximalaya.ting.kid.container.web.WebBridgeResponse

/**
 * JavaScript bridge exposed to the embedded web page.
 */
@Keep
class BjyJsInterface(val webView: WebView) {

    /**
     * Created on the first recording call or on setCustomPageShow(false); passing this sends its
     * callbacks back to doJsCall.
     */
    private val tellStoryWebViewInterface by lazy {
        TellStoryWebViewInterface(WebBridgeCallbackAdapter(this))
    }

    internal fun doJsCall(callbackName: String?, data: String? = "") {
        // A blank name returns before anything is posted, so the page receives no callback at all.
        if (callbackName.isNullOrBlank()) {
            return
        }
        // Posting makes loadUrl run on the WebView's thread, whichever thread made the call.
        webView.post {
            // Escape the payload so it stays inside the single-quoted JS string literal
            val escaped = data?.replace("\\", "\\\\")?.replace("'", "\\'")
                    ?.replace("\n", "\\n")?.replace("\r", "\\r")?.replace("%", "\\u0025")
            // For example, name "done" with data {"a":1} gives
            // javascript:window.nativeCallBack.done('{"a":1}'); null data is interpolated as the
            // text null.
            val cmd = "javascript:window.nativeCallBack.${callbackName}('$escaped')"
            LogUtil.instance.logDebug("BJYHelper", "doJsCall $cmd")
            webView.loadUrl(cmd)
        }
    }

    fun post(r: Runnable) {
        webView.post(r)
    }

    @JavascriptInterface
    fun storageSetItem(key: String?, value: String?) {
        // An empty key or value is ignored, so the page cannot store an empty string this way.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            PreferenceStore.getInstance().putString(key!!, value)
        }
    }

    /**
     * Wraps the code and message in a WebBridgeResponse with no data; the code defaults to -1.
     */
    private fun errorCallback(callbackName: String?, code: Int = -1, message: String? = "") {
        doJsCall(callbackName, JsonUtil.instance.toJson(WebBridgeResponse(code, message, null)))
    }

    /**
     * Code 0 with a fixed message marks success; data is serialized as the response payload.
     */
    private fun successCallback(callbackName: String?, data: Any? = null) {
        doJsCall(callbackName, JsonUtil.instance.toJson(WebBridgeResponse(0, "成功", data)))
    }

    /**
     * A missing key, or a null from the store, comes back as an empty string, never null.
     */
    @JavascriptInterface
    fun storageGetItem(key: String?) = PreferenceStore.getInstance().getString(key, "") ?: ""

    @JavascriptInterface
    fun tellStoryStartRecord(duration: Int, callbackId: String?) {
        // The context is cast with as?, so a context that is not a FragmentActivity passes null.
        post {
            tellStoryWebViewInterface.startRecordFromPlayer(
                    webView.context as? FragmentActivity,
                    duration,
                    callbackId
            )
        }
    }

    @JavascriptInterface
    fun tellStoryStopRecord(callbackId: String?) {
        post {
            tellStoryWebViewInterface.stopRecordWithCallback(callbackId)
        }
    }

    @JavascriptInterface
    fun uploadRecord(callbackId: String?) {
        post {
            tellStoryWebViewInterface.startUploadWithCallback(callbackId)
        }
    }

    fun setCustomPageShow(show: Boolean) {
        // Only hiding acts: recording stops without notifying the page and keeps the recorded
        // file.
        if (!show) {
            tellStoryWebViewInterface.stopRecord(notify = false, keepFile = true)
        }
    }
}
