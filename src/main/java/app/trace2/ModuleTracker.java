/*
 * Sends XmTraceApi show and click events for a module on the channel page, keyed by the module
 * name as moduleTag.
 */
package app.trace2;

import com.ximalaya.ting.android.xmtrace.XmTraceApi;
import org.jetbrains.annotations.Nullable;

public final class ModuleTracker {

    public static final ModuleTracker instance = new ModuleTracker();

    private ModuleTracker() {

    }

    public static void reportModuleClick(@Nullable String link, @Nullable String name) {
        // String.valueOf turns a null link or name into the text "null" rather than leaving the
        // prop null.
        new XmTraceApi.EventBuilder()
                .setClickMeta(49067)
                .putProp("toUrl", String.valueOf(link))
                .putProp("currPage", "channelPage")
                .putProp("moduleTag", String.valueOf(name))
                .send();

    }

    public static void reportModuleShow(@Nullable String name) {
        new XmTraceApi.EventBuilder()
                .setMetaId(49066)
                .setServiceId("slipPage")
                .putProp("moduleTag", String.valueOf(name))
                .putProp("currPage", "channelPage")
                .send();

    }


}
