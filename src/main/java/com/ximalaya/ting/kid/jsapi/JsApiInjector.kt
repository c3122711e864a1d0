/*
 * On attach, builds a fresh module for each registered class with the current factory, binds it to
 * the container and exposes it under its name; detach only flags the container.
 */
package com.ximalaya.ting.kid.jsapi

object JsApiInjector {

    /**
     * A replacement factory only affects containers attached afterwards.
     */
    var moduleFactory: JsApi.ModuleFactory = DefaultModuleFactory()

    fun attach(webContainer: JsApi.WebContainer) {
        webContainer.isDetached = false
        JsApiRegistry.entries().forEach {
            val module = moduleFactory.getModule(it) ?: return@forEach
            module.webContainer = webContainer
            module.webContainer.addJavascriptInterface(module, module.name())
        }
    }

    fun detach(webContainer: JsApi.WebContainer) {
        webContainer.isDetached = true
    }

}
