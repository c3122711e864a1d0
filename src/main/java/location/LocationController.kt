package location

import annotations.ControllerNamespace
import app.sdk.WebSocketClient2
import com.ximalaya.evtaria.sdk.connection.capability_agents.location.LocationAbility
import com.ximalaya.evtaria.sdk.connection.protocol.Directive
import com.ximalaya.evtaria.sdk.connection.controller.ControllerContext as EventValue
import controller.ContextHolder
import controller.DirectiveHandler

/**
 * The "Location" namespace of the voice client, found through the generated Location lookups. It
 * provides LocationAbility, which declares nothing. No location has been reported, so it adds no
 * context to events, and the namespace has no directives, data or connection work to act on.
 */
@ControllerNamespace(namespace = "Location")
class LocationController(sdkContext: WebSocketClient2) : ContextHolder(sdkContext), DirectiveHandler {

    init {
        registerAbility(LocationAbility::class.java, object : LocationAbility() {})
    }

    override fun getAgentContext(): EventValue? = null

    override fun onDirective(directive: Directive<*>?) {
    }

    override fun onBinary(bs: ByteArray?) {
    }

    override fun onConnected() {
    }

    override fun onDisconnected() {
    }
}
