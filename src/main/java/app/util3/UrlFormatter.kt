package app.util3

/**
 * Tidies a page address that came from the server before it is opened.
 */
object UrlFormatter {
    /** Null gives ""; surrounding blanks are removed. */
    fun format(url: String?): String = url?.trim() ?: ""
}
