/*
 * Links the socket connection to protocol handling. Outgoing events are turned into JSON with
 * Gson, paired with context values gathered from the registered services, encoded by the codec and
 * then sent. Incoming text is decoded into a directive, reported to the dialog listener when it
 * carries a dialog id, and handed to the dispatcher, while binary frames go straight to the
 * dispatcher. Connection callbacks send a SystemPreInitialized event on each connect and turn
 * socket ups and downs into online and offline notices.
 */
package app.sdk

import com.ximalaya.evtaria.sdk.connection.controller.ControllerContext as EventValue
import app.config.AppConfig
import app.directive.EventPacket as EventPacket2
import app.directive.ProtocolCodecs
import connection.ConnectionListener
import com.ximalaya.evtaria.sdk.connection.listener.IDialogDirectiveListener as DialogDirectiveListener
import app.util.AppLogger as Log2
import app.service.DirectiveDispatcher
import app.service.ServiceRegistry
import app.url.WebSocketClient2 as WebSocketConnection
import com.google.gson.Gson
import com.ximalaya.evtaria.sdk.connection.protocol.Directive
import com.ximalaya.evtaria.sdk.connection.protocol.Event
import com.ximalaya.evtaria.sdk.connection.protocol.event.heartbeat.HeartBeatPingEvent
import com.ximalaya.evtaria.sdk.connection.protocol.event.system.SystemPreInitializedEvent
import com.ximalaya.evtaria.sdk.connection.protocol.event.system.SystemPreInitializedPayload

/// 核心的WebSocketClient
class WebSocketClient2 : WebSocketConnection.MessageListener {

    var config: AppConfig? = null

    val webSocket = WebSocketConnection(this)


    private val codec = ProtocolCodecs(this)

    val dispatcher = DirectiveDispatcher(this)

    val serviceRegistry = ServiceRegistry(this)

    var dialogListener: DialogDirectiveListener? = null

    /**
     * Guards the dispatcher so that notifyOnline and notifyOffline fire only when the state really
     * flips, not on every repeated connect or failure.
     */
    private var online = false

    private val connectionListener = object : ConnectionListener {

        var firstConnection = true
        override fun onConnected() {
            val sysEvent = SystemPreInitializedEvent()
            sysEvent.payload = SystemPreInitializedPayload().also {
                // The first connect of this client reports "reboot", and every later one reports
                // "reconnect".
                it.type = if (firstConnection)
                    "reboot"
                else
                    "reconnect"
            }

            sendEvent(sysEvent)

            firstConnection = false

            if (!online) {
                online = true
                dispatcher.notifyOnline()
            }
        }

        override fun onDisconnected() {
            if (online) {
                online = false
                dispatcher.notifyOffline()
            }
        }

        override fun onConnectFail(code: Int) {
            if (online) {
                online = false
                dispatcher.notifyOffline()
            }
        }
    }


    init {
        webSocket.addMessageListener(this)
        webSocket.addConnectionListener(connectionListener)
    }

    // 收集指定的上下文，forceCollect为true时会忽略上下文的选择
    fun collectContexts(forceCollect: Boolean): Map<String, EventValue> {
        val contexts = HashMap<String, EventValue>()
        for ((_, v) in serviceRegistry.getServices()) {
            // Unless collection is forced, only services whose context is selected contribute;
            // entries that share a _superKey overwrite earlier ones.
            if (v?.isContextSelected() == true || forceCollect) {
                v?.getContextValue()?.let { contexts.put(it._superKey, it) }
            }
        }
        return contexts
    }

    fun isRecognitionEvent(event: Event<*>?): Boolean{
        return (event is SystemPreInitializedEvent) ||
        ((event?.getNamespace() == "Speech") && (event?.getName() == "Recognize"))
    }

    fun init() {

    }

    // 发送事件
    fun sendEvent(event: Event<*>?) {
        val eventElement = Gson().toJsonTree(event)
        var context: Map<String, EventValue> = emptyMap()
        val isHeartBeat = event is HeartBeatPingEvent
        // Heartbeat pings skip collection and go out with an empty context.
        if (!isHeartBeat) {
            // SystemPreInitialized and Speech.Recognize events force collection, so they carry
            // context from every service.
            val contexts = collectContexts(isRecognitionEvent(event))
            if (contexts != null) {
                context = contexts
            }
        }

        val eventPacket = EventPacket2(eventElement, context)
        // If the codec, its encoder or the encoded text is null, nothing is logged or sent.
        codec?.encoder?.encode(eventPacket)?.let {

            // 没有上下文的心跳不打印日志
            if (!isHeartBeat || !eventPacket.context.isNullOrEmpty()) {
                Log2.instance.debug("WebSocketClient", "-WebSocket-sendTextFrame:" + it)
            }
            webSocket.sendEncrypted(it)
        }
    }

    override fun onBinaryMessage(message: ByteArray) {
        dispatcher.dispatchBinary(message)
    }

    override fun onTextMessage(message: String) {
        val directive = codec?.decoder?.decodeDirective(message)
        val dialogId = directive?.getDialogId()
        // The dialog listener is told only about directives with a non-blank dialog id that are
        // not Speech.RecognizeResult; System.Noop goes to onNoopDirective and all others go to
        // onDialogDirective.
        if (dialogId.isNullOrBlank().not() && !isRecognizeResult(directive)) {
            if (isNoop(directive)) {
                dialogListener?.onNoopDirective(dialogId!!)
            } else {
                dialogListener?.onDialogDirective(dialogId!!)
            }
        }

        // Every decoded message is dispatched whether or not the listener was called, including a
        // null directive.
        dispatcher.dispatch(directive)

    }

    fun isRecognizeResult(directive: Directive<*>?): Boolean {
        return (directive?.getNamespace() == "Speech") && (directive?.getName() == "RecognizeResult")
    }

    fun isNoop(directive: Directive<*>?): Boolean {
        return (directive?.getNamespace() == "System") && (directive?.getName() == "Noop")
    }

    /**
     * 发送二进制消息
     * 这个接口用于发送语音数据
     */
    fun sendBytes(bytes: ByteArray?, offset: Int, length: Int): Boolean {
        // A null buffer is rejected with false before it reaches the socket.
        if (bytes == null) {
            return false
        }
        return webSocket.sendBytes(bytes, offset, length)
    }
}
