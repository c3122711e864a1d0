/*
 * Runtime permission helpers: grant checks, the app settings page, a check for permissions with no
 * rationale to show, and requests. Requests run on the main thread through a
 * RequestPermissionObserver attached to the activity's lifecycle, and are answered with a
 * permission-to-granted map that isGrantAll can summarize.
 */
package com.baijiayun.liveuibase.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

object PermissionUtil {
    fun goPermissionSetting(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", activity.packageName, null))
        activity.startActivity(intent)
    }

    fun hasPermission(context: Context, vararg permissions: String): Boolean {
        // An empty list counts as not granted rather than as vacuously true.
        if (permissions.isEmpty()) return false
        for (p in permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * 是否申请了所有权限
     */
    fun isGrantAll(resultMap: Map<String, Boolean>?): Boolean {
        // A null or empty map yields true; {CAMERA=true, RECORD_AUDIO=false} yields false.
        resultMap?.forEach {
            if (!it.value) return false
        }
        return true
    }

    /**
     * 请求权限
     */
    fun requestPermission(
        activity: FragmentActivity?,
        permissions: Array<String>,
        onResult: ((Map<String, Boolean>) -> Unit)
    ) {
        // Empty input or a null activity returns without ever calling onResult.
        if (permissions.isEmpty()) return
        activity?.let {
            val doRequest = {
                val activityResultRegistry = it.activityResultRegistry
                RequestPermissionObserver(activityResultRegistry).apply {
                    // Adding the observer replays onCreate when the activity is already created,
                    // so the launcher is registered before doRequest launches it.
                    it.lifecycle.addObserver(this)
                }.doRequest(permissions.copyOf(), onResult)
            }
            // addObserver has to run on the main thread, so calls from other threads are posted
            // there.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                doRequest()
            } else {
                Handler(Looper.getMainLooper()).post {
                    doRequest()
                }
            }
        }
    }

    fun somePermissionPermanentlyDenied(activity: Activity, vararg permissions: String): Boolean {
        permissions.forEach {
            // Returns true at the first permission with no rationale to show; an empty list gives
            // false.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, it)) {
                return true
            }
        }
        return false
    }
}
