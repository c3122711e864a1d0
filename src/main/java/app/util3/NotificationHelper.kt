/*
 * Checks notification permission and opens the settings screens for it. isNotificationEnabled
 * picks a reflective check: on Android 8.0 and later it asks the notification service about the
 * package, and on earlier versions it reads the POST_NOTIFICATION app op. The two checks fail
 * differently: the service check reports enabled on any error, and the app-op check reports
 * disabled. isNotificationEnabledCompat is a separate check through NotificationManagerCompat, and
 * the two open functions start system settings screens and swallow any failure.
 */
package app.util3

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import java.lang.reflect.Method

/**
 * 检测系统的通知权限是否开启的类
 * **/
object NotificationHelper {

    /** 检测是否有通知权限 */
     @JvmStatic
     fun isNotificationEnabled(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            isNotificationEnabledReflect(context)
        } else {
            isNotificationEnabledByAppOps(context)
        }
    }

    /** 跳转到当前系统的设置页面通知管理页面 */
     fun openNotificationSettings(context: Context) {
        try {
            val intent = Intent()
            // Both branches use the same action string. From Android 8.0 the package goes in the
            // documented EXTRA_APP_PACKAGE, and on earlier versions in the "app_package" extra,
            // with the uid added either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                intent.putExtra("app_uid", context.applicationInfo.uid)
            } else {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", context.packageName)
                intent.putExtra("app_uid", context.applicationInfo.uid)
            }
            context.startActivity(intent)
        } catch (e: Throwable) {
        }
    }

     @JvmStatic
     fun openAppDetailSettings(activity: Activity?) {
        activity ?: return

        try {
            val intent = Intent()
            // The intent targets the app details page and names the app through a package: URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", activity.packageName, null)
            intent.data = uri
            activity.startActivity(intent)
        } catch (e: Throwable) {

        }
    }

     fun isNotificationEnabledCompat(context: Context): Boolean {
        return try {
            val notification = NotificationManagerCompat.from(context)
            notification.areNotificationsEnabled()
        } catch (e: Exception) {
            e.printStackTrace()
            // Any error reads as disabled.
            false
        }
    }


    /**
     * AppOpsManager 获取状态
     */
    @SuppressLint("NewApi")
    fun isNotificationEnabledByAppOps(context: Context): Boolean {

        val TAG: String = AppOpsManager::class.java.name

        val notificationMethodName = "checkOpNoThrow"
        var result = false

        val opPostNotificationValue = "OP_POST_NOTIFICATION"

        val mAppOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val appInfo = context.applicationInfo
        val pkg = context.applicationContext.packageName
        val uid = appInfo.uid
        var appOpsClass: Class<*>? = null

        var value = -1

        try {
            appOpsClass = Class.forName(TAG)
            val checkOpNoThrowMethod = appOpsClass.getMethod(
                notificationMethodName,
                Integer.TYPE, Integer.TYPE, String::class.java
            )
            // The op code is read from the hidden OP_POST_NOTIFICATION field and passed, with the
            // uid and package, to checkOpNoThrow.
            val opPostNotification =
                appOpsClass.getDeclaredField(opPostNotificationValue)
            val opPostNotificationValueInt =
                opPostNotification.get(Int::class.javaPrimitiveType) as Int
            value = checkOpNoThrowMethod
                .invoke(
                    mAppOps,
                    opPostNotificationValueInt,
                    uid,
                    pkg
                ) as Int

            // Only MODE_ALLOWED counts as enabled; any other mode, or a reflection error that
            // leaves result false, counts as disabled.
            result = value == AppOpsManager.MODE_ALLOWED

        } catch (e: Exception) {

        }

        return result
    }



    /**
     * 反射方式获取是否有通知权限
     */
    fun isNotificationEnabledReflect(context: Context): Boolean {
        val appInfo: ApplicationInfo = context.applicationInfo
        val pkg: String = context.applicationContext.packageName
        val uid: Int = appInfo.uid

        try {
            val notificationManager: NotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // The method fetched here is getService, and its result is the notification service
            // object that the next lookup searches.
            val areNotificationsEnabled: Method =
                notificationManager::class.java.getDeclaredMethod("getService")
            areNotificationsEnabled.isAccessible = true
            val iNotificationManager: Any =
                areNotificationsEnabled.invoke(notificationManager)!!

            // areNotificationsEnabledForPackage is looked up on that object's own class and called
            // with the package and uid.
            val method =
                iNotificationManager::class.java.getDeclaredMethod(
                    "areNotificationsEnabledForPackage",
                    String::class.java, Integer.TYPE
                )
            method.isAccessible = true
            return method.invoke(iNotificationManager, pkg, uid) as Boolean
        } catch (e: Exception) {

        }

        // Reached only after an error, which is then treated as notifications enabled.
        return true
    }
}
