/*
 * Tracks the bytes sent and received by each OkHttp call and reports them once the response body
 * finishes. callStart records the request URL, and each header or body phase records its byte
 * count. Each start event records a timestamp that its end event turns into an elapsed time.
 * responseBodyEnd derives a host and service id from the URL and passes the totals to two flow
 * managers. All state lives in instance fields, so one instance must serve only one call at a time
 * or counts from different calls would mix.
 */
package com.ximalaya.ting.android.xmnetmonitor.eventlistener;

import android.text.TextUtils;

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.networkflowmonitor.FlowMonitorManager;
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.networkflowmonitor.NetworkFlowManager;
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.utils.HttpUtil;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description: listener for http(httpclient  URLconnection  okhttp3)
 */
public class NetHttpEventListener extends EventListener {

    private static final String TAG = "NetHttpEventListener";

    /**
     * Set in callStart and read only in responseBodyEnd to derive the host and service id.
     */
    private String originRequestUrl;

    /**
     * Byte counts are captured as each phase ends. A phase that never happens, such as a request
     * body on a GET, leaves its count at 0, so the totals simply leave it out.
     */
    private long requestHeaderCount;

    private long requestBodyCount;

    private long responseHeaderCount;

    private long responseBodyCount;

    /**
     * Start fields hold wall-clock millis. The matching *EndTime fields hold elapsed millis rather
     * than timestamps, and each is computed only when its start was recorded (non-zero).
     */
    private long requestHeadersStartTime;

    private long requestHeadersEndTime;

    private long requestBodyStartTime;

    private long requestBodyEndTime;

    private long responseHeadersStartTime;

    private long responseHeaderEndTime;

    private long responseBodyStartTime;

    private long responseBodyEndTime;

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        originRequestUrl = call.request().url().toString();
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        requestHeaderCount = request.headers().byteCount();
        if (requestHeadersStartTime != 0) {
            requestHeadersEndTime = System.currentTimeMillis() - requestHeadersStartTime;
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        requestHeadersStartTime = System.currentTimeMillis();
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        requestBodyCount = byteCount;
        if (requestBodyStartTime != 0) {
            requestBodyEndTime = System.currentTimeMillis() - requestBodyStartTime;
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        requestBodyStartTime = System.currentTimeMillis();
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        if (responseHeadersStartTime != 0) {
            responseHeaderEndTime = System.currentTimeMillis() - responseHeadersStartTime;
        }
        responseHeaderCount = response.headers().byteCount();
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        responseHeadersStartTime = System.currentTimeMillis();
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        responseBodyStartTime = System.currentTimeMillis();
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        responseBodyCount = byteCount;
        if (responseBodyStartTime != 0) {
            responseBodyEndTime = System.currentTimeMillis() - responseBodyStartTime;
        }
        // Reporting happens here, at the end of the response body, so both header counts and both
        // body counts are final. A call that never reaches responseBodyEnd reports nothing.
        String originUrl = originRequestUrl;
        if (!TextUtils.isEmpty(originUrl)) {
            String httpHostName = HttpUtil.getHostName(originUrl);
            if (!TextUtils.isEmpty(httpHostName)) {
                String serviceId;
                // Any host containing xmcdn gets the fixed service id "group" instead of one
                // derived from the URL.
                if (httpHostName.contains("xmcdn")) {
                    serviceId = "group";
                } else {
                    serviceId = HttpUtil.getServiceId(originUrl, httpHostName);
                }
                // The per-service monitor skips an empty service id, IPv4 literal hosts, and hosts
                // containing a colon, such as IPv6 literals or host:port.
                if (!TextUtils.isEmpty(serviceId) && !HttpUtil.isIpV4(httpHostName) && !httpHostName.contains(":")) {
                    // Example: response headers of 300 bytes plus a body of 1200 gives 1500
                    // received, and request headers of 200 with no body gives 200 sent.
                    FlowMonitorManager.getInstance().addNetData(httpHostName, originUrl, serviceId, responseHeaderCount + responseBodyCount, requestHeaderCount + requestBodyCount, false);
                }
                // Unlike the call above, this record is made for every non-empty host, tagged
                // "okhttp" with 0 as its second argument.
                NetworkFlowManager.getInstance().addFlowData("okhttp", 0, httpHostName, originUrl,
                        responseHeaderCount + responseBodyCount, requestHeaderCount + requestBodyCount);
            }
        }
    }

}
