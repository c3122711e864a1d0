/*
 * Keeps one OkHttp WebSocket to the voice service open, with state changes made on a private
 * HandlerThread. connect() posts connectInternal, which sets isNeedToConnect and runs
 * ConnectRunnable; through IConnectRunnableCallback this class supplies connectUrl, which fetches
 * and caches server domains and signs the query, and receives the socket in onNewWebSocket. OkHttp
 * callbacks are reposted to the handler, where they set isConnected, start or stop PingRunnable,
 * notify listeners and schedule retries while isNeedToConnect is still true. release() clears that
 * flag and quits the thread once no socket remains, immediately or later from retryConnect.
 */
package com.ximalaya.xiaoya.sdk.connection.network

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import app.voice.sdk.core.context.SdkContext
import app.voice.sdk.core.context.SdkInfo
import app.voice.sdk.core.log.SdkLog
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ximalaya.xiaoya.sdk.connection.listener.IConnectStateListener
import com.ximalaya.xiaoya.sdk.connection.network.bean.Device
import com.ximalaya.xiaoya.sdk.connection.network.bean.Param
import com.ximalaya.xiaoya.sdk.connection.network.bean.Product
import com.ximalaya.xiaoya.sdk.connection.network.bean.URLQueryResponse
import com.ximalaya.xiaoya.sdk.connection.network.bean.Version
import com.ximalaya.xiaoya.sdk.connection.network.tasks.ConnectRunnable
import com.ximalaya.xiaoya.sdk.connection.network.tasks.PingRunnable
import com.ximalaya.xiaoya.sdk.connection.network.tls12.OkHttpClientUtils
import java.util.TreeMap
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

private const val TAG = "WebSocketClientLog"

internal class WebSocketClient (private val context: SdkContext) : ConnectRunnable.IConnectRunnableCallback{

    companion object {
        const val SERVER_ONLINE = "https://api.voice-service.example"
        const val SERVER_TEST = "http://api.test.voice-service.example"
        const val SERVER_UAT = "http://api.uat.voice-service.example"
    }

    /**
     * Its looper runs every posted state change; it is quit either by release or by retryConnect
     * after a release.
     */
    private val mHandlerThread = HandlerThread(TAG)
    /**
     * One client serves both the blocking register query in get and the WebSocket; the 30 second
     * pingInterval makes OkHttp send protocol pings on the socket.
     */
    private val mHttpClient: OkHttpClient = OkHttpClientUtils.getTLS12Builder()
        .pingInterval(30,TimeUnit.SECONDS)
        .build()

    val mHandler: Handler
    val mPingRunnable: PingRunnable
    /**
     * Written on the handler thread but read by sendTextFrame and sendBinaryFrame from any thread,
     * hence volatile.
     */
    @Volatile
    private var isConnected: Boolean = false

    fun isConnected(): Boolean = isConnected

    // true next connect will be triggered
    private var isNeedToConnect = false

    /**
     * Set by onNewWebSocket and cleared on close or failure; a non-null value makes
     * connectInternal wait for onClosed instead of starting a new attempt.
     */
    @Volatile
    var mWebSocket: WebSocket? = null

    /**
     * Both listener lists are guarded by synchronizing on the list itself, in the add and remove
     * methods and while dispatching.
     */
    val mMessageListeners: ArrayList<IMessageListener> = arrayListOf()
    val mConnectStateListeners: ArrayList<IConnectStateListener> = arrayListOf()

    /**
     * Domains from the register response; each connectUrl call removes the head, so the endpoint
     * is queried again only after all cached entries are used.
     */
    private val mCachedUrls: ArrayList<String> = arrayListOf()

    private var mSid: String? = null

    private val mWebSocketListener: WebSocketListener

    private val mConnectRunnable: ConnectRunnable

    /**
     * Gates dlog: retryConnect switches it off so repeated failures do not flood the log, and a
     * successful open or a fresh domain list switches it back on.
     */
    private var isPrintLog : Boolean = true

    internal class IncorrectThreadException : RuntimeException("错误的线程") {

    }

    /**
     * Throws IncorrectThreadException when called off the handler thread, so isNeedToConnect and
     * the retry schedule are only touched from one thread.
     */
    private fun assetThread() {
        if (Looper.myLooper() != mHandler!!.looper) throw IncorrectThreadException()
    }

