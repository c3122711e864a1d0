package com.ximalaya.ting.kid.service.startup

import android.content.Context
import app.lifecycle.AppUtils
import com.galtefen.startup.QStartup
import com.ximalaya.ting.android.framework.util.XmAppHelper
import com.ximalaya.ting.kid.TingApplication

/**
 * The first basic startup: hands the application to the framework helpers, which the other
 * startups' libraries read it from.
 */
class InitFineLib : QStartup<String>() {
    override fun create(context: Context): String {
        XmAppHelper.init(TingApplication.getInstance())
        AppUtils.init(TingApplication.getInstance())
        return InitFineLib::class.java.simpleName
    }

    override fun callCreateOnMainThread(): Boolean {
        return true
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }
}
