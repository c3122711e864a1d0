/*
 * Builds the parameter maps and JSON strings sent to Flutter over the channel. Each value is read
 * at call time from the application's account service, screen metrics, HTTP client and test
 * environment. Event builders return a map whose "method" entry names the event, while child info
 * and search history come back as finished JSON strings. Nothing is cached, so each call reflects
 * the current login, child selection and device state.
 */
package app.bridge

import app.core.NewUserFlowHelper
import app.util2.LandModeHelper
import app.util4.DeviceInfo2
import app.util4.JsonUtil
import app.util4.LogUtil
import app.util4.ScreenUtils
import app.viewmodel2.LoadControl2
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient
import com.ximalaya.ting.kid.system.test.TestEnvironment

/**
 * 提供 Flutter 通道所需的参数
 */
object FlutterParamProvider {

    /**
     * This is a getter rather than a stored value, so every access looks the service up again
     * through the application instance.
     */
    private val accountService
        get() = TingApplication.getInstance().serviceManager.accountService

    /** 获取宝宝信息 JSON */
    fun getChildInfoJson(): String {
        val service = accountService
        val currentChild = service.selectedChild
        // The selected child id may be null in this JSON, unlike the event maps below, which fall
        // back to 0.
        val data = mapOf(
            "currentChildId" to currentChild?.id,
            "childList" to service.children
        )
        return JsonUtil.toJson(data)
    }

    /** 获取 babyChange 事件参数 */
    fun getBabyChangeParams(): Map<String, Any?> {
        // With no selected child, babyId is sent as 0.
        val currentChild = accountService?.selectedChild
        return mapOf(
            "method" to "babyChange",
            "babyId" to (currentChild?.id ?: 0L)
        )
    }

    /** 获取 deviceEvent 事件参数 */
    fun getDeviceEventParams(): Map<String, Any?> {
        // The status bar height is converted from pixels to dp, and the landscape value sent below
        // is the same number.
        val portraitStatusBarHeight = ScreenUtils.getStatusBarHeight().toDp()
        val landStatusBarHeight = portraitStatusBarHeight
        return mapOf(
            "method" to "deviceEvent",
            "isPad" to DeviceInfo2.isTablet(TingApplication.getAppContext()),
            "isPadLandMode" to LandModeHelper.isLandscapeMode(),
            "portraitStatusBarHeight" to portraitStatusBarHeight,
            "landStatusBarHeight" to landStatusBarHeight,
            "deviceWidth" to ScreenUtils.getScreenWidth().toDp(),
            "deviceHeight" to ScreenUtils.getScreenHeight().toDp(),
            "isDebug" to false,
            "appVersion" to "6.10.0",
            "isAndroidDevChannel" to TingApplication.isDefaultDev()
        )
    }

    /** 获取 netEvent 事件参数 */
    fun getNetEventParams(): Map<String, Any?> {
        return mapOf(
            "method" to "netEvent",
            "cookie" to ServiceHttpClient.getInstance().buildCookie(),
            "user-agent" to ServiceHttpClient.getInstance().getUserAgent(),
            "env" to TestEnvironment.getInstance().env.code,
            "proxy" to getProxyAddress()
        )
    }

    /** 获取代理地址 */
    fun getProxyAddress(): String {
        // When the test environment has the proxy disabled, an empty string is returned without
        // reading any system properties.
        if (!TestEnvironment.getInstance().isNetworkProxyEnabled) {
            return ""
        }
        val host = System.getProperty("http.proxyHost")
        val port = System.getProperty("http.proxyPort")
        LogUtil.logDebug("FlutterParamProvider", "http proxy = $host:$port")
        // Both JVM proxy properties must be present. For host "proxy" and port "8888" the result
        // is "proxy:8888"; otherwise it is empty.
        return if (host.isNullOrBlank() || port.isNullOrBlank()) {
            ""
        } else {
            "$host:$port"
        }
    }

    /** 获取 notifyPlayRecord 参数 */
    fun getPlayRecordParams(): Map<String, String>? {
        val service = accountService
        val userService = service.getUserDataService(service.selectedChild)
        // Null or empty records yield null instead of a map, so callers get no payload when there
        // is nothing to report.
        val playRecords = userService.playRecords ?: return null
        if (playRecords.isEmpty()) return null
        // The record list is serialized to a JSON string, so every value in the map stays a
        // String.
        return mapOf(
            "method" to "notifyPlayRecord",
            "recordList" to JsonUtil.toJson(playRecords)
        )
    }

    /** 获取搜索历史 JSON */
    fun getSearchHistoryParams(): String {
        val history = mapOf("searchHistoryList" to LoadControl2.getSearchHistory())
        return JsonUtil.toJson(history)
    }

    /** 获取 notifyHobbyInfo 参数 */
    fun getHobbyInfoParams(): Map<String, String> {
        val hobbyConfig = NewUserFlowHelper.getHobbyConfig()
        return mapOf(
            "method" to "notifyHobbyInfo",
            "hobbyInfoMap" to if (hobbyConfig == null) "" else JsonUtil.toJson(hobbyConfig)
        )
    }

    /**
     * Divides a pixel count by the display density, so 72 px at density 3.0 gives 24.0 dp.
     */
    fun Int.toDp(): Float {
        return this / TingApplication.getAppContext().resources.displayMetrics.density
    }

    /** 获取 loginEvent 事件参数 */
    fun getLoginEventParams(): Map<String, Any?> {
        val service = accountService
        val account = service?.currentAccount
        // Each field falls back to false or 0 when the service, account or child is absent.
        return mapOf(
            "method" to "loginEvent",
            "isLogin" to (service?.hasLogin() ?: false),
            "uid" to (account?.id ?: 0L),
            "babyId" to (service?.selectedChild?.id ?: 0L),
            "isVip" to (service?.isCurrentAccountVip ?: false)
        )
    }
}