    /**
     * The thread is started before the Handler is built because its looper only exists once the
     * thread runs.
     */
    init {
        mHandlerThread.start()
        mHandler = Handler(mHandlerThread.looper)
        mPingRunnable = PingRunnable(context, mHandler)
        mWebSocketListener = object : WebSocketListener() {
            // After a close, the state is reset and retryConnect decides: it reschedules only if
            // isNeedToConnect is still true, otherwise it may finish a pending release.
            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                mHandler.post {
                    dlog("onClosed,code:$code,reason:$reason")
                    mWebSocket = null
                    mPingRunnable.stopPing()
                    isConnected = false
                    synchronized(mConnectStateListeners) {
                        mConnectStateListeners.forEach {
                            it.onDisconnected()
                        }
                    }
                    retryConnect()
                }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                mHandler.post {
                    dlog("onClosing,code:$code,reason:$reason")
                    // Answering the peer's close with code 1000 completes the close handshake,
                    // which leads to onClosed.
                    webSocket.close(1000, null)
                }
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                mHandler.post {
                    synchronized(mMessageListeners) {
                        for (listener in mMessageListeners) {
                            // toByteArray is called per listener, so each listener receives its
                            // own copy of the frame.
                            listener.onBinaryMessage(bytes.toByteArray())
                        }
                    }
                }
            }

            override fun onOpen(webSocket: WebSocket, response: Response) {
                var body: String? = null
                // The response body is read on OkHttp's callback thread; only the resulting string
                // is handed to the handler.
                val bodyStr = response.body()?.string()
                body = bodyStr
                mHandler.post {
                    isPrintLog = true
                    dlog("onOpen,response code:" + response.code() + ",body:" + body)
                    mPingRunnable.startPing()
                    isConnected = true
                    // A successful open resets ConnectRunnable's interval so the next failure
                    // starts again from its first delay.
                    resetRetryInterval()
                    synchronized(mConnectStateListeners) {
                        mConnectStateListeners.forEach {
                            it.onConnected()
                        }
                    }
                }
            }

            override fun onFailure(
                webSocket: WebSocket,
                t: Throwable,
                response: Response?
            ) {

                var body: String? = null
                val string = response?.body()?.string()
                body = string
                mHandler.post {
                    mWebSocket = null
                    mPingRunnable.stopPing()
                    isConnected = false
                    // A 401 counts as an auth error: disconnectInternal clears isNeedToConnect so
                    // no retry is scheduled; every other failure retries, and listeners get the
                    // HTTP code or 0 when there was no response.
                    if (response != null && response.code() == 401) {
                        dlog("onFailure:auth error, disconnect")
                        disconnectInternal()
                    } else {
                        dlog("onFailure:code:" + (response?.code()) + ",body:" + body + ",t:" + t.message)
                        retryConnect()
                    }
                    synchronized(mConnectStateListeners) {
                        mConnectStateListeners.forEach {
                            it.onConnectFail(response?.code() ?: 0)
                        }
                    }
                }


            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                mHandler.post {
                    // Frames containing HeartBeat or RecognizeResult anywhere in the text are only
                    // kept out of the log; every frame still reaches the listeners.
                    val regex = "HeartBeat|RecognizeResult".toRegex()
                    if(!regex.containsMatchIn(text))
                    {
                        dlog("-WebSocket-onMessage:" + text)
                    }
                    synchronized(mMessageListeners) {
                        mMessageListeners.forEach {
                            it.onTextMessage(text)
                        }
                    }
                }
            }


        }

