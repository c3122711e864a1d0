package app.trace2

import com.ximalaya.ting.android.xmtrace.j_2.m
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
 * Player page tracking events, built with the xmtrace event builder [m].
 */

/**
 * Report sound page event (47159).
 */
fun reportSoundPageEvent(albumDetail: AlbumDetail?, track: ConcreteTrack?) {
    // Here toString() follows a safe call, so a missing album or track sends the literal text
    // "null" rather than a null value. Most events below use ?.toString() and pass null instead.
    // Switching one form for the other changes what is sent.
    m()
        .b(47159)
        .p("soundPageVersion", "2.0")
        .p("pageModel", describeDisplayMode())
        .p("albumId", albumDetail?.id.toString())
        .p("albumType", albumDetail?.albumType.toString())
        .p("albumPaymentType", albumDetail?.tracePaymentType.toString())
        .p("trackId", track?.trackId.toString())
        .p("trackType", track?.badgeText.toString())
        .p("currPage", "（新）声音播放页")
        .g()
}

/**
 * Report barrage click (48020).
 */
fun reportBarrageClick(albumDetail: AlbumDetail?, track: ConcreteTrack?, barrageId: String?) {
    // albumType comes from albumTypeTrack here, while reportSoundPageEvent sends albumType. The
    // two fields are not interchangeable.
    m()
        .b(48020)
        .p("soundPageVersion", "2.0")
        .p("pageModel", describeDisplayMode())
        .p("albumId", albumDetail?.id?.toString())
        .p("albumType", albumDetail?.albumTypeTrack)
        .p("albumPaymentType", albumDetail?.tracePaymentType)
        .p("trackId", track?.trackId?.toString())
        .p("trackType", track?.badgeText)
        .p("barrageId", barrageId)
        .p("currPage", "（新）声音播放页")
        .g()
}

/**
 * Report barrage send result (47165).
 */
fun reportBarrageSendResult(
    albumDetail: AlbumDetail?, track: ConcreteTrack?,
    call: String?, callType: String?, barrageId: String?,
    isVipBarrage: Boolean = false, dataType: Int? = null
) {
    m().b(47165)
        .p("soundPageVersion", "2.0")
        .p("pageModel", describeDisplayMode())
        .p("albumId", albumDetail?.id?.toString())
        .p("albumType", albumDetail?.albumTypeTrack)
        .p("albumPaymentType", albumDetail?.tracePaymentType)
        .p("trackId", track?.trackId?.toString())
        .p("trackType", track?.badgeText)
        .p("element", call)
        .p("barrageContent", callType)
        .p("barrageId", barrageId)
        .p("barrageVipState", if (isVipBarrage) "VIP弹幕" else "普通弹幕")
        .p("dataType", describeDataType(dataType))
        .p("currPage", "（新）声音播放页")
        .g()
}

/**
 * Report explore slide (47164).
 */
fun reportExploreSlide(albumDetail: AlbumDetail?, track: ConcreteTrack?, currentLocation: String) {
    // The flag is read once per event. A result of 0 maps to 弹幕tab and any other value to 表情包tab.
    m()
        .r(47164)
        .s("slipPage")
        .p("soundPageVersion", "2.0")
        .p("pageModel", describeDisplayMode())
        .p("albumId", albumDetail?.id?.toString())
        .p("albumType", albumDetail?.albumTypeTrack)
        .p("albumPaymentType", albumDetail?.tracePaymentType)
        .p("trackId", track?.trackId?.toString())
        .p("trackType", track?.badgeText)
        .p("currPage", "（新）声音播放页")
        .p("exploreType", "（新）声音播放页")
        .p("currentLocation", currentLocation)
        .p("initialTab", if (DanMuHelper.consumeDanMuTabFlag() == 0) "弹幕tab" else "表情包tab")
        .g()
}

/**
 * Report barrage slide (65337).
 */
fun reportBarrageSlide(
    albumDetail: AlbumDetail?, track: ConcreteTrack?,
    content: String?, barrageId: String?, bizType: Int,
    isVipBarrage: Boolean = false, dataType: Int? = null
) {
    // toString() on a nullable String yields the text "null" when barrageId or content is missing.
    // It is not an empty value.
    m().r(65337)
        .s("slipPage")
        .p("barrageId", barrageId.toString())
        .p("barrageType", BizType.getDescByType(bizType))
        .p("barrageVipState", if (isVipBarrage) "VIP弹幕" else "普通弹幕")
        .p("barrageContent", content.toString())
        .p("dataType", describeDataType(dataType))
        .p("currPage", "（新）声音播放页")
        .p("exploreType", "（新）声音播放页")
        .p("pageModel", describeDisplayMode())
        .p("albumId", albumDetail?.id?.toString())
        .p("trackId", track?.trackId?.toString())
        .g()
}

/**
 * Report barrage switch slide (47163).
 */
fun reportBarrageSwitchSlide(albumDetail: AlbumDetail?, track: ConcreteTrack?) {
    // Labels run opposite to reportBarrageSwitch: with barrage on, this sends 关闭弹幕 while that one
    // sends 开启弹幕. Both read the state at the moment of the call.
    m().r(47163)
        .s("slipPage")
        .p("soundPageVersion", "2.0")
        .p("pageModel", describeDisplayMode())
        .p("albumId", albumDetail?.id?.toString())
        .p("albumType", albumDetail?.albumTypeTrack)
        .p("albumPaymentType", albumDetail?.tracePaymentType)
        .p("trackId", track?.trackId?.toString())
        .p("trackType", track?.badgeText)
        .p("state", if (DanMuHelper.isDanMuEnabled()) "关闭弹幕" else "开启弹幕")
        .p("currPage", "（新）声音播放页")
        .p("exploreType", "（新）声音播放页")
        .g()
}

/**
 * Report barrage switch (47162).
 */
