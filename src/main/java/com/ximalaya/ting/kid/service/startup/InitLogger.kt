package com.ximalaya.ting.kid.service.startup

import android.content.Context
import app.logging.LogConfig
import app.logging.LogKeeper
import com.galtefen.startup.QStartup

/**
 * Starts the local file log, which keeps the app's log lines on the device.
 */
class InitLogger : QStartup<String>() {

    fun initLogger(context: Context) {
        LogKeeper.getInstance().init(
            context.applicationContext,
            LogConfig.LogConfigBuilder().setName("TingKid").build()
        )
        LogKeeper.setEnabled(true)
    }

    override fun create(context: Context): String {
        initLogger(context)
        return InitLogger::class.java.simpleName
    }

    override fun callCreateOnMainThread(): Boolean {
        return false
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }
}
