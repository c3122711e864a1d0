/*
 * Shows a non-cancelable notice about adding a child account. It has two lines of text, each a
 * plain lead-in followed by a highlighted tail, and one tappable label that confirms. The
 * companion show stores the caller's listener on a new instance and hands it to the activity's
 * fragment manager. onCreateView inflates the binding; onViewCreated clears the window background,
 * blocks cancelling and calls initView, which wires the click and builds both styled texts. A
 * confirm tap runs the listener first and then dismisses.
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
import app.binding.LeadingDotItemBinding
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment

class BabyAddDialog : BaseDialogFragment() {

    companion object {
        fun show(fragmentActivity: FragmentActivity, listener: View.OnClickListener?) {
            val dialog = BabyAddDialog()
            // The listener lives only in this field and is not saved in the fragment's arguments,
            // so an instance rebuilt by the fragment manager has no listener and a tap just
            // dismisses.
            dialog.clickListener = listener
            dialog.show(fragmentActivity.supportFragmentManager, "BabyAddDialog")
        }
    }

    private var _binding: LeadingDotItemBinding? = null

    var clickListener: View.OnClickListener? = null

    private fun onConfirmClick(view: View) {
        clickListener?.onClick(view)
        dismissAllowingStateLoss()
    }

    /**
     * Gives a non-null view to code that runs after onCreateView; if it is read before
     * onCreateView assigns _binding, the !! throws a NullPointerException.
     */
    private val binding: LeadingDotItemBinding
        get() = this._binding!!

    fun initView() {
        binding.labelText.setOnClickListener(View.OnClickListener { view: View -> onConfirmClick(view) })
        val stringBuilder = SpannableStringBuilder()
        stringBuilder.append("每个孩子的账号拥有独立的")
        val spans1 = arrayOf(
            AbsoluteSizeSpan(16, true),
            ForegroundColorSpan(-44800),
            StyleSpan(1)
        )
        // start marks where the highlighted tail begins. The prefix is 12 characters, so the three
        // spans run from index 12 to the end of the appended tail, and the prefix keeps the view's
        // default style.
        var start = stringBuilder.length
        stringBuilder.append(" 基础信息 / 播放记录 / 知识进程的解锁记录")
        for (i in spans1) {
            stringBuilder.setSpan(i, start, stringBuilder.length, 17)
        }
        binding.firstDotText.text = SpannedString(stringBuilder)

        val stringBuilder2 = SpannableStringBuilder()
        stringBuilder2.append("同账号下的多个孩子共同享受")
        val spans2 = arrayOf(
            AbsoluteSizeSpan(16, true),
            ForegroundColorSpan(-44800),
            StyleSpan(1)
        )
        start = stringBuilder2.length
        stringBuilder2.append(" 购买的VIP权益 / 购买的专辑内容（包括打卡返现）")
        for (i in spans2) {
            stringBuilder2.setSpan(i, start, stringBuilder2.length, 17)
        }
        binding.secondDotText.text = SpannedString(stringBuilder2)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = LeadingDotItemBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isCancelable = false
        initView()
    }
}