fun reportBarrageSwitch(albumDetail: AlbumDetail?, track: ConcreteTrack?) {
    m().r(47162)
        .s("slipPage")
        .p("soundPageVersion", "2.0")
        .p("pageModel", describeDisplayMode())
        .p("albumId", albumDetail?.id?.toString())
        .p("albumType", albumDetail?.albumTypeTrack)
        .p("albumPaymentType", albumDetail?.tracePaymentType)
        .p("trackId", track?.trackId?.toString())
        .p("trackType", track?.badgeText)
        .p("state", if (DanMuHelper.isDanMuEnabled()) "开启弹幕" else "关闭弹幕")
        .p("currPage", "（新）声音播放页")
        .p("exploreType", "（新）声音播放页")
        .g()
}

/**
 * Report play control slip (49658).
 */
fun reportPlayControlSlide(albumDetail: AlbumDetail?, track: ConcreteTrack?, playControl: String) {
    // Every album and track field uses toString() after a safe call. A missing album or track
    // therefore sends "null" text in each of them.
    m().r(49658)
        .s("slipPage")
        .p("albumPlaycontrol", playControl)
        .p("albumId", albumDetail?.id.toString())
        .p("albumType", albumDetail?.albumTypeTrack.toString())
        .p("albumPaymentType", albumDetail?.tracePaymentType.toString())
        .p("albumTitle", albumDetail?.name.toString())
        .p("albumVipType", albumDetail?.isVip.toString())
        .p("trackId", track?.trackId.toString())
        .p("trackType", track?.badgeText.toString())
        .p("soundPageVersion", "2.0")
        .p("pageModel", describeDisplayMode())
        .p("currPage", "（新）声音播放页")
        .p("exploreType", "（新）声音播放页")
        .g()
}

/**
 * Report play page start (41868).
 */
fun reportPlayPageStart(albumDetail: AlbumDetail?, track: ConcreteTrack?, isAbGroupBThreshold: Boolean) {
    // A null album is described as type 0 and a null track type as 免费. With the group flag off,
    // version 1.0 is sent and pageModel is an empty string rather than the barrage mode.
    m()
        .b(41868)
        .p("albumId", albumDetail?.id.toString())
        .p("albumType", Album.getAlbumTypeContent(albumDetail?.albumType ?: 0))
        .p("albumPaymentType", albumDetail?.tracePaymentType.toString())
        .p("currPage", "albumPlaypage")
        .p("trackId", track?.trackId.toString())
        .p("trackType", describeMemberType(track?.type))
        .p("soundPageVersion", if (isAbGroupBThreshold) "2.0" else "1.0")
        .p("pageModel", if (isAbGroupBThreshold) describeDisplayMode() else "")
        .g()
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
    // Null sends an empty string, 1 sends 互动通知, and every other value, 0 included, sends 优质评论.
    // This differs from describeDataType, where 0 means 老数据.
    m().b(65869)
        .p("pageModel", describeDisplayMode())
        .p("albumId", albumDetail?.id?.toString())
        .p("albumPaymentType", albumDetail?.tracePaymentType)
        .p("barrageId", barrageId)
        .p("barrageContent", barrageContent)
        .p("businessType", businessType)
        .p("commentId", commentId)
        .p("dataType", if (dataType == null) "" else if (dataType == 1) "互动通知" else "优质评论")
        .p("clickAction", clickAction)
        .p("currPage", "（新）声音播放页")
        .g()
}

/**
 * Report comment slide (65870).
 */
fun reportCommentSlide(
    albumDetail: AlbumDetail?, businessType: String? = null,
    commentId: String? = null, dataType: Int? = null,
    barrageId: String? = null, barrageContent: String? = null
) {
    // Same dataType mapping as reportCommentClick. Keep the two in step.
    m().r(65870)
        .s("slipPage")
        .p("pageModel", describeDisplayMode())
        .p("albumId", albumDetail?.id?.toString())
        .p("albumPaymentType", albumDetail?.tracePaymentType)
        .p("barrageId", barrageId)
        .p("barrageContent", barrageContent)
        .p("businessType", businessType)
        .p("commentId", commentId)
        .p("dataType", if (dataType == null) "" else if (dataType == 1) "互动通知" else "优质评论")
        .p("currPage", "（新）声音播放页")
        .p("exploreType", "（新）声音播放页")
        .g()
}

/**
 * Report module click (58794).
 */
fun reportModuleClick(albumDetail: AlbumDetail?, trackId: Long?, moduleId: Int?, moduleName: String?) {
    // No event at all without album detail, so callers cannot report a module click for an unknown
    // album.
    if (albumDetail == null) return
    m()
        .b(58794)
        .p("albumId", albumDetail.id.toString())
        .p("albumPaymentType", albumDetail.tracePaymentType)
        .p("albumType", Album.getAlbumTypeContent(albumDetail.albumType))
        .p("trackId", trackId?.toString())
        .p("pageModel", describeDisplayMode())
        .p("moduleId", moduleId?.toString())
        .p("moduleName", moduleName)
        .p("currPage", "（新）声音播放页")
        .g()
}

/**
 * Report module slide (58793).
 */
fun reportModuleSlide(albumDetail: AlbumDetail?, trackId: Long?, moduleId: Int?, moduleName: String?) {
    // Same guard as reportModuleClick: a null album sends nothing.
    if (albumDetail == null) return
    m()
        .r(58793)
        .s("slipPage")
        .p("albumId", albumDetail.id.toString())
        .p("albumPaymentType", albumDetail.tracePaymentType)
        .p("albumType", Album.getAlbumTypeContent(albumDetail.albumType))
        .p("trackId", trackId?.toString())
        .p("pageModel", describeDisplayMode())
        .p("moduleId", moduleId?.toString())
        .p("moduleName", moduleName)
        .p("currPage", "（新）声音播放页")
        .p("exploreType", "（新）声音播放页")
        .g()
}

/**
 * Report play control click (41872).
 */
