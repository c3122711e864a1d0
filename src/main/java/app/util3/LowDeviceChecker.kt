/*
 * Classes a device as low-end when its API level, or its total memory in whole gigabytes, is at or
 * below limits read from the config center.
 */
package app.util3

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.service.configcenter.ConfigManager

/**
 * 判断是否为低性能设备（系统版本或内存不高于配置的阈值）
 */
object LowDeviceChecker {
     fun getMemoryGb(context: Context): Long {

        val memoryInfo = ActivityManager.MemoryInfo()

        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        activityManager.getMemoryInfo(memoryInfo)

        // Integer division drops the fraction, so 3.8 GiB of total memory counts as 3.
        return memoryInfo.totalMem / (1024 * 1024 * 1024)
    }

     fun isLowDevice(): Boolean {
        val context = TingApplication.getAppContext()

        val lowDeviceAndroidVersion = ConfigManager.getIntOrDefault(
            "lowDeviceAndroidVersion", 28
        )

        val lowDeviceMemorySizeGb = ConfigManager.getIntOrDefault(
            "lowDeviceMemorySizeGb", 4
        )

        // With the default of 28, API 28 (Android 9) and older count as low.
        val isLowVersion = Build.VERSION.SDK_INT <= lowDeviceAndroidVersion
        val isLowMemory = getMemoryGb(context) <= lowDeviceMemorySizeGb
        return isLowVersion || isLowMemory
    }
}
