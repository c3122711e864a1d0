/*
 * Startup task that only registers PrivacyGrantTaskManager's privacy listener, on the main thread
 * but without making it wait, after InitHttpClient and InitService have run.
 */
package com.ximalaya.ting.kid.service.startup

import android.content.Context
import com.galtefen.startup.QStartup
import com.galtefen.startup.Startup
import com.ximalaya.ting.kid.service.PrivacyGrantTaskManager

class InitApmAndHttpDns : QStartup<String>() {
    override fun create(context: Context): String {
        PrivacyGrantTaskManager.getInstance().registerPrivacyListener()
        return InitApmAndHttpDns::class.java.simpleName
    }

    override fun callCreateOnMainThread(): Boolean {
        return true
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }

    override fun dependencies(): MutableList<Class<out Startup<*>?>?> {
        return mutableListOf(InitHttpClient::class.java, InitService::class.java)
    }

}
