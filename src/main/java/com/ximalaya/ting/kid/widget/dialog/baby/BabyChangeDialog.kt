/*
 * Shows a non-cancelable warning before switching the active child account: one view confirms and
 * runs the caller's listener, and another only closes. The companion show attaches the listener to
 * a fresh instance, and onCreateView inflates the binding. onViewCreated then clears the window
 * background, turns off back-press and outside-tap dismissal, and calls initView. initView wires
 * the clicks and builds two texts whose second halves carry size, color and style spans.
 */
package com.ximalaya.ting.kid.widget.dialog.baby

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.binding.LeadingDotTextBinding
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment

class BabyChangeDialog : BaseDialogFragment() {

    companion object {
        fun show(fragmentActivity: FragmentActivity, listener: View.OnClickListener?) {
            val dialog = BabyChangeDialog()
            // The listener is set before show, so it is already in place when initView wires the
            // confirm view.
            dialog.clickListener = listener
            dialog.show(fragmentActivity.supportFragmentManager, "BabyChangeDialog")
        }
    }

    private var _binding: LeadingDotTextBinding? = null

    var clickListener: View.OnClickListener? = null

    private fun onConfirmClick(view: View) {
        clickListener?.onClick(view)
        dismissAllowingStateLoss()
    }

    private fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
    }

    private val binding: LeadingDotTextBinding
        get() = this._binding!!

    fun initView() {
        // subtitleText acts as the confirm control and titleText as the cancel control; both paths
        // end in dismissAllowingStateLoss, which does not throw if the activity has already saved
        // its state.
        binding.subtitleText.setOnClickListener(View.OnClickListener { view: View ->
            onConfirmClick(
                view
            )
        })
        binding.titleText.setOnClickListener(View.OnClickListener { view: View ->
            onCancelClick(
                view
            )
        })

        val stringBuilder = SpannableStringBuilder()
        stringBuilder.append("切换孩子账号后")
        val spans1 = arrayOf(
            AbsoluteSizeSpan(16, true),
            ForegroundColorSpan(-44800),
            StyleSpan(1)
        )
        // The prefix is 7 characters, so start is 7 and each of the three spans runs from 7 to the
        // builder's final length; only the appended tail is enlarged to 16 dip, recolored and
        // restyled.
        var start = stringBuilder.length
        stringBuilder.append(" 内容播放记录和知识进程的解锁记录也会同步切换")
        for (i in spans1) {
            stringBuilder.setSpan(i, start, stringBuilder.length, 17)
        }
        binding.leadingDotFirst.text = SpannedString(stringBuilder)

        val stringBuilder2 = SpannableStringBuilder()
        stringBuilder2.append("切换后的孩子仍然可以享受该用户账号购买的")
        val spans2 = arrayOf(
            AbsoluteSizeSpan(16, true),
            ForegroundColorSpan(-44800),
            StyleSpan(1)
        )
        start = stringBuilder2.length
        stringBuilder2.append(" VIP权益和收费内容")
        for (i in spans2) {
            stringBuilder2.setSpan(i, start, stringBuilder2.length, 17)
        }
        binding.leadingDotSecond.text = SpannedString(stringBuilder2)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = LeadingDotTextBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isCancelable = false
        initView()
    }
}
