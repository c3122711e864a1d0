/*
 * Sends events for the boboValuePage play page: a page view on entry, a page-exit event, and
 * element clicks that carry the element name.
 */
package app.trace2

import com.ximalaya.ting.android.xmtrace.XmTraceApi.EventBuilder

object BoboValueTracker {
    //玩法页埋点
    fun trackValuePageView() {
        var exitShow = EventBuilder().setPageViewMeta(50537, "boboValuePage").putProp("currPage", "boboValuePage")
        exitShow.send()
    }

    fun trackValueExposure() {
        // This event carries no properties, only the page-exit meta id.
        var viewShow = EventBuilder().setPageExitMeta(50538)
        viewShow.send()
    }

    //玩法页元素点击
    fun trackValueElementClick(element: String) {
        var elementShow = EventBuilder().setDataMeta(50539).putProp("element", element).putProp("currPage", "boboValuePage")
        elementShow.send()
    }
}
