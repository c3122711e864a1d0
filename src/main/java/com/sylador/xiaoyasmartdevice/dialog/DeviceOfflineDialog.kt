/*
 * Shows a centred notice that the back key and outside touches cannot close. The only dismissal
 * wired here is a tap on the acknowledge text.
 */
package com.sylador.xiaoyasmartdevice.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.sylador.xiaoyasmartdevice.R

class DeviceOfflineDialog(context: Context) : CustomDialog(context) {

    private var mTvKnow: TextView? = null

    /**
     * Set the parameters of dialog
     */
    override fun initView() {
        setGravity(Gravity.CENTER)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // If the lookup yields null, no tap handler is set, and nothing in this class can then
        // dismiss the dialog.
        mTvKnow = findView(R.id.tv_know) as TextView?
        mTvKnow?.setOnClickListener {
            dismiss()
        }
    }

    override fun getResId(): Int = R.layout.dialog_device_offline

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        window?.setWindowAnimations(R.style.PopupWindowFromButtomAnimation)
    }
}
