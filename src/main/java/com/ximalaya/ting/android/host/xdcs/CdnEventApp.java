/*
 * Data holder for a CDN event record, adding props, a type, and trace and span identifiers to what
 * EventRecordApp carries, with plain accessors and a readable string form.
 */
package com.ximalaya.ting.android.host.xdcs;

import androidx.annotation.Keep;

/**
 * Keeps shrinking tools from removing or renaming this class and its members.
 */
@Keep
public class CdnEventApp extends EventRecordApp {
    private CdnUserAppInfo props;
    private String spanId;
    private String traceId;
    private String type;

    public CdnUserAppInfo getProps() { return this.props; }

    public String getSpanId() { return this.spanId; }

    public String getTraceId() { return this.traceId; }

    public String getType() { return this.type; }

    public void setProps(CdnUserAppInfo cdnUserAppInfo) { this.props = cdnUserAppInfo; }

    public void setSpanId(String str) { this.spanId = str; }

    public void setTraceId(String str) { this.traceId = str; }

    public void setType(String str) { this.type = str; }

    @Override
    public String toString() {
        // Fields print as props, type, traceId, spanId; unset ones show as "null".
        StringBuilder sb = new StringBuilder();
        sb.append("CdnEventApp [props=");
        sb.append(this.props);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", traceId=");
        sb.append(this.traceId);
        sb.append(", spanId=");
        sb.append(this.spanId);
        sb.append("]");
        return sb.toString();
    }
}
