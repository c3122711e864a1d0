package com.ximalaya.ting.kid.service.startup

import android.content.Context
import com.galtefen.startup.QStartup
import com.galtefen.startup.Startup
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.playerservice.PlayerHelper

/**
 * Startup task that initializes PlayerHelper with the application context and the application
 * after InitService has run. Its flags ask for create to run on the main thread, and the main
 * thread does not wait on it.
 */
class InitPlayerHelper : QStartup<String>() {
    override fun dependencies(): List<Class<out Startup<*>>> {
        return listOf(InitService::class.java)
    }

    override fun create(context: Context): String {
        PlayerHelper.init(TingApplication.getAppContext(), TingApplication.getTingApplication())
        return InitPlayerHelper::class.java.simpleName
    }

    override fun callCreateOnMainThread(): Boolean {
        return true;
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }
}
