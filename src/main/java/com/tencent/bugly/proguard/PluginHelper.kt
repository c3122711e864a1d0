/*
 * Looks up a plugin by name after first touching PluginConfig, and returns null if the lookup
 * throws; availability checks go straight to PluginUtils.
 */
package com.tencent.bugly.proguard

internal object PluginHelper {
    /**
     * 获取插件
     */
    fun getPlugin(pluginName: String): Plugin? {
        return try {
            // 确保插件配置对象已初始化
            PluginConfig
            PluginRegistry.getPlugin(pluginName)
        } catch (throwable: Throwable) {
            null
        }
    }

    /**
     * 插件是否可用
     */
    fun isPluginAvailable(pluginName: String): Boolean {
        return PluginUtils.isPluginAvailable(pluginName)
    }
}
