/*
 * Sends tracking events with a fixed meta id and the service id "others", carrying status, state
 * and message as properties. reportSuccess and reportFailure set the status to "success" or
 * "failed", pass the caller's from as the state, and pass url as the message.
 */
package app.tracking;

import com.ximalaya.ting.android.xmtrace.XmTraceApi;

public class TrackingReporter {

    public static void reportEvent(String status, String state, String message) {
        new XmTraceApi.EventBuilder()
                .setMetaId(47772)
                .setServiceId("others")
                .putProp("c_message", message)
                .putProp("c_status", status)
                .putProp("c_state", state)
                .send();
    }

    public static void reportSuccess(String from, String url) {
        reportEvent("success", from, url);
    }

    public static void reportFailure(String from, String url) {
        reportEvent("failed", from, url);
    }
}
