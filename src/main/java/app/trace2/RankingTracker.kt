/*
 * Sends tracing events for ranking lists and the channel page. Every function is @JvmStatic, so
 * Java callers can call them on the object without INSTANCE. The album events copy title, id,
 * type, payment type and level from a RankAlbum.
 */
package app.trace2

import com.ximalaya.ting.android.xmtrace.XmTraceApi.EventBuilder
import com.ximalaya.ting.kid.domain.model.album.Album
import com.ximalaya.ting.kid.domain.model.rank.RankAlbum

object RankingTracker {

    @JvmStatic
    fun trackRankingClick(id:String) {
        // Built as a page-exit event keyed by contentQueryID, with no currPage.
        var idView = EventBuilder().setPageExitMeta(46012).putProp("contentQueryID",id)
        idView.send()
    }


    @JvmStatic
    fun trackRankingView(id:String) {
        var pageView = EventBuilder().setPageViewMeta(46011, "rankingList").putProp("contentQueryID",id).putProp("currPage", "rankingList")
        pageView.send()
    }
    @JvmStatic
    fun trackChannelView() {
        EventBuilder().setDataMeta(45978).putProp("currPage", "channelPage").send()
    }
    @JvmStatic
    fun trackChannelSlip(exploreType: Int) {
        // exploreType is sent as the integer's decimal text, so 2 becomes "2".
        EventBuilder().setMetaId(45979).setServiceId("slipPage").putProp("currPage", "channelPage").putProp("exploreType", "$exploreType").send()
    }

    @JvmStatic
    fun trackRankAlbumClick(album: RankAlbum, contentQueryId: Long?) {
        // albumLevel gets an L prefix, so level 3 is sent as "L3". A null contentQueryId is sent
        // as "-1".
        val exitShow = EventBuilder().setDataMeta(46013).putProp("albumTitle", album.title).putProp("albumId", "${album.albumId}").putProp("albumType", Album.getAlbumTypeContent(album.albumType)).putProp("albumPaymentType", album.getTracePaymentType()).putProp("albumLevel", "L${album.level}").putProp("currPage", "rankingList").putProp("contentQueryID", "${contentQueryId ?: -1}")
        exitShow.send()
    }

    @JvmStatic
    fun trackRankAlbumSlip(album: RankAlbum, contentQueryId: Long?) {
        // Carries the same album fields as the click event, plus serviceId slipPage and
        // exploreType "rankingList".
        val xmTraceApi = EventBuilder().setMetaId(46014).setServiceId("slipPage").putProp("albumTitle", album.title).putProp("albumId", "${album.albumId}").putProp("albumType", Album.getAlbumTypeContent(album.albumType)).putProp("albumPaymentType", album.getTracePaymentType()).putProp("albumLevel", "L${album.level}").putProp("currPage", "rankingList").putProp("exploreType", "rankingList").putProp("contentQueryID", "${contentQueryId ?: -1}")
        xmTraceApi.send()
    }
}
