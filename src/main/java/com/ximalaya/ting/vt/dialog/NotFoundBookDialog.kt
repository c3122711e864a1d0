/*
 * Shows a dialog that cannot be cancelled and has a single confirm button. The button reports -1
 * through notifyDialogClick and then dismisses the dialog. The window is made untitled and
 * transparent before the layout is inflated, and it is sized in onStart.
 */
package com.ximalaya.ting.vt.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment
import com.ximalaya.ting.vt.R
import util.DialogUtils

class NotFoundBookDialog : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // requestWindowFeature must run before content is set, which is why it comes ahead of
        // inflation here.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        return inflater.inflate(R.layout.dialog_bloom_not_found_book, container)
    }

    override fun onStart() {
        super.onStart()
        DialogUtils.setDialogSize(dialog, 380, -1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = false

        view.findViewById<View>(R.id.tv_determine)
            .setOnClickListener {
                notifyDialogClick(-1)
                dismiss()
            }
    }
}
