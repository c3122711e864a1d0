package com.ximalaya.ting.kid.service.startup

import android.content.Context
import com.galtefen.startup.QStartup
import app.keyscan.ProcessKeyScanner

/**
 * Reports which of the processes named by the stored keywords run beside the app.
 */
class InitKeyFinder : QStartup<String>() {
    override fun create(context: Context): String {
        ProcessKeyScanner.scanFromPrefs()
        return InitKeyFinder::class.java.simpleName
    }

    override fun callCreateOnMainThread(): Boolean {
        return false
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }
}
