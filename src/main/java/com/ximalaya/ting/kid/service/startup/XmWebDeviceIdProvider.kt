/*
 * Provides the device id by asking DeviceInfoUtil for the device token of the running
 * TingApplication.
 */
package com.ximalaya.ting.kid.service.startup

import com.ximalaya.ting.kid.TingApplication
import app.util3.DeviceInfoUtil
import garvefen.DeviceIdProvider

class XmWebDeviceIdProvider : DeviceIdProvider {
    override fun deviceId(): String {
        return DeviceInfoUtil.getDeviceToken(TingApplication.getApplication())
    }
}
