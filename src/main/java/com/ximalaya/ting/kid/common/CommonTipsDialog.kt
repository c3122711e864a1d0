package com.ximalaya.ting.kid.common

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A short message in a dialog with one confirm button.
 */
class CommonTipsDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(arguments?.getString("message"))
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    companion object {
        fun show(message: String, fragmentManager: FragmentManager, cancelable: Boolean) {
            val dialog = CommonTipsDialog()
            dialog.arguments = Bundle().apply { putString("message", message) }
            dialog.isCancelable = cancelable
            dialog.show(fragmentManager, "CommonTipsDialog")
        }
    }
}
