/*
 * Reports WebView load results and writes URL log entries from a companion object, so callers use
 * the class name without an instance. trackWhiteScreen filters out unusable or excluded URLs and
 * overlong durations before sending, then trims the URL with getUrlWithoutQuery and simplifyPath.
 * The log helpers write to XmLogger rather than the trace API. The last three methods forward to
 * these under other names, with reportPageMonitor passing status as whiteScreen, loadingState as
 * status and cost as duration.
 */
package app.trace2

import android.net.Uri
import com.ximalaya.ting.android.xmlog.XmLogger
import com.ximalaya.ting.android.xmtrace.XmTraceApi.EventBuilder
import com.ximalaya.ting.kid.service.startup.InitPageMonitor
import java.util.concurrent.atomic.AtomicBoolean

class   WebViewTracker {
    companion object {
        private val reported = AtomicBoolean(false)
        fun trackWhiteScreen(whiteScreen: Int, url: String?,status: Int, duration: Long) {
            // Null or blank URLs, URLs for which InitPageMonitor.isWhiteUrl returns true, and
            // durations above 20*1000 are dropped without an event. A duration of exactly 20000 is
            // still sent.
            url?:return

            if (url.isBlank()) return
            if (InitPageMonitor.isWhiteUrl(url)) {
                return
            }
            if (duration > 20*1000) {
                return
            }
            EventBuilder()
                .setMetaId(63824)
                .setServiceId("others")
                .putProp("isWhiteScreen", whiteScreen.toString())
                .putProp("duration", duration.toString())
                .putProp("path", simplifyPath(url))
                .putProp("url",getUrlWithoutQuery(url))
                .putProp("c_status",status.toString())
                .send()
        }

       fun getUrlWithoutQuery(url:String?):String {
           return Uri.parse(url).let {
               "${it.scheme}://${it.host}${it.path}"
           }
        }

        /**
         * Keeps only the first two path segments, so /a/b/c gives /a/b. With one segment or none,
         * the whole path is returned, or an empty string when the path is null.
         */
        fun simplifyPath(url:String?):String {
            val segments = Uri.parse(url).pathSegments
            return if (segments.size > 1) "/${segments[0]}/${segments[1]}" else (Uri.parse(url).path.orEmpty())
        }

        fun logIllegalUrl(url: String) {
            XmLogger.log(
                XmLogger.Builder.buildLog("TingKid", "TingKid")
                    .put("logType", "webPage")
                    .put("method", "IllegalUrl")
                    .put("msg", url)
            )
        }

        fun logOverrideUrlLoading(url: String) {
            XmLogger.log(
                XmLogger.Builder.buildLog("TingKid", "TingKid")
                    .put("logType", "webPage")
                    .put("method", "shouldOverrideUrlLoading")
                    .put("msg", url)
            )
        }

        /** Load result of a web page: [status] the monitor result, [loadingState] the page's state. */
        fun reportPageMonitor(status: Int, url: String?, loadingState: Int, cost: Long) =
            trackWhiteScreen(status, url, loadingState, cost)

        /**
         * trackBlocked and trackLoad only forward to the two log helpers, whose entries differ
         * only in their method label.
         */
        fun trackBlocked(url: String) = logIllegalUrl(url)

        fun trackLoad(url: String) = logOverrideUrlLoading(url)
    }
}
