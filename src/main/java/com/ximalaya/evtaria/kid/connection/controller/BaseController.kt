/*
 * Base class for the per-namespace controllers that receive directives. Subclasses flag changes
 * through contextChanged and return them from getChangedContext. They also register abilities into
 * the shared Registry.
 */
package com.ximalaya.evtaria.kid.connection.controller

import com.ximalaya.evtaria.sdk.connection.controller.Ability
import com.ximalaya.evtaria.kid.connection.protocol.Directive
import app.evtaria.ConnectionCore

abstract class BaseController(val sdkContext: ConnectionCore) {

    var contextChanged: Boolean = false

    abstract fun handle(directive: Directive<*>)

    abstract fun getChangedContext(): ControllerContext?

    fun hasContextChanged() = contextChanged

    open fun <M : Ability> registerAbility(abilityClass: Class<M>, ability: M) {
        // Registry keys abilities by Class<Ability>, so the specific ability class is widened
        // before storing.
        sdkContext.registry.registerAbility(abilityClass as Class<Ability>, ability)
    }
}
