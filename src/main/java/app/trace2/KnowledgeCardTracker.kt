/*
 * Reports views, clicks and scroll exposures on the knowledge card collection page. Instead of
 * taking most values as parameters, every method reads shared state from KnowledgeHelper at call
 * time: the current track, whether single mode is on, and one of two album sources. That state
 * must be set before a method runs, because any missing piece is reported as the text "null" once
 * the nullable value goes through toString(). The pageFrom label also follows single mode: "声音播放页"
 * when it is on and "专辑页" otherwise.
 */
package app.trace2

import app.knowledge.KnowledgeHelper
import com.ximalaya.ting.kid.domain.model.album.Album
import com.ximalaya.ting.android.xmtrace.XmTraceApi

object KnowledgeCardTracker {

    /**
     * Element and slip events take the album id from the caller, so it can differ from the album
     * KnowledgeHelper holds; only the track fields come from shared state.
     */
    fun trackKnowledgeCardElement(albumId:Long, element: String) {
        // With no current track, trackId, trackName and trackType are each sent as "null".
        val track = KnowledgeHelper.currentTrack
        var  isSingleMode =  KnowledgeHelper.isSingleMode()
        XmTraceApi.EventBuilder().setDataMeta(49663)
            .putProp("pageFrom", if(isSingleMode)"声音播放页" else "专辑页")
            .putProp("trackId",track?.trackId.toString())
            .putProp("trackName",track?.name.toString())
            .putProp("trackType",track?.badgeText.toString())
            .putProp("albumId",albumId.toString())
            .putProp("element",element)
            .putProp("currPage", "Knowledge Card Collection Page")
            .send()
    }

    /**
     * Sends the same track and album fields as trackKnowledgeCardElement but no element, and adds
     * exploreType under the slipPage service.
     */
    fun trackKnowledgeCardSlip(albumId:Long) {
        val track = KnowledgeHelper.currentTrack
        var  isSingleMode =  KnowledgeHelper.isSingleMode()
        XmTraceApi.EventBuilder().setMetaId(49664).setServiceId("slipPage")
            .putProp("pageFrom", if(isSingleMode)"声音播放页" else "专辑页")
            .putProp("trackId",track?.trackId.toString())
            .putProp("trackName",track?.name.toString())
            .putProp("trackType",track?.badgeText.toString())
            .putProp("albumId",albumId.toString())
            .putProp("currPage", "Knowledge Card Collection Page")
            .putProp("exploreType", "Knowledge Card Collection Page")
            .send()
    }

    /**
     * Unlike the element and slip events, the album fields here come from KnowledgeHelper rather
     * than from parameters.
     */
    fun trackKnowledgeCardClick(knowledgeName: String) {
        var  isSingleMode =  KnowledgeHelper.isSingleMode()
        val track = KnowledgeHelper.currentTrack
        val albumDetail =  KnowledgeHelper.albumDetail
        val albumDetailsBean =  KnowledgeHelper.albumDetailsBean
        // Single mode reads every album field from albumDetail and otherwise from
        // albumDetailsBean; the four branches must stay paired so that all values describe one
        // album.
        var albumId =  if(isSingleMode) albumDetail?.id else albumDetailsBean?.albumId
        // Only the albumDetailsBean branch maps its raw albumType through
        // Album.getAlbumTypeContent, because albumDetail already supplies albumTypeTrack. A null
        // albumType skips the mapping and yields null, which is sent as "null".
        var albumTypeTrack =  if(isSingleMode) albumDetail?.albumTypeTrack else albumDetailsBean?.albumType?.let { Album.getAlbumTypeContent(it) }
        var name =  if(isSingleMode) albumDetail?.name else albumDetailsBean?.title
        var tracePaymentType =  if(isSingleMode) albumDetail?.tracePaymentType else albumDetailsBean?.tracePaymentType
        XmTraceApi.EventBuilder().setDataMeta(49881)
            .putProp("pageFrom", if(isSingleMode)"声音播放页" else "专辑页")
            .putProp("albumId",albumId.toString())
            .putProp("albumType",albumTypeTrack.toString())
            .putProp("albumTitle",name.toString())
            .putProp("albumPaymentType",tracePaymentType.toString())
            .putProp("trackId",track?.trackId.toString())
            .putProp("trackName",track?.name.toString())
            .putProp("trackType",track?.badgeText.toString())
            .putProp("knowledgecontent",knowledgeName)
            .putProp("currPage", "Knowledge Card Collection Page")
            .send()
    }

