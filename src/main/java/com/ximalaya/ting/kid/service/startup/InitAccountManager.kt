/*
 * Startup task that sets up the AccountManager singleton with the application context, off the
 * main thread and without making the main thread wait, and returns its class name as the result.
 */
package com.ximalaya.ting.kid.service.startup

import android.content.Context
import com.galtefen.startup.QStartup
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.data.web.AccountManager

class InitAccountManager : QStartup<String>() {
    override fun create(context: Context): String {
        AccountManager.initInstance(TingApplication.getAppContext())
        return InitAccountManager::class.java.simpleName
    }

    override fun callCreateOnMainThread(): Boolean {
        return false
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }

}
