/*
 * Handles the camera permission results for a scanned QR content string. The tips dialog is always
 * dismissed first. The content is handled only when PermissionUtils2.allGranted accepts the
 * results; otherwise a no-permission toast is shown and the failure is tracked.
 */
package com.ximalaya.ting.kid.fragment

import app.trace2.QrCodeTrace
import app.util4.PermissionUtils2
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.service.PermissionTipsDialog

class PermissionResultHandler(
    private val dialog: PermissionTipsDialog,
    private val fragment: MainFragment,
    private val content: String
) : (Map<String, Boolean>) -> Unit {
    override fun invoke(results: Map<String, Boolean>) {
        dialog.dismissAllowingStateLoss()
        if (PermissionUtils2.allGranted(results)) {
            MainFragment.handleScanResultStatic(fragment, content)
        } else {
            fragment.showToast(R.string.host_camera_no_permission)
            QrCodeTrace.trackQrCodeFailed()
        }
    }
}
