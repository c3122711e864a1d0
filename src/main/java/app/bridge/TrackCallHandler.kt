/*
 * Turns tracking calls from the front end into trace events: the method name decides how the event
 * builder is seeded with the metaId and a page, popup, module or service name, then addProperties
 * copies the properties map onto it before sending. "xlog" instead writes a record through
 * XmLogger unless logging is disabled. Calls with a metaId of 0 or less are dropped, except xlog,
 * which needs none; unknown methods are only logged as errors.
 */
package app.bridge

import com.ximalaya.ting.android.xmlog.XmLogger
import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.TingApplication
import messaging.MethodCall
import messaging.MethodChannel
import app.util4.LogUtil as Logger2

/**
 * 埋点相关的
 */
class TrackCallHandler : MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        Logger2.logDebug("TrackMethodCallHandler", "initTrackerMethodCall method = " + call.method + " arg = " + call.arguments)
        // A missing metaId reads as 0, so it fails the check below.
        val meta_id = call.argument<Int>("metaId") ?: 0
        if (meta_id <= 0 && call.method != "xlog") {
            Logger2.logDebug("TrackMethodCallHandler", "埋点错误，metaId为空，请排查")
            return
        }
        val properties = call.argument<Map<String, Any>?>("properties")
        when (call.method) {
            "pageShow" -> {
                val pagerTitle = call.argument<String>("pageName")
                val builder = XmTraceApi.EventBuilder().setPageViewMeta(meta_id, pagerTitle)
                addProperties(builder, properties)
                builder.send()
            }

            "pageExit" -> {
                val builder = XmTraceApi.EventBuilder().setPageExitMeta(meta_id)
                addProperties(builder, properties)
                builder.send()
            }

            "clickEvent" -> {
                val module = call.argument<String>("module")
                val builder = XmTraceApi.EventBuilder().setMetaWithModule(meta_id, module)
                addProperties(builder, properties)
                builder.send()
            }

            "popupShow" -> {
                val popupTitle = call.argument<String>("popupTitle")
                // Popups are recorded as page views, with the popup title in place of the page
                // name.
                val builder = XmTraceApi.EventBuilder().setPageViewMeta(meta_id, popupTitle)
                addProperties(builder, properties)
                builder.send()
            }

            "exposureEvent" -> {
                val serviceId = call.argument<String>("serviceId") ?: return
                // Exposure events need a non-blank serviceId; null, "" or only spaces send
                // nothing.
                if (serviceId.isBlank()) return
                val builder = XmTraceApi.EventBuilder().setMetaId(meta_id).setServiceId(serviceId)
                addProperties(builder, properties)
                builder.send()
            }

            "xlog" -> {
                val type = call.argument<String>("type")
                val subType = call.argument<String>("subType")
                val content = call.argument<String>("logContent")
                try {
                    Logger2.logDebug("FlutterXLog", "------sendXmLogger subType " + subType + " content " + content)
                    // The debug line above is written even when xlog output is disabled.
                    if (TingApplication.isLogDisabled()) return
                    XmLogger.log(type, subType, content)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }

            else -> Logger2.logError("TrackMethodCallHandler", "未知的方法名称：" + call.method)
        }
    }

    fun addProperties(builder: XmTraceApi.EventBuilder, properties: Map<String, Any?>?) {
        if (properties == null || properties.isEmpty()) return
        for (entry in properties.entries) {
            // Each value is sent as its toString, e.g. 3 becomes "3", and null values are passed
            // as null.
            builder.putProp(entry.key, entry.value?.toString())
        }
    }

    companion object
}
