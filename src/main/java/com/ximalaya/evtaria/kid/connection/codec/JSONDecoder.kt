/*
 * Turns a raw directive packet string into a typed Directive by reading its namespace and name,
 * then picking the class to deserialize into. A class already recorded in the shared Registry is
 * used first. Otherwise the class is found by reflection from a naming pattern and recorded for
 * the next decode. Decoding events is not supported.
 */
package com.ximalaya.evtaria.kid.connection.codec

import com.google.gson.Gson
import com.ximalaya.evtaria.kid.connection.protocol.Directive
import com.ximalaya.evtaria.kid.connection.protocol.Event
import com.ximalaya.evtaria.kid.connection.protocol.Payload
import app.evtaria.ConnectionCore

class JSONDecoder(private val sdkContext: ConnectionCore) : ProtocolDecoder {

    companion object {
        val TAG = "JSONDecoder"
    }

    override fun decodeDirective(directivePacket: String?): Directive<Payload>? {
        // Null input, a packet with no directive object, or one lacking namespace or name, gives
        // null before any lookup.
        val json = Gson().fromJson(directivePacket, DirectivePacket::class.java)?.directive ?: return null
        val namespace = json.get("namespace")?.asString ?: return null
        val name = json.get("name")?.asString ?: return null

        // Look up cache
        val directiveClass = sdkContext.registry.getDirective(namespace, name)
        if (null != directiveClass) {
            return Gson().fromJson(json, directiveClass) as Directive<Payload>
        }

        // Reflect directive dynamically
        var directive: Directive<Payload>? = null
        try {
            // For namespace "Audio" and name "Play" this loads
            // com.ximalaya.evtaria.kid.connection.protocol.directive.audio.AudioPlayDirective, so
            // the package part is lowercased and the class name keeps the original case.
            val directiveName = "com.ximalaya.evtaria.kid.connection.protocol.directive.${namespace.lowercase()}.${namespace}${name}Directive"
            var dirCls = Class.forName(directiveName) as Class<Directive<Payload>>
            // Recording the class lets later packets with the same namespace and name take the
            // cached path above.
            sdkContext.registry.registerDirective(namespace, name, dirCls)
            directive = Gson().fromJson(json, dirCls) as Directive<Payload>
        } catch (t: Throwable) {
            // Any failure to load or parse stores a null entry for the pair and leaves the method
            // returning null.
            sdkContext.registry.registerDirective(namespace, name, null)
        }

        return directive
    }

    /**
     * Always throws, so callers must not route inbound events through this decoder.
     */
    @Throws(IllegalAccessException::class)
    override fun decodeEvent(eventPacket: String?): Event<*> {
        throw IllegalAccessException("Event unserializing operation is not supported")
    }

}
