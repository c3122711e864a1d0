/*
 * Joins a WebSocket client, a JSON codec, a controller dispatcher and a controller registry into
 * one core. Incoming text frames are decoded into directives, reported to the dialog listener when
 * they carry a dialog id, and then dispatched. Binary frames go straight to the dispatcher.
 * Outgoing events are turned into a Gson tree, packed with the contexts of controllers, encoded
 * and sent as text frames. A private connect-state listener sends a pre-initialized event on each
 * connect, and it turns both connect failures and disconnects into the dispatcher's
 * onDisconnected.
 */
package app.evtaria

import logger.Log2
import com.google.gson.Gson
import com.ximalaya.evtaria.kid.connection.codec.EventPacket
import com.ximalaya.evtaria.kid.connection.codec.JSONCodec
import com.ximalaya.evtaria.kid.connection.config.EvtaRiaConnectionConfig
import com.ximalaya.evtaria.kid.connection.controller.ControllerContext
import com.ximalaya.evtaria.kid.connection.dispatcher.ControllerDispatcher
import com.ximalaya.evtaria.kid.connection.dispatcher.Registry
import com.ximalaya.evtaria.kid.connection.listener.IConnectStateListener
import com.ximalaya.evtaria.kid.connection.listener.IDialogDirectiveListener
import com.ximalaya.xiaoya.kid.connection.network.WebSocketClient
import com.ximalaya.evtaria.kid.connection.protocol.Directive
import com.ximalaya.evtaria.kid.connection.protocol.Event
import com.ximalaya.evtaria.kid.connection.protocol.event.heartbeat.HeartBeatPingEvent
import com.ximalaya.evtaria.kid.connection.protocol.event.system.SystemPreInitializedEvent
import com.ximalaya.evtaria.kid.connection.protocol.event.system.SystemPreInitializedPayload
import java.util.HashMap

/**
 * 核心门面类，负责管理所有协议层和传输层实现
 *
 */
class ConnectionCore : WebSocketClient.IMessageListener {

  /**
   *  连接配置
   */
  var config: EvtaRiaConnectionConfig? = null
  
  /**
   * Dialog指令监听器
   */
  var dialogListener: IDialogDirectiveListener? = null

  /**
   *  WebSocket client
   */
  private val webSocketClient = WebSocketClient(this)

  /**
   * JSON编解码器
   */
  private val jsonCodec = JSONCodec(this)

  /**
   * 指令分发器
   */
  private val controllerDispatcher = ControllerDispatcher(this)

  /**
   * 控制器注册表
   */
  internal val registry = Registry(this)

  fun getDispatcher(): ControllerDispatcher {
    return controllerDispatcher
  }

  fun getRegistry(): Registry {
    return registry
  }

  fun getWebSocketClient(): WebSocketClient {
    return webSocketClient
  }

  /**
   * This listener lives as long as the core, so isFirstConnect keeps its value across reconnects
   * of the same client.
   */
  private val connectStateListener = object : IConnectStateListener {
    private var isFirstConnect = true
    override fun onConnected() {
      val preInitEvent : Event<SystemPreInitializedPayload> = SystemPreInitializedEvent()
      preInitEvent.payload = SystemPreInitializedPayload().apply {
        // 首次连接为 reboot，之后为 reconnect
        type = if (isFirstConnect) "reboot" else "reconnect"
      }
      sendEvent(preInitEvent)
      isFirstConnect = false
    }

    override fun onConnectFail(errorCode: Int) {
      getDispatcher().onDisconnected()
    }

    override fun onDisconnected() {
      getDispatcher().onDisconnected()
    }
  }

  /**
   * Both listeners are added during construction, so they are in place before initialize or any
   * connect.
   */
  init {
    webSocketClient.addMessageListener(this)
    webSocketClient.addConnectStateListener(connectStateListener)
  }

  fun initialize() {
  }

  /**
   * 综合所有context变化收集
   */
  fun collectChangedContexts(contextTrack: Boolean): Map<String, ControllerContext> {
    val changedContexts : MutableMap<String, ControllerContext> = HashMap()
    for ((_, controller) in registry.controllerMap) {
      // A controller is taken when its context changed, or always when contextTrack is true, and
      // null controllers are skipped. Example: with contextTrack false and only controller A
      // changed, only A's context is returned.
      if (controller == null || !(controller.hasContextChanged() || contextTrack)){
        continue
      }
      val context = controller.getChangedContext()
      if (context != null) {
        // Results are keyed by _superKey, so two contexts with the same key keep only the one met
        // later in the iteration.
        changedContexts[context._superKey] = context
      }
    }
    return changedContexts
  }

  /**
   * 发送事件
   */
  fun sendEvent(event: Event<*>) {
    val toJsonTree = Gson().toJsonTree(event)
    var changedContexts : Map<String, ControllerContext> = emptyMap()
    // Heartbeat pings carry no contexts. A pre-initialized event passes contextTrack=true, so
    // every controller's context goes out with it, not only the changed ones.
    val isHeartBeatPing = event is HeartBeatPingEvent
    if (!isHeartBeatPing) {
      val newChangedContexts = collectChangedContexts(event is SystemPreInitializedEvent )
      if (newChangedContexts != null) {
        changedContexts = newChangedContexts
      }
    }
    val eventPacket = EventPacket(toJsonTree, changedContexts)
    val json = jsonCodec.encoder.encode(eventPacket)
    // If the encoder returns null, the event is dropped without being sent.
    if (json == null){
      return
    }
    // Heartbeat pings whose packet context is null or empty are sent without the debug log line,
    // which keeps the log from filling with pings.
    if (isHeartBeatPing) {
      val context = eventPacket.context
      if (context == null || context.isEmpty()) {
        webSocketClient.sendTextFrame(json)
        return
      }
    }
    Log2.d("WebSocketClient", "-WebSocket-sendTextFrame:$json")
    webSocketClient.sendTextFrame(json)
  }

  /**
   * 收到二进制信息，交给dispatcher
   */
  override fun onBinaryMessage(message: ByteArray?) {
    // A null binary message is ignored.
    controllerDispatcher.dispatch(message ?: return)
  }
  
  /**
   *  收到文本信息，统一转化为 Directive -> dispatch结构后给dispatcher
   */
  override fun onTextMessage(message: String) {
    val directive = jsonCodec.decoder.decodeDirective(message)
    // 检测dialogId并通知监听器
    val dialogId = if (directive != null) directive.dialogId else null
    // The listener is told only about directives that have a non-blank dialogId. Dispatch below
    // happens either way.
    if (dialogId != null && !dialogId.isBlank()) {
      // 跳过RecognizeResult指令（语音识别结果）
      if (!isRecognizeResult(directive)) {
        // Noop directives go to onNoopDirective, and every other non-recognition directive goes to
        // onDialogDirective.
        if (isNoopDirective(directive)) {
          dialogListener?.onNoopDirective(dialogId)
        } else {
          dialogListener?.onDialogDirective(dialogId)
        }
      }
    }

    // 将指令交给dispatcher分发
    controllerDispatcher.dispatch(directive)
  }

  /**
   * 检查是否为RecognizeResult指令（语音识别结果）
   */
  fun isRecognizeResult(directive: Directive<*>?): Boolean {
    // The namespace and the name must both match exactly. A null directive gives false.
    return if (directive != null) "Speech" == directive.namespace && "RecognizeResult" == directive.name else false
  }

  // 检查是否为Noop指令
  fun isNoopDirective(directive: Directive<*>?): Boolean {
    return if (directive != null) "System" == directive.namespace && "Noop" == directive.name else false
  }
}
