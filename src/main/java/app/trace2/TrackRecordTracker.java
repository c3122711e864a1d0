/*
 * Reports XmTraceApi events for a track recording report page: page view and exit, and clicks on a
 * read entry, a reader name, the record itself and its album. Unlike the other trackers here,
 * these are instance methods, reached through the shared instance. Every argument is a string
 * passed through unchanged, null included, so callers must format ids and scores before calling.
 */
package app.trace2;

import com.ximalaya.ting.android.xmtrace.XmTraceApi;
import org.jetbrains.annotations.Nullable;

public final class TrackRecordTracker {
    /**
     * Sole instance, created eagerly. The private constructor blocks any other, and it is the only
     * way to reach the report methods.
     */
    public static final TrackRecordTracker instance = new TrackRecordTracker();

    private TrackRecordTracker() {
    }


    public final void reportTrackRecordPageShow(@Nullable String trackName, @Nullable String trackId, @Nullable String recordType,
                                                @Nullable String recordScore) {
        // The page view and the exit send the same four track props; only the view adds currPage.
        new XmTraceApi.EventBuilder()
                .setPageViewMeta(17899, "TrackRecordReport")
                .putProp("currPage","TrackRecordReport")
                .putProp("trackName", trackName)
                .putProp("trackId", trackId)
                .putProp("recordType", recordType)
                .putProp("recordScore", recordScore)
                .send();
    }

    public final void reportTrackRecordPageExit(@Nullable String trackName, @Nullable String trackId, @Nullable String recordType,
                                                @Nullable String recordScore) {
        new XmTraceApi.EventBuilder()
                .setPageExitMeta(17900)
                .putProp("trackName", trackName)
                .putProp("trackId", trackId)
                .putProp("recordType", recordType)
                .putProp("recordScore", recordScore)
                .send();
    }

    /**
     * The read click adds recordContentId and readName to the track props.
     */
    public final void reportTrackRecordReadClick(@Nullable String readName, @Nullable String recordContentId, @Nullable String recordType,
                                                 @Nullable String recordScore, @Nullable String trackId, @Nullable String trackName) {
        new XmTraceApi.EventBuilder()
                .setClickMeta(17901)
                .putProp("currPage","TrackRecordReport")
                .putProp("recordScore", recordScore)
                .putProp("recordContentId", recordContentId)
                .putProp("recordType", recordType)
                .putProp("readName", readName)
                .putProp("trackId", trackId)
                .putProp("trackName", trackName)
                .send();
    }

    public final void reportTrackRecordReadNameClick(@Nullable String readName, @Nullable String trackId, @Nullable String recordType) {
        // The name click sends only trackId, recordType and readName, with no score or track name.
        new XmTraceApi.EventBuilder()
                .setClickMeta(26128)
                .putProp("currPage","TrackRecordReport")
                .putProp("trackId", trackId)
                .putProp("recordType", recordType)
                .putProp("readName", readName)
                .send();
    }

    public final void reportTrackRecordClick(@Nullable String trackName, @Nullable String trackId, @Nullable String recordType,
                                             @Nullable String recordScore) {
        // Same props as the page view, but sent as a click with meta id 26131.
        new XmTraceApi.EventBuilder()
                .setClickMeta(26131)
                .putProp("currPage","TrackRecordReport")
                .putProp("trackName", trackName)
                .putProp("trackId", trackId)
                .putProp("recordType", recordType)
                .putProp("recordScore", recordScore)
                .send();
    }

    public final void reportTrackRecordAlbumClick(@Nullable String albumTitle, @Nullable String trackId,
                                                  @Nullable String recordType,
                                                  @Nullable String recordScore, @Nullable String trackName) {
        // The album click sends albumTitle alongside the track props, with no album id.
        new XmTraceApi.EventBuilder()
                .setClickMeta(26130)
                .putProp("recordScore", recordScore)
                .putProp("trackId", trackId)
                .putProp("trackName", trackName)
                .putProp("albumTitle", albumTitle)
                .putProp("recordType", recordType)
                .putProp("currPage", "TrackRecordReport")
                .send();
    }

}
