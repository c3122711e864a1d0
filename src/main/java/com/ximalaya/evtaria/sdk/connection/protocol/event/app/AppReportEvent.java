/*
 * Event tagged in its constructor with namespace "App" and name "Report", carrying a
 * `ReportPayload` body.
 */
package com.ximalaya.evtaria.sdk.connection.protocol.event.app;

import com.ximalaya.evtaria.sdk.connection.capability_agents.app.bean.event.ReportPayload;
import com.ximalaya.evtaria.sdk.connection.protocol.Event;

public final class AppReportEvent extends Event<ReportPayload> {
    public AppReportEvent() {
        super.setNamespace("App");
        super.setName("Report");
    }
}
