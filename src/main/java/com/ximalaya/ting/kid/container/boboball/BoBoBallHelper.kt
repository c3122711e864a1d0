package com.ximalaya.ting.kid.container.boboball

import android.app.Activity
import app.navigation.Navigator

object BoBoBallHelper {

    /**
     * The device's offline content, which the device with this serial number plays away from the
     * network.
     */
    fun openOfflineListen(activity: Activity, sn: String?) {
        Navigator.openOutSideListen(activity, sn)
    }
}
