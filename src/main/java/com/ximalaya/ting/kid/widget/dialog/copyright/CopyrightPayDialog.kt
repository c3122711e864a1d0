/*
 * Shows a non-cancelable dialog with the fixed text from R.string.risk_account and forwards its
 * two controls to runnables supplied through ICopyrightExecute. The tv_dismiss view acts as
 * confirm and runs the positive runnable, while iv_close runs the negative one. Both then close
 * the dialog. The runnables must be set before a tap; an unset one is skipped, and the dialog
 * still closes.
 */
package com.ximalaya.ting.kid.widget.dialog.copyright

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment

import util2.DisplayUtils

class CopyrightPayDialog constructor()
    : BaseDialogFragment(), ICopyrightExecute {

    private lateinit var mBaseActivity: BaseActivity
    private lateinit var tvContent : TextView

    private var negativeRunnable : Runnable? = null
    private var positiveRunnable : Runnable? = null

    /**
     * The caller's action runs before dismissal, so it executes while the dialog is still
     * attached.
     */
    private fun onConfirmClick(view : View){
        positiveRunnable?.run()
        dismiss()
    }

    /**
     * The close icon counts as a cancel here, unlike in the location dialog, where it only
     * dismisses.
     */
    private fun onCancelClick(view: View) {
        negativeRunnable?.run()
        dismiss()
    }

    override fun getLayoutWidth(): Int {
        return DisplayUtils.dp2px(context, 280F)
    }

    /**
     * Mirrors the location dialog: the host is used if it is a BaseActivity, otherwise the top
     * activity is cast, and that cast throws for any other type.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = requireActivity()
        mBaseActivity = if (activity is BaseActivity) { activity } else { TingApplication.getInstance().getTopActivity() as BaseActivity }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_copyright_tips, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Without cancel-on-back, the two runnables are the only exits, so a caller always hears
        // one of them unless the dialog is removed some other way.
        isCancelable = false

        tvContent = view.findViewById(R.id.tv_content)

        view.findViewById<TextView>(R.id.tv_dismiss).setOnClickListener(this::onConfirmClick)
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener(this::onCancelClick)

        val stringContent = getString(R.string.risk_account)
        val sps = SpannedString(stringContent)

        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.setText(sps)
    }

    override fun setPositiveExecuteRunnable(runnable: Runnable) {
        positiveRunnable = runnable
    }

    override fun setNegativeExecuteRunnable(runnable: Runnable) {
        negativeRunnable = runnable
    }

    companion object {
        /**
         * An empty Bundle is still attached, so this dialog's arguments are non-null.
         */
        fun newInstance() : CopyrightPayDialog {
            return CopyrightPayDialog().apply {
                arguments = Bundle().apply {
                }
            }
        }
    }

}
