/*
 * Builds and sends analytics events for the audio player page through the xmtrace EventBuilder.
 * Each report function sends one event: it picks the event kind (a click, a page view, a page
 * exit, or a meta id plus a service id such as slipPage, dialogClick, dialogView or others), adds
 * string properties and calls send. Many take the current AlbumDetail and ConcreteTrack and read
 * album id, type and payment type from them. The describe helpers turn integer codes and the danmu
 * setting into the labels the events carry. The shared state is pendingShow, which
 * reportPlayPageShow arms, reads and clears, along with the play id and need-new flag kept in
 * PlayStoreAccessor.
 */
package app.trace2

import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.container.album.practice.PracticeAlbumTracker
import com.ximalaya.ting.kid.domain.model.PlayerDiscountPopup
import com.ximalaya.ting.kid.domain.model.PlayerRecommendAlbum
import com.ximalaya.ting.kid.domain.model.PlayerSkinPopup
import com.ximalaya.ting.kid.domain.model.account.Account
import com.ximalaya.ting.kid.domain.model.album.AdvertScreenBean
import com.ximalaya.ting.kid.domain.model.album.Album
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.album.BizType
import com.ximalaya.ting.kid.domain.model.album.EmoijThemeBean
import com.ximalaya.ting.kid.domain.model.album.EmojiTheme
import com.ximalaya.ting.kid.domain.model.track.Track
import com.ximalaya.ting.kid.system.test.TestEnvironment
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import danmu.DanMuHelper
import fennoren.AlbumPlayIdInfo
import fennoren.PlayStoreAccessor
import skin.AppSkinHelper
import java.util.UUID

/**
 * Player page tracking events, built with the xmtrace event builder [XmTraceApi.EventBuilder].
 */

/**
 * Report sound page event (47159).
 */
fun reportSoundPageEvent(albumDetail: AlbumDetail?, track: ConcreteTrack?) {
    // Uses ?.toString() with no second safe call, so a null albumDetail or track turns id,
    // albumType, tracePaymentType, trackId and badgeText into the literal text "null" instead of a
    // null property. pageModel is read from DanMuHelper at the moment of sending.
    XmTraceApi.EventBuilder()
        .setClickMeta(47159)
        .putProp("soundPageVersion", "2.0")
        .putProp("pageModel", describeDisplayMode())
        .putProp("albumId", albumDetail?.id.toString())
        .putProp("albumType", albumDetail?.albumType.toString())
        .putProp("albumPaymentType", albumDetail?.tracePaymentType.toString())
        .putProp("trackId", track?.trackId.toString())
        .putProp("trackType", track?.badgeText.toString())
        .putProp("currPage", "（新）声音播放页")
        .send()
}

/**
 * Report barrage click (48020).
 */
fun reportBarrageClick(albumDetail: AlbumDetail?, track: ConcreteTrack?, barrageId: String?) {
    // Carries the same album and track fields as the sound page event, but each goes through a
    // safe call, so a missing albumDetail or track hands null to putProp instead of the text
    // "null". albumType here comes from albumTypeTrack, not albumType.
    XmTraceApi.EventBuilder()
        .setClickMeta(48020)
        .putProp("soundPageVersion", "2.0")
        .putProp("pageModel", describeDisplayMode())
        .putProp("albumId", albumDetail?.id?.toString())
        .putProp("albumType", albumDetail?.albumTypeTrack)
        .putProp("albumPaymentType", albumDetail?.tracePaymentType)
        .putProp("trackId", track?.trackId?.toString())
        .putProp("trackType", track?.badgeText)
        .putProp("barrageId", barrageId)
        .putProp("currPage", "（新）声音播放页")
        .send()
}

/**
 * Report barrage send result (47165).
 */
fun reportBarrageSendResult(
    albumDetail: AlbumDetail?, track: ConcreteTrack?,
    call: String?, callType: String?, barrageId: String?,
    isVipBarrage: Boolean = false, dataType: Int? = null
) {
    // call goes into element and callType into barrageContent. isVipBarrage picks between the VIP
    // and normal danmu labels. dataType is converted by describeDataType, so the default null
    // becomes an empty string and only 1 and 0 get labels.
    XmTraceApi.EventBuilder().setClickMeta(47165)
        .putProp("soundPageVersion", "2.0")
        .putProp("pageModel", describeDisplayMode())
        .putProp("albumId", albumDetail?.id?.toString())
        .putProp("albumType", albumDetail?.albumTypeTrack)
        .putProp("albumPaymentType", albumDetail?.tracePaymentType)
        .putProp("trackId", track?.trackId?.toString())
        .putProp("trackType", track?.badgeText)
        .putProp("element", call)
        .putProp("barrageContent", callType)
        .putProp("barrageId", barrageId)
        .putProp("barrageVipState", if (isVipBarrage) "VIP弹幕" else "普通弹幕")
        .putProp("dataType", describeDataType(dataType))
        .putProp("currPage", "（新）声音播放页")
        .send()
}

/**
 * Report explore slide (47164).
 */
fun reportExploreSlide(albumDetail: AlbumDetail?, track: ConcreteTrack?, currentLocation: String) {
    // initialTab calls DanMuHelper.consumeDanMuTabFlag once per event. A result of 0 picks the
    // first tab label and any other value picks the second. Unlike the click events, this one is
    // set with setMetaId plus the slipPage service id.
    XmTraceApi.EventBuilder()
        .setMetaId(47164)
        .setServiceId("slipPage")
        .putProp("soundPageVersion", "2.0")
        .putProp("pageModel", describeDisplayMode())
        .putProp("albumId", albumDetail?.id?.toString())
        .putProp("albumType", albumDetail?.albumTypeTrack)
        .putProp("albumPaymentType", albumDetail?.tracePaymentType)
        .putProp("trackId", track?.trackId?.toString())
        .putProp("trackType", track?.badgeText)
        .putProp("currPage", "（新）声音播放页")
        .putProp("exploreType", "（新）声音播放页")
        .putProp("currentLocation", currentLocation)
        .putProp("initialTab", if (DanMuHelper.consumeDanMuTabFlag() == 0) "弹幕tab" else "表情包tab")
        .send()
}

/**
 * Report barrage slide (65337).
 */
fun reportBarrageSlide(
    albumDetail: AlbumDetail?, track: ConcreteTrack?,
    content: String?, barrageId: String?, bizType: Int,
    isVipBarrage: Boolean = false, dataType: Int? = null
) {
    // barrageId and content call toString() on nullable Strings, so a null value is sent as the
    // text "null". bizType is turned into a label by BizType.getDescByType. Unlike the other danmu
    // events, this one carries no albumType, albumPaymentType or trackType.
    XmTraceApi.EventBuilder().setMetaId(65337)
        .setServiceId("slipPage")
        .putProp("barrageId", barrageId.toString())
        .putProp("barrageType", BizType.getDescByType(bizType))
        .putProp("barrageVipState", if (isVipBarrage) "VIP弹幕" else "普通弹幕")
        .putProp("barrageContent", content.toString())
        .putProp("dataType", describeDataType(dataType))
        .putProp("currPage", "（新）声音播放页")
        .putProp("exploreType", "（新）声音播放页")
        .putProp("pageModel", describeDisplayMode())
        .putProp("albumId", albumDetail?.id?.toString())
        .putProp("trackId", track?.trackId?.toString())
        .send()
}

/**
 * Report barrage switch slide (47163).
 */
fun reportBarrageSwitchSlide(albumDetail: AlbumDetail?, track: ConcreteTrack?) {
    // state is chosen from DanMuHelper.isDanMuEnabled() at send time, so the label follows the
    // danmu setting as it stands when this is called, not when the slide happened.
    XmTraceApi.EventBuilder().setMetaId(47163)
        .setServiceId("slipPage")
        .putProp("soundPageVersion", "2.0")
        .putProp("pageModel", describeDisplayMode())
        .putProp("albumId", albumDetail?.id?.toString())
        .putProp("albumType", albumDetail?.albumTypeTrack)
        .putProp("albumPaymentType", albumDetail?.tracePaymentType)
        .putProp("trackId", track?.trackId?.toString())
        .putProp("trackType", track?.badgeText)
        .putProp("state", if (DanMuHelper.isDanMuEnabled()) "关闭弹幕" else "开启弹幕")
        .putProp("currPage", "（新）声音播放页")
        .putProp("exploreType", "（新）声音播放页")
        .send()
}

