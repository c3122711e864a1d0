/*
 * Shows a centred, dimmed tip dialog with two buttons, each passing a code to the caller's
 * callback and then dismissing. show builds the dialog, stores the callback and displays it only
 * when a manager is given. The window is styled at the start of onCreateView, before the layout is
 * returned, and its width is set on every onResume according to orientation.
 */
package com.ximalaya.ting.kid.container.ipdetails

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.FragmentManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.widget.popup.CommonDialogFragment
import app.util2.LandModeHelper
import app.util4.ResourceUtils
import app.util4.ScreenUtils

class KidIpCollectSuccessTipDialog : CommonDialogFragment() {

    /**
     * This receives 1 for the left button and 2 for the right; the default ignores both.
     */
    var onActionClick: (Int) -> Unit = {
    }

    companion object {
        fun show(
            manager: FragmentManager?,
            onClickAction: (Int) -> Unit,
        ): KidIpCollectSuccessTipDialog {
            val dialog = KidIpCollectSuccessTipDialog()
            dialog.onActionClick = onClickAction

            // With a null manager the dialog is still returned, but it is never shown.
            manager?.let {
                dialog.show(it, "KidPelvoZaVipGuideDialog")
            }
            return dialog
        }
    }

    private fun setupWindow() {
        val dialog = dialog ?: return
        dialog.apply {
            setCanceledOnTouchOutside(true)
            // Window features must be requested before content is added, which is why setupWindow
            // runs before the layout is inflated.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window = this.window ?: return
            window.setDimAmount(0.5f)

            val params = window.attributes.apply {
                gravity = Gravity.CENTER
            }
            window.attributes = params
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    private fun bindButtons() {
        view?.findViewById<View>(R.id.btn_left)?.setOnClickListener() {
            onActionClick.invoke(1)
            // Allowing state loss lets the tap close the dialog even after the host has saved its
            // state.
            dismissAllowingStateLoss()
        }

        view?.findViewById<View>(R.id.btn_right)?.setOnClickListener() {
            onActionClick.invoke(2)
            dismissAllowingStateLoss()
        }
    }

    override fun onResume() {
        super.onResume()
        // The width is recalculated on each resume, so it follows whatever orientation is current
        // at that moment.
        updateWidth()
    }


    private fun updateWidth() {
        if (!LandModeHelper.isLandscapeMode()) {
            //vertical
            dialog?.window?.run {
                val params = attributes
                // The portrait width is 80% of the screen but at least 300dp: a 1080px screen at
                // 3x density gives 864px, which is below 900px, so 900px is used.
                val widenWidth = (ScreenUtils.getScreenWidth() * 0.8f).toInt()
                val defaultWidth = BaseUtil.dp2px(TingApplication.getAppContext(), 300f)
                params.width = widenWidth.coerceAtLeast(defaultWidth)
                attributes = params
            }
        } else {
            //landscape
            dialog?.window?.run {
                val params = attributes
                params.width = ResourceUtils.getDimensionPixelSize(R.dimen.kid_dp_375)
                attributes = params
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        setupWindow()
        return inflater.inflate(R.layout.kid_dialog_ip_collect_success_tip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindButtons()
    }
}
