package com.ximalaya.ting.kid.service.startup

import android.content.Context
import com.dravaren.basesdk.VTBaseSDKManager
import com.galtefen.startup.QStartup

/**
 * Starts the book recognition library and its services; MainActivity runs it once privacy
 * consent is given.
 */
class InitDravaRen : QStartup<String>() {
    override fun create(context: Context): String {
        VTBaseSDKManager.getInstance().attach(context.applicationContext)
        return InitDravaRen::class.java.simpleName
    }

    override fun callCreateOnMainThread(): Boolean {
        return true
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }
}
