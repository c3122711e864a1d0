/*
 * Rewrites plain "http" URLs loaded by a web view to "https", controlled by config-center
 * switches. A URL that starts with "http" but not "https" is logged. If forcing is off, a URL
 * containing any listed static-resource fragment is left alone. Otherwise the rewrite is tracked
 * and returned unless replacing is switched off.
 */
package app.util3

import android.text.TextUtils
import app.util4.LogUtil
import com.ximalaya.ting.android.xmtrace.XmTraceApi as DelayedRequest
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import java.util.Locale

object WebHttpsHelper {

    private val excludedExtensions = arrayOf(
        ".js",
        ".css",
        ".ttf",
        ".png",
        ".jpg",
        ".jpeg",
        ".webp",
        ".awebp",
        ".svg",
        ".json",
        ".ico",
        ".gif",
        "imagev2"
    )

    /**
     * 将webView加载的http地址改为https
     */
    fun rewriteHttpUrl(url: String): String {
        if (!TextUtils.isEmpty(url) && url.startsWith("http") && !url.startsWith("https")) {
            LogUtil.logError("WebHttpInterceptorHelper", "-----webView加载非法url：$url")
            val forceHttp = ConfigManager.getBoolOrDefault("webHttpsForce", true)
            if (!forceHttp) {
                val urlLower = url.lowercase(Locale.ROOT)
                val suffixLen = excludedExtensions.size
                for (i in 0 until suffixLen) {
                    if (urlLower.contains(excludedExtensions[i])) {
                        //排除
                        return url
                    }
                }
            }
            val urlHttps = url.replaceFirst("http", "https")
            // The tracking event is sent before the replace switch is read, so it is recorded even
            // when the original URL is returned.
            trackHttpUrl(url, urlHttps, "X5")
            val enableReplace = ConfigManager.getBoolOrDefault("webHttpsReplace", true)
            LogUtil.logDebug("WebHttpInterceptorHelper", "-----webView enableReplace ：$enableReplace")
            //不替换url
            if (!enableReplace) {
                return url//返回原始url
            }
            return urlHttps
        }
        return url
    }

    /**
     * When the switch is missing from the config center, this defaults to false.
     */
    fun isSslErrorIgnored(): Boolean  = ConfigManager.getBoolOrDefault("webIgnoreSslError",false)


    /**
     * form fills the event's "name" property. rewriteHttpUrl passes "X5" as its value.
     */
    fun trackHttpUrl(old: String, new: String, form: String) {
        LogUtil.logDebug("WebHttpInterceptorHelper", "------trackHttpUrl old $old new $new")
        val ting = DelayedRequest.EventBuilder()
            .setMetaId(52247)
            .setServiceId("others")
            .putProp("transUrl", new)
            .putProp("url", old)
            .putProp("name", form)
        ting.send()
    }

}
