package com.ximalaya.ting.android.xmnetmonitor.networkperformance;

import java.io.IOException;

import okhttp3.EventListener;
import okhttp3.Request;

/**
 * An OkHttp event listener that also hears the app's own interceptor steps: each real attempt of
 * a request, failures around proceeding, and whether protocol switching is off.
 */
public abstract class BaseEventListener extends EventListener {

    /**
     * A new attempt of the request starts going out.
     */
    public void realStart(Request request) {
    }

    public void handleWrapProceedThrowable(Exception e) throws IOException {
    }

    public void handleRealInterceptorChainException(Throwable t) throws IOException {
    }

    public void setIfDisableProtocolSwitch(boolean disableProtocolSwitch) {
    }
}