/**
 * Report barrage switch (47162).
 */
fun reportBarrageSwitch(albumDetail: AlbumDetail?, track: ConcreteTrack?) {
    // Has the same property set as reportBarrageSwitchSlide but is sent as 47162. Here an enabled
    // danmu setting gives the first state label and a disabled one the second.
    XmTraceApi.EventBuilder().setMetaId(47162)
        .setServiceId("slipPage")
        .putProp("soundPageVersion", "2.0")
        .putProp("pageModel", describeDisplayMode())
        .putProp("albumId", albumDetail?.id?.toString())
        .putProp("albumType", albumDetail?.albumTypeTrack)
        .putProp("albumPaymentType", albumDetail?.tracePaymentType)
        .putProp("trackId", track?.trackId?.toString())
        .putProp("trackType", track?.badgeText)
        .putProp("state", if (DanMuHelper.isDanMuEnabled()) "开启弹幕" else "关闭弹幕")
        .putProp("currPage", "（新）声音播放页")
        .putProp("exploreType", "（新）声音播放页")
        .send()
}

/**
 * Report play control slip (49658).
 */
fun reportPlayControlSlide(albumDetail: AlbumDetail?, track: ConcreteTrack?, playControl: String) {
    // Every album and track field is stringified after the safe call, so with a null albumDetail
    // the albumTitle and albumVipType also go out as "null". playControl is passed through
    // unchanged.
    XmTraceApi.EventBuilder().setMetaId(49658)
        .setServiceId("slipPage")
        .putProp("albumPlaycontrol", playControl)
        .putProp("albumId", albumDetail?.id.toString())
        .putProp("albumType", albumDetail?.albumTypeTrack.toString())
        .putProp("albumPaymentType", albumDetail?.tracePaymentType.toString())
        .putProp("albumTitle", albumDetail?.name.toString())
        .putProp("albumVipType", albumDetail?.isVip.toString())
        .putProp("trackId", track?.trackId.toString())
        .putProp("trackType", track?.badgeText.toString())
        .putProp("soundPageVersion", "2.0")
        .putProp("pageModel", describeDisplayMode())
        .putProp("currPage", "（新）声音播放页")
        .putProp("exploreType", "（新）声音播放页")
        .send()
}

/**
 * Report play page start (41868).
 */
fun reportPlayPageStart(albumDetail: AlbumDetail?, track: ConcreteTrack?, isAbGroupBThreshold: Boolean) {
    // When albumDetail is null, albumType falls back to type 0 before Album.getAlbumTypeContent.
    // trackType comes from describeMemberType(track?.type), so a null track or any type other than
    // 1 or 2 gets the default label. isAbGroupBThreshold switches soundPageVersion between "2.0"
    // and "1.0", and for "1.0" it leaves pageModel empty.
    XmTraceApi.EventBuilder()
        .setClickMeta(41868)
        .putProp("albumId", albumDetail?.id.toString())
        .putProp("albumType", Album.getAlbumTypeContent(albumDetail?.albumType ?: 0))
        .putProp("albumPaymentType", albumDetail?.tracePaymentType.toString())
        .putProp("currPage", "albumPlaypage")
        .putProp("trackId", track?.trackId.toString())
        .putProp("trackType", describeMemberType(track?.type))
        .putProp("soundPageVersion", if (isAbGroupBThreshold) "2.0" else "1.0")
        .putProp("pageModel", if (isAbGroupBThreshold) describeDisplayMode() else "")
        .send()
}

/**
 * Report comment click (65869).
 */
fun reportCommentClick(
    albumDetail: AlbumDetail?, businessType: String? = null,
    commentId: String? = null, dataType: Int? = null,
    barrageId: String? = null, barrageContent: String? = null,
    clickAction: String? = null
) {
    // dataType is mapped inline, not through describeDataType. null gives an empty string, 1 gives
    // the first label, and every other value, 0 included, gives the second. So the same code can
    // produce different text here than in the danmu events.
    XmTraceApi.EventBuilder().setClickMeta(65869)
        .putProp("pageModel", describeDisplayMode())
        .putProp("albumId", albumDetail?.id?.toString())
        .putProp("albumPaymentType", albumDetail?.tracePaymentType)
        .putProp("barrageId", barrageId)
        .putProp("barrageContent", barrageContent)
        .putProp("businessType", businessType)
        .putProp("commentId", commentId)
        .putProp("dataType", if (dataType == null) "" else if (dataType == 1) "互动通知" else "优质评论")
        .putProp("clickAction", clickAction)
        .putProp("currPage", "（新）声音播放页")
        .send()
}

/**
 * Report comment slide (65870).
 */
fun reportCommentSlide(
    albumDetail: AlbumDetail?, businessType: String? = null,
    commentId: String? = null, dataType: Int? = null,
    barrageId: String? = null, barrageContent: String? = null
) {
    // Uses the same inline dataType mapping as reportCommentClick. It has no clickAction and adds
    // exploreType for the slide.
    XmTraceApi.EventBuilder().setMetaId(65870)
        .setServiceId("slipPage")
        .putProp("pageModel", describeDisplayMode())
        .putProp("albumId", albumDetail?.id?.toString())
        .putProp("albumPaymentType", albumDetail?.tracePaymentType)
        .putProp("barrageId", barrageId)
        .putProp("barrageContent", barrageContent)
        .putProp("businessType", businessType)
        .putProp("commentId", commentId)
        .putProp("dataType", if (dataType == null) "" else if (dataType == 1) "互动通知" else "优质评论")
        .putProp("currPage", "（新）声音播放页")
        .putProp("exploreType", "（新）声音播放页")
        .send()
}

/**
 * Report module click (58794).
 */
fun reportModuleClick(albumDetail: AlbumDetail?, trackId: Long?, moduleId: Int?, moduleName: String?) {
    // Nothing is sent without an album, so after this guard id, tracePaymentType and albumType are
    // read directly. trackId, moduleId and moduleName may still be null and are passed as null.
    if (albumDetail == null) return
    XmTraceApi.EventBuilder()
        .setClickMeta(58794)
        .putProp("albumId", albumDetail.id.toString())
        .putProp("albumPaymentType", albumDetail.tracePaymentType)
        .putProp("albumType", Album.getAlbumTypeContent(albumDetail.albumType))
        .putProp("trackId", trackId?.toString())
        .putProp("pageModel", describeDisplayMode())
        .putProp("moduleId", moduleId?.toString())
        .putProp("moduleName", moduleName)
        .putProp("currPage", "（新）声音播放页")
        .send()
}

/**
 * Report module slide (58793).
 */
fun reportModuleSlide(albumDetail: AlbumDetail?, trackId: Long?, moduleId: Int?, moduleName: String?) {
    // Uses the same guard and fields as reportModuleClick, sent as a slipPage event with
    // exploreType added.
    if (albumDetail == null) return
    XmTraceApi.EventBuilder()
        .setMetaId(58793)
        .setServiceId("slipPage")
        .putProp("albumId", albumDetail.id.toString())
        .putProp("albumPaymentType", albumDetail.tracePaymentType)
        .putProp("albumType", Album.getAlbumTypeContent(albumDetail.albumType))
        .putProp("trackId", trackId?.toString())
        .putProp("pageModel", describeDisplayMode())
        .putProp("moduleId", moduleId?.toString())
        .putProp("moduleName", moduleName)
        .putProp("currPage", "（新）声音播放页")
        .putProp("exploreType", "（新）声音播放页")
        .send()
}

/**
 * Report play control click (41872).
 */
