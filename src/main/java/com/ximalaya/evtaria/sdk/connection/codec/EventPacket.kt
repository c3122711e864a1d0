/*
 * Carries an outgoing event's JSON together with an optional map of named controller contexts.
 */
package com.ximalaya.evtaria.sdk.connection.codec

import com.google.gson.JsonElement
import com.ximalaya.evtaria.sdk.connection.controller.ControllerContext

data class EventPacket(val event: JsonElement, val context: Map<String, ControllerContext>?)
