package com.ximalaya.ting.android.xmnetmonitor.urlconnection.rules;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * A response as interception rules see and change it: its headers and its body, or the error
 * that replaced them.
 */
public class NetworkResponse {
    private final Map<String, List<String>> responseHeaders;
    private final InputStream body;
    private final IOException error;

    public NetworkResponse(Map<String, List<String>> responseHeaders, InputStream body) {
        this.responseHeaders = responseHeaders;
        this.body = body;
        this.error = null;
    }

    public NetworkResponse(Map<String, List<String>> responseHeaders, IOException error) {
        this.responseHeaders = responseHeaders;
        this.body = new ByteArrayInputStream(new byte[0]);
        this.error = error;
    }

    public Map<String, List<String>> getResponseHeaders() {
        return responseHeaders;
    }

    public InputStream getBody() {
        return body;
    }

    public IOException getError() {
        return error;
    }
}