fun reportPlayControlClick(
    albumDetail: AlbumDetail?, trackId: Long?, playControl: String,
    setTime: String? = null, setSpeed: String? = null,
    isSoundPage: Boolean = false
) {
    // trackId.toString() on a nullable Long sends "null" when the id is absent. trackType is
    // derived from albumDetail?.type rather than from a track. setTime and setSpeed default to
    // null. isSoundPage drives soundPageVersion and pageModel the same way isAbGroupBThreshold
    // does in the page events.
    XmTraceApi.EventBuilder().setClickMeta(41872)
        .putProp("currPage", "albumPlaypage")
        .putProp("albumPlaycontrol", playControl)
        .putProp("setTime", setTime)
        .putProp("setSpeed", setSpeed)
        .putProp("albumPaymentType", albumDetail?.tracePaymentType.toString())
        .putProp("albumType", Album.getAlbumTypeContent(albumDetail?.albumType ?: 0))
        .putProp("albumId", albumDetail?.id.toString())
        .putProp("trackId", trackId.toString())
        .putProp("trackType", describeMemberType(albumDetail?.type))
        .putProp("soundPageVersion", if (isSoundPage) "2.0" else "1.0")
        .putProp("pageModel", if (isSoundPage) describeDisplayMode() else "")
        .send()
}

/**
 * Report track name click (45501).
 */
fun reportTrackNameClick(track: Track?) {
    // Returns early for a null track. A null name is sent as an empty string, while type goes
    // through describeMemberType.
    if (track == null) return
    XmTraceApi.EventBuilder().setMetaId(45501)
        .setServiceId("dialogClick")
        .putProp("trackType", describeMemberType(track.type))
        .putProp("trackName", track.name ?: "")
        .putProp("trackId", track.id.toString())
        .putProp("currPage", "albumPlaypage")
        .send()
}

/**
 * Report track dialog click (45500).
 */
fun reportTrackDialogClick(track: Track?) {
    // Sends exactly the same properties as reportTrackNameClick, differing only in meta id 45500.
    if (track == null) return
    XmTraceApi.EventBuilder().setMetaId(45500)
        .setServiceId("dialogClick")
        .putProp("trackType", describeMemberType(track.type))
        .putProp("trackName", track.name ?: "")
        .putProp("trackId", track.id.toString())
        .putProp("currPage", "albumPlaypage")
        .send()
}

/**
 * Report play dialog click (45498).
 */
fun reportPlayDialogClick() {
    // Carries only currPage, with no album or track context attached.
    XmTraceApi.EventBuilder().setMetaId(45498)
        .setServiceId("dialogClick")
        .putProp("currPage", "albumPlaypage")
        .send()
}

/**
 * Report play dialog view (45497).
 */
fun reportPlayDialogView() {
    // Shares meta id 45497 with reportExpressionShow, which adds album, track and barrage
    // properties. This variant sends only currPage.
    XmTraceApi.EventBuilder().setMetaId(45497)
        .setServiceId("dialogView")
        .putProp("currPage", "albumPlaypage")
        .send()
}

/**
 * Report dialog item click (45499).
 */
fun reportDialogItemClick(item: String?) {
    // item is passed through as given, null included.
    XmTraceApi.EventBuilder().setMetaId(45499)
        .setServiceId("dialogClick")
        .putProp("item", item)
        .putProp("currPage", "albumPlaypage")
        .send()
}

/**
 * Report barrage type click (64104).
 */
fun reportBarrageTypeClick(albumId: Long?, trackId: Long?, barrageId: String?, bizType: Int, clickButton: String?) {
    // Takes raw ids instead of model objects, so the safe calls turn null ids into null
    // properties. bizType is converted with BizType.getDescByType.
    XmTraceApi.EventBuilder()
        .setClickMeta(64104)
        .putProp("albumId", albumId?.toString())
        .putProp("trackId", trackId?.toString())
        .putProp("barrageId", barrageId)
        .putProp("barrageType", BizType.getDescByType(bizType))
        .putProp("currPage", "（新）声音播放页")
        .putProp("clickButton", clickButton)
        .send()
}

/**
 * Report discount popup click (69071).
 */
fun reportDiscountPopupClick(pop: PlayerDiscountPopup, clickButton: String) {
    // isGift takes the first label only when purchasePresentList is non-null and non-empty.
    // prizeName joins the present names with commas: presents named A and B give "A,B". A null
    // list gives "" through the elvis, and an empty list also gives "" from joinToString. currPage
    // is sent empty.
    XmTraceApi.EventBuilder().setMetaId(69071)
        .setServiceId("dialogClick")
        .putProp("item_Id", pop.itemId)
        .putProp("product_name", pop.itemName)
        .putProp("payAmount", pop.price)
        .putProp("isGift", if (pop.purchasePresentList != null && pop.purchasePresentList!!.isNotEmpty()) "是" else "否")
        .putProp("prizeName", pop.purchasePresentList?.map { it.name }?.toList()?.joinToString(",") ?: "")
        .putProp("clickButton", clickButton)
        .putProp("currPage", "")
        .send()
}

/**
 * Report discount popup view (69070).
 */
fun reportDiscountPopupView(pop: PlayerDiscountPopup) {
    // Uses the same gift and prize logic as reportDiscountPopupClick. The view event has no
    // clickButton and puts payAmount last.
    XmTraceApi.EventBuilder().setMetaId(69070)
        .setServiceId("dialogView")
        .putProp("item_Id", pop.itemId)
        .putProp("product_name", pop.itemName)
        .putProp("isGift", if (pop.purchasePresentList != null && pop.purchasePresentList!!.isNotEmpty()) "是" else "否")
        .putProp("prizeName", pop.purchasePresentList?.map { it.name }?.toList()?.joinToString(",") ?: "")
        .putProp("currPage", "")
        .putProp("payAmount", pop.price)
        .send()
}

/**
 * Report comment post/review (68116).
 */
fun reportCommentPost(albumDetail: AlbumDetail?, track: ConcreteTrack?) {
    // commentType, commentData and pageFrom are fixed labels, so every post is recorded with the
    // same comment type and data labels whatever the content.
    XmTraceApi.EventBuilder().setMetaId(68116)
        .setServiceId("others")
        .putProp("albumId", albumDetail?.id?.toString())
        .putProp("albumType", albumDetail?.albumTypeTrack)
        .putProp("albumPaymentType", albumDetail?.tracePaymentType)
        .putProp("trackId", track?.trackId?.toString())
        .putProp("commentType", "评论")
        .putProp("commentData", "纯文本")
        .putProp("pageFrom", "声音播放页")
        .send()
}

/**
 * Report play page leave (41866).
 */
fun reportPlayPageLeave(albumDetail: AlbumDetail?, track: ConcreteTrack?, isAbGroupBThreshold: Boolean) {
    // Nothing is sent without an album. playFrom falls back to a default label when
    // PlayStoreAccessor's title text is null. albumPlayId reads the current id that
    // reportPlayPageShow maintains; if no play id is stored, toString() on the null sends "null".
    if (albumDetail == null) return
    XmTraceApi.EventBuilder()
        .setPageExitMeta(41866)
        .putProp("metaName", "albumPlaypageleave")
        .putProp("albumTitle", albumDetail.name)
        .putProp("albumId", albumDetail.id.toString())
        .putProp("albumType", describeContentType(albumDetail.albumType))
        .putProp("albumPaymentType", albumDetail.tracePaymentType)
        .putProp("trackName", track?.name.toString())
        .putProp("trackId", track?.trackId.toString())
        .putProp("playFrom", PlayStoreAccessor.getTitleText().value ?: "其他")
        .putProp("albumPlayId", PlayStoreAccessor.getAlbumPlayIdInfo().value?.currentId.toString())
        .putProp("soundPageVersion", if (isAbGroupBThreshold) "2.0" else "1.0")
        .putProp("pageModel", if (isAbGroupBThreshold) describeDisplayMode() else "")
        .send()
}

/**
 * Maps a data-type code to its label. 1 and 0 each have one, and null or any other value, such as
 * 2, gives an empty string. Used by the danmu send, danmu slide and danmu content events.
 */
fun describeDataType(dataType: Int?): String = when (dataType) {
    1 -> "新数据"
    0 -> "老数据"
    else -> ""
}

@JvmField
var pendingShow = false

/**
 * Report play page show (41865). Only reported while [pendingShow] is set.
 */
