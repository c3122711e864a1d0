/*
 * Fits querySmartReadBanner's onError parameter and only writes a debug log.
 */
package com.ximalaya.ting.kid.container.smartRead

import app.util4.LogUtil

val OnBannerError: () -> Unit = {
    LogUtil.instance.logDebug("SmartReadFragment", "querySmartReadBanner onError")
}
