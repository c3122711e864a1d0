/*
 * Sends tracking events for the 我的 page and its columns. Every event carries currPage "我的" except
 * trackMyPageEvent, which sets only its page-exit meta.
 */
package app.trace2

import com.ximalaya.ting.android.xmtrace.XmTraceApi

object MyPageTracker {


//    栏目点击
    fun trackMyPageColumnClick(columnName:String) {
        // functionalModuleType is always sent as an empty string; only the column name varies.
        XmTraceApi.EventBuilder().setDataMeta(32084)
            .putProp("functionalModuleType", "")
            .putProp("item", columnName)
            .putProp("currPage", "我的")
            .send()
    }

    //    栏目露出
    fun trackMyPageColumnSlip(columnName:String) {
        XmTraceApi.EventBuilder().setMetaId(32882).setServiceId("slipPage")
            .putProp("functionalModuleType", "")
            .putProp("item", columnName)
            .putProp("currPage", "我的")
            .putProp("exploreType", "我的")
            .send()
    }

    fun trackMyPageShow() {
        XmTraceApi.EventBuilder().setDataMeta(45628)
            .putProp("currPage", "我的")
            .send()
    }

    fun trackMyPageSlip() {
        XmTraceApi.EventBuilder().setMetaId(45629).setServiceId("slipPage")
            .putProp("currPage", "我的")
            .putProp("exploreType", "我的")
            .send()
    }

    fun trackMyPageEvent() {
        // No properties are added, so this exit event carries nothing but meta id 26797.
        XmTraceApi.EventBuilder().setPageExitMeta(26797).send()
    }

    /**
     * 我的 页面点击
     */
    fun trackMyPageClick() {
        XmTraceApi.EventBuilder().setPageViewMeta(26796, "我的")
                .putProp("currPage", "我的")
                .send()
    }

    // ---- Names the "我的" page reports by ----

    fun trackItemClick(columnName: String) = trackMyPageColumnClick(columnName)

    /**
     * The aliases keep pairs together: item click and show map to column click and exposure, and
     * the page view maps to the page-view-meta event of trackMyPageClick.
     */
    fun trackItemShow(columnName: String) = trackMyPageColumnSlip(columnName)

    /** Page view of "我的". */
    fun trackPageView() = trackMyPageClick()

    fun trackListenReportClick() = trackMyPageShow()
}
