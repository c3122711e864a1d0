package com.ximalaya.ting.kid.container.accompany

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.navigation.Navigator
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment

/**
 * Tells that the accompany home is switched off in the settings, and offers the settings page to
 * switch it back on.
 */
class BoboHomeClosedDialog : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage("陪伴功能已关闭，可在设置中重新开启")
            .setNegativeButton("知道了") { _, _ -> dismissAllowingStateLoss() }
            .setPositiveButton("去设置") { _, _ ->
                (activity as? KidActivity)?.let { Navigator.openSetting(it) }
                dismissAllowingStateLoss()
            }
            .create()
    }
}
