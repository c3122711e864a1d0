/*
 * Lets page JavaScript close the hosting fragment, show a toast, start login, convert URLs and
 * read client info through @JavascriptInterface methods. The login entry points store the page's
 * callback name in pendingCallback. notifyVipChange later reads that name, and postCallback queues
 * the call on the WebView. invokeJsCallback then runs window.nativeCallBack.<name>('<result>')
 * through loadUrl. Closing goes through the main-looper handler, and the closed flag only flips
 * when that posted work runs.
 */
package app.bridge2

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.webkit.JavascriptInterface
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.web.BaseWebViewFragment
import app.navigation.Navigator
import org.json.JSONException
import org.json.JSONObject
import pay.webbridge.PayHost
import app.util4.LogUtil as Logger2
import app.util4.ToastUtil
import app.webenv.ServiceEnvManager

internal class JsBridge(private val webFragment: BaseWebViewFragment) {


    companion object {
        private val TAG = JsBridge::class.java.simpleName
    }


    /**
     * Only the two login entry points assign this, so a later call replaces the name stored by an
     * earlier one.
     */
    private var pendingCallback: String? = null

    /**
     * Set only in finishFragment, so isClosed stays false until the posted close has actually run.
     */
    private var closed: Boolean = false

    fun isClosed(): Boolean = closed


    /**
     * 关闭webview（放到主线程执行）
     */
    @JavascriptInterface
    fun closeWebView() {
        // The handler is created lazily on first use, and finishing happens later on the main
        // thread, not inside this call.
        handler.post {
            finishFragment()
        }
    }

    private fun finishFragment() {
        closed = true
        webFragment.finish()
    }

    /**
     * 处理message.notification to toast
     */
    @JavascriptInterface
    fun notificationToast(msg: String?) {
        try {
            // Null, empty or whitespace-only messages show nothing.
            if (msg.isNullOrBlank()) {
                return
            }

            // Any Throwable is caught and printed so the JavaScript call never sees an exception.
            ToastUtil.showToast(msg, TingApplication.getAppContext(), gravity = Gravity.CENTER)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    @JavascriptInterface
    fun showBuyVipLogin(callback: String?) {
        // Unlike showLoginView, this always opens login without checking whether the user is
        // already signed in.
        pendingCallback = callback
        Navigator.openLoginDefault()
    }

    @JavascriptInterface
    fun showLoginView(callback: String?) {
        pendingCallback = callback
        ensureLoginThenNotify()
    }

    /**
     * When already logged in, it notifies at once, passing the fragment itself as the PayHost.
     * Otherwise it only opens login and sends no result from here.
     */
    fun ensureLoginThenNotify() {
        val env = TingApplication.getInstance().getServiceManager().getAccountService()
        val hasLogin = env.hasLogin()
        if (hasLogin) {
            notifyVipChange(webFragment)
        } else {
            Navigator.openLoginDefault()
        }
    }

    /**
     * With no stored name it falls back to the fixed name vipChange_cb with an empty result;
     * otherwise it sends {"ret":0}. Example: pendingCallback "onLogin" becomes
     * window.nativeCallBack.onLogin('{"ret":0}').
     */
    fun notifyVipChange(b1: PayHost?) {
        val `object` = JSONObject()
        try {
            if (TextUtils.isEmpty(pendingCallback)) {
                postCallback("", "vipChange_cb", b1)
            } else {
                `object`.put("ret", 0)
                postCallback(`object`.toString(), pendingCallback, b1)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    private fun postCallback(result: String, callback: String?, b1: PayHost?) {
        // Names that are empty or are the literal text "undefined" are dropped. A null host or
        // missing WebView also ends silently.
        if (TextUtils.isEmpty(callback) || "undefined".equals(callback)) {
            return
        }
        b1 ?: return
        val webview = b1.webView
        if (webview != null) {
            // Queued on the WebView so the script runs on that view's thread rather than the
            // caller's.
            webview.post { invokeJsCallback(callback, result, b1) }
        }
    }

    /**
     * 调用js方法
     *
     * @param result
     * 　回调串
     */
    private fun invokeJsCallback(callback: String?, result: String, b1: PayHost?) {
        // The result is placed inside single quotes as one string argument.
        val js = "javascript:window.nativeCallBack." + callback + "('" + result + "')"
        // Checked again when the queued work runs, because the host may no longer update its UI by
        // then.
        if (b1 == null || !b1.canUpdateUi() || b1.webView == null) {
            return
        }

        b1.webView.loadUrl(js)
    }


    @JavascriptInterface
    fun convertCorsUrl(url: String?): String {
        // Pure delegation; the converted URL comes from the content service unchanged.
        return TingApplication.getInstance().getServiceManager().getContentService().convertCorsUrl(url)
    }


    @JavascriptInterface
    fun appReady(): String {
        val json: String
        try {
            // A detached fragment yields an empty string instead of JSON.
            val activity = webFragment.activity ?: return ""

            val env = ServiceEnvManager.getInstance(activity)
            val clientInfo = env.webServiceEnv.clientInfo

            val object1 = JSONObject()

            object1.put("platform", "android")
            object1.put("version", clientInfo.version)
            // Combines the text "Android" with the SDK level, for example Android33.
            object1.put("platformVersion", "Android" + Build.VERSION.SDK_INT)
            object1.put("deviceId", clientInfo.deviceId)
            // Always sent as an empty string.
            object1.put("idfa", "")

            json = object1.toString()
        } catch (e: JSONException) {
            Logger2.logError(TAG, e)
            // A JSON failure returns the same empty string as the detached case.
            return ""
        }

        return json
    }

    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

}
