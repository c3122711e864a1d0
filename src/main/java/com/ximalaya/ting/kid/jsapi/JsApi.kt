/*
 * Defines the bridge between native modules and a web page. Module classes are registered, and
 * attaching a container has a factory build modules for it and expose them to the page. A module
 * answers the page by loading a javascript: URL that calls window.<name>Callback.<callback>. Each
 * argument is escaped and single-quoted, so JavaScript always receives strings.
 */
package com.ximalaya.ting.kid.jsapi

interface JsApi {

    fun attach(webContainer: WebContainer)

    fun detach(webContainer: WebContainer)

    fun setModuleFactory(moduleFactory: ModuleFactory)

    fun register(clazz: Class<out Module>)

    interface ModuleFactory {
        fun getModule(clazz: Class<out Module>): Module
    }

    abstract class Module {

        abstract fun name(): String

        /**
         * Must be assigned before invokeJsCallback runs, otherwise reading it throws; the injector
         * assigns it during attach.
         */
        lateinit var webContainer: WebContainer

        fun invokeJsCallback(callback: String, vararg args: Any?) {
            val serializedArgs = StringBuilder()
            args.forEach {
                serializedArgs.append("'")
                serializedArgs.append(escapeJsString(it?.toString() ?: ""))
                serializedArgs.append("',")
            }
            // Drops the trailing comma, so two arguments give 'a','b' and no arguments give empty
            // parentheses.
            if (serializedArgs.isNotEmpty()) {
                serializedArgs.setLength(serializedArgs.length - 1)
            }
            val jsCode = "javascript:window.${callbackMountPoint()}.$callback($serializedArgs)"
            webContainer.loadUrl(jsCode)
        }

        fun callbackMountPoint() = "${name()}Callback"

        private fun escapeJsString(value: String): String {
            val sb = StringBuilder(value.length)
            for (c in value) {
                when {
                    c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>' ||
                        c == '\u2028' || c == '\u2029' || c < ' ' ->
                        sb.append("\\u%04x".format(c.toInt()))
                    else -> sb.append(c)
                }
            }
            return sb.toString()
        }
    }

    abstract class WebContainer {
        abstract fun addJavascriptInterface(`object`: Module, name: String)
        abstract fun loadUrl(url: String)
        internal var isDetached: Boolean = false
    }

}
