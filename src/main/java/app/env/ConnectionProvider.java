/*
 * Wraps an optional NetworkConfig. Connection creation, headers and server choice go to the
 * delegate when one is set. createHttpUrlConnection builds its own connection when there is no
 * delegate or the delegate returns null. With no delegate, getHeaders returns null and
 * useNewServer returns false.
 */
package app.env;

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.HttpConnectionHook;

import garvefen.NetworkConfig;
import i7.BaseState;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Map;

public final class ConnectionProvider implements NetworkConfig {

    public NetworkConfig delegate;

    public ConnectionProvider(NetworkConfig delegate) {
        this.delegate = delegate;
    }

    @Override
    public final HttpURLConnection createHttpUrlConnection(String url, long range) {
        HttpURLConnection conn = null;
        try {
            if (delegate != null) {
                conn = delegate.createHttpUrlConnection(url, range);
            }

            // The fallback also covers a delegate that exists but returned null. For example,
            // range 1024 sends "Range: bytes=1024-", which asks for byte 1024 to the end.
            // Locale.US keeps the digits ASCII.
            if (conn == null) {
                conn = (HttpURLConnection) HttpConnectionHook.connect(new URL(url));
                conn.setConnectTimeout(10000);
                conn.setRequestProperty("Accept", "*/*");
                conn.setRequestProperty("Range", String.format(Locale.US, "bytes=%d-", range));
            }
        } catch (Exception e) {
            // Any exception, such as a malformed URL or a failed cast, is only logged. The result
            // may then be null, or a connection that is only partly configured, so callers must
            // handle both.
            BaseState.log(e.getMessage());
        }

        return conn;
    }

    @Override
    public final Map<String, String> getHeaders() {
        if (delegate != null) {
            return delegate.getHeaders();
        }
        return null;
    }

    @Override
    public final boolean useNewServer() {
        if (delegate != null) {
            return delegate.useNewServer();
        }
        return false;
    }
}
