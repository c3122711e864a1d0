/*
 * Shows a short tip dialog over the current screen that dismisses itself. showDialog shows a new
 * instance only when the current activity is a BaseActivity with a top fragment, and it uses that
 * fragment's child fragment manager. onCreateView sets up a transparent, undimmed window with no
 * title and applies a caller message when one is given. onViewCreated, which runs after it,
 * schedules dismissal after 1800ms and fills in the built-in text when no message was given.
 */
package com.ximalaya.ting.kid.container.record

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.widget.popup.CommonDialogFragment
import app.util4.ResourceUtils

class RecordFollowTipsDialog private constructor(private val message: String?) : CommonDialogFragment() {

    private var tipsView: TextView? = null

    /**
     * The framework recreates fragments through this no-argument constructor. A recreated dialog
     * has a null message and so shows the built-in text.
     */
    constructor() : this(null)

    companion object {
        fun showDialog(message: String? = null) {
            val activity = TingApplication.getInstance().currentActivity
            (activity as? BaseActivity)?.run {
                val fragment = RecordFollowTipsDialog(message)
                val fm = topFragment?.childFragmentManager
                fm?.run {
                    fragment.show(this, "PelvoZaStatusNotifyDialog")
                }
            }
        }
    }

    override val windowLayoutParams: ViewGroup.LayoutParams
        get() {
        // The width comes from a dimension resource and the height wraps the content.
        val width: Int = ResourceUtils.getDimensionPixelSize(R.dimen.dialog_record_check_width)
        return ViewGroup.LayoutParams(
            width,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // No view is returned when there is no dialog, since the window setup below needs one.
        dialog ?: return null

        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        isCancelable = true
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        val view = inflater.inflate(R.layout.dialog_record_follow_tips, container, false)
        view?.run {
            tipsView = findViewById(R.id.id_follow_tips)
            // A null or blank message keeps the default text.
            if (!message.isNullOrBlank()) {
                tipsView?.text = message
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dismissAllowingStateLoss lets the delayed dismissal go ahead even after the host has
        // saved its state.
        view.postDelayed({
                dismissAllowingStateLoss()
        }, 1800L)
        // tipsView was set in onCreateView, so it is ready here. A null or blank message gets the
        // built-in text.
        if (message.isNullOrBlank()) {
            tipsView?.text = "已开启原声领读先听再读效果更好哦~"
        }
    }
}
