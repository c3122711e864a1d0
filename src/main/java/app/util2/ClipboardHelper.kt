/*
 * Copies text to the system clipboard and stores an on/off clipboard setting in PreferenceStore.
 */
package app.util2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardHelper {
    fun copyText(content: String) {
        // With no app context the copy is skipped silently.
        val context: Context = AppContextHolder.getContext() ?: return
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("channel", content)
        clipboardManager.setPrimaryClip(clip)
    }

    /**
     * Reads true until setClipboardEnabled has stored a value.
     */
    val isClipboardEnabled: Boolean
        get() = PreferenceStore.getPreferences().getBoolean("key_clipboard_enabled", true)

    fun setClipboardEnabled(enabled: Boolean) {
        PreferenceStore.getPreferences().putBoolean("key_clipboard_enabled", enabled)
    }
}
