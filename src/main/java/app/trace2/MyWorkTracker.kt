/*
 * Sends one tracing event per action on the myWork page. Each method builds its event with
 * EventBuilder and sends it at once, and no state is kept between calls. Every event except the
 * exit event is tagged with currPage "myWork".
 */
package app.trace2

import com.ximalaya.ting.android.xmtrace.XmTraceApi.EventBuilder

object MyWorkTracker {

    fun trackMyWorkCreate() {
        val event = EventBuilder().setDataMeta(46941).putProp("currPage","myWork")
        event.send()
    }

    fun trackMyWorkDelete() {
        val event = EventBuilder().setDataMeta(46927).putProp("currPage","myWork")
        event.send()
    }

    fun trackMyWorkRefresh() {
        val event = EventBuilder().setDataMeta(46926).putProp("currPage","myWork")
        event.send()
    }

    fun trackMyWorkView() {
        // The view and exit pair use a page-view meta and a page-exit meta, while the other
        // actions send data metas.
        val event = EventBuilder().setPageViewMeta(29548,"myWork").putProp("currPage","myWork")
        event.send()
    }

    fun trackMyWorkExit() {
        val event = EventBuilder().setPageExitMeta(29549)
        event.send()
    }

    fun trackMyWorkButtonClick(buttonName:String) {
        // buttonName is forwarded exactly as the caller gives it.
        val event = EventBuilder().setDataMeta(46925).putProp("buttonName",buttonName).putProp("currPage","myWork")
        event.send()
    }

    fun trackMyWorkEdit() {
        val event = EventBuilder().setDataMeta(29552).putProp("currPage","myWork")
        event.send()
    }

    fun trackMyWorkShare() {
        val event = EventBuilder().setDataMeta(29554).putProp("currPage","myWork")
        event.send()
    }

    fun trackMyWorkPlay() {
        val event = EventBuilder().setDataMeta(29553).putProp("currPage","myWork")
        event.send()
    }
}
