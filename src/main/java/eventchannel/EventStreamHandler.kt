/*
 * Registers itself on the given event channel when constructed and forwards events and errors to
 * whichever sink is listening, dropping sends while none is. dispose ends the stream and
 * unregisters.
 */
package eventchannel

import messaging.EventChannel

class EventStreamHandler(private val eventChannel: EventChannel) : EventChannel.StreamHandler {
    private var sink: EventChannel.EventSink? = null

    init {
        eventChannel.setStreamHandler(this)
    }

    fun sendEvent(method: String, arguments: Map<String, Any> = HashMap()) {
        // The method name is added under the key "event", replacing any argument that already uses
        // that key.
        sink?.success(arguments.plus("event" to method))
    }

    fun sendError(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
        sink?.error(errorCode, errorMessage, errorDetails)
    }

    fun dispose() {
        if (sink != null) {
            sink?.endOfStream()
            onCancel(null)
        }
        eventChannel.setStreamHandler(null)
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        sink = events
    }

    override fun onCancel(arguments: Any?) {
        sink = null
    }
}
