package com.ximalaya.ting.kid.service.startup

import android.content.Context
import com.galtefen.startup.QStartup
import com.ximalaya.ting.kid.TingApplication
import logging.LogInitializer

/**
 * Starts the xmlog uploader; tracing itself is started by TraceManager before the startups run.
 */
class InitXMLogAndTrace : QStartup<String>() {

    fun init() {
        LogInitializer.init(TingApplication.getAppContext())
    }

    override fun create(context: Context): String {
        init()
        return InitXMLogAndTrace::class.java.simpleName
    }

    override fun callCreateOnMainThread(): Boolean {
        return true
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }
}