    /**
     * Builds the same album and track properties as trackKnowledgeCardClick, without
     * knowledgecontent, under setDataMeta(49880).
     */
    fun trackKnowledgeCardShow() {
        var  isSingleMode =  KnowledgeHelper.isSingleMode()
        val track = KnowledgeHelper.currentTrack
        val albumDetail =  KnowledgeHelper.albumDetail
        val albumDetailsBean =  KnowledgeHelper.albumDetailsBean
        var albumId =  if(isSingleMode) albumDetail?.id else albumDetailsBean?.albumId
        var albumTypeTrack =  if(isSingleMode) albumDetail?.albumTypeTrack else albumDetailsBean?.albumType?.let { Album.getAlbumTypeContent(it) }
        var name =  if(isSingleMode) albumDetail?.name else albumDetailsBean?.title
        var tracePaymentType =  if(isSingleMode) albumDetail?.tracePaymentType else albumDetailsBean?.tracePaymentType
        XmTraceApi.EventBuilder().setDataMeta(49880)
            .putProp("pageFrom", if(isSingleMode)"声音播放页" else "专辑页")
            .putProp("albumId",albumId.toString())
            .putProp("albumType",albumTypeTrack.toString())
            .putProp("albumTitle",name.toString())
            .putProp("albumPaymentType",tracePaymentType.toString())
            .putProp("trackId",track?.trackId.toString())
            .putProp("trackName",track?.name.toString())
            .putProp("trackType",track?.badgeText.toString())
            .putProp("currPage", "Knowledge Card Collection Page")
            .send()
    }

    /**
     * Uses the same album resolution as trackKnowledgeCardShow, but is sent with setMetaId and the
     * slipPage service plus exploreType, the pattern this file uses for exposure events.
     */
    fun trackKnowledgeCardSlipExpose() {
        var  isSingleMode =  KnowledgeHelper.isSingleMode()
        val track = KnowledgeHelper.currentTrack
        val albumDetail =  KnowledgeHelper.albumDetail
        val albumDetailsBean =  KnowledgeHelper.albumDetailsBean
        var albumId =  if(isSingleMode) albumDetail?.id else albumDetailsBean?.albumId
        var albumTypeTrack =  if(isSingleMode) albumDetail?.albumTypeTrack else albumDetailsBean?.albumType?.let { Album.getAlbumTypeContent(it) }
        var name =  if(isSingleMode) albumDetail?.name else albumDetailsBean?.title
        var tracePaymentType =  if(isSingleMode) albumDetail?.tracePaymentType else albumDetailsBean?.tracePaymentType
        XmTraceApi.EventBuilder().setMetaId(49673).setServiceId("slipPage")
            .putProp("pageFrom", if(isSingleMode)"声音播放页" else "专辑页")
            .putProp("albumId",albumId.toString())
            .putProp("albumType",albumTypeTrack.toString())
            .putProp("albumTitle",name.toString())
            .putProp("albumPaymentType",tracePaymentType.toString())
            .putProp("trackId",track?.trackId.toString())
            .putProp("trackName",track?.name.toString())
            .putProp("trackType",track?.badgeText.toString())
            .putProp("currPage", "Knowledge Card Collection Page")
            .putProp("exploreType", "Knowledge Card Collection Page")
            .send()
    }

}
