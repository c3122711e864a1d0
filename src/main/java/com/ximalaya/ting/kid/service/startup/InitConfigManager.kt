/*
 * Startup task that, off the main thread, sets up the config center and then the crash handler.
 * initConfigCenter first binds the process to Wi-Fi if a stored preference asks for it, then sets
 * up ConfigManager with the server type and a SignatureCreator, and last installs KidCrashHandler,
 * whose enable check reads ConfigManager. The Wi-Fi switch and the crash setup each run inside
 * runCatching, so a failure in either does not stop the config center setup.
 */
package com.ximalaya.ting.kid.service.startup

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.Build
import com.galtefen.startup.QStartup
import com.tencent.bugly.library.Bugly
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.crash.KidCrashHandler
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import com.ximalaya.ting.kid.service.configcenter.SignatureCreator
import com.ximalaya.ting.kid.system.test.TestEnvironment
import app.util2.PreferenceStore
import app.util4.LogUtil

class InitConfigManager : QStartup<String>() {

    private fun crashHandlerInit() {
        KidCrashHandler.preInit(object : KidCrashHandler.CrashHandlerEnable {
            override fun isEnable(): Boolean {
                // Enabled only in the production environment and while the KidCrashHandlerEnable
                // config is true or absent, since absent defaults to true.
                return ConfigManager.getBoolOrDefault("KidCrashHandlerEnable", true) && TestEnvironment.getInstance()
                    .isProd()
            }
        }, object : KidCrashHandler.OnCrashReport {
            override fun onCrashReport(t: Thread, e: Throwable): Boolean {
                LogUtil.logDebug("KidCrashHandler", "----preInit $e")
                // Any failure while reporting to Bugly is swallowed.
                kotlin.runCatching {
                    // A null exception message passes a null byte array on.
                    val message = e.message?.toByteArray()
                    Bugly.handleCatchException(t, e, "custom", message)
                }
                return true
            }
        })
        KidCrashHandler.init()
    }

    private fun switchToWiFi() {
        val switchWifi = PreferenceStore.getPreferences().getBoolean("item_switch_to_wifi_enable", false)
        LogUtil.logDebug("InitConfigManager", "switchToWiFi 111 openSwitch=$switchWifi")
        // The preference defaults to false, so networking is untouched unless it was set.
        if (!switchWifi) {
            return
        }
        LogUtil.logDebug("InitConfigManager", "switchToWiFi 222 openSwitch")
        val context = TingApplication.getAppContext()
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // On Android Q and later it requests a Wi-Fi network and binds the process to it once one
        // is available; older versions clear any binding and turn Wi-Fi on through WifiManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //自动切换网络
            val request = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build()
            connectivityManager.requestNetwork(request, object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    connectivityManager.bindProcessToNetwork(network)
                }
            })
        } else {
            //解绑network，使用默认网络
            connectivityManager.bindProcessToNetwork(null)
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            //切换到wifi网络
            wifiManager.isWifiEnabled = true
        }
    }

    fun initConfigCenter() {
        runCatching {
            switchToWiFi()
        }
        val context = TingApplication.getAppContext()
        val accountService = TingApplication.getInstance().serviceManager.accountService
        ConfigManager.initConfigCenter(
            context, TestEnvironment.getInstance().serverType,
            SignatureCreator(context, ServiceHttpClient.getInstance(), accountService)
        )
        // Crash handler setup comes after ConfigManager has been set up, since isEnable reads a
        // config value from it.
        runCatching {
            crashHandlerInit()
        }
    }

    override fun create(context: Context): String {
        initConfigCenter()
        return InitConfigManager::class.java.simpleName
    }

    override fun callCreateOnMainThread(): Boolean {
        return false
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }

}