fun reportPlayControlClick(
    albumDetail: AlbumDetail?, trackId: Long?, playControl: String,
    setTime: String? = null, setSpeed: String? = null,
    isSoundPage: Boolean = false
) {
    // trackId.toString() on a null Long sends "null". trackType is derived from the album's type
    // field, not from a track.
    m().b(41872)
        .p("currPage", "albumPlaypage")
        .p("albumPlaycontrol", playControl)
        .p("setTime", setTime)
        .p("setSpeed", setSpeed)
        .p("albumPaymentType", albumDetail?.tracePaymentType.toString())
        .p("albumType", Album.getAlbumTypeContent(albumDetail?.albumType ?: 0))
        .p("albumId", albumDetail?.id.toString())
        .p("trackId", trackId.toString())
        .p("trackType", describeMemberType(albumDetail?.type))
        .p("soundPageVersion", if (isSoundPage) "2.0" else "1.0")
        .p("pageModel", if (isSoundPage) describeDisplayMode() else "")
        .g()
}

/**
 * Report track name click (45501).
 */
fun reportTrackNameClick(track: Track?) {
    // A null track sends nothing, and a missing name is sent as an empty string.
    if (track == null) return
    m().r(45501)
        .s("dialogClick")
        .p("trackType", describeMemberType(track.type))
        .p("trackName", track.name ?: "")
        .p("trackId", track.id.toString())
        .p("currPage", "albumPlaypage")
        .g()
}

/**
 * Report track dialog click (45500).
 */
fun reportTrackDialogClick(track: Track?) {
    // Same guard and name fallback as reportTrackNameClick.
    if (track == null) return
    m().r(45500)
        .s("dialogClick")
        .p("trackType", describeMemberType(track.type))
        .p("trackName", track.name ?: "")
        .p("trackId", track.id.toString())
        .p("currPage", "albumPlaypage")
        .g()
}

/**
 * Report play dialog click (45498).
 */
fun reportPlayDialogClick() {
    m().r(45498)
        .s("dialogClick")
        .p("currPage", "albumPlaypage")
        .g()
}

/**
 * Report play dialog view (45497).
 */
fun reportPlayDialogView() {
    m().r(45497)
        .s("dialogView")
        .p("currPage", "albumPlaypage")
        .g()
}

/**
 * Report dialog item click (45499).
 */
fun reportDialogItemClick(item: String?) {
    m().r(45499)
        .s("dialogClick")
        .p("item", item)
        .p("currPage", "albumPlaypage")
        .g()
}

/**
 * Report barrage type click (64104).
 */
fun reportBarrageTypeClick(albumId: Long?, trackId: Long?, barrageId: String?, bizType: Int, clickButton: String?) {
    m()
        .b(64104)
        .p("albumId", albumId?.toString())
        .p("trackId", trackId?.toString())
        .p("barrageId", barrageId)
        .p("barrageType", BizType.getDescByType(bizType))
        .p("currPage", "（新）声音播放页")
        .p("clickButton", clickButton)
        .g()
}

/**
 * Report discount popup click (69071).
 */
fun reportDiscountPopupClick(pop: PlayerDiscountPopup, clickButton: String) {
    // isGift is 是 only when the present list exists and has at least one entry. prizeName joins
    // the entry names with commas, for example two presents A and B give "A,B"; a null list gives
    // "".
    m().r(69071)
        .s("dialogClick")
        .p("item_Id", pop.itemId)
        .p("product_name", pop.itemName)
        .p("payAmount", pop.price)
        .p("isGift", if (pop.purchasePresentList != null && pop.purchasePresentList!!.isNotEmpty()) "是" else "否")
        .p("prizeName", pop.purchasePresentList?.map { it.name }?.toList()?.joinToString(",") ?: "")
        .p("clickButton", clickButton)
        .p("currPage", "")
        .g()
}

/**
 * Report discount popup view (69070).
 */
fun reportDiscountPopupView(pop: PlayerDiscountPopup) {
    // isGift and prizeName are derived exactly as in reportDiscountPopupClick. Change both
    // together.
    m().r(69070)
        .s("dialogView")
        .p("item_Id", pop.itemId)
        .p("product_name", pop.itemName)
        .p("isGift", if (pop.purchasePresentList != null && pop.purchasePresentList!!.isNotEmpty()) "是" else "否")
        .p("prizeName", pop.purchasePresentList?.map { it.name }?.toList()?.joinToString(",") ?: "")
        .p("currPage", "")
        .p("payAmount", pop.price)
        .g()
}

/**
 * Report comment post/review (68116).
 */
fun reportCommentPost(albumDetail: AlbumDetail?, track: ConcreteTrack?) {
    m().r(68116)
        .s("others")
        .p("albumId", albumDetail?.id?.toString())
        .p("albumType", albumDetail?.albumTypeTrack)
        .p("albumPaymentType", albumDetail?.tracePaymentType)
        .p("trackId", track?.trackId?.toString())
        .p("commentType", "评论")
        .p("commentData", "纯文本")
        .p("pageFrom", "声音播放页")
        .g()
}

/**
 * Report play page leave (41866).
 */
fun reportPlayPageLeave(albumDetail: AlbumDetail?, track: ConcreteTrack?, isAbGroupBThreshold: Boolean) {
    // Nothing is sent without album detail. playFrom falls back to 其他 when no title is stored.
    // albumPlayId is the id last set by reportPlayPageShow, or "null" text if none exists.
    if (albumDetail == null) return
    m()
        .l(41866)
        .p("metaName", "albumPlaypageleave")
        .p("albumTitle", albumDetail.name)
        .p("albumId", albumDetail.id.toString())
        .p("albumType", describeContentType(albumDetail.albumType))
        .p("albumPaymentType", albumDetail.tracePaymentType)
        .p("trackName", track?.name.toString())
        .p("trackId", track?.trackId.toString())
        .p("playFrom", PlayStoreAccessor.titleText.value ?: "其他")
        .p("albumPlayId", PlayStoreAccessor.albumPlayIdInfo.value?.currentId.toString())
        .p("soundPageVersion", if (isAbGroupBThreshold) "2.0" else "1.0")
        .p("pageModel", if (isAbGroupBThreshold) describeDisplayMode() else "")
        .g()
}

