package app.service

import app.sdk.WebSocketClient2
import com.ximalaya.evtaria.sdk.connection.protocol.Directive
import controller.DirectiveHandler

/**
 * Hands what the voice connection receives to the controllers of [client]'s registry: each
 * directive to the controller of its namespace, binary data and online/offline changes to every
 * controller created so far that handles them.
 */
class DirectiveDispatcher(private val client: WebSocketClient2) {

    /** A null directive, or one whose namespace has no handling controller, is dropped. */
    fun dispatch(directive: Directive<*>?) {
        val namespace = directive?.getNamespace() ?: return
        val handler = client.serviceRegistry.getService(namespace) as? DirectiveHandler ?: return
        handler.onDirective(directive)
    }

    fun dispatchBinary(data: ByteArray) {
        client.serviceRegistry.getHandlers().forEach { it.onBinary(data) }
    }

    fun notifyOnline() {
        client.serviceRegistry.getHandlers().forEach { it.onConnected() }
    }

    fun notifyOffline() {
        client.serviceRegistry.getHandlers().forEach { it.onDisconnected() }
    }
}
