/*
 * Keeps one WebSocket session to a service alive and passes its frames to registered listeners.
 * State changes run on a private HandlerThread: connect, disconnect and release post their work
 * there, and the OkHttp listener callbacks post back to it too. A ConnectRunnable drives each
 * attempt and calls back getConnectUrl, which fetches socket domains with a signed HTTP GET, takes
 * one per attempt and builds a signed URL. After a close or failure, retryConnect schedules the
 * runnable again while a connection is still wanted, or quits the thread once released.
 */
package com.ximalaya.xiaoya.kid.connection.network

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

import app.evtaria.EvtaRiaClient
import app.evtaria.ConnectionCore

import app.util.AppLogger as Log2

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ximalaya.evtaria.kid.connection.listener.IConnectStateListener
import com.ximalaya.evtaria.kid.connection.network.bean.Device
import com.ximalaya.evtaria.kid.connection.network.bean.Param
import com.ximalaya.evtaria.kid.connection.network.bean.Product
import com.ximalaya.evtaria.kid.connection.network.bean.URLQueryResponse
import com.ximalaya.evtaria.kid.connection.network.bean.Version
import com.ximalaya.evtaria.kid.connection.network.tasks.ConnectRunnable
import com.ximalaya.evtaria.kid.connection.network.tasks.PingRunnable
import http.HttpClientProvider

import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString
import okio.ByteString.Companion.toByteString

class WebSocketClient(private val context: ConnectionCore) : ConnectRunnable.IConnectRunnableCallback {
  companion object {
    /**
     * get picks one of these by config env: 1 is online, 4 is test and 6 is UAT.
     */
    const val SERVER_TEST = "https://api.test.service.example"
    const val SERVER_ONLINE = "https://api.service.example"
    const val SERVER_UAT = "https://api.uat.service.example"
  }

  interface IMessageListener {
    fun onTextMessage(text: String)
    fun onBinaryMessage(binary: ByteArray?)
  }

  /**
   * Thrown by assetThread when a handler-only method runs on any other looper.
   */
  class IncorrectThreadException : java.lang.RuntimeException("错误的线程")

  private var isConnected: Boolean = false // 是否连接OK
  /**
   * The wanted state, as opposed to isConnected: retries are scheduled only while this is true.
   */
  private var isNeedToConnect: Boolean = false // 是否需要连接
  /**
   * Once set, the next retryConnect that finds no connection wanted quits the handler thread.
   */
  private var isReleased: Boolean = false // 是否释放
  private var mSid: String? = null // SID
  private var mWebSocket: WebSocket? = null
  private val mHandlerThread = HandlerThread("WebSocketClientLog")
  /**
   * OkHttp sends a ping frame every 30 seconds on open sockets from this client.
   */
  private val mHttpClient = HttpClientProvider.builder()
    .pingInterval(30, TimeUnit.SECONDS)
    .build()

  /**
   * This must run before mHandler is initialized below, because a HandlerThread that has not
   * started returns a null looper.
   */
  init {
    mHandlerThread.start()
  }

  private val mHandler = Handler(mHandlerThread.looper)
  private val mPingRunnable = PingRunnable(context, mHandler)
  /**
   * Guarded by synchronized because listeners may be added from any thread while the handler
   * iterates.
   */
  private val mMessageListeners = arrayListOf<IMessageListener>() // SDK外部消息监听器
  private val mConnectStateListeners = CopyOnWriteArrayList<IConnectStateListener>() // 连接状态监听器
  /**
   * Filled from one registration query and drained one domain per connect attempt, then refilled
   * when empty.
   */
  private val mCachedUrls = arrayListOf<String>() // 缓存的ws连接

  /**
   * Cleared once a retry is scheduled and set again on open or on a fresh URL list, so a run of
   * failed retries does not flood the log.
   */
  private var isPrintLog = true

  private fun assetThread() {
    if (Looper.myLooper() != mHandler.looper) {
      throw IncorrectThreadException()
    }
  }

  /**
   * Repeated calls do nothing while a connection is wanted. If a socket still exists, for example
   * one that is closing, only the flag is set and onClosed's retry does the reconnect.
   */
  private fun connectInternal() {
    assetThread()
    if (isNeedToConnect) {
      return
    }
    isNeedToConnect = true
    // 只有在没有连接，且没有预备连接的情况下，才去进行连接
    if (mWebSocket == null) {
      dlog("execute connect runnable")
      // Drops any delayed attempt so that only this immediate run proceeds.
      mHandler.removeCallbacks(mConnectRunnable)
      mConnectRunnable.run()
    } else {
      dlog("waiting for reconnect")
    }
  }

  private fun disconnectInternal() {
    assetThread()
    if (!isNeedToConnect) {
      return
    }
    dlog("disconnectInternal")
    // Cleared before closing so that the resulting onClosed or onFailure sees no need to retry.
    isNeedToConnect = false
    mWebSocket?.close(1000, "close manual")
    mHandler.removeCallbacks(mConnectRunnable)
  }

