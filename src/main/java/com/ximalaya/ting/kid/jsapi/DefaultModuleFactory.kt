/*
 * Creates each requested module reflectively through its class's no-argument constructor.
 */
package com.ximalaya.ting.kid.jsapi

class DefaultModuleFactory : JsApi.ModuleFactory {

    override fun getModule(module: Class<out JsApi.Module>): JsApi.Module {
        return module.newInstance()
    }

}
