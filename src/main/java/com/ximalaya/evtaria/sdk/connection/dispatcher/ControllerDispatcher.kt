/*
 * Routes each directive to the controller the registry returns for its namespace, and passes
 * binary frames and disconnects to every binary processor the registry has collected.
 */
package com.ximalaya.evtaria.sdk.connection.dispatcher

import com.ximalaya.evtaria.sdk.connection.protocol.Directive
import sdk.core.SdkContext

/**
 * 指令派发器
 */
class ControllerDispatcher constructor(
    private val sdkContext: SdkContext
) : Dispatcher {

    override fun dispatch(directive: Directive<*>?) {
        // A null directive, or a namespace with no controller, is dropped silently.
        val namespace =
            sdkContext.registry.getController(directive?.namespace ?: return) ?: return
        namespace.handle(directive)
    }

    override fun onDisconnected() {
        sdkContext.registry.binaryProcessors.forEach {
            it.onDisconnected()
        }
    }

    override fun dispatch(binaryData: ByteArray) {
        sdkContext.registry.binaryProcessors.forEach {
            it.onBinary(binaryData)
        }
    }
}
