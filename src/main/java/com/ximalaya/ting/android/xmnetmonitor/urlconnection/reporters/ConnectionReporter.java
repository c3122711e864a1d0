package com.ximalaya.ting.android.xmnetmonitor.urlconnection.reporters;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.rules.NetworkInterceptionMetrics;

import java.util.List;
import java.util.Map;

/**
 * Responsible to tracking the connection info and generate reports
 * of current connection.
 */
public interface ConnectionReporter extends ThreadReporter {
    /**
     * Report the HTTP request info.
     */
    void onRequest(String method, String url, String protocol, Map<String, ? extends List<String>> requestProperties);

    /**
     * Report the HTTP response info.
     */
    void onResponse(Map<String, ? extends List<String>> responseProperties);

    /**
     * Report the error of current connection.
     *
     * @param exception the exception raised during the request connection.
     */
    void onError(Exception exception);

    /**
     * Report the traffic statistics of current connection when it is closed.
     */
    void onClose();

    /**
     * Create a {@link StreamReporter} which is responsible for generate reports
     * of the input stream.
     *
     * @return a {@link StreamReporter}.
     */
    @NonNull
    StreamReporter createInputStreamReporter();

    /**
     * Create a {@link StreamReporter} which is responsible for generate reports
     * of the output stream.
     *
     * @return a {@link StreamReporter}.
     */
    @NonNull
    StreamReporter createOutputStreamReporter();

    /**
     * Reports interception metrics for the current connection. The metrics must not be null.
     */
    void onInterception(@NonNull NetworkInterceptionMetrics metrics);

    /**
     * Accumulate the bytes transferred for send or receive.
     *
     * @param byteCount   the bytes transferred
     * @param isOutStream true for the output stream.
     */
    void byteTransferred(long byteCount, boolean isOutStream);

    /**
     * Factory holder: every createConnectionTracker call returns a new ConnectionReporterImpl, so
     * no reporter is shared between connections.
     */
    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }

        @NonNull
        public final ConnectionReporter createConnectionTracker() {
            return new ConnectionReporterImpl();
        }
    }

    /**
     * Shared entry point, used as ConnectionReporter.FACTORY.createConnectionTracker().
     */
    ConnectionReporter.Companion FACTORY = ConnectionReporter.Companion.INSTANCE;
}
