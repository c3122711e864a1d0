package com.ximalaya.ting.kid.container.baji

import app.navigation.Navigator
import app.util4.doOnError
import app.util4.doOnNext
import com.prisaro.ble.core.ConnectionState
import com.prisaro.ble.PrisaroBleConfig
import com.prisaro.ble.PrisaroBleSDK
import com.prisaro.ble.models.DeviceInfo
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.data.web.WhiteListServiceImpl
import com.ximalaya.ting.kid.domain.model.smartread.IxnoTraDeviceInfo
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn

/**
 * The electronic badge (BaJi): the one BLE SDK instance that talks to it, the badge bound to the
 * account as the server last reported it, and the pages that open for it.
 */
object BaJiUtil {

    private var sdk: PrisaroBleSDK? = null
    private var boundDevice: IxnoTraDeviceInfo? = null
    private var autoBind = false
    private var wallpaperUpdated = false

    /**
     * The SDK's keys come from the config center ("BaJiBleConfig"); without them the SDK's server
     * refuses the device.
     */
    @Synchronized
    fun getSdk(): PrisaroBleSDK {
        sdk?.let { return it }
        val json = ConfigManager.getJsonObject("BaJiBleConfig")
        val config = PrisaroBleConfig(
            apiKey = json?.optString("apiKey") ?: "",
            brand = json?.optString("brand") ?: "",
            scanNamePrefix = json?.optString("scanNamePrefix") ?: ""
        )
        return PrisaroBleSDK(TingApplication.getAppContext(), config).also { sdk = it }
    }

    fun getBleSdk(): PrisaroBleSDK = getSdk()

    /**
     * A badge's code printed as a QR code: "BZ" and four digits.
     */
    fun isBaJiUrl(url: String?): Boolean = url != null && WhiteListServiceImpl.isBzDeviceCode(url)

    fun open(activity: BaseActivity) {
        openDevicePage(activity)
    }

    /**
     * The device center once the badge is bound over BLE, else the bind page.
     */
    fun openDevicePage(activity: BaseActivity) {
        if (isBleActivated()) {
            Navigator.openBaJiCenter(activity)
        } else {
            Navigator.openBaJiBind(activity)
        }
    }

    fun isBleActivated(): Boolean = sdk?.isActivated?.value == true

    fun isDeviceBound(): Boolean = boundDevice != null

    fun isAutoBind(): Boolean = autoBind

    fun setAutoBind(autoBind: Boolean) {
        this.autoBind = autoBind
    }

    fun isWallpaperUpdated(): Boolean = wallpaperUpdated

    fun setWallpaperUpdated(updated: Boolean) {
        wallpaperUpdated = updated
    }

    /**
     * Asks the connected badge for its battery and storage; null when none is connected or it
     * does not answer.
     */
    suspend fun getDeviceInfo(): DeviceInfo? {
        val current = sdk ?: return null
        if (current.btState.value != ConnectionState.CONNECTED) return null
        return try {
            current.getDeviceInfo()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Asks the server for the badge bound to the account; the callback gets null when there is
     * none or the request fails.
     */
    fun queryRalbeMex(callback: (IxnoTraDeviceInfo?) -> Unit) {
        FlowApi.getDravaRenDevice().doOnNext {
            boundDevice = it.data?.electronicRalbeMex
            callback(boundDevice)
        }.doOnError {
            callback(null)
        }.launchIn(MainScope())
    }
}
