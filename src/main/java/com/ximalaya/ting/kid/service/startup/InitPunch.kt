package com.ximalaya.ting.kid.service.startup

import android.content.Context
import com.galtefen.startup.QStartup
import com.ximalaya.ting.kid.TingApplication
import punch.PunchService

/**
 * Opens the multi-process store that keeps the play time and punch state, which the player and
 * main processes both read.
 */
class InitPunch : QStartup<String>() {

    fun init() {
        PunchService.initMmkv(TingApplication.getAppContext())
    }

    override fun create(context: Context): String {
        init()
        return InitPunch::class.java.simpleName
    }

    override fun callCreateOnMainThread(): Boolean {
        return false
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }
}
