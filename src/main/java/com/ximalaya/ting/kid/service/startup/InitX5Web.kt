package com.ximalaya.ting.kid.service.startup

import android.content.Context
import com.galtefen.startup.QStartup
import com.tencent.smtt.sdk.QbSdk

/**
 * Prepares the X5 web engine in the background; web views fall back to the system engine until it is ready.
 */
class InitX5Web : QStartup<String>() {
    override fun create(context: Context): String {
        QbSdk.initX5Environment(context.applicationContext, null)
        return InitX5Web::class.java.simpleName
    }

    override fun callCreateOnMainThread(): Boolean {
        return false
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }
}
