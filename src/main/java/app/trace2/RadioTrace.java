/*
 * Sends tracking events for the radio player. Five no-argument methods each send one data event
 * with the radio player currPage label and no track details. trackOldRadioPlay and
 * trackOldRadioPlayStart report a page view and a page exit with track id, radio name, play source
 * and album play id, all read from PlayStoreAccessor's shared state. The view call also rolls that
 * play id and clears the flag, so a later exit reports the id the view used unless the store
 * changes in between. Short wrappers at the end map player actions onto these senders.
 */
package app.trace2;

import kotlin.text.StringsKt;
import fennoren.AlbumPlayIdInfo;
import fennoren.PlayStoreAccessor;
import com.ximalaya.ting.android.xmtrace.XmTraceApi;
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerIpRadioMedia;
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerRadioMedia;

import java.util.UUID;

public final class RadioTrace {

    /**
     * The five senders below differ only in their data-meta id and read no player state.
     */
    public final static void trackRadioPlayerPageShow() {
        new XmTraceApi.EventBuilder()
                .setDataMeta(39339)
                .putProp("currPage", "电台播放器")
                .send();
    }

    public final static void trackRadioPlayerPageHide() {
        new XmTraceApi.EventBuilder()
                .setDataMeta(39340)
                .putProp("currPage", "电台播放器")
                .send();
    }

    public final static void trackRadioPlayerPageResume() {
        new XmTraceApi.EventBuilder()
                .setDataMeta(46852)
                .putProp("currPage", "电台播放器")
                .send();
    }

    public final static void trackRadioPlayerPageBack() {
        new XmTraceApi.EventBuilder()
                .setDataMeta(39342)
                .putProp("currPage", "电台播放器")
                .send();
    }

    public final static void trackRadioPlayerPageLeave() {
        new XmTraceApi.EventBuilder()
                .setDataMeta(39341)
                .putProp("currPage", "电台播放器")
                .send();
    }

    /**
     * Page view for the old radio player. Before sending, it rolls the album play id: a fresh UUID
     * becomes current and the previous current id becomes last. This is skipped only when the keep
     * flag is true and the current id passes both null checks and the isBlank check.
     */
    public final static void trackOldRadioPlay(
            PlayerRadioMedia radioMedia,
            PlayerIpRadioMedia ipRadioMedia) {
        // Reads and writes go through the one shared accessor, so trackOldRadioPlayStart later
        // sees the id rolled here.
        PlayStoreAccessor accessor = PlayStoreAccessor.INSTANCE;
        // A true value lets the current id be reused; null is read as false, which always forces a
        // new id.
        Boolean keepPlayId = accessor.getNeedNewPlayId().getValue();
        if (keepPlayId == null) {
            keepPlayId = false;
        }
        // a new play id is created unless the current one is kept and not blank
        if (!keepPlayId
                || accessor.getAlbumPlayIdInfo().getValue() == null
                || accessor.getAlbumPlayIdInfo().getValue().getCurrentId() == null
                || StringsKt.isBlank(accessor.getAlbumPlayIdInfo().getValue().getCurrentId())) {
            // The outgoing current id, possibly null, becomes the last id beside a fresh UUID;
            // e.g. current "a" turns into (new UUID, last "a").
            String lastId = accessor.getAlbumPlayIdInfo().getValue() == null
                    ? null
                    : accessor.getAlbumPlayIdInfo().getValue().getCurrentId();
            accessor.getAlbumPlayIdInfo().setValue(
                    new AlbumPlayIdInfo(
                            UUID.randomUUID().toString(),
                            lastId));
        }
        // Reset on every call, whether or not an id was made, so the next call creates a new id
        // unless something sets the flag true again.
        accessor.getNeedNewPlayId().setValue(false);
        // trackId and trackName come from radioMedia when it is non-null, otherwise from
        // ipRadioMedia. String.valueOf turns any missing value into the text "null", and playFrom
        // falls back to a fixed label when the title text is null.
        new XmTraceApi.EventBuilder()
                .setPageViewMeta(39335, "（旧）电台播放器")
                .putProp("trackId", String.valueOf(
                        radioMedia != null
                                ? (radioMedia.getRadioMedia() == null
                                ? null
                                : radioMedia.getRadioMedia().getTrackId())
                                : (ipRadioMedia == null
                                ? null
                                : (ipRadioMedia.getRadioMedia() == null
                                ? null
                                : ipRadioMedia.getRadioMedia().getTrackId()))))
                .putProp("trackName", String.valueOf(
                        radioMedia != null
                                ? (radioMedia.getRadioMedia() == null
                                ? null
                                : radioMedia.getRadioMedia().getRadioName())
                                : (ipRadioMedia == null
                                ? null
                                : (ipRadioMedia.getRadioMedia() == null
                                ? null
                                : ipRadioMedia.getRadioMedia().getRadioName()))))
                .putProp("playFrom", accessor.getTitleText().getValue() == null
                        ? "其他"
                        : accessor.getTitleText().getValue())
                .putProp("albumPlayId", String.valueOf(
                        accessor.getAlbumPlayIdInfo().getValue() == null
                                ? null
                                : accessor.getAlbumPlayIdInfo().getValue().getCurrentId()))
                .putProp("currPage", "（旧）电台播放器")
                .send();
    }

