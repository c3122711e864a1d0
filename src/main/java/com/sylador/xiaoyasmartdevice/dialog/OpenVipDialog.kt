/*
 * Shows a centered membership prompt that neither an outside tap nor the back key can close.
 * getResId supplies its layout and initView wires its views. The open button dismisses the dialog
 * and then starts a purchase activity named by class string, while the close icon only dismisses.
 */
package com.sylador.xiaoyasmartdevice.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.sylador.xiaoyasmartdevice.R

/**
 * 开会员弹窗
 */
class OpenVipDialog(context: Context) : CustomDialog(context) {

    private var mTvOpenVip: TextView? = null
    private var mIvClose: ImageView? = null

    override fun getResId(): Int {
        return R.layout.dialog_vip_exclusive
    }

    override fun initView() {
        setGravity(Gravity.CENTER)
        // Both calls are needed, so that only the two buttons in the layout can close the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        mTvOpenVip = findView(R.id.tv_open_vip) as TextView?
        mIvClose = findView(R.id.iv_close) as ImageView?
        mTvOpenVip?.setOnClickListener {
            dismiss()
            // setClassName resolves the class inside this app's own package, so a missing class
            // fails only when this runs. CLEAR_TOP with SINGLE_TOP reuses an instance already in
            // the task instead of stacking a new one.
            mContext.startActivity(Intent(Intent.ACTION_VIEW).apply {
                setClassName(mContext, "com.ximalaya.ting.kid.VipPurchaseActivity")
                putExtra("orderSource", "boboBoltsListen")
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            })
        }
        mIvClose?.setOnClickListener { dismiss() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        window?.setWindowAnimations(R.style.PopupWindowFromButtomAnimation)
    }
}
