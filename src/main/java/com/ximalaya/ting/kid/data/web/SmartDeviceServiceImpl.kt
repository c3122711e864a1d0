/*
 * Exposes smart-device features by forwarding listener registration to the injected registry and
 * reporting the device id from the client info captured at construction.
 */
package com.ximalaya.ting.kid.data.web

import android.content.Context

import com.tencent.mmkv.MMKV
import com.ximalaya.ting.kid.data.web.env.ClientInfo
import com.ximalaya.ting.kid.data.web.internal.BaseTingService
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient
import com.ximalaya.ting.kid.domain.service.SmartDeviceService
import com.ximalaya.ting.kid.domain.service.listener.SmartDeviceListener

class SmartDeviceServiceImpl(
    httpClient: ServiceHttpClient,
    mmkv: MMKV,
    private val smartDeviceManager: SmartDeviceListenerRegistry
) : BaseTingService(httpClient.env, mmkv), SmartDeviceService {
    private var appContext: Context? = httpClient.env.context
    private var clientInfo: ClientInfo? = httpClient.env.clientInfo
    /**
     * Adding and removing go straight to the registry with no local bookkeeping.
     */
    override fun registerDeviceListener(smartDeviceListener: SmartDeviceListener) {
        smartDeviceManager.addListener(smartDeviceListener)
    }

    override fun unregisterDeviceListener(smartDeviceListener: SmartDeviceListener) {
        smartDeviceManager.removeListener(smartDeviceListener)
    }

    /**
     * Null when the environment had no client info at the time this service was built.
     */
    override fun getDeviceId(): String? {
        return clientInfo?.deviceId
    }
}
