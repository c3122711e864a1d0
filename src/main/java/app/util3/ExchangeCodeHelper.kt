/*
 * Pulls a redemption code out of clipboard text, clears the clipboard and passes the code to
 * resultHandler.
 */
package app.util3

import android.content.Context
import app.util4.ClipboardUtils

object ExchangeCodeHelper {

    /**
     * Defaults to a no-op, so a code found before a handler is assigned is dropped even though the
     * clipboard is cleared.
     */
    var resultHandler:(String) -> Unit = {}

    /**
     * 读取剪贴板中的兑换码并往外发出
     * 符合"兑换码为：XXXX"或"1 ETDH://XXXX"的格式
     */
    fun checkClipboard(context: Context) {
        val clipboard = ClipboardUtils.getText(context) ?: return

        try {
            val frontLinkMatchResult = buildLinkRegex().find(clipboard)
            if (frontLinkMatchResult != null) {
                val backLinkMatchResult = Regex("1 ETDH://([A-Za-z0-9]+)").find(clipboard)
                val code = backLinkMatchResult?.groupValues?.get(1) ?: frontLinkMatchResult.value
                this.handleLink(code, context)
            }
        } catch (e: Throwable) {
        }
    }

    fun buildLinkRegex(): Regex {
        val code = "[A-Za-z0-9]+"
        return Regex("(" + "(?<=兑换码为：)$code" + ")" +
            "|(" + "1 ETDH://" + "($code)" + ")")
    }

    fun handleLink(code: String, context: Context) {
        if (code.isEmpty()) return
        ClipboardUtils.clearClipboard(context)
        resultHandler(code)
    }
}
