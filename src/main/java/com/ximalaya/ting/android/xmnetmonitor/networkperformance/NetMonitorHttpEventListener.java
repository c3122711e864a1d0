/*
 * Collects per-request timing, byte counts, status code and protocol from OkHttp's EventListener
 * callbacks and turns each finished request into one NetworkPerformanceModel report. Each callback
 * stores a wall-clock start stamp or an elapsed duration in instance fields, then calls
 * addHttpEvent with tag 0 (request begins), 1 (progress) or 3 (request ends). addHttpEvent decides
 * when a request's record is complete and calls sendData. sendData filters out unwanted records,
 * hands the rest to the ResultCallback held by the NetworkPerformanceMonitor singleton, and clears
 * the fields with initData. responseBodyEnd separately feeds request and response byte totals to
 * FlowMonitorManager.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkperformance;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.xmnetmonitor.core.HttpUtil;
import com.ximalaya.ting.android.xmnetmonitor.networkflowmonitor.FlowMonitorManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import app.util5.Logger2;

import app.callback2.ResultCallback;

/**
 * Holds the state of one request at a time: fields are overwritten as callbacks arrive and are
 * cleared only by initData, which sendData calls when it drops or reports a record.
 */
public class NetMonitorHttpEventListener extends BaseEventListener {

    private static final String TAG = NetMonitorHttpEventListener.class.getSimpleName();
    private static final String DNS_START = "dnsStart";
    private static final String DNS_END = "dnsEnd";
    private static final String CONNECT_START = "connectStart";
    private static final String SECURE_CONNECT_START = "secureConnectStart";
    private static final String SECURE_CONNECT_END = "secureConnectEnd";
    private static final String CONNECT_END = "connectEnd";
    private static final String CONNECT_FAILED = "connectFailed";
    private static final String CONNECTION_ACQUIRED = "connectionAcquired";
    private static final String CONNECTION_RELEASED = "connectionReleased";
    private static final String REQUEST_HEADERS_START = "requestHeadersStart";
    private static final String REQUEST_HEADERS_END = "requestHeadersEnd";
    private static final String REQUEST_BODY_START = "requestBodyStart";
    private static final String REQUEST_BODY_END = "requestBodyEnd";
    private static final String RESPONSE_HEADERS_START = "responseHeadersStart";
    private static final String RESPONSE_HEADERS_END = "responseHeadersEnd";
    private static final String RESPONSE_BODY_START = "responseBodyStart";
    private static final String RESPONSE_BODY_END = "responseBodyEnd";
    private static final String CALL_FAILED = "callFailed";
    private static final String CALL_END = "callEnd";

    private static final String REQUEST_TYPE = "requestType";
    private static final String DOWNLOAD = "download";

    /**
     * The *StartTime fields hold System.currentTimeMillis stamps, while dnsEndTime,
     * connectionAcquiredTime and the *EndTime fields that get set hold elapsed milliseconds since
     * the matching start.
     */
    private long dnsStartTime;
    private long dnsEndTime;
    private long connectStartTime;
    private long secureConnectStartTime;
    private long secureConnectEndTime;
    private long connectEndTime;
    private long connectFailedTime;
    private long connectionAcquiredTime;
    private long connectionReleasedTime;
    private long requestHeadersStartTime;
    private long requestHeadersEndTime;
    private long requestBodyStartTime;
    private long requestBodyEndTime;
    private long responseHeadersStartTime;
    private long responseHeaderEndTime;
    private long responseBodyStartTime;
    private long responseBodyEndTime;
    private String exceptionMessage;
    /**
     * Stays 1000 until response headers arrive; sendData reports only codes below 400, so a
     * request that never got headers is dropped.
     */
    private int responseCode = 1000;
    private long requestHeaderCount;
    private long requestBodyCount;
    private long responseHeaderCount;
    private long responseBodyCount;
    private String protocolString;
    private String originRequestUrl;
    private String realHeaderHost;
    /**
     * Set in realStart when the requestType header equals "download"; passed to FlowMonitorManager
     * with the byte totals.
     */
    private boolean ifDownloadRequest;

    /**
     * Static, so one setter call affects every listener instance; while true, sendData returns at
     * once and nothing is reported.
     */
    public static boolean sIfDisableProtocolSwitch = false;
    /**
     * Only its length is read, so a non-empty builder just means at least one event was recorded
     * since the last reset.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    private boolean isFirstRequest = true;
    /**
     * Tag passed to the previous addHttpEvent call; -1 before the first event.
     */
    private int lastTag = -1;
    /**
     * Counts exceptions passed to the two handle methods; it is never reset in this class, so the
     * limit of 20 covers the listener's whole life.
     */
    public int retryCount;
    private boolean isLogger;
    private boolean isDebug;
    private NetworkPerformanceModel uploadModel = new NetworkPerformanceModel();

