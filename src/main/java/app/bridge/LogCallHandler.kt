/*
 * Writes log lines sent by the front end to the native log; every call, whatever its method name,
 * is answered with 1.
 */
package app.bridge

import messaging.MethodCall
import messaging.MethodChannel
import app.util4.LogUtil as Logger2

/**
 * 接收前端的日志信息，然后直接在原生层输出出来
 */
class LogCallHandler : MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "log") {
            val nativeTag = "LogMethodCallHandler"
            // A missing tag falls back to this handler's own name.
            val tag = call.argument("tag") as String? ?: nativeTag
            val msg = call.argument<String>("msg")
            val level = call.argument<String>("level")
            // Only "i" and "e" pick info and error; any other or missing level, null included,
            // logs at debug.
            when (level) {
                "i" -> Logger2.logInfo(tag, msg)
                "e" -> Logger2.logError(tag, msg)
                else -> Logger2.logDebug(tag, msg)
            }
        }
        result.success(1)
    }

    companion object
}
