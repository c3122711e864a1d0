package com.ximalaya.ting.kid.permission

/**
 * Result of one permission request: whether all were granted, and which were granted or denied.
 */
interface OnPermissionRequestCallback {
    fun onRequest(allPermissionsGranted: Boolean, grantedList: List<String>, deniedList: List<String>)
}
