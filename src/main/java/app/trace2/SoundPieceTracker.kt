/*
 * Reports sound-piece (audio patch) events and an exposure of the played track through XmTraceApi.
 * The dialog and patch functions read the player's current media from PlayerHelper at the moment
 * of the call. They send only when that media is a ConcreteTrack, and they run inside runCatching,
 * so any exception drops the event. reportPatch turns a patch wrapper's url into a type label and
 * hands it to reportPatchOther. reportTrackDetail uses a cached album detail when one exists and
 * fetches it otherwise.
 */
package app.trace2

import app.album.AlbumDetailHelper
import com.google.gson.Gson
import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.AudioPatchBean
import com.ximalaya.ting.kid.domain.model.album.Album
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playerservice.internal.MediaPatchWrapper
import com.ximalaya.ting.kid.service.configcenter.ABTestManager
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import app.patch.BoboPatch
import app.patch.MarketingPatch
import app.patch.OrderedPatch
import app.patch.SimplePatch
import app.util2.PreferenceStore

/**
 * 音贴信息数据采集
 */
object SoundPieceTracker {

    /**
     * Read anew on each access from ABTestManager, so it follows the current group. Only the value
     * B gives the first label; any other value, null included, gives the second.
     */
    val soundPieceProperty: String
        get() = if (ABTestManager.getSampleTrackPlayPatch() == "B") "个性化音贴" else "兜底音贴"

    /**
     * With a cached detail the event is sent at once and the fetch is skipped. Otherwise it is
     * sent from the fetch callback with whatever detail that callback passes.
     */
    fun reportTrackDetail(track: ConcreteTrack) {
        AlbumDetailHelper.getCachedAlbumDetail(track.albumId)?.let {
            reportSlipTrack(track, it)
            return
        }
        AlbumDetailHelper.fetchAlbumDetail(track.albumId) { detail -> reportSlipTrack(track, detail) }
    }

    /**
     * detail may be null; both detail fields go through string templates and are then sent as the
     * text null.
     */
    fun reportSlipTrack(track: ConcreteTrack, detail: AlbumDetail?) {
        XmTraceApi.EventBuilder().setMetaId(49668).setServiceId("slipPage")
                .putProp("trackId", "${track.trackId}")
                .putProp("trackName", track.name)
                .putProp("trackType", track.badgeText)
                .putProp("albumTitle", track.albumName)
                .putProp("albumId", "${track.albumId}")
                .putProp("albumType", "${detail?.getAlbumTypeTrack()}")
                .putProp("albumPaymentType", "${detail?.tracePaymentType}")
                .putProp("currPage", "（新）声音播放页")
                .putProp("exploreType", "（新）声音播放页")
                .send()
    }

    /**
     * dialog click
     *
     * soundPieceType；音贴类型， 必填
     * element；元素名；string， 必填
     * toUrl；跳转路径；string
     * moduleTag；运营位；非必填
     */
    fun reportDialogClick(soundPieceType: String, element: String, toUrl: String? = null, moduleTag: String? = null) {
        // runCatching drops any exception from reading the player snapshot or building the event,
        // so a failure sends nothing and nothing is rethrown.
        kotlin.runCatching {
            val snapshot = PlayerHelper.getInstance().playerHandle.snapshot
            // No event is sent unless the current media is a ConcreteTrack. A toUrl or moduleTag
            // left at its null default is sent as the text null because of the templates.
            snapshot.media?.takeIf { it is ConcreteTrack }?.let { media ->
                XmTraceApi.EventBuilder().setMetaId(47324).setServiceId("dialogClick")
                        .putProp("soundPieceType", soundPieceType)
                        .putProp("element", element)
                        .putProp("toUrl", "$toUrl")
                        .putProp("moduleTag", "$moduleTag")
                        .putProp("albumId", "${(media as ConcreteTrack).albumId}")
                        .putProp("albumType", Album.getAlbumTypeContent(media.category))
                        .putProp("albumPaymentType", Album.getTracePaymentType(media.type))
                        .putProp("trackId", "${media.trackId}")
                        .putProp("soundPieceProperty", soundPieceProperty)
                        .putProp("trackType", "免费")
                        .putProp("currPage", "albumPlayer")
                        .send()
            }
        }
    }


