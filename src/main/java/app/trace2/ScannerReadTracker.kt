/*
 * Sends tracking events for the scan-reading entry, its reading page, and its device-list and
 * device-step screens. All events report currPage "ScannerRead". Clicks use setDataMeta, exposures
 * use setMetaId with the slipPage service, and the page show uses setPageViewMeta.
 */
package app.trace2

import app.util4.LogUtil
import com.ximalaya.ting.android.xmtrace.XmTraceApi

object ScannerReadTracker {

//    扫读入口点击
    fun trackScannerReadClick(url:String?) {
        // A null url is reported as the text "null" through toString(), not as a missing value.
        XmTraceApi.EventBuilder().setDataMeta(66371)
            .putProp("currPage", "ScannerRead")
            .putProp("url",url.toString())
            .send()
    }

//    扫读入口露出
    fun trackScannerReadSlip(url:String?) {
        XmTraceApi.EventBuilder().setMetaId(66372).setServiceId("slipPage")
            .putProp("url",url.toString())
            .putProp("currPage", "ScannerRead")
            .send()
    }

    fun trackSmartReadPageShow() {
        // vipState is always the fixed value 已激活慧读权益; nothing in this method checks the user's
        // actual state.
        LogUtil.logDebug(
            "TrackSmartReadEvent",
            "smartReadDevicePageShow"
        )
        XmTraceApi.EventBuilder().setPageViewMeta(65502, "ScannerRead")
            .putProp("vipState", "已激活慧读权益")
            .putProp("currPage", "ScannerRead")
            .send()
    }

    //    扫读页面点击
    fun trackScannerPageClick(pageId:String,oidBook:String,buttonName:String) {
        // Parameter order differs from trackScannerPageSlip: here pageId comes first, while there
        // it comes last after packageVersion. Because all of them are Strings, a swapped call
        // still compiles.
        XmTraceApi.EventBuilder().setDataMeta(65508)
            .putProp("oidBook", oidBook)
            .putProp("pageID",pageId)
            .putProp("buttonName",buttonName)
            .putProp("currPage", "ScannerRead")
            .send()
    }

//    扫读页面露出
    fun trackScannerPageSlip(packageVersion:String,oidBook:String,pageId:String) {
        XmTraceApi.EventBuilder().setMetaId(65509).setServiceId("slipPage")
            .putProp("packageVersion", packageVersion)
            .putProp("oidBook", oidBook)
            .putProp("pageID",pageId)
            .putProp("currPage", "ScannerRead")
            .send()
    }

//    设备列表点击
    fun trackDeviceClick(sn:String) {
        XmTraceApi.EventBuilder().setDataMeta(65504)
            .putProp("deviceID", sn)
            .putProp("currPage", "ScannerRead")
            .send()
    }

//    设备详情点击
    fun trackDeviceStepClick(sn:String,step:String) {
        // Step events add c_step to the device id; the click and exposure variants take the same
        // two arguments, so callers can report both from one place.
        XmTraceApi.EventBuilder().setDataMeta(65506)
            .putProp("deviceID", sn)
            .putProp("c_step",step)
            .putProp("currPage", "ScannerRead")
            .send()
    }

//    设备详情露出
    fun trackDeviceStepSlip(sn:String,step:String) {
        XmTraceApi.EventBuilder().setMetaId(65507).setServiceId("slipPage")
            .putProp("deviceID", sn)
            .putProp("c_step",step)
            .putProp("currPage", "ScannerRead")
            .send()
    }

//    设备列表露出
    fun trackDeviceSlip(sn:String) {
        XmTraceApi.EventBuilder().setMetaId(65505).setServiceId("slipPage")
            .putProp("deviceID", sn)
            .putProp("currPage", "ScannerRead")
            .send()
    }
}
