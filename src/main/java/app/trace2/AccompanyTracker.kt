/*
 * Sends analytics events through XmTraceApi's EventBuilder for the companion pages, the login
 * page, the story page and the album play page. Each event has a fixed meta id and its own props.
 * Most methods build and send one event and keep no state. The one shared state is a stored
 * first-show flag that consumeFirstShow reads and clears. The entry-point methods at the end only
 * forward to the album play events here or to AlbumTrace2.
 */
package app.trace2

import accompany.web.BoboHomeManager
import app.util2.PreferenceStore
import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack

object AccompanyTracker {
    // 首次调用返回 true，并记录已展示
    fun consumeFirstShow(): Boolean{
        // Both trackAccompanyPageShow and trackAccompanyOpenState consume this one stored flag, so
        // while the key is unset only whichever runs first reports 是; the other and all later
        // events report 否.
        val firstShow = PreferenceStore.getPreferences().getBoolean(
            "IS_FIRST_SHOW_ACCOMPANY", true
        )
        if (firstShow) {
            PreferenceStore.getPreferences().putBoolean(
                "IS_FIRST_SHOW_ACCOMPANY", false
            )
        }
        return firstShow
    }

    fun trackLoginPageShow(){
        XmTraceApi.EventBuilder()
            .setDataMeta(51887)
            .putProp("currPage", "bobo_LoginPage")
            .send()
    }

    fun trackLoginSlip(){
        XmTraceApi.EventBuilder()
            .setMetaId(51888)
            .setServiceId("slipPage")
            .putProp("currPage", "bobo_LoginPage")
            .putProp("exploreType", "bobo_LoginPage")
            .send()
    }

    /**
     * A null entrySource is sent as source "10".
     */
    fun trackLoginPage(entrySource: String?){
        XmTraceApi.EventBuilder()
            .setPageViewMeta(51882, "bobo_LoginPage")
            .putProp("source", entrySource ?: "10")
            .putProp("currPage", "bobo_LoginPage")
            .send()
    }

    fun trackStoryPage(){
        XmTraceApi.EventBuilder()
            .setPageViewMeta(48598, "boboStoryPage")
            .putProp("currPage", "boboStoryPage")
            .send()
    }

    fun trackStoryClick(){
        XmTraceApi.EventBuilder()
            .setPageExitMeta(48599)
            .send()
    }

    fun trackAlbumPlay(albumDetail: AlbumDetail?, recordId: Long, entryType: String){
        // A null album sends nothing; ids are sent as strings, so recordId 42 becomes "42".
        if (albumDetail == null) return
        XmTraceApi.EventBuilder()
            .setDataMeta(52180)
            .putProp("entryType", entryType)
            .putProp("sourceId", "${albumDetail.sourceId}")
            .putProp("albumId", "${albumDetail.id}")
            .putProp("albumType", describeContentType(albumDetail.albumType))
            .putProp("albumPaymentType", albumDetail.getTracePaymentType())
            .putProp("albumTitle", albumDetail.name)
            .putProp("trackId", "$recordId")
            .putProp("currPage", "（新）声音播放页")
            .send()
    }

    /**
     * Carries the same album props as trackAlbumPlay plus exploreType, under the slipPage service
     * id instead of a data meta.
     */
    fun trackAlbumSlip(albumDetail: AlbumDetail?, recordId: Long, entryType: String){
        if (albumDetail == null) return
        XmTraceApi.EventBuilder()
            .setMetaId(52181)
            .setServiceId("slipPage")
            .putProp("entryType", entryType)
            .putProp("sourceId", "${albumDetail.sourceId}")
            .putProp("albumId", "${albumDetail.id}")
            .putProp("albumType", describeContentType(albumDetail.albumType))
            .putProp("albumPaymentType", albumDetail.getTracePaymentType())
            .putProp("albumTitle", albumDetail.name)
            .putProp("trackId", "$recordId")
            .putProp("currPage", "（新）声音播放页")
            .putProp("exploreType", "（新）声音播放页")
            .send()
    }

    fun trackAccompanyPageShow(){
        XmTraceApi.EventBuilder()
            .setPageViewMeta(48483, "accompanyPage")
            .putProp("isfirstView", if (consumeFirstShow()) "是" else "否")
            .putProp("currPage", "accompanyPage")
            .send()
    }

    /**
     * Differs from trackAccompanyPageShow in meta id and in isOpenAccompany, which is 是 when
     * BoboHomeManager.isBoboHomeSettingOn() returns true and 否 otherwise.
     */
    fun trackAccompanyOpenState(){
        XmTraceApi.EventBuilder()
            .setPageViewMeta(48482, "accompanyPage")
            .putProp("isfirstView", if (consumeFirstShow()) "是" else "否")
            .putProp("isOpenAccompany", if (!BoboHomeManager.isBoboHomeSettingOn()) "否" else "是")
            .putProp("currPage", "accompanyPage")
            .send()
    }

    /**
     * Unlike trackLoginPage, a null entrySource is handed to putProp as is, with no default.
     */
    fun trackDialogView(entrySource: String?){
        XmTraceApi.EventBuilder()
            .setMetaId(53684)
            .setServiceId("dialogView")
            .putProp("source", entrySource)
            .send()
    }

    /**
     * c_message defaults to an empty string when callers pass only state and status.
     */
    fun trackEvent(c_state: String, c_status: String, c_message: String = "") {
        XmTraceApi.EventBuilder()
            .setMetaId(52345)
            .setServiceId("others")
            .putProp("c_state", c_state)
            .putProp("c_message", c_message)
            .putProp("c_status", c_status)
            .send()
    }

    // ---- Entry points of the player pages ----

    /** Comment entry tapped on the portrait player: the album play page event with the count. */
    fun trackEntryClick(albumDetail: AlbumDetail?, trackId: Long?, commentNumber: Long) {
        // A null album returns without tracking; a null trackId is handed on unchanged.
        albumDetail ?: return
        AlbumTrace2.trackAlbumPlayPage(albumDetail, trackId, commentNumber)
    }

    /**
     * The overloads are told apart by the third argument: a String entryType routes to the play
     * event, a Long comment count to the AlbumTrace2 version above.
     */
    fun trackEntryClick(albumDetail: AlbumDetail?, trackId: Long, entryType: String) =
        trackAlbumPlay(albumDetail, trackId, entryType)

    /**
     * Show and exposure both send the slip event; there is no separate show event.
     */
    fun trackEntryShow(albumDetail: AlbumDetail?, trackId: Long, entryType: String) =
        trackAlbumSlip(albumDetail, trackId, entryType)

    /**
     * A null track sends trackId 0.
     */
    fun trackEntryExposure(albumDetail: AlbumDetail?, track: ConcreteTrack?, entryType: String) =
        trackAlbumSlip(albumDetail, track?.trackId ?: 0L, entryType)
}
