/*
 * Wraps the JSON object that sits under the "directive" key of an incoming message.
 */
package com.ximalaya.evtaria.sdk.connection.codec

import com.google.gson.JsonObject

data class DirectivePacket(val directive: JsonObject)
