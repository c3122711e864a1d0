package app.util4

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * Reads, writes and clears the primary clip (share codes, exchange codes, web copy requests).
 */
object ClipboardUtils {

    private fun manager(context: Context): ClipboardManager? =
        context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager

    /** Text of the first item of the primary clip, or null when there is none. */
    @JvmStatic
    fun getText(context: Context): String? {
        val clip = manager(context)?.primaryClip ?: return null
        if (clip.itemCount == 0) return null
        return clip.getItemAt(0).coerceToText(context)?.toString()
    }

    @JvmStatic
    fun getClipboardText(context: Context): String? = getText(context)

    @JvmStatic
    fun copy(context: Context, text: String?) {
        manager(context)?.setPrimaryClip(ClipData.newPlainText("", text ?: ""))
    }

    /** Replaces the clip with empty text, so a consumed code is not read twice. */
    @JvmStatic
    fun clear(context: Context) {
        manager(context)?.setPrimaryClip(ClipData.newPlainText("", ""))
    }

    @JvmStatic
    fun clearClipboard(context: Context) = clear(context)
}
