/*
 * Passes each incoming call, with its pending result, into a LiveData so observers can act on it
 * and reply later; this handler never replies itself.
 */
package app.bridge

import androidx.lifecycle.MutableLiveData
import app.flutter.FlutterMethodCallWrapper
import messaging.MethodCall
import messaging.MethodChannel
import app.util4.LogUtil as Logger2

/**
 * 通知需要在前端监听的
 */
class NotifyCallHandler constructor(private val liveData: MutableLiveData<FlutterMethodCallWrapper>?) : MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        Logger2.logDebug("FlutterNotifyCallHandler", "initFlutterNotifyNative method = " + call.method + " , arg = " + call.arguments)
        // setValue must run on the main thread; with a null LiveData the call is only logged.
        liveData?.setValue(FlutterMethodCallWrapper(call, result))
    }

    companion object
}
