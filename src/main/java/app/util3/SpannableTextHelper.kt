package app.util3

import android.text.SpannableStringBuilder
import android.text.SpannedString

/**
 * Helper for creating text with special styled segments.
 * Text wrapped with "##" markers has the custom styling applied.
 */
object SpannableTextHelper {

    /**
     * Split the input text by "##" markers. Segments between markers
     * are processed with the provided styling function.
     * Returns the text unchanged if no markers are found.
     */
    fun styleMarkedText(text: String?, styler: (SpannableStringBuilder) -> Unit): CharSequence {
        // Null or whitespace-only input yields an empty string, not the original whitespace.
        if (text.isNullOrBlank()) return ""

        // No markers present, return plain text
        if (!text.contains("##")) return text

        // Only the first and last markers bound the styled section, and inner markers are
        // stripped. "a##b##c##d" gives "a", styled "bc", then "d".
        val firstMarker = text.indexOf("##")
        val lastMarker = text.lastIndexOf("##")

        // Invalid marker positions, return plain text
        if (firstMarker < 0 || lastMarker < 0 || firstMarker >= lastMarker) return text

        try {
            val result = SpannableStringBuilder()

            // Text before first marker
            result.append(text.substring(0, firstMarker))

            // Text between markers - apply styling
            val markedSection = text.substring(firstMarker, lastMarker + 2)
                .replace("##", "", ignoreCase = true)
            val styledContent = SpannableStringBuilder(markedSection)
            styler(styledContent)
            result.append(styledContent)

            // Text after last marker
            result.append(text.substring(lastMarker + 2, text.length))

            // Returns an immutable copy of the built spans.
            return SpannedString(result)
        } catch (e: Exception) {
            return text
        }
    }
}