/**
 * Only 1 and 0 have labels. Null or any other value sends an empty string.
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
    // Only a true argument changes the flag, and passing false never clears it. A show requested
    // while the album detail is still null is therefore reported by a later call once the detail
    // is present, even if that later call passes false.
    if (setPendingShow) pendingShow = setPendingShow
    if (albumDetail == null) return
    // Without a pending request nothing is sent and the play id is left untouched. Each request
    // thus yields at most one show event and one id rotation.
    if (!pendingShow) return
    // Only an exact true counts; a null value reads as false. Together with the current id it
    // decides below whether the play id is replaced.
    val needNew = PlayStoreAccessor.needNewPlayId.value == true
    val cur = PlayStoreAccessor.albumPlayIdInfo.value?.currentId
    // A fresh play id is created unless the flag is set and a current id exists
    if (!needNew || cur.isNullOrBlank()) {
        // The previous id, possibly null, goes into the second field of the new info. Example:
        // flag false and current id X gives (new random UUID, X). Flag true and X present keeps X
        // unchanged.
        PlayStoreAccessor.albumPlayIdInfo.value = AlbumPlayIdInfo(UUID.randomUUID().toString(), cur)
    }
    // Cleared on every reported show, whether or not a new id was made. A set flag therefore
    // affects only the next show.
    PlayStoreAccessor.needNewPlayId.value = false
    // A null result means no saved skin. That sends 未使用 with null dress name, id and pay type.
    val skinParams = AppSkinHelper.getSavedSkinParams(3)
    // The page name passed here and the currPage value below follow the same group flag. Change
    // them together.
    m()
        .n(41865, if (isAbGroupBThreshold) "（新）声音播放页" else "albumPlaypage")
        .p("metaName", "albumPlaypageshow")
        .p("dressUseType", if (skinParams != null) "使用中" else "未使用")
        .p("dressUpName", skinParams?.decorationName)
        .p("dressUpId", skinParams?.decorationId?.toString())
        .p("dressPayType", skinParams?.decorationPayTypeStr)
        .p("albumTitle", albumDetail.name)
        .p("albumId", albumDetail.id.toString())
        .p("albumType", describeContentType(albumDetail.albumType))
        .p("albumPaymentType", albumDetail.tracePaymentType)
        .p("albumVipCategory", PracticeAlbumTracker.getVipCategoryLabel(albumDetail.newPayType))
        .p("trackName", track?.name.toString())
        .p("playFrom", PlayStoreAccessor.titleText.value ?: "其他")
        .p("albumPlayId", PlayStoreAccessor.albumPlayIdInfo.value?.currentId.toString())
        .p("trackId", track?.trackId.toString())
        .p("currPage", if (isAbGroupBThreshold) "（新）声音播放页" else "albumPlaypage")
        .p("isKnowledge", if (albumDetail.isKnowledge) "是" else "否")
        .p("soundPageVersion", if (isAbGroupBThreshold) "2.0" else "1.0")
        .p("ifShowHalfPay", if (albumDetail.isSpecialStyleSemiFloatingLayer) "是" else "否")
        .p("pageModel", if (isAbGroupBThreshold) describeDisplayMode() else "")
        .p("BackgroundType", if (isSkinInjected) "沉浸式" else "普通")
        .g()
    // Cleared only on this path. The early returns above leave a pending request in place for the
    // next call.
    pendingShow = false
}

/**
 * Report the immersive background exposure event (54528).
 */
fun reportBackgroundExposure(isSkinInjected: Boolean) {
    // The page name argument and currPage carry the same text.
    m().n(54528, "播放页沉浸式背景曝光")
        .p("BackgroundType", if (isSkinInjected) "沉浸式" else "普通")
        .p("currPage", "播放页沉浸式背景曝光")
        .g()
}

/**
 * Report play page secondary entry (63419).
 */
fun reportPlayPageSecondary(albumDetail: AlbumDetail?, track: ConcreteTrack?) {
    m().b(63419)
        .p("soundPageVersion", "2.0")
        .p("pageModel", describeDisplayMode())
        .p("albumId", albumDetail?.id?.toString())
        .p("albumType", albumDetail?.albumTypeTrack)
        .p("albumPaymentType", albumDetail?.tracePaymentType)
        .p("trackId", track?.trackId?.toString())
        .p("trackType", track?.badgeText)
        .p("currPage", "（新）声音播放页")
        .g()
}

/**
 * Report play page slide (63420).
 */
fun reportPlayPageSlide(albumDetail: AlbumDetail?, track: ConcreteTrack?) {
    m().r(63420)
        .s("slipPage")
        .p("soundPageVersion", "2.0")
        .p("pageModel", describeDisplayMode())
        .p("albumId", albumDetail?.id?.toString())
        .p("albumType", albumDetail?.albumTypeTrack)
        .p("albumPaymentType", albumDetail?.tracePaymentType)
        .p("trackId", track?.trackId?.toString())
        .p("trackType", track?.badgeText)
        .p("currPage", "（新）声音播放页")
        .g()
}

/**
 * Report hardware click (50536).
 */
fun reportHardwareClick(albumDetail: AlbumDetail?, track: ConcreteTrack?, hardwareType: String?) {
    m().b(50536)
        .p("hardwareType", hardwareType)
        .p("albumId", albumDetail?.id.toString())
        .p("albumType", albumDetail?.albumTypeTrack.toString())
        .p("albumPaymentType", albumDetail?.tracePaymentType.toString())
        .p("trackId", track?.trackId.toString())
        .p("trackType", track?.badgeText.toString())
        .p("currPage", "（新）声音播放页")
        .g()
}

/**
 * Report hardware slide (50535).
 */
fun reportHardwareSlide(albumDetail: AlbumDetail?, track: ConcreteTrack?, hardwareType: String?) {
    m().r(50535)
        .s("slipPage")
        .p("albumId", albumDetail?.id.toString())
        .p("albumType", albumDetail?.albumTypeTrack.toString())
        .p("albumPaymentType", albumDetail?.tracePaymentType.toString())
        .p("trackId", track?.trackId.toString())
        .p("trackType", track?.badgeText.toString())
        .p("hardwareType", hardwareType)
        .p("currPage", "（新）声音播放页")
        .g()
}

