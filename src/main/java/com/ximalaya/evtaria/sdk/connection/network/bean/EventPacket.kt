/*
 * Pairs an event of any payload type with an untyped context object.
 */
package com.ximalaya.evtaria.sdk.connection.network.bean

import com.ximalaya.evtaria.sdk.connection.protocol.Event

data class EventPacket(
    val event: Event<*>,
    val context: Any
)
