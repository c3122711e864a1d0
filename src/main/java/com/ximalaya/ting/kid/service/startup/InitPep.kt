/*
 * Startup task that initializes the book manager with the application and the test environment's
 * production flag. Its flags ask for create to run off the main thread, and the main thread does
 * not wait on it.
 */
package com.ximalaya.ting.kid.service.startup

import android.content.Context
import booklist.BookManager
import com.galtefen.startup.QStartup
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.system.test.TestEnvironment

class InitPep : QStartup<String>() {
    override fun create(context: Context): String {
        BookManager.init4(TingApplication.getApplication(), TestEnvironment.getInstance().isProd)
        return InitPep::class.java.simpleName
    }

    override fun callCreateOnMainThread(): Boolean {
        return false
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }
}
