/*
 * Sends tracing events for sleep mode: the welreVikDialog dialog, the sleepingPage page, the sleep
 * settings entry on the play page, and the gift package half-layer. Each method builds one
 * EventBuilder, converts Long and Int ids with toString(), and sends it straight away. The two
 * trailing functions only forward: one to trackSleepingPageStart, the other to
 * trackQuietIpItemClick with item "试听".
 */
package app.trace2

import com.ximalaya.ting.android.xmtrace.XmTraceApi.EventBuilder

object SleepModeTracker {

    fun trackQuietIpConfirm(trackId:Long,albumId:Long,quietIP:String) {
        // Dialog click events set serviceId dialogClick next to the meta id. This one also adds
        // the chosen quietIP.
        var event = EventBuilder().setMetaId(63923).setServiceId("dialogClick").putProp("trackId",trackId.toString()).putProp("albumId",albumId.toString()).putProp("currPage","welreVikDialog").putProp("quietIP",quietIP)
        event.send()
    }



    fun trackDialogItemClick(trackId:Long,albumId:Long,categoryId:Int,item:String) {
        // item names the tapped part of the dialog and is passed through as given.
        var event = EventBuilder().setMetaId(63922).setServiceId("dialogClick").putProp("item",item).putProp("trackId",trackId.toString()).putProp("albumId",albumId.toString()).putProp("currPage","welreVikDialog")
        event.send()
    }



    fun trackDialogView(trackId:Long,albumId:Long) {
        // The dialog view event carries only trackId and albumId, with no currPage.
        var event = EventBuilder().setMetaId(63921).setServiceId("dialogView").putProp("trackId",trackId.toString()).putProp("albumId",albumId.toString())
        event.send()
    }



    fun trackSleepVipDialogClick(trackId:Long,albumId:Long,categoryId:Int) {
        // Adds categoryId and a fixed orderSource of sleepModeVip to the usual dialog click
        // fields.
        var event = EventBuilder().setMetaId(55007).setServiceId("dialogClick").putProp("categoryId",categoryId.toString()).putProp("orderSource","sleepModeVip").putProp("albumId",albumId.toString()).putProp("trackId",trackId.toString()).putProp("currPage","welreVikDialog")
        event.send()
    }

    fun trackSleepSettingsClick() {
        // Both settings events use fixed item and currPage labels, so they take no arguments.
        var event = EventBuilder().setDataMeta(63917).putProp("item","哄睡设置").putProp("currPage","（新）声音播放页")
        event.send()
    }

    fun trackSleepSettingsSlip() {
        var event = EventBuilder().setMetaId(63918).setServiceId("slipPage").putProp("item","哄睡设置").putProp("currPage","（新）声音播放页")
        event.send()
    }

    fun trackChildSleepModeView(trackId:Long,albumId:Long,categoryId:Int) {
        // This is the only event here that reports currPage as 儿童哄睡模式. It also sends categoryId
        // and orderSource sleepModeVip.
        var event = EventBuilder().setDataMeta(55015).putProp("trackId",trackId.toString()).putProp("albumId",albumId.toString()).putProp("categoryId",categoryId.toString()).putProp("orderSource","sleepModeVip").putProp("currPage","儿童哄睡模式")
        event.send()
    }

    fun trackSleepingPageView(trackId:Long,albumId:Long,quietIP:String) {
        // Built as a page-exit event for sleepingPage. trackSleepingPageStart sends the matching
        // page-view with the same fields.
        var event = EventBuilder().setPageExitMeta(63926).putProp("trackId",trackId.toString()).putProp("albumId",albumId.toString()).putProp("currPage","sleepingPage").putProp("quietIP",quietIP)
        event.send()
    }

    fun trackSleepingItemClick(trackId:Long,albumId:Long,quietIP:String,item:String) {
        var event = EventBuilder().setDataMeta(63929).putProp("trackId",trackId.toString()).putProp("albumId",albumId.toString()).putProp("currPage","sleepingPage").putProp("item",item).putProp("quietIP",quietIP)
        event.send()
    }

    fun trackSleepingQuietIpExpose(trackId:Long,albumId:Long,quietIP:String) {
        var event = EventBuilder().setDataMeta(63928).putProp("quietIP",quietIP).putProp("trackId",trackId.toString()).putProp("albumId",albumId.toString()).putProp("currPage","sleepingPage")
        event.send()
    }

    fun trackSleepingExpose(trackId:Long,albumId:Long) {
        var event = EventBuilder().setDataMeta(63927).putProp("trackId",trackId.toString()).putProp("albumId",albumId.toString()).putProp("currPage","sleepingPage")
        event.send()
    }

    fun trackSleepingPageStart(trackId:Long,albumId:Long,quietIP:String) {
        // Page-view counterpart of trackSleepingPageView. trackSleepingPageShow also reaches it.
        var event = EventBuilder().setPageViewMeta(63925,"sleepingPage").putProp("trackId",trackId.toString()).putProp("albumId",albumId.toString()).putProp("currPage","sleepingPage").putProp("quietIP",quietIP)
        event.send()
    }
    //哄睡态半浮层
    fun trackGiftPackageClick(trackId:Long,albumId:Long,packageId:String) {
        // The click and slip events share this currPage label. The slip variant also reuses it as
        // exploreType.
        val mTitle = "声音页-哄睡模式半浮层"
        var event = EventBuilder().setMetaId(57046).setServiceId("dialogClick").putProp("albumId",albumId.toString()).putProp("trackId",trackId.toString()).putProp("giftPackID",packageId).putProp("currPage",mTitle)
        event.send()
    }

    fun trackGiftPackageSlip(trackId:Long,albumId:Long,packageId:String) {
        val mTitle = "声音页-哄睡模式半浮层"
        var event = EventBuilder().setMetaId(57045).setServiceId("slipPage").putProp("albumId",albumId.toString()).putProp("trackId",trackId.toString()).putProp("giftPackID",packageId).putProp("currPage",mTitle).putProp("exploreType",mTitle)
        event.send()
    }

    fun trackQuietIpItemClick(trackId:Long,albumId:Long,quietIP:String,item:String) {
        // Sends the item under the key "Item". trackAuditionClick calls this with the fixed value
        // "试听".
        var event = EventBuilder().setMetaId(63924).setServiceId("dialogClick").putProp("trackId",trackId.toString()).putProp("albumId",albumId.toString()).putProp("currPage","welreVikDialog").putProp("quietIP",quietIP).putProp("Item",item)
        event.send()
    }

    fun trackReserved(trackId:Long,albumId:Long) {
        // 空实现
    }

    /** Sleeping page shown (page view 63925). */
    fun trackSleepingPageShow(trackId: Long, albumId: Long, quietIP: String) =
        trackSleepingPageStart(trackId, albumId, quietIP)

    /** Trial-listen tap on a quiet IP in the sleep settings dialog. */
    fun trackAuditionClick(trackId: Long, albumId: Long, quietIP: String) =
        trackQuietIpItemClick(trackId, albumId, quietIP, "试听")
}
