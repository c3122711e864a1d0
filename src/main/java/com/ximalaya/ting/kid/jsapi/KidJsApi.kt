/*
 * Keeps at most one KidWebContainer per WebView, so repeated attaches are ignored, and detach
 * flags and forgets the matching container. init registers MediaModule and sets up the prompt
 * bridge once. Attach exposes only modules registered at that moment, so init must come first.
 */
package com.ximalaya.ting.kid.jsapi

import api.response.BridgeManager
import com.tencent.smtt.sdk.WebView
import com.ximalaya.ting.kid.AppBaseFragment
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.jsapi.jssdk.TingJsSdkInitProviderOrActions
import com.ximalaya.ting.kid.jsapi.jssdk.TingJsSdkNetworkAdapter

object KidJsApi {

    private val containers = ArrayList<KidWebContainer>()

    fun attach(webView: WebView, baseFragment: AppBaseFragment) {
        if (!containers.any { it.webView == webView }) {
            val container = KidWebContainer(webView, baseFragment)
            containers.add(container)
            JsApiImpl.attach(container)
        }
    }

    fun detach(webView: WebView) {
        containers.find {
            it.webView == webView
        }?.let {
            JsApiImpl.detach(it)
            containers.remove(it)
        }
    }

    private var hasInit = false

    fun init() {
        if (hasInit) return
        JsApiImpl.register(MediaModule::class.java)
        // The JS SDK (prompt calls) loads its providers from this registry on its first call.
        BridgeManager.getInstance().init(TingApplication.getInstance(),
            TingJsSdkInitProviderOrActions::class.java, TingJsSdkNetworkAdapter())
        // Set only after both steps succeed, so a call that throws lets a later call retry.
        hasInit = true
    }

}
