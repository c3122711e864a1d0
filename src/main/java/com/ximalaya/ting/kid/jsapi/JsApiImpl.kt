/*
 * Singleton JsApi that delegates attach and detach to JsApiInjector and registration to
 * JsApiRegistry, and stores the factory on the injector, so every caller shares one state.
 */
package com.ximalaya.ting.kid.jsapi

object JsApiImpl : JsApi {

    override fun attach(webContainer: JsApi.WebContainer) {
        JsApiInjector.attach(webContainer)
    }

    override fun detach(webContainer: JsApi.WebContainer) {
        JsApiInjector.detach(webContainer)
    }

    override fun register(module: Class<out JsApi.Module>) {
        JsApiRegistry.register(module)
    }

    override fun setModuleFactory(moduleFactory: JsApi.ModuleFactory) {
        JsApiInjector.moduleFactory = moduleFactory
    }

}
