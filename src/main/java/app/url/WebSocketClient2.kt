/*
 * Wraps an OkHttp WebSocket so that connecting, closing, failures and incoming frames are all
 * handled on one HandlerThread. The public request methods and the OkHttp listener callbacks only
 * post messages to that thread, so the connection state fields are changed in one place. connect
 * asks UrlGenerator2 for a URL and opens the socket. An open socket starts a repeating heartbeat
 * and notifies the connection listeners. A close, or any failure other than HTTP 401, queues a
 * backoff-timed WHAT_RECONNECT while reconnectPending is set. The send methods run on the caller's
 * thread and are gated by connected, and release quits the thread once no socket remains.
 */
package app.url

import android.os.Handler
import okio.ByteString.Companion.toByteString
import android.os.HandlerThread
import android.os.Looper
import android.util.Base64
import app.sdk.WebSocketClient2 as CoreClient
import com.google.gson.Gson
import com.ximalaya.evtaria.sdk.connection.protocol.Event
import com.ximalaya.evtaria.sdk.connection.protocol.event.heartbeat.HeartBeatPingEvent
import com.ximalaya.evtaria.sdk.connection.protocol.event.system.HeartbeatPingPayload
import connection.ConnectionListener
import http.HttpClientProvider
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import app.util.AppLogger as Log2
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import protocol.EncryptedMessage

/**
 * WebSocket 客户端：连接、断开、重连与消息分发都在 [handlerThread] 上串行处理。
 * [context] is the core voice client that owns this connection (it builds the heartbeat event
 * and holds the config).
 */

class WebSocketClient2(private val context: CoreClient) {

    /**
     * Set true only in handleOpen and false on close or failure; isConnected and both send methods
     * read it from whatever thread calls them.
     */
    private var connected = false
    /**
     * Built lazily by getCipher and then reused for every later encrypted send.
     */
    private var cipher: Cipher? = null
    private val handlerThread = HandlerThread("WebSocketClientLog")
    private val handler: Handler
    private val httpClient: OkHttpClient
    private val gson = Gson()
    private val urlProvider: UrlGenerator2

    private var webSocket: WebSocket? = null
    /**
     * Supplies the delay for each reconnect attempt and is reset in handleOpen, so a later outage
     * starts again from the first delay.
     */
    private val backoff = Backoff()
    private val webSocketListener: WebSocketListener

    /**
     * Both lists are locked on the list itself, since add methods may run on any thread while
     * dispatch runs on the handler thread.
     */
    private val messageListeners = ArrayList<MessageListener>()
    private val connectionListeners = ArrayList<ConnectionListener>()

    /**
     * Set by connect and cleared only by disconnect; scheduleReconnect retries only while it is
     * true, and disconnect does nothing while it is false.
     */
    private var reconnectPending = false
    /**
     * Once set, scheduleReconnect quits the thread after the socket's close arrives instead of
     * leaving it idle.
     */
    private var released = false
    /**
     * Turned off after a retry is queued so repeated attempts don't flood the log, and turned back
     * on when a connection opens.
     */
    private var logEnabled = true

