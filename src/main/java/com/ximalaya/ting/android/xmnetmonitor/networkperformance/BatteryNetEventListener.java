/*
 * Listens to the OkHttp events of one call and turns each finished attempt into a
 * BatteryNetworkInfo for every registered callback. Every event goes to addHttpEvent with a tag: 3
 * for an ending event, 0 for realStart and 1 for the rest. The tags decide when sendData fires: on
 * the first ending event after other events, or when realStart follows an attempt that never
 * ended. sendData copies the collected start times, url and byte count, then clears them. It skips
 * hosts that are IP literals, contain a colon or are test hosts. The callback list is static and
 * shared by all instances.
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

public class BatteryNetEventListener extends BaseEventListener {
    //region constant variate
    private static final String TAG = "BatteryNetEventListener";
    private static final String REQUEST_HEADERS_START = "requestHeadersStart";
    private static final String REQUEST_HEADERS_END = "requestHeadersEnd";
    private static final String REQUEST_BODY_START = "requestBodyStart";
    private static final String REQUEST_BODY_END = "requestBodyEnd";
    private static final String RESPONSE_HEADERS_START = "responseHeadersStart";
    private static final String RESPONSE_HEADERS_END = "responseHeadersEnd";
    private static final String RESPONSE_BODY_START = "responseBodyStart";
    private static final String RESPONSE_BODY_END = "responseBodyEnd";
    private static final String CONNECTION_ACQUIRED = "connectionAcquired";
    private static final String CONNECTION_RELEASED = "connectionReleased";
    private static final String CALL_FAILED = "callFailed";
    private static final String CALL_END = "callEnd";
    private static final String CONNECT_START = "connectStart";
    private static final String CONNECT_END = "connectEnd";
    private static final String CONNECT_FAILED = "connectFailed";
    private static final String DNS_START = "dnsStart";
    private static final String DNS_END = "dnsEnd";
    private static final String SECURE_CONNECT_END = "secureConnectEnd";
    private static final String SECURE_CONNECT_START = "secureConnectStart";


    private long responseBodyCount;
    private String originRequestUrl;

    private long requestStartTime;//请求开始时间
    private long connectStartTime;//连接开始时间

    /**
     * CopyOnWriteArrayList lets sendData iterate while callbacks are added or removed from other
     * threads.
     */
    private static final List<INetworkDataCallBack> S_NETWORK_DATA_CALLBACKS = new CopyOnWriteArrayList<>();
    /**
     * Only its length is read, as a check that events were seen since the last flush; its text is
     * never sent.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    private boolean isFirstRequest = true;
    /**
     * Tag of the previous event, -1 before any. Two tag-3 events in a row are merged, so one
     * attempt reports once.
     */
    private int lastTag = -1;

    /**
     * Value of the Host header captured in realStart; sendData prefers it over the host parsed
     * from the URL.
     */
    private String realHeaderHost;

    //endregion

    //region functional private logical method
    private void addHttpEvent(String event, int tag) {
        // Example: connectFailed then callFailed are both tag 3. The first appends, flushes and
        // clears; the second is neither appended nor flushed because lastTag is already 3.
        if (!(lastTag == 3 && tag == 3)) {
            stringBuilder.append(event).append("\n");
        }

        if (tag == 3) {
            if (stringBuilder.length() > 0) {
                if (lastTag != 3) {
                    sendData();
                }
            }

            stringBuilder = new StringBuilder();
        } else if (tag == 0) {
            if (!isFirstRequest) {
                if (lastTag != 3) {
                    if (stringBuilder.length() > 0) {
                        sendData();
                    }

                    stringBuilder = new StringBuilder();
                }
            }
        }

        // Updated last, so the checks above compare against the previous event.
        isFirstRequest = false;
        lastTag = tag;
    }

    /**
     * 发送数据
     */
    private void sendData() {
        // Without a url from callStart nothing is reported, but the fields are still cleared.
        if (TextUtils.isEmpty(originRequestUrl)) {
            initData();
            return;
        }

        String host;
        if (!TextUtils.isEmpty(realHeaderHost)) {
            host = realHeaderHost;
        } else {
            host = HttpUtil.getHostName(originRequestUrl);
        }

        // Skips hosts that contain a colon, such as IPv6 literals, as well as IPv4 literals and
        // hosts that HttpUtil classes as test or UAT.
        if (TextUtils.isEmpty(host) || HttpUtil.isIpV4(host) || host.contains(":") || HttpUtil.isTestOrUatHost(host)) {
            initData();
            return;
        }
        // Fields are copied before initData clears them, so the callbacks get this attempt's
        // values.
        BatteryNetworkInfo info = new BatteryNetworkInfo();
        info.requestStartTime = requestStartTime;
        info.connectStartTime = connectStartTime;
        info.originRequestUrl = originRequestUrl;
        info.responseBodyCount = responseBodyCount;
        initData();

        if (S_NETWORK_DATA_CALLBACKS.size() > 0) {
            for (INetworkDataCallBack callBack : S_NETWORK_DATA_CALLBACKS) {
                if (null != callBack) {
                    callBack.onNetworkDataActualTimeAcquired(info);
                }
            }
        }
    }

    private void initData() {
        connectStartTime = 0;
        requestStartTime = 0;
        originRequestUrl = null;
        responseBodyCount = 0;
    }
    //endregion


    //region event listener
    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        addHttpEvent(CALL_END, 3);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        addHttpEvent(CALL_FAILED, 3);
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        // The url is set here once per call and cleared by every sendData.
        originRequestUrl = call.request().url().toString();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        addHttpEvent(CONNECT_END, 1);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        addHttpEvent(CONNECT_FAILED, 3);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        // Wall-clock time in milliseconds, copied into the report at the next flush.
        connectStartTime = System.currentTimeMillis();
        addHttpEvent(CONNECT_START, 1);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        addHttpEvent(CONNECTION_ACQUIRED, 1);

    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        addHttpEvent(CONNECTION_RELEASED, 1);

    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        addHttpEvent(DNS_END, 1);

    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        addHttpEvent(DNS_START, 1);
    }

    @Override
    public void realStart(Request request) {
        // The event is logged before requestStartTime is overwritten, so a flush triggered here
        // still carries the previous attempt's start time.
        addHttpEvent("realStart", 0);
        requestStartTime = System.currentTimeMillis();
        realHeaderHost = request.header("Host");
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        responseBodyCount = byteCount;//请求体的字节数记录为responseBodyCount
        addHttpEvent(REQUEST_BODY_END, 1);

    }

    public void requestException(Throwable e) {
        // Treated as an ending event, the same as callFailed.
        addHttpEvent(("retryException"), 3);
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        addHttpEvent(REQUEST_BODY_START, 1);

    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        addHttpEvent(REQUEST_HEADERS_END, 1);
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        addHttpEvent(REQUEST_HEADERS_START, 1);
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        addHttpEvent(RESPONSE_BODY_END, 1);
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        addHttpEvent(RESPONSE_BODY_START, 1);

    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        addHttpEvent(RESPONSE_HEADERS_END, 1);
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        addHttpEvent(RESPONSE_HEADERS_START, 1);
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        addHttpEvent(SECURE_CONNECT_END, 1);
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        addHttpEvent(SECURE_CONNECT_START, 1);

    }
    //endregion


    //region interface method
    public static synchronized void addNetworkDataCallBack(INetworkDataCallBack callBack) {
        // synchronized keeps the contains check and the add together against other adders, so a
        // callback is held at most once.
        if (null != callBack && !S_NETWORK_DATA_CALLBACKS.contains(callBack)) {
            S_NETWORK_DATA_CALLBACKS.add(callBack);
        }
    }

    public static void removeNetworkDataCallBack(INetworkDataCallBack callBack) {
        if (null != callBack) {
            S_NETWORK_DATA_CALLBACKS.remove(callBack);
        }
    }
    //endregion

    @Override
    public void setIfDisableProtocolSwitch(boolean disableProtocolSwitch) {

    }

    /**
     * Empty here; HttpEventListener forwards this hook and the next only to
     * NetMonitorHttpEventListener.
     */
    @Override
    public void handleRealInterceptorChainException(Throwable throwable) {

    }

    @Override
    public void handleWrapProceedThrowable(Exception e) {

    }
}
