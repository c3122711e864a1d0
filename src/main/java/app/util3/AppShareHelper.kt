/*
 * Builds a web-page share popup for the app share URL held by the account service, shows it at
 * once and returns it. The description, extra text and thumbnail come from app resources.
 */
package app.util3

import app.playlist.SharePopup
import app.share.ShareContentBuilder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.fragmentui.BaseActivity

object AppShareHelper {

    fun createShareDialog(activity: BaseActivity): SharePopup {
        val url = TingApplication.getTingApplication()
            .serviceManager
            .accountService
            .appShareUrl
        val sharePopup = SharePopup(activity)
        sharePopup.setShareHandler(
            ShareContentBuilder.newWebPageBuilder()
                .title(url) // the page address: the builder keeps it as the name that the share target URL is built from
                .description(activity.getString(R.string.my_share_copy_report))
                .extraText(activity.getString(R.string.my_share_msg_app))
                .thumbResId(R.drawable.share_img)
                .extInfo("share_app")
                .build()
        )
        // The popup is already showing when it is returned. Callers get a handle they can use to
        // dismiss it, not one they still have to show.
        sharePopup.showInPlace()

        return sharePopup
    }
}
