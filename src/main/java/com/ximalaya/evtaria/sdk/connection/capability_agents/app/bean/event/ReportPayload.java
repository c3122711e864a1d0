/*
 * Payload bean for a report event, carrying an action name and its parameters.
 */
package com.ximalaya.evtaria.sdk.connection.capability_agents.app.bean.event;

import com.ximalaya.evtaria.sdk.connection.protocol.Payload;

public final class ReportPayload implements Payload {
    private String action;
    /**
     * Held as one string rather than a map, so callers set parameters already rendered as text.
     */
    private String params;

    public final java.lang.String getAction() {
        return action;
    }
    public final java.lang.String getParams() {
        return params;
    }
    public final void setAction(java.lang.String action) {
        this.action = action;
    }
    public final void setParams(java.lang.String params) {
        this.params = params;
    }
}
