package utils

import android.app.Activity
import app.util4.DeviceInfo2
import com.ximalaya.ting.kid.fragmentui.BaseActivity

/**
 * How the current screen shows pages: full-screen activities (the landscape login activity) open
 * pickers as pages instead of dialogs, and large screens (tablets) show more on one page.
 */
object ScreenModeHelper {

    fun isFullScreenMode(activity: Activity?): Boolean = (activity as? BaseActivity)?.isFullScreen() == true

    fun isLargeScreen(activity: Activity?): Boolean = activity != null && DeviceInfo2.isLargeScreen(activity)
}