    /**
     * Enable and debug flags are copied once here, so later changes on the monitor do not reach an
     * existing listener.
     */
    public NetMonitorHttpEventListener() {
        isLogger = NetworkPerformanceMonitor.getInstance().isEnable();
        isDebug = NetworkPerformanceMonitor.getInstance().isDebug();
    }

    /**
     * Records an event; tag 0 starts a request, tag 3 ends it. Collected data is
     * sent when a request ends or a new one starts.
     */
    private void addHttpEvent(String event, int tag) {
        // A second end event in a row is not appended, e.g. connectFailed (3) followed by
        // callFailed (3) adds only connectFailed.
        if(lastTag != 3 || tag != 3) {
            stringBuilder.append(event).append("\n");
        }
        if(tag==3) {
            // With lastTag already 3 the record was sent by the earlier end event, so a repeated
            // end neither sends nor duplicates the report.
            if (stringBuilder.length() > 0 && lastTag != 3) {
                sendData();
            }
            stringBuilder = new StringBuilder();
        } else if(tag == 0) {
            // A new start after events with no end event flushes those leftover events as their
            // own record before starting over; the very first start has nothing to flush.
            if (!isFirstRequest && lastTag!= 3) {
                if (stringBuilder.length() > 0) {
                    sendData();
                }
                stringBuilder = new StringBuilder();
            }
        }
        isFirstRequest = false;
        lastTag = tag;
    }

    private void initData() {
        dnsStartTime = 0;
        dnsEndTime = 0;
        connectStartTime = 0;
        secureConnectStartTime = 0;
        secureConnectEndTime = 0;
        connectEndTime = 0;
        connectFailedTime = 0;
        connectionAcquiredTime = 0;
        connectionReleasedTime = 0;
        requestHeadersStartTime = 0;
        requestHeadersEndTime = 0;
        requestBodyStartTime = 0;
        requestBodyEndTime = 0;
        responseHeadersStartTime = 0;
        responseHeaderEndTime = 0;
        responseBodyStartTime = 0;
        responseBodyEndTime = 0;
        exceptionMessage = "";
        responseCode = 1000;
        requestHeaderCount = 0;
        requestBodyCount = 0;
        responseHeaderCount = 0;
        responseBodyCount = 0;
        protocolString = "http";

    }

