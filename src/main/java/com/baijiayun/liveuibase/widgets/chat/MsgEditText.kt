/*
 * Chat input field that inserts @-mentions as text carrying a MyTextSpan that links the text to a
 * user model. addAtSpan places the mention at the cursor and marks it, getAtUserList returns the
 * users whose mention text is still intact, and onTextChanged removes a whole mention once a
 * single-character delete breaks its end. The spans only mark text and do not change how it is
 * drawn.
 */
package com.baijiayun.liveuibase.widgets.chat

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.MetricAffectingSpan
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

import com.baijiayun.livecore.models.LPMessageAtUserModel

import java.util.HashSet

class MsgEditText : AppCompatEditText {
    /**
     * A null context fails immediately at the !! with a NullPointerException.
     */
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    //最近一次插入的@文本
    private var builder: StringBuilder? = null

    /**
     * EXCLUSIVE_EXCLUSIVE keeps text typed right before or after a mention outside its span.
     */
    private fun makeSpan(span: Spannable, mType: UnSpanText, model: LPMessageAtUserModel) {
        val myTextSpan = MyTextSpan(mType.returnText, model)
        span.setSpan(myTextSpan, mType.start, mType.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    inner class UnSpanText(var start: Int, var end: Int, var returnText: String)

    /**
     * The prefix is prepended only when it is non-empty; the mention is inserted at the cursor and
     * then the whole text is replaced by a spannable copy, with the cursor moved to the end of the
     * mention.
     */
    fun addAtSpan(prefix:String?,content: String?, atUser: LPMessageAtUserModel) {
        builder = StringBuilder()
        if (!TextUtils.isEmpty(prefix)){
            builder!!.append(prefix).append(content)
        }else{
            builder!!.append(content)
        }
        text!!.insert(selectionStart, builder.toString())
        val span = SpannableString(text)
        /**
         * The span begins at the first character of the inserted text.
         */
        val returnStart = selectionEnd - builder.toString().length
        val returnEnd = selectionEnd
        val returnText = builder.toString()
        val mUnSpanText = UnSpanText(returnStart, returnEnd, returnText)
        makeSpan(span, mUnSpanText, atUser)
        setText(span)
        setSelection(returnEnd)
    }

    /**
     * A span counts only while the text it covers still equals the inserted text; the HashSet
     * merges users whose models are equal.
     */
    fun getAtUserList(): Set<LPMessageAtUserModel> {
        val set = HashSet<LPMessageAtUserModel>()
        val styleSpans = text!!.getSpans(0, text!!.length, MyTextSpan::class.java)
        for (span in styleSpans) {
            val s = text.toString().substring(text!!.getSpanStart(span), text!!.getSpanEnd(span))
            if (s == span.text)
                set.add(span.user)
        }
        return set
    }

    /**
     * Both overrides leave the paint untouched, so the span acts only as a marker holding the
     * mention text and user.
     */
    inner class MyTextSpan(val text: String, val user: LPMessageAtUserModel) : MetricAffectingSpan() {


        override fun updateDrawState(tp: TextPaint) {

        }

        override fun updateMeasureState(p: TextPaint) {

        }

    }

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        super.onTextChanged(text, start, before, count)

        //删除一个字符后，若@文本已不完整则整体删除
        if (before == 1 && count == 0) {
            val styleSpans = this.text!!.getSpans(0, this.text!!.length, MyTextSpan::class.java)
            for (span in styleSpans) {
                if (this.text!!.getSpanEnd(span) == start && !text.toString().contains(span.text)) {
                    getText()!!.delete(getText()!!.getSpanStart(span), getText()!!.getSpanEnd(span))
                    break
                }
            }
        }

    }


}
