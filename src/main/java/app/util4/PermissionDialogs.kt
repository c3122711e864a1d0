/*
 * Shows a permission guide dialog over an activity. A layout is inflated, given the title and
 * text, styled, and wrapped in a CommonDialog that Back or an outside touch can cancel. The
 * confirm button dismisses the dialog and opens this app's system settings page, while the close
 * icon only dismisses it. The dialog is committed through the activity's support fragment manager
 * and then returned, so the caller can also dismiss it.
 */
package app.util4

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.talreto.common.android.lib.R
import com.talreto.common.android.lib.widget.CommonDialog

object PermissionDialogs {

    fun showPermissionDialog(
        activity: FragmentActivity,
        title: CharSequence,
        content: CharSequence
    ): DialogFragment {
        val contentView =
            View.inflate(activity, R.layout.qcommon_dialog_permission_guide, null)
        val permissionDialog =
            CommonDialog.create(contentView,
                cancelable = true, canceledOnTouchOutside = true)

        // These ids must exist in the inflated layout; if one is missing, the assignment to a
        // non-null type throws.
        val tvContent: TextView = contentView.findViewById(R.id.tvContent)
        val titleContent: TextView = contentView.findViewById(R.id.title)
        val closeIv: View = contentView.findViewById(R.id.closeIv)
        val confirmBtn: TextView = contentView.findViewById(R.id.confirmBtn)
        tvContent.text = content
        titleContent.text = title
        // The one-argument setTextAppearance needs API level 23 or newer.
        titleContent.setTextAppearance(R.style.DefaultPermissionTipTitle)
        tvContent.setTextAppearance(R.style.DefaultPermissionTipContent)
        confirmBtn.setTextAppearance(R.style.DefaultPermissionConfirmBtn)
        closeIv.setBackgroundResource(R.drawable.qcommon_dialog_permission_ic_close)
        confirmBtn.setBackgroundResource(R.drawable.qcommon_selector_bg_button)
        contentView.setBackgroundResource(R.drawable.qcommon_dialog_permission_shape_drawable)
        // The dialog is dismissed before the settings page opens, so it is gone when the user
        // comes back.
        confirmBtn.setOnClickListener {
            onConfirmClicked(permissionDialog, activity, it)
        }
        closeIv.setOnClickListener {
            onCloseClicked(permissionDialog, it)
        }

        val supportFragmentManager = activity.supportFragmentManager
        permissionDialog.commitDialog(supportFragmentManager, "javaClass")
        return permissionDialog
    }

    private fun onConfirmClicked(
        permissionDialog: DialogFragment,
        activity: FragmentActivity,
        view: View
    ) {
        permissionDialog.dismiss()
        PermissionUtils2.openAppSettings(activity)
    }

    private fun onCloseClicked(
        permissionDialog: DialogFragment,
        view: View
    ) {
        permissionDialog.dismiss()
    }

    fun ignore(loadControl: LoadControl2){

    }
}
