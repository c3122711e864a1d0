package com.ximalaya.ting.kid.service.startup

import android.content.Context
import com.galtefen.startup.QStartup
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.service.ConfigService

/**
 * Opens the app's settings store, which every ConfigService getter and setter needs.
 */
class InitConfigService : QStartup<String>() {
    override fun create(context: Context): String {
        ConfigService.getInstance().init(TingApplication.getAppContext())
        return InitConfigService::class.java.simpleName
    }

    override fun callCreateOnMainThread(): Boolean {
        return true
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }
}
