/*
 * Opens an OkHttp websocket to a URL supplied by the callback, and retries on the handler while no
 * URL is available. When the URL is null or blank, run reposts itself after getRetryInterval;
 * otherwise the new socket goes to onNewWebSocket. The delay persists between runs until
 * resetInterval restores 200 ms.
 */
package com.ximalaya.evtaria.sdk.connection.network.tasks

import android.os.Handler
import kotlin.math.min
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class ConnectRunnable(
    private val okHttpClient: OkHttpClient,
    private val websocketListener: WebSocketListener,
    private val handler: Handler,
    private val mCallback: IConnectRunnableCallback?
) : Runnable {

    private fun dlog(msg: String) {
        mCallback?.onLog(msg)
    }

    private var retryInterval = RETRY_INTERVAL_INIT_VALUE

    // Returns the current delay and doubles it for the next retry, up to the maximum
    fun getRetryInterval(): Long {
        val i = retryInterval
        // The sequence runs 200, 400, 800, 1600, 3200 ms, then stays at 3200.
        retryInterval = min(2 * retryInterval, RETRY_INTERVAL_MAX_VALUE)
        return i
    }

    fun resetInterval() {
        retryInterval = RETRY_INTERVAL_INIT_VALUE
    }

    override fun run() {
        dlog("connect")
        val url = mCallback?.getConnectUrl()
        if (url.isNullOrBlank()) {
            handler.postDelayed(this, getRetryInterval())
            return
        }
        val request = Request.Builder().url(url).build()
        // OkHttp connects asynchronously, so the socket is handed over before it opens and results
        // reach the listener.
        val websocket = okHttpClient.newWebSocket(request, websocketListener)
        mCallback?.onNewWebSocket(websocket)
    }


    companion object {
        private const val RETRY_INTERVAL_INIT_VALUE = 200L
        private const val RETRY_INTERVAL_MAX_VALUE = 3200L
    }

    interface IConnectRunnableCallback {
        fun getConnectUrl(): String?
        fun onNewWebSocket(webSocket: WebSocket)
        fun onLog(msg: String)
    }
}
