/*
 * Contract for routing inbound directives and binary frames, and for reporting disconnects.
 */
package com.ximalaya.evtaria.sdk.connection.dispatcher

import com.ximalaya.evtaria.sdk.connection.protocol.Directive

interface Dispatcher {

    fun dispatch(directive: Directive<*>?)

    fun onDisconnected()

    fun dispatch(binaryData: ByteArray)
}