    init {
        // OkHttp sends protocol-level pings every 30 seconds, separate from the app-level
        // heartbeat event sent every 10 seconds by sendHeartbeat.
        httpClient = HttpClientProvider
            .builder()
            .pingInterval(30, TimeUnit.SECONDS)
            .build()

        urlProvider = UrlGenerator2(context, httpClient)

        // The thread must be started before its looper can be read on the next line.
        handlerThread.start()
        // Every message is reported as handled by returning true, whatever its what code.
        handler = Handler(handlerThread.looper, Handler.Callback {
            when (it.what) {
                // Initial connect and reconnect run the same code, but only WHAT_RECONNECT is
                // removed from the queue by disconnect and by later scheduling.
                WHAT_INIT_CONNECT, WHAT_RECONNECT -> connect()
                WHAT_DISCONNECT -> disconnect()
                WHAT_RELEASE -> release()
                WHAT_SEND_HEART -> sendHeartbeat()
                WHAT_DISPATCH_BINARY_MESSAGE -> dispatchBinaryMessage(it.obj as ByteArray?)
                WHAT_DISPATCH_TEXT_MESSAGE -> dispatchTextMessage(it.obj as String?)
                // Multi-argument callbacks arrive packed in an Array, so the indexes read here
                // must match the order used in webSocketListener.
                WHAT_OPEN -> {
                    (it.obj as Array<*>)
                        .let { args -> handleOpen(args[0] as String?, args[1] as Response?) }
                }
                WHAT_CLOSE -> {
                    (it.obj as Array<*>)
                        .let { args -> handleClosed(args[0] as Int, args[1] as String?) }
                }
                WHAT_CLOSING -> {
                    (it.obj as Array<*>)
                        .let { args -> handleClosing(args[0] as Int, args[1] as String?) }
                }
                WHAT_FAIL -> {
                    (it.obj as Array<*>)
                        .let { args ->
                            handleFailure(
                                args[0] as String?,
                                args[1] as Response?,
                                args[2] as Throwable?
                            )
                        }
                }
            }
            true
        })

        // OkHttp calls these on its own threads; each callback only posts a message, so every
        // handle method runs on handlerThread.
        webSocketListener = object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                handler.obtainMessage(
                    WHAT_OPEN,
                    arrayOf(response.body?.string(), response)
                ).sendToTarget()
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                handler.obtainMessage(
                    WHAT_FAIL,
                    arrayOf(response?.body?.string(), response, t)
                ).sendToTarget()
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                // Binary frames are copied into a ByteArray before posting, which is the type
                // dispatchBinaryMessage casts obj to.
                handler.obtainMessage(WHAT_DISPATCH_BINARY_MESSAGE, bytes.toByteArray()).sendToTarget()
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                handler.obtainMessage(WHAT_DISPATCH_TEXT_MESSAGE, text).sendToTarget()
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                handler.obtainMessage(WHAT_CLOSE, arrayOf(code, reason)).sendToTarget()
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                handler.obtainMessage(WHAT_CLOSING, arrayOf(code, reason)).sendToTarget()
            }

        }
    }

    /**
     * Clearing webSocket lets the next connect open a fresh socket, and removing WHAT_SEND_HEART
     * stops the heartbeat loop.
     */
    private fun handleClosed(code: Int, reason: String?) {
        log("onClosed,code:$code,reason:$reason")

        webSocket = null
        handler.removeMessages(WHAT_SEND_HEART)
        connected = false

        // 断开连接
        synchronized(connectionListeners) { connectionListeners.forEach { it.onDisconnected() } }

        scheduleReconnect()
    }

    /**
     * Answers the peer's close with status 1000 so OkHttp can finish the close handshake and later
     * deliver onClosed.
     */
    private fun handleClosing(code: Int, reason: String?) {
        log("onClosing,code:$code,reason:$reason")
        webSocket?.close(DISCONNECT_NORMAL, null)
    }

    /**
     * A 401 clears reconnectPending via disconnect, so no retry follows; any other failure, such
     * as 503 or a network error, retries after backoff. Listeners get the HTTP code, or 0 when
     * there was no response.
     */
    private fun handleFailure(body: String?, response: Response?, t: Throwable?) {
        webSocket = null
        handler.removeMessages(WHAT_SEND_HEART)
        connected = false

        if (response?.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // 鉴权错误
            log("onFailure:auth error, disconnect")
            disconnect()
        } else {
            // 其它错误
            log("onFailure:code:${response?.code},body:$body,t:${t?.message}")
            scheduleReconnect()
        }

        synchronized(connectionListeners) {
            connectionListeners.forEach { listener -> listener.onConnectFail(response?.code ?: 0) }
        }
    }

    /**
     * The first heartbeat is queued at once, and the backoff is reset so the next outage starts
     * from the shortest delay.
     */
    private fun handleOpen(body: String?, response: Response?) {
        logEnabled = true
        log("onOpen,response code:${response?.code},body:$body")
        handler.sendEmptyMessage(WHAT_SEND_HEART)
        connected = true
        resetBackoff()
        synchronized(connectionListeners) {
            for (listener in connectionListeners) {
                listener.onConnected()
            }
        }
    }

    private fun resetBackoff() {
        backoff.reset()
    }

    private fun dispatchTextMessage(msg: String?) {
        if (msg == null) {
            return
        }
        // Frames containing HeartBeat or RecognizeResult are still delivered but are not logged.
        if (!Regex("HeartBeat|RecognizeResult").containsMatchIn(msg)) {
            log("-WebSocket-onMessage:" + msg)
        }
        synchronized(messageListeners) {
            for (listener in messageListeners) {
                listener.onTextMessage(msg)
            }
        }
    }

    private fun dispatchBinaryMessage(msg: ByteArray?) {
        if (msg == null) {
            return
        }
        synchronized(messageListeners) {
            for (listener in messageListeners) {
                listener.onBinaryMessage(msg)
            }
        }
    }

    /**
     * With no socket the thread quits here; otherwise disconnect closes the socket and
     * scheduleReconnect quits the thread after onClosed, since released is now true.
     */
    private fun release() {
        released = true
        disconnect()
        if (webSocket == null) {
            handlerThread.quit()
            log("release thread")
        }
    }

    /**
     * reconnectPending is cleared before the close so the later onClosed sees it false and does
     * not retry; the queued reconnect is dropped too.
     */
    private fun disconnect() {
        checkThread()
        if (!reconnectPending) {
            return
        }
        log("disconnectInternal")
        reconnectPending = false

        webSocket?.close(DISCONNECT_NORMAL, "close manual")  // 触发onClosing
        handler.removeMessages(WHAT_RECONNECT)
    }

    /**
     * While a socket already exists this only marks that reconnecting is wanted and waits for its
     * close or failure.
     */
    private fun connect() {
        checkThread()
        reconnectPending = true

        if (webSocket == null) {
            log("execute connect runnable")
            handler.removeMessages(WHAT_RECONNECT)

            val result = urlProvider.getConnectUrl()
            if (result.code != UrlGenerator2.ResultCode.OK) {
                // A missing token waits a fixed 10 seconds; any other URL error waits for the next
                // backoff delay.
                val delay = if (result.code == UrlGenerator2.ResultCode.TOKEN_NULL) {
                    10000L
                } else {
                    backoff.nextDelay()
                }

                log("get url error: ${result.code}, retry after $delay")

                logEnabled = false
                handler.sendEmptyMessageDelayed(WHAT_RECONNECT, delay)
                return
            }

            // An OK result without a value throws here, on the handler thread.
            val url = result.value ?: throw NullPointerException()
            log("connect to $url")
            val request = Request.Builder().url(url).build()
            webSocket = httpClient.newWebSocket(request, webSocketListener)
        } else {
            log("waiting for reconnect")
        }
    }

    /**
     * Removing queued reconnects first keeps at most one WHAT_RECONNECT pending, whatever number
     * of closes or failures arrive.
     */
    private fun scheduleReconnect() {
        checkThread()
        // 重连
        val nextDelay = backoff.nextDelay()
        if (reconnectPending) {
            log("retry after $nextDelay")
            handler.removeMessages(WHAT_RECONNECT)
            handler.sendEmptyMessageDelayed(WHAT_RECONNECT, nextDelay)
            logEnabled = false
        } else {
            log("need not retry")
            if (released) {
                handlerThread.quit()
                log("release thread")
            }
        }
    }

    fun addConnectionListener(listener: ConnectionListener) {
        synchronized(connectionListeners) {
            connectionListeners.add(listener)
        }
    }

    fun isConnected(): Boolean {
        return connected
    }

    /**
     * A listener already in the list by equals is not added again, so it receives each message
     * once.
     */
    fun addMessageListener(listener: MessageListener) {
        synchronized(messageListeners) {
            if (!messageListeners.contains(listener)) {
                messageListeners.add(listener)
            }
        }
    }

    /**
     * These may be called from any thread; the work runs on the handler thread in posting order.
     */
    fun requestConnect() {
        handler.sendEmptyMessage(WHAT_INIT_CONNECT)
    }

    fun requestDisconnect() {
        handler.sendEmptyMessage(WHAT_DISCONNECT)
    }

    fun requestRelease() {
        handler.sendEmptyMessage(WHAT_RELEASE)
    }

    /**
     * The ping goes through context.sendEvent, and then the next ping is queued for 10 seconds
     * later; removing first keeps only one pending.
     */
    private fun sendHeartbeat() {
        // 发送心跳
        val pingEvent = HeartBeatPingEvent()
        pingEvent.payload = HeartbeatPingPayload()
        context.sendEvent(pingEvent)

        // 继续发送心跳
        handler.removeMessages(WHAT_SEND_HEART)
        handler.sendEmptyMessageDelayed(WHAT_SEND_HEART, 10000)
    }

    /**
     * offset and byteCount select a sub-range, for example offset 4 and byteCount 10 send bytes 4
     * to 13. Returns false when not connected or when the socket is null.
     */
    fun sendBytes(bytes: ByteArray, offset: Int, byteCount: Int): Boolean {
        return if (connected) {
            webSocket?.send(bytes.toByteString(offset, byteCount)) == true
        } else {
            false
        }
    }

    /**
     * UTF-8 JSON is AES-encrypted, Base64-encoded and wrapped in an EncryptedMessage serialized by
     * Gson. Returns false when not connected, when no cipher can be built, or on any exception.
     */
    fun sendEncrypted(json: String): Boolean {
        if (connected) {
            try {
                val ret = getCipher()?.doFinal(json.toByteArray(Charsets.UTF_8))?.let { encrypted ->
                    val base64 = String(Base64.encode(encrypted, Base64.DEFAULT), Charsets.UTF_8)
                    gson.toJson(EncryptedMessage(base64))
                } ?: return false
                return webSocket?.send(ret) == true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * Returns null, and tries again on the next call, while config or aesKey is missing. The UTF-8
     * bytes of aesKey must be 16, 24 or 32 long or init throws, and sendEncrypted catches that.
     * Each doFinal returns the Cipher to its initialized state, so one instance serves every
     * message.
     */
    private fun getCipher(): Cipher? {
        if (cipher == null) {
            // AES加密
            val config = context.config ?: return null
            val builtIn = config.aesKey ?: return null
            val pwdBytes = builtIn.toByteArray(Charsets.UTF_8)
            if (pwdBytes == null) {
                return null
            }

            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                .apply {
                    init(
                        Cipher.ENCRYPT_MODE, SecretKeySpec(pwdBytes, "AES"),
                        IvParameterSpec(ByteArray(16))
                    )
                }
        }
        return cipher
    }

    /**
     * Guards connect, disconnect and scheduleReconnect, which read and change state that only the
     * handler thread may touch.
     */
    private fun checkThread() {
        if (Looper.myLooper() != handler.looper) {
            throw WrongThreadException()
        }
    }

    fun log(content: String) {
        if (logEnabled) {
            Log2.logger.log("WebSocketClientLog", content)
        }
    }

    class WrongThreadException : RuntimeException("错误的线程")

    /**
     * The what codes only need to be distinct, because each is matched once in the handler
     * callback.
     */
    companion object {
        private const val WHAT_INIT_CONNECT = 0x01
        private const val WHAT_DISPATCH_TEXT_MESSAGE = 0x05
        private const val WHAT_DISPATCH_BINARY_MESSAGE = 0x04
        private const val WHAT_OPEN = 0x02
        private const val WHAT_CLOSE = 0x07
        private const val WHAT_DISCONNECT = 0x08
        private const val WHAT_FAIL = 0x03
        private const val WHAT_RELEASE = 0x09
        private const val WHAT_SEND_HEART = 0x0A
        private const val WHAT_RECONNECT = 0x0B
        private const val WHAT_CLOSING = 0x06

        // 正常断开
        private const val DISCONNECT_NORMAL = 1000
    }

    /**
     * Both methods are called on the handler thread while the messageListeners lock is held.
     */
    interface MessageListener {
        fun onTextMessage(message: String)
        fun onBinaryMessage(message: ByteArray)
    }
}
