/*
 * Envelope that incoming directive JSON is parsed into; holds one directive object.
 */
package com.ximalaya.evtaria.kid.connection.codec

import com.google.gson.JsonObject

data class DirectivePacket(
        val directive: JsonObject
)