  private fun dlog(log: String) {
    if (isPrintLog) {
      Log2.d("WebSocketClientLog", log)
    }
  }

  /**
   * get网络请求
   */
  private fun get(processor: String, params: Map<String, String>): JsonObject? {
    val allParams = mutableMapOf<String, String>()
    allParams.putAll(params)
    val uuidString = UUID.randomUUID().toString()

    // A random UUID without hyphens, 32 hex characters, is used as the request sid.
    allParams["sid"] = uuidString.replace("-", "")
    val sortedParameters = allParams.toSortedMap()
    // Sorting first makes xySign sign the keys alphabetically, e.g.
    // "productId=P&sid=S&sn=N&product_secret=…". The sig is added afterwards, so it is not part of
    // the signed text.
    sortedParameters["sig"] = xySign(sortedParameters)
    val baseUrl = when (val env = context.config?.env) {
      1 -> SERVER_ONLINE
      4 -> SERVER_TEST
      6 -> SERVER_UAT
      else -> {
        // A null config or any other env value ends the call with an exception, which
        // getConnectUrl catches.
        throw RuntimeException("没有环境类型:$env")
      }
    }

    // The processor path is split on '/' into separate segments.
    val httpUrlBuilder = baseUrl.toHttpUrl().newBuilder().addEncodedPathSegments(processor)
    sortedParameters.forEach {
      httpUrlBuilder.addQueryParameter(it.key, it.value)
    }
    val httpUrl = httpUrlBuilder.build()

    dlog("url:$httpUrl")
    val request = Request.Builder().url(httpUrl).build()
    // A blocking call, and network errors propagate to the caller.
    val response = mHttpClient.newCall(request).execute()

    // Any failure reading the body, or a body that is not a JSON object, yields null.
    return try {
      val body = response.body
      val l = body?.string()
      dlog("response:${l}")
      val jsonElement = JsonParser().parse(l)
      jsonElement.asJsonObject
    } catch (e: Exception) {
      null
    }
  }

  /**
   * OkHttp invokes these on its own threads, so each handler posts to mHandler to keep state
   * changes on one thread.
   */
  private val mWebSocketListener = object : WebSocketListener() {
    override fun onMessage(webSocket: WebSocket, text: String) {
      mHandler.post {
        // The whole text must match, so only frames that are exactly "HeartBeat" or
        // "RecognizeResult" are left out of the log.
        if (!text.matches(("HeartBeat|RecognizeResult").toRegex())) {
          dlog("-WebSocket-onMessage:$text")
        }
        synchronized(mMessageListeners) {
          mMessageListeners.forEach {
            it.onTextMessage(text)
          }
        }
      }
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
      mHandler.post {
        synchronized(mMessageListeners) {
          mMessageListeners.forEach {
            it.onBinaryMessage(bytes.toByteArray())
          }
        }
      }
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
      // The body is read on the callback thread, before posting.
      val body = response.body?.string()
      mHandler.post {
        isPrintLog = true
        dlog("onOpen,response code:${response.code},body:$body")
        mPingRunnable.startPing()
        isConnected = true
        // A successful open restarts the backoff for the next failure.
        resetRetryInterval()
        mConnectStateListeners.forEach {
          it.onConnected()
        }
      }
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
      val body = response?.body?.string()
      mHandler.post {
        // 连接失败的时候可能返回null，所以置空mWebSocket
        mWebSocket = null
        mPingRunnable.stopPing()
        isConnected = false
        // A 401 is treated as an auth error: the wanted flag is cleared so no retry follows. Other
        // failures retry, and listeners get the HTTP code, or 0 when there was no response.
        if (response?.code == 401) {
          dlog("onFailure:auth error, disconnect")
          disconnectInternal()
        } else {
          dlog("onFailure:code:${response?.code},body:$body,t:${t.message}")
          retryConnect()
        }
        mConnectStateListeners.forEach {
          it.onConnectFail(response?.code ?: 0)
        }
      }
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
      mHandler.post {
        dlog("onClosed,code:$code,reason:$reason")
        mWebSocket = null
        mPingRunnable.stopPing()
        isConnected = false
        mConnectStateListeners.forEach { it.onDisconnected() }
        // This reconnects after a server-side close while a connection is still wanted.
        retryConnect()
      }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
      mHandler.post {
        dlog("onClosing,code:$code,reason:$reason")
        // Answers the peer's close with code 1000 so that the close completes and onClosed
        // follows.
        webSocket.close(1000, null)
      }
    }
  }
  /**
   * Declared after mWebSocketListener because the initializer needs that listener to exist.
   */
  private val mConnectRunnable = ConnectRunnable(mHttpClient, mWebSocketListener, mHandler, this)

