package com.ximalaya.ting.kid.service.startup

import android.content.Context
import android.os.Build
import android.webkit.WebView
import app.util2.ProcessUtils
import com.galtefen.startup.QStartup

/**
 * From Android P on, two processes may not share one WebView data directory: every process but
 * the main one gets its own, named after the process.
 */
class InitWebViewCrashFix : QStartup<String>() {
    override fun create(context: Context): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !ProcessUtils.isMainProcess(context)) {
            val processName = ProcessUtils.getCurrentProcessName(context)
            if (processName != null) {
                WebView.setDataDirectorySuffix(processName.substringAfter(':'))
            }
        }
        return InitWebViewCrashFix::class.java.simpleName
    }

    override fun callCreateOnMainThread(): Boolean {
        return true
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }
}
