/*
 * Records the lifecycle of OkHttp requests (timestamps, request URL, Host header, connected IP,
 * response code and failure message) and reports each finished request as a PlayerNetEventInfo to
 * every registered IPlayerNetEventCallback. Each event callback first stamps its own field and
 * then passes a tag to addHttpEvent. Tag 0 comes from realStart, tag 1 from events in the middle
 * of a request, and tag 3 from events that close the record: callEnd, callFailed, connectFailed,
 * responseBodyStart and requestException. A close, or a new realStart while the previous record is
 * still open, makes sendData copy the fields into a bean, reset them through initData and notify
 * the callbacks. The callback list is static and shared by all instances, while the timing state
 * belongs to each listener instance.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkperformance;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.xmnetmonitor.core.HttpUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class PlayerNetEventListener extends BaseEventListener {
    public static final String TAG = "PlayerNetEventListener";
    private static final String CALL_END = "callEnd";
    private static final String CALL_FAILED = "callFailed";
    private static final String CONNECTION_ACQUIRED = "connectionAcquired";
    private static final String CONNECTION_RELEASED = "connectionReleased";
    private static final String CONNECT_END = "connectEnd";
    private static final String CONNECT_FAILED = "connectFailed";
    private static final String CONNECT_START = "connectStart";
    private static final String DNS_END = "dnsEnd";
    private static final String DNS_START = "dnsStart";

    private static final String REQUEST_BODY_END = "requestBodyEnd";
    private static final String REQUEST_BODY_START = "requestBodyStart";
    private static final String REQUEST_HEADERS_END = "requestHeadersEnd";
    private static final String REQUEST_HEADERS_START = "requestHeadersStart";
    private static final String RESPONSE_BODY_END = "responseBodyEnd";
    private static final String RESPONSE_BODY_START = "responseBodyStart";
    private static final String RESPONSE_HEADERS_END = "responseHeadersEnd";
    private static final String RESPONSE_HEADERS_START = "responseHeadersStart";
    private static final String SECURE_CONNECT_END = "secureConnectEnd";
    private static final String SECURE_CONNECT_START = "secureConnectStart";
    /**
     * Shared by every listener instance. Iteration in sendData walks a snapshot of the list, so
     * adding or removing callbacks during dispatch does not throw ConcurrentModificationException.
     */
    private static final CopyOnWriteArrayList<IPlayerNetEventCallback> S_NET_EVENT_CALLBACKS = new CopyOnWriteArrayList<>();
    /**
     * dns开始时间（毫秒）
     */
    private long dnsStartTime;
    /**
     * dns耗时（毫秒）
     */
    private long dnsEndTime;
    /**
     * 建立链接开始时间（毫秒）
     */
    private long connectStartTime;
    /**
     * 建立链接结束时间（毫秒）
     */
    private long connectEndTime;

    /**
     * 开始发送请求时间（毫秒）
     */
    private long requestStartTime;
    /**
     * 请求头开始时间（毫秒）
     */
    private long requestHeaderStartTime;
    /**
     * 请求头结束时间（毫秒）
     */
    private long requestHeaderEndTime;
    /**
     * 请求体开始时间（毫秒）
     */
    private long requestBodyStartTime;
    /**
     * 请求体结束时间（毫秒）
     */
    private long requestBodyEndTime;
    /**
     * 响应头开始时间（毫秒）
     */
    private long responseHeaderStartTime;
    /**
     * 收到响应头时间（毫秒）
     */
    private long responseHeaderEndTime;
    /**
     * 开始接收响应体数据时间（毫秒）
     */
    private long responseBodyStartTime;
    /**
     * connectionAcquired 回调时距connectStart的耗时，没有新建链接时为0（毫秒）
     */
    private long connectionAcquiredTime;
    /**
     * Set by callStart. An empty value makes sendData drop the whole record.
     */
    private String originRequestUrl;
    /**
     * Value of the Host header captured in realStart. It may be null, and then sendData falls back
     * to the host parsed from the URL.
     */
    private String realHeaderHost;
    /**
     * Remote address of the socket behind the acquired connection.
     */
    private InetAddress connectedIpAddress;
    /**
     * 请求响应码，默认值为自定义请求失败错误码
     */
    private int responseCode = 1000;
    /**
     * 异常时的日志信息
     */
    private String exceptionMessage;

    /**
     * Event names of the record that is still open. Only its length is used, to decide whether
     * sendData runs; the text itself is never reported.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    /**
     * Becomes false after the first event of any kind, so only a realStart that arrives before
     * every other event skips the flush of an earlier record.
     */
    private boolean isFirstRequest = true;
    /**
     * Tag of the previous event; it is -1 before any event arrives. A value of 3 means the last
     * record is already closed.
     */
    private int lastTag = -1;

    /**
     * Adds the callback only once. Null and a callback already present (compared with equals) are
     * ignored.
     */
    public static void addNetworkDataCallBack(IPlayerNetEventCallback INetworkDataCallback) {
        if (INetworkDataCallback != null) {
            if (!S_NET_EVENT_CALLBACKS.contains(INetworkDataCallback)) {
                S_NET_EVENT_CALLBACKS.add(INetworkDataCallback);
            }
        }
    }

    /**
     * Decides record boundaries from the tag. Example sequence: realStart(0), dnsStart(1),
     * dnsEnd(1), callFailed(3). The first three events append to the builder. callFailed sees
     * lastTag 1, appends, calls sendData and starts a new builder. A following connectFailed(3)
     * sees lastTag 3, so it neither appends nor sends again.
     */
    private void addHttpEvent(String str, int tag) {
        // Two closes in a row add nothing; the second only resets the builder below.
        if (lastTag != 3 || tag != 3) {
            stringBuilder.append(str).append("\n");
        }

        if (tag == 3) {//3表示请求结束
            // The builder is always non-empty here when lastTag is not 3, because the line above
            // has just appended to it. The record is therefore sent exactly once per first close.
            if (stringBuilder.length() > 0 && lastTag != 3) {
                sendData();
            }
            stringBuilder = new StringBuilder();
        } else if (tag == 0) {
            // A new start while the previous record never saw a close flushes that previous record
            // first. A start right after a close does nothing here and keeps appending to the
            // fresh builder.
            if (!isFirstRequest && lastTag != 3) {
                if (stringBuilder.length() > 0) {
                    sendData();
                }
                stringBuilder = new StringBuilder();
            }
        }
        isFirstRequest = false;
        lastTag = tag;
    }

    @Override
    public void handleWrapProceedThrowable(Exception e) {

    }
    @Override
    public void handleRealInterceptorChainException(Throwable t) {

    }
    @Override
    public void setIfDisableProtocolSwitch(boolean ifDisableProtocolSwitch) {

    }

    /**
     * Restores every per-record field to its starting value, including the failure code 1000 for
     * responseCode. The builder, lastTag and isFirstRequest are left alone, because they track
     * record boundaries and not record content.
     */
    private void initData() {
        dnsStartTime = 0;
        dnsEndTime = 0;
        connectStartTime = 0;
        connectEndTime = 0;

        connectionAcquiredTime = 0;
        requestStartTime = 0;

        requestHeaderStartTime = 0;
        requestHeaderEndTime = 0;
        requestBodyStartTime = 0;
        requestBodyEndTime = 0;

        responseHeaderStartTime = 0;
        responseHeaderEndTime = 0;
        responseBodyStartTime = 0;

        originRequestUrl = null;
        realHeaderHost = null;
        connectedIpAddress = null;
        responseCode = 1000;
        exceptionMessage = null;

    }

    private void sendData() {
        String url = originRequestUrl;
        // A record without a URL is discarded, but its fields are still reset so that they do not
        // leak into the next record.
        if (TextUtils.isEmpty(url)) {
            initData();
            return;
        }
        // The Host header wins over the host parsed from the URL. If both are empty, the record is
        // dropped.
        String host = TextUtils.isEmpty(realHeaderHost) ? HttpUtil.getHostName(url) : realHeaderHost;
        if (TextUtils.isEmpty(host)) {
            initData();
            return;
        }

        PlayerNetEventInfo infoBean = new PlayerNetEventInfo();


        infoBean.dnsStartTime = dnsStartTime;
        infoBean.dnsEndTime = dnsEndTime;
        infoBean.connectStartTime = connectStartTime;
        infoBean.connectEndTime = connectEndTime;

        infoBean.requestStartTime = requestStartTime;
        infoBean.requestHeaderStartTime = requestHeaderStartTime;
        infoBean.requestHeaderEndTime = requestHeaderEndTime;
        infoBean.requestBodyStartTime = requestBodyStartTime;
        infoBean.requestBodyEndTime = requestBodyEndTime;

        infoBean.responseHeaderStartTime = responseHeaderStartTime;
        infoBean.responseHeaderEndTime = responseHeaderEndTime;
        infoBean.responseBodyStartTime = responseBodyStartTime;

        infoBean.connectionAcquiredTime = connectionAcquiredTime;

        infoBean.realHeaderHost = realHeaderHost;
        infoBean.originRequestUrl = originRequestUrl;
        infoBean.connectedIpAddress = connectedIpAddress;

        infoBean.responseCode = responseCode;
        infoBean.exceptionMessage = exceptionMessage;


        // The bean already holds copies of the primitive fields and the references, so the reset
        // can happen before dispatch. A callback that throws then leaves the fields already
        // cleared.
        initData();
        if (S_NET_EVENT_CALLBACKS.size() > 0) {
            for (IPlayerNetEventCallback INetEventCallback : S_NET_EVENT_CALLBACKS) {
                if (INetEventCallback != null) {
                    INetEventCallback.onReceivePlayerNetEventInfo(infoBean);
                }
            }
        }
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        // In the usual order, responseBodyStart has already closed and reported the record.
        // responseBodyEnd and connectionReleased then refill the builder, so this close calls
        // sendData again; because initData has cleared the URL, sendData only resets the fields
        // and reports nothing.
        addHttpEvent(CALL_END, 3);

    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        // Keeps an earlier message and uses this one only when none is stored. When an earlier
        // close, for example connectFailed, already ended the record, no message is stored for the
        // next request.
        if (lastTag != 3 && TextUtils.isEmpty(exceptionMessage) && !TextUtils.isEmpty(ioe.getMessage())) {
            exceptionMessage = ioe.getMessage();
        }
        addHttpEvent(CALL_FAILED, 3);
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        // This assignment is not cleared by addHttpEvent itself. Only a sendData inside a later
        // close or flush resets it.
        originRequestUrl = call.request().url().toString();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        connectEndTime = System.currentTimeMillis();
        addHttpEvent(CONNECT_END, 1);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        if (!TextUtils.isEmpty(ioe.getMessage())) {
            exceptionMessage = ioe.getMessage();
        }
        addHttpEvent(CONNECT_FAILED, 3);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        connectStartTime = System.currentTimeMillis();
        addHttpEvent(CONNECT_START, 1);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        addHttpEvent(CONNECTION_ACQUIRED, 1);
        // Stays 0 when connectStart did not fire for this record, for example on a pooled
        // connection. Example: connectStart at 1000 ms and connectionAcquired at 1250 ms give 250.
        if (0 != connectStartTime) {
            connectionAcquiredTime = System.currentTimeMillis() - connectStartTime;
        }
        // The socket is read at acquisition time, so the address belongs to the connection
        // actually used, pooled or new.
        connectedIpAddress = connection.socket().getInetAddress();
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        addHttpEvent(CONNECTION_RELEASED, 1);
    }

    @Override
    public void dnsEnd(Call call, String str, List<InetAddress> list) {
        super.dnsEnd(call, str, list);
        // Stores a duration and not a clock time. Example: dnsStart at 5000 ms and dnsEnd at 5040
        // ms give 40. It stays 0 if dnsStart never fired.
        if (dnsStartTime != 0) {
            dnsEndTime = System.currentTimeMillis() - dnsStartTime;
        }
        addHttpEvent(DNS_END, 1);
    }

    @Override
    public void dnsStart(Call call, String str) {
        super.dnsStart(call, str);
        dnsStartTime = System.currentTimeMillis();
        addHttpEvent(DNS_START, 1);
    }

    @Override
    public void realStart(Request request) {
        // A tag 0 event can trigger sendData, and through it initData, which clears
        // originRequestUrl. Saving the URL here and restoring it below keeps the value set by
        // callStart for the new record.
        String url = originRequestUrl;
        addHttpEvent("realStart", 0);
        originRequestUrl = url;
        // Set after addHttpEvent so that a flush of the previous record cannot reset the new start
        // time.
        requestStartTime = System.currentTimeMillis();
        realHeaderHost = request.header("Host");
    }

    @Override
    public void requestBodyEnd(Call call, long j) {
        super.requestBodyEnd(call, j);
        requestBodyEndTime = System.currentTimeMillis();
        addHttpEvent(REQUEST_BODY_END, 1);
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        requestBodyStartTime = System.currentTimeMillis();
        addHttpEvent(REQUEST_BODY_START, 1);
    }

    public void requestException(Throwable th) {
        // Closes the current record like a failure, but does not record the Throwable's message.
        addHttpEvent("retryException", 3);
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        requestHeaderEndTime = System.currentTimeMillis();
        addHttpEvent(REQUEST_HEADERS_END, 1);
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        requestHeaderStartTime = System.currentTimeMillis();
        addHttpEvent(REQUEST_HEADERS_START, 1);
    }

    @Override
    public void responseBodyEnd(Call call, long j) {
        super.responseBodyEnd(call, j);
        addHttpEvent(RESPONSE_BODY_END, 1);
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        responseBodyStartTime = System.currentTimeMillis();
        // Closing on the first body byte means the record is reported without a response body end
        // time. Events after this one start a new builder.
        addHttpEvent(RESPONSE_BODY_START, 3);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        // Replaces the default 1000, so a record carries a real HTTP status only once headers have
        // arrived.
        responseCode = response.code();
        responseHeaderEndTime = System.currentTimeMillis();
        addHttpEvent(RESPONSE_HEADERS_END, 1);
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        responseHeaderStartTime = System.currentTimeMillis();
        addHttpEvent(RESPONSE_HEADERS_START, 1);
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        addHttpEvent(SECURE_CONNECT_END, 1);
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        addHttpEvent(SECURE_CONNECT_START, 1);

    }

    public static void removeNetworkDataCallBack(IPlayerNetEventCallback INetworkDataCallback) {
        if (INetworkDataCallback != null) {
            S_NET_EVENT_CALLBACKS.remove(INetworkDataCallback);
        }
    }
}
