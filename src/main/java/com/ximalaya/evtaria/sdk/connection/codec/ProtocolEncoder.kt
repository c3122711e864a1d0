/*
 * Declares how directive and event packets are turned into JSON text.
 */
package com.ximalaya.evtaria.sdk.connection.codec

interface ProtocolEncoder {

    fun encode(directive: DirectivePacket): String

    fun encode(event: EventPacket): String
}
