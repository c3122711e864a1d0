/*
 * Shows a toast through DialogHelper on the activity TingApplication reports as current, callable
 * from any thread: calls made off the main thread are posted to a Handler on the main looper. Null
 * or empty text, or a missing context for a resource id, shows nothing.
 */
package app.util3

import android.os.Handler
import android.os.Looper
import androidx.annotation.StringRes
import app.dialog.DialogHelper
import app.util2.AppContextHolder
import com.ximalaya.ting.kid.TingApplication

object ToastHelper {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun showToastRes(@StringRes res: Int) {
        val context = AppContextHolder.getContext() ?: return
        val text = context.getString(res)
        showToast(text)
    }

    fun showToast(text: String?) {
        if (text.isNullOrEmpty()) return
        val runOnMain = { DialogHelper.createToast(TingApplication.getInstance().getCurrentActivity(), text).show() }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { runOnMain() }
        } else {
            runOnMain()
        }
    }
}
