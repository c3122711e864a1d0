/*
 * Sends one startUp service event (53211) recording whether the app came from the background and
 * whether the lock was exposed.
 */
package app.trace2;

import com.ximalaya.ting.android.xmtrace.XmTraceApi;
import com.ximalaya.ting.kid.TingApplication;

public final class StartUpTrace {

    public static final StartUpTrace instance = new StartUpTrace();

    public final void trackStartUp(boolean isLockExposed) {
        // fromBack is "0" on a cold start and "1" otherwise; isLockExposed is sent as "true" or
        // "false".
        new XmTraceApi.EventBuilder()
                .setMetaId(53211)
                .setServiceId("startUp")
                .putProp("fromBack", TingApplication.isColdStart() ? "0" : "1")
                .putProp("isLockExposed", String.valueOf(isLockExposed))
                .send();
    }

}
