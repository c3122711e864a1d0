/*
 * Callback matching querySmartReadBanner's onSuccess type; it only logs the received banner at
 * debug level.
 */
package com.ximalaya.ting.kid.container.smartRead

import app.util4.LogUtil
import com.ximalaya.ting.kid.domain.model.smartread.DravaRenDeviceBannerBean

val OnBannerSuccess: (DravaRenDeviceBannerBean) -> Unit = {
    LogUtil.instance.logDebug("SmartReadFragment", "querySmartReadBanner onSuccess $it")
}
