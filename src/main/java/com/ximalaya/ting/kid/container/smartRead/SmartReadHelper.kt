package com.ximalaya.ting.kid.container.smartRead

/**
 * The smart reading pen the device pages are showing now.
 */
object SmartReadHelper {
    var deviceSn: String? = null
}
