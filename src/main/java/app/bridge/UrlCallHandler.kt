/*
 * Opens URLs sent by the front end through SchemeRouter in the current activity; only the
 * "openUrl" method with a non-blank url acts, and no reply is sent.
 */
package app.bridge

import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.TingApplication
import messaging.MethodCall
import messaging.MethodChannel
import app.util4.LogUtil as Logger2
import app.navigation.SchemeRouter

/**
 * 跳转相关的
 */
class UrlCallHandler : MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        Logger2.logDebug("UrlMethodCallHandler", "initUrlMethodCall arg = " + call.arguments)
        if (call.method == "openUrl") {
            val url = call.argument<String>("url")
            if (url.isNullOrBlank()) return
            // The current activity must be a KidActivity, or the cast throws.
            SchemeRouter.openUrl(TingApplication.getInstance().currentActivity as KidActivity, url)
        }
    }

    companion object
}
