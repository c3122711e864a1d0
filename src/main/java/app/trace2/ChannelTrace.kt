/*
 * Sends XmTraceApi analytics events for the channel page, its modules and the albums listed in a
 * module. Clicks use setDataMeta and slips use setMetaId with service id "slipPage". Module show
 * and exit use the page-view and page-exit builders for "channel_modoule_list". The album click
 * and slip events each have two entry points, one for Album and one for AlbumRecommendBean, which
 * send the same keys under the same id. @JvmStatic exposes every method as a static method to Java
 * callers.
 */
package app.trace2

import app.home.floating.HomeTracker
import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.domain.model.album.Album
import com.ximalaya.ting.kid.domain.model.album.AlbumRecommendBean
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem

object ChannelTrace {

// 45698
@JvmStatic fun trackChannelPageClick(
    module: RecommendCItem?,
    channelPage: AgePageView.PageCard?,
) {
    // Nullable channel and module fields go through string templates, so a null page or module
    // yields the text "null" rather than an omitted property.
    XmTraceApi.EventBuilder().setDataMeta(45698)
        .putProp("channelTitle", "${channelPage?.title}")
        .putProp("channelPageId", "${channelPage?.pageId}")
        .putProp("moduleTag", "${module?.dataTag}")
        .putProp("currPage", "channelPage")
        .send()
}

// 45699
@JvmStatic fun trackChannelPageSlip(
    module: RecommendCItem?,
    channelPage: AgePageView.PageCard?,
) {
    // Sends the same properties as the page click, plus exploreType, which repeats currPage.
    XmTraceApi.EventBuilder().setMetaId(45699).setServiceId(
        "slipPage"
    )
        .putProp("channelTitle", "${channelPage?.title}")
        .putProp("channelPageId", "${channelPage?.pageId}")
        .putProp("moduleTag", "${module?.dataTag}")
        .putProp("currPage", "channelPage")
        .putProp("exploreType", "channelPage")
        .send()
}

// 45700
@JvmStatic fun trackChannelAlbumClick(
    channelTitle: String?,
    channelPageId: Long?,
    moduleTag: String?,
    moduleTitle: String?,
    listQueryMethod: Int,
    album: Album,
) {
    // listQueryMethod is turned into a label by getListQueryMethodName. The leaderboard flag falls
    // back to false when the album has no rank info or isInRank is null, and HomeTracker then
    // labels it. listSort is the album's position as text.
    XmTraceApi.EventBuilder()
        .setDataMeta(45700)
        .putProp("channelTitle", "$channelTitle")
        .putProp("channelPageId", "$channelPageId")
        .putProp("moduleTitle", "$moduleTitle")
        .putProp("moduleTag", "$moduleTag")
        .putProp("listqueryMethod", getListQueryMethodName(listQueryMethod))
        .putProp("albumType", Album.getAlbumTypeContent(album.albumType))
        .putProp("albumId", album.id.toString())
        .putProp("sourceId", album.sourceId.toString())
        .putProp("albumTitle", album.name)
        .putProp("albumPaymentType", album.getTracePaymentType())
        .putProp("listSort", album.position.toString())
        .putProp("currPage", "channel_modoule_list")
        .putProp("leaderboardName", album.albumRankInfoVO?.rankName)
        .putProp("showLeaderboard", HomeTracker.getVisibilityLabel(album.albumRankInfoVO?.isInRank ?: false))
        .send()
}

// 45700
@JvmStatic fun trackChannelRecommendClick(
    channelTitle: String?,
    channelPageId: Long?,
    moduleTag: String?,
    moduleTitle: String?,
    listQueryMethod: Int,
    album: AlbumRecommendBean,
) {
    // Mirrors trackChannelAlbumClick for AlbumRecommendBean: title replaces name, albumId replaces
    // id, and the bean supplies its own album-type label instead of Album.getAlbumTypeContent.
    // listSort comes from the bean's position.
    XmTraceApi.EventBuilder()
        .setDataMeta(45700)
        .putProp("channelTitle", "$channelTitle")
        .putProp("channelPageId", "$channelPageId")
        .putProp("moduleTitle", "$moduleTitle")
        .putProp("moduleTag", "$moduleTag")
        .putProp("listqueryMethod", getListQueryMethodName(listQueryMethod))
        .putProp("albumType", album.getAlbumTypeContent())
        .putProp("albumId", album.albumId.toString())
        .putProp("sourceId", album.sourceId.toString())
        .putProp("albumTitle", album.title)
        .putProp("albumPaymentType", album.getTracePaymentType())
        .putProp("listSort", album.position.toString())
        .putProp("currPage", "channel_modoule_list")
        .putProp("leaderboardName", album.albumRankInfoVO?.rankName)
        .putProp("showLeaderboard", HomeTracker.getVisibilityLabel(album.albumRankInfoVO?.isInRank ?: false))
        .send()
}

// 45701
@JvmStatic fun trackChannelAlbumSlip(
    channelTitle: String?,
    channelPageId: Long?,
    moduleTag: String?,
    moduleTitle: String?,
    listQueryMethod: Int,
    album: Album,
) {
    // Slip counterpart of the album click: it sends the same properties under id 45701, with
    // exploreType set to the module list page.
    XmTraceApi.EventBuilder()
        .setMetaId(45701).setServiceId("slipPage")
        .putProp("channelTitle", "$channelTitle")
        .putProp("channelPageId", "$channelPageId")
        .putProp("moduleTitle", "$moduleTitle")
        .putProp("moduleTag", "$moduleTag")
        .putProp("listqueryMethod", getListQueryMethodName(listQueryMethod))
        .putProp("albumId", album.id.toString())
        .putProp("sourceId", album.sourceId.toString())
        .putProp("albumTitle", album.name)
        .putProp("albumType", Album.getAlbumTypeContent(album.albumType))
        .putProp("albumPaymentType", album.getTracePaymentType())
        .putProp("listSort", album.position.toString())
        .putProp("currPage", "channel_modoule_list")
        .putProp("exploreType", "channel_modoule_list")
        .putProp("leaderboardName", album.albumRankInfoVO?.rankName)
        .putProp("showLeaderboard", HomeTracker.getVisibilityLabel(album.albumRankInfoVO?.isInRank ?: false))
        .send()
}

// 45701
@JvmStatic fun trackChannelRecommendSlip(
    channelTitle: String?,
    channelPageId: Long?,
    moduleTag: String?,
    moduleTitle: String?,
    listQueryMethod: Int,
    album: AlbumRecommendBean,
) {
    // Mirrors trackChannelAlbumSlip for AlbumRecommendBean, using the same field substitutions as
    // trackChannelRecommendClick.
    XmTraceApi.EventBuilder()
        .setMetaId(45701).setServiceId("slipPage")
        .putProp("channelTitle", "$channelTitle")
        .putProp("channelPageId", "$channelPageId")
        .putProp("moduleTitle", "$moduleTitle")
        .putProp("moduleTag", "$moduleTag")
        .putProp("listqueryMethod", getListQueryMethodName(listQueryMethod))
        .putProp("albumId", album.albumId.toString())
        .putProp("sourceId", album.sourceId.toString())
        .putProp("albumTitle", album.title)
        .putProp("albumType", album.getAlbumTypeContent())
        .putProp("albumPaymentType", album.getTracePaymentType())
        .putProp("listSort", album.position.toString())
        .putProp("currPage", "channel_modoule_list")
        .putProp("exploreType", "channel_modoule_list")
        .putProp("leaderboardName", album.albumRankInfoVO?.rankName)
        .putProp("showLeaderboard", HomeTracker.getVisibilityLabel(album.albumRankInfoVO?.isInRank ?: false))
        .send()
}

// 45697
@JvmStatic fun trackChannelModuleClick(
    channelTitle: String?,
    channelPageId: Long,
    moduleTitle: String?,
    moduleTag: String?,
    source: String?,
) {
    // Carries exactly the properties of trackChannelModuleShow, but is sent through the page-exit
    // builder instead of the page-view one. channelPageId is non-null here, so callers must supply
    // an id.
    XmTraceApi.EventBuilder().setPageExitMeta(45697)
        .putProp("channelTitle", "$channelTitle")
        .putProp("channelPageId", "$channelPageId")
        .putProp("moduleTitle", "$moduleTitle")
        .putProp("moduleTag", "$moduleTag")
        .putProp("source", "$source")
        .putProp("currPage", "channel_modoule_list")
        .send()
}

// 45696
@JvmStatic fun trackChannelModuleShow(
    channelTitle: String?,
    channelPageId: Long,
    moduleTitle: String?,
    moduleTag: String?,
    source: String?,
) {
    // Page-view event for the module list, named "channel_modoule_list". source is stringified, so
    // null becomes "null".
    XmTraceApi.EventBuilder().setPageViewMeta(45696, "channel_modoule_list")
        .putProp("channelTitle", "$channelTitle")
        .putProp("channelPageId", "$channelPageId")
        .putProp("moduleTitle", "$moduleTitle")
        .putProp("moduleTag", "$moduleTag")
        .putProp("source", "$source")
        .putProp("currPage", "channel_modoule_list")
        .send()
}

// 45976
@JvmStatic fun trackChannelItemClick(btnName: String) {
    // Records a tap on a named item of the channel page; btnName is sent unchanged under "item".
    XmTraceApi.EventBuilder()
        .setDataMeta(45976)
        .putProp("item", btnName)
        .putProp("currPage", "channelPage")
        .send()
}

// 45977
@JvmStatic fun trackChannelItemSlip(btnName: String) {
    // Slip counterpart of trackChannelItemClick, without an exploreType property.
    XmTraceApi.EventBuilder()
        .setMetaId(45977).setServiceId("slipPage")
        .putProp("item", btnName)
        .putProp("currPage", "channelPage")
        .send()
}

/**
 * Maps the module's query method code to a label. Codes 1, 2, 3 and 6 each have their own label,
 * and every other code, e.g. 4 or 5, gets the catch-all label at the end.
 */
@JvmStatic fun getListQueryMethodName(type: Int): String {
    return when (type) {
        1 -> " 听单ID"
        2 -> "专辑ID"
        3 -> "内容查询"
        6 -> "主站内容池"
        else -> "其他链接"
    }
}
}
