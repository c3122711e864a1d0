/*
 * Extends the connection config with a default platform of "android", passes all eight values to
 * the superclass in order, and names the env codes ONLINE, TEST and UAT.
 */
package com.sylador.xiaoyasmartdevice.reversecontrol

import com.ximalaya.evtaria.kid.connection.config.EvtaRiaConnectionConfig

class EvtaRiaSDKConfig(
    productId: String?,
    productKey: String?,
    webToken: String?,
    platform: String? = "android",
    osVersion: String?,
    appVersion: String?,
    workDirPath: String,
    env: Int,
) : EvtaRiaConnectionConfig(productId, productKey, webToken, platform, osVersion, appVersion, workDirPath, env) {

    companion object {
        const val ONLINE = 1
        const val TEST = 4
        const val UAT = 6
    }

}
