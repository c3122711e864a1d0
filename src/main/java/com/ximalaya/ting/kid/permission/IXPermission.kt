/*
 * Contract for a permission helper: set the permissions through a call that returns the helper for
 * chaining, then request them with a callback object or a lambda; it also checks current grants
 * and overlay access.
 */
package com.ximalaya.ting.kid.permission

interface IXPermission {

    fun permissions(vararg permissions: String): IXPermission

    fun request(callback: OnPermissionRequestCallback)

    fun request(callback: (isAllGranted: Boolean, grantedList: List<String>, deniedList: List<String>) -> Unit)

    fun hasPermissions(vararg permissions: String): Boolean

    fun canDrawOverlays(): Boolean
}
