// Stands in for the live UI SDK's permission-settings prompt (its SDK is not served by any
// registry): asks the user to open the app's system settings page to grant a denied permission.
package com.baijiayun.liveuibase.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings

fun showSystemSettingDialog(activity: Activity?, requestCode: Int) {
    if (activity == null || activity.isFinishing) return
    AlertDialog.Builder(activity)
        .setMessage("请在系统设置中开启所需权限")
        .setNegativeButton(android.R.string.cancel, null)
        .setPositiveButton(android.R.string.ok) { _, _ ->
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
            activity.startActivityForResult(intent, requestCode)
        }
        .show()
}
