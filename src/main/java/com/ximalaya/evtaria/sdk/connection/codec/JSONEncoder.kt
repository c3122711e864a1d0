/*
 * Serializes packets to JSON text with Gson. Directive packets are written as they are. Event
 * packets use a fresh Gson for each call, whose exclusion strategy drops every underscore-prefixed
 * field wherever Gson reflects one.
 */
package com.ximalaya.evtaria.sdk.connection.codec

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import sdk.runtime.core.context.base.SdkContext

class JSONEncoder(private val sdkContext: SdkContext) : ProtocolEncoder {

    override fun encode(directive: DirectivePacket): String =
        Gson().toJson(directive)

    override fun encode(event: EventPacket): String {

        return GsonBuilder()
            .setExclusionStrategies(object : ExclusionStrategy {
                // No class is excluded, so only the field-name rule below filters the output.
                override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                    return false
                }

                // Fields whose names start with "_" are not serialized
                override fun shouldSkipField(f: FieldAttributes?): Boolean {
                    return f?.name?.startsWith("_") ?: false
                }
            })
            .create()
            .toJson(event)
    }
}
