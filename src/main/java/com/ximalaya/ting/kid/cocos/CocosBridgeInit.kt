/*
 * Thin layer over the Cocos script bridge: it registers listeners for named script events and
 * sends native responses, as JSON strings, to a script callback.
 */
package com.ximalaya.ting.kid.cocos

import androidx.annotation.Keep

import com.cocos.lib.JsbBridgeWrapper
import com.albera.xmdisney.module.model.NativeResponse
import com.ximalaya.ting.android.xmccmanager.XMCCManagerInternal
import com.ximalaya.ting.kid.ort.ORT

object CocosBridgeInit {

    fun addEventListener(
        eventName: String,
        onScriptEventListener: JsbBridgeWrapper.OnScriptEventListener
    ) {
        JsbBridgeWrapper.getInstance()
            .addScriptEventListener(eventName, onScriptEventListener)
    }


    @Keep
    fun runJsCallbackSafety(cb: String?, responseResult: NativeResponse<Any>) {
        // With a null or blank callback name, nothing is serialized or sent.
        if (cb.isNullOrBlank()) return
        try {
            XMCCManagerInternal.runJSCallback(
                ORT.getContext(),
                cb,
                responseResult.toJsonString()
            )
        } catch (e: Exception) {
            // Exceptions from serializing or sending are printed and dropped, so the caller never
            // sees a failure.
            e.printStackTrace()
        }
    }

}
