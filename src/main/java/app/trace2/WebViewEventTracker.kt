/*
 * Sends "others" service events for page loading steps, WeChat launch attempts, and WebView
 * lifecycle changes and load errors. Booleans become the yes/no labels in the page load event and
 * "1" or "0" in the WeChat event. Numeric durations are sent as decimal strings, so a loadingTime
 * of 1500 becomes "1500".
 */
package app.trace2

import app.util4.LogUtil
import com.ximalaya.ting.android.xmtrace.XmTraceApi.EventBuilder

object PageLoadTracker {

    fun trackPageLoadStep(isEnterSuccess: String, loadStep: String, isFirstEnter: Boolean, loadingTime: Long, useGarveFen: Boolean, source: String?) {
        val firstEnter = if (isFirstEnter) "是" else "否"
        EventBuilder().setMetaId(49418).setServiceId("others")
            .putProp("isEnterSuccess", isEnterSuccess)
            .putProp("loadStep", loadStep)
            .putProp("isFirstEnter", firstEnter)
            .putProp("loadingTime", loadingTime.toString())
            .putProp("isUseGarveFen", if (useGarveFen) "是" else "否")
            .putProp("source", source)
            .send()
    }

    fun trackWechatLaunch(success: Boolean, path: String, name: String, wechatInstalled: Boolean) {
        EventBuilder().setMetaId(51435).setServiceId("others")
            .putProp("status", if (success) "1" else "0")
            .putProp("path", path)
            .putProp("name", name)
            .putProp("isWechatInstalled", if (wechatInstalled) "1" else "0")
            .send()
    }

    /**
     * Each call is also written to LogUtil before sending. A null state is sent as the text
     * "null", because toString() on a null String? returns it, while a null pageName or url goes
     * to putProp as is.
     */
    fun trackWebViewLifecycle(pageName: String?, url: String?, state: String?) {
        LogUtil.log("TrackWebViewEvent", "trackWebViewLifecycle pageName $pageName url $url state $state")
        EventBuilder().setMetaId(66515).setServiceId("others")
            .putProp("currentPage", pageName)
            .putProp("state", state.toString())
            .putProp("url", url)
            .send()
    }

    fun trackWebViewError(toUrl: String, loadDuration: Long, pageStatus: String, failReason: String?) {
        EventBuilder().setMetaId(45807).setServiceId("others")
            .putProp("toUrl", toUrl)
            .putProp("loadDuration", loadDuration.toString())
            .putProp("pageStatus", pageStatus)
            .putProp("failReason", failReason)
            .send()
    }
}
