/*
 * Keeps reusable WebViews in a single shared list. Each view is wrapped in a MutableContextWrapper
 * so its context can point at the borrowing context while in use and at the application context
 * while pooled. When the config flag is on, prepareWebView fills an empty pool on the main thread.
 * obtainWebView hands out the first pooled view or creates a new one. recycleWebView strips page
 * state, detaches the view and adds it back. obtainWebView does not check the flag itself.
 */
package app.bridge2

import android.content.Context
import android.content.MutableContextWrapper
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.view.ViewParent
import com.tencent.smtt.sdk.WebView
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import java.util.ArrayList
import app.util4.LogUtil as Logger2

object WebViewPool {

//-----------------可复用的webview

    private val pool = ArrayList<WebView>(6)

    fun isPoolEnabled(): Boolean {
        return ConfigManager.getBool2("webview_pool_enabled")
    }

    /**
     * 获取可用的WebView
     * 如果池中有可用的，直接返回；如果没有，创建新的
     */
    fun obtainWebView(context: Context): WebView {
        Logger2.logDebug("WebViewPoolManager", "-----obtainWebView size ${pool.size}")
        // With an empty pool a view is created and immediately taken back out, so the caller
        // simply gets a fresh view.
        if (pool.isEmpty()) {
            val reuseContext = MutableContextWrapper(context)
            pool.add(createWebView(reuseContext))
        }
        val webView = pool.removeFirst()
        // The cast holds for views made here. A recycled view whose context is some other type
        // makes this throw ClassCastException.
        val wrapper = webView.context as MutableContextWrapper
        // Rebinds the view to the caller's context for the time it is in use.
        wrapper.baseContext = context
        webView.clearHistory()
        // Undoes the pauseTimers call made in recycleWebView.
        webView.resumeTimers()
        return webView
    }


    /**
     * 预加载WebView到池中
     */
    fun prepareWebView(context: Context) {
        val enabled = ConfigManager.getBool2("webview_pool_enabled")
        Logger2.logDebug("WebViewPoolManager", "-----prepareWebView size ${pool.size} enable $enabled")
        if (enabled) {
            // Creation is queued on the main looper and only when the pool is empty at call time.
            if (pool.isEmpty()) {
                val postRunnable = Runnable {
                    createPooledWebView(context)
                }
                val mainHandler = Handler(Looper.getMainLooper())
                mainHandler.post(postRunnable)
            }
        }
    }

    private fun createPooledWebView(context: Context) {
        Logger2.logDebug("WebViewPoolManager", "-----prepareWebView 111 size ${pool.size}")
        // Built on the application context so a pooled view holds no activity.
        val context = MutableContextWrapper(context.applicationContext)
        val webView = createWebView(context)
        pool.add(webView)
    }

    /**
     * 回收WebView到池中
     */
    fun recycleWebView(webView: WebView) {
        Logger2.logDebug("WebViewPoolManager", "-----recycle size ${pool.size}")
        try {
            try {
                val context = webView.context
                if (context is MutableContextWrapper) {
                    // Points the wrapper back at the application context, releasing the context
                    // the view was lent to.
                    context.baseContext = context.applicationContext
                }
                webView.apply {
                    stopLoading()
                    clearHistory()
                    pauseTimers()
                    // Removing the clients drops callbacks that belonged to the previous page.
                    webChromeClient = null
                    webViewClient = null
                    val viewParent: ViewParent? = parent
                    // Detaching lets the next borrower add the view to a new layout.
                    if (viewParent != null) {
                        (viewParent as ViewGroup).removeView(this)
                    }
                }
            } catch (e: Exception) {
                // Cleanup errors are printed, and the finally block still returns the view to the
                // pool.
                e.printStackTrace()
            }
        } finally {
            //尽量不要累积
            if (!pool.contains(webView)) {
                pool.add(webView)
            }
        }
    }

    private fun createWebView(context: Context): WebView {
        return WebView(context)
    }

}
