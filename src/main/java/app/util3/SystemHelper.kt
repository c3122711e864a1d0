package app.util3

import android.content.pm.PackageManager
import app.util2.AppContextHolder

/**
 * Facts about the system the app runs on.
 */
object SystemHelper {

    /**
     * Web pages go to an outside browser only on systems without a WebView.
     */
    @JvmStatic
    fun preferExternalBrowser(): Boolean {
        val context = AppContextHolder.getContext() ?: return false
        return !context.packageManager.hasSystemFeature(PackageManager.FEATURE_WEBVIEW)
    }
}
