package com.ximalaya.ting.kid.service.startup

import android.content.Context
import com.galtefen.startup.QStartup
import com.galtefen.startup.Startup
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.system.test.TestEnvironment
import garvefen.GarveFenConfig
import garvefen.OfflineHelper

/**
 * Starts the offline web resources: bundles are fetched and served to the web views through the
 * providers of this package.
 */
class InitGarveFen : QStartup<String>() {
    override fun create(context: Context): String {
        val config = GarveFenConfig.Builder(TingApplication.getInstance(), ResourceSignatureCreator())
            .setNetworkConfig(XmHttpProvider())
            .setDebug(!TestEnvironment.getInstance().isReleaseBuild)
            .setLogger(XmLogHelper())
            .setConfigData(GarveFenConfigCenterProvider())
            .setInterceptor(XmWebInterceptProvider())
            .setDeviceIdProvider(XmWebDeviceIdProvider())
            .build()
        OfflineHelper.init(config)
        return InitGarveFen::class.java.simpleName
    }

    override fun dependencies(): List<Class<out Startup<*>>> {
        return listOf(InitConfigManager::class.java)
    }

    override fun callCreateOnMainThread(): Boolean {
        return false
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }

    companion object {
        /**
         * Fetches the offline bundles again; does nothing before the startup has run.
         */
        fun refreshConfig() {
            if (OfflineHelper.isInitialized()) {
                OfflineHelper.refreshBundles()
            }
        }
    }
}
