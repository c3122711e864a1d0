/*
 * Strips the "##" markers from a string and lets the caller style the text between the outermost
 * pair, returning the result as an immutable SpannedString.
 */
package app.util3

import android.text.SpannableStringBuilder
import android.text.SpannedString

object HighlightTextFormatter {

    /**
     * Text between the first and the last "##" marker is styled by [handle];
     * the markers themselves are removed.
     */
    fun formatHighlight(s: String?, handle: (SpannableStringBuilder) -> Unit): CharSequence {
        if (s.isNullOrBlank()) return ""
        if (!s.contains("##")) return s
        val start = s.indexOf("##")
        val end = s.lastIndexOf("##")
        // A single marker gives start == end, so the string comes back unchanged.
        if (start < 0 || end < 0 || start >= end) return s
        return try {
            val content = SpannableStringBuilder()
            content.append(s.substring(0, start))
            // Inner markers are dropped too: for "a##b##c##d", start is 1 and end is 7, so
            // "##b##c##" becomes "bc" and the result is "a" + styled "bc" + "d".
            val sb1 = SpannableStringBuilder(s.substring(start, end + 2).replace("##", "", true))
            handle.invoke(sb1)
            content.append(sb1)
            content.append(s.substring(end + 2, s.length))
            SpannedString(content)
        } catch (e: Exception) {
            s
        }
    }
}
