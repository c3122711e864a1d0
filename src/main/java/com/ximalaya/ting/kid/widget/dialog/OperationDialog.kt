/*
 * Base for dialogs that inflate the shared dia_common layout into a transparent, title-less window
 * and wire its btn_dismiss to the onDismissClick hook followed by a dismiss; subclasses supply
 * content through createContent.
 */
package com.ximalaya.ting.kid.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import com.lanvatia.R as LanvatiaR
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment
import app.util4.ImageUtil

abstract class OperationDialog : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Requires the fragment to be shown as a dialog, because dialog is dereferenced with !!
        // here and in onViewCreated.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dia_common, container)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog!!.setCanceledOnTouchOutside(false)

        // onDismissClick runs before the dismiss, so subclasses see the dialog still attached; the
        // state-loss variant lets the click dismiss even after state has been saved.
        view.findViewById<View>(R.id.btn_dismiss)?.setOnClickListener {
            onDismissClick()
            dismissAllowingStateLoss()
        }

        view.findViewById<ImageView>(LanvatiaR.id.image)
            ?.let {
                val imageUtil = ImageUtil
                createContent()
                // Content 没有图片字段，无法取到图片地址
                throw NullPointerException()
            }
    }

    abstract fun createContent(): Content

    open fun onDismissClick() {}

    class Content
}
