/*
 * Decides where to send the user from the current BoBo version reported by ChildMachineHelper,
 * comparing it as a number made by versionToNumber against two fixed versions. Below the minimum,
 * it shows OutsideVersionDialog, whose confirm button opens the smart-device upgrade page;
 * otherwise navigation opens either the outside-listen page or the main page.
 */
package com.ximalaya.ting.kid.container.boboball

import android.view.View
import com.sylador.xiaoyasmartdevice.childrenstorymachine.utils.ChildMachineHelper
import com.sylador.xiaoyasmartdevice.data.bean.Device
import com.sylador.xiaoyasmartdevice.data.bean.DeviceDetailBean
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import app.navigation.Navigator
import app.navigation.SchemeRouter
import app.util4.versionToNumber
import java.util.ArrayList

object BoBoVersionChecker {
    var devices: ArrayList<Device>? = null
    var deviceDetail: DeviceDetailBean? = null

    private fun openUpgradePage(activity: BaseActivity, v: View)  {
        SchemeRouter.openUrl(activity as KidActivity, "itingkid://wireless/smartdevice?target=upgrade")
    }

    fun checkVersion(activity: BaseActivity, source: String?) {
        val currentVersion = ChildMachineHelper.getMCurBoBoVersion().versionToNumber()
        val minimalVersion = "0.5.12".versionToNumber()
        val whiteListVersion = "1.0.18".versionToNumber()

        if (currentVersion < minimalVersion) {
            OutsideVersionDialog.show(activity, {
                openUpgradePage(activity, it)
            })
        } else {
            // The range is inclusive at both ends, so a device reporting exactly 1.0.18 still
            // opens outside-listen and only newer versions reach the main page.
            if (currentVersion in minimalVersion..whiteListVersion) {
                Navigator.openOutsideListen(activity, source)
            } else {
                Navigator.openMainPage(activity as KidActivity)
            }
        }
    }
}
