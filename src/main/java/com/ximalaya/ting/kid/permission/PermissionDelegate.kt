package com.ximalaya.ting.kid.permission

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.core.content.ContextCompat

/**
 * Request logic shared by the permission fragments. It asks the host, through requestPermissions,
 * only for the permissions not yet granted, and reports the granted and denied lists to the
 * callback once. A request made before the host is attached runs when its activity is created.
 */
class PermissionDelegate(
    private val requestPermissions: (Array<String>, Int) -> Unit,
    private val startActivityForResult: (Intent, Int) -> Unit
) {
    private var context: Context? = null
    private val permissions = LinkedHashSet<String>()
    private var callback: OnPermissionRequestCallback? = null
    private var pending = false

    fun onAttach(context: Context) {
        this.context = context
    }

    fun onActivityCreated(savedInstanceState: Bundle?) {
        if (pending) {
            performRequest()
        }
    }

    fun setPermissions(vararg permissions: String) {
        this.permissions.clear()
        this.permissions.addAll(permissions)
    }

    fun request(callback: OnPermissionRequestCallback) {
        this.callback = callback
        if (context == null) {
            pending = true
        } else {
            performRequest()
        }
    }

    fun request(callback: (isAllGranted: Boolean, grantedList: List<String>, deniedList: List<String>) -> Unit) {
        request(object : OnPermissionRequestCallback {
            override fun onRequest(allPermissionsGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
                callback(allPermissionsGranted, grantedList, deniedList)
            }
        })
    }

    fun hasPermissions(vararg permissions: String): Boolean {
        val context = context ?: return false
        return permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    fun canDrawOverlays(): Boolean {
        val context = context ?: return false
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
    }

    /** Below API 23 permissions are granted at install, so the current state is reported as is. */
    fun onRequestSkipped() {
        report()
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE) {
            report()
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE) {
            report()
        }
    }

    private fun performRequest() {
        pending = false
        val missing = permissions.filterNot { hasPermissions(it) }
        if (missing.isEmpty()) {
            report()
        } else {
            requestPermissions(missing.toTypedArray(), REQUEST_CODE)
        }
    }

    private fun report() {
        val callback = callback ?: return
        this.callback = null
        val granted = permissions.filter { hasPermissions(it) }
        val denied = permissions.filterNot { it in granted }
        callback.onRequest(denied.isEmpty(), granted, denied)
    }

    companion object {
        private const val REQUEST_CODE = 0x5a
    }
}
