/*
 * Startup task that initializes the growth SDK. create sets the server type from TestEnvironment
 * and registers a request-info provider and an activation listener that only logs. The provider
 * reads the cookie and user agent from ServiceHttpClient on each call. It fills device fields from
 * one ClientInfo captured when create ran. The task result is the class's simple name.
 */
package com.ximalaya.ting.kid.service.startup

import android.content.Context
import com.galtefen.startup.QStartup
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.data.web.env.ClientInfo
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient
import com.ximalaya.ting.kid.system.test.TestEnvironment
import app.growth.ActiveListener
import app.growth.DeviceParams
import growth.GrowthSdk
import app.growth.RequestInfoProvider
import app.util4.LogUtil
import app.webenv.ServiceEnvManager

class InitXmGrowth : QStartup<String>() {

    override fun create(context: Context): String {
        val application = TingApplication.getApplication()
        val info: ClientInfo =
            ServiceEnvManager.getInstance(application).getClientInfo()
        GrowthSdk.setServerType(TestEnvironment.getInstance().getServerType())
        GrowthSdk.init(
            application!!, object : RequestInfoProvider {
                override fun getCookie(): String = ServiceHttpClient.getInstance().buildCookie()

                override fun getUserAgent(): String = ServiceHttpClient.getInstance().getUserAgent()

                override fun getRequestParams(): DeviceParams {
                    val deviceParams = DeviceParams()
                    // Each call builds a fresh DeviceParams with this fixed app id plus the
                    // current values of the captured info object.
                    deviceParams.setAppId("6666")
                    deviceParams.setDeviceId(info.getDeviceId())
                    deviceParams.setImei(info.getImei())
                    deviceParams.setOaid(info.getOAID())
                    deviceParams.setManufacturer(info.getManufacturer())
                    deviceParams.setNetworkMode(info.getNetworkType())
                    deviceParams.setChannelId(info.getChannel())
                    deviceParams.setVersion(info.getVersion())
                    return deviceParams
                }
            }, object : ActiveListener {
                override fun onActive(isActived: Boolean) {
                    LogUtil.logDebug(tag, "onActive: $isActived")
                }
            })
        // Yields "InitXmGrowth".
        return InitXmGrowth::class.java.simpleName
    }

    /**
     * Assigned when the instance is constructed, so it is set before the listener logs with it,
     * even though it is declared after create.
     */
    private val tag: String = "InitXmGrowth"

    override fun waitOnMainThread(): Boolean {
        return false
    }

    override fun callCreateOnMainThread(): Boolean {
        return false
    }
}
