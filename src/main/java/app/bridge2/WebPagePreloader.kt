/*
 * Warms up web pages in the background by loading configured URLs into separate WebViews.
 * getPreloadUrls decides which URLs to load, and preloadPages loads them only in the production
 * environment.
 */
package app.bridge2

import android.content.MutableContextWrapper
import com.tencent.smtt.sdk.WebView
import app.util4.JsonUtil
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.web.WebViewHelper
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import com.ximalaya.ting.kid.system.test.TestEnvironment

object WebPagePreloader {

    fun getPreloadUrls() : List<String>? {

        val preloadH5Config = ConfigManager.getJsonObject("WebPagePreloadUrl")?.let {
            JsonUtil.fromJson(it.toString(), PreloadH5Config::class.java)
        }

        // Null unless the config parses, enable is true and urls is non-empty; a missing config
        // object also gives null.
        val preloadUrl = if (preloadH5Config?.enable == true
            && !preloadH5Config.urls.isNullOrEmpty()) {
           preloadH5Config.urls
        } else {
            null
        }
        return preloadUrl
    }

    fun preloadPages() {
        try {
            if (!TestEnvironment.getInstance().isProd) {
                return
            }
            val preloadUrl = getPreloadUrls()
            if (preloadUrl.isNullOrEmpty()) return
            preloadUrl.forEach {
                preloadUrl(it)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }


    fun preloadUrl(url:String) {
        // Each URL gets a new WebView on a MutableContextWrapper around the application context,
        // configured by WebViewHelper before cookies are synced and the page is loaded.
        WebView(MutableContextWrapper(TingApplication.getAppContext())).let {
            val webViewHelper = WebViewHelper()
            webViewHelper.configureWebView(it)
            webViewHelper.syncCookies(url)
            it.loadUrl(url);
        }
    }
}
