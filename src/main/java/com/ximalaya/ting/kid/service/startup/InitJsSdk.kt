package com.ximalaya.ting.kid.service.startup

import android.content.Context
import com.galtefen.startup.QStartup
import com.ximalaya.ting.kid.jsapi.KidJsApi

/**
 * Registers the JavaScript API modules that the web pages call.
 */
class InitJsSdk : QStartup<String>() {
    override fun create(context: Context): String {
        KidJsApi.init()
        return InitJsSdk::class.java.simpleName
    }

    override fun callCreateOnMainThread(): Boolean {
        return true
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }
}
