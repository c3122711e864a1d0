/*
 * Opens an OkHttp WebSocket to a URL supplied by the callback and retries on the handler with a
 * growing delay while no URL is available. Each run asks getConnectUrl; a null or blank URL
 * reposts this runnable after retryInterval, otherwise the socket is opened with the shared
 * listener and passed to onNewWebSocket. resetInterval brings the delay back to its starting
 * value.
 */
package com.ximalaya.evtaria.kid.connection.network.tasks

import android.os.Handler

import kotlin.math.min

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * With a null callback the URL is always null, so run only keeps rescheduling itself.
 */
class ConnectRunnable(
    private val okHttpClient: OkHttpClient,
    private val websocketListener: WebSocketListener,
    private val handler: Handler,
    private val mCallback: IConnectRunnableCallback?
) : Runnable {

    interface IConnectRunnableCallback {
        fun onLog(msg: String)
        fun getConnectUrl(): String?
        fun onNewWebSocket(ws: WebSocket)
    }

    companion object {
        private const val RETRY_INTERVAL_INIT_VALUE = 200L
        private const val RETRY_INTERVAL_MAX_VALUE = 3200L
    }
    /**
     * Successive delays go 200, 400, 800, 1600, 3200 ms and then stay at 3200 until resetInterval
     * is called.
     */
    private var nextRetryInterval: Long = RETRY_INTERVAL_INIT_VALUE

    // Returns the current delay and doubles the next one, capped at the max value
    val retryInterval: Long get() {
        val ret = nextRetryInterval
        nextRetryInterval = min(nextRetryInterval * 2, RETRY_INTERVAL_MAX_VALUE)
        return ret
    }

    override fun run() {
        dlog("connect")
        val connectUrl = mCallback?.getConnectUrl()
        if (connectUrl.isNullOrBlank()) {
            handler.postDelayed(this, retryInterval)
            return
        }
        val request = Request.Builder()
            .url(connectUrl)
            .build()

        val ws = okHttpClient.newWebSocket(request, websocketListener)

        mCallback?.onNewWebSocket(ws)

    }

    private fun dlog(msg: String) {
        mCallback?.onLog(msg)
    }

    fun resetInterval(){
        nextRetryInterval = RETRY_INTERVAL_INIT_VALUE
    }

}