/**
 * Report sound page event (47161).
 */
fun reportPlayTrackShow(albumDetail: AlbumDetail?, track: ConcreteTrack?) {
    m().b(47161)
        .p("soundPageVersion", "2.0")
        .p("pageModel", describeDisplayMode())
        .p("albumId", albumDetail?.id.toString())
        .p("albumType", albumDetail?.albumType.toString())
        .p("albumPaymentType", albumDetail?.tracePaymentType)
        .p("trackId", track?.trackId.toString())
        .p("trackType", track?.badgeText)
        .p("currPage", "（新）声音播放页")
        .g()
}

/**
 * Report camp/lesson module click (62013).
 */
fun reportCampClick(
    campVideoClick: String? = "", albumId: String? = "", albumTitle: String? = "",
    lessonId: String? = "", isExpanded: Boolean = true,
) {
    m()
        .b(62013)
        .p("albumId", albumId)
        .p("albumTitle", albumTitle)
        .p("lessonID", lessonId)
        .p("CampvideocomponentClick", campVideoClick)
        .p("CampvideocomponentStatus", if (isExpanded) "展开" else "收进")
        .p("currPage", "（新）声音播放页")
        .g()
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
    // hasNew is added only when known: true sends "1", false sends "0", and null leaves the field
    // out entirely.
    m()
        .b(62163)
        .p("ipId", ipId)
        .p("ipName", ipName)
        .p("trackId", trackId)
        .p("trackName", trackName)
        .p("albumId", albumId)
        .p("albumTitle", albumTitle)
        .p("clickButton", clickButton)
        .p("currPage", "（新）声音播放页")
        .apply { hasNew?.let { p("hasNew", if (it) "1" else "0") } }
        .g()
}

/**
 * Report advert click (49261).
 */
fun reportAdvertClick(bean: AdvertScreenBean?) {
    // A null bean sends nothing.
    if (bean == null) return
    m()
        .b(49261)
        .p("moduleTag", bean.dataTag)
        .p("toUrl", bean.jumpUrl)
        .p("currPage", "（新）声音播放页")
        .g()
}

/**
 * Report advert slide (49260).
 */
fun reportAdvertSlide(bean: AdvertScreenBean?) {
    if (bean == null) return
    m().r(49260)
        .s("slipPage")
        .p("moduleTag", bean.dataTag)
        .p("toUrl", bean.jumpUrl)
        .p("currPage", "（新）声音播放页")
        .g()
}

/**
 * Report autoplay click (65696).
 */
fun reportAutoplayClick(albumDetail: AlbumDetail?, albumId: Long, clickAction: String, recommendedAlbumId: Long) {
    // albumId in the event comes from the detail, while autoplayAlbumId comes from the parameter.
    // The two can differ.
    if (albumDetail == null) return
    m()
        .b(65696)
        .p("albumId", albumDetail.id.toString())
        .p("albumType", Album.getAlbumTypeContent(albumDetail.albumType))
        .p("albumPaymentType", albumDetail.tracePaymentType)
        .p("autoplayAlbumId", albumId.toString())
        .p("clickAction", clickAction)
        .p("recAlbumId", recommendedAlbumId.toString())
        .p("currPage", "（新）声音播放页")
        .g()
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
    // Unlike reportIpClick, hasNew is always sent here, since the parameter is not nullable.
    m().r(62164)
        .s("slipPage")
        .p("ipId", ipId)
        .p("ipName", ipName)
        .p("trackId", trackId)
        .p("trackName", trackName)
        .p("albumId", albumId)
        .p("albumTitle", albumTitle)
        .p("hasNew", if (hasNew) "1" else "0")
        .p("currPage", "（新）声音播放页")
        .p("exploreType", "（新）声音播放页")
        .g()
}

/**
 * Report autoplay slide (65697).
 */
fun reportAutoplaySlide(albumDetail: AlbumDetail?, albumId: Long) {
    // Same split as reportAutoplayClick: album fields come from the detail and autoplayAlbumId
    // from the parameter.
    if (albumDetail == null) return
    m()
        .r(65697)
        .s("slipPage")
        .p("albumId", albumDetail.id.toString())
        .p("albumType", Album.getAlbumTypeContent(albumDetail.albumType))
        .p("albumPaymentType", albumDetail.tracePaymentType)
        .p("autoplayAlbumId", albumId.toString())
        .p("currPage", "（新）声音播放页")
        .g()
}

/**
 * Report camp/lesson module slide (62014).
 */
fun reportCampSlide(
    albumId: String? = "", albumTitle: String? = "",
    lessonId: String? = "", isExpanded: Boolean = true,
) {
    m().r(62014)
        .s("slipPage")
        .p("albumId", albumId)
        .p("albumTitle", albumTitle)
        .p("lessonID", lessonId)
        .p("CampvideocomponentClick", "")
        .p("CampvideocomponentStatus", if (isExpanded) "展开" else "收进")
        .p("currPage", "（新）声音播放页")
        .p("exploreType", "（新）声音播放页")
        .g()
}

/**
 * Report bottom bar click (54305).
 */
fun reportBottomBarClick(trackId: Long?, trackName: String?, bottomComponentClick: String) {
    // Null trackId or trackName is sent as "null" text because of toString().
    m()
        .b(54305)
        .p("trackId", trackId.toString())
        .p("trackName", trackName.toString())
        .p("BottomcomponentClick", bottomComponentClick)
        .p("currPage", "（新）声音播放页")
        .p("exploreType", "（新）声音播放页")
        .g()
}

/**
 * Report bottom bar slide (54306).
 */
fun reportBottomBarSlide(trackId: Long?, trackName: String?, bottomComponentClick: String) {
    m().r(54306)
        .s("slipPage")
        .p("trackId", trackId.toString())
        .p("trackName", trackName.toString())
        .p("BottomcomponentClick", bottomComponentClick)
        .p("currPage", "（新）声音播放页")
        .p("exploreType", "（新）声音播放页")
        .g()
}

