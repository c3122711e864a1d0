/*
 * Shows a fixed-size, untitled dialog with a positive and a negative button, each reported to an
 * optional listener. Each time its view is created, it pushes an account heartbeat with argument 2
 * through the application's account service.
 */
package com.ximalaya.ting.kid.widget.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import app.click.ClickDebounceListener
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment
import util2.DisplayUtils

class AntiAddictionDialog : BaseDialogFragment() {

    private var listener: OnDialogClickListener? = null

    interface OnDialogClickListener {
        fun onNegativeButtonClick()
        fun onPositiveButtonClick()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Window features must be requested before content is set. This assumes the fragment is
        // shown as a dialog, because dialog is force-unwrapped.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Colour 0 is fully transparent, so only the inflated layout's own background shows.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(0))
        val view = inflater.inflate(R.layout.dialog_anti_addiction, container)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both buttons share one listener, wrapped in ClickDebounceListener, and the view id picks
        // the callback.
        view.findViewById<View>(R.id.tv_positive).setOnClickListener(ClickDebounceListener(clickListener));
        view.findViewById<View>(R.id.tv_negative).setOnClickListener(ClickDebounceListener(clickListener))
        TingApplication.getInstance().getServiceManager().getAccountService().pushAccountHeartbeat(2)
    }

    /**
     * Initialized at construction, so it exists before onViewCreated uses it. With no listener
     * set, taps do nothing here.
     */
    private val clickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.tv_positive -> listener?.onPositiveButtonClick()
            R.id.tv_negative -> listener?.onNegativeButtonClick()
        }
    }

    fun setOnDialogClickListener(listener: OnDialogClickListener?) {
        this.listener = listener
    }

    /**
     * The size is given in dp and converted to pixels for BaseDialogFragment.
     */
    override fun getLayoutHeight(): Int {
        return DisplayUtils.dp2px(context , 312f)
    }

    override fun getLayoutWidth(): Int {
        return DisplayUtils.dp2px(context , 308f)
    }
}
