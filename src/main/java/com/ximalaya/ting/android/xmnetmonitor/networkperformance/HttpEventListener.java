/*
 * Fans out every OkHttp event of one call to three child listeners: NetMonitorHttpEventListener,
 * BatteryNetEventListener and PlayerNetEventListener, in that order. FACTORY makes a new instance,
 * and so new children, for each Call, which keeps the children's per-call state apart. Most
 * overrides run the base-class handler first and then call the same method on each child.
 * realStart, setIfDisableProtocolSwitch and the two exception hooks skip the base class. The
 * exception hooks are forwarded only to the NetMonitorHttpEventListener child.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkperformance;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class HttpEventListener extends BaseEventListener {
    //region constant variate
    public static final Factory FACTORY = new Factory() {
        @Override
        public EventListener create(@NonNull Call call) {
            // OkHttp asks the factory once per new call, so every call gets its own dispatcher and
            // its own three children.
            return new HttpEventListener();
        }
    };

    /**
     * Filled only in the constructor and never changed afterwards, so the loops run without
     * locking; the order of the adds is the order of dispatch.
     */
    private List<BaseEventListener> mDispatchEventListeners = new ArrayList<>();

    /**
     * Private, so instances come only from FACTORY.
     */
    private HttpEventListener() {
        mDispatchEventListeners.add(new NetMonitorHttpEventListener());
        mDispatchEventListeners.add(new BatteryNetEventListener());
        mDispatchEventListeners.add(new PlayerNetEventListener());
    }
    //endregion


    //region event listener
    @Override
    public void callEnd(Call call) {
        // The base handler runs before the loop, so whatever the base class records for this event
        // is done before any child sees it.
        super.callEnd(call);
        for (BaseEventListener eventListener : mDispatchEventListeners) {
            eventListener.callEnd(call);
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        for (BaseEventListener eventListener : mDispatchEventListeners) {
            eventListener.callFailed(call, ioe);
        }
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        for (BaseEventListener eventListener : mDispatchEventListeners) {
            // Children are called one after another with the same Call; an exception thrown by one
            // child leaves the loop, and later children do not see the event.
            eventListener.callStart(call);
        }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);

        for (BaseEventListener eventListener : mDispatchEventListeners) {
            eventListener.connectEnd(call, inetSocketAddress, proxy, protocol);
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        for (BaseEventListener eventListener : mDispatchEventListeners) {
            eventListener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        for (BaseEventListener eventListener : mDispatchEventListeners) {
            eventListener.connectStart(call, inetSocketAddress, proxy);
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        for (BaseEventListener eventListener : mDispatchEventListeners) {
            eventListener.connectionAcquired(call, connection);
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        for (BaseEventListener eventListener : mDispatchEventListeners) {
            eventListener.connectionReleased(call, connection);
        }
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        for (BaseEventListener eventListener : mDispatchEventListeners) {
            eventListener.dnsEnd(call, domainName, inetAddressList);
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        for (BaseEventListener eventListener : mDispatchEventListeners) {
            eventListener.dnsStart(call, domainName);
        }
    }

    @Override
    public void realStart(Request request) {
        // realStart has no base-class call; only the children receive it.
        for (BaseEventListener eventListener : mDispatchEventListeners) {
            eventListener.realStart(request);
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        // byteCount is passed on as given; BatteryNetEventListener stores it in its body count.
        for (BaseEventListener eventListener : mDispatchEventListeners) {
            eventListener.requestBodyEnd(call, byteCount);
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        for (BaseEventListener eventListener : mDispatchEventListeners) {
            eventListener.requestBodyStart(call);
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        for (BaseEventListener eventListener : mDispatchEventListeners) {
            eventListener.requestHeadersEnd(call, request);
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        for (BaseEventListener eventListener : mDispatchEventListeners) {
            eventListener.requestHeadersStart(call);
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        for (BaseEventListener eventListener : mDispatchEventListeners) {
            eventListener.responseBodyEnd(call, byteCount);
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        for (BaseEventListener eventListener : mDispatchEventListeners) {
            eventListener.responseBodyStart(call);
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        for (BaseEventListener eventListener : mDispatchEventListeners) {
            eventListener.responseHeadersEnd(call, response);
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        for (BaseEventListener eventListener : mDispatchEventListeners) {
            eventListener.responseHeadersStart(call);
        }
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        for (BaseEventListener eventListener : mDispatchEventListeners) {
            eventListener.secureConnectEnd(call, handshake);
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        for (BaseEventListener eventListener : mDispatchEventListeners) {
            eventListener.secureConnectStart(call);
        }
    }

    @Override
    public void setIfDisableProtocolSwitch(boolean disableProtocolSwitch) {
        // Forwarded to every child, even though BatteryNetEventListener's version is empty.
        for (BaseEventListener eventListener : mDispatchEventListeners) {
            eventListener.setIfDisableProtocolSwitch(disableProtocolSwitch);
        }
    }

    @Override
    public void handleRealInterceptorChainException(Throwable throwable) throws IOException {
        // Only the NetMonitorHttpEventListener child gets the throwable. An IOException it throws
        // leaves this method and reaches the caller.
        for (BaseEventListener eventListener : mDispatchEventListeners) {
            if (eventListener instanceof NetMonitorHttpEventListener) {
                eventListener.handleRealInterceptorChainException(throwable);
            }
        }
    }

    @Override
    public void handleWrapProceedThrowable(Exception e) throws IOException {
        // Same filtering as above; the other children's versions of this hook are never called.
        for (BaseEventListener eventListener : mDispatchEventListeners) {
            if (eventListener instanceof NetMonitorHttpEventListener) {
                eventListener.handleWrapProceedThrowable(e);
            }
        }
    }
    //endregion
}
