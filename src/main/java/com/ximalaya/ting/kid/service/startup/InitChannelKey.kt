/*
 * Startup task that finds the ChannelKeyRegistry config for the APK's channel. For any channel
 * other than default-dev-hd, it fetches the app config by that config's fmKey and stores the
 * returned app key on it. The fetch runs as a flow in an IO coroutine scope, so create returns
 * before the key arrives and later readers may still see the old appKey.
 */
package com.ximalaya.ting.kid.service.startup

import android.content.Context
import android.text.TextUtils
import com.galtefen.startup.QStartup
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.baseutils.ChannelKeyConfig
import com.ximalaya.ting.kid.service.flow.FlowApi
import app.util2.ChannelKeyRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import app.util4.LogUtil
import app.util4.doOnError
import app.util4.doOnNext

class InitChannelKey : QStartup<String>() {

    companion object {
        private const val TAG = "InitChannelKey"
    }

    private fun fetchChannelKey() {
        val channel = TingApplication.getChannelInApk()
        LogUtil.logDebug(TAG, "channel = $channel")
        ChannelKeyRegistry.load()
        // A channel with no registered config has nothing to fetch.
        val config: ChannelKeyConfig = ChannelKeyRegistry.getConfig(channel) ?: return
        //default-dev-hd 渠道跳过
        if (TextUtils.equals(channel, "default-dev-hd")) {
            return
        }
        LogUtil.logDebug(TAG, "config = $config")
        FlowApi.getAppConfig(config.fmKey)
            .doOnNext {
                LogUtil.logDebug(TAG, it)
                val result = it.getAsJsonObject("result")
                // A response without a result object leaves appKey unchanged, and errors are only
                // logged.
                if (result != null) {
                    config.appKey = result["ximalaya_app_key"].asString
                }
            }
            .doOnError {
                LogUtil.logDebug(TAG, it)
            }
            .launchIn(CoroutineScope(Dispatchers.IO))
            .start()
    }

    override fun create(context: Context): String {
        fetchChannelKey()
        return InitChannelKey::class.java.simpleName
    }

    override fun callCreateOnMainThread(): Boolean {
        return false
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }

}
