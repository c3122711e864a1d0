/*
 * Shows the personalize_close_dialog layout on a transparent window background and closes when
 * btn_ok is pressed; newInstance attaches an empty arguments bundle.
 */
package com.ximalaya.ting.kid.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment

class PersonalizeCloseDialog : BaseDialogFragment() {
    companion object {
        fun newInstance() = PersonalizeCloseDialog().apply {
            arguments = Bundle().apply {
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passes false for attachToRoot, so the view is returned unattached and the fragment adds
        // it itself.
        return inflater.inflate(R.layout.personalize_close_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.btn_ok).setOnClickListener { dismiss() }
        // dialog is null when the fragment is embedded instead of shown as a dialog, and the
        // background step is then skipped.
        dialog?.let {
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
