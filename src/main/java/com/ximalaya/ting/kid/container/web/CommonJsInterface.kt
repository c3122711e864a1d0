/*
 * Bridges calls from a WebView page's JavaScript into native Android features: loading and
 * title-bar views, player and voice control, payment, punch durations, calendar, storage, logging
 * and device info. WebView invokes @JavascriptInterface methods off the main thread, so most of
 * them post a Runnable through postToMainThread to a private "...Now" method that does the UI
 * work; the remainder run on the calling thread. Results go back to the page by naming a
 * JavaScript callback, which is passed through webBridgeCallback.doCallback, either here or inside
 * one of the lazily built helpers that share that same callback. Payment, order, close-action and
 * children-listener state sits in fields that later calls read, so a page must set a callback or
 * close action before the event that uses it. release() tears this state down when the page goes
 * away.
 */
package com.ximalaya.ting.kid.container.web

import accompany.web.AccompanyWebViewManager
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.webkit.JavascriptInterface
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import fennoren.PlayStoreAccessor
import com.ximalaya.ting.android.xmlog.XmLogger
import com.ximalaya.ting.kid.CheckoutActivity
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.analytics.Analytics
import com.ximalaya.ting.kid.container.accompany.CocosWebViewFragment
import com.ximalaya.ting.kid.container.me.ChildInfoFlutterFragment
import com.ximalaya.ting.kid.container.skin.SkinWebInterface
import com.ximalaya.ting.kid.container.tellstory.TellStoryWebViewInterface
import com.ximalaya.ting.kid.data.database.model.DownloadResourceInfo
import com.ximalaya.ting.kid.data.web.internal.http.ApiCallback
import com.ximalaya.ting.kid.domain.Broadcasts
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.account.Account
import com.ximalaya.ting.kid.domain.model.payment.H5OrderInfo
import com.ximalaya.ting.kid.domain.service.AuthorizationCenter
import com.ximalaya.ting.kid.domain.service.listener.ChildrenListener
import com.ximalaya.ting.kid.fragment.hardware.WebHardwareNetWorkInterface
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.jsapi.WebViewShareTask
import com.ximalaya.ting.kid.widget.XWebView
import com.ximalaya.ting.kid.widget.payment.ProductPaymentView
import com.ximalaya.ting.kid.widget.popup.ProductPaymentPopupWindow
import app.offline.CocosH5DownloadHelper
import app.util3.DeviceInfoUtil
import app.util3.NotificationHelper
import app.util3.WebBridgeHttpHelper
import app.util3.WebDialogHelper
import app.util3.WindowUiHelper
import app.bridge2.CommonJsInterface as CommonBusinessBridge
import app.bridge2.FileChooserHelper
import app.bridge2.PlayRecordBridge
import app.bridge2.WebCalendarBridge
import app.bridge2.WebCallbackManager
import app.bridge2.WebPlayerBridge
import app.bridge2.WebVoiceOsInterface
import app.media.ImageSaver
import app.navigation.Navigator
import org.json.JSONException
import org.json.JSONObject
import payment.PlaceOrderTask
import playback.TrackEventHelper
import punch.NewUserPunchManager
import punch.PunchStateManager
import app.punch.PunchInfoTask
import app.device2.StorageManager
import app.trace2.PageLoadTracker
import app.util4.ClipboardUtils
import app.util4.JsonUtil
import app.util4.LogUtil
import app.util4.ToastUtil
import app.util4.vibrate2
import device.list.WebParentVerifyHandler
import java.net.URLDecoder

/**
 * Bound to one fragment and one callback sink for its whole life, so every reply from this object
 * or its helpers reaches the same page.
 */
class CommonJsInterface(private val webFragment: BaseWebViewFragment, private val webBridgeCallback: WebBridgeCallback) {

    /**
     * Looked up from the application's service manager on every call instead of being cached, so
     * it always reflects the current manager.
     */
    fun getAccountService() = TingApplication.getInstance().serviceManager.accountService

    /**
     * The checker reports its own result to the page under callbackName; nothing is returned here.
     */
    private fun sendHardwareNetInfo(callbackName: String?) {
        hardwareNetworkInterface.startCheck(webFragment.activity, callbackName)
    }

    /**
     * The loading view is always hidden, but timing is tracked and the shared loading state
     * updated only while the page is visible to the user. Any fragment that is not a
     * CocosWebViewFragment counts as visible.
     */
    private fun hideBoBoLoadingViewNow() {
        val fragment = webFragment
        fragment.hideLoadingView()
        val isTop = (webFragment as? CocosWebViewFragment)?.isVisibleToUser() ?: true
        LogUtil.logDebug("CommonJsInterface", "hideBoBoLoadingView: $isTop")
        if (!isTop) {
            return
        }
        // Elapsed time since recordLoadStartTime: a start of 10_000 ms and a now of 12_500 ms give
        // 2_500. If the start was never recorded, loadStartTime is 0 and the result is the raw
        // clock value.
        val time = System.currentTimeMillis() - loadStartTime
        PageLoadTracker.trackPageLoadStep(
            "加载成功",
            "加载完成",
            fragment.isReloadRequired(),
            time,
            fragment.isFullscreen(),
            fragment.getPageExtra()
        )
        // Marks this fragment's WebView as loaded for AccompanyWebViewManager.
        AccompanyWebViewManager.updateLoadingState(fragment.webView, true)
    }