        // Built last because it needs the listener and handler created above; it is given this
        // client as its callback.
        mConnectRunnable = ConnectRunnable(mHttpClient, mWebSocketListener, mHandler, this)
    }

    fun addMessageListener(listener: IMessageListener) {
        synchronized(mMessageListeners) {
            // Message listeners are deduplicated, whereas addConnectStateListener adds a listener
            // again each time it is registered.
            if (!mMessageListeners.contains(listener)) {
                mMessageListeners.add(listener)
            }
        }
    }

    fun removeMessageListener(listener: IMessageListener) {
        synchronized(mMessageListeners) {
            mMessageListeners.remove(listener)
        }
    }

    fun addConnectStateListener(listener: IConnectStateListener) {
        synchronized(mConnectStateListeners) {
            mConnectStateListeners.add(listener)
        }
    }

    fun removeConnectStateListener(listener: IConnectStateListener) {
        synchronized(mConnectStateListeners) {
            mConnectStateListeners.remove(listener)
        }
    }


    /**
     * Returns null when no domain is cached after the query or when getParams fails. Example: with
     * domains [a, b] the first call returns a signed URL for a and leaves [b]. The signature
     * covers, in mapOf insertion order,
     * "sid=<uuid>&param=<json>&tokenVersion=v2&product_secret=<secret>".
     */
    override val connectUrl: String?
        get() {
            if (mCachedUrls.isEmpty()) {
                try {
                    val response = get(
                        "smart-os-ws-register/register/service/get", mapOf(
                            "sn" to (context.config?.sn ?: ""),
                            "productId" to (context.config?.productId ?: "")
                        )
                    )
                    val urlQueryResponse = Gson().fromJson(response, URLQueryResponse::class.java)
                    if (urlQueryResponse != null && urlQueryResponse.code == 200) {
                        urlQueryResponse.wsDomainNames?.let {
                            if (it.isNotEmpty()) {
                                mCachedUrls.addAll(it.toList())
                                isPrintLog = true
                            }
                        }
                    }
                } catch (e: Exception) {
                    if(isPrintLog){
                        dlog("getConnectUrl err:" + e.message)
                    }
                }
            }
            if (mCachedUrls.isEmpty()) {
                return null
            }
            val cachedUrl = mCachedUrls.removeAt(0)
            val sid = UUID.randomUUID().toString()
            mSid = sid
            val param = getParams() ?: return null
            val sig = xySign(mapOf("sid" to sid, "param" to param, "tokenVersion" to "v2"))
            val url: String =
                cachedUrl + "?tokenVersion=v2&sid=" + sid + "&param=" + param + "&sig=" + sig
            dlog(url)
            return url
        }

    /**
     * Sends a blocking GET and returns the parsed JSON object, or null if the body is not a JSON
     * object. A dashless random sid is added and keys are sorted in a TreeMap, so for productId,
     * sid and sn the signed text is "productId=..&sid=..&sn=..&product_secret=.."; sig is added
     * after signing, so it is not part of its own input.
     */
    private operator fun get(path: String, map: Map<String, String>): JsonObject? {
        val all = mutableMapOf<String, String>()
        all.putAll(map)
        all["sid"] = UUID.randomUUID().toString().replace("-", "")
        val treeMap = TreeMap(all)
        treeMap["sig"] = xySign(treeMap)
        // env 1, 4 and 6 select SERVER_ONLINE, SERVER_TEST and SERVER_UAT; any other value,
        // including a missing config, throws and is caught by connectUrl.
        var url = when (context.config?.env) {
            1 -> SERVER_ONLINE
            4 -> SERVER_TEST
            6 -> SERVER_UAT
            else -> throw RuntimeException("没有环境类型:" + context.config?.env)
        }
        val httpUrl = HttpUrl.get(url).newBuilder().addEncodedPathSegments(path)
        for ((key, value) in treeMap) {
            httpUrl.addQueryParameter(key, value)
        }
        url = httpUrl.build().toString()
        dlog("url:$url")
        val request = Request.Builder().url(url).build()
        val response = mHttpClient.newCall(request).execute()
        var jsonObject: JsonObject? = null
        try {
            val body = response.body()?.string()
            dlog("response:$body")
            jsonObject = JsonParser().parse(body).asJsonObject
        } catch (ignore: Exception) {
        }
        return jsonObject
    }

    /**
     * Concatenates "key=value&" in the map's iteration order, then appends the product secret and
     * MD5-hashes the result; a null value is rendered as the text "null".
     */
    fun xySign(hashMap: Map<String, Any?>): String {
        val keySet = hashMap.keys
        val stringBuffer = StringBuffer()
        for (key in keySet) {
            stringBuffer.append("$key=" + hashMap[key] + "&")
        }
        val params = stringBuffer.append("product_secret=" + context.config?.productSecret)
            .toString()
        return MD5Util.md5Str32(params)
    }

    /**
     * Returns null when config or SdkInfo.sdkVersion is missing; the timestamp is in seconds.
     */
    private fun getParams(): String? {
        val config = context.config ?: return null
        val sdkVersion = SdkInfo.sdkVersion ?: return null
        val product = Product(config.productId ?: "")
        val device = Device(config.sn ?: "", config.os ?: "")
        val version = Version(
            config.os ?: "",
            config.appVersion ?: "",
            config.protocolVersion,
            config.osVersion ?: ""
        )
        val param = Param(
            sdkVersion,
            product,
            device,
            version,
            System.currentTimeMillis() / 1000
        )
        return Gson().toJson(param)
    }

    /**
     * Callable from any thread because the work is posted to the handler.
     */
    fun disconnect() {
        mHandler.post { disconnectInternal() }
    }

    /**
     * Returns false when not connected or when there is no socket; otherwise it returns OkHttp's
     * result, which is false once the socket can no longer enqueue.
     */
    fun sendTextFrame(text: String): Boolean {
        val webSocket = mWebSocket
        return if (!isConnected || webSocket == null) {
            false
        } else webSocket.send(text)
    }

    fun sendBinaryFrame(data: ByteArray, offset: Int, byteCount: Int): Boolean {
        val webSocket = mWebSocket
        return if (!isConnected || webSocket == null) {
            false
        } else webSocket.send(ByteString.of(data, offset, byteCount))
    }


    /**
     * The flag is cleared before closing so that the onClosed that follows runs retryConnect
     * without rescheduling; any pending delayed attempt is also removed.
     */
    fun disconnectInternal() {
        assetThread()
        if (!isNeedToConnect) return
        dlog("disconnectInternal")
        isNeedToConnect = false
        mWebSocket?.close(1000, "close manual")
        mHandler.removeCallbacks(mConnectRunnable)
    }

    fun connect() {
        mHandler.post { connectInternal() }
    }


    private var isReleased = false
    /**
     * With no socket the thread quits here; otherwise quitting is deferred until onClosed reaches
     * retryConnect, which sees isReleased.
     */
    fun release() {
        mHandler!!.post {
            isReleased = true
            disconnectInternal()
            if (mWebSocket == null) {
                mHandlerThread.quit()
                dlog("release thread")
            }
        }
    }

    /**
     * Repeated calls while a connection is wanted do nothing. If a socket still exists, for
     * example one closing after a disconnect, reconnection is left to onClosed, which will now
     * retry because the flag is set.
     */
    private fun connectInternal() {
        assetThread()
        if (isNeedToConnect) return
        isNeedToConnect = true
        if (mWebSocket == null) {
            dlog("execute connect runnable")
            mHandler.removeCallbacks(mConnectRunnable)
            mConnectRunnable.run()
        } else {
            dlog("waiting for reconnect")
        }
    }

    fun resetRetryInterval() {
        mConnectRunnable.resetInterval()
    }

    /**
     * Removing callbacks before postDelayed keeps at most one pending attempt, using
     * ConnectRunnable's current interval.
     */
    fun retryConnect() {
        assetThread()
        val retryInterval = mConnectRunnable.retryInterval
        if (isNeedToConnect) {
            dlog("retry after $retryInterval")
            mHandler.removeCallbacks(mConnectRunnable)
            mHandler.postDelayed(mConnectRunnable, retryInterval)
            isPrintLog = false
        } else {
            dlog("need not retry")
            if (isReleased) {
                mHandlerThread.quit()
                dlog("release thread")
            }
        }
    }

    override fun onNewWebSocket(webSocket: WebSocket) {
        mWebSocket = webSocket
    }

    fun dlog(message: String?) {
        if(isPrintLog) {
            SdkLog.logger?.log("XY-Voice", "$TAG-$message")
        }
    }

    override fun onLog(message: String) {
        dlog(message);
    }

    /**
     * Callbacks run on the handler thread while the listener list is locked.
     */
    interface IMessageListener {
        fun onTextMessage(text: String?)

        fun onBinaryMessage(data: ByteArray?)
    }
}
