/*
 * Builds and sends tracking events for the series video album page, one for the page view and one
 * for clicks, and both carry the listen id and a fixed current-page name.
 */
package app.sidebar

import com.ximalaya.ting.android.xmtrace.XmTraceApi

object SeriesVideoAlbumTracker {

    fun trackPageView(listenId: String?) {
        XmTraceApi.EventBuilder().setPageViewMeta(72059, "seriesVideoAlbumPage")
            .putProp("listenId", listenId)
            .putProp("currPage", "seriesVideoAlbumPage")
            .send()
    }

    /**
     * Album and track ids are sent as strings, or as null when absent. The track id defaults to
     * null.
     */
    fun trackClick(listenId: String?, albumId: Long?, trackId: Long? = null, clickAction: String) {
        XmTraceApi.EventBuilder().setDataMeta(72061)
            .putProp("listenId", listenId)
            .putProp("clickAction", clickAction)
            .putProp("albumId", albumId?.toString())
            .putProp("trackId", trackId?.toString())
            .putProp("currPage", "seriesVideoAlbumPage")
            .send()
    }

}
