package app.service

import app.sdk.WebSocketClient2
import controller.ContextHolder
import controller.DirectiveHandler

/**
 * Registry of the voice client's controllers ("services"), the abilities they register and the
 * directive classes the decoder has looked up.
 *
 * A controller is created on first demand from the generated lookup classes
 * `com.ximalaya.evtaria.sdk.connection.generated.controllers.Controller$Namespace$<namespace>` and
 * `...Controller$Ability$<ability simple name>`: their static getControllerName() returns the
 * controller class, which needs a public constructor taking [WebSocketClient2].
 */
class ServiceRegistry(private val client: WebSocketClient2) {

    /** Controllers by namespace; null marks a namespace whose controller could not be made. */
    private val services = LinkedHashMap<String, ContextHolder?>()

    /** Controllers by class, so one controller serving several namespaces is built once. */
    private val instances = HashMap<Class<*>, ContextHolder>()

    private val abilities = HashMap<Class<*>, Any>()

    /** Directive classes by "namespace.name"; null caches a failed lookup. */
    private val directiveClasses = HashMap<String, Class<*>?>()

    @Synchronized
    fun getServices(): Map<String, ContextHolder?> = LinkedHashMap(services)

    /** Controllers that also handle directives, binary data and connection changes. */
    @Synchronized
    fun getHandlers(): List<DirectiveHandler> =
        instances.values.filterIsInstance<DirectiveHandler>()

    /** The controller of [namespace], creating it on first use; null if there is none. */
    @Synchronized
    fun getService(namespace: String): ContextHolder? {
        if (services.containsKey(namespace)) {
            return services[namespace]
        }
        val service = try {
            create("Controller\$Namespace\$$namespace")
        } catch (e: Exception) {
            null
        }
        services[namespace] = service
        return service
    }

    /**
     * The implementation registered for ability [clz]. When none is registered yet, the
     * controller providing it is created, which registers it from its constructor.
     */
    @Synchronized
    fun <T> getService(clz: Class<T>): T? {
        abilities[clz]?.let { return clz.cast(it) }
        try {
            create("Controller\$Ability\$${clz.simpleName}")
        } catch (e: Exception) {
            return null
        }
        return abilities[clz]?.let { clz.cast(it) }
    }

    /** Called by controllers for each ability they provide. */
    @Synchronized
    fun registerAbility(clz: Class<*>, ability: Any) {
        abilities[clz] = ability
    }

    @Synchronized
    fun registerService(namespace: String, service: ContextHolder) {
        services[namespace] = service
        instances[service.javaClass] = service
    }

    /** A cached directive class of namespace/name, or null when none was cached yet. */
    @Synchronized
    fun findDirectiveClass(namespace: String, name: String): Class<*>? =
        directiveClasses["$namespace.$name"]

    @Synchronized
    fun cacheDirectiveClass(namespace: String, name: String, clz: Class<*>?) {
        directiveClasses["$namespace.$name"] = clz
    }

    private fun create(lookupName: String): ContextHolder {
        val lookup = Class.forName("$GENERATED_PACKAGE.$lookupName")
        // The generated lookup classes are package-private.
        val controllerClass = lookup.getDeclaredMethod("getControllerName").apply { isAccessible = true }
            .invoke(null) as Class<*>
        instances[controllerClass]?.let { return it }
        val controller = controllerClass.getConstructor(WebSocketClient2::class.java)
            .newInstance(client) as ContextHolder
        instances[controllerClass] = controller
        // Filed under the namespace it declares, so directives of that namespace reach it even
        // when it was created for an ability.
        controllerClass.annotations
            .firstOrNull { it.annotationClass.java.simpleName == "ControllerNamespace" }
            ?.let { annotation ->
                val namespace = annotation.annotationClass.java.getMethod("namespace")
                    .invoke(annotation) as? String
                if (!namespace.isNullOrBlank()) {
                    services[namespace] = controller
                }
            }
        return controller
    }

    private companion object {
        const val GENERATED_PACKAGE = "com.ximalaya.evtaria.sdk.connection.generated.controllers"
    }
}