    /**
     * Page exit 39336 with the same trackId, trackName, playFrom and albumPlayId as the view but
     * no currPage; it only reads the play id and never rolls it.
     */
    public final static void trackOldRadioPlayStart(
            PlayerRadioMedia radioMedia,
            PlayerIpRadioMedia ipRadioMedia) {
        new XmTraceApi.EventBuilder()
                .setPageExitMeta(39336)
                .putProp("trackId", String.valueOf(
                        radioMedia != null
                                ? (radioMedia.getRadioMedia() == null
                                ? null
                                : radioMedia.getRadioMedia().getTrackId())
                                : (ipRadioMedia == null
                                ? null
                                : (ipRadioMedia.getRadioMedia() == null
                                ? null
                                : ipRadioMedia.getRadioMedia().getTrackId()))))
                .putProp("trackName", String.valueOf(
                        radioMedia != null
                                ? (radioMedia.getRadioMedia() == null
                                ? null
                                : radioMedia.getRadioMedia().getRadioName())
                                : (ipRadioMedia == null
                                ? null
                                : (ipRadioMedia.getRadioMedia() == null
                                ? null
                                : ipRadioMedia.getRadioMedia().getRadioName()))))
                .putProp("playFrom", PlayStoreAccessor.INSTANCE.getTitleText().getValue() == null
                        ? "其他"
                        : PlayStoreAccessor.INSTANCE.getTitleText().getValue())
                .putProp("albumPlayId", String.valueOf(
                        PlayStoreAccessor.INSTANCE.getAlbumPlayIdInfo().getValue() == null
                                ? null
                                : PlayStoreAccessor.INSTANCE.getAlbumPlayIdInfo().getValue().getCurrentId()))
                .send();
    }

    // ---- Names the radio player reports by ----

    /** Page view (39335) on resume; the exit (39336) when the view goes away. */
    public static void trackPageShow(PlayerRadioMedia radioMedia) {
        // No IP radio media is passed, so the track fields come only from radioMedia and are
        // "null" when it is null.
        trackOldRadioPlay(radioMedia, null);
    }

    public static void trackPageExit(PlayerRadioMedia radioMedia) {
        // The same single-source rule applies to the exit; calling this after trackPageShow
        // reports the play id that the show call set.
        trackOldRadioPlayStart(radioMedia, null);
    }

    // Control taps of the radio player (data events 39339-39342, 46852).

    public static void trackRewindClick() {
        // Each tap wrapper below forwards to one of the no-argument data-event senders, so no
        // track or play id is attached.
        trackRadioPlayerPageShow();
    }

    public static void trackForwardClick() {
        trackRadioPlayerPageLeave();
    }

    public static void trackPlayListClick() {
        trackRadioPlayerPageBack();
    }

    public static void trackTimerClick() {
        trackRadioPlayerPageResume();
    }
}
