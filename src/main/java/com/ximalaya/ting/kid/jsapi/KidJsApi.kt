package com.ximalaya.ting.kid.jsapi

import com.tencent.smtt.sdk.WebView
import com.ximalaya.ting.kid.AppBaseFragment

object KidJsApi {

    private val containers = ArrayList<KidWebContainer>()

    fun attach(webView: WebView, baseFragment: AppBaseFragment) {
        // Web views already listed in containers are skipped.
        if (!containers.any { it.webView == webView }) {
            val container = KidWebContainer(webView, baseFragment)
            JsApiImpl.attach(container)
        }
    }

    fun detach(webView: WebView) {
        containers.find {
            it.webView == webView
        }?.let {
            JsApiImpl.detach(it)
        }
    }

    private var hasInit = false

    /**
     * Registers modules only once. Repeated calls return immediately.
     */
    fun init() {
        if (hasInit) return
        JsApiImpl.register(MediaModule::class.java)
        hasInit = true
    }

}
