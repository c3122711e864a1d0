/*
 * Routes decoded input to handlers held in the Registry. Text directives go to the single
 * controller registered for their namespace. Binary frames and disconnect notices go to every
 * binary processor.
 */
package com.ximalaya.evtaria.kid.connection.dispatcher

import com.ximalaya.evtaria.kid.connection.protocol.Directive
import app.evtaria.ConnectionCore

class ControllerDispatcher(private val sdkContext: ConnectionCore) : Dispatcher {

    override fun dispatch(directive: Directive<*>?) {
        var registry = sdkContext.registry
        // Null directives, null namespaces and namespaces with no controller are dropped without
        // error.
        if (null != directive) {
            val namespace = directive.namespace
            if (null != namespace) {
                // A miss here can create the controller, and may add it to the binary processors
                // as a side effect.
                val controller = registry.getController(namespace)
                controller?.handle(directive)
            }
        }
    }

    override fun dispatch(binaryData: ByteArray) {
        var processors = sdkContext.registry.binaryProcessors
        // Processors run in the order their controllers were first created.
        for (processor in processors) {
            processor.onBinary(binaryData)
        }
    }

    override fun onDisconnected() {
        var processors = sdkContext.registry.binaryProcessors
        for (processor in processors) {
            processor.onDisconnected()
        }
    }

}
