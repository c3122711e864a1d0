package app.trace2;

import com.ximalaya.ting.android.xmtrace.j_2.m;
import org.jetbrains.annotations.Nullable;

public final class ModuleTracker {

    public static final ModuleTracker instance = new ModuleTracker();

    private ModuleTracker() {

    }

    /**
     * String.valueOf turns a null link or name into the text "null", so these keys are never null,
     * unlike the nullable values in the other trackers.
     */
    public final void reportModuleClick(@Nullable String link, @Nullable String name) {
        new m()
                .b(49067)
                .p("toUrl", String.valueOf(link))
                .p("currPage", "channelPage")
                .p("moduleTag", String.valueOf(name))
                .g();

    }

    /**
     * The same String.valueOf rule applies to name.
     */
    public final void reportModuleShow(@Nullable String name) {
        new m()
                .r(49066)
                .s("slipPage")
                .p("moduleTag", String.valueOf(name))
                .p("currPage", "channelPage")
                .g();

    }


}
