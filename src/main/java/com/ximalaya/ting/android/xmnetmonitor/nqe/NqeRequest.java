package com.ximalaya.ting.android.xmnetmonitor.nqe;

/**
 * One HTTP request as the estimator measures it: where it went, when it was made, its byte
 * counts and how long each part took (ms).
 */
public class NqeRequest {
    public String schema;
    public String host;
    public String path;
    public long createTime;

    public long requestHeaderCount;
    public long requestBodyCount;
    public long responseHeaderCount;
    public long responseBodyCount;

    public long requestHeaderCost;
    public long requestBodyCost;
    public long responseHeaderCost;
    public long responseBodyCost;

    private long requestSendStart;
    private long responseReceiveStart;

    public long getRequestSendStart() {
        return requestSendStart;
    }

    public long getResponseReceiveStart() {
        return responseReceiveStart;
    }
}
