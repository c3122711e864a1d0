/*
 * Shows a permission-setting dialog that can close only through its two buttons. Confirm reports
 * -1 and close reports -2 through notifyDialogClick, and each then dismisses the dialog. Window
 * styling and sizing follow the same steps as NotFoundBookDialog.
 */
package com.ximalaya.ting.vt.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment
import com.ximalaya.ting.vt.R
import util.DialogUtils

class PermissionSettingDialog : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        return inflater.inflate(R.layout.dialog_permission_setting, container)
    }

    override fun onStart() {
        super.onStart()
        DialogUtils.setDialogSize(dialog, 380, -1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Outside touches and back presses are both blocked, so a button click is the only way
        // this dialog reports a result.
        dialog?.setCanceledOnTouchOutside(false)
        isCancelable = false

        view.findViewById<Button>(R.id.btn_confirm)
            .setOnClickListener {
                notifyDialogClick(-1)
                dismiss()
            }

        view.findViewById<View>(R.id.btn_close)
            .setOnClickListener {
                notifyDialogClick(-2)
                dismiss()
            }
    }

}
