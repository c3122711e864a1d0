/*
 * Declares how raw JSON text becomes directives or events. Directive decoding may return null,
 * while event decoding may throw.
 */
package com.ximalaya.evtaria.sdk.connection.codec

import com.ximalaya.evtaria.sdk.connection.protocol.Directive
import com.ximalaya.evtaria.sdk.connection.protocol.Event

interface ProtocolDecoder {

    fun decodeDirective(json: String?): Directive<*>?

    @Throws(IllegalAccessException::class)
    fun decodeEvent(json: String?): Event<*>
}
