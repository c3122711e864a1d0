package com.sylador.xiaoyasmartdevice.dialog

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.sylador.xiaoyasmartdevice.R
import com.sylador.xiaoyasmartdevice.data.bean.OutsideListenBean

/**
 * Explains the outside-listen mode: title, steps text, picture and a button that closes it.
 * Views are looked up when used, since CustomDialog runs initView before this class's fields are
 * set.
 */
class OutsideListenEnterDialog(context: Context) : CustomDialog(context) {

    override fun initView() {
        setGravity(Gravity.CENTER)
        setCanceledOnTouchOutside(true)
        findView<TextView>(R.id.tv_know)?.setOnClickListener { dismiss() }
        findView<ImageView>(R.id.img_close)?.setOnClickListener { dismiss() }
    }

    override fun getResId(): Int = R.layout.dialog_outside_listen_enter

    /** Shows the dialog with the server's explanation (a null one keeps the layout's texts). */
    fun showDialog(explain: OutsideListenBean.Explain?) {
        if (explain != null) {
            findView<TextView>(R.id.tv_title)?.text = explain.title
            findView<TextView>(R.id.tv_content)?.text = explain.optDesc
            findView<TextView>(R.id.tv_know)?.text = explain.buttonDesc
            findView<ImageView>(R.id.iv_tips)?.let { Glide.with(context).load(explain.picUrl).into(it) }
        }
        show()
    }
}
