/*
 * Extends TingService with a device id getter and with adding and removing SmartDeviceListener
 * callbacks.
 */
package com.ximalaya.ting.kid.domain.service

import com.ximalaya.ting.kid.domain.service.listener.SmartDeviceListener

interface SmartDeviceService : TingService {

    fun getDeviceId(): String

    fun registerDeviceListener(listener: SmartDeviceListener)

    fun unregisterDeviceListener(listener: SmartDeviceListener)

}
