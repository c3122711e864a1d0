/*
 * Base for modules needing the hosting fragment; the cast throws ClassCastException when bound to
 * any other container type.
 */
package com.ximalaya.ting.kid.jsapi

import com.ximalaya.ting.kid.AppBaseFragment

abstract class KidJsModule : JsApi.Module() {

    fun getKidWebContainer(): KidWebContainer {
        return webContainer as KidWebContainer
    }

    val fragment: AppBaseFragment
        get() = getKidWebContainer().fragment

}
