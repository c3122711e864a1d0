package controller

import com.ximalaya.evtaria.sdk.connection.protocol.Directive

/**
 * A controller that takes the directives of its namespace, binary data and connection changes.
 */
interface DirectiveHandler {

    fun onDirective(directive: Directive<*>?)

    fun onBinary(bs: ByteArray?)

    fun onConnected()

    fun onDisconnected()
}
