/*
 * Sends XmTraceApi events for the picture-book detail page and its playing page: clicks, slips,
 * the page view and the page exit. Most methods read the same title, albumId and payment type from
 * a DalteNixDetail. The page view is gated by the shared exposePending flag. A request to expose
 * can therefore come before the detail is loaded, and the first later call that has a detail
 * fulfils it.
 */
package app.trace2

import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.domain.model.book.DalteNixDetail
import com.ximalaya.ting.kid.service.CustomerRightsManager

object DalteNixDetailTrace {

/**
 * Set by trackDetailShow when asked to expose, and cleared only after a page view is sent. It
 * lives on the singleton, so it carries across calls.
 */
var exposePending = false

// 45483
fun trackDetailClick(detail: DalteNixDetail) {
    XmTraceApi.EventBuilder()
        .setDataMeta(45483)
        .putProp("albumTitle", detail.title)
        .putProp("albumId", detail.albumId.toString())
        .putProp("albumPaymentType", detail.getTracePaymentType())
        .putProp("currPage", "绘本详情页")
        .send()
}

// 45484
fun trackDetailSlip(detail: DalteNixDetail) {
    XmTraceApi.EventBuilder()
        .setMetaId(45484)
        .setServiceId("slipPage")
        .putProp("albumTitle", detail.title)
        .putProp("albumId", detail.albumId.toString())
        .putProp("albumPaymentType", detail.getTracePaymentType())
        .putProp("currPage", "绘本详情页")
        .putProp("exploreType", "绘本详情页")
        .send()
}

// 45089
fun trackDetailShow(detail: DalteNixDetail?, needExpose: Boolean = false) {
    // needExpose can only raise the flag, never clear it. For example, trackDetailShow(null, true)
    // followed by trackDetailShow(detail) sends one page view, while trackDetailShow(detail) alone
    // sends nothing.
    if (needExpose) exposePending = needExpose
    if (detail == null) return
    if (!exposePending) return

    XmTraceApi.EventBuilder().setPageViewMeta(45089, "绘本详情页")
        .putProp("vipState", CustomerRightsManager.getUserLevelName())
        .putProp("albumType", detail.albumType.toString())
        .putProp("daltenixType", when (detail.hbType) {
            // hbType 0 and 1 each map to a label; any other value sends an empty string.
            0 -> "单集"
            1 -> "合集"
            else -> ""
        })
        .putProp("albumTitle", detail.title)
        .putProp("albumId", detail.albumId.toString())
        .putProp("albumPaymentType", detail.getTracePaymentType())
        .putProp("currPage", "绘本详情页")
        .send()
    // Clearing the flag after sending makes each expose request produce at most one page view.
    exposePending = false
}

// 45481
fun trackTitleClick(detail: DalteNixDetail) {
    XmTraceApi.EventBuilder()
        .setDataMeta(45481)
        .putProp("albumTitle", detail.title)
        .putProp("albumId", detail.albumId.toString())
        .putProp("albumPaymentType", detail.getTracePaymentType())
        .putProp("currPage", "绘本详情页")
        .send()
}

// 45482
fun trackTitleSlip(detail: DalteNixDetail) {
    XmTraceApi.EventBuilder()
        .setMetaId(45482)
        .setServiceId("slipPage")
        .putProp("albumTitle", detail.title)
        .putProp("albumId", detail.albumId.toString())
        .putProp("albumPaymentType", detail.getTracePaymentType())
        .putProp("currPage", "绘本详情页")
        .putProp("exploreType", "绘本详情页")
        .send()
}

// 45486
fun trackDetailExit(detail: DalteNixDetail) {
    XmTraceApi.EventBuilder()
        .setPageExitMeta(45486)
        .putProp("albumTitle", detail.title)
        .putProp("albumId", detail.albumId.toString())
        .putProp("albumPaymentType", detail.getTracePaymentType())
        .send()
}

// 45485
fun trackPlayingPageShow(detail: DalteNixDetail) {
    XmTraceApi.EventBuilder().setPageViewMeta(45485, "Picture book playing page")
        .putProp("albumTitle", detail.title)
        .putProp("albumId", detail.albumId.toString())
        .putProp("albumPaymentType", detail.getTracePaymentType())
        .putProp("currPage", "Picture book playing page")
        .send()
}
}
