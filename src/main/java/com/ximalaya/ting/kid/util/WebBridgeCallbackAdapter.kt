/*
 * Forwards each WebBridgeCallback to BjyJsInterface.doJsCall, so its results reach the page's
 * window.nativeCallBack functions.
 */
package com.ximalaya.ting.kid.util

import com.ximalaya.ting.kid.container.web.WebBridgeCallback

class WebBridgeCallbackAdapter(private val bji : BjyJsInterface) : WebBridgeCallback {
    override fun doCallback(callbackName: String?, data: String?) {
         bji.doJsCall(callbackName, data)
    }

}
