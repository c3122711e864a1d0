package util

import android.app.Dialog

/**
 * Dialog window sizing. A positive size is in dp; zero or a negative one is passed on as a
 * layout constant (-1 MATCH_PARENT, -2 WRAP_CONTENT).
 */
object DialogUtils {

    @JvmStatic
    fun setDialogSize(dialog: Dialog?, widthDp: Int, heightDp: Int) {
        val window = dialog?.window ?: return
        val density = window.context.resources.displayMetrics.density
        val width = if (widthDp > 0) (widthDp * density + 0.5f).toInt() else widthDp
        val height = if (heightDp > 0) (heightDp * density + 0.5f).toInt() else heightDp
        window.setLayout(width, height)
    }
}
