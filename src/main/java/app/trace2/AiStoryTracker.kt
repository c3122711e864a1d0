package app.trace2

import com.ximalaya.ting.android.xmtrace.api.TraceBuilder
import com.ximalaya.ting.kid.container.player.pelvoza.PelvoZaTransformManager
import com.ximalaya.ting.kid.domain.model.album.Album
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack

/**
 * Holds only stateless trace helpers. Each call builds and sends one event at once, so callers
 * decide when an event fires and how often.
 */
class AiStoryTracker {

    companion object {

        fun reportStoryPageShow(
            source: String?, timbreState: Int?, timbreNumber: Int?, isChildVip: Boolean?,
        ) {
            // A null timbreNumber is interpolated as the text "null", not left out. A null
            // isChildVip is reported as "否", the same as false.
            TraceBuilder().pageView(61965, "aiStoryPage")
                .put("source", source)
                .put("timbreState", timbreState.timbreStateText)
                .put("timbreNumber", "$timbreNumber")
                .put("isChildVip", if (isChildVip == true) "是" else "否")

                .put("currPage", "aiStoryPage")
                .createTrace()
        }

        fun reportSourceView(source: String?) {
            TraceBuilder().click(61972)
                .put("source", source)

                .put("currPage", "aiStoryPage")
                .createTrace()
        }

        fun reportSourceViewSlip(source: String?) {
            // Slip events are set up with setMetaId plus the "slipPage" service id rather than
            // click(). Keep each meta id paired with the builder style it already uses.
            TraceBuilder().setMetaId(61971).setServiceId("slipPage")
                .put("source", source)
                .put("currPage", "aiStoryPage")
                .createTrace()
        }

        /**
         * The three Int? codes are sent as text through the extension properties below. A null or
         * unknown code falls back to each property's default text.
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
            // albumId and trackId go through string templates, so null ids are sent as "null".
            TraceBuilder().click(61974)
                .put("source", source)
                .put("moduleId", moduleId)

                .put("albumId", "$albumId")
                .put("albumTitle", albumTitle)
                .put("trackId", "$trackId")
                .put("trackName", trackName)

                .put("soundDrillType", soundDrill.soundDrillText)
                .put("clickButton", clickButton.clickButtonText)
                .put("timbreState", timbreState.timbreStateText)

                .put("currPage", "aiStoryPage")
                .createTrace()
        }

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
            TraceBuilder().setMetaId(61973).setServiceId("slipPage")
                .put("source", source)
                .put("moduleId", moduleId)

                .put("albumId", "$albumId")
                .put("albumTitle", albumTitle)
                .put("trackId", "$trackId")
                .put("trackName", trackName)

                .put("soundDrillType", soundDrill.soundDrillText)
                .put("timbreState", timbreState.timbreStateText)

                .put("currPage", "aiStoryPage")
                .createTrace()
        }

        fun reportSourceClick(source: String?) {
            TraceBuilder().click(61970)
                .put("source", source)

                .put("currPage", "aiStoryPage")
                .createTrace()
        }

        fun reportSourceSlip(source: String?) {
            TraceBuilder().setMetaId(61969).setServiceId("slipPage")
                .put("source", source)

                .put("currPage", "aiStoryPage")
                .createTrace()
        }

        fun reportVoiceChange(track: ConcreteTrack?) {
            // With no track, nothing is reported.
            track ?: return
            val role = PelvoZaTransformManager.getCurrentRole()
            // With no current role, "换声" is sent as the item.
            val roleName = role?.roleName ?: "换声"
            TraceBuilder().click(61978)
                .put("albumTitle", track.albumName)
                .put("albumId", "${track.albumId}")
                .put("albumPaymentType", Album.getTracePaymentType(track.category))

                .put("trackId", "${track.trackId}")
                .put("trackName", track.name)

                .put("item", roleName)

                .put("currPage", "（新）声音播放页")
                .createTrace()
        }

        /**
         * clickButton is not nullable here, unlike the other click helpers, and uses its own
         * two-way mapping.
         */
        fun reportCustomizeClick(
            source: String?,
            timbreState: Int?,
            timbreNumber: Int?,
            isChildVip: Boolean?,
            freeChanceType: Int?,
            clickButton: Int,
        ) {
            TraceBuilder().click(61968)
                .put("source", source)
                .put("timbreState", timbreState.timbreStateText)
                .put("timbreNumber", "$timbreNumber")
                .put("isChildVip", if (isChildVip == true) "是" else "否")
                .put("freeChanceType", freeChanceType.freeChanceText)

                .put("clickButton", if (clickButton == 1) "定制按钮" else "重新定制")

                .put("currPage", "aiStoryPage")
                .createTrace()
        }

        fun reportCustomizeShow(
            source: String?,
            timbreState: Int?,
            timbreNumber: Int?,
            isChildVip: Boolean?,
            freeChanceType: Int?,
        ) {
            TraceBuilder().setMetaId(61967).setServiceId("slipPage")
                .put("source", source)
                .put("timbreState", timbreState.timbreStateText)
                .put("timbreNumber", "$timbreNumber")
                .put("isChildVip", if (isChildVip == true) "是" else "否")
                .put("freeChanceType", freeChanceType.freeChanceText)

                .put("currPage", "aiStoryPage")
                .createTrace()
        }

        fun reportTimbreLoad(
            track: ConcreteTrack?,
            timbreName: String?,
            item: String?,
            timbrePaymentType: String,
            isLoad: Boolean,
        ) {
            track ?: return
            // This event sets no currPage, unlike the other track events.
            TraceBuilder().click(61980)
                .put("albumId", "${track.albumId}")
                .put("trackId", "${track.trackId}")
                .put("albumTitle", track.albumName)
                .put("albumPaymentType", Album.getTracePaymentType(track.category))
                .put("trackName", track.name)
                .put("timbreName", timbreName)
                .put("item", item)
                .put("timbrePaymentType", timbrePaymentType)
                .put("isLoad", if (isLoad) "是" else "否")
                .createTrace()
        }

        fun reportTimbreSlip(
            track: ConcreteTrack?,
            timbreName: String?,
            item: String?,
            timbrePaymentType: String,
        ) {
            track ?: return

            // currPage here is "newPlay", while the other track events in this class send
            // "（新）声音播放页".
            TraceBuilder().setMetaId(61979).setServiceId("slipPage")
                .put("albumId", "${track.albumId}")
                .put("trackId", "${track.trackId}")
                .put("albumTitle", track.albumName)
                .put("albumPaymentType", Album.getTracePaymentType(track.category))
                .put("trackName", track.name)
                .put("timbreName", timbreName)
                .put("item", item)
                .put("timbrePaymentType", timbrePaymentType)
                .put("currPage", "newPlay")
                .createTrace()
        }


        fun reportTimbreExplore(track: ConcreteTrack?, item: String?) {
            track ?: return
            TraceBuilder().setMetaId(61977).setServiceId("slipPage")
                .put("albumTitle", track.albumName)
                .put("albumId", "${track.albumId}")
                .put("albumPaymentType", Album.getTracePaymentType(track.category))
                .put("trackId", "${track.trackId}")
                .put("trackName", track.name)

                .put("item", item)

                .put("currPage", "（新）声音播放页")
                .put("exploreType", "（新）声音播放页")
                .createTrace()
        }

        fun reportTrackEnter(track: ConcreteTrack?) {
            track ?: return
            TraceBuilder().click(61982)
                .put("albumTitle", track.albumName)
                .put("albumId", "${track.albumId}")
                .put("albumPaymentType", Album.getTracePaymentType(track.category))
                .put("trackId", "${track.trackId}")
                .put("trackName", track.name)

                .put("currPage", "（新）声音播放页")
                .createTrace()
        }

        fun reportTrackView(track: ConcreteTrack?) {
            track ?: return
            TraceBuilder().click(61984)
                .put("albumTitle", track.albumName)
                .put("albumId", "${track.albumId}")
                .put("albumPaymentType", Album.getTracePaymentType(track.category))
                .put("trackId", "${track.trackId}")
                .put("trackName", track.name)

                .put("currPage", "（新）声音播放页")
                .createTrace()
        }

        fun reportTrackSlip(track: ConcreteTrack?) {
            track ?: return
            TraceBuilder().setMetaId(61981).setServiceId("slipPage")
                .put("albumTitle", track.albumName)
                .put("albumId", "${track.albumId}")
                .put("albumPaymentType", Album.getTracePaymentType(track.category))
                .put("trackId", "${track.trackId}")
                .put("trackName", track.name)

                .put("currPage", "（新）声音播放页")

                .put("exploreType", "（新）声音播放页")
                .createTrace()
        }

        fun reportTrackSlipView(track: ConcreteTrack?) {
            track ?: return
            TraceBuilder().setMetaId(61983).setServiceId("slipPage")
                .put("albumTitle", track.albumName)
                .put("albumId", "${track.albumId}")
                .put("albumPaymentType", Album.getTracePaymentType(track.category))
                .put("trackId", "${track.trackId}")
                .put("trackName", track.name)

                .put("currPage", "（新）声音播放页")

                .put("exploreType", "（新）声音播放页")
                .createTrace()
        }


        /**
         * Same fields as reportDrillClick but without source. Its click id, 61976, is separate.
         */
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
            TraceBuilder().click(61976)
                .put("timbreState", timbreState.timbreStateText)
                .put("moduleId", moduleId)

                .put("albumTitle", albumTitle)
                .put("albumId", "$albumId")
                .put("trackId", "$trackId")
                .put("trackName", trackName)

                .put("soundDrillType", soundDrill.soundDrillText)
                .put("clickButton", clickButton.clickButtonText)

                .put("currPage", "aiStoryPage")
                .createTrace()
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
            TraceBuilder().setMetaId(61975).setServiceId("slipPage")
                .put("timbreState", timbreState.timbreStateText)
                .put("moduleId", moduleId)

                .put("albumTitle", albumTitle)
                .put("albumId", "$albumId")
                .put("trackId", "$trackId")
                .put("trackName", trackName)

                .put("soundDrillType", soundDrill.soundDrillText)

                .put("currPage", "aiStoryPage")
                .createTrace()
        }

        /**
         * These extension properties are declared inside the companion, so they resolve only where
         * the companion is in scope. A null receiver takes the else branch: here "未定制".
         */
        val Int?.timbreStateText: String
            get() = when (this) {
                1 -> "定制中"
                2 -> "定制成功"
                3 -> "定制失败"
                else -> "未定制"
            }

        /**
         * Null or any code other than 1 or 2 yields an empty string, not a placeholder label.
         */
        val Int?.freeChanceText: String
            get() = when (this) {
                1 -> "待领取"
                2 -> "生效中"
                else -> ""
            }

        /**
         * Null or any code other than 1 or 2 is reported as "未转音".
         */
        val Int?.soundDrillText: String
            get() = when (this) {
                1 -> "转音中"
                2 -> "已转音"
                else -> "未转音"
            }

        /**
         * 0 is a real code here, so callers must pass null, not 0, when no button applies. Null
         * and unknown codes yield "".
         */
        val Int?.clickButtonText: String
            get() = when (this) {
                0 -> "播放全部\\/继续播放"
                1 -> "点击转音"
                2 -> "播放声音"
                else -> ""
            }
    }
}
