/*
 * Base fragment that adds login gating: when logged in each helper runs the action at once;
 * otherwise the action is stored as the login page's pending callback and the default login page
 * opens. The companion version reads the account service from the application, so it needs no
 * fragment instance.
 */
package com.ximalaya.ting.kid

import app.navigation.Navigator

abstract class KidFragment : AppBaseFragment() {

    companion object {
        fun runIfLoggedIn(action: () -> Unit) {
            val app = TingApplication.getTingApplication()
            val accountService = app.serviceManager.accountService
            if (!accountService.hasLogin()) {
                LoginActivity.setPendingCallback(action)
                Navigator.openLoginDefault()
            } else {
                action()
            }
        }
    }

    // 需要指定登录页面回调
    fun runWhenLoggedIn(action: () -> Unit) {
        runWhenLoggedInOrElse(action, null)
    }

    /**
     * @param orElse 未登录时回调
     */
    fun runWhenLoggedInOrElse(action: () -> Unit, orElse: (() -> Unit)?) {
        if (!accountService.hasLogin()) {
            // The fallback runs before navigation starts, and action waits for login instead of
            // running now.
            orElse?.invoke()
            LoginActivity.setPendingCallback(action)
            Navigator.openLoginDefault()
        } else {
            action()
        }
    }
}
