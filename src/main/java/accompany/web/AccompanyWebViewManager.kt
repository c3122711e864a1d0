/*
 * Holds one process-wide preloaded WebView for the accompany page, along with the ConfigManager
 * switches and local flags around it. preload posts creation to the main looper, wrapping the
 * application context in a MutableContextWrapper. obtainPreloadedWebView later points that wrapper
 * at the hosting screen, and destroyWebView points it back before tearing the view down. A
 * WebViewBindData tag on the view records user, child and load result, which shouldReload and
 * updateLoadingState use to decide whether the page must load again. Other members build the home
 * URL, read config values with fixed defaults, and keep the animation date and guide flag in
 * AccountStorage.
 */
package accompany.web

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.MutableContextWrapper
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.tencent.smtt.sdk.WebView
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.accompany.WebViewBindData
import com.ximalaya.ting.kid.data.web.AccountManager
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import app.navigation.UrlUtils
import app.request3.UrlProvider
import app.util3.AccountStorage
import app.trace2.AccompanyTracker
import app.util4.DateUtil

object AccompanyWebViewManager {
    private var firstEnter: Boolean = false
    private var destroyFlag: Boolean = false
    private var preloadFlag: Boolean = false
    /**
     * There is only one instance: null means none has been built yet, or destroyWebView has
     * cleared it.
     */
    @SuppressLint("StaticFieldLeak") private var preloadedWebView: WebView? = null
    //preLoadedWebView的Tag id
    private val WEB_VIEW_TAG_ID = R.id.web_view

    /**
     * 开始执行预加载任务
     */
    fun preload(context: Context) {
        // preload and obtainPreloadedWebView check the same CocoWebPreloadAndroid switch. Turning
        // it off stops new creation and hides an existing instance, but does not destroy that
        // instance.
        if (!isPreloadAndroidEnabled())
            return

        if (preloadedWebView == null) {
            // Creation is posted to the main looper, so the WebView is built on the main thread
            // from any caller. preloadedWebView stays null until that task has run.
            Handler(Looper.getMainLooper()).post { createPreloadWebView(context) }
        }
    }

    /**
     * 创建预加载 WebView
     */
    private fun createPreloadWebView(context: Context) {
        // Because the wrapper sits over the application context, the cached view holds no screen.
        // Being mutable lets obtainPreloadedWebView swap its base later.
        preloadedWebView = WebView(MutableContextWrapper(context.applicationContext))
        preloadedWebView?.loadUrl(UrlProvider.getInstance().accompanyUrl)
        // The fresh WebViewBindData tag is what shouldReload and updateLoadingState later read and
        // update.
        preloadedWebView?.setTag(WEB_VIEW_TAG_ID, WebViewBindData())
    }

    /**
     * 获取预加载 WebView
     */
    fun obtainPreloadedWebView(context: Context): WebView? {
        if (!isPreloadAndroidEnabled())
            return null

        // The cast expects the context still to be the MutableContextWrapper from
        // createPreloadWebView. Its base is set to the caller's context so the view works against
        // the hosting screen.
        preloadedWebView?.let {
            (it.context as MutableContextWrapper).baseContext = context
        }
        return preloadedWebView
    }

    /**
     * 从父View中移除
     */
    fun removeFromParent() {
        // Detaching lets the same instance be added to a new parent, since an Android view can
        // have only one parent at a time.
        preloadedWebView?.parent?.let {
            (it as ViewGroup).removeView(preloadedWebView)
        }
    }


