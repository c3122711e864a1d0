/*
 * Shows a toast with the chosen duration and gravity, doing nothing when the text is blank or no
 * context is given.
 */
package app.util4

import android.content.Context
import android.view.Gravity
import android.widget.Toast

object ToastUtil {
    fun showToast(text: String, context: Context? = null, duration: Int = Toast.LENGTH_SHORT, gravity:Int= Gravity.BOTTOM) {
        if (text.isNotBlank()) {
            if (context != null) {
                val toast = Toast.makeText(context, text, duration)
                toast.setGravity(gravity, 0, 0)
                toast.show()
            }
        }
    }
}
