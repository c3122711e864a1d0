package com.ximalaya.ting.kid.service.startup

import android.content.Context
import com.galtefen.startup.QStartup
import com.tencent.bugly.crashreport.CrashReport

/**
 * Starts the crash reporting SDK.
 */
class InitThirdPartyAnalysis : QStartup<String>() {
    override fun create(context: Context): String {
        CrashReport.initCrashReport(context.applicationContext)
        return InitThirdPartyAnalysis::class.java.simpleName
    }

    override fun callCreateOnMainThread(): Boolean {
        return false
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }
}
