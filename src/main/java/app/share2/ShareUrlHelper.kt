/*
 * Builds share titles and share links for albums and tracks from the current account, selected
 * child, environment and remote config. buildShareUrl takes the raw link and adds a group flag
 * from an A/B switch. buildRawShareUrl gathers query parameters, then adds them to the sound share
 * URL when a track id is given and otherwise passes them to the account service to build the link.
 * formatShareTitle fills a string resource with a child display name that falls back to a default
 * string.
 */
package app.share2

import app.request3.UrlProvider
import app.util3.DeviceInfoUtil
import app.util4.ResourceUtils
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.data.web.internal.http.RequestBuilders
import com.ximalaya.ting.kid.service.configcenter.ABTestManager
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import com.ximalaya.ting.kid.system.test.TestEnvironment

object ShareUrlHelper {
    fun formatShareTitle(albumTitle: String): String {
        // The share_title resource takes two format arguments, child name first and album title
        // second.
        return String.format(
            ResourceUtils.getString(R.string.share_title),
            getShareChildName(),
            albumTitle
        )
    }

    fun buildShareUrl(albumId: Long, soundId: Long): String {
        // With the share path switch on the link ends in "&group=B", otherwise in "&group=A".
        return buildRawShareUrl(albumId, soundId) + "&group=${if (isShareGroupB()) "B" else "A"}"
    }

    fun buildRawShareUrl(albumId: Long, soundId: Long): String {
        val token =
            TingApplication.getInstance().serviceManager.accountService
        val account = token.currentAccount
        val child = token.selectedChild
        val activityId: String
        // Production uses one activity id and every other environment the other; the enum is
        // compared by reference.
        activityId = if (TestEnvironment.getInstance().env === TestEnvironment.Environment2.PROD) {
            "10253"
        } else {
            "10256"
        }
        val params: MutableMap<String, Any> = HashMap()
        params["activityId"] = activityId
        params["albumId"] = albumId
        params["trackId"] = soundId
        // With no account, vipType is 0 and uid is -1; with no selected child, babyId is -1.
        params["vipType"] = if (account != null) account.vipType else 0
        params["uid"] = if (account != null) account.id else -1L
        params["babyId"] = if (child != null) child.id else -1L
        params["deviceId"] = DeviceInfoUtil.getDeviceToken(TingApplication.getAppContext())
        // A soundId above 0 marks a track share: shareType 1 is added and the params go onto the
        // sound share URL; zero or negative ids go to the account service's getShareUrl without
        // shareType.
        return if (soundId > 0) {
            params["shareType"] = 1
            RequestBuilders.appendQuery(UrlProvider.getInstance().getShareSoundUrl(), params)
        } else {
            token.getShareUrl(params)
        }
    }

    fun getShareImageUrl(): String? {
        val jsonObject = ConfigManager.getJsonObject("AlbumTrackShare")
        // Returns null when the AlbumTrackShare config is missing, and an empty string when it
        // exists without shareImageUrl.
        return if (jsonObject != null) {
            jsonObject.optString("shareImageUrl", "")
        } else null
    }

    fun getShareChildName(): String {
        val child =
            TingApplication.getInstance().serviceManager.accountService.selectedChild
        // The child's name is used only when it is not blank and does not start with the
        // R.string.child text; a blank name, that prefix or no selected child all give
        // share_baby_default.
        return if (!child?.name.isNullOrBlank()) {
            if (child?.name?.startsWith(ResourceUtils.getString(R.string.child)) != true) {
                child?.name ?: ResourceUtils.getString(R.string.share_baby_default)
            } else {
                ResourceUtils.getString(R.string.share_baby_default)
            }
        } else {
            ResourceUtils.getString(R.string.share_baby_default)
        }
    }

    fun isShareGroupB(): Boolean {
        // Group B when the share path switch is on, group A otherwise.
        return ABTestManager.isSharePathEnabled();
    }
}
