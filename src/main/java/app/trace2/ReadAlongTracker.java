/*
 * Sends XmTraceApi events for the read-along album page: page view and exit, two option clicks,
 * and clicks on the start and view-report actions for a track. Every event carries the same
 * currPage text. The two track actions also send the album and track titles and ids as given, plus
 * a fixed item label.
 */
package app.trace2;

import com.ximalaya.ting.android.xmtrace.XmTraceApi;
import org.jetbrains.annotations.Nullable;

public final class ReadAlongTracker {

    /**
     * Shared instance; every report method is static.
     */
    public static final ReadAlongTracker instance = new ReadAlongTracker();

    private ReadAlongTracker() {

    }

    /**
     * 朗读专辑页 显示
     */
    public static void reportReadAlongPageShow() {
        new XmTraceApi.EventBuilder()
                .setPageViewMeta(41575, "langduzhuanjiye")
                .putProp("currPage", "langduzhuanjiye")
                .send();
    }

    /**
     * 朗读专辑页 退出
     */
    public static void reportReadAlongPageExit() {
        // Unlike the other page exit events in this package, this one also sends currPage.
        new XmTraceApi.EventBuilder()
                .setPageExitMeta(41576)
                .putProp("currPage", "langduzhuanjiye")
                .send();
    }

    /**
     * Option click with no arguments. reportReadAlongOptionExit below uses its own click meta id
     * rather than a page-exit meta.
     */
    public static void reportReadAlongOptionClick() {
        new XmTraceApi.EventBuilder()
                .setClickMeta(41577)
                .putProp("currPage", "langduzhuanjiye")
                .send();
    }

    public static void reportReadAlongOptionExit() {
        new XmTraceApi.EventBuilder()
                .setClickMeta(41578)
                .putProp("currPage", "langduzhuanjiye")
                .send();
    }

    /**
     * 朗读专辑页 点击去朗读
     */
    public static void reportReadAlongStartClick(@Nullable String albumTitle,
                                                @Nullable String albumId,
                                                @Nullable String trackName,
                                                @Nullable String trackId) {
        // item is fixed to the 去朗读 label, and the four arguments pass through unchanged, null
        // included.
        new XmTraceApi.EventBuilder()
                .setClickMeta(41580)
                .putProp("item", "去朗读")
                .putProp("albumTitle", albumTitle)
                .putProp("albumId", albumId)
                .putProp("trackName", trackName)
                .putProp("trackId", trackId)
                .putProp("currPage", "langduzhuanjiye")
                .send();
    }

    /**
     * 朗读专辑页 点击查看报告
     */
    public static void reportReadAlongViewReportClick(@Nullable String albumTitle,
                                                @Nullable String albumId,
                                                @Nullable String trackName,
                                                @Nullable String trackId) {
        new XmTraceApi.EventBuilder()
                .setClickMeta(41579)
                .putProp("functionalModuleType", "")
                .putProp("albumTitle", albumTitle)
                .putProp("albumId", albumId)
                .putProp("item", "查看报告")
                .putProp("trackName", trackName)
                .putProp("trackId", trackId)
                .putProp("currPage", "langduzhuanjiye")
                .send();
    }


}
