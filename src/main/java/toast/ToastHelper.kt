package toast

import android.content.Context
import android.widget.Toast

/**
 * Toasts placed with a gravity.
 */
object ToastHelper {

    /** Shows [text] for [duration] (Toast.LENGTH_SHORT / LENGTH_LONG) at [gravity]. */
    fun show(text: CharSequence?, context: Context?, duration: Int, gravity: Int) {
        if (context == null || text.isNullOrEmpty()) return
        val toast = Toast.makeText(context, text, duration)
        toast.setGravity(gravity, 0, 0)
        toast.show()
    }
}