    /**
     * dialog view
     *
     * soundPieceType；音贴类型， 必填
     * albumPaymentType；专辑类型；string， 必填
     * albumId；专辑id；必填
     * albumType；专辑内容类型；必填
     * trackId；声音id；必填
     * trackType；声音收费类型；必填
     * moduleTag；运营位；非必填
     * soundPieceProperty；音贴属性；枚举值：［个性化音贴；兜底音贴］，必填
     */
    fun reportDialogView(soundPieceType: String, moduleTag: String? = null) {
        // Reads the snapshot and drops failures the same way as reportDialogClick.
        // soundPieceProperty comes from the A/B-derived property rather than from the caller.
        kotlin.runCatching {
            val snapshot = PlayerHelper.getInstance().playerHandle.snapshot
            snapshot.media?.takeIf { it is ConcreteTrack }?.let { media ->
                XmTraceApi.EventBuilder().setMetaId(47323).setServiceId("dialogView")
                        .putProp("soundPieceType", soundPieceType)

                        .putProp("albumId", "${(media as ConcreteTrack).albumId}")
                        .putProp("albumType", Album.getAlbumTypeContent(media.category))
                        .putProp("albumPaymentType", Album.getTracePaymentType(media.type))
                        .putProp("trackId", "${media.trackId}")
                        .putProp("trackType", "免费")

                        .putProp("moduleTag", "$moduleTag")
                        .putProp("soundPieceProperty", soundPieceProperty)

                        .putProp("currPage", "albumPlayer")
                        .send()
            }
        }
    }

    /**
     * Reports a played patch, described by the patch type it carries.
     */
    fun reportPatch(wrapper: MediaPatchWrapper?) {
        // A null wrapper sends nothing.
        wrapper ?: return
        // The url is matched against three fixed patch-type strings and against the simple class
        // names of four patch classes. A url that matches none of them reports nothing. For
        // example, a wrapper whose url is MarketingPatch reports the label given on the
        // MarketingPatch branch.
        when (wrapper.url) {
            "patch_type_album_complete" -> reportPatchOther("专辑完播贴片")
            "patch_type_custom" -> reportPatchOther("试听结束贴片", "个性化音贴")
            "patch_type_default" -> reportPatchOther("试听结束贴片", "兜底音贴")
            MarketingPatch::class.java.simpleName -> reportPatchOther("免费专辑贴片")
            BoboPatch::class.java.simpleName -> reportPatchOther("通用营销声音贴片")
            SimplePatch::class.java.simpleName -> reportPatchOther("专辑前贴片")
            OrderedPatch::class.java.simpleName -> reportPatchOther("专辑中贴片")
        }
    }

    /**
     * Here soundPieceProperty is a parameter that shadows the object's property. Calls that omit
     * it, such as every class-name branch of reportPatch, therefore send null instead of the A/B
     * label.
     */
    fun reportPatchOther(soundPieceType: String, soundPieceProperty: String? = null) {
        kotlin.runCatching {
            val media = PlayerHelper.getInstance().playerHandle.snapshot.media
            // moduleTag is read only for types whose label contains the text tested here. It comes
            // from JSON stored under pmsPatch, and a null dataTag becomes an empty string. An
            // exception thrown while reading or parsing it is caught by the surrounding
            // runCatching, so no event is sent.
            val moduleTag = if (soundPieceType.contains("通用"))
                Gson().fromJson(PreferenceStore.get().getString("pmsPatch", ""), AudioPatchBean::class.java)
                        .dataTag ?: ""
            else ""
            // The check comes after moduleTag is built, so the preference is parsed even when no
            // event follows.
            if (media != null && media is ConcreteTrack) {
                // Unlike the dialog events, trackType comes from the track's badgeText and
                // triggerForm comes from TingApplication.
                XmTraceApi.EventBuilder().setMetaId(47322).setServiceId("others")
                        .putProp("soundPieceType", soundPieceType)
                        .putProp("soundPieceProperty", soundPieceProperty)
                        .putProp("triggerForm", TingApplication.getTriggerForm())

                        .putProp("albumId", "${media.albumId}")
                        .putProp("albumType", Album.getAlbumTypeContent((media as ConcreteTrack).category))
                        .putProp("albumPaymentType", Album.getTracePaymentType(media.type))
                        .putProp("trackId", "${media.trackId}")
                        .putProp("trackType", media.badgeText)

                        .putProp("moduleTag", moduleTag)
                        .send()
            }
        }
    }

    /** A sound piece of [soundPieceType] was shown. */
    fun track(soundPieceType: String) = reportDialogView(soundPieceType)
}