fun reportPlayPageShow(albumDetail: AlbumDetail?, track: ConcreteTrack?, setPendingShow: Boolean, isAbGroupBThreshold: Boolean, isSkinInjected: Boolean) {
    // Only a true argument arms the flag; false leaves any earlier arming in place. So a call made
    // before albumDetail is loaded can arm it, and a later call that has the album sends the
    // event.
    if (setPendingShow) pendingShow = setPendingShow
    if (albumDetail == null) return
    // Both early returns come before any play-id work. An unarmed or album-less call therefore
    // changes neither the play id nor the need-new flag, and an armed flag survives a null album.
    if (!pendingShow) return
    // needNew is true only for a stored true; a null value counts as false.
    val needNew = PlayStoreAccessor.getNeedNewPlayId().value == true
    val cur = PlayStoreAccessor.getAlbumPlayIdInfo().value?.currentId
    // A fresh play id is created unless the flag is set and a current id exists
    if (!needNew || cur.isNullOrBlank()) {
        // The previous current id is carried as the second argument. Traces: needNew true with cur
        // "p1" skips this and keeps "p1". needNew false with cur "p1" stores a new random UUID
        // alongside "p1". needNew true with cur null or blank stores a new UUID alongside that
        // null or blank value.
        PlayStoreAccessor.getAlbumPlayIdInfo().value = AlbumPlayIdInfo(UUID.randomUUID().toString(), cur)
    }
    // Cleared after every armed show that has an album. The next show therefore creates a fresh id
    // unless the flag is set to true again before it.
    PlayStoreAccessor.getNeedNewPlayId().value = false
    // The skin parameters are read once and reused for four properties. A null result gives the
    // unused label and sends null name, id and pay type.
    val skinParams = AppSkinHelper.getSavedSkinParams(3)
    // isAbGroupBThreshold picks the page-view name, currPage, soundPageVersion and pageModel
    // together, so the four stay consistent. albumPlayId is read after the update above, so it
    // reports the id this show has just settled on.
    XmTraceApi.EventBuilder()
        .setPageViewMeta(41865, if (isAbGroupBThreshold) "（新）声音播放页" else "albumPlaypage")
        .putProp("metaName", "albumPlaypageshow")
        .putProp("dressUseType", if (skinParams != null) "使用中" else "未使用")
        .putProp("dressUpName", skinParams?.decorationName)
        .putProp("dressUpId", skinParams?.decorationId?.toString())
        .putProp("dressPayType", skinParams?.decorationPayTypeStr)
        .putProp("albumTitle", albumDetail.name)
        .putProp("albumId", albumDetail.id.toString())
        .putProp("albumType", describeContentType(albumDetail.albumType))
        .putProp("albumPaymentType", albumDetail.tracePaymentType)
        .putProp("albumVipCategory", PracticeAlbumTracker.getVipCategory(albumDetail.newPayType))
        .putProp("trackName", track?.name.toString())
        .putProp("playFrom", PlayStoreAccessor.getTitleText().value ?: "其他")
        .putProp("albumPlayId", PlayStoreAccessor.getAlbumPlayIdInfo().value?.currentId.toString())
        .putProp("trackId", track?.trackId.toString())
        .putProp("currPage", if (isAbGroupBThreshold) "（新）声音播放页" else "albumPlaypage")
        .putProp("isKnowledge", if (albumDetail.isKnowledge) "是" else "否")
        .putProp("soundPageVersion", if (isAbGroupBThreshold) "2.0" else "1.0")
        .putProp("ifShowHalfPay", if (albumDetail.isSpecialStyleSemiFloatingLayer) "是" else "否")
        .putProp("pageModel", if (isAbGroupBThreshold) describeDisplayMode() else "")
        .putProp("BackgroundType", if (isSkinInjected) "沉浸式" else "普通")
        .send()
    // Cleared only on the path that sent the event; the early returns above leave the flag
    // untouched.
    pendingShow = false
}

/**
 * Report the immersive background exposure event (54528).
 */
fun reportBackgroundExposure(isSkinInjected: Boolean) {
    // Sent as a page view whose name and currPage are the same fixed label. Only BackgroundType
    // varies, with isSkinInjected.
    XmTraceApi.EventBuilder().setPageViewMeta(54528, "播放页沉浸式背景曝光")
        .putProp("BackgroundType", if (isSkinInjected) "沉浸式" else "普通")
        .putProp("currPage", "播放页沉浸式背景曝光")
        .send()
}

/**
 * Report play page secondary entry (63419).
 */
fun reportPlayPageSecondary(albumDetail: AlbumDetail?, track: ConcreteTrack?) {
    // Has the same properties and null handling as reportBarrageClick minus barrageId, sent as a
    // click under 63419.
    XmTraceApi.EventBuilder().setClickMeta(63419)
        .putProp("soundPageVersion", "2.0")
        .putProp("pageModel", describeDisplayMode())
        .putProp("albumId", albumDetail?.id?.toString())
        .putProp("albumType", albumDetail?.albumTypeTrack)
        .putProp("albumPaymentType", albumDetail?.tracePaymentType)
        .putProp("trackId", track?.trackId?.toString())
        .putProp("trackType", track?.badgeText)
        .putProp("currPage", "（新）声音播放页")
        .send()
}

/**
 * Report play page slide (63420).
 */
fun reportPlayPageSlide(albumDetail: AlbumDetail?, track: ConcreteTrack?) {
    // Slide counterpart of reportPlayPageSecondary, with the same properties under the slipPage
    // service id.
    XmTraceApi.EventBuilder().setMetaId(63420)
        .setServiceId("slipPage")
        .putProp("soundPageVersion", "2.0")
        .putProp("pageModel", describeDisplayMode())
        .putProp("albumId", albumDetail?.id?.toString())
        .putProp("albumType", albumDetail?.albumTypeTrack)
        .putProp("albumPaymentType", albumDetail?.tracePaymentType)
        .putProp("trackId", track?.trackId?.toString())
        .putProp("trackType", track?.badgeText)
        .putProp("currPage", "（新）声音播放页")
        .send()
}

/**
 * Report hardware click (50536).
 */
fun reportHardwareClick(albumDetail: AlbumDetail?, track: ConcreteTrack?, hardwareType: String?) {
    // Unlike the danmu events, the album and track fields are stringified after the safe call, so
    // a null albumDetail or track sends "null" text. hardwareType is passed as given.
    XmTraceApi.EventBuilder().setClickMeta(50536)
        .putProp("hardwareType", hardwareType)
        .putProp("albumId", albumDetail?.id.toString())
        .putProp("albumType", albumDetail?.albumTypeTrack.toString())
        .putProp("albumPaymentType", albumDetail?.tracePaymentType.toString())
        .putProp("trackId", track?.trackId.toString())
        .putProp("trackType", track?.badgeText.toString())
        .putProp("currPage", "（新）声音播放页")
        .send()
}

/**
 * Report hardware slide (50535).
 */
fun reportHardwareSlide(albumDetail: AlbumDetail?, track: ConcreteTrack?, hardwareType: String?) {
    // Slide counterpart of reportHardwareClick, with the same fields and null handling.
    XmTraceApi.EventBuilder().setMetaId(50535)
        .setServiceId("slipPage")
        .putProp("albumId", albumDetail?.id.toString())
        .putProp("albumType", albumDetail?.albumTypeTrack.toString())
        .putProp("albumPaymentType", albumDetail?.tracePaymentType.toString())
        .putProp("trackId", track?.trackId.toString())
        .putProp("trackType", track?.badgeText.toString())
        .putProp("hardwareType", hardwareType)
        .putProp("currPage", "（新）声音播放页")
        .send()
}

/**
 * Report sound page event (47161).
 */
fun reportPlayTrackShow(albumDetail: AlbumDetail?, track: ConcreteTrack?) {
    // Mixes both null styles. albumId, albumType and trackId become "null" text when their source
    // is null, while albumPaymentType and trackType are passed as null. albumType is the raw
    // albumType, not albumTypeTrack.
    XmTraceApi.EventBuilder().setClickMeta(47161)
        .putProp("soundPageVersion", "2.0")
        .putProp("pageModel", describeDisplayMode())
        .putProp("albumId", albumDetail?.id.toString())
        .putProp("albumType", albumDetail?.albumType.toString())
        .putProp("albumPaymentType", albumDetail?.tracePaymentType)
        .putProp("trackId", track?.trackId.toString())
        .putProp("trackType", track?.badgeText)
        .putProp("currPage", "（新）声音播放页")
        .send()
}

/**
 * Report camp/lesson module click (62013).
 */
