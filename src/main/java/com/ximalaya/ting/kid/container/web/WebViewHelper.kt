/*
 * Prepares embedded web views and decides which URLs they may load or hand to other apps.
 * configureWebView applies fixed settings and then appends the app's user agent tokens, while
 * syncCookies writes the app cookie string into the cookie store once per main domain, remembering
 * domains in visitedHosts until clearVisitedHosts empties it. The companion functions vet URLs:
 * shouldBlockLoad checks http URLs against a remote whitelist, isInBlackList against a cached
 * prefix blacklist, and handleSchemaJump opens non-http schemes externally when they match
 * configured or default prefixes. shouldBlockLoad and isInBlackList catch any throwable and then
 * answer false, so errors never block or flag a URL.
 */
package com.ximalaya.ting.kid.container.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient
import com.ximalaya.ting.kid.env.internal.Host
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import com.ximalaya.ting.kid.system.test.TestEnvironment
import app.trace2.WebViewTracker
import app.util4.JsonUtil
import app.webenv.ServiceEnvManager
import java.net.MalformedURLException
import java.net.URL

class WebViewHelper {

    /**
     * Main domains whose cookies were already written; guarded by the synchronized syncCookies and
     * only emptied by clearVisitedHosts.
     */
    private var visitedHosts: MutableSet<String>? = HashSet()

    @Synchronized
    fun syncCookies(url: String) {
        val cookieParams = buildCookieParams()
        // The cookie string ends with ";", so the split leaves a trailing empty item that
        // dropLastWhile removes.
        val cookieArray = cookieParams.split(";".toRegex()).dropLastWhile { it.isEmpty() }

        val host = extractHost(url)
        // Only hosts equal to the cookie domain or one of its subdomains receive cookies; a
        // malformed URL yields a null host and returns here.
        if (host == null || !isHostOrSubdomain(host, Host.COOKIE_DOMAIN))
            return

        //尝试提取服务域名
        var mainDomain: String = host
        runCatching {
            val mainSplits = host.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
            // Hosts with three or more labels collapse to a dotted two-label suffix, e.g.
            // "m.a.example.com" becomes ".example.com"; "example.com" stays as is.
            mainDomain = if (mainSplits.size >= 3) {
                ".${mainSplits[mainSplits.size - 2]}.${mainSplits[mainSplits.size - 1]}"
            } else {
                host
            }
        }.onFailure {
            it.printStackTrace()
        }

        // Once a main domain is recorded, later calls for it return early, even if the cookie
        // values have since changed.
        if (visitedHosts?.contains(mainDomain) == true)
            return
        visitedHosts?.add(mainDomain)

        val context = TingApplication.getInstance()
        CookieSyncManager.createInstance(context)
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeExpiredCookie()
        cookieManager.setAcceptCookie(true)
        cookieArray.forEach {
            // Every pair is scoped to the cookie domain with root path, so all its subdomains
            // share them.
            cookieManager.setCookie(mainDomain, "$it;domain=.${Host.COOKIE_DOMAIN};path=/;")

        }

        // Flushing to persistent storage runs on a separate thread so the caller is not held up.
        Thread {
            cookieManager.flush()
        }.start()
    }

    /**
     * Comparison lowercases only the host; the leading dot makes "a.x.com" match "x.com" but
     * rejects "evilx.com".
     */
    private fun isHostOrSubdomain(host: String, domain: String): Boolean {
        val h = host.lowercase()
        return h == domain || h.endsWith(".$domain")
    }

    fun extractHost(url: String): String? {
        return try {
            // Returns null for malformed URLs rather than throwing.
            URL(url).host
        } catch (e: MalformedURLException) {
            null
        }
    }

