package com.ximalaya.ting.kid.service.startup

import android.content.Context
import com.galtefen.startup.QStartup
import alsara.AlsaraManager
import com.ximalaya.ting.kid.TingApplication

/**
 * Starts the device-identity SDK in the background, once privacy consent is given.
 */
class InitOStarManager : QStartup<String>() {
    override fun create(context: Context): String {
        AlsaraManager.initAsync(TingApplication.getInstance())
        return InitOStarManager::class.java.simpleName
    }

    override fun callCreateOnMainThread(): Boolean {
        return false
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }
}
