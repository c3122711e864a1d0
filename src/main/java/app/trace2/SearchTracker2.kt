/*
 * Sends show and exposure events for the search page and for shading words.
 */
package app.trace2

import com.ximalaya.ting.android.xmtrace.XmTraceApi

object SearchTracker2 {

    fun trackSearchPageShow() {
        XmTraceApi.EventBuilder().setDataMeta(49259)
            .putProp("currPage", "search_page")
            .send()
    }

    fun trackShadingWordsClick(shadingWords:String) {
        // Shading-word events report currPage "channelPage" rather than "search_page", the page
        // the other two events use.
        XmTraceApi.EventBuilder().setDataMeta(61898)
            .putProp("shadingWords", shadingWords)
            .putProp("currPage", "channelPage")
            .send()
    }

    /**
     * The exposure variant adds exploreType with the same channelPage value.
     */
    fun trackShadingWordsSlip(shadingWords:String) {
        XmTraceApi.EventBuilder().setMetaId(61899).setServiceId("slipPage")
            .putProp("shadingWords", shadingWords)
            .putProp("currPage", "channelPage")
            .putProp("exploreType", "channelPage")
            .send()
    }

    fun trackSearchPageSlip() {
        XmTraceApi.EventBuilder().setMetaId(49258).setServiceId("slipPage")
            .putProp("currPage", "search_page")
            .putProp("exploreType", "search_page")
            .send()
    }

}
