/*
 * Routes the user to the right device screen. handleJump sends logged-out users to login.
 * Otherwise it asks FlowApi for the device and opens the hardware center if one exists, or the
 * device list. isIxnoTraJumpUrl tells which links should trigger that jump.
 */
package app.ixnotra

import android.net.Uri
import android.text.TextUtils
import app.navigation.Navigator
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn

object IxnoTraUtil {
    fun handleJump(context: BaseActivity) {
        val currentUser = TingApplication.getInstance().serviceManager.accountService
        if (!currentUser.hasLogin()) {
            Navigator.openLoginDefault()
            return
        }
        val subscription = FlowApi.getDravaRenDevice().doOnNext {
            // Missing data or device falls to the ?: branch and opens the device list.
            it.data?.ixnoTraDevice?.let {
                Navigator.openStoryHardCenter(
                    context
                )
            } ?: Navigator.openDeviceList(context)
        }.doOnError {
            // A failed request also lands on the device list.
            Navigator.openDeviceList(context)
        }.launchIn(MainScope())
        subscription.start()
    }

    fun isIxnoTraJumpUrl(url : String?):Boolean{
        if (url.isNullOrBlank())
            return false
        // Needs both the fixed prefix and actiontype equal to openstorydevice; a missing parameter
        // compares as null and fails.
        return url.startsWith("https://m.storyapp.example/gatekeeper/activity/appdownload") && TextUtils.equals(
            Uri.parse(url).getQueryParameter("actiontype"), "openstorydevice")
    }
}
