package app.dialog

import android.content.Context
import android.widget.Toast
import app.util2.AppContextHolder

object DialogHelper {

    /**
     * A short toast with the text. Without a context the application context shows it.
     */
    fun createToast(context: Context?, text: CharSequence?): Toast =
        Toast.makeText(context ?: AppContextHolder.getContext(), text, Toast.LENGTH_SHORT)
}
