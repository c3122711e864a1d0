/*
 * Asks the user to confirm deleting a child account and warns that this cannot be undone.
 * confirmButton runs the caller's listener and then dismisses, while cancelButton dismisses
 * without calling it. Because isCancelable is false, these two buttons are the only user input
 * that closes the dialog. The listener comes in through the companion show; onCreateView inflates
 * the view, and initView fills it once onViewCreated has set the transparent background.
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
import app.binding.DialogBabyDeleteBinding
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment

class BabyDeleteDialog : BaseDialogFragment() {

    companion object {
        fun show(fragmentActivity: FragmentActivity, listener: View.OnClickListener?) {
            val dialog = BabyDeleteDialog()
            dialog.clickListener = listener
            dialog.show(fragmentActivity.supportFragmentManager, "BabyDeleteDialog")
        }
    }

    private var _binding: DialogBabyDeleteBinding? = null

    var clickListener: View.OnClickListener? = null

    private fun onConfirmClick(view: View) {
        // The listener runs before dismissal, while the dialog is still attached, so the caller
        // handles the click before the dialog goes away.
        clickListener?.onClick(view)
        dismissAllowingStateLoss()
    }

    private fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
    }

    private val binding: DialogBabyDeleteBinding
        get() = this._binding!!

    fun initView() {
        binding.confirmButton.setOnClickListener(View.OnClickListener { view: View ->
            onConfirmClick(
                view
            )
        })
        binding.cancelButton.setOnClickListener(View.OnClickListener { view: View ->
            onCancelClick(
                view
            )
        })

        val stringBuilder = SpannableStringBuilder()
        stringBuilder.append("孩子账号删除后")
        val spans1 = arrayOf(
            AbsoluteSizeSpan(16, true),
            ForegroundColorSpan(-44800),
            StyleSpan(1)
        )
        // The prefix is 7 characters and the tail is a space plus 4, so the spans cover indices 7
        // to 12.
        var start = stringBuilder.length
        stringBuilder.append(" 不可恢复")
        for (i in spans1) {
            // Each span object is attached once, and all three stack on the same range, so the
            // tail gets its size, color and style together.
            stringBuilder.setSpan(i, start, stringBuilder.length, 17)
        }
        // SpannedString copies the text and its spans into an immutable value, so later changes to
        // stringBuilder would not reach the view.
        binding.titleText.text = SpannedString(stringBuilder)

        val stringBuilder2 = SpannableStringBuilder()
        stringBuilder2.append("该孩子账号下的")
        val spans2 = arrayOf(
            AbsoluteSizeSpan(16, true),
            ForegroundColorSpan(-44800),
            StyleSpan(1)
        )
        start = stringBuilder2.length
        stringBuilder2.append(" 内容播放记录和知识进程的解锁记录也会删除并不可恢复")
        for (i in spans2) {
            stringBuilder2.setSpan(i, start, stringBuilder2.length, 17)
        }
        binding.detailText.text = SpannedString(stringBuilder2)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogBabyDeleteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isCancelable = false
        initView()
    }
}
