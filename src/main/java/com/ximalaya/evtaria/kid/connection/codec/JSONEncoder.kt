/*
 * Serializes outgoing packets to JSON with Gson. Events are written with a builder that drops
 * every field whose name starts with "_", while directives use a plain Gson.
 */
package com.ximalaya.evtaria.kid.connection.codec

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import app.evtaria.ConnectionCore

class JSONEncoder(private val sdkContext: ConnectionCore) : ProtocolEncoder {

    override fun encode(event: EventPacket): String {
        // Fields whose names start with "_" are left out of the JSON
        return GsonBuilder().setExclusionStrategies(object : ExclusionStrategy {
            override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                return false
            }

            override fun shouldSkipField(field: FieldAttributes?): Boolean {
                return field?.name?.startsWith("_") ?: false
            }
        }).create().toJson(event)
    }

    /**
     * No exclusion strategy here, so underscore fields inside a directive are written.
     */
    override fun encode(directive: DirectivePacket): String {
        return Gson().toJson(directive)
    }

}