fun reportCampClick(
    campVideoClick: String? = "", albumId: String? = "", albumTitle: String? = "",
    lessonId: String? = "", isExpanded: Boolean = true,
) {
    // Every String parameter defaults to "" rather than null. isExpanded picks between the
    // expanded and collapsed labels for CampvideocomponentStatus.
    XmTraceApi.EventBuilder()
        .setClickMeta(62013)
        .putProp("albumId", albumId)
        .putProp("albumTitle", albumTitle)
        .putProp("lessonID", lessonId)
        .putProp("CampvideocomponentClick", campVideoClick)
        .putProp("CampvideocomponentStatus", if (isExpanded) "展开" else "收进")
        .putProp("currPage", "（新）声音播放页")
        .send()
}

/**
 * Report IP (knowledge card) click (62163).
 */
fun reportIpClick(
    ipId: String?, ipName: String?,
    trackId: String?, trackName: String?,
    albumId: String?, albumTitle: String?,
    clickButton: String?, hasNew: Boolean? = null,
) {
    // hasNew is optional here: the apply block adds it as "1" or "0" only when it is non-null.
    // apply returns the same builder, so send still runs on it.
    XmTraceApi.EventBuilder()
        .setClickMeta(62163)
        .putProp("ipId", ipId)
        .putProp("ipName", ipName)
        .putProp("trackId", trackId)
        .putProp("trackName", trackName)
        .putProp("albumId", albumId)
        .putProp("albumTitle", albumTitle)
        .putProp("clickButton", clickButton)
        .putProp("currPage", "（新）声音播放页")
        .apply { hasNew?.let { putProp("hasNew", if (it) "1" else "0") } }
        .send()
}

/**
 * Report advert click (49261).
 */
fun reportAdvertClick(bean: AdvertScreenBean?) {
    // A null advert bean sends nothing. dataTag and jumpUrl are passed through as they are.
    if (bean == null) return
    XmTraceApi.EventBuilder()
        .setClickMeta(49261)
        .putProp("moduleTag", bean.dataTag)
        .putProp("toUrl", bean.jumpUrl)
        .putProp("currPage", "（新）声音播放页")
        .send()
}

/**
 * Report advert slide (49260).
 */
fun reportAdvertSlide(bean: AdvertScreenBean?) {
    // Uses the same guard and fields as reportAdvertClick, as a slipPage event.
    if (bean == null) return
    XmTraceApi.EventBuilder().setMetaId(49260)
        .setServiceId("slipPage")
        .putProp("moduleTag", bean.dataTag)
        .putProp("toUrl", bean.jumpUrl)
        .putProp("currPage", "（新）声音播放页")
        .send()
}

/**
 * Report autoplay click (65696).
 */
fun reportAutoplayClick(albumDetail: AlbumDetail?, albumId: Long, clickAction: String, recommendedAlbumId: Long) {
    // The albumId parameter goes into autoplayAlbumId, while the page's own album comes from
    // albumDetail, which must be non-null for anything to be sent. recommendedAlbumId is sent as
    // recAlbumId.
    if (albumDetail == null) return
    XmTraceApi.EventBuilder()
        .setClickMeta(65696)
        .putProp("albumId", albumDetail.id.toString())
        .putProp("albumType", Album.getAlbumTypeContent(albumDetail.albumType))
        .putProp("albumPaymentType", albumDetail.tracePaymentType)
        .putProp("autoplayAlbumId", albumId.toString())
        .putProp("clickAction", clickAction)
        .putProp("recAlbumId", recommendedAlbumId.toString())
        .putProp("currPage", "（新）声音播放页")
        .send()
}

/**
 * Report IP slide (62164).
 */
fun reportIpSlide(
    ipId: String?, ipName: String?,
    trackId: String?, trackName: String?,
    albumId: String?, albumTitle: String?,
    hasNew: Boolean,
) {
    // Unlike reportIpClick, hasNew is required and always sent as "1" or "0", and no clickButton
    // is added.
    XmTraceApi.EventBuilder().setMetaId(62164)
        .setServiceId("slipPage")
        .putProp("ipId", ipId)
        .putProp("ipName", ipName)
        .putProp("trackId", trackId)
        .putProp("trackName", trackName)
        .putProp("albumId", albumId)
        .putProp("albumTitle", albumTitle)
        .putProp("hasNew", if (hasNew) "1" else "0")
        .putProp("currPage", "（新）声音播放页")
        .putProp("exploreType", "（新）声音播放页")
        .send()
}

/**
 * Report autoplay slide (65697).
 */
fun reportAutoplaySlide(albumDetail: AlbumDetail?, albumId: Long) {
    // Guarded like reportAutoplayClick. It carries the autoplay album id but no click action or
    // recommended album.
    if (albumDetail == null) return
    XmTraceApi.EventBuilder()
        .setMetaId(65697)
        .setServiceId("slipPage")
        .putProp("albumId", albumDetail.id.toString())
        .putProp("albumType", Album.getAlbumTypeContent(albumDetail.albumType))
        .putProp("albumPaymentType", albumDetail.tracePaymentType)
        .putProp("autoplayAlbumId", albumId.toString())
        .putProp("currPage", "（新）声音播放页")
        .send()
}

/**
 * Report camp/lesson module slide (62014).
 */
fun reportCampSlide(
    albumId: String? = "", albumTitle: String? = "",
    lessonId: String? = "", isExpanded: Boolean = true,
) {
    // CampvideocomponentClick is always sent empty. So the property set matches reportCampClick's,
    // with an empty click value.
    XmTraceApi.EventBuilder().setMetaId(62014)
        .setServiceId("slipPage")
        .putProp("albumId", albumId)
        .putProp("albumTitle", albumTitle)
        .putProp("lessonID", lessonId)
        .putProp("CampvideocomponentClick", "")
        .putProp("CampvideocomponentStatus", if (isExpanded) "展开" else "收进")
        .putProp("currPage", "（新）声音播放页")
        .putProp("exploreType", "（新）声音播放页")
        .send()
}

/**
 * Report bottom bar click (54305).
 */
fun reportBottomBarClick(trackId: Long?, trackName: String?, bottomComponentClick: String) {
    // trackId and trackName call toString() on nullable values, so a missing one is sent as
    // "null".
    XmTraceApi.EventBuilder()
        .setClickMeta(54305)
        .putProp("trackId", trackId.toString())
        .putProp("trackName", trackName.toString())
        .putProp("BottomcomponentClick", bottomComponentClick)
        .putProp("currPage", "（新）声音播放页")
        .putProp("exploreType", "（新）声音播放页")
        .send()
}

/**
 * Report bottom bar slide (54306).
 */
fun reportBottomBarSlide(trackId: Long?, trackName: String?, bottomComponentClick: String) {
    // Slide counterpart of reportBottomBarClick, with the same fields.
    XmTraceApi.EventBuilder().setMetaId(54306)
        .setServiceId("slipPage")
        .putProp("trackId", trackId.toString())
        .putProp("trackName", trackName.toString())
        .putProp("BottomcomponentClick", bottomComponentClick)
        .putProp("currPage", "（新）声音播放页")
        .putProp("exploreType", "（新）声音播放页")
        .send()
}

/**
 * Report recommend click (54301).
 */
fun reportRecommendClick(isSkinInjected: Boolean, recommendedAlbumId: Long?, bean: PlayerRecommendAlbum?) {
    // The album fields are built with string templates, so a null bean sends the text "null" for
    // albumId, albumTitle, albumPaymentType and albumType. A null recommendedAlbumId sends "".
    XmTraceApi.EventBuilder()
        .setClickMeta(54301)
        .putProp("BackgroundType", if (isSkinInjected) "沉浸式" else "普通")
        .putProp("albumId", "${bean?.albumId}")
        .putProp("albumTitle", "${bean?.title}")
        .putProp("albumPaymentType", "${bean?.labelTypeTrack}")
        .putProp("albumType", "${bean?.albumTypeTrack}")
        .putProp("RecommendedAlbums", recommendedAlbumId?.toString() ?: "")
        .putProp("currPage", "（新）声音播放页")
        .putProp("exploreType", "（新）声音播放页")
        .send()
}

/**
 * Report recommend slide (54302).
 */