    private fun hideBoboOnLineLoadingPageNow() {
        val fragment: BaseWebViewFragment = webFragment
        fragment.onWebViewShown()
    }

    private fun hideLoadingViewNow() {
        webFragment.hideLoadingView()
    }

    private fun hideTitleBarNow() {
        webFragment.hideToolbar()
    }

    /**
     * The page-supplied callback name is passed as the attach argument and must be non-null; `!!`
     * throws otherwise.
     */
    private fun initPlayerNow(activityName: String?) {
        playerHelper.attach(activityName!!)
    }

    /**
     * The cast needs the WebView to be an XWebView or null. Only 1 turns interception on; 0, 2 or
     * any other value turns it off.
     */
    private fun setInterceptContainerScrollNow(ret: Int) {
        val webView = webFragment.webView as XWebView?
        webView?.interceptContainerScroll = ret == 1
    }

    private fun openNotificationSettingsNow() {
        NotificationHelper.openAppDetailSettings(webFragment.activity)
    }

    /**
     * Overload with no style; sends an empty string as the JS result.
     */
    private fun onPageLoadSuccessNow() {
        val fragment = webFragment
        fragment.sendJsResult("")
    }

    private fun onPageLoadSuccessNow(jsonStyle: String?) {
        val fragment = webFragment
        fragment.sendJsResult(jsonStyle)
    }

    /**
     * Only a BaseActivity host can open the track; with any other host, or none, the request is
     * silently dropped.
     */
    private fun playAlbumNow(productId: Long, tracingId: Long, tracingName: String?) {
        val obj = webFragment.activity
        if (obj is BaseActivity)
            recordHelper.openTrackFromVoice(obj, productId, tracingId, tracingName)
    }

    private fun playTrackNow(trackParams: String?) {
        val obj = webFragment.activity
        if (obj is BaseActivity)
            playerHelper.handleOpenPlayer(obj, trackParams)
    }

    private fun controlPlayerNow(command: Int) {
        playerHelper.onControlAction(command)
    }

    /**
     * The Handler is created on first use and created again after release() has nulled it. A post
     * made from the main thread still runs later, on a following loop pass, not inline.
     */
    fun postToMainThread(runnable: Runnable) {
        if (mainHandler == null) {
            mainHandler = Handler(Looper.getMainLooper())
        }
        mainHandler?.post(runnable)
    }

    private fun recordAuthorizationNow(status: Int, prompt: String?) {
        recordHelper.requestRecordPermission(webFragment.activity, status, prompt)
    }

    private fun recordEnvironNoiseCheckNow(duration: Int, callbackName: String?) {
        tellStoryInterface.startNoiseDetection(webFragment.activity, duration, callbackName)
    }

    /**
     * The popup is dismissed before being released. Reading recordHelper, playerHelper and
     * userDataHelper here creates them if the page never used them. Clearing the handler drops
     * bridge calls that were posted but have not run yet.
     */
    fun release() {
        productPaymentPopup?.dismiss()
        productPaymentPopup?.release()
        productPaymentPopup = null
        paymentTracker.release()
        punchRecorder.release()
        userDataHelper.detachListener()
        recordHelper.releaseSpeech()
        playerHelper.release()
        mainHandler?.removeCallbacksAndMessages(null)
        mainHandler = null

        // Undoes the listener that showUniversalPay adds, and the children listener that
        // toEditChildInfo registers.
        AuthorizationCenter.getInstance().removeOnAuthorizationChangedListener(authorizationListener)
        getAccountService()?.unregisterChildrenListener(childrenListener)
    }

    /**
     * Stays 0 until recordLoadStartTime runs; hideBoBoLoadingViewNow subtracts it from the current
     * time.
     */
    var loadStartTime = 0L

    fun recordLoadStartTime() {
        this.loadStartTime = System.currentTimeMillis()
    }

    fun getVipChangeCallback(): String? = vipChangeCallback

    fun getOrderCallback(): String? = orderCallback

    fun emptyHook() {
    }

