/*
 * Hosts a web page inside a fragment. It takes a WebView from a pool, from a subclass, or from the
 * layout, then wires JavaScript interfaces and clients into it, syncs cookies, and loads pageUrl
 * once URL checks pass. onViewCreated runs setup in order: initWebView, setupWebView, tracking
 * init, then initPage, which loads the URL and registers an account listener that resyncs cookies
 * on login. Native-to-page calls go through doJsCall, which runs window.nativeCallBack functions
 * on the UI thread. Lifecycle events are forwarded to bridgeHelper and the WebView, and
 * onDestroyView either recycles the WebView into the pool or destroys it.
 */
package com.ximalaya.ting.kid.container.web

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import app.offline.SelbeRenHelper
import app.bridge2.FileChooserHelper
import app.bridge2.JsBridge
import app.bridge2.TingWebChromeClient
import app.bridge2.WebLifecycleDispatcher
import app.bridge2.WebViewPool
import app.navigation.Navigator
import app.navigation.SchemeRouter
import app.navigation.UrlUtils
import app.delivery.CopyrightManager
import app.playlist.SharePopup
import app.trace2.PageLoadTracker
import app.trace2.PlayErrorReporter
import app.trace2.WebViewTracker
import app.util2.LandModeHelper
import app.util3.ViewUtils
import app.util3.WebHttpsHelper
import app.util4.JsonUtil
import app.util4.LogUtil
import app.util4.ScreenUtils
import accompany.web.AccompanyWebViewManager
import api.response.Response2
import pay.webbridge.JsPayBridge
import pay.webbridge.LifecycleCallback
import pay.webbridge.PayHost
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.WebView
import com.ximalaya.ting.android.pagemonitor.CheckResult
import com.ximalaya.ting.android.pagemonitor.PageInfoProvider
import com.ximalaya.ting.android.pagemonitor.LogUtils2 as PageMonitor
import com.ximalaya.ting.android.pagemonitor.ScreenCheckCallback
import com.ximalaya.ting.android.xmlog.XmLogger
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.WebActivity
import com.ximalaya.ting.kid.domain.service.AccountService
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.jsapi.KidJsApi
import com.ximalaya.ting.kid.jsapi.WebViewShareTask
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import com.ximalaya.ting.kid.share.ShareContent
import com.ximalaya.ting.kid.widget.popup.BaseSharePopupWindow
import app.util3.WindowUiHelper
import com.ximalaya.ting.kid.youshu.YouShuWebTrackHelper
import java.net.URLDecoder
import util2.DisplayUtils
import org.json.JSONObject

/**
 * Subclasses supply pageId and pageUrl. PayHost lets the pay bridge reach the WebView and report
 * purchase results, and PageInfoProvider gives the page monitor the page name, original URL and
 * view to check.
 */
abstract class BaseWebViewFragment : UpstairsFragment(), PayHost, PageInfoProvider {

    // ==================== 属性 ====================

    private var webView: WebView? = null
    /**
     * Registered on the page under the name "jspay" in setupWebView; handlePurchaseResult reports
     * pay success, cancel or failure back through it.
     */
    private var payJsBridge: JsPayBridge? = null
    /**
     * Registered as "jscall"; its isClosed() state stops back navigation inside the WebView
     * history, and it pushes VIP changes to the page.
     */
    private var jsCallBridge: JsBridge? = null
    /**
     * Registered as "native" with bridgeCallback, so calls started by the page come back through
     * doJsCall; it also holds the load start time used in onPageFinished.
     */
    var nativeBridge: CommonJsInterface? = null
        private set

    /**
     * Built lazily on first use and passed to both clients, so the lifecycle dispatches below and
     * the clients share one dispatcher.
     */
    val bridgeHelper by lazy { WebLifecycleDispatcher(this) }

    private var loadingView: View? = null
    /**
     * Becomes true only when createWebView returns an existing instance; loadUrlIfNeeded then
     * loads only when the page actually needs it instead of loading unconditionally.
     */
    private var shouldReloadUrl = false
    /**
     * Set to pageId in onViewCreated; postLoadResult only puts a URL into the title while this is
     * null or blank.
     */
    var initialUrl: String? = null
    var fullscreenMode = false
    /**
     * When non-empty, a back press is handed to this page callback and consumed, before any other
     * back handling.
     */
    var backCallbackName: String? = null
    /**
     * Expected to be URL-encoded JSON; onRightClick decodes it and reads callbackName, and the raw
     * value is also passed to the share task.
     */
    var shareCallbackName: String? = null
    var showCallbackEnabled = false

    var loadingShow = false
    var hasAccountListenerRegistered = false
        private set
    private var webViewContainer: ViewGroup? = null
    private var sharePopup: SharePopup? = null
    private var accountService: AccountService? = null
    private var webViewClient: TingWebViewClient? = null
    private var webChromeClient: TingWebChromeClient? = null
    val pageMonitor = PageMonitor()

    abstract val pageId: String
    abstract val pageUrl: String