fun reportRecommendSlide(isSkinInjected: Boolean, recommendedAlbumId: Long?, bean: PlayerRecommendAlbum?) {
    // Slide counterpart of reportRecommendClick, with identical null handling.
    XmTraceApi.EventBuilder().setMetaId(54302)
        .setServiceId("slipPage")
        .putProp("BackgroundType", if (isSkinInjected) "沉浸式" else "普通")
        .putProp("albumId", "${bean?.albumId}")
        .putProp("albumTitle", "${bean?.title}")
        .putProp("albumPaymentType", "${bean?.labelTypeTrack}")
        .putProp("albumType", "${bean?.albumTypeTrack}")
        .putProp("RecommendedAlbums", recommendedAlbumId?.toString() ?: "")
        .putProp("currPage", "（新）声音播放页")
        .putProp("exploreType", "（新）声音播放页")
        .send()
}

/**
 * Report collect click (54299).
 */
fun reportCollectClick(albumDetail: AlbumDetail?, isCollected: Boolean, isSkinInjected: Boolean) {
    // isCollected picks the collected or uncollected label. The album fields are stringified after
    // the safe call, giving "null" text when albumDetail is null.
    XmTraceApi.EventBuilder()
        .setClickMeta(54299)
        .putProp("albumId", albumDetail?.id.toString())
        .putProp("albumType", albumDetail?.albumTypeTrack.toString())
        .putProp("albumPaymentType", albumDetail?.tracePaymentType.toString())
        .putProp("albumTitle", albumDetail?.name.toString())
        .putProp("BackgroundType", if (isSkinInjected) "沉浸式" else "普通")
        .putProp("Collectionbehavior", if (isCollected) "收藏成功" else "取消收藏")
        .putProp("currPage", "（新）声音播放页")
        .send()
}

/**
 * Report multi click slide (50384).
 */
fun reportMultiClickSlide(
    click1: String?, click2: String?, click3: String?, click4: String?, click5: String?,
    click6: String?, click7: String?, click8: String?, click9: String?, click10: String?,
    albumId: Long, albumTitle: String?, albumPaymentType: String?,
    trackId: Long, trackName: String?, trackType: String?,
) {
    // The ten click slots are put in descending order, and each may be null and is passed through.
    // Null track and album names and types are replaced by empty strings. albumId and trackId are
    // non-null Longs here.
    XmTraceApi.EventBuilder().setMetaId(50384)
        .setServiceId("others")
        .putProp("click10", click10)
        .putProp("click9", click9)
        .putProp("click8", click8)
        .putProp("click7", click7)
        .putProp("click6", click6)
        .putProp("click5", click5)
        .putProp("click4", click4)
        .putProp("click3", click3)
        .putProp("click2", click2)
        .putProp("click1", click1)
        .putProp("trackId", trackId.toString())
        .putProp("trackName", trackName ?: "")
        .putProp("trackType", trackType ?: "")
        .putProp("albumId", albumId.toString())
        .putProp("albumTitle", albumTitle ?: "")
        .putProp("albumPaymentType", albumPaymentType ?: "")
        .send()
}

/**
 * Report play page open (46759).
 */
fun reportPlayPageOpen(albumDetail: AlbumDetail?, track: ConcreteTrack?, isAbGroupBThreshold: Boolean) {
    // Has the same properties as reportPlayPageStart and reportPlayPageEnter, differing only in
    // meta id. It shares their fallbacks, such as album type 0 for a null album.
    XmTraceApi.EventBuilder()
        .setClickMeta(46759)
        .putProp("albumId", albumDetail?.id.toString())
        .putProp("albumType", Album.getAlbumTypeContent(albumDetail?.albumType ?: 0))
        .putProp("albumPaymentType", albumDetail?.tracePaymentType.toString())
        .putProp("currPage", "albumPlaypage")
        .putProp("trackId", track?.trackId.toString())
        .putProp("trackType", describeMemberType(track?.type))
        .putProp("soundPageVersion", if (isAbGroupBThreshold) "2.0" else "1.0")
        .putProp("pageModel", if (isAbGroupBThreshold) describeDisplayMode() else "")
        .send()
}

/**
 * Report play page activity (41867).
 */
fun reportPlayPageActivity(trackId: Long, albumDetail: AlbumDetail?, track: ConcreteTrack?, account: Account?, isAbGroupBThreshold: Boolean, firstShowSimpleChannelFloating: Boolean) {
    if (albumDetail == null) return
    // Without an account, vipType defaults to 0 and uid to -1; both are sent as text through
    // string templates.
    val vipType = account?.vipType ?: 0
    val uid = account?.id ?: -1L
    // The activity id depends only on whether TestEnvironment reports the PROD environment. Every
    // other environment gets the second id.
    val activityId = if (TestEnvironment.getInstance().env == TestEnvironment.Environment2.PROD) "10253" else "10256"
    // trackId comes from the parameter while trackType comes from track?.type. albumType is the
    // raw integer as text. abGroupName is "B" when firstShowSimpleChannelFloating is true and "A"
    // otherwise.
    XmTraceApi.EventBuilder()
        .setClickMeta(41867)
        .putProp("metaName", "")
        .putProp("uid", "$uid")
        .putProp("activityId", activityId)
        .putProp("vipType", "$vipType")
        .putProp("trackId", trackId.toString())
        .putProp("trackType", describeMemberType(track?.type))
        .putProp("albumTitle", albumDetail.name)
        .putProp("albumId", albumDetail.id.toString())
        .putProp("albumType", albumDetail.albumType.toString())
        .putProp("albumPaymentType", albumDetail.tracePaymentType)
        .putProp("currPage", "albumPlaypage")
        .putProp("soundPageVersion", if (isAbGroupBThreshold) "2.0" else "1.0")
        .putProp("pageModel", if (isAbGroupBThreshold) describeDisplayMode() else "")
        .putProp("abGroupName", if (firstShowSimpleChannelFloating) "B" else "A")
        .send()
}

/**
 * Report collect slide (54300).
 */
fun reportCollectSlide(albumDetail: AlbumDetail?, isCollected: Boolean, isSkinInjected: Boolean) {
    // Slide counterpart of reportCollectClick, with exploreType added.
    XmTraceApi.EventBuilder().setMetaId(54300)
        .setServiceId("slipPage")
        .putProp("albumId", albumDetail?.id.toString())
        .putProp("albumType", albumDetail?.albumTypeTrack.toString())
        .putProp("albumPaymentType", albumDetail?.tracePaymentType.toString())
        .putProp("albumTitle", albumDetail?.name.toString())
        .putProp("BackgroundType", if (isSkinInjected) "沉浸式" else "普通")
        .putProp("Collectionbehavior", if (isCollected) "收藏成功" else "取消收藏")
        .putProp("currPage", "（新）声音播放页")
        .putProp("exploreType", "（新）声音播放页")
        .send()
}

/**
 * Report entrance click (64494).
 */
fun reportEntranceClick(albumDetail: AlbumDetail?, track: ConcreteTrack?, entranceName: String?) {
    // A null album falls back to type -1 before Album.getAlbumTypeContent, unlike the 0 used by
    // the play page events. albumId is "null" text when albumDetail is null, while trackId stays
    // null.
    XmTraceApi.EventBuilder()
        .setClickMeta(64494)
        .putProp("albumId", albumDetail?.id.toString())
        .putProp("albumType", Album.getAlbumTypeContent(albumDetail?.albumType ?: -1))
        .putProp("albumPaymentType", albumDetail?.tracePaymentType)
        .putProp("trackId", track?.trackId?.toString())
        .putProp("entranceName", entranceName)
        .putProp("currPage", "（新）声音播放页")
        .send()
}

/**
 * Report entrance slide (64495).
 */
fun reportEntranceSlide(albumDetail: AlbumDetail?, track: ConcreteTrack?, entranceName: String?) {
    // Same as reportEntranceClick but as a slipPage event, with exploreType sent empty.
    XmTraceApi.EventBuilder()
        .setMetaId(64495)
        .setServiceId("slipPage")
        .putProp("albumId", albumDetail?.id.toString())
        .putProp("albumType", Album.getAlbumTypeContent(albumDetail?.albumType ?: -1))
        .putProp("albumPaymentType", albumDetail?.tracePaymentType)
        .putProp("trackId", track?.trackId?.toString())
        .putProp("entranceName", entranceName)
        .putProp("currPage", "（新）声音播放页")
        .putProp("exploreType", "")
        .send()
}

