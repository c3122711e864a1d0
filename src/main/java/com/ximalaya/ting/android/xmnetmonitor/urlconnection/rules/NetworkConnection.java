package com.ximalaya.ting.android.xmnetmonitor.urlconnection.rules;

/**
 * The request an interception rule looks at: its address and method.
 */
public class NetworkConnection {
    private final String url;
    private final String method;

    public NetworkConnection(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }
}
