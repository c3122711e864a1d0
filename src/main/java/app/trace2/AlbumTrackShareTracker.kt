/*
 * Reports two analytics events for the album/track share dialog, one when it is shown and one when
 * it is clicked, through the XmTraceApi event builder. Both methods build the same property set
 * from the ids, the share info and the optional account. They differ only in meta id and service
 * id, so a property added to one usually belongs in the other as well.
 */
package app.trace2

import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.domain.model.account.Account
import com.ximalaya.ting.kid.domain.model.album.AlbumTrackShareInfo
import com.ximalaya.ting.kid.system.test.TestEnvironment

object AlbumTrackShareTracker {

    fun trackShareDialogShow(trackId:Long,albumId:Long,shareInfo: AlbumTrackShareInfo,account:Account?) {
        // A null account, such as a logged-out user, reports vipType as "0".
        val vipType = account?.vipType ?: 0
        // The activity id follows the TestEnvironment setting: "10253" only in PROD, "10256" in
        // every other environment.
        var activityId = if(TestEnvironment.getInstance().env == TestEnvironment.Environment2.PROD) "10253" else "10256"
        XmTraceApi.EventBuilder().setMetaId(49367).setServiceId("dialogView")
            .putProp("trackId", trackId.toString())
            .putProp("albumId", albumId.toString())
            .putProp("albumType", shareInfo.albumType)
            .putProp("albumPaymentType", shareInfo.albumPaymentType)
            .putProp("albumVipType", shareInfo.albumVipType)
            .putProp("trackType", shareInfo.trackType)
            .putProp("vipType", vipType.toString())
            .putProp("activityId", activityId)
            .putProp("abGroupName", "B")
            .putProp("currPage", "albumTrackShare")
            .send()
    }

    fun trackShareDialogClick(trackId:Long,albumId:Long,shareInfo: AlbumTrackShareInfo,account:Account?) {
        val vipType = account?.vipType ?: 0
        var activityId = if(TestEnvironment.getInstance().env == TestEnvironment.Environment2.PROD) "10253" else "10256"
        XmTraceApi.EventBuilder().setMetaId(49372).setServiceId("dialogClick")
            .putProp("trackId", trackId.toString())
            .putProp("albumId", albumId.toString())
            .putProp("albumType", shareInfo.albumType)
            .putProp("albumPaymentType", shareInfo.albumPaymentType)
            .putProp("albumVipType", shareInfo.albumVipType)
            .putProp("trackType", shareInfo.trackType)
            .putProp("vipType", vipType.toString())
            .putProp("activityId", activityId)
            .putProp("abGroupName", "B")
            .putProp("currPage", "albumTrackShare")
            .send()
    }

}
