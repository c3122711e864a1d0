/*
 * Adapts a smtt WebView and its fragment to JsApi.WebContainer. Interface registration and URL
 * loads go to the view, and toasts go to the fragment, which must still be usable when called.
 */
package com.ximalaya.ting.kid.jsapi

import androidx.annotation.StringRes
import com.tencent.smtt.sdk.WebView
import com.ximalaya.ting.kid.AppBaseFragment

class KidWebContainer(val webView: WebView, val fragment: AppBaseFragment) : JsApi.WebContainer() {

    override fun addJavascriptInterface(obj: JsApi.Module, interfaceName: String) {
        webView.addJavascriptInterface(obj, interfaceName)
    }

    override fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    fun showToast(@StringRes resId: Int) {
        fragment.showToast(resId)
    }

}
