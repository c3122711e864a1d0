package annotations

/**
 * The protocol namespace a controller handles; the registries read it at run time to file the
 * controller under that namespace.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ControllerNamespace(val namespace: String)