    fun appendUserAgent(webSettings: WebSettings) {
        val userAgent = webSettings.userAgentString

        val config = ServiceEnvManager.getInstance(TingApplication.getInstance()).webServiceEnv

        val clientInfo = config.clientInfo
        val serverType = TestEnvironment.getInstance().serverType
        // With version "3.2" and server type 1 the suffix becomes " exampleaudiobaby
        // 3.2;exau(baby)/3.2/android_1", appended to the existing agent string.
        val newUA = userAgent + " " + "exampleaudiobaby " + clientInfo.version + ";" + "exau(baby)/" + clientInfo.version + "/" + "android_" + serverType
        webSettings.userAgentString = newUA
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun configureWebView(webView: WebView?) {
        if (webView == null) return

        val webSettings = webView.settings
        // Fixed 100 percent zoom keeps page text from following the system font size.
        webSettings.setTextZoom(100) //防止页面随系统字体大小改变
        webSettings.javaScriptEnabled = true
        WebView.setWebContentsDebuggingEnabled(TingApplication.isDebug())
        webSettings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW//https页面不加载http资源
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true

        webSettings.setAppCacheMaxSize(10 * 1024 * 1024)
        webSettings.databasePath = "${webView.context?.cacheDir?.absolutePath}/localStorage.db"
        webSettings.setAppCachePath(webView.context?.cacheDir?.absolutePath)
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.allowFileAccess = true
        webSettings.setAppCacheEnabled(true)
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.allowContentAccess = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true

        // Failure to set this flag is ignored so the remaining setup still runs.
        runCatching {
            webSettings.mediaPlaybackRequiresUserGesture = false
        }

        // Runs last so it extends the agent string the settings already hold.
        appendUserAgent(webSettings)
    }

    fun buildCookieParams(): String {
        // Joins the HTTP client's cookie string with an appIdentifier pair; syncCookies splits
        // this result on ";".
        return ServiceHttpClient.getInstance().buildCookie() + "appIdentifier=YOUR_APP_IDENTIFIER;"
    }

    fun clearVisitedHosts() {
        visitedHosts?.clear()
    }

    companion object {

        /**
         * False where the system has no usable WebView (missing or being updated): getting the
         * cookie manager then throws.
         */
        fun isAvailable(): Boolean = try {
            CookieManager.getInstance()
            true
        } catch (e: Throwable) {
            false
        }

        private fun matchesAnyItem(url: String, list: List<String>?): Boolean {
            if (list.isNullOrEmpty()) return false
            // Prefix match; an empty string in the list never counts as a hit because the found
            // item must be non-empty.
            return list.firstOrNull { url.startsWith(it) }.isNullOrEmpty().not()
        }

        private fun hostPartMatches(url: String, item: String): Boolean {
            val uri = Uri.parse(url)
            val host = uri.host ?: return false
            val base = "${uri.scheme}://$host"
            val idx = (base + (uri.encodedPath ?: "")).indexOf(item)
            return idx in 0 until base.length
        }

        private fun matchesWhiteList(url: String, config: WebLoadWhiteListConfig): Boolean {
            val list = config.list
            if (list.isNullOrEmpty()) return false
            val hit = list.firstOrNull { hostPartMatches(url, it) }.isNullOrEmpty().not()
            if (!hit) {
                // Records a miss even when the whitelist is disabled, because shouldBlockLoad
                // evaluates matching before checking isEnable.
                WebViewTracker.trackBlocked(url)
            }
            return hit
        }

        /**
         * Every URL is tracked first; blocking needs an http URL, a config present and enabled, a
         * non-empty list and no whitelist match. The config is reread on each call.
         */
        fun shouldBlockLoad(url: String): Boolean {
            return try {
                WebViewTracker.trackLoad(url)
                if (!(isHttpUrl(url))) return false
                val config = loadWhiteListConfig() ?: return false
                val matches = matchesWhiteList(url, config)
                if (config.isEnable()) {
                    val list = config.list
                    if (list.isNullOrEmpty()) return false
                    !matches
                } else {
                    false
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                false
            }
        }

        /**
         * Cached after its first non-null read; a null result is refetched on the next call, while
         * an empty list stays cached.
         */
        private var blackList: List<String>? = null

        fun isInBlackList(url: String): Boolean {
            return try {
                if (!isHttpUrl(url)) return false
                if (null == blackList) {
                    blackList = getBlackListConfig()
                }
                if (blackList.isNullOrEmpty()) return false
                return matchesAnyItem(url, blackList)
            } catch (t: Throwable) {
                t.printStackTrace()
                false
            }
        }

        private var schemaWhiteList: List<String>? = null

        /**
         * True means the URL was handed to another app; http URLs, null arguments and unmatched
         * schemes return false so the web view keeps control.
         */
        fun handleSchemaJump(activity: Activity?, url: String?): Boolean {
            if (null == activity) return false
            if (null == url) return false
            if (isHttpUrl(url)) return false

            if (null == schemaWhiteList) {
                schemaWhiteList = getSchemaWhiteListFromConfig()
            }

            val list = schemaWhiteList
            return if (list.isNullOrEmpty()) {
                // Without a configured list only these two prefixes are opened.
                if (url.startsWith("iting://") || url.startsWith("market://details")) {
                    openExternal(activity, url)
                    true
                } else {
                    false
                }
            } else {
                val match = list.any { url.startsWith(it) }
                if (match) {
                    openExternal(activity, url)
                    return true
                }
                return false
            }
        }

        /**
         * New-task flag plus runCatching means a missing handler or start failure is swallowed, so
         * callers still report the jump as handled.
         */
        private fun openExternal(activity: Activity, url: String) {
            runCatching {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.data = Uri.parse(url)
                activity.startActivity(intent)
            }
        }

        private fun loadWhiteListConfig(): WebLoadWhiteListConfig? {
            // Returns null when the config key is absent, which shouldBlockLoad treats as never
            // blocking.
            val jsonObject = ConfigManager.getJsonObject("WebLoadWhiteList") ?: return null
            val value = jsonObject.toString()
            val config = JsonUtil.fromJson(value, WebLoadWhiteListConfig::class.java)
            return config
        }

        private fun getBlackListConfig(): List<String>? {
            val jsonString = ConfigManager.getStringOrEmpty("HDWebLoadBlackList")
            if (jsonString == null) {
                return null
            }
            val type = object : TypeToken<List<String>>() {
            }.type
            // Parse errors propagate here and are caught by isInBlackList.
            return JsonUtil.fromJsonType(jsonString, type)
        }

        /**
         * Blank or unparsable values give null, so the cached schemaWhiteList stays null and is
         * retried next time.
         */
        private fun getSchemaWhiteListFromConfig(): List<String>? {
            val jsonString = ConfigManager.getStringOrEmpty("schemaWhiteList")
            return jsonString?.let {
                if (it.isBlank()) {
                    null
                } else {
                    try {
                        val type = object : TypeToken<List<String>>() {
                        }.type
                        return@let JsonUtil.fromJsonType<List<String>>(it, type)
                    } catch (ignore: Exception) {
                        return@let null
                    }
                }
            }
        }

        fun isHttpUrl(url: String): Boolean {
            // Simple prefix test: true for any string beginning with "http", which covers "https"
            // too.
            return url.startsWith("http") || url.startsWith("https")
        }
    }
}
