/*
 * Builds and sends XmTraceApi analytics events for album-page actions: a screenshot share, clicks
 * and slips on recommended albums, and clicks and slips on the album-type control. Each method
 * fills one EventBuilder with string properties and calls send. Clicks set their id through
 * setDataMeta; slips use setMetaId plus the service id "slipPage".
 */
package app.trace2

import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.album.Album
import com.ximalaya.ting.kid.domain.model.album.AlbumRecommendBean
import com.ximalaya.ting.kid.domain.model.share.ScreenShotAlbumShareInfo
import com.ximalaya.ting.kid.system.test.TestEnvironment

object AlbumTrace {

/**
 * Returns one of three labels. The first applies when the account service, the account or its
 * vipType is null, or when vipType is 0. The second applies for vipType 1 or 6, and the third for
 * any other value, e.g. 3.
 */
fun getVipTypeName(): String {
    return when (TingApplication.getInstance().serviceManager.accountService?.currentAccount?.vipType) {
        null, 0 -> "非会员"
        1, 6 -> "免费会员"
        else -> "付费会员"
    }
}

fun trackShareClick(shareType: Int, shareInfo: ScreenShotAlbumShareInfo) {
    // Prod builds report activity id 10253 and every other environment reports 10256. The uid and
    // vipType come from shareInfo, not from the current account.
    val activityId = if (TestEnvironment.getInstance().env == TestEnvironment.Environment2.PROD) {
        "10253"
    } else {
        "10256"
    }
    XmTraceApi.EventBuilder()
        .setDataMeta(46708)
        .putProp("activityId", activityId)
        .putProp("shareType", "$shareType")
        .putProp("uid", "${shareInfo.uid}")
        .putProp("vipType", "${shareInfo.vipType}")
        .putProp("albumId", "${shareInfo.albumId}")
        .putProp("trackId", "${shareInfo.trackId}")
        .putProp("currPage", "${shareInfo.curPage}")
        .send()
}

// 46063
fun trackRecommendAlbumClick(albumId: Long?,
                             albumPaymentType: String?, bean: AlbumRecommendBean?) {
    // The list position is sent 1-based: index 0 becomes "1", and a null bean or null index also
    // yields "1".
    val order = (bean?.index ?: 0) + 1
    XmTraceApi.EventBuilder()
            .setDataMeta(46063)
            .putProp("albumId", "$albumId")
            .putProp("albumPaymentType", albumPaymentType)
            .putProp("currentVipState", getVipTypeName())
            .putProp("recAlbumId", bean?.albumId?.toString())
            .putProp("recAlbumIdState", bean?.getTracePaymentType())
            .putProp("order", order.toString())
            .putProp("currPage", "album")
            .putProp("currModule", bean?.currModule)
            .send()
}

// 46062
fun trackAlbumSlip(albumId: Long?, albumPaymentType: String?) {
    // A null albumId is sent as the text "null" because it goes through a string template.
    XmTraceApi.EventBuilder()
            .setMetaId(46062)
            .setServiceId("slipPage")
            .putProp("albumId", "$albumId")
            .putProp("albumPaymentType", albumPaymentType)
            .putProp("currentVipState", getVipTypeName())
            .putProp("currPage", "album")
            .send()
}

// 48372
fun trackAlbumTypeClick(albumId: Long?, albumPaymentType: String?, albumType: Int) {
    XmTraceApi.EventBuilder()
            .setDataMeta(48372)
            .putProp("albumId", "$albumId")
            .putProp("albumPaymentType", albumPaymentType)
            .putProp("albumType", Album.getAlbumTypeContent(albumType))
            .putProp("currPage", "album")
            .send()
}

// 48371
fun trackAlbumTypeSlip(albumId: Long?, albumPaymentType: String?, albumType: Int) {
    XmTraceApi.EventBuilder()
            .setMetaId(48371)
            .setServiceId("slipPage")
            .putProp("albumId", "$albumId")
            .putProp("albumPaymentType", albumPaymentType)
            .putProp("albumType", Album.getAlbumTypeContent(albumType))
            .putProp("currPage", "album")
            .putProp("exploreType", "album")
            .send()
}
}
