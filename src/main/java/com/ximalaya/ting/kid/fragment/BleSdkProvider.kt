/*
 * Supplies the BLE SDK on each call by delegating to BaJiUtil.getSdk().
 */
package com.ximalaya.ting.kid.fragment

import com.prisaro.ble.PrisaroBleSDK
import com.ximalaya.ting.kid.container.baji.BaJiUtil

object BleSdkProvider : () -> PrisaroBleSDK {
    override fun invoke(): PrisaroBleSDK {
        return BaJiUtil.getSdk()
    }
}
