package app.util3

import app.navigation.Navigator
import app.request3.UrlProvider
import com.ximalaya.ting.kid.fragmentui.BaseActivity

/**
 * Opens the user agreement page.
 */
object AgreementHelper {
    fun open(activity: BaseActivity) {
        Navigator.openUrl(activity, UrlProvider.getInstance().userProtocolUrl())
    }
}
