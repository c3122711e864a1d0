package com.ximalaya.evtaria.sdk.connection.controller

import com.ximalaya.evtaria.sdk.connection.protocol.Directive
import app.sdk.WebSocketClient2 as SdkContext

abstract class BaseController constructor(
    val sdkContext: SdkContext
) {

    /**
     * 获取控制器上下文改变，不同的控制器会返回不同的上下文
     */
    abstract fun getChangedContext(): ControllerContext?

    var contextChanged: Boolean = false


    abstract fun handle(directive: Directive<*>)

    open fun <M : Ability> registerAbility(
        abilityClass: Class<M>,
        ability: M
    ) {
        // The unchecked cast stores the ability under its own class key, so ServiceRegistry.getService
        // finds it by that exact class.
        sdkContext.serviceRegistry.registerAbility(abilityClass as Class<Ability>, ability)
    }


    fun hasContextChanged(): Boolean {
        return contextChanged
    }


}