    /**
     * 销毁 WebView
     */
    fun destroyWebView() {
        if (preloadedWebView == null) {
            return
        }

        // The base context is reset to the application context first, releasing the screen set by
        // obtainPreloadedWebView. Any exception in these steps is only printed.
        try {
            (preloadedWebView?.context as? MutableContextWrapper)?.baseContext = preloadedWebView?.context?.applicationContext

            preloadedWebView?.stopLoading()
            preloadedWebView?.clearHistory()
            preloadedWebView?.pauseTimers()
            preloadedWebView?.webChromeClient = null
            preloadedWebView?.webViewClient = null
            preloadedWebView?.parent?.let {
                (it as ViewGroup).removeView(preloadedWebView)
            }
            // The view is detached before destroy(). The field is then cleared so that a later
            // preload builds a new instance.
            preloadedWebView?.destroy()
            preloadedWebView = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * app进程内cocoWeb是否已经缓存
     */
    fun isCocosWebCached(): Boolean {
        // Only a config value of exactly 1 counts as cached.
        return ConfigManager.getIntValue("CocosWebCached") == 1
    }

    /**
     * cocoWeb功能 安卓被是否执行预加载 webview
     */
    fun isPreloadAndroidEnabled(): Boolean {
        // Only a config value of exactly 1 enables preloading.
        return ConfigManager.getIntValue("CocoWebPreloadAndroid") == 1
    }

    /**
     * 是否需要判断小部分系统是否开启预加载
     */
    fun isLowSystemLimitEnabled(): Boolean {
        // A missing AccompanyTabConfig object and a missing key both give true.
        return ConfigManager.getJsonObject("AccompanyTabConfig")?.optBoolean("isLowSystemLimitEnable", true) ?: true
    }

    /**
     * 是否开启预加载
     */
    fun isPreloadEnabled(): Boolean {
        // The user's Bobo home setting is checked first. When it is off, nothing is measured and
        // no tracking event is sent.
        if (!BoboHomeManager.isBoboHomeSettingOn()) {
            return false
        }

        // With the default of 1, preload stays on unless config sets another value.
        val isPreloadEnable = ConfigManager.getIntOrDefault("AccompanyTabPreloadEnable", 1) == 1

        // 限制系统版本
        val sysVersionValid = Build.VERSION.SDK_INT >= getPreloadVersionLimit()
        // 内存充足
        val memoryInfo = ActivityManager.MemoryInfo()
        val activityManager = TingApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // getMemoryInfo fills memoryInfo in place; lowMemory and totalMem are read from it
        // afterwards.
        activityManager.getMemoryInfo(memoryInfo)
        val isNotLowMemory = !memoryInfo.lowMemory
        // 限制总内存
        val totalMemoryValid = memoryInfo.totalMem > getPreloadMemoryLimit() * 1024 * 1024 * 1024L

        // All four checks must pass. totalMem is in bytes, so the default limit of 6 gives a
        // threshold of 6 * 1024 * 1024 * 1024 = 6442450944 bytes, which totalMem must strictly
        // exceed.
        val result = isPreloadEnable && sysVersionValid && isNotLowMemory && totalMemoryValid
        // Each check's result is listed so that a tracked 否 shows which condition failed.
        val contentDetail = "isPreloadEnable" + isPreloadEnable + ";" + "sysVersionValid" + sysVersionValid + ";" +
                "isNotLowMemory" + isNotLowMemory + ";" + "totalMemoryValid" + totalMemoryValid
        AccompanyTracker.trackEvent("预加载", if (result) "是" else "否", contentDetail)
        return result
    }


    /**
     * 获取预加载内存限制
     */
    fun getPreloadMemoryLimit(): Int {
        // Limit in gigabytes, multiplied out in isPreloadEnabled. Both missing config and a
        // missing key give 6.
        return ConfigManager.getJsonObject("AccompanyTabConfig")?.optInt("preloadSysMemoryLimit", 6) ?: 6
    }

    /**
     * 获取预加载系统版本限制
     */
    fun getPreloadVersionLimit(): Int {
        // Compared with Build.VERSION.SDK_INT. Both missing config and a missing key give 26.
        return ConfigManager.getJsonObject("AccompanyTabConfig")?.optInt("preloadSysVersionLimit", 26) ?: 26
    }

    /**
     * 退到后台后是否销毁 bobo
     */
    fun isDestroyAfterBackground(): Boolean {
        // Both missing config and a missing key give false.
        return ConfigManager.getJsonObject("AccompanyTabConfig")?.optBoolean("destroyAfterBackground") ?: false
    }

    /**
     * 系统内存不足时是否销毁 bobo
     */
    fun isDestroyAfterLowMemory(): Boolean {
        // Both missing config and a missing key give false.
        return ConfigManager.getJsonObject("AccompanyTabConfig")?.optBoolean("destroyAfterLowMemory") ?: false
    }


    /**
     * 获取退到后台后的销毁时间
     * 默认 5
     */
    fun getDestroyAfterBackgroundTime(): Int {
        // Both missing config and a missing key give 5.
        return ConfigManager.getJsonObject("AccompanyTabConfig")?.optInt("destroyAfterBackgroundTime", 5) ?: 5
    }

    fun shouldReload(webView: WebView?, url: String): Boolean {
        // A missing view, or the CocosWebCached switch being on, always forces a reload.
        if (webView == null || isCocosWebCached()) {
            return true
        }

        val uri = Uri.parse(url)
        // A missing isOnline parameter counts as "0"; the value "1" always forces a reload.
        val isOnline = uri?.getQueryParameter("isOnline") ?: "0"
        if (isOnline == "1") {
            return true
        }
        // An untagged view reloads. A tag of any type other than WebViewBindData never does.
        val tag = webView.getTag(WEB_VIEW_TAG_ID) ?: return true
        return when(tag) {
            is WebViewBindData -> {
                val uid = AccountManager.getInstance().account?.id ?: 0L
                val babyId = AccountManager.getInstance().selectedChild?.id ?: 0L
                when {
                    // A missing account or child compares as 0. Example: a tag holding uid 0 and
                    // babyId 0, with user 5 now signed in, mismatches. The tag is updated to 5 and
                    // true is returned, so the next call for user 5 reaches the loadingSuccess
                    // branch instead.
                    tag.uid != uid || tag.babyId != babyId -> {
                        tag.uid = uid
                        tag.babyId = babyId
                        webView.setTag(WEB_VIEW_TAG_ID, tag)
                        return true
                    }
                    else -> {
                        // Same user and child: reload only if updateLoadingState last recorded a
                        // failure.
                        !tag.loadingSuccess
                    }
                }
            }
            else -> {
                false
            }
        }
    }

    fun updateLoadingState(webView: WebView?, success: Boolean) {
        if (webView == null) {
            return
        }
        // Only a WebViewBindData tag is updated. A null view or a tag of another type is ignored.
        val tagData = webView.getTag(WEB_VIEW_TAG_ID)
        if (tagData is WebViewBindData) {
            with(tagData) {
                loadingSuccess = success
                webView.setTag(WEB_VIEW_TAG_ID, tagData)
            }
        }
    }

    fun buildHomeUrl(showEnterAnim: Boolean, preload: Boolean): String {
        val baseUrl = UrlProvider.getInstance().accompanyUrl
        val isFirst = if (firstEnter) "1" else "0"
        val isTab = if (showEnterAnim) "1" else "0"
        val isPreload = if (!preload) "0" else "1"
        // Parameters are appended in the order isFirst, isTab, isPreload. Example: firstEnter
        // true, showEnterAnim false and preload true give isFirst=1, isTab=0 and isPreload=1. The
        // !! throws if the outer call returns null.
        return UrlUtils.appendParamIfValid(
            UrlUtils.appendParamIfValid(
                UrlUtils.appendParamIfValid(baseUrl, "isFirst", isFirst),
                "isTab", isTab
            ),
            "isPreload", isPreload
        )!!
    }

    /* [method]为当前webjsBridge调用的aNDROID 方法名称*/
    fun buildJsCallback(method: String, args: String = ""): String {
        // Example: buildJsCallback("close", "ok") gives
        // javascript:window.nativeCallBack.close('ok'). Without args, the function is called with
        // ''.
        return "javascript:window.nativeCallBack.$method('${args}')"
    }

    /**
     * 是否是首次进入
     */
    fun isFirstEnter(): Boolean {
        return firstEnter
    }

    /**
     * 重置首次进入标识
     */
    fun setFirstEnter(entered: Boolean) {
        firstEnter = entered
    }

    /**
     * 重置首次进入标识
     */
    fun resetFirstEnter(entered: Boolean) {
        // Performs the same assignment as setFirstEnter; buildHomeUrl reads the value as isFirst.
        firstEnter = entered
    }


    /**
     * 当天是否显示过切页动画
     */
    fun isEnterAnimShownToday(): Boolean {
        val lastDate = AccountStorage.getObject("save_bobo_enter_anim_state", String::class.java)
        // Today's yyyy-MM-dd string is compared with the stored one, so the result turns false
        // once the date changes.
        return DateUtil.formatNow("yyyy-MM-dd") == lastDate
    }

    /**
     * 存储最新的动画播放日期
     */
    fun saveEnterAnimState() {
        val today = DateUtil.formatNow("yyyy-MM-dd")
        AccountStorage.putObject("save_bobo_enter_anim_state", today)
    }


    /**
     * 新人引导动画是否已播放过
     */
    fun isGuideShown(): Boolean {
        // Only a stored true counts as shown.
        return AccountStorage.getObject("accompany_guide_shown", Boolean::class.java) == true
    }

    fun setGuideShown() {
        AccountStorage.putObject("accompany_guide_shown", true)
    }

    /**
     * destroyFlag and preloadFlag are only stored and returned here; nothing else in this object
     * reads them.
     */
    fun setDestroyFlag(destroy: Boolean) {
        this.destroyFlag = destroy
    }

    fun getDestroyFlag() : Boolean {
        return destroyFlag
    }


    fun setPreloadFlag(preload: Boolean) {
        this.preloadFlag = preload
    }

    fun getPreloadFlag() : Boolean {
        return preloadFlag
    }



}
