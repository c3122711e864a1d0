/*
 * Central lookup, reached through ConnectionCore, for controllers by namespace, abilities by
 * class, and directive and payload classes by namespace plus name. Controllers are built lazily.
 * On a cache miss a generated helper class is loaded by a fixed naming pattern, and its static
 * getControllerName gives the controller class. That class is built with the ConnectionCore and
 * cached. Building a controller is also the only place binary processors are added, so
 * binaryProcessors lists only controllers that have already been looked up or reached through an
 * ability.
 */
package com.ximalaya.evtaria.kid.connection.dispatcher

import com.ximalaya.evtaria.sdk.connection.controller.Ability
import annotations.ControllerNamespace
import com.ximalaya.evtaria.kid.connection.controller.BaseController
import com.ximalaya.evtaria.kid.connection.controller.BinaryDataProcessor
import com.ximalaya.evtaria.kid.connection.protocol.Directive
import com.ximalaya.evtaria.kid.connection.protocol.Payload
import java.lang.reflect.InvocationTargetException
import app.evtaria.ConnectionCore

class Registry(private val sdkContext: ConnectionCore) {

    // Mapping of Payload of certain Directive
    private val payloadMap = hashMapOf<String, Class<out Payload>>()
    // Mapping of Controller with namespace
    internal val controllerMap = hashMapOf<String, BaseController?>()
    // Mapping of Directive with namespace and name
    private val directiveMap = hashMapOf<String, Class<out Directive<out Payload>>?>()
    // Mapping of ability
    private val abilityMap = hashMapOf<Class<Ability>, Ability>()

    // Controllers that behaving as BinaryDataProcessor
    private val mBinaryDataProcessors = arrayListOf<BinaryDataProcessor>()
    /**
     * Read-only view over the list that generateController appends to.
     */
    val binaryProcessors: List<BinaryDataProcessor>
        get() = mBinaryDataProcessors


    /**
     * Builds the controller behind an ability, then reads abilityMap. The result is non-null only
     * if building that controller put the ability there through registerAbility. Any exception
     * yields null and caches nothing.
     */
    private fun findControllerByAbility(c: Class<Ability>) : Ability? {
        try {
            // An ability class whose simple name is Player maps to the nested generated class
            // Controller$Ability$Player.
            val cls = Registry::class.java.classLoader.loadClass("com.ximalaya.evtaria.kid.connection.generated.controllers.Controller\$Ability\$${c.simpleName}")
            generateController(cls)
            return abilityMap[c]
        } catch (e: Exception) {
        }
        return null
    }

    private fun findControllerByNamespace(namespace: String): BaseController? {
        try {
            // Namespace "Audio" loads the generated class Controller$Namespace$Audio.
            val cls = Registry::class.java.classLoader.loadClass("com.ximalaya.evtaria.kid.connection.generated.controllers.Controller\$Namespace\$${namespace}") as Class<*>
            return generateController(cls)
        } catch (e: Exception) {
            // Caching null for a missing class makes later getController calls return null without retrying.
            if (e is ClassNotFoundException) {
                controllerMap[namespace] = null
            } else {
                // Other failures are printed and not cached, so the next getController call tries
                // again.
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Calls the helper's static getControllerName, which must return a Class. That class needs a
     * public constructor taking ConnectionCore. The new instance is cached under the namespace
     * from its ControllerNamespace annotation, which may differ from the name used to find the
     * helper.
     */
    @Throws(IllegalAccessException::class, InstantiationException::class, NoSuchMethodException::class, InvocationTargetException::class)
    private fun generateController(c: Class<*>): BaseController {
        val getNameMethod = c.getDeclaredMethod("getControllerName")
        val controllerCls = getNameMethod.invoke(null) as Class<*>
        val controllerInstance = controllerCls.getConstructor(ConnectionCore::class.java).newInstance(sdkContext) as BaseController
        val namespaceAnnotation = controllerCls.getAnnotation(ControllerNamespace::class.java)
        val namespace = namespaceAnnotation?.namespace
        // With no annotation or a blank namespace the instance is returned but not cached, so each
        // lookup builds a new one.
        if (!namespace.isNullOrBlank()) {
            controllerMap[namespace] = controllerInstance
        }
        // Group the controllers that implements BinaryDataProcessor
        val interfaces = controllerCls.interfaces
        // Only interfaces the controller class declares directly are checked, not ones it gets
        // from a superclass.
        if (interfaces.contains(BinaryDataProcessor::class.java)) {
            mBinaryDataProcessors.add(controllerInstance as BinaryDataProcessor)
        }
        return controllerInstance
    }

    fun getAbility(clz: Class<Ability>): Ability? {
        // containsKey is used so an ability stored as a map value is returned without reloading.
        return when (abilityMap.containsKey(clz)) {
            true -> abilityMap[clz]
            false -> findControllerByAbility(clz)
        }
    }

    fun getController(namespace: String): BaseController? {
        // containsKey is true for cached null entries too, which is what stops repeated class
        // loading for unknown namespaces.
        return when (controllerMap.containsKey(namespace)) {
            true -> controllerMap[namespace]
            false -> findControllerByNamespace(namespace)
        }
    }

    fun getDirective(namespace: String, name: String): Class<out Directive<out Payload>>? {
        // Directive and payload maps share the same "namespace.name" key format.
        return directiveMap[generatePayloadKey(namespace, name)]
    }

    fun getDirectivePayload(namespace: String, name: String): Class<out Payload>? {
        return payloadMap[generatePayloadKey(namespace, name)]
    }

    fun registerAbility(clz: Class<Ability>, obj: Ability) {
        abilityMap[clz] = obj
    }

    fun registerController(namespace: String, controller: BaseController) {
        controllerMap[namespace] = controller
    }

    /**
     * A null class is accepted and stored, which is how JSONDecoder records a failed lookup.
     */
    fun registerDirective(namespace: String, name: String, c: Class<Directive<Payload>>?) {
        directiveMap[generatePayloadKey(namespace, name)] = c
    }

    fun registerDirectivePayload(namespace: String, name: String, clz: Class<out Payload>) {
        payloadMap[generatePayloadKey(namespace, name)] = clz
    }

    private fun generatePayloadKey(namespace: String, name: String): String {
        // For "Audio" and "Play" the key is "Audio.Play".
        return "${namespace}.${name}"
    }

}