    /**
     * Registered in initPage and removed in onDestroyView and releaseWebView. On a login change it
     * clears visited hosts and resyncs cookies for both fixed origins before telling the page that
     * VIP state changed, so the page can read the new cookies. That work is posted to the UI
     * thread; onAccountStateChanged only notifies and is not posted.
     */
    private val accountListener = object : AccountListener {
        override fun onAccountChanged() {
            postToUi {
                if (getAccountService().hasLogin()) {
                    val helper = webViewHelper
                    helper.clearVisitedHosts()
                    helper.syncCookies("https://portal.example")
                    helper.syncCookies("https://mobile.example")
                    jsCallBridge?.notifyVipChange(this@BaseWebViewFragment)
                }
            }
        }

        override fun onAccountStateChanged() {
            jsCallBridge?.notifyVipChange(this@BaseWebViewFragment)
        }
    }

    // ==================== 页面生命周期 ====================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageMonitor.onPageCreate()
        SelbeRenHelper.init()
        LogUtil.logDebug(logTag, "------onCreate ")
    }

    override fun getLayoutId(): Int = 2131558806

    override fun getContentLayoutRes(): Int = 2131558803

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With an empty URL there is nothing to load, so the fragment finishes; finish is posted
        // so it runs after this callback returns rather than during view creation.
        if (!hasValidUrl()) {
            postToUi { finish() }
            return
        }
        // Errors in the landscape whitelist or immersive setup are swallowed, so the page still
        // loads with the default layout.
        runCatching { setupImmersiveLayout() }
        initPageMonitor()
        pageMonitor.onViewCreate()
        // The container must be found before initWebView, because attachWebView adds the WebView
        // into it; if the container is null, attachWebView adds nothing.
        webViewContainer = view.findViewById(2131365898)
        loadingView = view.findViewById(R.id.progress_wrap)
        accountService = getTingApplication().getServiceManager().getAccountService()
        initWebView()
        setupWebView()
        initYouShuTrack()
        // From here on initialUrl is non-blank whenever pageId is, which keeps postLoadResult from
        // replacing the title.
        initialUrl = pageId
        setTitle(pageId)
        // A subclass returning false here postpones loading; reload() can later call initPage.
        if (shouldInitPage()) {
            initPage()
        }
        pageMonitor.onPageLoadStart()
        if (isLoadingHidden()) {
            showLoading2()
        }
    }

    fun hasValidUrl(): Boolean = !TextUtils.isEmpty(pageUrl)

    fun initPageMonitor() {
        // Only the config value "1" enables the H5 check; an empty or other value disables it.
        val h5Check = ConfigManager.getStringOrEmpty("WebPageMonitor") == "1"
        PageMonitor.setH5CheckEnabled(h5Check)
        // A subclass listener replaces the built-in one; unmonitorPage repeats the same choice, so
        // getPageMonitorListener must return the same object each time for removal to work.
        val listener = getPageMonitorListener() ?: pageMonitorListener
        PageMonitor.addListener(listener)
    }

    /**
     * pageStartTime is the base for the cost the monitor listener reports. Monitoring runs when
     * the argument is true or absent.
     */
    fun startPageMonitor() {
        pageStartTime = System.currentTimeMillis()
        if (arguments?.getBoolean("arg.page.monitor", true) ?: true) {
            pageMonitor.startMonitor(this)
        }
    }

    private fun initWebView() {
        // Pool path: the pooled WebView is attached and shouldReloadUrl stays false, so initPage
        // does a full load.
        if (WebViewPool.isPoolEnabled()) {
            webView = WebViewPool.obtainWebView(requireContext())
            attachWebView()
        } else {
            webView = createWebView()
            if (webView != null) {
                // A View can have only one parent and addView throws if it already has one, so the
                // reused WebView is removed from any old parent first.
                detachWebView(webView!!)
                attachWebView()
                // 复用已有的 WebView，加载时需判断是否重新加载
                shouldReloadUrl = true
            } else {
                // Fallback to the WebView declared in the layout, which is already in the
                // hierarchy and so is not attached again.
                webView = view?.findViewById(R.id.fragment_page_web)
            }
        }
        configureLayerType()
    }

    open fun createWebView(): WebView? = null

    /**
     * Forces software rendering on devices whose SDK level is at or below the configured threshold
     * (default 29), except for blank URLs and the accompany cocos path. For example, SDK 29 with
     * the default gives a software layer, while SDK 30 returns early with the layer left
     * unchanged.
     */
    fun configureLayerType() {
        val threshold = ConfigManager.getIntOrDefault("android_webview_software_version_v2", 29)
        if (Build.VERSION.SDK_INT > threshold) return
        val url = pageUrl
        if (url.isBlank()) return
        if (url.contains("/gatekeeper/xmkp-accompany-cocos")) return
        webView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Applies only to immersive pages. An immersive=1 query parameter hides the toolbar and shows
     * a close button. Horizontal padding then centres a content column 0.48 times the screen
     * height wide. For example, on a 2000x1200 screen the column is 576 px and each side gets
     * (2000 - 576) / 2 = 712 px.
     */
    fun setupImmersiveLayout() {
        checkLandscapeWhiteList()
        if (!immersive) return
        // A URL parse failure only skips the close-button setup; the white background and padding
        // below are still applied.
        runCatching {
            val uri = Uri.parse(pageUrl)
            if (uri.getQueryParameter("immersive") == "1") {
                hideToolbar()
                val closeBtn = view?.findViewById<View>(R.id.iv_close)
                closeBtn?.visibility = View.VISIBLE
                closeBtn?.setOnClickListener { finish() }
            }
        }
        view?.setBackgroundColor(Color.WHITE)
        val screenHeight = ScreenUtils.getScreenHeight()
        val contentWidth = screenHeight * 0.48
        val padding = (ScreenUtils.getScreenWidth() - contentWidth) / 2
        view?.let { ViewUtils.setHorizontalPadding(it, padding.toInt()) }
    }

    // 横屏设备上，白名单内的页面以沉浸方式展示
    fun checkLandscapeWhiteList() {
        // Returns at once when already immersive, so the repeated calls from the animation getters
        // only parse the config until the first match.
        if (immersive) return
        if (!LandModeHelper.isLandscapeMode()) return
        val url = pageUrl
        val config = ConfigManager.getStringOrEmpty("hybridLandspaceConfig")
        if (config.isNullOrBlank()) return
        // The config must be a JSON object whose whiteList array holds URL substrings; malformed
        // JSON throws JSONException to the caller, and non-string entries are skipped.
        val whiteList = JSONObject(config).optJSONArray("whiteList") ?: return
        for (i in 0 until whiteList.length()) {
            val item = whiteList.opt(i)
            if (item is String && url.contains(item)) {
                immersive = true
                break
            }
        }
    }

    override fun getEnterAnimation(): Int {
        // The whitelist is checked here as well, so the animation choice does not depend on
        // whether onViewCreated has run yet; immersive pages get animation 0.
        checkLandscapeWhiteList()
        return if (immersive) 0 else super.getEnterAnimation()
    }

    override fun getExitAnimation(): Int {
        checkLandscapeWhiteList()
        return if (immersive) 0 else super.getExitAnimation()
    }

    /**
     * Only ever set to true, and only by checkLandscapeWhiteList.
     */
    private var immersive = false

    /**
     * Converts the title bar's measured height from pixels to dp; it gives 0 with no view, no
     * title bar, or before measuring. For example, 144 px at density 3.0 gives 48.
     */
    fun getTitleBarHeightDp(): Int {
        var height = 0
        if (view != null) {
            val titleBar = view?.findViewById<View>(2131362037) ?: return 0
            height = (titleBar.measuredHeight / DisplayUtils.getDensity()).toInt()
        }
        return height
    }

    // ==================== WebView 配置 ====================

    open fun setupWebView() {
        // KidJsApi is attached with webView!!, so this must run only after a WebView exists.
        KidJsApi.init()
        KidJsApi.attach(webView!!, this)
        // Interfaces are added here, before initPage loads the URL; objects added with
        // addJavascriptInterface become visible to page script from the next page load.
        payJsBridge = FileChooserHelper.createJsBridge(this)
        webView?.addJavascriptInterface(payJsBridge, "jspay")
        jsCallBridge = JsBridge(this)
        webView?.addJavascriptInterface(jsCallBridge, "jscall")
        nativeBridge = CommonJsInterface(this, bridgeCallback)
        webView?.addJavascriptInterface(nativeBridge, "native")
        webViewHelper.configureWebView(webView)
        webViewClient = TingWebViewClient(this, bridgeHelper)
        webView?.setWebViewClient(webViewClient)
        webChromeClient = TingWebChromeClient(this, bridgeHelper)
        webView?.setWebChromeClient(webChromeClient)
        // Clearing comes before syncing, so a logged-out user starts without stale cookies while
        // the fixed origins and the page's own URL still get the synced ones.
        clearCookiesIfLoggedOut()
        webViewHelper.syncCookies("https://portal.example")
        webViewHelper.syncCookies("https://mobile.example")
        webViewHelper.syncCookies(pageUrl)
    }

    val webViewHelper by lazy { WebViewHelper() }

    // ==================== 页面加载 ====================

    open fun initPage() {
        // Start time read by onPageFinished to compute load cost.
        nativeBridge?.loadStartTime = System.currentTimeMillis()
        // Recreates the WebView if it was released, so reload() still works after releaseWebView.
        ensureWebView()
        // Any failure in loading or listener registration is printed and swallowed;
        // hasAccountListenerRegistered stays false if registration did not happen.
        runCatching {
            checkHideNavBar(pageUrl)
            if (!isLoadingHidden()) {
                showLoading2()
            }
            loadUrlIfNeeded()
            getAccountService().registerAccountListener(accountListener)
            hasAccountListenerRegistered = true
        }.onFailure { it.printStackTrace() }
    }

    open fun shouldInitPage(): Boolean = true

    /**
     * Only acts when webView is null. It takes a pooled WebView or a new one on the host activity,
     * then attaches it and runs the full setupWebView so the bridges and clients are registered
     * again.
     */
    fun ensureWebView() {
        if (webView == null) {
            webView = if (WebViewPool.isPoolEnabled()) {
                WebViewPool.obtainWebView(requireContext())
            } else {
                WebView(mBaseActivity)
            }
            attachWebView()
            setupWebView()
        }
    }

    fun loadUrlIfNeeded() {
        if (!shouldReloadUrl) {
            loadUrlSafely(pageUrl)
        } else {
            // Reused WebView path: AccompanyWebViewManager decides whether the URL must load
            // again, and its loading flag is cleared after the load.
            if (AccompanyWebViewManager.shouldReload(webView, pageUrl)) {
                loadUrlSafely(pageUrl)
                AccompanyWebViewManager.updateLoadingState(webView, false)
            }
            if (!AccompanyWebViewManager.isCocosWebCached()) {
                // When the cocos page is not cached, the page is probed. A null or "null" result,
                // which is what evaluateJavascript returns when the expression yields nothing, is
                // taken to mean no page is ready, so the URL is loaded.
                webView?.evaluateJavascript("javascript:window.nativeCallBack.pageDidShow()") { value ->
                    LogUtil.logDebug(logTag, "evaluateJavascript pageDidShow: value = $value")
                    if (value == null || value == "null") {
                        loadUrlSafely(pageUrl)
                        AccompanyWebViewManager.updateLoadingState(webView, false)
                    }
                }
            }
        }
    }

    private fun loadUrlSafely(url: String) {
        // A blocked or blacklisted URL shows the error view and is never loaded; any other URL is
        // passed through WebHttpsHelper.rewriteHttpUrl before loading.
        if (WebViewHelper.shouldBlockLoad(url)
            || WebViewHelper.isInBlackList(url)
        ) {
            showError(Throwable("非法url"))
            return
        }
        webView?.loadUrl(WebHttpsHelper.rewriteHttpUrl(url))
    }

    /**
     * Loads a different URL into the current WebView. On failure it logs to XmLogger, and the
     * message records pageUrl, not the url argument.
     */
    fun loadPage(url: String) {
        try {
            checkHideNavBar(url)
            showLoading2()
            loadUrlSafely(url)
        } catch (e: Exception) {
            try {
                XmLogger.log(
                    XmLogger.Builder.buildLog("TingKid", "TingKid")
                        .put("logType", "webview")
                        .put("method", "loadPage")
                        .put("msg", "$pageUrl:$e")
                )
            } catch (e2: Throwable) {
                e2.printStackTrace()
            }
        }
    }

    open fun onPageReady() {}

    fun checkHideNavBar(url: String) {
        // Only the exact value "true" hides the toolbar; nothing here shows it again.
        val isHide = UrlUtils.instance.getQueryParam("isHideNavBar", url) == "true"
        if (isHide) hideToolbar()
    }

    fun isLoadingHidden(): Boolean =
        UrlUtils.instance.getQueryParam("isHideLoading", pageUrl) == "true"

    override fun isLoadingEnabled(): Boolean = false

    /**
     * Matches by substring anywhere in pageUrl. An empty or missing config, or a blank URL, gives
     * false.
     */
    open fun isInJsSdkWhiteList(): Boolean {
        val whiteList = ConfigManager.getList<String>("jssdk_white_config")
        if (whiteList.isNullOrEmpty()) return false
        val url = pageUrl
        if (url.isBlank()) return false
        for (prefix in whiteList) {
            if (url.contains(prefix)) return true
        }
        return false
    }

    // ==================== JavaScript 桥接 ====================

    private val bridgeCallback = object : WebBridgeCallback {
        override fun doCallback(functionName: String?, jsonStr: String?) {
            doJsCall(functionName, jsonStr)
        }
    }

    fun doJsCall(functionName: String?, jsonStr: String? = "") {
        // Blank names are dropped. The call is posted to the activity's UI thread, so it does
        // nothing while the fragment has no activity.
        if (functionName.isNullOrBlank()) return
        activity?.runOnUiThread { invokeNativeCallback(functionName, jsonStr) }
    }

    private fun invokeNativeCallback(callbackName: String, json: String?) {
        // Builds a javascript: URL calling window.nativeCallBack.<name> with the JSON as a
        // single-quoted string; the default "" gives '' and a null json becomes the text 'null'.
        webView?.loadUrl("javascript:window.nativeCallBack.$callbackName('$json')")
    }

    // ==================== 页面监控 ====================

    open fun onWebViewShown() {}

    var pageStartTime = 0L
        private set

    /**
     * Each callback removes itself first, so a registration reports at most once. The status is 2
     * for a result, 1 for a timeout and 0 for an error, with cost measured from pageStartTime.
     */
    private val pageMonitorListener = object : ScreenCheckCallback {
        override fun onResult(checkResult: CheckResult?) {
            PageMonitor.removeListener(this)
            LogUtil.logDebug("InitPageMonitor", "onResult ${checkResult?.log}")
            val cost = System.currentTimeMillis() - pageStartTime
            reportPageLoadResult(2, pageUrl, getLoadingState(), cost)
        }

        override fun onTimeOut() {
            PageMonitor.removeListener(this)
            LogUtil.logDebug("InitPageMonitor", "onTimeOut")
            val cost = System.currentTimeMillis() - pageStartTime
            reportPageLoadResult(1, pageUrl, getLoadingState(), cost)
        }

        override fun onError(errorCode: Int, msg: String?) {
            PageMonitor.removeListener(this)
            LogUtil.logDebug("InitPageMonitor", "onMonitorError code = $errorCode msg = $msg")
            val cost = System.currentTimeMillis() - pageStartTime
            reportPageLoadResult(0, pageUrl, getLoadingState(), cost)
        }
    }

    /**
     * Makes reportPageLoadResult fire once per fragment; it is saved in instance state so a
     * recreated fragment does not report again.
     */
    private var monitorReported = false

    fun reportPageLoadResult(status: Int, url: String?, loadingState: Int, cost: Long) {
        if (monitorReported) return
        monitorReported = true
        WebViewTracker.reportPageMonitor(status, url, loadingState, cost)
    }

    open fun getPageMonitorListener(): ScreenCheckCallback? = null

    fun unmonitorPage() {
        PageMonitor.removeListener(getPageMonitorListener() ?: pageMonitorListener)
    }

    /**
     * Hiding the page stops monitoring, so a check that finishes while hidden is not reported.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (!visible) {
            unmonitorPage()
        }
    }

    // ==================== WebView UI 辅助 ====================

    private fun resetTitleLayout() {
        // Moves the content to the top of the parent instead of below the title bar, so web
        // content draws under the title; the layout params must be RelativeLayout params or the
        // cast throws.
        val root = view ?: return
        val contentView = root.findViewById<View>(2131365899) ?: return
        val params = contentView.layoutParams as RelativeLayout.LayoutParams
        params.removeRule(RelativeLayout.BELOW)
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        contentView.layoutParams = params
        root.findViewById<View>(R.id.divider)!!.visibility = View.INVISIBLE
    }

    /**
     * Reverses resetTitleLayout. The divider shows only when both the toolbar and the divider are
     * enabled.
     */
    private fun applyBelowTitleLayout() {
        val root = view ?: return
        val contentView = root.findViewById<View>(2131365899) ?: return
        val params = contentView.layoutParams as RelativeLayout.LayoutParams
        params.addRule(RelativeLayout.BELOW, 2131362037)
        params.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
        contentView.layoutParams = params
        root.findViewById<View>(R.id.divider)!!.visibility =
            if (isToolbarEnabled() && isDividerEnabled()) View.VISIBLE else View.INVISIBLE
    }

    /**
     * These post wrappers let callers outside the UI thread request layout changes.
     */
    fun postResetTitleLayout() {
        postToUi { resetTitleLayout() }
    }

    fun postBelowTitleLayout() {
        postToUi { applyBelowTitleLayout() }
    }

    fun clearCookiesIfLoggedOut() {
        // Only runs when logged out; it clears every cookie, not just those of the synced origins.
        if (!getAccountService().hasLogin()) {
            CookieSyncManager.createInstance(mBaseActivity.applicationContext)
            CookieManager.getInstance().removeAllCookie()
        }
    }

    fun isClearCacheEnabled(): Boolean =
        ConfigManager.getIntOrDefault("WebviewClearCacheEnable", 0) == 1

    /**
     * Fills the container in both directions; it does nothing when the container was not found.
     */
    fun attachWebView() {
        webViewContainer?.addView(
            webView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    fun detachWebView(wv: WebView) {
        if (wv.parent != null) {
            (wv.parent as ViewGroup).removeView(wv)
        }
    }

    /**
     * Stops loading, optionally clears the cache, clears history, detaches from the parent and
     * child views, and calls destroy last because the WebView cannot be used after destroy. The
     * field is not cleared here; callers set it to null.
     */
    fun destroyWebView() {
        webView?.stopLoading()
        if (isClearCacheEnabled()) webView?.clearCache(false)
        webView?.clearHistory()
        (webView?.parent as? ViewGroup)?.removeView(webView)
        webView?.removeAllViews()
        webView?.destroy()
    }

    fun showLoadingView(clickable: Boolean) {
        loadingView?.visibility = View.VISIBLE
        // A clickable overlay takes touches so the page underneath cannot be tapped while loading.
        loadingView?.isClickable = clickable
    }

    open fun hideLoadingView() {
        loadingView?.visibility = View.GONE
    }

    fun isLoadingViewVisible(): Boolean =
        loadingView != null && loadingView!!.visibility == View.VISIBLE

    // ==================== 页面回调 ====================

    open fun onReceivedError(request: WebResourceRequest?, error: WebResourceError?, response: WebResourceResponse?) {
        postToUi {
            val json = JSONObject().apply {
                put("result", -1)
                put("errorMsg", "${error?.errorCode} ${error?.description}")
            }
            sendJsResult(json.toString())
        }
    }

    open fun onPageFinished(webView: WebView, url: String?) {
        // Cost counts from nativeBridge.loadStartTime, set in initPage; the finish is recorded as
        // a success.
        val cost = System.currentTimeMillis() - (nativeBridge?.loadStartTime ?: 0L)
        PageLoadTracker.trackWebViewError(pageUrl, cost, "成功", null)
        LogUtil.logDebug(logTag, "-------onPageFinished fragment url=$url cost=$cost")
        postToUi { showLoading2() }
    }

    fun postLoadError(errorMsg: String?) {
        postToUi {
            // The toolbar is shown again so a user on a page with a hidden nav bar can still leave
            // the error screen.
            showToolbar()
            showError(Throwable())
            if (!errorMsg.isNullOrBlank()) {
                logEvent("webview", errorMsg)
            }
        }
    }

    fun postLoadResult(url: String?) {
        postToUi {
            try {
                // Off unless a subclass overrides shouldHandleLoadResult. Since initialUrl is set
                // to pageId, the URL becomes the title only when pageId is blank.
                if (!shouldHandleLoadResult()) return@postToUi
                if (url != null && !url.isBlank()) {
                    if (initialUrl.isNullOrBlank()) {
                        setTitle(url)
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    open fun shouldHandleLoadResult(): Boolean = false

    /**
     * Takes URL-encoded JSON with "foreground" and "background" colours in #RRGGBBAA form and
     * applies it on the UI thread.
     */
    fun postTitleStyle(jsonEncoded: String) {
        postToUi { applyTitleColors(jsonEncoded) }
    }

    /**
     * A foreground colour tints every TextView and ImageView in the title bar, and a background
     * colour sets the bar's background. A colour of the wrong length makes convertColor return
     * null, parseColor then throws, and the catch ends the method, so a bad foreground also skips
     * the background.
     */
    private fun applyTitleColors(jsonEncoded: String) {
        try {
            val root = view ?: return
            val decoded = URLDecoder.decode(jsonEncoded)
            val json = JSONObject(decoded)
            val foreground = json.optString("foreground")
            val background = json.optString("background")
            val titleView = root.findViewById<View>(2131362037)
            if (!TextUtils.isEmpty(foreground)) {
                val fgColor = Color.parseColor(convertColor(foreground))
                if (titleView is ViewGroup) {
                    tintViews(titleView, fgColor)
                }
            }
            if (!TextUtils.isEmpty(background)) {
                titleView!!.setBackgroundColor(Color.parseColor(convertColor(background)))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    // 将 #RRGGBBAA 转换为 #AARRGGBB
    fun convertColor(hex: String): String? {
        // Works only on 9-character input and never checks the leading '#'. For example,
        // "#11223344" gives alpha "44" and rgb "112233", so the result is "#44112233".
        if (TextUtils.isEmpty(hex) || hex.length != 9) return null
        val alpha = hex.substring(hex.length - 2)
        val rgb = hex.substring(1, 7)
        return "#" + alpha + rgb
    }

    /**
     * Walks the tree depth first; view types other than groups, text and images are left as they
     * are.
     */
    fun tintViews(container: ViewGroup, color: Int) {
        val count = container.childCount
        for (i in 0 until count) {
            val child = container.getChildAt(i)
            when (child) {
                is ViewGroup -> tintViews(child, color)
                is TextView -> child.setTextColor(color)
                is ImageView -> ImageViewCompat.setImageTintList(
                    child, ColorStateList.valueOf(color)
                )
            }
        }
    }

    // ==================== JavaScript 回调相关 ====================

    fun sendJsResult(jsonStr: String?) {
        // Only pages that initYouShuTrack registered under their last path segment are reported.
        // The entry is removed afterwards, so each page reports its end and result once.
        val key = UrlUtils.instance.getLastPathSegment2(pageUrl)
        if (!TextUtils.isEmpty(extraParams[key])) {
            reportPageEnd()
            handleLoadSuccess(jsonStr)
            extraParams.remove(key)
        }
    }

    fun handleLoadSuccess(jsonStr: String?) {
        LogUtil.logDebug(logTag, "sendLoadSuccess json = $jsonStr")
        // Null or blank JSON reports nothing. A missing "result" reads as 0 and therefore counts
        // as success, while unparseable JSON is reported as a failure with the parse message.
        if (jsonStr == null || jsonStr.isBlank()) return
        try {
            val json = JSONObject(jsonStr)
            val resultCode = json.optInt("result")
            val errorMsg = json.optString("errorMsg") ?: ""
            reportPageErrorOnce(resultCode == 0, Throwable(errorMsg))
        } catch (e: Exception) {
            reportPageErrorOnce(false, Throwable(e.message))
        }
    }

    // ==================== 分享 ====================

    fun startShareTask(platform: ShareContent.Platform) {
        // Runs on the app's global executor with shareCallbackName as the task argument.
        WebViewShareTask(
            mBaseActivity, webView, platform,
        ).executeOnExecutor(
            getTingApplication().getGlobalExecutor(), shareCallbackName
        )
    }

    // ==================== 支付 ====================

    private fun refreshAfterPurchase() {
        val vipCallback = nativeBridge?.getVipChangeCallback()
        if (!TextUtils.isEmpty(vipCallback)) {
            doJsCall(vipCallback)
        }
        postToUi { showProgressDialog() }
        postToUiHandler({
            LogUtil.logDebug(logTag, "refresh vip state...")
            accountService?.refreshAccountState(null)
            dismissProgressDialog()
            (activity as? WebActivity)?.finish()
        }, 3000L)
    }

    open fun onVipPurchased() {
        refreshAfterPurchase()
        reportPageError("会员购买", true, null)
    }

    // ==================== PayHost 接口实现 ====================

    override fun getUrl(): String = webView?.url ?: ""

    override fun getWebView(): WebView? = webView

    fun getCurrentWebView(): WebView? = webView

    override fun canUpdateUi(): Boolean = true

    override fun onPaySucceeded() {
        refreshAfterPurchase()
    }

    /**
     * Every result goes to trade-error tracking; result code -6 is left out of the page error
     * report.
     */
    override fun reportResult(payInfo: String, resultCode: Int, message: String) {
        PlayErrorReporter.trackTradeError("会员", "", "", message + "支付信息: " + payInfo)
        if (resultCode != -6) {
            reportPageError("会员购买", false, Throwable(message))
        }
    }

    override fun setLifecycleCallback(callback: LifecycleCallback) {}

    // ==================== PageInfoProvider 实现 ====================

    override fun getPageName(): String {
        // The tracking page name from initYouShuTrack, or "" for untracked pages or once
        // sendJsResult has consumed the entry.
        val pageID = UrlUtils.instance.getLastPathSegment2(pageUrl)
        return extraParams[pageID] ?: ""
    }

    override fun getPageName2(): String = webView?.originalUrl ?: ""

    override fun getPageView(): View? = webView

    /**
     * Maps the last path segment of pageUrl to its tracking page name; it holds at most one entry,
     * since initYouShuTrack clears it before adding.
     */
    private val extraParams = hashMapOf<String?, String?>()

    /**
     * Registers the page only when the hybrid monitor config has its last path segment as a key,
     * and reports the page start right away.
     */
    fun initYouShuTrack() {
        extraParams.clear()
        val pageID = UrlUtils.instance.getLastPathSegment2(pageUrl)
        val configList = YouShuWebTrackHelper.hybridMonitorConfig
        if (null != configList && configList.containsKey(pageID)) {
            val pageName = configList[pageID] as String?
            extraParams[pageID] = pageName
            reportPageStart(pageName)
        }
    }

    open fun addPageParams(params: HashMap<String, Any?>) {}

    // ==================== 生命周期 ====================

    override fun onStart() {
        // Dispatches go to bridge listeners before the fragment's own super handling, in every
        // lifecycle method below.
        bridgeHelper.dispatchStart()
        super.onStart()
    }

    override fun onStop() {
        bridgeHelper.dispatchStop()
        super.onStop()
        PageLoadTracker.trackWebViewLifecycle(pageId, pageUrl, "onStop")
        pageMonitor.onPageStop()
    }

    override fun onResume() {
        bridgeHelper.dispatchResume()
        super.onResume()
        resumeWebView()
    }

    override fun onPause() {
        bridgeHelper.dispatchPause()
        super.onPause()
        PageLoadTracker.trackWebViewLifecycle(pageId, pageUrl, "onPause")
        pauseWebView()
    }

    fun pauseWebView() {
        webView?.onPause()
    }

    fun resumeWebView() {
        webView?.onResume()
    }

    override fun onDestroy() {
        bridgeHelper.dispatchDestroy()
        CopyrightManager.getInstance().clearCopyrightCache()
        clearBaiduCookies()
        super.onDestroy()
        pageMonitor.onPageFinish()
        unmonitorPage()
    }

    override fun onDestroyView() {
        // The account listener and native bridge are released first. KidJsApi is detached before
        // the WebView is recycled, so a pooled instance is not left attached to this fragment.
        getAccountService().unregisterAccountListener(accountListener)
        nativeBridge?.release()
        val wv = getWebView()
        if (wv != null) {
            KidJsApi.detach(wv)
            if (WebViewPool.isPoolEnabled()) {
                WebViewPool.recycleWebView(wv)
            } else if (shouldDestroyWebView()) {
                destroyWebView()
            }
        }
        webView = null
        super.onDestroyView()
    }

    open fun shouldDestroyWebView(): Boolean = true

    /**
     * Destroys even when pooling is enabled, unlike onDestroyView, and unregisters the account
     * listener; ensureWebView can create a new one afterwards.
     */
    fun releaseWebView() {
        destroyWebView()
        webView = null
        nativeBridge?.release()
        getAccountService().unregisterAccountListener(accountListener)
    }

    fun clearBaiduCookies() {
        // Matches on the visible title text. Cookies are removed at once and flushed on a separate
        // thread so disk writes stay off the UI thread.
        if ("百度网盘" == getTitleText()) {
            LogUtil.logDebug(logTag, "------ clearBaiDuCookies")
            CookieSyncManager.createInstance(mBaseActivity.applicationContext)
            CookieManager.getInstance().removeAllCookie()
            Thread { CookieManager.getInstance().flush() }.start()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        bridgeHelper.dispatchActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onNewIntent(intent: Intent): Boolean {
        // The purchase result is handled only when super consumed the intent; a missing value
        // defaults to 60001, which handlePurchaseResult treats as cancelled.
        return if (super.onNewIntent(intent)) {
            if (intent.hasExtra("arg.purchase_result")) {
                handlePurchaseResult(intent.getIntExtra("arg.purchase_result", 60001))
            }
            true
        } else {
            false
        }
    }

    override fun onResumeView() {
        super.onResumeView()
        webView?.clearFocus()
        // Tells the page it is shown again, by calling onShow_callback, only when
        // showCallbackEnabled was set.
        if (showCallbackEnabled) {
            doJsCall("onShow_callback")
        }
    }

    override fun onStopView() {
        super.onStopView()
        nativeBridge?.emptyHook()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("is_report_page_monitor", monitorReported)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            // A restored bundle without the key counts as already reported, so no report is sent.
            monitorReported = savedInstanceState.getBoolean("is_report_page_monitor", true)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        bridgeHelper.dispatchVisibilityChanged(isVisibleToUser)
    }

    open fun isLoginRequired(): Boolean = false

    open fun reload() {
        initPage()
    }

    /**
     * Back handling runs in a fixed order: the page's back callback, then bridge listeners, then
     * WebView history unless the jsCallBridge is closed, then the default.
     */
    override fun onBackPressed(): Boolean {
        if (!TextUtils.isEmpty(backCallbackName)) {
            doJsCall(backCallbackName)
            return true
        }
        if (shouldInterceptBack()) return true
        if (jsCallBridge?.isClosed() != true && webView != null && webView!!.canGoBack()) {
            webView!!.goBack()
            return true
        }
        return super.onBackPressed()
    }

    fun shouldInterceptBack(): Boolean {
        // The double negation cancels out, so this returns the dispatchBack() result as it is.
        return !bridgeHelper.dispatchBack().not()
    }

    override fun onLeftClick() {
        // The title bar's back button uses the same history rule as onBackPressed but skips the
        // page callback and bridge listeners.
        if (jsCallBridge?.isClosed() != true && webView != null && webView!!.canGoBack()) {
            webView!!.goBack()
        } else {
            super.onLeftClick()
        }
    }

    override fun onRightClick() {
        // The share popup is built once and cached. The callback name is decoded from
        // shareCallbackName, and a decode or parse failure leaves cbJson null so the page gets no
        // reply. WECHAT, MOMENT and QQ reply with platformType "1", "2" and "3", each with code 0.
        if (getRightIconRes() == R.drawable.icn_button_share && webView != null) {
            if (sharePopup == null) {
                var cbJson: String? = null
                runCatching {
                    cbJson = JSONObject(URLDecoder.decode(shareCallbackName, "utf-8"))
                        .optString("callbackName")
                }
                sharePopup = SharePopup(mBaseActivity).apply {
                    setShareListener(object : BaseSharePopupWindow.OnShareClickListener {
                        override fun onShareWeChat() {
                            startShareTask(ShareContent.Platform.WECHAT)
                            if (!TextUtils.isEmpty(cbJson)) {
                                val data = hashMapOf<String, String>(
                                    "platformType" to "1",
                                )
                                doJsCall(cbJson, JsonUtil.toJson(WebBridgeResponse(0, "成功", data)))
                            }
                        }

                        override fun onShareWXCircle() {
                            startShareTask(ShareContent.Platform.MOMENT)
                            if (!TextUtils.isEmpty(cbJson)) {
                                val data = hashMapOf<String, String>(
                                    "platformType" to "2",
                                )
                                doJsCall(cbJson, JsonUtil.toJson(WebBridgeResponse(0, "成功", data)))
                            }
                        }

                        override fun onShareQQ() {
                            startShareTask(ShareContent.Platform.QQ)
                            if (!TextUtils.isEmpty(cbJson)) {
                                val data = hashMapOf<String, String>(
                                    "platformType" to "3",
                                )
                                doJsCall(cbJson, JsonUtil.toJson(WebBridgeResponse(0, "成功", data)))
                            }
                        }
                    })
                }
            }
            sharePopup?.showInPlace()
        } else {
            super.onRightClick()
        }
    }

    // ==================== 权限处理 ====================

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>, grantResults: IntArray
    ) {
        // Only request code 0 is handled. A first grant result of 0 is PERMISSION_GRANTED; empty
        // results give null and show the denied toast.
        if (requestCode == 0) {
            if (grantResults.firstOrNull() == 0) {
                Navigator.openCustomerCare(mBaseActivity)
            } else {
                showToast(R.string.request_denied)
            }
        }
    }

    // ==================== 标题栏 ====================

    open fun shouldUseDefaultLayout(): Boolean = true

    open fun getSchemaArg(): String? = arguments?.getString("arg.schema")

    open fun getPageExtra(): String = ""

    open fun isFullscreen(): Boolean = fullscreenMode

    fun isReloadRequired(): Boolean = shouldReloadUrl

    fun closeWithResult(url: String?) {
        // Closes by a back event when nested as a child and by popping the back stack otherwise; a
        // non-blank url is then opened through SchemeRouter, but only from a KidActivity.
        if (isChild()) {
            sendKeyBackEvent()
        } else {
            popBackImmediate()
        }
        val act = mBaseActivity
        if (act is KidActivity && !url.isNullOrBlank()) {
            SchemeRouter.openUrl(act, url)
        }
    }

    fun updateStatusBarFromWeb(flag: Boolean) {
        WindowUiHelper.setLightStatusBarForActivity(mBaseActivity, flag)
    }

    override fun isPlayerCtlEnabled(): Boolean = false

    // ==================== 其他方法 ====================

    fun openPageFromIntent(intent: Intent): Response2 {
        // When a bridge listener blocks opening, this fails with code -1 and the intent is not
        // handled; otherwise the host activity must be a KidActivity for the cast.
        if (!bridgeHelper.canOpenPage()) {
            return Response2.fail(-1L, "cannot open page")
        }
        return FileChooserHelper.handleJumpIntent(mBaseActivity as KidActivity, intent)
    }

    fun refreshState() {
        dismissProgressDialog()
    }

    fun showProgress() {
        showProgressDialog()
    }

    fun handlePurchaseResult(resultCode: Int) {
        // 10000 means success and refreshes the account as well, 60001 means cancelled, and any
        // other code counts as a failure for the pay bridge.
        if (resultCode == 10000) {
            refreshAfterPurchase()
            payJsBridge?.onPaySucceeded()
        } else if (resultCode == 60001) {
            payJsBridge?.onPayCancelled()
        } else {
            payJsBridge?.onPayFailed()
        }
    }

    // 3：页面未加载完成；2：加载完成但出错；1：正常加载完成
    fun getLoadingState(): Int {
        val client = webViewClient
        // Before setupWebView creates the client, the page counts as not finished, state 3.
        if (client == null || !client.isPageFinished()) return 3
        if (client.isPageError()) return 2
        return 1
    }

    companion object
}