  /**
   * The delay comes from the runnable's current retryInterval, and pending runs are removed first
   * so only one attempt is ever scheduled.
   */
  private fun retryConnect() {
    assetThread()
    val interval = mConnectRunnable.retryInterval
    if (isNeedToConnect) {
      dlog("retry after $interval")
      mHandler.removeCallbacks(mConnectRunnable)
      mHandler.postDelayed(mConnectRunnable, interval)
      isPrintLog = false
    } else {
      dlog("need not retry")
      if (isReleased) {
        mHandlerThread.quit()
        dlog("release thread")
      }
    }
  }

  private fun getParams(): String? {
    val config = context.config ?: return null
    // The result is null if there is no config or no token, and getConnectUrl then aborts the
    // attempt.
    val fp = EvtaRiaClient.getToken() ?: return null
    val product = Product(config.productId ?: "")
    val device = Device(config.sn ?: "", config.os ?: "")
    val version = Version(config.os ?: "", config.appVersion ?: "", config.protocolVersion, config.osVersion ?: "")
    // The timestamp is in seconds.
    val param = Param(fp, product, device, version, System.currentTimeMillis() / 1000)

    return Gson().toJson(param)
  }

  /**
   * WebSocket签名
   */
  fun xySign(hashMap: Map<String, Any?>): String {
    val keys = hashMap.keys
    val result = StringBuffer()
    for (key in keys) {
      result.append("$key=${hashMap[key]}&")
    }
    val s = result.toString() + "product_secret=" + context.config?.productSecret
    return MD5Util.md5Str32(s)
  }

  fun connect() {
    mHandler.post {
      connectInternal()
    }
  }

  fun disconnect() {
    mHandler.post {
      disconnectInternal()
    }
  }

  fun release() {
    mHandler.post {
      isReleased = true
      // With a live socket, quitting the thread is left to retryConnect after the close arrives.
      disconnectInternal()
      if (mWebSocket == null) {
        mHandlerThread.quit()
        dlog("release thread")
      }
    }
  }

  fun addMessageListener(listener: IMessageListener) {
    synchronized(mMessageListeners) {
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
    mConnectStateListeners.add(listener)
  }

  fun removeConnectStateListener(listener: IConnectStateListener) {
    mConnectStateListeners.remove(listener)
  }

  fun sendBinaryFrame(data: ByteArray, offset: Int, byteCount: Int): Boolean {
    // Returns false while not connected or when there is no socket; otherwise it returns OkHttp's
    // result for queueing the frame.
    return isConnected && mWebSocket?.send(data.toByteString(offset, byteCount)) ?: false
  }

  fun isConnected(): Boolean {
    return isConnected
  }

  fun sendTextFrame(text: String): Boolean {
    return isConnected && mWebSocket?.send(text) ?: false
  }

  fun resetRetryInterval() {
    mConnectRunnable.resetInterval()
  }

  //----------------------------------------------------------------------------------------------
  // ConnectRunnable回调接口 [IConnectRunnableCallback] begin...
  //----------------------------------------------------------------------------------------------
  override fun getConnectUrl(): String? {
    // Queries the registration service only when no cached domain is left. Errors are logged and
    // leave the list empty, so the attempt returns null.
    if (mCachedUrls.isEmpty()) {
      // 1. 获取可用的ws地址
      try {
        val params = mapOf(
          "sn" to (context.config?.sn ?: ""),
          "productId" to (context.config?.productId ?: "")
        )
        val result = get("smart-os-ws-register/register/service/get", params)

        // A null result from get parses to null, which the safe call below treats as a failure.
        val urlsResponse = Gson().fromJson(result, URLQueryResponse::class.java)
        if (urlsResponse?.code == 200 && !urlsResponse.wsDomainNames.isNullOrEmpty()) {
          mCachedUrls.addAll(urlsResponse.wsDomainNames!!)
          isPrintLog = true
        }
      } catch (t: Exception) {
        if (isPrintLog) {
          Log2.d("WebSocketClientLog", "getConnectUrl err:${t.message}")
        }
      }
    }
    if (mCachedUrls.isEmpty()) {
      return null
    }

    // 2. 获取一个域名
    val wsDomainName = mCachedUrls.removeAt(0)
    // Each attempt gets a fresh sid, which is used both in the URL and in its signature.
    mSid = UUID.randomUUID().toString()

    // 3. 拼接参数
    val param: String = getParams() ?: return null
    // Signs the sorted keys param, sid and tokenVersion, e.g.
    // "param=…&sid=…&tokenVersion=v2&product_secret=…".
    val map = sortedMapOf("sid" to mSid!!, "param" to param, "tokenVersion" to "v2")
    return "$wsDomainName?tokenVersion=v2&sid=$mSid&param=$param&sig=${xySign(map)}".also { dlog(it) }
  }

  override fun onNewWebSocket(webSocket: WebSocket) {
    // Storing the socket here lets the send methods use it and makes connectInternal wait for it
    // to close.
    mWebSocket = webSocket
  }

  override fun onLog(message: String) {
    dlog(message)
  }
  //----------------------------------------------------------------------------------------------
  // [IConnectRunnableCallback] end.
  //----------------------------------------------------------------------------------------------
}
