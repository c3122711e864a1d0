/*
 * Shows a non-cancelable hint dialog with no title bar and a transparent window background; each
 * of its three buttons only dismisses it. onCreateView inflates the binding, wires the buttons and
 * colors part of one button's text, and onStart then fixes the window width.
 */
package com.ximalaya.ting.kid.container.welrevik

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import app.binding.DialogKidSleepHintBinding
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.widget.popup.CommonDialogFragment

/**
 * 儿童节目哄睡模式提示弹窗
 */
class KidSleepHintDialogFragment : CommonDialogFragment() {
    private var binding: DialogKidSleepHintBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Back presses and taps outside the dialog do not close it; only the buttons do.
        isCancelable = false
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Must be assigned before the requireBinding calls below.
        binding = DialogKidSleepHintBinding.inflate(inflater, container, false)
        requireBinding().btnClose.setOnClickListener(::onCloseClick)
        requireBinding().btnDismiss.setOnClickListener(::onDismissClick)
        requireBinding().btnLater.setOnClickListener(::onLaterClick)

        //noinspection Range
        val laterBtnText = SpannableString("如果你仍想使用定时模式可在“账号-设置”中选择关闭儿童节目哄睡模式")
        // Colors indices 14 to 18 (end 19 is exclusive), the five characters 账号-设置 inside the
        // quotation marks.
        laterBtnText.setSpan(
            ForegroundColorSpan(-498622), 14, 19, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        requireBinding().btnLater.text = laterBtnText
        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // Runs after super.onStart(), once the dialog's window is in place, and sets a width
            // of 280dp in pixels with height wrapping the content.
            setLayout(BaseUtil.dp2px(context, 280F), WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Throws NullPointerException if called before onCreateView has assigned binding.
     */
    fun requireBinding(): DialogKidSleepHintBinding = binding!!

    private fun onCloseClick(view: View) {
        // Unlike dismiss, this does not throw when the fragment's state has already been saved.
        dismissAllowingStateLoss()
    }

    private fun onDismissClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onLaterClick(view: View) {
        dismissAllowingStateLoss()
    }
}
