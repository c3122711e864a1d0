package app.trace2

import com.ximalaya.ting.android.xmtrace.XmTraceApi

/**
 * Exposure and click events of the VIP purchase entries (album banners, try-listen-end popups,
 * the payment footer, "my VIP" card...). Every entry reports the same props: where it sits
 * (pageDes), its button text, the entry id (goodClico), the album and the link it opens. Exposures
 * go out as "slipPage" events, clicks as "click" events.
 */
object PaymentEventReporter {

    private const val META_ENTRY_EXPOSURE = 45742
    private const val META_ENTRY_CLICK = 45743

    private fun report(
        exposure: Boolean,
        pageDes: String?,
        btnName: String?,
        goodClico: String?,
        albumId: String?,
        btnUrl: String?,
        albumPage: Boolean,
        bottomMarkShow: Boolean,
        topMarkShow: String?,
        strategyId: String?
    ) {
        val builder = if (exposure) {
            XmTraceApi.EventBuilder().setMetaId(META_ENTRY_EXPOSURE).setServiceId("slipPage")
        } else {
            XmTraceApi.EventBuilder().setClickMeta(META_ENTRY_CLICK)
        }
        builder.putProp("pageDes", pageDes)
            .putProp("btnName", btnName)
            .putProp("goodClico", goodClico)
            .putProp("albumId", albumId)
            .putProp("btnUrl", btnUrl)
            .putProp("isAlbum", if (albumPage) "是" else "否")
            .putProp("bottomMarkShow", if (bottomMarkShow) "是" else "否")
            .putProp("topMarkShow", topMarkShow)
            .putProp("strategyId", strategyId)
            .send()
    }

    @JvmStatic
    fun reportExposure(pageDes: String?, btnName: String?, goodClico: String?, albumId: String? = null, btnUrl: String? = null) =
        report(true, pageDes, btnName, goodClico, albumId, btnUrl, false, false, null, null)

    @JvmStatic
    fun reportShow(pageDes: String?, btnName: String?, goodClico: String?, albumId: String? = null, btnUrl: String? = null) =
        report(true, pageDes, btnName, goodClico, albumId, btnUrl, false, false, null, null)

    @JvmStatic
    fun reportClick(pageDes: String?, btnName: String?, goodClico: String?, albumId: String? = null, btnUrl: String? = null) =
        report(false, pageDes, btnName, goodClico, albumId, btnUrl, false, false, null, null)

    @JvmStatic
    fun trackShow(
        pageDes: String?, btnName: String?, goodClico: String?, albumId: String?, btnUrl: String?,
        albumPage: Boolean = false, bottomMarkShow: Boolean = false, topMarkShow: String? = null, strategyId: String? = null
    ) = report(true, pageDes, btnName, goodClico, albumId, btnUrl, albumPage, bottomMarkShow, topMarkShow, strategyId)

    @JvmStatic
    fun trackClick(
        pageDes: String?, btnName: String?, goodClico: String?, albumId: String?, btnUrl: String?,
        albumPage: Boolean = false, bottomMarkShow: Boolean = false, topMarkShow: String? = null, strategyId: String? = null
    ) = report(false, pageDes, btnName, goodClico, albumId, btnUrl, albumPage, bottomMarkShow, topMarkShow, strategyId)

    @JvmStatic
    fun reportPaymentPopupShow(
        pageDes: String?, btnName: String?, goodClico: String?, albumId: String?, btnUrl: String?,
        albumPage: Boolean, bottomMarkShow: Boolean, topMarkShow: String?, strategyId: String?
    ) = report(true, pageDes, btnName, goodClico, albumId, btnUrl, albumPage, bottomMarkShow, topMarkShow, strategyId)

    /** The VIP album try-listen-end entries: popup exposure ... */
    @JvmStatic
    fun reportTryListenEndDialog(
        pageDes: String?, btnName: String?, goodClico: String?, albumId: String?, btnUrl: String?,
        albumPage: Boolean, bizId: String? = null
    ) = report(true, pageDes, btnName, goodClico, albumId, btnUrl, albumPage, false, null, bizId)

    /** ... and click. */
    @JvmStatic
    fun reportTryListenEnd(
        pageDes: String?, btnName: String?, goodClico: String?, albumId: String?, btnUrl: String?,
        albumPage: Boolean, bizId: String? = null
    ) = report(false, pageDes, btnName, goodClico, albumId, btnUrl, albumPage, false, null, bizId)

    /** Exposure of the VIP banner above an album's track list. */
    @JvmStatic
    fun reportPaymentBanner(
        pageDes: String?, btnName: String?, goodClico: String?, albumId: String?, btnUrl: String?, albumPage: Boolean
    ) = report(true, pageDes, btnName, goodClico, albumId, btnUrl, albumPage, false, null, null)

    /** Exposure of the album payment footer. */
    @JvmStatic
    fun reportPaymentEvent(
        pageDes: String?, btnName: String?, goodClico: String?, albumId: String?, btnUrl: String?,
        bottomMarkShow: Boolean = false, topMarkShow: String? = null, strategyId: String? = null
    ) = report(true, pageDes, btnName, goodClico, albumId, btnUrl, true, bottomMarkShow, topMarkShow, strategyId)

    /** Click on the album payment footer. */
    @JvmStatic
    fun reportPaymentClick(
        pageDes: String?, btnName: String?, goodClico: String?, albumId: String?, btnUrl: String?,
        bottomMarkShow: Boolean = false, topMarkShow: String? = null, strategyId: String? = null
    ) = report(false, pageDes, btnName, goodClico, albumId, btnUrl, true, bottomMarkShow, topMarkShow, strategyId)

    @JvmStatic
    fun trackVipDialogSlip(pageDes: String?, btnName: String?, goodClico: String?, albumId: String?, btnUrl: String?) =
        report(true, pageDes, btnName, goodClico, albumId, btnUrl, true, false, null, null)

    @JvmStatic
    fun trackVipDialog(pageDes: String?, btnName: String?, goodClico: String?, albumId: String?, btnUrl: String?) =
        report(false, pageDes, btnName, goodClico, albumId, btnUrl, true, false, null, null)
}
