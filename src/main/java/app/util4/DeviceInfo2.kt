/*
 * Holds device identifiers set from elsewhere and answers install and tablet questions from the
 * package manager and display metrics. The device id is stored only through setDeviceId and read
 * back by getDeviceId, while isTablet asks an optional callback first and otherwise combines the
 * configuration size class with the physical diagonal measured by isLargeScreen.
 */
package app.util4

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager

object DeviceInfo2 {
    /** The object itself, for callers that reach it as DeviceInfo2.instance. */
    @JvmField
    val instance: DeviceInfo2 = this

    var oaid = ""
    var imei = ""

    private var deviceId: String = ""

    /**
     * 是否安装
     */
    fun isPackageInstalled(context: Context, appPackageName: String): Boolean {
        return try {
            val packageInfo: PackageInfo? = context.packageManager.getPackageInfo(appPackageName, 0)
            packageInfo != null
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        return deviceId
    }

    /**
     * 是否是平板
     */
    fun isTablet(context: Context): Boolean {
        // Copied to a local so the nullable var can be smart-cast and invoked; when a callback is
        // set it alone decides the answer.
        val emulatorCheck = emulatorCheck
        if (emulatorCheck != null) {
            return emulatorCheck()
        }
        // 粗略判断
        return (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE &&
                isLargeScreen(context)
    }

    /**
     * 根据屏幕尺寸判断设备是否为平板
     */
    fun isLargeScreen(context: Context): Boolean {
        val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display: Display = windowManager.defaultDisplay
        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)

        val widthInches = displayMetrics.widthPixels / displayMetrics.xdpi
        val heightInches = displayMetrics.heightPixels / displayMetrics.ydpi
        // Example: 1200 by 1920 pixels at 240 dpi is 5 by 8 inches, a diagonal of about 9.43,
        // which passes the 8-inch threshold.
        val diagonalInches = Math.sqrt((widthInches * widthInches + heightInches * heightInches).toDouble())

        // 假设屏幕尺寸大于一定的阈值就被认为是平板设备
        val thresholdInches = 8.0
        return diagonalInches >= thresholdInches
    }

    private var emulatorCheck: (() -> Boolean)? = null

    /**
     * 设置后由该回调决定是否为平板
     */
    fun setEmulatorCheck(emulatorCheck: (() -> Boolean)?) {
        this.emulatorCheck = emulatorCheck
    }

    fun setDeviceId(id: String?) {
        // Null or empty ids are ignored, so once an id is set it cannot be cleared.
        if (id.isNullOrEmpty()) {
            return
        }
        deviceId = id
    }

    @JvmStatic
    fun isPad(context: Context): Boolean = isTablet(context)
}
