/*
 * Turns incoming JSON text into typed directive objects. The directive's namespace and name pick
 * the target class: first from the SDK context's directive registry, otherwise from a class name
 * built out of those two values. Each lookup outcome is written back to the registry. Event
 * decoding always throws.
 */
package com.ximalaya.evtaria.sdk.connection.codec

import com.google.gson.Gson
import com.ximalaya.evtaria.sdk.connection.protocol.Directive
import com.ximalaya.evtaria.sdk.connection.protocol.Event
import com.ximalaya.evtaria.sdk.connection.protocol.Payload
import sdk.runtime.core.context.base.SdkContext

class JSONDecoder(private val sdkContext: SdkContext) : ProtocolDecoder {


    companion object {
        val TAG: String = "JSONDecoder"
    }

    override fun decodeDirective(json: String?): Directive<Payload>? {
        // Null input or a JSON null yields null here; malformed JSON makes Gson throw, and that
        // exception reaches the caller.
        val directivePacket: DirectivePacket = Gson().fromJson(json, DirectivePacket::class.java) ?: return null
        val directive = directivePacket.directive ?: return null
        // A missing namespace or name yields null.
        val namespace: String = directive["namespace"]?.asString ?: return null
        val name: String = directive["name"]?.asString ?: return null

        val registeredClass = sdkContext.directiveRegistry.getDirective(namespace, name)
        return if (registeredClass == null) {
            // Unregistered directive: resolve the class by naming convention and cache the result (null on failure)
            val directiveClass =
                "com.ximalaya.evtaria.sdk.connection.protocol.directive." + namespace.toLowerCase() + "." + namespace + name +
                    "Directive"
            val clazz: Class<out Directive<Payload>>
            try {
                clazz = Class.forName(directiveClass) as Class<out Directive<Payload>>
                // The class is recorded before parsing, so a parse error that follows overwrites
                // this entry with null in the catch.
                sdkContext.directiveRegistry.registerDirective(namespace, name, clazz)
                Gson().fromJson(directive, clazz) as Directive<Payload>?
            } catch (throwable: Throwable) {
                // Any failure, whether the class is missing or parsing fails, records null and
                // returns null instead of throwing.
                sdkContext.directiveRegistry.registerDirective(namespace, name, null)
                null
            }
        } else {
            Gson().fromJson(directive, registeredClass) as Directive<Payload>
        }
    }


    @Throws(IllegalAccessException::class)
    override fun decodeEvent(json: String?): Event<*> {
        throw IllegalAccessException("Event unserializing operation is not supported")
    }
}
