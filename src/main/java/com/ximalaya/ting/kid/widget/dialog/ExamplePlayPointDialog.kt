/*
 * Shows a prompt that can't be cancelled and whose two buttons lead to the callback's
 * onReplayPartClick and onContinueClick. Callers get an instance from factory and then set
 * partIndex and callback; the Bundle the factory attaches is empty, so both values live only in
 * fields. The message is built as spannable text with the two quoted button labels in a highlight
 * color and bold. Each button dismisses first and then forwards to the callback.
 */
package com.ximalaya.ting.kid.widget.dialog

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util4.ResourceUtils
import app.binding.TwoButtonDialogBinding
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment

class ExamplePlayPointDialog : BaseDialogFragment() {

    companion object {

        @JvmField
        val factory = Factory()
    }

    /**
     * Passed back unchanged to onReplayPartClick; it stays 0 if setPartIndex is never called.
     */
    private var partIndex = 0

    /**
     * Set in onCreateView; the !! uses in onViewCreated rely on that call running first.
     */
    private var binding: TwoButtonDialogBinding? = null

    private var callback: Callback? = null

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun setPartIndex(partIndex: Int) {
        this.partIndex = partIndex
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TwoButtonDialogBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0x00000000))
        isCancelable = false
        binding!!.messageText.text = SpannableStringBuilder().apply {
            append("前面的内容，你学会了吗。如果有疑问，可以点击")
            val spans1 = arrayOf<Any>(ForegroundColorSpan(Color.parseColor("#EC5F2A")), StyleSpan(Typeface.BOLD))
            // start records the length before the quoted label is appended, so the spans cover
            // exactly that label; INCLUSIVE_EXCLUSIVE widens them only for text inserted at their
            // start.
            var start = length
            append("“再播放一次”")
            spans1.forEach { setSpan(it, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE) }
            append("。如果学会了，可以点击")
            // A fresh span array is needed because a span object sits at one range of a Spannable,
            // and setting spans1 again would move those spans instead.
            val spans2 = arrayOf<Any>(ForegroundColorSpan(Color.parseColor("#EC5F2A")), StyleSpan(Typeface.BOLD))
            start = length
            append("“继续播放”")
            spans2.forEach { setSpan(it, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE) }
            append("。")
        }.let {
            // The builder is copied into an immutable SpannedString before it is set on
            // messageText.
            SpannedString(it)
        }
        binding!!.cancelButton.setOnClickListener {
            onReplayClick(it)
        }
        binding!!.confirmButton.setOnClickListener {
            onContinueClick2(it)
        }
    }

    private fun onReplayClick(view: View) {
        dismiss()
        // partIndex is the value set through setPartIndex; with no callback, the button only
        // dismisses.
        callback?.onReplayPartClick(partIndex)
    }

    private fun onContinueClick2(view: View) {
        dismiss()
        callback?.onContinueClick()
    }

    override fun getLayoutHeight(): Int {
        return ResourceUtils.getDimensionPixelSize(R.dimen.mw_notice_dialog_height)
    }

    override fun getLayoutWidth(): Int {
        // The notice width is widened by the dp_96 dimension, while the height stays at the notice
        // height.
        return ResourceUtils.getDimensionPixelSize(R.dimen.mw_notice_dialog_width) +
                ResourceUtils.getDimensionPixelSize(R.dimen.dp_96)
    }

    class Factory {

        fun createInstance(): ExamplePlayPointDialog {
            val b = Bundle()
            val f = ExamplePlayPointDialog()
            f.arguments = b
            return f
        }
    }

    interface Callback {

        fun onReplayPartClick(curPartIndex: Int)

        fun onContinueClick()
    }
}
