/*
 * Builds analytics events for an AI story page and for voice or timbre changes on a player page,
 * and sends them through XmTraceApi, one companion function per event id. Each function creates a
 * fresh EventBuilder and sets either a click meta id or a meta id with service id slipPage. It
 * then adds string props and calls send, so nothing is kept between calls. Nullable numeric codes
 * become label text through the extension properties near the end. The track-based functions read
 * album and track fields from a ConcreteTrack and return without sending when it is null, and the
 * last functions only forward to earlier ones under other names.
 */
package app.trace2

import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.container.player.pelvoza.PelvoZaManager as PelvoZaTransformManager
import com.ximalaya.ting.kid.domain.model.album.Album
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack

/**
 * Holds no instance state; every event is sent from the companion, so callers never need an
 * instance.
 */
class AiStoryTracker {

    /**
     * The label extension properties further down are members of this companion, so they resolve
     * directly inside it, and outside code can use them only with the companion in scope as a
     * receiver.
     */
    companion object {
        /** The companion itself, for callers that reach the events as AiStoryTracker.events. */
        val events: Companion get() = this

        /**
         * Page-view event, set with setPageViewMeta and a page name rather than a click or slip
         * meta. timbreNumber goes through a string template, so a null count is sent as the text
         * null. isChildVip sends the first label only for true, so null and false both report the
         * second.
         */
        fun reportStoryPageShow(
            source: String?, timbreState: Int?, timbreNumber: Int?, isChildVip: Boolean?,
        ) {
            XmTraceApi.EventBuilder().setPageViewMeta(61965, "aiStoryPage")
                .putProp("source", source)
                .putProp("timbreState", timbreState.timbreStateText)
                .putProp("timbreNumber", "$timbreNumber")
                .putProp("isChildVip", if (isChildVip == true) "是" else "否")

                .putProp("currPage", "aiStoryPage")
                .send()
        }

        /**
         * Click event carrying only the source and the fixed page name; reportSourceViewSlip sends
         * the same props as a slip event.
         */
        fun reportSourceView(source: String?) {
            XmTraceApi.EventBuilder().setClickMeta(61972)
                .putProp("source", source)

                .putProp("currPage", "aiStoryPage")
                .send()
        }

        fun reportSourceViewSlip(source: String?) {
            // Slip events set the meta id and then the service id slipPage instead of calling
            // setClickMeta.
            XmTraceApi.EventBuilder().setMetaId(61971).setServiceId("slipPage")
                .putProp("source", source)
                .putProp("currPage", "aiStoryPage")
                .send()
        }

        /**
         * albumId and trackId go through string templates, so a null id is sent as the text null,
         * while null titles and names are passed to putProp as null. The three codes are sent as
         * label text: for example clickButton 1 becomes the second clickButtonText label, and an
         * unknown value such as 7 becomes an empty string.
         */
        fun reportDrillClick(
            source: String?,
            moduleId: String?,
            albumId: Long?,
            albumTitle: String?,
            trackId: Long?,
            trackName: String?,
            soundDrill: Int?,
            clickButton: Int?,
            timbreState: Int?,
        ) {
            XmTraceApi.EventBuilder().setClickMeta(61974)
                .putProp("source", source)
                .putProp("moduleId", moduleId)

                .putProp("albumId", "$albumId")
                .putProp("albumTitle", albumTitle)
                .putProp("trackId", "$trackId")
                .putProp("trackName", trackName)

                .putProp("soundDrillType", soundDrill.soundDrillText)
                .putProp("clickButton", clickButton.clickButtonText)
                .putProp("timbreState", timbreState.timbreStateText)

                .putProp("currPage", "aiStoryPage")
                .send()
        }

        /**
         * Same props as reportDrillClick except clickButton, sent as a slip event.
         */
        fun reportDrillSlip(
            source: String?,
            moduleId: String?,
            albumId: Long?,
            albumTitle: String?,
            trackId: Long?,
            trackName: String?,
            soundDrill: Int?,
            timbreState: Int?,
        ) {
            XmTraceApi.EventBuilder().setMetaId(61973).setServiceId("slipPage")
                .putProp("source", source)
                .putProp("moduleId", moduleId)

                .putProp("albumId", "$albumId")
                .putProp("albumTitle", albumTitle)
                .putProp("trackId", "$trackId")
                .putProp("trackName", trackName)

                .putProp("soundDrillType", soundDrill.soundDrillText)
                .putProp("timbreState", timbreState.timbreStateText)

                .putProp("currPage", "aiStoryPage")
                .send()
        }

        fun reportSourceClick(source: String?) {
            XmTraceApi.EventBuilder().setClickMeta(61970)
                .putProp("source", source)

                .putProp("currPage", "aiStoryPage")
                .send()
        }

        fun reportSourceSlip(source: String?) {
            XmTraceApi.EventBuilder().setMetaId(61969).setServiceId("slipPage")
                .putProp("source", source)

                .putProp("currPage", "aiStoryPage")
                .send()
        }

        fun reportVoiceChange(track: ConcreteTrack?) {
            // A null track sends nothing.
            track ?: return
            // The role is read at the moment of the call, so the event reports whichever role is
            // current then. With no current role or a null roleName, a fixed fallback label is
            // sent as item.
            val role = PelvoZaTransformManager.getCurrentRole()
            val roleName = role?.roleName ?: "换声"
            XmTraceApi.EventBuilder().setClickMeta(61978)
                .putProp("albumTitle", track.albumName)
                .putProp("albumId", "${track.albumId}")
                .putProp("albumPaymentType", Album.getTracePaymentType(track.category))

                .putProp("trackId", "${track.trackId}")
                .putProp("trackName", track.name)

                .putProp("item", roleName)

                .putProp("currPage", "（新）声音播放页")
                .send()
        }

        /**
         * clickButton is non-null here, and only 1 maps to the first button label; any other
         * value, for example 0 or 2, reports the second. A freeChanceType other than 1 or 2, null
         * included, is sent as an empty string.
         */
        fun reportCustomizeClick(
            source: String?,
            timbreState: Int?,
            timbreNumber: Int?,
            isChildVip: Boolean?,
            freeChanceType: Int?,
            clickButton: Int,
        ) {
            XmTraceApi.EventBuilder().setClickMeta(61968)
                .putProp("source", source)
                .putProp("timbreState", timbreState.timbreStateText)
                .putProp("timbreNumber", "$timbreNumber")
                .putProp("isChildVip", if (isChildVip == true) "是" else "否")
                .putProp("freeChanceType", freeChanceType.freeChanceText)

                .putProp("clickButton", if (clickButton == 1) "定制按钮" else "重新定制")

                .putProp("currPage", "aiStoryPage")
                .send()
        }

        /**
         * Slip counterpart of reportCustomizeClick, with the same props except clickButton.
         */
        fun reportCustomizeShow(
            source: String?,
            timbreState: Int?,
            timbreNumber: Int?,
            isChildVip: Boolean?,
            freeChanceType: Int?,
        ) {
            XmTraceApi.EventBuilder().setMetaId(61967).setServiceId("slipPage")
                .putProp("source", source)
                .putProp("timbreState", timbreState.timbreStateText)
                .putProp("timbreNumber", "$timbreNumber")
                .putProp("isChildVip", if (isChildVip == true) "是" else "否")
                .putProp("freeChanceType", freeChanceType.freeChanceText)

                .putProp("currPage", "aiStoryPage")
                .send()
        }

        /**
         * Unlike most events here, it adds no currPage prop. isLoad maps to the same two labels
         * used for isChildVip, the first only when true.
         */
        fun reportTimbreLoad(
            track: ConcreteTrack?,
            timbreName: String?,
            item: String?,
            timbrePaymentType: String,
            isLoad: Boolean,
        ) {
            track ?: return
            XmTraceApi.EventBuilder().setClickMeta(61980)
                .putProp("albumId", "${track.albumId}")
                .putProp("trackId", "${track.trackId}")
                .putProp("albumTitle", track.albumName)
                .putProp("albumPaymentType", Album.getTracePaymentType(track.category))
                .putProp("trackName", track.name)
                .putProp("timbreName", timbreName)
                .putProp("item", item)
                .putProp("timbrePaymentType", timbrePaymentType)
                .putProp("isLoad", if (isLoad) "是" else "否")
                .send()
        }

        fun reportTimbreSlip(
            track: ConcreteTrack?,
            timbreName: String?,
            item: String?,
            timbrePaymentType: String,
        ) {
            track ?: return

            // Reports currPage as newPlay, whereas the other track-based events in this companion
            // use the player page name written in full.
            XmTraceApi.EventBuilder().setMetaId(61979).setServiceId("slipPage")
                .putProp("albumId", "${track.albumId}")
                .putProp("trackId", "${track.trackId}")
                .putProp("albumTitle", track.albumName)
                .putProp("albumPaymentType", Album.getTracePaymentType(track.category))
                .putProp("trackName", track.name)
                .putProp("timbreName", timbreName)
                .putProp("item", item)
                .putProp("timbrePaymentType", timbrePaymentType)
                .putProp("currPage", "newPlay")
                .send()
        }


        /**
         * Sends the player page name both as currPage and as exploreType; item is passed through
         * as given, null included.
         */
        fun reportTimbreExplore(track: ConcreteTrack?, item: String?) {
            track ?: return
            XmTraceApi.EventBuilder().setMetaId(61977).setServiceId("slipPage")
                .putProp("albumTitle", track.albumName)
                .putProp("albumId", "${track.albumId}")
                .putProp("albumPaymentType", Album.getTracePaymentType(track.category))
                .putProp("trackId", "${track.trackId}")
                .putProp("trackName", track.name)

                .putProp("item", item)

                .putProp("currPage", "（新）声音播放页")
                .putProp("exploreType", "（新）声音播放页")
                .send()
        }

        /**
         * Click event with the five shared track props: album title, id and payment type, plus
         * track id and name. The payment type comes from Album.getTracePaymentType applied to the
         * track's category.
         */
        fun reportTrackEnter(track: ConcreteTrack?) {
            track ?: return
            XmTraceApi.EventBuilder().setClickMeta(61982)
                .putProp("albumTitle", track.albumName)
                .putProp("albumId", "${track.albumId}")
                .putProp("albumPaymentType", Album.getTracePaymentType(track.category))
                .putProp("trackId", "${track.trackId}")
                .putProp("trackName", track.name)

                .putProp("currPage", "（新）声音播放页")
                .send()
        }

        /**
         * Same props as reportTrackEnter under a different click id.
         */
        fun reportTrackView(track: ConcreteTrack?) {
            track ?: return
            XmTraceApi.EventBuilder().setClickMeta(61984)
                .putProp("albumTitle", track.albumName)
                .putProp("albumId", "${track.albumId}")
                .putProp("albumPaymentType", Album.getTracePaymentType(track.category))
                .putProp("trackId", "${track.trackId}")
                .putProp("trackName", track.name)

                .putProp("currPage", "（新）声音播放页")
                .send()
        }

        fun reportTrackSlip(track: ConcreteTrack?) {
            track ?: return
            // Slip version of the track props that also sets exploreType.
            XmTraceApi.EventBuilder().setMetaId(61981).setServiceId("slipPage")
                .putProp("albumTitle", track.albumName)
                .putProp("albumId", "${track.albumId}")
                .putProp("albumPaymentType", Album.getTracePaymentType(track.category))
                .putProp("trackId", "${track.trackId}")
                .putProp("trackName", track.name)

                .putProp("currPage", "（新）声音播放页")

                .putProp("exploreType", "（新）声音播放页")
                .send()
        }

        fun reportTrackSlipView(track: ConcreteTrack?) {
            track ?: return
            // Same props as reportTrackSlip under a different meta id.
            XmTraceApi.EventBuilder().setMetaId(61983).setServiceId("slipPage")
                .putProp("albumTitle", track.albumName)
                .putProp("albumId", "${track.albumId}")
                .putProp("albumPaymentType", Album.getTracePaymentType(track.category))
                .putProp("trackId", "${track.trackId}")
                .putProp("trackName", track.name)

                .putProp("currPage", "（新）声音播放页")

                .putProp("exploreType", "（新）声音播放页")
                .send()
        }


        fun reportSoundDrill(
            soundDrill: Int?,
            moduleId: String?,
            albumTitle: String?,
            albumId: Long?,
            trackId: Long?,
            trackName: String?,
            timbreState: Int?,
            clickButton: Int?,
        ) {
            // Carries the drill props of reportDrillClick but no source, under its own click id. A
            // null albumId or trackId is sent as the text null.
            XmTraceApi.EventBuilder().setClickMeta(61976)
                .putProp("timbreState", timbreState.timbreStateText)
                .putProp("moduleId", moduleId)

                .putProp("albumTitle", albumTitle)
                .putProp("albumId", "$albumId")
                .putProp("trackId", "$trackId")
                .putProp("trackName", trackName)

                .putProp("soundDrillType", soundDrill.soundDrillText)
                .putProp("clickButton", clickButton.clickButtonText)

                .putProp("currPage", "aiStoryPage")
                .send()
        }

        fun reportSoundDrillSlip(
            soundDrill: Int?,
            moduleId: String?,
            albumTitle: String?,
            albumId: Long?,
            trackId: Long?,
            trackName: String?,
            timbreState: Int?,
        ) {
            // Slip version of reportSoundDrill without clickButton.
            XmTraceApi.EventBuilder().setMetaId(61975).setServiceId("slipPage")
                .putProp("timbreState", timbreState.timbreStateText)
                .putProp("moduleId", moduleId)

                .putProp("albumTitle", albumTitle)
                .putProp("albumId", "$albumId")
                .putProp("trackId", "$trackId")
                .putProp("trackName", trackName)

                .putProp("soundDrillType", soundDrill.soundDrillText)

                .putProp("currPage", "aiStoryPage")
                .send()
        }

        /**
         * Values 1, 2 and 3 get their own labels. Null and any other number, such as 0, fall to
         * the last label, so the timbreState prop always gets non-empty text.
         */
        val Int?.timbreStateText: String
            get() = when (this) {
                1 -> "定制中"
                2 -> "定制成功"
                3 -> "定制失败"
                else -> "未定制"
            }

        /**
         * Only 1 and 2 have labels; everything else, null included, yields an empty string.
         */
        val Int?.freeChanceText: String
            get() = when (this) {
                1 -> "待领取"
                2 -> "生效中"
                else -> ""
            }

        /**
         * Null and any value other than 1 or 2 report the last label.
         */
        val Int?.soundDrillText: String
            get() = when (this) {
                1 -> "转音中"
                2 -> "已转音"
                else -> "未转音"
            }

        /**
         * Here 0 is a real code rather than the default and maps to the first label, while null
         * and values above 2 give an empty string.
         */
        val Int?.clickButtonText: String
            get() = when (this) {
                0 -> "播放全部/继续播放"
                1 -> "点击转音"
                2 -> "播放声音"
                else -> ""
            }

        // ---- Names the PelvoZa (AI timbre) screens report by ----

        fun trackPelvoZaItemClick(track: ConcreteTrack?, timbreName: String?, item: String?, timbrePaymentType: String, isLoad: Boolean) =
            reportTimbreLoad(track, timbreName, item, timbrePaymentType, isLoad)

        /**
         * Each alias in this group passes its arguments unchanged to the report function it calls,
         * so both names send the same event id.
         */
        fun trackPelvoZaItemExpose(track: ConcreteTrack?, timbreName: String?, item: String?, timbrePaymentType: String) =
            reportTimbreSlip(track, timbreName, item, timbrePaymentType)

        /**
         * moduleId may be of any type and is turned into text with toString before
         * reportDrillClick. For example 12 becomes the text 12, while null stays null.
         */
        fun trackRecommendTrackClick(
            source: String?, moduleId: Any?, albumId: Long?, albumTitle: String?, trackId: Long?,
            trackName: String?, soundDrill: Int?, clickButton: Int?, timbreState: Int?,
        ) = reportDrillClick(source, moduleId?.toString(), albumId, albumTitle, trackId, trackName, soundDrill, clickButton, timbreState)

        // Floating ad and VIP guide of the transform dialog, each as exposure / tap.

        fun trackFloatingAdShow(track: ConcreteTrack?) = reportTrackSlip(track)

        /**
         * The floating ad's tap goes to reportTrackEnter and its exposure, on the line above, to
         * reportTrackSlip; a null track sends nothing in either case.
         */
        fun trackFloatingAdClick(track: ConcreteTrack?) = reportTrackEnter(track)

        /**
         * The VIP guide's exposure reuses reportTrackSlipView and its tap, below, reuses
         * reportTrackView.
         */
        fun trackVipGuideShow(track: ConcreteTrack?) = reportTrackSlipView(track)

        fun trackVipGuideClick(track: ConcreteTrack?) = reportTrackView(track)
    }
}
