/*
 * Sends the pep page view (52099) and its page exit (52100) through instance methods on the shared
 * singleton.
 */
package app.trace2;

import com.ximalaya.ting.android.xmtrace.XmTraceApi;

public final class PepTrace {

    public static final PepTrace instance = new PepTrace();

    public final void trackPepPageView() {
        new XmTraceApi.EventBuilder().setPageViewMeta(52099, "pep")
                .putProp("currPage", "pep")
                .send();
    }

    public final void trackPepClick() {
        new XmTraceApi.EventBuilder().setPageExitMeta(52100).send();
    }
}
