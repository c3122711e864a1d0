/*
 * Carries one HTTP request from a web page bridge. request parses a JSON description with url,
 * params and method, then sends a GET or a JSON POST through ServiceHttpClient. The outcome goes
 * to the named bridge callback as an envelope with code -1 for errors or code 0 for success. The
 * fragment, callback and callback name live in fields that the asynchronous handlers read when
 * they fire, so each request call overwrites the target that pending responses answer to.
 */
package app.util3

import app.bridge2.FileChooserHelper
import app.util4.LogUtil
import com.ximalaya.ting.kid.container.web.WebBridgeCallback
import com.ximalaya.ting.kid.data.web.internal.http.AbstractCallback
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient
import com.ximalaya.ting.kid.fragmentui.BaseFragment
import okhttp3.Call
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.HashMap

class WebBridgeHttpHelper {

    companion object {
        private const val TAG = "WebBridgeHttpHelper"
    }

    private var fragment: BaseFragment? = null
    private var bridgeCallback: WebBridgeCallback? = null
    private var callbackName: String? = null

    fun request(webFragment: BaseFragment, webBridgeCallback: WebBridgeCallback,
                httpJson: String, callback: String) {

        // Stored before any validation so that even the early errors below can reach the page.
        this.fragment = webFragment
        this.callbackName = callback
        bridgeCallback = webBridgeCallback

        LogUtil.logDebug(TAG, "httpJson = $httpJson , callback = $callback")

        if (httpJson.isBlank()) {
            sendError("参数为空")
            return
        }
        val toJson = try {
            JSONObject(httpJson)
        } catch (e: Exception) {
            sendError(e.message ?: "")
            return
        }
        val url = toJson.optString("url")
        val params = parseParams(toJson.optJSONObject("params"))
        // optInt gives 0 when method is missing, so an absent method means GET; values other than
        // 0 and 1 are rejected.
        val method = toJson.optInt("method")

        // optString returns an empty string for a missing url, which this check catches.
        if (url.isNullOrBlank()) {
            sendError("url为空")
            return
        }

        val abstractCallback = object : AbstractCallback<String, String>() {

            override fun onFailure(call: Call, e: IOException) {
                sendError("请求失败：" + e.message)
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.body
                // The body is read once here; a successful status with blank content is still
                // reported as an error.
                val content = body?.string()
                LogUtil.logDebug(TAG, "Response = $response content = $content")
                if (response.isSuccessful) {
                    if (content.isNullOrBlank()) {
                        sendError("服务器返回内容为空")
                    } else {
                        sendSuccess(content)
                    }
                } else {
                    sendError("code = ${response.code} ,msg = $content")
                }
            }

        }

        when (method) {
            0 -> { //get
                ServiceHttpClient.getInstance().getAsyncWithParams(url, params, abstractCallback)
            }
            1 -> { //post
                ServiceHttpClient.getInstance().postJsonAsync(url, params, abstractCallback)
            }
            else -> {
                sendError("不支持的请求方法")
            }
        }

    }

    /**
     * Returns null for a missing params object; JSONObject.NULL values are non-null objects and
     * are kept, and nested objects stay as JSONObject.
     */
    fun parseParams(toJson: JSONObject?): Map<String, Any>? {
        toJson ?: return null
        val keys = toJson.keys()
        val map = HashMap<String, Any>()
        while (keys.hasNext()) {
            val key = keys.next()
            val value: Any? = toJson.opt(key)
            if (value != null) {
                map[key] = value
            }
        }
        return map
    }


    fun sendError(error: String) {
        // Nothing is sent when the fragment is absent or detached or when there is no callback
        // name, so such outcomes are dropped without notice.
        if (fragment == null || fragment!!.isDetached) {
            return
        }

        if (callbackName.isNullOrBlank()) {
            return
        }

        val responseJson: String = FileChooserHelper.buildResponseJson(-1, error)
        bridgeCallback?.doCallback(callbackName, responseJson)
    }

    //发送成功消息 dataJson 必须是一个json字符串
    fun sendSuccess(dataJson: String) {
        if (fragment == null || fragment!!.isDetached) {
            return
        }

        if (callbackName.isNullOrBlank()) {
            return
        }

        try {
            // Content that is not a JSON object turns into an error carrying the parse message.
            val json = JSONObject(dataJson)
            val responseJson = FileChooserHelper.buildResponseJson(0, "成功", json)
            bridgeCallback?.doCallback(callbackName, responseJson)
        } catch (e: Exception) {
            e.printStackTrace()
            sendError(e.message ?: "")
        }
    }
}
