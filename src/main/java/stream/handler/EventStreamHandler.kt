/*
 * Sends progress values and errors to an event-channel listener, posting each one to the main
 * thread. onListen sets the sink and onCancel clears it, so events sent with no listener are
 * dropped silently.
 */
package stream.handler

import android.os.Handler
import android.os.Looper
import messaging.EventChannel

class EventStreamHandler : EventChannel.StreamHandler {
  private var eventSink: EventChannel.EventSink? = null

  // 用于在主线程中处理事件的 Handler
  private val mainHandler: Handler = Handler(Looper.getMainLooper())

  /**
   * 发送错误信息
   */
  fun sendError(ex: Exception) {
    // 使用主线程 Handler 来确保事件发送到主线程
    mainHandler.post {
      // The error code is always "-1", and the message comes from the exception, so it may be
      // null.
      eventSink?.error("-1", ex.message, ex)
    }
  }

  fun sendProgress(progress: Int) {
    // 使用主线程 Handler 来确保事件发送到主线程
    mainHandler.post {
      // The sink is looked up when the task runs, not when sendProgress is called.
      eventSink?.success(progress)
    }
  }

  override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
    eventSink = events
  }

  override fun onCancel(arguments: Any?) {
    eventSink = null
  }
}
