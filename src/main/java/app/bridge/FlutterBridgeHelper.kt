package app.bridge

import android.os.Handler
import android.os.Looper
import com.ximalaya.ting.kid.container.me.ChildInfoFlutterFragment
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment
import messaging.EventChannel
import messaging.MethodCall
import messaging.MethodChannel
import app.util4.LogUtil as Logger2

/**
 * Native side of the Flutter pages. Each engine listens on the "http" and "notify" event channels
 * (one stream handler per route and channel, made by createChannel); events are maps whose
 * "method" names them. Calls that every Flutter page may make are answered by handleCall.
 */
object FlutterBridgeHelper {

    private const val TAG = "FlutterBridgeHelper"
    private const val HTTP_CHANNEL = "com.ximalaya.ting.kid/http"
    private const val NOTIFY_CHANNEL = "com.ximalaya.ting.kid/notify"

    private class Stream(val route: String, val channel: String) {
        var sink: EventChannel.EventSink? = null
    }

    private val streams = ArrayList<Stream>()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun createChannel(route: String, channel: String): EventChannel.StreamHandler {
        val stream = Stream(route, channel)
        streams.add(stream)
        return object : EventChannel.StreamHandler {
            override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
                stream.sink = events
                // A page that starts listening gets the current state at once.
                if (channel == HTTP_CHANNEL) {
                    events?.success(FlutterParamProvider.getNetEventParams())
                }
            }

            override fun onCancel(arguments: Any?) {
                stream.sink = null
            }
        }
    }

    /** Sends the event to every engine listening on the channel (the notify channel by default). */
    fun sendEvent(map: Map<String, Any?>, channel: String = NOTIFY_CHANNEL) {
        post(map) { it.channel == channel }
    }

    /** Sends the event on the notify channel of the engine opened at this route only. */
    fun dispatchEvent(map: Map<String, Any?>, route: String?) {
        post(map) { it.channel == NOTIFY_CHANNEL && it.route == route }
    }

    private fun post(map: Map<String, Any?>, filter: (Stream) -> Boolean) {
        // Sinks are used on the main thread only.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { post(map, filter) }
            return
        }
        Logger2.logDebug(TAG, "event ${map["method"]}")
        streams.filter { it.sink != null && filter(it) }.forEach { it.sink?.success(map) }
    }

    fun dispatchHttpEvent() {
        sendEvent(FlutterParamProvider.getNetEventParams(), HTTP_CHANNEL)
    }

    fun notifyDeviceStatus() {
        sendEvent(FlutterParamProvider.getDeviceEventParams())
    }

    /** The selected child or the login changed. */
    fun notifyBaseEvent() {
        sendEvent(FlutterParamProvider.getBabyChangeParams())
        sendEvent(FlutterParamProvider.getLoginEventParams())
    }

    fun refreshListenDetailPage() {
        sendEvent(mapOf("method" to "refreshListenDetailPage"))
    }

    fun notifyPlayRadioState(isPlaying: Boolean, radioId: Long, trackId: Long, title: String?) {
        sendEvent(mapOf("method" to "playRadioState", "isPlaying" to isPlaying, "radioId" to radioId,
            "trackId" to trackId, "title" to title))
    }

    fun notifySearchSpeechResult(text: String, dialogId: String) {
        sendEvent(mapOf("method" to "searchSpeechResult", "success" to true, "text" to text, "dialogID" to dialogId))
    }

    fun notifyReadRecordUploadSuccess(setId: Long, recordId: Long, trackId: Long) {
        sendEvent(mapOf("method" to "readRecordUploadSuccess", "setId" to setId, "recordId" to recordId,
            "trackId" to trackId))
    }

    /**
     * Answers the calls shared by all Flutter pages; other methods are left to the page, so they
     * get no answer here.
     */
    fun handleCall(fragment: BaseFlutterFragment, call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getStorageValue" -> StorageCallHandler.getStorageValue(call, result)
            "setStorageValue" -> StorageCallHandler.setStorageValue(call, result)
            // The child info page answers it itself, for the child its route names (one reply per call).
            "getChildInfo" -> if (fragment !is ChildInfoFlutterFragment) result.success(FlutterParamProvider.getChildInfoJson())
            "getSearchHistory" -> result.success(FlutterParamProvider.getSearchHistoryParams())
            "getPlayRecord" -> result.success(FlutterParamProvider.getPlayRecordParams())
            "getHobbyInfo" -> result.success(FlutterParamProvider.getHobbyInfoParams())
            "closePage" -> {
                result.success(true)
                fragment.finish()
            }
        }
    }
}
