package com.ximalaya.ting.kid.container.web

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.ximalaya.ting.kid.KidActivity
import app.util3.WebHttpsHelper
import java.util.Locale
import api.response.BridgeHost
import api.response.JsSdkWebViewClient
import app.util4.LogUtil
import app.navigation.SchemeRouter
import app.offline.CocosH5DownloadHelper
import app.offline.DecorationResourceHelper
import app.offline.SelbeRenHelper
import app.download2.NamedStream
import garvefen.OfflineHelper

class TingWebViewClient(
    private val webFragment: BaseWebViewFragment,
    jsSdkContainer: BridgeHost
)
    : WebViewClient() {

    companion object {
    }

    /**
     * Created only when the fragment reports that login is required; when it is null, every
     * jsSdkBridge?. call is skipped, so onPageStarted and URL overrides get no bridge handling.
     */
    private val jsSdkBridge: JsSdkWebViewClient? = if (webFragment.isLoginRequired()) {
        JsSdkWebViewClient(jsSdkContainer)
    } else null

    /**
     * True after a main-frame load error and reset to false at each onPageStarted.
     */
    private var pageError = false


    /**
     * Set true in onPageFinished; onPageStarted does not clear it, so it stays true after the
     * first finished page.
     */
    private var pageFinished = false

    /**
     * Returns true when the navigation is handled here and the WebView must not load it. The
     * checks run in a fixed order and the first match wins, so a URL the bridge claims is never
     * routed by SchemeRouter.
     */
    private fun handleUrlOverride(
        view: WebView,
        url: String
    ): Boolean {
        LogUtil.logDebug("TingJsSdk", "shouldOverrideUrlLoading url=$url")
        // The bridge, scheme, block and blacklist checks test the original url; only
        // SchemeRouter.openUrl and the final super call receive rewriteHttpUrl.
        val rewriteHttpUrl = WebHttpsHelper.rewriteHttpUrl(url)
        if (jsSdkBridge?.shouldOverrideUrlLoading(view, url) == true) {
            return true
        }
        if (SchemeRouter.isItingKidUrl(url)) {
            val activity = webFragment.activity
            // The iting URL is consumed even when the activity is not a KidActivity, and in that
            // case no navigation happens at all.
            if (activity is KidActivity) {
                SchemeRouter.openUrl(activity, rewriteHttpUrl)
            }
            return true
        }
        if (!TextUtils.isEmpty(url)) {
            val lowerCase = url.lowercase(Locale.getDefault())
            if (lowerCase.startsWith("weixin://", false) ||
                lowerCase.startsWith("alipays://", false)
            ) {
                // If no app can handle the link, startActivity throws; runCatching prints the
                // trace, and the link is still reported as handled so the WebView does not load
                // the scheme itself.
                runCatching {
                    val intent =
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(url)
                        )
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    webFragment.activity?.startActivity(intent)
                }.exceptionOrNull()?.printStackTrace()
                return true
            }
        }

        if (WebViewHelper.shouldBlockLoad(url)) {
            return true
        }
        // 检查跳转URL，走黑名单逻辑。
        if (WebViewHelper.isInBlackList(url)) {
            LogUtil.logDebug("CommonWebViewClient", "黑名单拦截：$url")
            return true
        }
        if (WebViewHelper.handleSchemaJump(webFragment.activity, url)) {
            return true
        }
        return super.shouldOverrideUrlLoading(view, rewriteHttpUrl)
    }

    /**
     * Always true, so the OfflineHelper branches in onPageStarted and in both
     * shouldInterceptRequest methods always run.
     */
    private val offlineEnabled = true

    override fun onPageFinished(view: WebView, url: String) {
        pageFinished = true
        webFragment.onPageFinished(view, url)
        webFragment.pageMonitor.onPageLoadFinished()
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        LogUtil.logDebug("TingJsSdk", "onPageStarted url=$url")
        this.jsSdkBridge?.onPageStarted(view, url, favicon)
        super.onPageStarted(view, url, favicon)
        // Refreshes OfflineHelper's bundle for each page with a non-empty URL; a null or empty url
        // skips it.
        if (!url.isNullOrEmpty() && offlineEnabled) {
            OfflineHelper.refreshBundleByPage(url)
        }
        pageError = false
        // Monitoring starts only for default-layout fragments, but onPageFinished calls
        // pageMonitor unconditionally.
        if (webFragment.shouldUseDefaultLayout()) {
            webFragment.startPageMonitor()
        }
    }

    override fun onReceivedError(
        webView: WebView,
        webResourceRequest: WebResourceRequest,
        webResourceError: WebResourceError
    ) {
        super.onReceivedError(webView, webResourceRequest, webResourceError)
        webFragment.onReceivedError(webResourceRequest, webResourceError, null)
        // Subresource failures only reach webFragment.onReceivedError; only a main-frame failure
        // posts a load error and marks the page as failed.
        if (webResourceRequest.isForMainFrame()) {
            val uri = webResourceRequest.url
            webFragment.postLoadError(uri?.toString())
            this.pageError = true
        }
    }

    override fun onReceivedSslError(
        view: WebView,
        handler: SslErrorHandler,
        error: SslError
    ) {
        // Every SSL error cancels the load and no certificate error is allowed to proceed; the
        // page URL, failing URL and error text are then recorded.
        handler.cancel()
        WebHttpsHelper.trackHttpUrl(view.url, error.url, error.toString())
    }

    /**
     * The string variant tries decoration resources, Cocos H5 downloads, OfflineHelper bundles and
     * SelbeRenHelper in that order, returning the first non-null response, or else the default.
     */
    override fun shouldInterceptRequest(webView: WebView, url: String): WebResourceResponse? {
        val rewriteHttpUrl = WebHttpsHelper.rewriteHttpUrl(url)

        // Exceptions from the first two sources are swallowed, so a failing source just falls
        // through to the next one.
        try {
            val cocosAbWebResourceResponse: WebResourceResponse? = DecorationResourceHelper.loadOfflineResponse(url)
            if (cocosAbWebResourceResponse != null) {
                return cocosAbWebResourceResponse
            }
        } catch (e: Exception) {
        }
        try {
            val cocosH5WebResourceResponse: WebResourceResponse? = CocosH5DownloadHelper.shouldInterceptRequest(url)
            if (cocosH5WebResourceResponse != null) {
                return cocosH5WebResourceResponse
            }
        } catch (e: Exception) {
        }

        // 尝试离线化版本
        if (offlineEnabled) {
            var offlineData = OfflineHelper.getBundle(url)
            if (offlineData != null) {
                LogUtil.logDebug("H5OfflineHelper", "主站离线化匹配成功:$url")
                // The bundle's name and alias fill the mime type and encoding arguments of
                // WebResourceResponse.
                return WebResourceResponse(offlineData.name, offlineData.alias, offlineData.stream);
            }
        }
        // SelbeRenHelper is queried with rewriteHttpUrl, while the earlier sources receive the
        // original url.
        val offLineResponse = SelbeRenHelper.interceptRequest(rewriteHttpUrl)
        if (offLineResponse != null) {
            // 儿童离线资源匹配成功
            LogUtil.logDebug("H5OfflineHelper", "儿童离线资源匹配成功:$rewriteHttpUrl")
            // A match also switches the fragment to fullscreen mode as a side effect.
            webFragment.fullscreenMode = true
            return offLineResponse
        }

        return super.shouldInterceptRequest(webView, rewriteHttpUrl)
    }

    /**
     * Both override variants route through handleUrlOverride, so either WebView API gets the same
     * rules.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        return handleUrlOverride(view, url)
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return handleUrlOverride(view, url)
    }

    @Deprecated("Deprecated in Java")
    override fun onReceivedError(webView: WebView, i: Int, s: String, s1: String) {
        super.onReceivedError(webView, i, s, s1)
        LogUtil.logDebug("CommonWebViewClient", "------onReceivedError code $i msg $s")
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, response: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, response)
        // Passes a null error plus the response, the reverse of onReceivedError, which passes the
        // error and a null response.
        webFragment.onReceivedError(request, null, response)
        // A null request turns the url into the string "null", and a null response makes the
        // status -1.
        webFragment.pageMonitor.onHttpError(
            request?.url.toString(),
            response?.statusCode ?: -1,
            response?.reasonPhrase
        )
        LogUtil.logDebug("CommonWebViewClient", "------onReceivedHttpError code " + response?.statusCode + " msg " + request?.url)
    }

    /**
     * The request variant checks only OfflineHelper (with request headers) and SelbeRenHelper; the
     * decoration and Cocos H5 sources used by the string variant are not consulted here.
     */
    override fun shouldInterceptRequest(webView: WebView, request: WebResourceRequest): WebResourceResponse? {
        val rewriteHttpUrl = WebHttpsHelper.rewriteHttpUrl(request.url?.toString() ?: "")
        var url = request.url?.toString() ?: ""
        // 尝试离线化版本
        if (offlineEnabled) {
            val webData: NamedStream? =
                OfflineHelper.getBundleWithParams(url, request.requestHeaders)
            if (webData != null) {
                LogUtil.logDebug("H5OfflineHelper", "主站离线化匹配成功: $url")
                // A request with an Origin header gets a full 200 response with permissive CORS
                // headers so the cross-origin fetch accepts the local data; any other request gets
                // the three-argument response.
                if (request.requestHeaders?.containsKey("Origin") == true) {
                    val responseHeaders = HashMap<String, String>()
                    responseHeaders["access-control-allow-credentials"] = "true"
                    responseHeaders["access-control-allow-methods"] = "GET, POST, OPTIONS"
                    responseHeaders["access-control-allow-origin"] = "*"
                    responseHeaders["Access-Control-Allow-Headers"] = "Content-Type"
                    return WebResourceResponse(
                            webData.name,
                            webData.alias,
                            200,
                            "OK",
                            responseHeaders,
                            webData.stream
                        )
                } else {
                    return WebResourceResponse(webData.name, webData.alias, webData.stream);
                }
            }
        }
        val offLineResponse = SelbeRenHelper.interceptRequest(rewriteHttpUrl)
        if (offLineResponse != null) {
            // 儿童离线资源匹配成功
            LogUtil.logDebug("H5OfflineHelper", "儿童离线资源匹配成功:$rewriteHttpUrl")
            webFragment.fullscreenMode = true
            return offLineResponse
        }
        return super.shouldInterceptRequest(webView, request)
    }

    fun isPageError(): Boolean {
        return this.pageError
    }

    fun isPageFinished(): Boolean {
        return pageFinished
    }
}
