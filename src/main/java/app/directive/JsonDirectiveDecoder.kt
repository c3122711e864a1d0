/*
 * Turns JSON text into a typed Directive. It reads the namespace and name from the directive
 * object, looks up the matching class in the service registry, falls back to a class name built
 * from them, and lets Gson bind the object to that class.
 */
package app.directive

import app.sdk.WebSocketClient2
import com.google.gson.Gson
import com.ximalaya.evtaria.sdk.connection.protocol.Directive
import com.ximalaya.evtaria.sdk.connection.protocol.Payload
import java.util.Locale

class JsonDirectiveDecoder(private val sdkContext: WebSocketClient2) : DirectiveDecoder {

    companion object {
        private const val TAG = "JSONDecoder"
    }

    override fun decodeDirective(data: String): Directive<Payload>? {
        val dp = Gson().fromJson(data, DirectivePacket::class.java)
            ?.directive
        // A missing directive, namespace or name ends the chain with null.
        return dp
            ?.let { it.get("namespace") }
            ?.let { it.asString }
            ?.let { namespace -> dp?.get("name")?.let { it.asString }?.let { namespace to it } }
            ?.let { (namespace, name) ->
                val directiveClass = sdkContext.serviceRegistry.findDirectiveClass(namespace, name)
                if (directiveClass == null) {
                    // 未缓存时按命名规则查找指令类,并缓存查找结果
                    val dn = namespace.lowercase(Locale.ROOT)
                    // For namespace Audio and name Play this gives
                    // directive.audio.AudioPlayDirective under the base package; only the package
                    // segment is lowercased.
                    val clsName = "com.ximalaya.evtaria.sdk.connection.protocol.directive." +
                            "$dn.$namespace${name}Directive"

                    try {
                        val c = Class.forName(clsName)
                        sdkContext.serviceRegistry.cacheDirectiveClass(namespace, name, c)
                        Gson().fromJson(dp, c) as Directive<Payload>?
                    } catch (e: Throwable) {
                        sdkContext.serviceRegistry.cacheDirectiveClass(namespace, name, null)
                        null
                    }
                } else Gson().fromJson(dp, directiveClass) as Directive<Payload>
            }
    }


}