/**
 * Report play page enter (46760).
 */
fun reportPlayPageEnter(albumDetail: AlbumDetail?, track: ConcreteTrack?, isAbGroupBThreshold: Boolean) {
    // Uses the same property logic as reportPlayPageStart and reportPlayPageOpen, under meta id
    // 46760.
    XmTraceApi.EventBuilder()
        .setClickMeta(46760)
        .putProp("albumId", albumDetail?.id.toString())
        .putProp("albumType", Album.getAlbumTypeContent(albumDetail?.albumType ?: 0))
        .putProp("albumPaymentType", albumDetail?.tracePaymentType.toString())
        .putProp("currPage", "albumPlaypage")
        .putProp("trackId", track?.trackId.toString())
        .putProp("trackType", describeMemberType(track?.type))
        .putProp("soundPageVersion", if (isAbGroupBThreshold) "2.0" else "1.0")
        .putProp("pageModel", if (isAbGroupBThreshold) describeDisplayMode() else "")
        .send()
}

/**
 * Report comment fail slide (68113).
 */
fun reportCommentFailSlide(albumDetail: AlbumDetail?, track: ConcreteTrack?, ret: Int) {
    // Maps ret to a reason label. 100, 101, 103 and 104 each have their own, and anything else,
    // for example 102 or 0, falls to the default label.
    val failReason = when (ret) {
        100 -> "禁言黑名单"
        101 -> "触发敏感词"
        103 -> "触发评论发布频控"
        104 -> "触发评论审核频控"
        else -> "触发风控"
    }
    // currPage is soundCommentPage and pageFrom is a fixed label, the same pair the comment events
    // 68113 to 68116 send.
    XmTraceApi.EventBuilder().setMetaId(68113)
        .setServiceId("slipPage")
        .putProp("albumId", albumDetail?.id?.toString())
        .putProp("albumType", albumDetail?.albumTypeTrack)
        .putProp("albumPaymentType", albumDetail?.tracePaymentType)
        .putProp("trackId", track?.trackId?.toString())
        .putProp("failReason", failReason)
        .putProp("currPage", "soundCommentPage")
        .putProp("pageFrom", "声音播放页")
        .send()
}

/**
 * Report skin popup click (66119).
 */
fun reportSkinPopupClick(albumDetail: AlbumDetail?, track: ConcreteTrack?, data: PlayerSkinPopup?) {
    // moduleTag is the popup's dataTag, or null when data is null.
    XmTraceApi.EventBuilder()
        .setClickMeta(66119)
        .putProp("albumId", albumDetail?.id?.toString())
        .putProp("albumPaymentType", albumDetail?.tracePaymentType)
        .putProp("moduleTag", data?.dataTag)
        .putProp("currPage", "（新）声音播放页")
        .send()
}

/**
 * Report comment button click (68114).
 */
fun reportCommentButtonClick(albumDetail: AlbumDetail?, track: ConcreteTrack?, clickButton: String) {
    // clickButton is required. The other fields follow reportCommentPost, with commentType fixed.
    XmTraceApi.EventBuilder().setClickMeta(68114)
        .putProp("albumId", albumDetail?.id?.toString())
        .putProp("albumType", albumDetail?.albumTypeTrack)
        .putProp("albumPaymentType", albumDetail?.tracePaymentType)
        .putProp("trackId", track?.trackId?.toString())
        .putProp("commentType", "评论")
        .putProp("clickButton", clickButton)
        .putProp("currPage", "soundCommentPage")
        .putProp("pageFrom", "声音播放页")
        .send()
}

/**
 * Report skin popup slide (66120).
 */
fun reportSkinPopupSlide(albumDetail: AlbumDetail?, track: ConcreteTrack?, data: PlayerSkinPopup?) {
    // Slide counterpart of reportSkinPopupClick, with the same fields.
    XmTraceApi.EventBuilder().setMetaId(66120)
        .setServiceId("slipPage")
        .putProp("albumId", albumDetail?.id?.toString())
        .putProp("albumPaymentType", albumDetail?.tracePaymentType)
        .putProp("moduleTag", data?.dataTag)
        .putProp("currPage", "（新）声音播放页")
        .send()
}

/**
 * Report comment exposure (68115).
 */
fun reportCommentExposure(albumDetail: AlbumDetail?, track: ConcreteTrack?) {
    // Exposure is reported as a slipPage event with the same album, track and comment-page labels
    // as the other comment events.
    XmTraceApi.EventBuilder().setMetaId(68115)
        .setServiceId("slipPage")
        .putProp("albumId", albumDetail?.id?.toString())
        .putProp("albumType", albumDetail?.albumTypeTrack)
        .putProp("albumPaymentType", albumDetail?.tracePaymentType)
        .putProp("trackId", track?.trackId?.toString())
        .putProp("commentType", "评论")
        .putProp("currPage", "soundCommentPage")
        .putProp("pageFrom", "声音播放页")
        .send()
}

/**
 * Report sticker click (69063).
 * If [sticker] is provided, reports single sticker info. Otherwise reports series info.
 */
fun reportStickerClick(albumDetail: AlbumDetail?, series: EmojiTheme?, sticker: EmoijThemeBean?, clickButton: String) {
    // stickerType gives the emoji label only when series is non-null and isEmoij() is true. A null
    // series counts as the IP sticker pack type.
    XmTraceApi.EventBuilder().setClickMeta(69063)
        .putProp("pageFrom", "声音播放页")
        .putProp("albumId", albumDetail?.id?.toString())
        .putProp("currPage", "soundCommentPage")
        .putProp("stickerType", if (series != null && series.isEmoij()) "emoji表情" else "IP表情包")
        .apply {
            // The apply block adds either the single sticker's id, name and pay label or, when
            // there is no sticker, just the series id, so the two groups never appear together.
            if (sticker != null) {
                putProp("stickerID", sticker.emojiId.toString())
                putProp("stickerName", sticker.emojiName)
                // isVip picks between the VIP-only and free labels.
                putProp("payType", if (sticker.isVip) "VIP专享" else "免费")
            } else {
                // With both sticker and series null, stickerSeriesID is passed as null.
                putProp("stickerSeriesID", series?.themeId?.toString())
            }
        }
        .putProp("clickButton", clickButton)
        .send()
}

/**
 * Report sticker slide (69064).
 */
fun reportStickerSlide(albumDetail: AlbumDetail?, themeId: Long?) {
    // themeId is taken directly rather than from an EmojiTheme, and is null when absent.
    XmTraceApi.EventBuilder().setMetaId(69064)
        .setServiceId("slipPage")
        .putProp("pageFrom", "声音播放页")
        .putProp("albumId", albumDetail?.id?.toString())
        .putProp("stickerSeriesID", themeId?.toString())
        .putProp("currPage", "soundCommentPage")
        .send()
}

/**
 * Report barrage source slide (66714).
 */
fun reportBarrageSourceSlide(
    albumDetail: AlbumDetail?, track: ConcreteTrack?,
    barrageId: String?, bizType: Int, isVipBarrage: Boolean, source: String,
) {
    // Sent under the others service id rather than slipPage. source is required, while the other
    // barrage fields may be null.
    XmTraceApi.EventBuilder().setMetaId(66714)
        .setServiceId("others")
        .putProp("albumId", albumDetail?.id?.toString())
        .putProp("trackId", track?.trackId?.toString())
        .putProp("albumPaymentType", albumDetail?.tracePaymentType)
        .putProp("barrageType", BizType.getDescByType(bizType))
        .putProp("barrageVipState", if (isVipBarrage) "VIP弹幕" else "普通弹幕")
        .putProp("barrageId", barrageId)
        .putProp("source", source)
        .send()
}

/**
 * Report barrage content click (69237).
 */
fun reportBarrageContentClick(albumDetail: AlbumDetail?, barrageId: String?, barrageContent: String?) {
    // A click on the comment page that carries only the album, the barrage id and the barrage
    // content.
    XmTraceApi.EventBuilder().setClickMeta(69237)
        .putProp("pageFrom", "声音播放页")
        .putProp("albumId", albumDetail?.id?.toString())
        .putProp("barrageId", barrageId)
        .putProp("barrageContent", barrageContent)
        .putProp("currPage", "soundCommentPage")
        .send()
}

