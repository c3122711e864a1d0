/*
 * Keeps the SDK's lookup tables: directive and payload classes keyed by namespace and name,
 * controllers by namespace, abilities by class, and controllers that take binary data. Controllers
 * are built lazily by reflection. On a miss, getController or getAbility loads a generated class,
 * calls its static getControllerName to get the real controller class, constructs that with the
 * SdkContext, and files it under its annotated namespace.
 */
package com.ximalaya.evtaria.sdk.connection.dispatcher

import com.ximalaya.evtaria.sdk.connection.controller.Ability
import com.ximalaya.evtaria.sdk.connection.controller.BaseController
import com.ximalaya.evtaria.sdk.connection.controller.BinaryDataProcessor
import com.ximalaya.evtaria.sdk.connection.protocol.Directive
import com.ximalaya.evtaria.sdk.connection.protocol.Payload
import sdk.core.SdkContext
import annotations.ControllerNamespace as ControllerAnnotation

/**
 * 注册中心
 */
class Registry constructor(
    private val sdkContext: SdkContext
) {


    private val payloadMap = mutableMapOf<String, Class<out Payload>>()

    internal val controllerMap = mutableMapOf<String, BaseController?>()


    private val directiveMap = mutableMapOf<String, Class<out Directive<out Payload>>?>()


    private val abilityMap = mutableMapOf<Class<Ability>, Ability>()

    /**
     * Filled only by generateController; binaryProcessors exposes this same list, typed read-only.
     */
    private val binaryDataProcessors = arrayListOf<BinaryDataProcessor>()


    val binaryProcessors: List<BinaryDataProcessor>
        get() = binaryDataProcessors

    fun registerDirectivePayload(namespace: String, name: String, clz: Class<out Payload>) {
        val key = generatePayloadKey(namespace, name)
        payloadMap[key] = clz
    }

    fun registerController(namespace: String, controller: BaseController) {
        controllerMap[namespace] = controller
    }

    fun registerAbility(clz: Class<Ability>, obj: Ability) {
        abilityMap[clz] = obj
    }

    fun registerDirective(
        namespace: String,
        name: String,
        directiveClz: Class<Directive<Payload>>?
    ) {
        val key = generatePayloadKey(namespace, name)
        directiveMap[key] = directiveClz
    }

    fun getDirective(
        namespace: String,
        name: String
    ): Class<out Directive<out Payload>>? {
        return directiveMap[generatePayloadKey(namespace, name)]
    }


    fun getDirectivePayload(
        namespace:
        String,
        name: String
    ): Class<out Payload>? {
        return payloadMap[generatePayloadKey(namespace, name)]
    }


    fun getController(namespace: String): BaseController? {
        // Uses containsKey rather than a null check, so a namespace cached as null after a failed
        // load returns null without another class lookup.
        return if (controllerMap.containsKey(namespace)) {
            controllerMap[namespace]
        } else {
            findControllerByNamespace(namespace)
        }
    }

    fun getAbility(clz: Class<Ability>): Ability? {
        // Failed ability lookups are not cached, so each miss repeats the class load.
        return if (abilityMap.containsKey(clz)) {
            abilityMap[clz]
        } else {
            findControllerByAbility(clz)
        }
    }

    private fun generatePayloadKey(namespace: String, type: String): String {
        // Joins with a dot, so namespace "A" and name "B" give the key "A.B".
        return "$namespace.$type"
    }

    private fun findControllerByNamespace(namespace: String): BaseController? {
        var controller: BaseController?
        try {
            // Any failure, from a missing generated class to a throwing constructor, lands in the
            // catch. A successful build is cached only under the annotated namespace, so if that
            // differs from the requested one, this search runs again next time.
            val clz = javaClass.classLoader
                .loadClass("com.ximalaya.evtaria.sdk.connection.generated.controllers.Controller\$Namespace\$$namespace")
            controller = generateController(clz)
        } catch (e: Exception) {
            // 记录为空，之后不再重复查找
            controllerMap[namespace] = null
            controller = null
        }

        return controller
    }

    private fun findControllerByAbility(abilityClz: Class<Ability>): Ability? {
        var ability: Ability? = null
        try {
            val clz = javaClass.classLoader
                .loadClass("com.ximalaya.evtaria.sdk.connection.generated.controllers.Controller\$Ability\$${abilityClz.simpleName}")
            // Building the controller is the only step here that could fill abilityMap, so the
            // result is non-null only if that build registered the ability in this registry.
            generateController(clz)
            ability = abilityMap[abilityClz]
        } catch (e: Exception) {
        }
        return ability
    }

    private fun generateController(clz: Class<*>): BaseController {
        // 生成类的静态方法返回真正的控制器类
        val controllerClz = clz.getDeclaredMethod("getControllerName").apply { isAccessible = true }.invoke(null) as Class<*>
        // The controller class needs a public constructor taking SdkContext; otherwise the
        // exception reaches the caller's catch.
        val controller = controllerClz.getConstructor(
            SdkContext::class.java
        ).newInstance(sdkContext) as BaseController

        val controllerAnnotation = controllerClz.getAnnotation(ControllerAnnotation::class.java)
        controllerAnnotation?.namespace?.let {
            // A missing or blank namespace leaves the controller uncached, though it is still
            // returned.
            if (!it.isBlank()) {
                controllerMap[it] = controller
            }
        }
        // 如果controller具备二进制数据处理能力
        if (controllerClz.interfaces.contains(BinaryDataProcessor::class.java)) {
            // Only interfaces declared directly on the controller class are checked, so one
            // inherited from a superclass leaves the controller out of this list.
            binaryDataProcessors.add(controller as BinaryDataProcessor)
        }
        return controller
    }

}
