package com.ximalaya.ting.kid.service.startup

import android.content.Context
import com.galtefen.startup.QStartup
import com.ximalaya.ting.android.encryptservice.EncryptUtil
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.baseutils.network.NetworkMonitor
import com.ximalaya.ting.kid.jsapi.jssdk.util.EncryptProxy

/**
 * Loads the signing keys and starts watching the network connection.
 */
class InitEncryptAndNetworkMonitor : QStartup<String>() {
    override fun create(context: Context): String {
        val appContext = TingApplication.getAppContext()
        EncryptUtil.getInstance(appContext).initWithDefaults(appContext)
        NetworkMonitor.getInstance(appContext).start()
        return InitEncryptAndNetworkMonitor::class.java.simpleName
    }

    /**
     * Signs plugin requests; with the flag set the common parameters and the signature are added
     * to the params themselves.
     */
    fun getPluginSignature(params: MutableMap<String?, String?>, flag: Boolean): String {
        @Suppress("UNCHECKED_CAST")
        return EncryptProxy.getPluginSignature(params as MutableMap<String, String>, flag)
    }

    override fun callCreateOnMainThread(): Boolean {
        return true
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }

    companion object {
        @JvmStatic
        val instance: InitEncryptAndNetworkMonitor by lazy { InitEncryptAndNetworkMonitor() }
    }
}