/**
 * Report video play page view (67485).
 */
fun reportVideoPlayClick(albumId: Long?, trackId: Long?) {
    // A page view named videoPlayPage, the same text as its currPage. Album and track ids are null
    // when absent.
    XmTraceApi.EventBuilder().setPageViewMeta(67485, "videoPlayPage")
        .putProp("albumId", albumId?.toString())
        .putProp("trackId", trackId?.toString())
        .putProp("currPage", "videoPlayPage")
        .send()
}

/**
 * Report barrage content slide (69238).
 */
fun reportBarrageContentSlide(albumDetail: AlbumDetail?, barrageId: String?, barrageContent: String?) {
    // Slide counterpart of reportBarrageContentClick, with the same fields.
    XmTraceApi.EventBuilder().setMetaId(69238)
        .setServiceId("slipPage")
        .putProp("pageFrom", "声音播放页")
        .putProp("albumId", albumDetail?.id?.toString())
        .putProp("barrageId", barrageId)
        .putProp("barrageContent", barrageContent)
        .putProp("currPage", "soundCommentPage")
        .send()
}

/**
 * Report video page click (67480).
 */
fun reportVideoPageClick(albumId: Long?, trackId: Long?) {
    // A click that carries only album and track ids, on the new sound page.
    XmTraceApi.EventBuilder().setClickMeta(67480)
        .putProp("albumId", albumId?.toString())
        .putProp("trackId", trackId?.toString())
        .putProp("currPage", "（新）声音播放页")
        .send()
}

/**
 * Report sticker dialog click (69073).
 */
fun reportStickerDialogClick(series: EmojiTheme?, sticker: EmoijThemeBean?) {
    // dressPayType uses the first label only when a sticker is present and its feeType equals 3.
    // No sticker, or any other fee type, gives the VIP-only label.
    XmTraceApi.EventBuilder().setMetaId(69073)
        .setServiceId("dialogClick")
        .putProp("stickerID", sticker?.emojiId?.toString())
        .putProp("stickerName", sticker?.emojiName)
        .putProp("stickerSeriesID", series?.themeId?.toString())
        .putProp("dressPayType", if (sticker != null && sticker.feeType == 3) "活动限定" else "VIP专享")
        .send()
}

/**
 * Report video page slide (67481).
 */
fun reportVideoPageSlide(albumId: Long?, trackId: Long?) {
    // Slide counterpart of reportVideoPageClick.
    XmTraceApi.EventBuilder().setMetaId(67481)
        .setServiceId("slipPage")
        .putProp("albumId", albumId?.toString())
        .putProp("trackId", trackId?.toString())
        .putProp("currPage", "（新）声音播放页")
        .send()
}

/**
 * Report sticker dialog view (69072).
 */
fun reportStickerDialogView(series: EmojiTheme?, sticker: EmoijThemeBean?) {
    // Uses the same properties and pay-type rule as reportStickerDialogClick, sent as a dialog
    // view.
    XmTraceApi.EventBuilder().setMetaId(69072)
        .setServiceId("dialogView")
        .putProp("stickerID", sticker?.emojiId?.toString())
        .putProp("stickerName", sticker?.emojiName)
        .putProp("stickerSeriesID", series?.themeId?.toString())
        .putProp("dressPayType", if (sticker != null && sticker.feeType == 3) "活动限定" else "VIP专享")
        .send()
}

/**
 * Report barrage play click (48021).
 */
fun reportBarragePlayClick(albumDetail: AlbumDetail?, track: ConcreteTrack?, barrageId: String?, element: String?) {
    // Like reportBarrageClick, but adds a caller-supplied element value alongside the barrage id.
    XmTraceApi.EventBuilder().setClickMeta(48021)
        .putProp("soundPageVersion", "2.0")
        .putProp("pageModel", describeDisplayMode())
        .putProp("albumId", albumDetail?.id?.toString())
        .putProp("albumType", albumDetail?.albumTypeTrack)
        .putProp("albumPaymentType", albumDetail?.tracePaymentType)
        .putProp("trackId", track?.trackId?.toString())
        .putProp("trackType", track?.badgeText)
        .putProp("barrageId", barrageId)
        .putProp("element", element)
        .putProp("currPage", "（新）声音播放页")
        .send()
}

/**
 * Report the VIP expression dialog view (45497) with the album, track and expression id.
 */
fun reportExpressionShow(albumDetail: AlbumDetail?, track: ConcreteTrack?, barrageId: String?) {
    // Uses the dialog view meta id that reportPlayDialogView also sends. The two differ only in
    // the album, track and barrage ids added here.
    XmTraceApi.EventBuilder().setMetaId(45497)
        .setServiceId("dialogView")
        .putProp("albumId", albumDetail?.id?.toString())
        .putProp("trackId", track?.trackId?.toString())
        .putProp("barrageId", barrageId)
        .putProp("currPage", "albumPlaypage")
        .send()
}

/**
 * Evaluated on every call, so each event's pageModel reflects the danmu setting at the time it is
 * sent.
 */
fun describeDisplayMode(): String =
    if (DanMuHelper.isDanMuEnabled()) "弹幕模式" else "非弹幕模式"

/**
 * Maps album type codes 0 through 7 to labels; any other code, such as 8 or -1, gives an empty
 * string. Only the play page show and leave events use it; other events use
 * Album.getAlbumTypeContent.
 */
fun describeContentType(type: Int) = when (type) {
    0 -> "专辑"
    1 -> "专辑+读"
    2 -> "绘本"
    3 -> "示范性课程"
    4 -> "老课程"
    5 -> "人教"
    6 -> "新的直播课"
    7 -> "1v1外教课"
    else -> ""
}

/**
 * Only 1 and 2 have their own labels. null and every other code, such as 0, give the default
 * label.
 */
fun describeMemberType(type: Int?) = when (type) {
    1 -> "会员"
    2 -> "单购"
    else -> "免费"
}

/**
 * Reading (camp video) component shown on the player page: the camp module slide (62014) with
 * the component's current state.
 */
fun trackReadingComponentShow(albumId: String?, albumName: String?, isExpand: Boolean) {
    // lessonId is forced empty and isExpand passes straight through as isExpanded.
    reportCampSlide(albumId = albumId, albumTitle = albumName, lessonId = "", isExpanded = isExpand)
}

/**
 * Expand/collapse tap on the reading (camp video) component: the camp module click (62013);
 * [type] is the button ("展开"/"收进"), [isCollapse] the state the tap leads to.
 */
fun trackReadingComponentClick(type: String?, albumId: String?, albumName: String?, isCollapse: Boolean) {
    // isExpanded is the inverse of isCollapse: a tap with isCollapse true reports the collapsed
    // status label. type becomes CampvideocomponentClick.
    reportCampClick(
        campVideoClick = type, albumId = albumId, albumTitle = albumName, lessonId = "",
        isExpanded = !isCollapse
    )
}

/**
 * Tap on a danmu of the danmu panel while danmu display is off: the barrage click (48020) with
 * the barrage's type label, content and data type.
 */
fun reportDanMuContentClick(
    albumDetail: AlbumDetail?, track: ConcreteTrack?,
    barrageType: String?, content: String?, barrageId: String?, dataType: Int? = null
) {
    // Shares meta id 48020 with reportBarrageClick but adds barrageType, barrageContent and a
    // dataType label from describeDataType. A null dataType sends an empty string.
    XmTraceApi.EventBuilder()
        .setClickMeta(48020)
        .putProp("soundPageVersion", "2.0")
        .putProp("pageModel", describeDisplayMode())
        .putProp("albumId", albumDetail?.id?.toString())
        .putProp("albumType", albumDetail?.albumTypeTrack)
        .putProp("albumPaymentType", albumDetail?.tracePaymentType)
        .putProp("trackId", track?.trackId?.toString())
        .putProp("trackType", track?.badgeText)
        .putProp("barrageId", barrageId)
        .putProp("barrageType", barrageType)
        .putProp("barrageContent", content)
        .putProp("dataType", describeDataType(dataType))
        .putProp("currPage", "（新）声音播放页")
        .send()
}
