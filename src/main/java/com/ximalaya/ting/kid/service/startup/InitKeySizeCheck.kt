package com.ximalaya.ting.kid.service.startup

import android.content.Context
import com.galtefen.startup.QStartup
import app.keyscan.AssetKeyScanner
import com.ximalaya.ting.kid.TingApplication

/**
 * Reports which of the asset files named by the stored keywords the package carries.
 */
class InitKeySizeCheck : QStartup<String>() {
    override fun create(context: Context): String {
        AssetKeyScanner.scanFromPrefs(TingApplication.getAppContext())
        return InitKeySizeCheck::class.java.simpleName
    }

    override fun callCreateOnMainThread(): Boolean {
        return false
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }
}
