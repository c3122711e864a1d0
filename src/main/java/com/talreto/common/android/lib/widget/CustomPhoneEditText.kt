/*
 * Formats typed digits as a phone number: three digits, a space, four digits, a space, then the
 * rest, for at most 13 characters. The input filter installed at construction refuses a lone space
 * or newline and any edit past 13 characters, so spaces come only from onTextChanged. That
 * callback rebuilds the text, sets it back and moves the cursor. Its own setText re-enters it, and
 * the loop stops once the rebuilt text equals what is shown. getPhoneText returns the content with
 * the spaces removed.
 */
package com.talreto.common.android.lib.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import app.util4.LogUtil
import java.util.regex.Pattern

class CustomPhoneEditText : AppCompatEditText, TextWatcher {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    init {
        installInputFilter()
    }

    private fun installInputFilter() {
        val sentenceFilter = InputFilter { src, start, end, dest, dstart, dend ->
            filterInput(src, start, end, dest, dstart, dend)
        }
        filters = arrayOf(sentenceFilter)
    }

    /**
     * Null gives an empty string; otherwise every whitespace character is removed, so "138 1234
     * 5678" becomes "13812345678".
     */
    private fun stripWhitespace(str: String?): String {
        var result = ""
        if (str != null) {
            val p = Pattern.compile("\\s*|\t|\r|\n").matcher(str)
            if (p.find()) result = p.replaceAll("")
        }
        return result
    }


    fun getPhoneText(): String {
        return stripWhitespace(text.toString())
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        super.onTextChanged(s, start, before, count)
        LogUtil.logDebug(
            "CustomPhoneEdit",
            "-----onTextChanged start $start before $before count $count"
        )
        if (s.isEmpty()) return
        val buffer = StringBuilder()
        runCatching {
            for (i in 0 until s.length step 1) {
                // Spaces are dropped except at indices 3 and 8. When the buffer reaches length 4
                // or 9 without a space there, one is inserted before the last character, so "1381"
                // becomes "138 1".
                if ((i == 3 || i == 8 || s[i] != ' ')) {
                    buffer.append(s[i])
                    if ((buffer.length == 4 || buffer.length == 9) && buffer[buffer.length - 1] != ' ') {
                        buffer.insert(buffer.length - 1, ' ')
                    }
                }
            }
        }
        val destString = buffer.toString()
        var destCursor = start + 1
        if (destString != s.toString()) {
            // Example: typing a fourth digit gives start 3 and before 0, and the rebuilt text has
            // a space at index 3, so the cursor moves from 4 to 5, just after the new digit.
            if (!(buffer.length > start && buffer[start] == ' ')) {
                if (before == 1) {
                    destCursor--
                }
            } else {
                //如果增加了,就向后移动一位;如果删除了,就向前移动一位;
                destCursor = if (before == 0) {
                    destCursor + 1
                } else {
                    destCursor - 1
                }
            }
            // setText also passes through the filter, which would drop a whole string longer than
            // 13, so a buffer this long is cut to its first 13 characters after a 100 ms delay.
            if (buffer.length >= 13) {
                postDelayed({
                    truncateText(buffer, this@CustomPhoneEditText)
                }, 100)
            } else {
                runCatching {
                    setText(destString)
                    setSelection(destCursor)
                }

            }
        }
    }

    override fun afterTextChanged(s: Editable) {
    }


    companion object {
        private fun filterInput(
            src: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int
        ): CharSequence? {
            // Refuses any edit that would make the text longer than 13 characters, counting the
            // text already present less the range being replaced.
            val isTotalEnable =
                src.length + (if (TextUtils.isEmpty(dest)) 0 else dest.length - (dend - dstart)) <= 13
            // Null keeps the edit as given, and an empty string discards it.
            return if (" " != src.toString() && !src.toString()
                    .contentEquals("\n") && isTotalEnable
            ) null else ""
        }


        private fun truncateText(sb: StringBuilder, editText: CustomPhoneEditText) {
            runCatching {
                if (sb.length >= 13) {
                    editText.setText(sb.substring(0, 13).toString())
                    editText.setSelection(13)
                }
            }

        }
    }
}
