package com.ximalaya.ting.android.xmnetmonitor.urlconnection.trackers;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.reporters.ConnectionReporter;
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.reporters.StreamReporter;
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.rules.NetworkInterceptionMetrics;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * Tracks one HttpURLConnection for its ConnectionReporter: the request, the response headers,
 * the bytes of both bodies, errors and the end of the connection.
 */
public class HttpConnectionTrackerImpl implements HttpConnectionTracker {

    private final String url;
    private final String callstack;
    private final ConnectionReporter reporter;

    public HttpConnectionTrackerImpl(String url, String callstack, ConnectionReporter reporter) {
        this.url = url;
        this.callstack = callstack;
        this.reporter = reporter;
    }

    @Override
    public void trackRequest(String method, Map<String, ? extends List<String>> headersFields) {
        reporter.onRequest(url, callstack, method, headersFields);
    }

    @Override
    public OutputStream trackRequestBody(OutputStream outputStream) {
        return new TrackedOutputStream(outputStream, reporter.createOutputStreamReporter());
    }

    @Override
    public InputStream trackResponseBody(InputStream inputStream) {
        return new TrackedInputStream(inputStream, reporter.createInputStreamReporter());
    }

    @Override
    public void trackResponseInterception(NetworkInterceptionMetrics interceptionResult) {
        reporter.onInterception(interceptionResult);
    }

    @Override
    public void trackResponseHeaders(Map<String, ? extends List<String>> headerFields) {
        reporter.onResponse(headerFields);
    }

    @Override
    public void error(Exception ioe) {
        reporter.onError(ioe);
    }

    @Override
    public void disconnect() {
        reporter.onClose();
    }

    private static final class TrackedInputStream extends FilterInputStream {
        private final StreamReporter streamReporter;

        TrackedInputStream(InputStream in, @NonNull StreamReporter streamReporter) {
            super(in);
            this.streamReporter = streamReporter;
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            if (b >= 0) {
                streamReporter.onRead(new byte[]{(byte) b}, 0, 1);
            }
            return b;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            int count = super.read(buffer, offset, length);
            if (count > 0) {
                streamReporter.onRead(buffer, offset, count);
            }
            return count;
        }

        @Override
        public void close() throws IOException {
            try {
                super.close();
            } finally {
                streamReporter.onStreamClose();
            }
        }
    }

    private static final class TrackedOutputStream extends FilterOutputStream {
        private final StreamReporter streamReporter;

        TrackedOutputStream(OutputStream out, @NonNull StreamReporter streamReporter) {
            super(out);
            this.streamReporter = streamReporter;
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            streamReporter.onRead(new byte[]{(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {
            out.write(buffer, offset, length);
            streamReporter.onRead(buffer, offset, length);
        }

        @Override
        public void close() throws IOException {
            try {
                super.close();
            } finally {
                streamReporter.onStreamClose();
            }
        }
    }
}