/**
 * Report recommend click (54301).
 */
fun reportRecommendClick(isSkinInjected: Boolean, recommendedAlbumId: Long?, bean: PlayerRecommendAlbum?) {
    // String templates turn a null bean or null field into the text "null". RecommendedAlbums
    // instead falls back to an empty string.
    m()
        .b(54301)
        .p("BackgroundType", if (isSkinInjected) "沉浸式" else "普通")
        .p("albumId", "${bean?.albumId}")
        .p("albumTitle", "${bean?.title}")
        .p("albumPaymentType", "${bean?.labelTypeTrack}")
        .p("albumType", "${bean?.albumTypeTrack}")
        .p("RecommendedAlbums", recommendedAlbumId?.toString() ?: "")
        .p("currPage", "（新）声音播放页")
        .p("exploreType", "（新）声音播放页")
        .g()
}

/**
 * Report recommend slide (54302).
 */
fun reportRecommendSlide(isSkinInjected: Boolean, recommendedAlbumId: Long?, bean: PlayerRecommendAlbum?) {
    // Same templates and fallbacks as reportRecommendClick.
    m().r(54302)
        .s("slipPage")
        .p("BackgroundType", if (isSkinInjected) "沉浸式" else "普通")
        .p("albumId", "${bean?.albumId}")
        .p("albumTitle", "${bean?.title}")
        .p("albumPaymentType", "${bean?.labelTypeTrack}")
        .p("albumType", "${bean?.albumTypeTrack}")
        .p("RecommendedAlbums", recommendedAlbumId?.toString() ?: "")
        .p("currPage", "（新）声音播放页")
        .p("exploreType", "（新）声音播放页")
        .g()
}

/**
 * Report collect click (54299).
 */
fun reportCollectClick(albumDetail: AlbumDetail?, isCollected: Boolean, isSkinInjected: Boolean) {
    // Collectionbehavior reports the outcome passed in: true gives 收藏成功 and false gives 取消收藏.
    m()
        .b(54299)
        .p("albumId", albumDetail?.id.toString())
        .p("albumType", albumDetail?.albumTypeTrack.toString())
        .p("albumPaymentType", albumDetail?.tracePaymentType.toString())
        .p("albumTitle", albumDetail?.name.toString())
        .p("BackgroundType", if (isSkinInjected) "沉浸式" else "普通")
        .p("Collectionbehavior", if (isCollected) "收藏成功" else "取消收藏")
        .p("currPage", "（新）声音播放页")
        .g()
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
    m().r(50384)
        .s("others")
        .p("click10", click10)
        .p("click9", click9)
        .p("click8", click8)
        .p("click7", click7)
        .p("click6", click6)
        .p("click5", click5)
        .p("click4", click4)
        .p("click3", click3)
        .p("click2", click2)
        .p("click1", click1)
        .p("trackId", trackId.toString())
        .p("trackName", trackName ?: "")
        .p("trackType", trackType ?: "")
        .p("albumId", albumId.toString())
        .p("albumTitle", albumTitle ?: "")
        .p("albumPaymentType", albumPaymentType ?: "")
        .g()
}

/**
 * Report play page open (46759).
 */
fun reportPlayPageOpen(albumDetail: AlbumDetail?, track: ConcreteTrack?, isAbGroupBThreshold: Boolean) {
    m()
        .b(46759)
        .p("albumId", albumDetail?.id.toString())
        .p("albumType", Album.getAlbumTypeContent(albumDetail?.albumType ?: 0))
        .p("albumPaymentType", albumDetail?.tracePaymentType.toString())
        .p("currPage", "albumPlaypage")
        .p("trackId", track?.trackId.toString())
        .p("trackType", describeMemberType(track?.type))
        .p("soundPageVersion", if (isAbGroupBThreshold) "2.0" else "1.0")
        .p("pageModel", if (isAbGroupBThreshold) describeDisplayMode() else "")
        .g()
}

/**
 * Report play page activity (41867).
 */
fun reportPlayPageActivity(trackId: Long, albumDetail: AlbumDetail?, track: ConcreteTrack?, account: Account?, isAbGroupBThreshold: Boolean, firstShowSimpleChannelFloating: Boolean) {
    if (albumDetail == null) return
    // Without an account, vipType is sent as "0".
    val vipType = account?.vipType ?: 0
    // Without an account, uid is sent as "-1".
    val uid = account?.id ?: -1L
    // Only the PROD environment gets 10253. Every other environment gets 10256.
    val activityId = if (TestEnvironment.instance.env == TestEnvironment.Environment2.PROD) "10253" else "10256"
    // abGroupName is B when the floating entry was shown first, otherwise A. This is independent
    // of the soundPageVersion group flag.
    m()
        .b(41867)
        .p("metaName", "")
        .p("uid", "$uid")
        .p("activityId", activityId)
        .p("vipType", "$vipType")
        .p("trackId", trackId.toString())
        .p("trackType", describeMemberType(track?.type))
        .p("albumTitle", albumDetail.name)
        .p("albumId", albumDetail.id.toString())
        .p("albumType", albumDetail.albumType.toString())
        .p("albumPaymentType", albumDetail.tracePaymentType)
        .p("currPage", "albumPlaypage")
        .p("soundPageVersion", if (isAbGroupBThreshold) "2.0" else "1.0")
        .p("pageModel", if (isAbGroupBThreshold) describeDisplayMode() else "")
        .p("abGroupName", if (firstShowSimpleChannelFloating) "B" else "A")
        .g()
}

/**
 * Report collect slide (54300).
 */
fun reportCollectSlide(albumDetail: AlbumDetail?, isCollected: Boolean, isSkinInjected: Boolean) {
    m().r(54300)
        .s("slipPage")
        .p("albumId", albumDetail?.id.toString())
        .p("albumType", albumDetail?.albumTypeTrack.toString())
        .p("albumPaymentType", albumDetail?.tracePaymentType.toString())
        .p("albumTitle", albumDetail?.name.toString())
        .p("BackgroundType", if (isSkinInjected) "沉浸式" else "普通")
        .p("Collectionbehavior", if (isCollected) "收藏成功" else "取消收藏")
        .p("currPage", "（新）声音播放页")
        .p("exploreType", "（新）声音播放页")
        .g()
}

