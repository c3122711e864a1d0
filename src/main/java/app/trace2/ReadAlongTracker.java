package app.trace2;

import com.ximalaya.ting.android.xmtrace.j_2.m;
import org.jetbrains.annotations.Nullable;

/**
 * Read-along album page events, all sent under currPage "langduzhuanjiye".
 */
public final class ReadAlongTracker {

    public static final ReadAlongTracker instance = new ReadAlongTracker();

    private ReadAlongTracker() {

    }

    /**
     * 朗读专辑页 显示
     */
    public final void reportReadAlongPageShow() {
        new m()
                .n(41575, "langduzhuanjiye")
                .p("currPage", "langduzhuanjiye")
                .g();
    }

    /**
     * 朗读专辑页 退出
     */
    public final void reportReadAlongPageExit() {
        new m()
                .l(41576)
                .g();
    }

    /**
     * Option click and option exit differ only in event id. Neither sends anything beyond
     * currPage.
     */
    public final void reportReadAlongOptionClick() {
        new m()
                .b(41577)
                .p("currPage", "langduzhuanjiye")
                .g();
    }

    public final void reportReadAlongOptionExit() {
        new m()
                .b(41578)
                .p("currPage", "langduzhuanjiye")
                .g();
    }

    /**
     * 朗读专辑页 点击去朗读
     */
    public final void reportReadAlongStartClick(@Nullable String albumTitle,
                                                @Nullable String albumId,
                                                @Nullable String trackName,
                                                @Nullable String trackId) {
        // The fixed item "去朗读" is what separates this click from the view-report click, which
        // shares every other argument.
        new m()
                .b(41580)
                .p("item", "去朗读")
                .p("albumTitle", albumTitle)
                .p("albumId", albumId)
                .p("trackName", trackName)
                .p("trackId", trackId)
                .p("currPage", "langduzhuanjiye")
                .g();
    }

    /**
     * 朗读专辑页 点击查看报告
     */
    public final void reportReadAlongViewReportClick(@Nullable String albumTitle,
                                                @Nullable String albumId,
                                                @Nullable String trackName,
                                                @Nullable String trackId) {
        // item is fixed to "查看报告" here, and the event id differs from the start click.
        new m()
                .b(41579)
                .p("functionalModuleType", "")
                .p("albumTitle", albumTitle)
                .p("albumId", albumId)
                .p("item", "查看报告")
                .p("trackName", trackName)
                .p("trackId", trackId)
                .p("currPage", "langduzhuanjiye")
                .g();
    }


}
