/*
 * Sends byte buffers to an event-channel listener on the main thread. onListen stores the sink and
 * onCancel clears it, so buffers sent with no listener are dropped.
 */
package stream.handler

import android.os.Handler
import android.os.Looper
import messaging.EventChannel

class ByteStreamHandler : EventChannel.StreamHandler {
    private var eventSink: EventChannel.EventSink? = null

    // 用于在主线程中处理事件的 Handler
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    fun sendBuffer(buffer: ByteArray) {
        // 使用主线程 Handler 来确保事件发送到主线程
        mainHandler.post {
            // The sink is read when the posted task runs, so a cancel before then drops the
            // buffer.
            eventSink?.success(buffer)
        }
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventSink = events
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }
}
