package com.tencent.bugly.proguard

/**
 * Stands in for Bugly's monitor plugins: a named plugin, the registry that holds the plugins
 * registered at run time, and the availability check. No plugin is registered by default.
 */
open class Plugin(val name: String)

object PluginConfig

object PluginRegistry {
    private val plugins = HashMap<String, Plugin>()

    @Synchronized
    fun register(plugin: Plugin) {
        plugins[plugin.name] = plugin
    }

    @Synchronized
    fun getPlugin(name: String): Plugin? = plugins[name]
}

object PluginUtils {
    fun isPluginAvailable(name: String): Boolean = PluginRegistry.getPlugin(name) != null
}
