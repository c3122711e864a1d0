/*
 * Full-width, bottom-anchored two-option menu for one record: textTwo reports recordId to an
 * optional RecordMoreListener and dismisses, textOne only dismisses. setRecordId and setListener
 * must be called before the user taps, since both are read at click time; recordId defaults to 0,
 * and as plain fields neither is restored when the fragment is recreated.
 */
package com.ximalaya.ting.kid.widget.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding.TwoTextBinding2
import com.ximalaya.ting.kid.R

class RecordMoreDialog : DialogFragment() {

    private var binding: TwoTextBinding2? = null
    private var listener: RecordMoreListener? = null
    private var recordId: Long = 0

    interface RecordMoreListener {
        fun onRemove(recordId: Long)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because setStyle only takes effect before the dialog is created in
        // onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.more_dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Sets MATCH_PARENT width, WRAP_CONTENT height and bottom gravity, then writes the
        // attributes back so the window applies them; with no window every step is skipped.
        val params = dialog.window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params?.gravity = Gravity.BOTTOM
        dialog.window?.attributes = params
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TwoTextBinding2.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding().textTwo.setOnClickListener {
            listener?.onRemove(recordId)
            dismissAllowingStateLoss()
        }
        getBinding().textOne.setOnClickListener { dismissAllowingStateLoss() }
    }

    fun setListener(listener: RecordMoreListener?) {
        this.listener = listener
    }

    fun setRecordId(recordId: Long) {
        this.recordId = recordId
    }

    private fun getBinding(): TwoTextBinding2 {
        return binding!!
    }
}
