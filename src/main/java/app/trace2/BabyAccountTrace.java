/*
 * Reports the baby_account page: a page view (36171), a page exit (36172) and data events for a
 * card click (36175) and a card exposure (36177). Each event is built and sent immediately.
 */
package app.trace2;

import com.ximalaya.ting.android.xmtrace.XmTraceApi;

public final class BabyAccountTrace {

    public static final BabyAccountTrace instance = new BabyAccountTrace();

    public static void trackBabyAccountView() {
        new XmTraceApi.EventBuilder()
                .setPageViewMeta(36171, "baby_account")
                .putProp("currPage", "baby_account")
                .send();
    }

    public static void trackBabyAccountClick() {
        // The exit event carries no currPage property, unlike the other three.
        new XmTraceApi.EventBuilder()
                .setPageExitMeta(36172)
                .send();
    }

    public static void trackBabyAccountCardClick() {
        new XmTraceApi.EventBuilder()
                .setDataMeta(36175)
                .putProp("currPage", "baby_account")
                .send();
    }

    public static void trackBabyAccountCardExpose() {
        new XmTraceApi.EventBuilder()
                .setDataMeta(36177)
                .putProp("currPage", "baby_account")
                .send();
    }
}
