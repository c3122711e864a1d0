/*
 * Handles a permission request result keyed by permission name. It first dismisses the tips
 * dialog, then starts the fragment's countdown only when every entry is granted. Otherwise it
 * shows the record permission tips toast.
 */
package com.ximalaya.ting.kid.fragment.exampleclass

import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.service.PermissionTipsDialog
import app.util4.PermissionUtils2

internal class PermissionResultListener(private val dialog: PermissionTipsDialog, private val fragment: ExampleRecordFragment) : Function1<Map<String, Boolean>, Unit> {
    override fun invoke(map: Map<String, Boolean>) {
        dialog.dismissAllowingStateLoss()
        if (PermissionUtils2.allGranted(map)) {
            fragment.startCountdown()
        } else {
            fragment.showToast(R.string.record_permission_tips)
        }
    }
}
