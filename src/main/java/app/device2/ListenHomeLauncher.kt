/*
 * Opens the listen home page by sending a VIEW intent with a fixed deep-link URI to one named
 * activity in the given context's package.
 */
package app.device2

import android.content.Context
import android.content.Intent
import android.net.Uri

object ListenHomeLauncher {

    fun openListenHome(c: Context) {
        val i = Intent("android.intent.action.VIEW")
        // Because the class name is explicit, only that activity receives the URI, whatever other
        // handlers exist for the scheme.
        i.setClassName(c, "com.ximalaya.ting.kid.MainActivity")
        i.setData(Uri.parse(getListenHomeUri()))
        // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
        i.addFlags(603979776)
        i.addCategory("android.intent.category.BROWSABLE")
        i.addCategory("android.intent.category.DEFAULT")
        c.startActivity(i)
    }

    fun getListenHomeUri(): String = "itingkid://wireless/listen_home_page"
}
