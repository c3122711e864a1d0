package com.ximalaya.ting.android.xmnetmonitor.urlconnection.trackers;

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.rules.NetworkInterceptionMetrics;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * An extension point for third-party library trackers to implement.
 * <p>For each new HttpUrlConnection, Http 2.0 stream, or WS Frame,
 * a new {@link HttpConnectionTracker} is opened and tracking starts.</p>
 * <p>Since defining this interface, tracking metrics of HttpUrlConnections,
 * Http 2.0 streams or WS Frame it it's responsibility here.</p>
 */
public interface HttpConnectionTracker {

    /**
     * Called when the HttpUrlConnection, HTTP/2 stream, or WS Frame is started/created.
     * <p>Represents the start of time recording.</p>
     * <p>It can be used to capture the connection URL, headers, or parameters.</p>
     *
     * @param url         the url to be recorded
     * @param headersFields to be recorded
     */
    void trackRequest(String url, Map<String, ? extends List<String>> headersFields);

    /**
     * @param outputStream to be wrapped with a {@link java.io.OutputStream} to track body sent length
     */
    OutputStream trackRequestBody(OutputStream outputStream);

    /**
     * @param inputStream to be wrapped with a {@link java.io.InputStream} to track body received length
     */
    InputStream trackResponseBody(InputStream inputStream);

    /**
     * Receives the result of running the interception rules on this connection's response. Unlike
     * the body methods it returns nothing, so a tracker can only record the outcome and cannot
     * replace it. When it runs relative to trackResponseHeaders is not fixed by this interface.
     */
    void trackResponseInterception(final NetworkInterceptionMetrics interceptionResult);

    /**
     * Called when headers are received
     *
     * @param headerFields the header fields to be traced, from a {@link java.net.URLConnection#getHeaderFields()}
     */
    void trackResponseHeaders(Map<String, ? extends List<String>> headerFields);

    /**
     * Called when an error happened due to {@code ioe} for this connection.
     * <p>It can be called when opening the connection, writing to the connection or at getting the response stream.</p>
     *
     * @param ioe the io exception to be reported
     */
    void error(Exception ioe);

    /**
     * Called when the HttpUrlConnection or HTTP/2 stream disconnects.
     * <p>Represents the end of time recording</p>
     */
    void disconnect();
}
