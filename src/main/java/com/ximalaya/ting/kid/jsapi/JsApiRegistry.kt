/*
 * Keeps module classes in insertion order and ignores duplicates; entries returns the live set
 * itself.
 */
package com.ximalaya.ting.kid.jsapi

object JsApiRegistry {

    private val modules = LinkedHashSet<Class<out JsApi.Module>>()

    fun register(module: Class<out JsApi.Module>) {
        modules.add(module)
    }

    fun entries(): Set<Class<out JsApi.Module>> {
        return modules
    }

}
