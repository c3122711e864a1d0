package app.trace2;

import com.ximalaya.ting.android.xmtrace.j_2.m;
import org.jetbrains.annotations.Nullable;

/**
 * Events for the TrackRecordReport page. All values are strings passed through unchanged, so null
 * arguments arrive as null.
 */
public final class TrackRecordTracker {
    public static final TrackRecordTracker instance = new TrackRecordTracker();

    private TrackRecordTracker() {
    }


    public final void reportTrackRecordPageShow(@Nullable String trackName, @Nullable String trackId, @Nullable String recordType,
                                                @Nullable String recordScore) {
        new m()
                .n(17899, "TrackRecordReport")
                .p("currPage","TrackRecordReport")
                .p("trackName", trackName)
                .p("trackId", trackId)
                .p("recordType", recordType)
                .p("recordScore", recordScore)
                .g();
    }

    /**
     * Unlike the other methods here, exit sends no "currPage". Only the record fields follow the
     * id.
     */
    public final void reportTrackRecordPageExit(@Nullable String trackName, @Nullable String trackId, @Nullable String recordType,
                                                @Nullable String recordScore) {
        new m()
                .l(17900)
                .p("trackName", trackName)
                .p("trackId", trackId)
                .p("recordType", recordType)
                .p("recordScore", recordScore)
                .g();
    }

    /**
     * Carries recordContentId and readName along with the track and score fields.
     * reportTrackRecordReadNameClick sends a smaller subset under a different id.
     */
    public final void reportTrackRecordReadClick(@Nullable String readName, @Nullable String recordContentId, @Nullable String recordType,
                                                 @Nullable String recordScore, @Nullable String trackId, @Nullable String trackName) {
        new m()
                .b(17901)
                .p("currPage","TrackRecordReport")
                .p("recordScore", recordScore)
                .p("recordContentId", recordContentId)
                .p("recordType", recordType)
                .p("readName", readName)
                .p("trackId", trackId)
                .p("trackName", trackName)
                .g();
    }

    public final void reportTrackRecordReadNameClick(@Nullable String readName, @Nullable String trackId, @Nullable String recordType) {
        new m()
                .b(26128)
                .p("currPage","TrackRecordReport")
                .p("trackId", trackId)
                .p("recordType", recordType)
                .p("readName", readName)
                .g();
    }

    public final void reportTrackRecordClick(@Nullable String trackName, @Nullable String trackId, @Nullable String recordType,
                                             @Nullable String recordScore) {
        new m()
                .b(26131)
                .p("currPage","TrackRecordReport")
                .p("trackName", trackName)
                .p("trackId", trackId)
                .p("recordType", recordType)
                .p("recordScore", recordScore)
                .g();
    }

    /**
     * albumTitle is the only album field sent; no album id is included.
     */
    public final void reportTrackRecordAlbumClick(@Nullable String albumTitle, @Nullable String trackId,
                                                  @Nullable String recordType,
                                                  @Nullable String recordScore, @Nullable String trackName) {
        new m()
                .b(26130)
                .p("recordScore", recordScore)
                .p("trackId", trackId)
                .p("trackName", trackName)
                .p("albumTitle", albumTitle)
                .p("recordType", recordType)
                .p("currPage", "TrackRecordReport")
                .g();
    }

}
