package com.ximalaya.ting.kid.service.startup

import android.content.Context
import com.galtefen.startup.QStartup
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.ellareader.EllaReaderHelper

/**
 * Sets up the picture-book reader.
 */
class InitEllaReader : QStartup<String>() {
    override fun create(context: Context): String {
        EllaReaderHelper.init(TingApplication.getAppContext())
        return InitEllaReader::class.java.simpleName
    }

    override fun callCreateOnMainThread(): Boolean {
        return false
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }
}
