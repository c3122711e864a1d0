/*
 * Envelope serialized for an outgoing event, with optional controller contexts keyed by string.
 */
package com.ximalaya.evtaria.kid.connection.codec

import com.google.gson.JsonElement
import com.ximalaya.evtaria.kid.connection.controller.ControllerContext

data class EventPacket(
        val event: JsonElement,
        val context: Map<String, ControllerContext>?
)
