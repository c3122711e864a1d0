/*
 * Sends analytics events for the electronic badge screens through XmTraceApi, with one
 * fire-and-forget method per event. Page exposures use setPageViewMeta with a numeric id and a
 * page name. Clicks use setDataMeta, and slides use setMetaId with the service id slipPage. Every
 * event tags currPage with the screen it belongs to. The methods share no state, so they can be
 * called in any order.
 */
package ralbemex

import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.domain.model.album.BaJiAlbumDetail
import com.ximalaya.ting.kid.domain.model.album.BaJiDetail

internal object BadgeTracker {
    /**壁纸裁切页 */
    fun trackWallpaperCropPage() {
        XmTraceApi.EventBuilder()
                .setPageViewMeta(72224, "badgeWallpaperCropPage")
                .putProp("currPage", "badgeWallpaperCropPage").send()
    }

    /**勋章礼遇到达弹窗 */
    fun trackBadgeBenefitArrival(privilegeType: String) {
        // privilegeType is passed through unchanged and is the only prop the caller supplies.
        XmTraceApi.EventBuilder()
                .setPageViewMeta(72216, "elecBadgeBenefitArrivalPopup")
                .putProp("privilegeType", privilegeType)
                .putProp("currPage", "elecBadgeBenefitArrivalPopup").send()
    }

    /**电子勋章壁纸 */
    fun trackWallpaperClick(albumDetail: BaJiAlbumDetail?, wallpaperDetail: BaJiDetail?, price: Long, buttonName: String) {
        // The event is still sent when the album or wallpaper details are null; the safe calls
        // just set the matching props to null. popType depends on price alone: 0 or any negative
        // price gives the first label, and 1 or more gives the second.
        XmTraceApi.EventBuilder()
                .setDataMeta(72222)
                .putProp("albumTitle", albumDetail?.title)
                .putProp("albumId", albumDetail?.albumId?.toString())
                .putProp("badgeWallName", wallpaperDetail?.name)
                .putProp("badgeWallType", wallpaperDetail?.typeTrace())
                .putProp("buttonName", buttonName)
                .putProp("popType", if (price <= 0) "本地壁纸" else "在线壁纸")
                .putProp("currPage", "badgeWallpaperListPage").send()
    }

    /**电子勋章壁纸 */
    fun trackWallpaperSlip(albumDetail: BaJiAlbumDetail?, wallpaperDetail: BaJiDetail?, price: Long) {
        // This slide event carries the same album, wallpaper and popType props as the click event,
        // minus buttonName.
        XmTraceApi.EventBuilder()
                .setMetaId(72223)
                .setServiceId("slipPage")
                .putProp("albumTitle", albumDetail?.title)
                .putProp("albumId", albumDetail?.albumId?.toString())
                .putProp("badgeWallName", wallpaperDetail?.name)
                .putProp("badgeWallType", wallpaperDetail?.typeTrace())
                .putProp("popType", if (price <= 0) "本地壁纸" else "在线壁纸")
                .putProp("currPage", "badgeWallpaperListPage").send()
    }

    /**电子勋章中控盒 */
    fun trackControlCenterClick(buttonName: String) {
        XmTraceApi.EventBuilder()
                .setDataMeta(72246)
                .putProp("buttonName", buttonName)
                .putProp("currPage", "elecBadgeControlCenterPage").send()
    }

    /**电子勋章中控盒 */
    fun trackControlCenterSlip() {
        XmTraceApi.EventBuilder()
                .setMetaId(72247)
                .setServiceId("slipPage")
                .putProp("currPage", "elecBadgeControlCenterPage").send()
    }

    /*** 电子勋章绑定页点击 */
    fun trackBindClick(buttonName: String) {
        XmTraceApi.EventBuilder()
                .setDataMeta(72214)
                .putProp("buttonName", buttonName)
                .putProp("currPage", "elecBadgeBindPage").send()
    }

    /*** 电子勋章绑定页滑动 */
    fun trackBindSlip(buttonName: String) {
        // Unlike the other slide events, this one also sends buttonName and a fixed exploreType of
        // "1".
        XmTraceApi.EventBuilder()
                .setMetaId(72215)
                .setServiceId("slipPage")
                .putProp("buttonName", buttonName)
                .putProp("currPage", "elecBadgeBindPage")
                .putProp("exploreType", "1").send()
    }

    /*** 电子勋章绑定页状态曝光 */
    fun trackBindPageStatus(pageStatus: String) {
        // pageStatus is sent exactly as given, so the caller decides which status strings exist.
        XmTraceApi.EventBuilder()
                .setPageViewMeta(72212, "elecBadgeBindPage")
                .putProp("pageStatus", pageStatus)
                .putProp("currPage", "elecBadgeBindPage").send()
    }
}
