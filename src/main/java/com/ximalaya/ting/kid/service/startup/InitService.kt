package com.ximalaya.ting.kid.service.startup

import analytics.ServiceManager
import android.content.Context
import com.galtefen.startup.QStartup
import com.galtefen.startup.Startup
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.service.AuthorizationCenter

/**
 * Sets up the domain service manager and the authorization center on it, after the account
 * manager and the HTTP client exist.
 */
class InitService : QStartup<String>() {
    override fun create(context: Context): String {
        AuthorizationCenter.init(TingApplication.getAppContext(), ServiceManager.getInstance())
        return InitService::class.java.simpleName
    }

    override fun dependencies(): List<Class<out Startup<*>>> {
        return listOf(InitAccountManager::class.java, InitHttpClient::class.java)
    }

    override fun callCreateOnMainThread(): Boolean {
        return true
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }
}
