/*
 * Sends tracking events for the sound listening list: a track play, a list click, and the show and
 * exposure of the VIP trial-end dialog. The last two are handed to PaymentEventReporter with the
 * same dialog title and entry id.
 */
package app.trace2

import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.domain.model.sound.ListenDetailsBean
import com.ximalaya.ting.kid.service.CustomerRightsManager
import com.ximalaya.ting.kid.service.VipEntryIdsProvider

object ListenDetailsTracker {

/**
 * 点击音频某首声音埋点
 */
fun trackListenTrackPlay(data: ListenDetailsBean) {
    // recordId uses ?.toString(), so a null id is passed as null, not as the text "null".
    XmTraceApi.EventBuilder().setDataMeta(46136)
            .putProp("trackType", data.paymentType)
            .putProp("trackName", data.audioTitle)
            .putProp("trackId", data.recordId?.toString())
            .putProp("currPage", "Sound listening list")
            .send()
}
fun trackListenListClick(listenId: Long, listenName: String?) {
    XmTraceApi.EventBuilder().setPageViewMeta(46133, "Sound listening list")
            .putProp("listenType", "1")
            .putProp("listenId", listenId.toString())
            .putProp("listenName", listenName)
            .putProp("currPage", "Sound listening list")
            .send()
}


/**
 * 专辑vip试听结束弹框埋点
 */
fun showVipTrialEndDialog(bean: ListenDetailsBean?) {
    // A null bean still reports, with albumId sent as the text "null", because toString() on a
    // null value returns that string.
    PaymentEventReporter.trackVipDialog("声音听单-VIP专辑试听结束弹窗",
            CustomerRightsManager.getDialogVipPaymentButton(1),
            VipEntryIdsProvider.getEntryIds().listenListDetailVipAlbum,
            bean?.albumId.toString(),
            null)
}

/**
 * 专辑vip试听结束弹框露出埋点
 */
fun showVipTrialEndSlipDialog(bean: ListenDetailsBean?) {
    PaymentEventReporter.trackVipDialogSlip("声音听单-VIP专辑试听结束弹窗",
            CustomerRightsManager.getDialogVipPaymentButton(1),
            VipEntryIdsProvider.getEntryIds().listenListDetailVipAlbum,
            bean?.albumId.toString(),
            null)
}
}
