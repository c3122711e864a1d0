/*
 * Input filter that accepts only digits and trims each insertion so the field never exceeds
 * MAX_LENGTH characters.
 */
package app.input

import android.text.InputFilter
import android.text.Spanned

/**
 * 纯数字过滤器
 */
class NumericInputFilter(private val MAX_LENGTH: Int) : InputFilter {
    /**
     * [start,end) 表示source中插入的字符
     *
     * [dstart,dend) 表示被替换的dest部分
     */
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {
        var s: CharSequence? = source?.toString()
        if (s == null) {
            s = ""
        }
        // 只能输入数字
        val predicate = { c: Char ->
            "0123456789".contains("$c")
        }
        // 当前内容长度 < 最大长度时才考虑是否输入
        if (dest.toString().length < MAX_LENGTH) {
            // One non-digit anywhere rejects the whole insertion.
            val isAllDigits = s.all(predicate)
            return when {
                // Room is MAX_LENGTH minus the text left after removing the replaced span.
                // Example: MAX_LENGTH 6, dest "1234", nothing replaced, source "567" gives room 2
                // and keeps "56".
                isAllDigits -> s.subSequence(0, minOf(s.length, MAX_LENGTH - (dest.toString().length - (dend - dstart))))
                else -> ""
            }
        }

        // A full field rejects all input, even input that would replace a selection.
        return ""
    }
}