    private void sendData() {
        // Without an end-of-request event this returns before initData, so collected values stay
        // as they were.
        if (sIfDisableProtocolSwitch) {
            return ;
        }
        if(isLogger) {
            // Failed requests are excluded: an error code, any stored exception message or a
            // missing URL or protocol sends the record to initData unreported.
            if (!TextUtils.isEmpty(originRequestUrl) &&
                    responseCode < 400
                    && TextUtils.isEmpty(exceptionMessage)
                    && !TextUtils.isEmpty(protocolString)) {
                // The Host header wins over the URL host, so a request sent to an address with
                // "Host: a.example" is reported as a.example.
                String realHost = !TextUtils.isEmpty(realHeaderHost) ? realHeaderHost : HttpUtil.getHostName(originRequestUrl);
                // Empty hosts, IPv4 literals, hosts containing a colon and hosts
                // HttpUtil.isTestOrUatHost flags are discarded.
                if (TextUtils.isEmpty(realHost) || HttpUtil.isIpV4(realHost) || realHost.contains(":") || HttpUtil.isTestOrUatHost(realHost)) {
                    initData();
                    return;
                }
                boolean isCDN = HttpUtil.isCdnUrl(originRequestUrl);
                String serviceId = HttpUtil.getServiceId(originRequestUrl, HttpUtil.getHostName(originRequestUrl));
                if (isCDN || TextUtils.isEmpty(serviceId)) {
                    initData();
                    return;
                }
                // Example: dns 20, connect 50, request headers 5, request body 0, response headers
                // 100 gives ttfb 105 and latency 20 + 50 + 105 = 175.
                long dns = dnsEndTime;
                long connect = connectionAcquiredTime;
                long contentTime = responseBodyEndTime;
                long ttfb = requestHeadersEndTime + requestBodyEndTime + responseHeaderEndTime;
                long delay = dns + connect + ttfb;
                // currentTimeMillis follows the wall clock, which can step back, so a negative
                // duration drops the whole record.
                if (dns >= 0 && connect >= 0 && contentTime >= 0 && ttfb >= 0 && delay >= 0) {
                    try {
                        uploadModel.code=responseCode;
                        // Produces a key such as "http2###api.example.com###svc" from protocol,
                        // host and service id.
                        uploadModel.url = protocolString + "###" + realHost + "###" + serviceId;
                        uploadModel.dnsTime = dns;
                        uploadModel.connectionTime = connect;
                        uploadModel.ttfb = ttfb;
                        uploadModel.contentTime = contentTime;
                        uploadModel.latency = delay;
                        if (!TextUtils.isEmpty(exceptionMessage)) {
                            uploadModel.exceptionMessage = exceptionMessage;
                        }
                        uploadModel.requestHeaderCount = requestHeaderCount;
                        uploadModel.requestBodyCount = requestBodyCount;
                        uploadModel.responseHeaderCount = responseHeaderCount;
                        uploadModel.responseBodyCount = responseBodyCount;

                        if (isDebug) {
                            Logger2.i(TAG, "network performance : " + uploadModel.serialize());
                        }
                        ResultCallback logger = NetworkPerformanceMonitor.getInstance().getLogger();
                        if (logger != null) {
                            logger.onResult("network", "apm", "network", uploadModel);
                        }
                        // The same uploadModel object is reused for every report, so values are
                        // overwritten on the next send.
                        initData();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    initData();
                }
            } else {
                initData();
            }
        }
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        addHttpEvent(CALL_END, 3);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        // Keeps an earlier message rather than replacing it. When an earlier close, for example
        // connectFailed, already ended the record, no message is stored for the next request.
        if(lastTag != 3 && TextUtils.isEmpty(exceptionMessage) && !TextUtils.isEmpty(ioe.getMessage())) {
            exceptionMessage = ioe.getMessage();
        }
        addHttpEvent(CALL_FAILED, 3);
    }

    @Override
    public void realStart(Request request) {
        // Tag 0 marks a new request; any unended previous record is flushed before the Host and
        // requestType headers are read.
        addHttpEvent("realStart", 0);
        realHeaderHost=request.header("Host");
        String requestType = request.header(REQUEST_TYPE);
        if (!TextUtils.isEmpty(requestType)) {
            ifDownloadRequest =  DOWNLOAD.equals(requestType);
        } else {
            ifDownloadRequest = false;
        }
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        originRequestUrl = call.request().url().toString();
        // Seeds protocolString with the URL scheme; connectEnd, connectionAcquired and
        // responseHeadersEnd may replace it with "http2" or "https".
        protocolString = call.request().url().scheme();
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        dnsStartTime = System.currentTimeMillis();
        addHttpEvent(DNS_START, 1);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        // A zero start means dnsStart was not seen for this request, so the duration keeps its
        // cleared value.
        if (dnsStartTime != 0) {
            dnsEndTime = System.currentTimeMillis() - dnsStartTime;
        }
        addHttpEvent(DNS_END, 1);
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        addHttpEvent(SECURE_CONNECT_START, 1);
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        addHttpEvent(SECURE_CONNECT_END, 1);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        connectStartTime = System.currentTimeMillis();
        addHttpEvent(CONNECT_START, 1);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        if (protocol == Protocol.HTTP_2) {
            protocolString = "http2";
        }
        addHttpEvent(CONNECT_END, 1);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        if (protocol == Protocol.HTTP_2) {
            protocolString = "http2";
        }
        if(!TextUtils.isEmpty(ioe.getMessage()))
            exceptionMessage = ioe.getMessage();
        // Ends the record with tag 3; because exceptionMessage is usually non-empty here, sendData
        // discards the record rather than reporting it.
        addHttpEvent(CONNECT_FAILED, 3);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        // For a pooled connection OkHttp skips connectStart, so the start stamp is 0 after
        // initData and the connect time is reported as 0.
        if (0 != connectStartTime) {
            connectionAcquiredTime = System.currentTimeMillis() - connectStartTime;
        }
        if (connection != null) {
            Protocol protocol = connection.protocol();
            if (protocol != null
                    && protocol == Protocol.HTTP_2) {
                protocolString = "http2";
            }
        }
        addHttpEvent(CONNECTION_ACQUIRED, 1);

    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        addHttpEvent(CONNECTION_RELEASED, 1);
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        requestHeadersStartTime = System.currentTimeMillis();
        addHttpEvent(REQUEST_HEADERS_START, 1);
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        // Headers.byteCount gives the encoded size of the header block, used for both the report
        // and the flow totals.
        requestHeaderCount = request.headers().byteCount();
        if (0 != requestHeadersStartTime) {
            requestHeadersEndTime = System.currentTimeMillis() - requestHeadersStartTime;
        }
        addHttpEvent(REQUEST_HEADERS_END, 1);
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        requestBodyStartTime = System.currentTimeMillis();
        addHttpEvent(REQUEST_BODY_START, 1);
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        requestBodyCount = byteCount;
        if (requestBodyStartTime != 0) {
            requestBodyEndTime = System.currentTimeMillis() - requestBodyStartTime;
        }
        addHttpEvent(REQUEST_BODY_END, 1);
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        responseHeadersStartTime = System.currentTimeMillis();
        addHttpEvent(RESPONSE_HEADERS_START, 1);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        this.responseCode = response.code();
        boolean isProtocolH2 = false;
        Protocol protocol = response.protocol();
        if (protocol != null && protocol == Protocol.HTTP_2)  {
            protocolString = "http2";
            isProtocolH2 = true;
        }
        // HTTP/2 takes precedence; otherwise an https URL sets "https", and a plain http URL keeps
        // the earlier value such as "http".
        if(!isProtocolH2) {
            HttpUrl url = response.request().url();
            if(url != null && url.isHttps()) {
                protocolString = "https";
            }
        }
        if (0 != responseHeadersStartTime) {
            responseHeaderEndTime = System.currentTimeMillis() - responseHeadersStartTime;
        }
        responseHeaderCount = response.headers().byteCount();
        addHttpEvent(RESPONSE_HEADERS_END, 1);
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        responseBodyStartTime = System.currentTimeMillis();
        addHttpEvent(RESPONSE_BODY_START, 1);
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        responseBodyCount = byteCount;
        if (responseBodyStartTime != 0) {
            responseBodyEndTime = System.currentTimeMillis() - responseBodyStartTime;
        }
        String url = originRequestUrl;
        if (!TextUtils.isEmpty(url)) {
            String hostName = HttpUtil.getHostName(url);
            if (!TextUtils.isEmpty(hostName)) {
                String serviceId;
                // Hosts containing "xmcdn" are counted under service id "group" instead of the one
                // HttpUtil derives.
                if (hostName.contains("xmcdn")) {
                    serviceId = "group";
                } else {
                    serviceId = HttpUtil.getServiceId(url, hostName);
                }
                // Traffic is recorded only when a service id exists and the host is neither an
                // IPv4 literal nor contains a colon; totals add header and body bytes.
                if (!TextUtils.isEmpty(serviceId) && !HttpUtil.isIpV4(hostName) && !hostName.contains(":")) {
                    FlowMonitorManager.getInstance().addNetData(hostName, url, serviceId, responseHeaderCount + responseBodyCount, requestHeaderCount + requestBodyCount, ifDownloadRequest);
                }
            }
        }
        addHttpEvent(RESPONSE_BODY_END, 1);

    }

    @Override
    public void handleWrapProceedThrowable(Exception e) throws IOException {
        // retryCount 0 to 19 increments on each call, so after 20 handled exceptions the next one
        // throws; FileNotFoundException throws at once.
        if (retryCount == 20
                || e instanceof FileNotFoundException) {
            throw new ProtocolException("retryCount reach MAX_RETRY_COUNT 20 or exception is FileNotFoundException  : " + e.getMessage());
        } else {
            retryCount++;
            requestException(e);
        }
    }

    @Override
    public void handleRealInterceptorChainException(Throwable t) throws IOException {
        if (retryCount == 20
                || t instanceof FileNotFoundException) {
            throw new ProtocolException("retryCount reach MAX_RETRY_COUNT 20 or exception is FileNotFoundException  : " + t.getMessage());
        } else {
            retryCount++;
            requestException(t);
        }
    }

    /**
     * Stores the message and ends the record with tag 3, so sendData sees the message and drops
     * that attempt's data.
     */
    public void requestException(Throwable t) {
        exceptionMessage = t.getMessage();
        addHttpEvent("retryException", 3);
    }

    /**
     * Null until callStart or initData first sets it; afterwards the scheme, "http", "https" or
     * "http2".
     */
    public String getProtocol() {
        return protocolString;
    }

    @Override
    public void setIfDisableProtocolSwitch(boolean ifDisableProtocolSwitch) {
        sIfDisableProtocolSwitch = ifDisableProtocolSwitch;
    }
}
