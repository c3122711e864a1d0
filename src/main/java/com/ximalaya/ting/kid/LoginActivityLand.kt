/*
 * Subclasses LoginActivity, overriding only isLandscape so it always returns true.
 */
package com.ximalaya.ting.kid

class LoginActivityLand : LoginActivity() {
    override fun isLandscape(): Boolean {
        return true
    }
}