/**
 * Report entrance click (64494).
 */
fun reportEntranceClick(albumDetail: AlbumDetail?, track: ConcreteTrack?, entranceName: String?) {
    // A null album is described here as type -1, whereas the play page events use 0.
    m()
        .b(64494)
        .p("albumId", albumDetail?.id.toString())
        .p("albumType", Album.getAlbumTypeContent(albumDetail?.albumType ?: -1))
        .p("albumPaymentType", albumDetail?.tracePaymentType)
        .p("trackId", track?.trackId?.toString())
        .p("entranceName", entranceName)
        .p("currPage", "（新）声音播放页")
        .g()
}

/**
 * Report entrance slide (64495).
 */
fun reportEntranceSlide(albumDetail: AlbumDetail?, track: ConcreteTrack?, entranceName: String?) {
    // exploreType is empty here, while most other slide events send the page name.
    m()
        .r(64495)
        .s("slipPage")
        .p("albumId", albumDetail?.id.toString())
        .p("albumType", Album.getAlbumTypeContent(albumDetail?.albumType ?: -1))
        .p("albumPaymentType", albumDetail?.tracePaymentType)
        .p("trackId", track?.trackId?.toString())
        .p("entranceName", entranceName)
        .p("currPage", "（新）声音播放页")
        .p("exploreType", "")
        .g()
}

/**
 * Report play page enter (46760).
 */
fun reportPlayPageEnter(albumDetail: AlbumDetail?, track: ConcreteTrack?, isAbGroupBThreshold: Boolean) {
    m()
        .b(46760)
        .p("albumId", albumDetail?.id.toString())
        .p("albumType", Album.getAlbumTypeContent(albumDetail?.albumType ?: 0))
        .p("albumPaymentType", albumDetail?.tracePaymentType.toString())
        .p("currPage", "albumPlaypage")
        .p("trackId", track?.trackId.toString())
        .p("trackType", describeMemberType(track?.type))
        .p("soundPageVersion", if (isAbGroupBThreshold) "2.0" else "1.0")
        .p("pageModel", if (isAbGroupBThreshold) describeDisplayMode() else "")
        .g()
}

/**
 * Report comment fail slide (68113).
 */
fun reportCommentFailSlide(albumDetail: AlbumDetail?, track: ConcreteTrack?, ret: Int) {
    // Only 100, 101, 103 and 104 have their own reasons. Every other code, 102 included, is
    // reported as 触发风控.
    val failReason = when (ret) {
        100 -> "禁言黑名单"
        101 -> "触发敏感词"
        103 -> "触发评论发布频控"
        104 -> "触发评论审核频控"
        else -> "触发风控"
    }
    m().r(68113)
        .s("slipPage")
        .p("albumId", albumDetail?.id?.toString())
        .p("albumType", albumDetail?.albumTypeTrack)
        .p("albumPaymentType", albumDetail?.tracePaymentType)
        .p("trackId", track?.trackId?.toString())
        .p("failReason", failReason)
        .p("currPage", "soundCommentPage")
        .p("pageFrom", "声音播放页")
        .g()
}

/**
 * Report skin popup click (66119).
 */
fun reportSkinPopupClick(albumDetail: AlbumDetail?, track: ConcreteTrack?, data: PlayerSkinPopup?) {
    m()
        .b(66119)
        .p("albumId", albumDetail?.id?.toString())
        .p("albumPaymentType", albumDetail?.tracePaymentType)
        .p("moduleTag", data?.dataTag)
        .p("currPage", "（新）声音播放页")
        .g()
}

/**
 * Report comment button click (68114).
 */
fun reportCommentButtonClick(albumDetail: AlbumDetail?, track: ConcreteTrack?, clickButton: String) {
    m().b(68114)
        .p("albumId", albumDetail?.id?.toString())
        .p("albumType", albumDetail?.albumTypeTrack)
        .p("albumPaymentType", albumDetail?.tracePaymentType)
        .p("trackId", track?.trackId?.toString())
        .p("commentType", "评论")
        .p("clickButton", clickButton)
        .p("currPage", "soundCommentPage")
        .p("pageFrom", "声音播放页")
        .g()
}

/**
 * Report skin popup slide (66120).
 */
fun reportSkinPopupSlide(albumDetail: AlbumDetail?, track: ConcreteTrack?, data: PlayerSkinPopup?) {
    m().r(66120)
        .s("slipPage")
        .p("albumId", albumDetail?.id?.toString())
        .p("albumPaymentType", albumDetail?.tracePaymentType)
        .p("moduleTag", data?.dataTag)
        .p("currPage", "（新）声音播放页")
        .g()
}

/**
 * Report comment exposure (68115).
 */
fun reportCommentExposure(albumDetail: AlbumDetail?, track: ConcreteTrack?) {
    m().r(68115)
        .s("slipPage")
        .p("albumId", albumDetail?.id?.toString())
        .p("albumType", albumDetail?.albumTypeTrack)
        .p("albumPaymentType", albumDetail?.tracePaymentType)
        .p("trackId", track?.trackId?.toString())
        .p("commentType", "评论")
        .p("currPage", "soundCommentPage")
        .p("pageFrom", "声音播放页")
        .g()
}

/**
 * Report sticker click (69063).
 * If [sticker] is provided, reports single sticker info. Otherwise reports series info.
 */