    /**
     * Expects JSON whose "source" holds comma-separated text, with Base64 data in the second
     * piece: "data:image/png;base64,AAAA" yields "AAAA". A missing comma, bad JSON or bad Base64
     * throws and is caught, so the page gets code -1. A blank callbackName means no reply at all.
     */
    private fun saveImageNow(image: String?, callbackName: String?) {
        try {
            val base64 = JSONObject(image)
            val source = base64.optString("source")

            val split = source.split(",")

            val bytes = Base64.decode(split[1], Base64.DEFAULT)

            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

            val app = TingApplication.getAppContext()

            // The first lambda reports success with code 0 and the second reports failure with
            // code -1, both in a WebBridgeResponse.
            ImageSaver.saveBitmap(app, bitmap, { _ ->
                if (callbackName.isNullOrBlank().not()) {
                    webBridgeCallback.doCallback(callbackName, JsonUtil.toJson(WebBridgeResponse(0, "", "")))
                }
            }, { _ ->
                if (callbackName.isNullOrBlank().not()) {
                    webBridgeCallback.doCallback(callbackName, JsonUtil.toJson(WebBridgeResponse(-1, "", "")))
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            if (callbackName.isNullOrBlank().not()) {
                webBridgeCallback.doCallback(callbackName, JsonUtil.toJson(WebBridgeResponse(-1, "", "")))
            }
        }
    }

    /**
     * The context is passed only when it is a KidActivity; otherwise the navigator receives null.
     */
    private fun selectHomeQiQiTabNow() {
        val activityCtx = webFragment.context
        Navigator.openKnowledgeMain(if (activityCtx is KidActivity) activityCtx else null)
    }

    private fun setLightStatusBarsNow(isLight: Boolean) {
        WindowUiHelper.setLightStatusBarForActivity(webFragment.activity, isLight)
    }

    /**
     * The same string is stored as initialUrl and shown as the title.
     */
    private fun setTitleNow(s: String?) {
        webFragment.initialUrl = s
        webFragment.setTitle(s)
    }

    private fun showBoBoLoadingNow() {
        webFragment.showLoadingView(true)
    }

    private fun showBoboOnLineLoadingNow() {
        webFragment.onPageReady()
    }

    private fun showLoadingViewNow(isTop: Boolean) {
        webFragment.showLoadingView(isTop)
    }


    /**
     * The order arrives URL-encoded JSON and is decoded into H5OrderInfo before anything else. Any
     * earlier popup is dismissed and released first, so at most one exists. nativePayCallback is
     * overwritten even when no popup can be built.
     */
    private fun showNativePayNow(encodedOrder: String?, callbackName: String?) {
        val orderInfo = Analytics.sGson.fromJson(
            URLDecoder.decode(encodedOrder),
            H5OrderInfo::class.java
        )
        productPaymentPopup?.let {
            it.dismiss()
            it.release()
        }
        productPaymentPopup = null
        nativePayCallback = callbackName
        val activity = webFragment.activity
        // A non-BaseActivity host leaves the popup null, so the listener and show calls below do
        // nothing.
        if (activity is BaseActivity) {
            productPaymentPopup = ProductPaymentPopupWindow(
                activity,
                TingApplication.getInstance().serviceManager,
                ProductPaymentView.PaymentProductInfo.fromH5Order(orderInfo),
                paymentTracker
            )
        }
        // The listener posts the outcome back to the main thread, where it replies to
        // nativePayCallback.
        productPaymentPopup?.setPaymentSuccessListener(paymentSuccessListener)
        productPaymentPopup?.showInPlace()
    }

    /**
     * Uses the value stored by setCloseAction, which is null if the page never set it.
     */
    private fun closeWebViewNow() {
        webFragment.closeWithResult(closeAction)
    }

    /**
     * This parameter shadows the field of the same name. It is URL-decoded as UTF-8, so "a%2Fb"
     * becomes "a/b".
     */
    private fun closeWebViewWithUrlNow(closeAction: String?) {
        val url = URLDecoder.decode(closeAction, "utf-8")
        webFragment.closeWithResult(url)
    }

    /**
     * The share icon is shown only for a non-empty callback name; null or "" hides it.
     */
    private fun showShareWebPageNow(callbackName: String?) {
        webFragment.shareCallbackName = callbackName
        webFragment.setRightIconVisible(!TextUtils.isEmpty(callbackName))
    }

    private fun showTitleBarNow() {
        webFragment.showToolbar()
    }

    /**
     * Null or blank messages are dropped without showing a toast.
     */
    private fun showToastNow(msg: String?) {
        if (msg.isNullOrBlank()) return
        ToastUtil.showToast(msg, TingApplication.getAppContext(), gravity = 17)
    }

    private fun showVerifyModalNow(callbackName: String?) {
        verifyModalHelper.showVerifyDialog(webFragment, callbackName)
    }

    private fun startRecordNow(callbackName: String?) {
        recordHelper.startVoiceInteraction(webFragment.activity, callbackName)
    }

    private fun endRecordNow() {
        recordHelper.pauseSpeech()
    }

    private fun stopTTSVoiceNow() {
        recordHelper.cancelSpeech()
    }

    private fun tellStoryStartRecordNow(duration: Int, callbackName: String?) {
        tellStoryInterface.startRecordFromPlayer(webFragment.activity, duration, callbackName)
    }

    private fun tellStoryStopRecordNow(callbackName: String?) {
        tellStoryInterface.stopRecordWithCallback(callbackName)
    }

    /**
     * The payload is an empty string; the page learns only that the children changed.
     */
    private fun notifyChildrenChanged(callbackName: String?) {
        webBridgeCallback.doCallback(callbackName, "")
    }

    private fun updateBirthdayInfoNow(babyId: Long, timestamp: Long) {
        getAccountService().updateBabyInfo(babyId, timestamp)
    }

    private fun getPageUrlParamsNow(callbackName: String?) {
        val schema = webFragment.getSchemaArg()
        val params = try {
            parseQueryParams(if (schema != null) Uri.parse(schema) else null)
        } catch (e: Exception) {
            hashMapOf<String, Any?>()
        }
        webFragment.addPageParams(params)
        webBridgeCallback.doCallback(callbackName, JsonUtil.toJson(WebBridgeResponse(data = params)))
    }

    private fun getPlayRecordNow(callbackName: String?) {
        userDataHelper.getPlayRecord(callbackName)
    }

    private fun uploadRecordNow(callbackName: String?) {
        tellStoryInterface.startUploadWithCallback(callbackName)
    }

    private fun getUserHobbyNow(callbackName: String?) {
        userDataHelper.sendHobbyConfig(callbackName)
    }

    /**
     * Each helper is created on first access and shares webBridgeCallback. Kotlin's default lazy
     * mode is synchronized, so one instance per bridge exists even when the JS thread and the main
     * thread touch it first.
     */
    val tellStoryInterface: TellStoryWebViewInterface by lazy {
        TellStoryWebViewInterface(webBridgeCallback)
    }

    val playerHelper: WebPlayerBridge by lazy {
        WebPlayerBridge(webBridgeCallback)
    }

    val recordHelper: WebVoiceOsInterface by lazy {
        WebVoiceOsInterface(webBridgeCallback)
    }

    val hardwareNetworkInterface: WebHardwareNetWorkInterface by lazy {
        WebHardwareNetWorkInterface(webBridgeCallback)
    }

    val verifyModalHelper: WebParentVerifyHandler by lazy {
        WebParentVerifyHandler(webBridgeCallback)
    }

    val userDataHelper: PlayRecordBridge by lazy {
        PlayRecordBridge(webBridgeCallback)
    }

    /**
     * Unlike the other helpers, this one also receives the fragment.
     */
    val commonBusinessHelper: CommonBusinessBridge by lazy {
        CommonBusinessBridge(webFragment, webBridgeCallback)
    }

    val calendarHelper: WebCalendarBridge by lazy {
        WebCalendarBridge(webBridgeCallback)
    }

    val skinHelper: SkinWebInterface by lazy {
        SkinWebInterface(webBridgeCallback)
    }

    /**
     * Runs on the calling JS thread, not posted. A blank method or body is ignored without reply,
     * and each call builds a new request helper.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun nativeRequest(method: String?, json: String?) {
        if (method.isNullOrBlank() || json.isNullOrBlank()) return

        WebBridgeHttpHelper().request(webFragment, webBridgeCallback, method, json)
    }

    @JavascriptInterface
    fun recordAuthorization(status: Int, callback: String?) {
        postToMainThread(Runnable { recordAuthorizationNow(status, callback) })
    }

    @JavascriptInterface
    fun recordEnvironNoiseCheck(time: Int, callback: String?) {
        postToMainThread(Runnable { recordEnvironNoiseCheckNow(time, callback) })
    }

    /**
     * A blank image is dropped before posting, so the page gets no callback in that case.
     */
    @JavascriptInterface
    fun saveImage(image: String?, callbackName: String?) {
        if (image.isNullOrBlank()) {
            return
        }
        postToMainThread(Runnable { saveImageNow(image, callbackName) })
    }

    @JavascriptInterface
    fun selectHomeQiQiTab() {
        postToMainThread(Runnable { selectHomeQiQiTabNow() })
    }

    @JavascriptInterface
    fun setLightStatusBars(isLight: Boolean) {
        postToMainThread(Runnable { setLightStatusBarsNow(isLight) })
    }

    @JavascriptInterface
    fun setTitle(s: String?) {
        postToMainThread(Runnable { setTitleNow(s) })
    }

    @JavascriptInterface
    fun showBoBoLoadingView() {
        postToMainThread(Runnable { showBoBoLoadingNow() })
    }

    @JavascriptInterface
    fun showBoboOnLineLoadingPage() {
        postToMainThread(Runnable { showBoboOnLineLoadingNow() })
    }

    @JavascriptInterface
    fun showLoadingView(top: Boolean) {
        postToMainThread(Runnable { showLoadingViewNow(top) })
    }

    /**
     * Same as showLoadingView(false).
     */
    @JavascriptInterface
    fun showLoadingView() {
        showLoadingView(false)
    }

    @JavascriptInterface
    fun showNativePay(encodedOrder: String?, callbackName: String?) {
        postToMainThread(Runnable { showNativePayNow(encodedOrder, callbackName) })
    }

    /**
     * Runs on the JS thread and opens CheckoutActivity with the decoded order under "order_info".
     * The order and callback are stored only after startActivity succeeds. The listener is then
     * registered so a later authorization change for this content can reply to the page. Any
     * failure is only printed, and the page hears nothing.
     */
    @JavascriptInterface
    fun showUniversalPay(urlParams: String?, callbackName: String?) {
        try {
            if (webFragment.activity == null) {
                return
            }
            val intent = Intent(webFragment.activity, CheckoutActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            val bundle = Bundle()
            val orderInfo: H5OrderInfo = ApiCallback.GSON.fromJson(
                URLDecoder.decode(urlParams),
                H5OrderInfo::class.java
            )
            bundle.putSerializable("order_info", orderInfo)
            intent.putExtras(bundle)
            webFragment.startActivity(intent)
            pendingOrderInfo = orderInfo
            orderCallback = callbackName
            AuthorizationCenter.getInstance().addOnAuthorizationChangedListener(authorizationListener)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * The share task runs on the application's global executor, with the raw JSON as its argument.
     */
    @JavascriptInterface
    fun shareKids(json: String?, callbackName: String?) {
        LogUtil.logDebug("CommonJsInterface", json)
        WebViewShareTask(webFragment.activity, webFragment.webView, callbackName)
            .executeOnExecutor(TingApplication.getInstance().globalExecutor, json)
    }

    @JavascriptInterface
    fun storageSetItem(key: String?, value: String?) {
        // An empty key or an empty value is ignored, so this cannot store an empty string.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            StorageManager.getInstance().saveString(key, value)
        }
    }

    /**
     * Returns whatever StorageManager holds for the key, on the JS thread.
     */
    @JavascriptInterface
    fun storageGetItem(key: String?): String {
        return StorageManager.getInstance().getString(key)
    }

    /**
     * Set by showUniversalPay and read by authorizationListener; never cleared, except by the next
     * universal pay.
     */
    private var orderCallback: String? = null
    private var pendingOrderInfo: H5OrderInfo? = null
    /**
     * Replies code 0 only when a callback and a pending order exist and the order's contentId
     * equals resId.id. The success flag is not consulted. Because nothing is cleared, a later
     * change for the same id replies again.
     */
    private val authorizationListener = object : AuthorizationCenter.OnAuthorizationChangedListener {
        override fun onResourceAuthorizationChanged(resId: ResId, success: Boolean) {
            val callbackName: String? = getOrderCallback()
            val pendingOrder = pendingOrderInfo
            if (callbackName != null && pendingOrder != null && pendingOrder.contentId == resId.id) {
                webBridgeCallback.doCallback(callbackName, FileChooserHelper.buildResponseJson(0, "购买成功"))
            }
        }

        // VIP authorization changes produce no reply from this bridge.
        override fun onVipAuthorizationChanged(account: Account) {
        }
    }

    @JavascriptInterface
    fun showShareWebPage(callbackName: String?) {
        postToMainThread(Runnable { showShareWebPageNow(callbackName) })
    }

    @JavascriptInterface
    fun showTitleBar() {
        postToMainThread(Runnable { showTitleBarNow() })
    }

    @JavascriptInterface
    fun showToast(msg: String?) {
        postToMainThread(Runnable { showToastNow(msg) })
    }

    @JavascriptInterface
    @Throws(JSONException::class)
    fun showCommonImageDialog(imgUrl: String?, callbackName: String?) {
        WebDialogHelper.showImageDialog(webFragment, imgUrl, callbackName, webBridgeCallback)
    }

    @JavascriptInterface
    fun showVerifyModal(callback: String?) {
        postToMainThread(Runnable { showVerifyModalNow(callback) })
    }

    /**
     * Called directly on the JS thread, not posted.
     */
    @JavascriptInterface
    fun showLoginView() {
        Navigator.openLoginDefault()
    }

    @JavascriptInterface
    fun startRecord(callbackName: String?) {
        postToMainThread(Runnable { startRecordNow(callbackName) })
    }

    @JavascriptInterface
    fun endRecord() {
        postToMainThread(Runnable { endRecordNow() })
    }

    @JavascriptInterface
    fun stopTTSVoice() {
        postToMainThread(Runnable { stopTTSVoiceNow() })
    }

    @JavascriptInterface
    fun tellStoryStartRecord(duration: Int, callbackName: String?) {
        postToMainThread(Runnable { tellStoryStartRecordNow(duration, callbackName) })
    }

    @JavascriptInterface
    fun tellStoryStopRecord(callbackName: String?) {
        postToMainThread(Runnable { tellStoryStopRecordNow(callbackName) })
    }

    @JavascriptInterface
    fun setVipChangeCallback(vipChange: String?) {
        // Only stored; other code reads it back through getVipChangeCallback.
        vipChangeCallback = vipChange
    }

    @JavascriptInterface
    fun closeWebView() {
        postToMainThread(Runnable { closeWebViewNow() })
    }

    @JavascriptInterface
    fun setCloseAction(ret: String?) {
        // Stored for closeWebViewNow, which passes it to the fragment when the page is closed
        // without an explicit URL.
        closeAction = ret
    }

    @JavascriptInterface
    fun updateBirthdayInfo(babyId: Long, timestamp: Long) {
        postToMainThread(Runnable { updateBirthdayInfoNow(babyId, timestamp) })
    }

    /**
     * Runs on the JS thread. When logged out, it replies with a message and returns. Otherwise it
     * opens the editor only for a BaseActivity host. The old listener is removed before the new
     * one is added, so only the latest callback name is notified and listeners do not pile up.
     * Errors are printed only.
     */
    @JavascriptInterface
    fun toEditChildInfo(callbackName: String?) {
        try {
            if (!getAccountService().hasLogin()) {
                webBridgeCallback.doCallback(callbackName, "未登录")
                return
            }
            webFragment.activity?.let {
                if (it is BaseActivity) {
                    ChildInfoFlutterFragment.launchEdit(it, getAccountService().selectedChild.id)
                }
            }
            getAccountService().unregisterChildrenListener(childrenListener)
            childrenListener = ChildrenListener { notifyChildrenChanged(callbackName) }
            getAccountService().registerChildrenListener(childrenListener)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun getPageUrlParams(callback: String?) {
        postToMainThread(Runnable { getPageUrlParamsNow(callback) })
    }

    @JavascriptInterface
    fun getPlayRecord(callbackName: String?) {
        postToMainThread(Runnable { getPlayRecordNow(callbackName) })
    }

    @JavascriptInterface
    fun uploadRecord(callback: String?) {
        postToMainThread(Runnable { uploadRecordNow(callback) })
    }

    @JavascriptInterface
    fun getUserHobby(callbackName: String?) {
        postToMainThread(Runnable { getUserHobbyNow(callbackName) })
    }

    /**
     * The callback argument is not forwarded; only the command reaches the player.
     */
    @JavascriptInterface
    fun playerControl(command: Int, callback: String?) {
        postToMainThread(Runnable { controlPlayerNow(command) })
    }

    @JavascriptInterface
    fun initPlayer(callbackName: String?) {
        postToMainThread(Runnable { initPlayerNow(callbackName) })
    }

    @JavascriptInterface
    fun interceptContainerScroll(ret: Int) {
        postToMainThread(Runnable { setInterceptContainerScrollNow(ret) })
    }

    @JavascriptInterface
    fun playTrack(trackParams: String?) {
        postToMainThread(Runnable { playTrackNow(trackParams) })
    }

    @JavascriptInterface
    fun playAlbum(productId: Long, tracingId: Long, tracingName: String?) {
        postToMainThread(Runnable { playAlbumNow(productId, tracingId, tracingName) })
    }

    /**
     * The callback must be non-null; `!!` throws on the JS thread otherwise.
     */
    @JavascriptInterface
    fun registerNativeCall(callId: Int, callback: String?) {
        WebCallbackManager.registerCallback(callId, callback!!)
    }

    @JavascriptInterface
    fun unregisterNativeCall(callId: Int) {
        WebCallbackManager.unregisterCallback(callId)
    }

    @JavascriptInterface
    fun hardwareNetInfo(callbackName: String?) {
        postToMainThread(Runnable { sendHardwareNetInfo(callbackName) })
    }

    @JavascriptInterface
    fun getStatusBarHeight(): Int {
        val context = TingApplication.getAppContext()
        return DeviceInfoUtil.getStatusBarHeight(context)
    }

    @JavascriptInterface
    fun setOnBackPressCallback(callback: String?) {
        webFragment.backCallbackName = callback
    }

    @JavascriptInterface
    fun setTitleBarColor(json: String) {
        webFragment.postTitleStyle(json)
    }

    /**
     * Returned as 1 or 0, not a Boolean, to the page.
     */
    @JavascriptInterface
    fun isNotificationEnabled(): Int {
        return if (NotificationHelper.isNotificationEnabled(TingApplication.getAppContext())) 1 else 0
    }

    @JavascriptInterface
    fun openNotificationSettingPage() {
        postToMainThread(Runnable { openNotificationSettingsNow() })
    }

    @JavascriptInterface
    fun hideBoBoLoadingView() {
        postToMainThread(Runnable { hideBoBoLoadingViewNow() })
    }

    @JavascriptInterface
    fun hideBoboOnLineLoadingPage() {
        postToMainThread(Runnable { hideBoboOnLineLoadingPageNow() })
    }

    @JavascriptInterface
    fun hideLoadingView() {
        postToMainThread(Runnable { hideLoadingViewNow() })
    }

    @JavascriptInterface
    fun hideTitleBar() {
        postToMainThread(Runnable { hideTitleBarNow() })
    }

    /**
     * Only the speech session is released; the page is not closed.
     */
    @JavascriptInterface
    fun closeOSPage() {
        postToMainThread(Runnable {
            recordHelper.releaseSpeech()
        })
    }

    @JavascriptInterface
    fun disablePageResumingNotification() {
        // Set directly on the JS thread, without posting.
        webFragment.showCallbackEnabled = false
    }

    @JavascriptInterface
    fun disableSlideClose() {
        postToMainThread(Runnable { webFragment.setSwipeBackEnable(false) })
    }

    @JavascriptInterface
    fun enablePageResumingNotification() {
        webFragment.showCallbackEnabled = true
    }

    @JavascriptInterface
    fun enableSlideClose() {
        postToMainThread(Runnable { webFragment.setSwipeBackEnable(true) })
    }

    @JavascriptInterface
    fun benefitChangeEvent() {
        // Posted so that the value is written on the main thread.
        postToMainThread(Runnable { PlayStoreAccessor.getLocked().setValue(true) })
    }

    @JavascriptInterface
    fun enterFullscreen() {
        // Called directly; the fragment method schedules the layout change itself.
        webFragment.postResetTitleLayout()
    }

    @JavascriptInterface
    fun exitFullscreen() {
        webFragment.postBelowTitleLayout()
    }

    @JavascriptInterface
    @Throws(JSONException::class)
    fun getDeviceInfo(): String {
        return FileChooserHelper.getAppInfoJson()
    }

    @JavascriptInterface
    fun getClientInfo(): String {
        return FileChooserHelper.getClientInfoJson()
    }

    @JavascriptInterface
    fun getUserInfo(): String {
        return FileChooserHelper.getUserInfoJson()
    }

    @JavascriptInterface
    fun notifyAccountStateChanged() {
        TingApplication.getInstance().serviceManager.accountService.refreshAccountState(null)
    }

    @JavascriptInterface
    fun copyText(text: String?) {
        postToMainThread(Runnable { ClipboardUtils.copy(TingApplication.getAppContext(), text) })
    }

    @JavascriptInterface
    fun vibrate() {
        vibrate2(TingApplication.getAppContext(), "short", "light")
    }

    @JavascriptInterface
    fun pageLoadSuccess(pageTitle: String?) {
        postToMainThread(Runnable { onPageLoadSuccessNow(pageTitle) })
    }

    @JavascriptInterface
    fun pageLoadSuccess() {
        postToMainThread(Runnable { onPageLoadSuccessNow() })
    }

    @JavascriptInterface
    fun refreshPunchInfo(module: Int) {
        // Only module 1 triggers a refresh broadcast; any other value is ignored.
        if (module == 1) {
            try {
                LocalBroadcastManager.getInstance(TingApplication.getAppContext())
                    .sendBroadcast(Intent(Broadcasts.getPunchRefreshAction()))
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Replies "0", so the page sees a zero duration on error, and logs the failure for type 1.
     */
    private fun reportPunchError(shareResultCallback: String?, throwable: Throwable?) {
        throwable?.printStackTrace()
        webBridgeCallback.doCallback(shareResultCallback, "0")
        FileChooserHelper.logEvent("PunchService", "getPlayingDuration error type=1 duration=0")
    }

    @JavascriptInterface
    fun getPlayingDuration(type: Int, punchId: Long, shareResultCallback: String?) {
        // Type 2 reads the new-user played time synchronously. Every other type subscribes through
        // punchRecorder for punchId, and the eighth destructured component is the duration.
        // Example: type 1, punchId 42 replies with that record's duration, or "0" on error.
        if (type == 2) {
            val duration = NewUserPunchManager.getInstance().getPlayedTime()
            FileChooserHelper.logEvent("PunchService", "getPlayingDuration type=2 duration=$duration")
            webBridgeCallback.doCallback(shareResultCallback, duration.toString())
        } else {
            punchRecorder.punchInfoId = punchId
            punchRecorder.subscribe({ (_, _, _, _, _, _, _, duration) ->
                webBridgeCallback.doCallback(shareResultCallback, duration.toString())
                FileChooserHelper.logEvent(
                    "PunchService",
                    "getPlayingDuration type=1 duration=$duration"
                )
            }, {
                reportPunchError(shareResultCallback, it)
            })
        }
    }

    @JavascriptInterface
    fun getPlayTime(): Int {
        // Returned synchronously to the page and logged.
        val duration: Int = PunchStateManager.getInstance().getPlayTime()
        FileChooserHelper.logEvent("PunchService", "getPlayTime =$duration")
        return duration
    }

    /**
     * Returns null for blank input or any parse failure, so callers need only a null check.
     */
    fun parseWebParam(json: String?): WebBridgetParam? {
        return try {
            if (json.isNullOrBlank()) null else JsonUtil.fromJson(json, WebBridgetParam::class.java)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    @JavascriptInterface
    fun xmKidCommonBusiness(json: String?) {
        // A bad payload shows a toast only in debug builds and then returns. xmKidAccompanyObjc
        // routes to the same dispatcher.
        val param = parseWebParam(json) ?: return showToastIfDebug("参数解析异常")
        commonBusinessHelper.dispatchAction(param)
    }

    @JavascriptInterface
    fun xmKidAccompanyObjc(json: String?) {
        val param = parseWebParam(json) ?: return showToastIfDebug("参数解析异常")
        commonBusinessHelper.dispatchAction(param)
    }

    @JavascriptInterface
    fun xmKidSkin(json: String?) {
        val param = parseWebParam(json) ?: return showToastIfDebug("参数解析异常")
        // The parsed parameter goes to the skin helper rather than the common dispatcher.
        skinHelper.callSkin(param)
    }

    @JavascriptInterface
    fun downloadResources(json: String?) {

        LogUtil.logDebug("CommonJsInterface", "downloadResources json = $json")

        // Blank JSON, a null parse result or any exception ends the call without reply.
        if (json.isNullOrBlank()) {
            return
        }

        try {

            val resources = JsonUtil.fromJson(json, DownloadResourceInfo::class.java) ?: return

            CocosH5DownloadHelper.cacheResources(resources)


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun getDeviceProperties(): String? {
        val ret = FileChooserHelper.getDeviceEnvJson()
        LogUtil.logDebug("CommonJsInterface", "----getDeviceProperties ret $ret")
        return ret
    }

    @JavascriptInterface
    fun xmlog(event: String?, category: String?, content: String) {
        LogUtil.logDebug("CommonJsInterface", "----xmlog content $content")
        // Logs the page's event, category and content through XmLogger.
        XmLogger.log(event, category, content)
    }

    @JavascriptInterface
    fun closeWebView(s: String?) {
        // Overload that closes with the page-given URL, decoded as UTF-8, instead of the stored
        // close action.
        postToMainThread(Runnable { closeWebViewWithUrlNow(s) })
    }

    /**
     * Uses the same visibility gate as hideBoBoLoadingViewNow, but takes the time from the page.
     * Missing keys give 0 or "". {"loadingTime":1200,"loadStep":"x","isEnterSuccess":"y"} tracks
     * 1200 ms. Only JSON errors are caught.
     */
    @JavascriptInterface
    fun enterBoBoLoadingTime(paramsString: String?) {

        if (paramsString.isNullOrBlank()) {
            return
        }

        try {

            val isTop = (webFragment as? CocosWebViewFragment)?.isVisibleToUser() ?: true
            LogUtil.logDebug("CommonJsInterface", "enterBoBoLoadingTime: $isTop")
            if (!isTop)
                return
            val fragment = webFragment
            val json = JSONObject(paramsString)
            val loadingTime = json.optLong("loadingTime")
            val loadStep = json.optString("loadStep")
            val isEnterSuccess = json.optString("isEnterSuccess")

            PageLoadTracker.trackPageLoadStep(
                isEnterSuccess,
                loadStep,
                fragment.isReloadRequired(),
                loadingTime,
                fragment.isFullscreen(),
                fragment.getPageExtra()
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    @JavascriptInterface
    fun transparentUBTInfo(json: String?) {
        try {
            if (json.isNullOrBlank()) {
                return
            }
            // The payload is URL-decoded as UTF-8 before being handed to the H5 track-event check;
            // blank input is ignored.
            val url = URLDecoder.decode(json, "utf-8")

            LogUtil.logInfo("CommonJsInterface", "transparentUBTInfo —— $url")
            TrackEventHelper.checkAndAddH5TrackEvent(url)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun writeCalendar(callId: String?, params: String?) {
        // Operation 1 writes and 2 deletes. With no activity attached, nothing runs and the page
        // gets no reply.
        webFragment.activity?.let {
            calendarHelper.handleRequest(it, 1, callId, params)
        }
    }

    @JavascriptInterface
    fun deleteCalendar(callId: String?, params: String?) {
        webFragment.activity?.let {
            calendarHelper.handleRequest(it, 2, callId, params)
        }
    }

    @JavascriptInterface
    fun getInsetTop(): Int {
        // Any failure reading the title-bar height returns 0.
        return try {
            webFragment.getTitleBarHeightDp()
        } catch (e: Throwable) {
            e.printStackTrace()
            0
        }
    }

    /**
     * Replaced in showNativePayNow and cleared in release().
     */
    private var productPaymentPopup: ProductPaymentPopupWindow? = null

    /**
     * Overwritten by each showNativePay call, so a payment result goes to the latest callback
     * name.
     */
    private var nativePayCallback: String? = null

    private fun failurePaymentInternal() {
        webBridgeCallback.doCallback(nativePayCallback, FileChooserHelper.buildResponseJson(-1, "购买失败"))
    }

    private fun successPaymentInternal() {
        webBridgeCallback.doCallback(nativePayCallback, FileChooserHelper.buildResponseJson(0, "购买成功"))
    }

    /**
     * Both outcomes hop to the main thread before replying, with code 0 for success or -1 for
     * failure.
     */
    private val paymentSuccessListener = object : ProductPaymentPopupWindow.OnPaymentSuccessListener {

        override fun onPaymentSuccess() {
            postToMainThread(Runnable { successPaymentInternal() })
        }

        override fun onPaymentFailure() {
            postToMainThread(Runnable { failurePaymentInternal() })
        }
    }

    /**
     * Shared with each payment popup and released in release().
     */
    private val paymentTracker: PlaceOrderTask = PlaceOrderTask()

    /**
     * Reused for each getPlayingDuration call; punchInfoId is overwritten before every
     * subscription.
     */
    private val punchRecorder: PunchInfoTask = PunchInfoTask()

    private var closeAction: String? = null

    private var vipChangeCallback: String? = null

    /**
     * Created lazily by postToMainThread and nulled by release().
     */
    private var mainHandler: Handler? = null

    /**
     * Holds the listener registered by toEditChildInfo, so it can be unregistered later.
     */
    private var childrenListener: ChildrenListener? = null

    /**
     * A null URI or one without a query gives an empty map. A repeated key keeps its first value:
     * "?a=1&a=2" gives a="1". Opaque URIs throw on queryParameterNames, which getPageUrlParamsNow
     * catches.
     */
    fun parseQueryParams(uri: Uri?): HashMap<String, Any?> {
        val resultParams = hashMapOf<String, Any?>()
        if (uri == null) {
            return resultParams
        }
        val queryParameterNames: Set<String>? = uri.queryParameterNames
        if (queryParameterNames == null || queryParameterNames.isEmpty()) {
            return resultParams
        }
        for (paramName in queryParameterNames) {
            val paramValue = uri.getQueryParameter(paramName)
            resultParams[paramName] = paramValue
        }
        return resultParams
    }

    companion object {
        /**
         * Does nothing in non-debug builds. Returning Unit lets callers write `?: return
         * showToastIfDebug(...)`.
         */
        fun showToastIfDebug(toast: String) {
            if (TingApplication.isDebug()) {
                ToastUtil.showToast(toast, TingApplication.getAppContext(), gravity = 17)
            }
        }
    }
}
