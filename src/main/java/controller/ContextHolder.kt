package controller

import app.sdk.WebSocketClient2
import com.ximalaya.evtaria.sdk.connection.controller.ControllerContext as EventValue

/**
 * Base of the voice client's controllers: holds the client, registers the controller's abilities
 * and hands its context to the events the client sends.
 */
abstract class ContextHolder(private val sdkContext: WebSocketClient2) {

    /** Set by a controller when its context should go out with the next event. */
    var contextSelected: Boolean = false

    /** The controller's own context; null when it has none. */
    abstract fun getAgentContext(): EventValue?

    fun context(): WebSocketClient2 = sdkContext

    fun isContextSelected(): Boolean = contextSelected

    fun getContextValue(): EventValue? = getAgentContext()

    fun <T : Any> registerAbility(clz: Class<T>, ability: T) {
        sdkContext.serviceRegistry.registerAbility(clz, ability)
    }
}