fun reportStickerClick(albumDetail: AlbumDetail?, series: EmojiTheme?, sticker: EmoijThemeBean?, clickButton: String) {
    // stickerType is emoji表情 only when a series is given and marked emoji. A null series falls to
    // IP表情包.
    m().b(69063)
        .p("pageFrom", "声音播放页")
        .p("albumId", albumDetail?.id?.toString())
        .p("currPage", "soundCommentPage")
        .p("stickerType", if (series != null && series.isEmoij) "emoji表情" else "IP表情包")
        .apply {
            // With a sticker present, only sticker fields are sent and the series id is left out.
            // Without one, only the series id is sent, and it may be null.
            if (sticker != null) {
                p("stickerID", sticker.emojiId.toString())
                p("stickerName", sticker.emojiName)
                p("payType", if (sticker.isVip) "VIP专享" else "免费")
            } else {
                p("stickerSeriesID", series?.themeId?.toString())
            }
        }
        .p("clickButton", clickButton)
        .g()
}

/**
 * Report sticker slide (69064).
 */
fun reportStickerSlide(albumDetail: AlbumDetail?, themeId: Long?) {
    m().r(69064)
        .s("slipPage")
        .p("pageFrom", "声音播放页")
        .p("albumId", albumDetail?.id?.toString())
        .p("stickerSeriesID", themeId?.toString())
        .p("currPage", "soundCommentPage")
        .g()
}

/**
 * Report barrage source slide (66714).
 */
fun reportBarrageSourceSlide(
    albumDetail: AlbumDetail?, track: ConcreteTrack?,
    barrageId: String?, bizType: Int, isVipBarrage: Boolean, source: String,
) {
    m().r(66714)
        .s("others")
        .p("albumId", albumDetail?.id?.toString())
        .p("trackId", track?.trackId?.toString())
        .p("albumPaymentType", albumDetail?.tracePaymentType)
        .p("barrageType", BizType.getDescByType(bizType))
        .p("barrageVipState", if (isVipBarrage) "VIP弹幕" else "普通弹幕")
        .p("barrageId", barrageId)
        .p("source", source)
        .g()
}

/**
 * Report barrage content click (69237).
 */
fun reportBarrageContentClick(albumDetail: AlbumDetail?, barrageId: String?, barrageContent: String?) {
    m().b(69237)
        .p("pageFrom", "声音播放页")
        .p("albumId", albumDetail?.id?.toString())
        .p("barrageId", barrageId)
        .p("barrageContent", barrageContent)
        .p("currPage", "soundCommentPage")
        .g()
}

/**
 * Report video play page view (67485).
 */
fun reportVideoPlayClick(albumId: Long?, trackId: Long?) {
    // The page name passed here matches the currPage value below.
    m().n(67485, "videoPlayPage")
        .p("albumId", albumId?.toString())
        .p("trackId", trackId?.toString())
        .p("currPage", "videoPlayPage")
        .g()
}

/**
 * Report barrage content slide (69238).
 */
fun reportBarrageContentSlide(albumDetail: AlbumDetail?, barrageId: String?, barrageContent: String?) {
    m().r(69238)
        .s("slipPage")
        .p("pageFrom", "声音播放页")
        .p("albumId", albumDetail?.id?.toString())
        .p("barrageId", barrageId)
        .p("barrageContent", barrageContent)
        .p("currPage", "soundCommentPage")
        .g()
}

/**
 * Report video page click (67480).
 */
fun reportVideoPageClick(albumId: Long?, trackId: Long?) {
    m().b(67480)
        .p("albumId", albumId?.toString())
        .p("trackId", trackId?.toString())
        .p("currPage", "（新）声音播放页")
        .g()
}

/**
 * Report sticker dialog click (69073).
 */
fun reportStickerDialogClick(series: EmojiTheme?, sticker: EmoijThemeBean?) {
    // Only a present sticker with feeType 3 is 活动限定. A null sticker or any other fee type sends
    // VIP专享.
    m().r(69073)
        .s("dialogClick")
        .p("stickerID", sticker?.emojiId?.toString())
        .p("stickerName", sticker?.emojiName)
        .p("stickerSeriesID", series?.themeId?.toString())
        .p("dressPayType", if (sticker != null && sticker.feeType == 3) "活动限定" else "VIP专享")
        .g()
}

/**
 * Report video page slide (67481).
 */
fun reportVideoPageSlide(albumId: Long?, trackId: Long?) {
    m().r(67481)
        .s("slipPage")
        .p("albumId", albumId?.toString())
        .p("trackId", trackId?.toString())
        .p("currPage", "（新）声音播放页")
        .g()
}

/**
 * Report sticker dialog view (69072).
 */
fun reportStickerDialogView(series: EmojiTheme?, sticker: EmoijThemeBean?) {
    // Same dressPayType rule as reportStickerDialogClick.
    m().r(69072)
        .s("dialogView")
        .p("stickerID", sticker?.emojiId?.toString())
        .p("stickerName", sticker?.emojiName)
        .p("stickerSeriesID", series?.themeId?.toString())
        .p("dressPayType", if (sticker != null && sticker.feeType == 3) "活动限定" else "VIP专享")
        .g()
}

/**
 * Report barrage play click (48021).
 */
fun reportBarragePlayClick(albumDetail: AlbumDetail?, track: ConcreteTrack?, barrageId: String?, element: String?) {
    m().b(48021)
        .p("soundPageVersion", "2.0")
        .p("pageModel", describeDisplayMode())
        .p("albumId", albumDetail?.id?.toString())
        .p("albumType", albumDetail?.albumTypeTrack)
        .p("albumPaymentType", albumDetail?.tracePaymentType)
        .p("trackId", track?.trackId?.toString())
        .p("trackType", track?.badgeText)
        .p("barrageId", barrageId)
        .p("element", element)
        .p("currPage", "（新）声音播放页")
        .g()
}

/**
 * Reads the barrage state at call time, so each event reflects the toggle as it is when the event
 * is built.
 */
fun describeDisplayMode(): String =
    if (DanMuHelper.isDanMuEnabled()) "弹幕模式" else "非弹幕模式"

/**
 * Codes 0 to 7 have labels. Any other code sends an empty string.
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
 * Null or any code other than 1 or 2 is reported as 免费.
 */
fun describeMemberType(type: Int?) = when (type) {
    1 -> "会员"
    2 -> "单购"
    else -> "免费"
}
