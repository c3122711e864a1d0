/*
 * Serves ExoPlayer reads over HTTP by delegating the network work to a
 * DataSourceResponseController. Each open builds a new controller from the interceptor, start
 * position and keep-alive flag, and takes a content length and a count of bytes to skip from it.
 * open then derives the readable length. read pulls bytes from the controller, capped to what
 * remains of that length, and close ends the transfer and closes the controller. Response code,
 * URI and headers come from the latest controller, with -1, null or empty values before the first
 * open. Failures may be reported through the interceptor before being rethrown.
 */
package app.datasource;

import android.net.Uri;
import android.util.Pair;

import androidx.annotation.Nullable;

import app.player.lag.StackTraceFormatter;
import app.util5.Logger2;

import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Assertions;

import java.io.EOFException;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class OkHttpDataSource extends BaseDataSource implements HttpDataSource {
    static {
        // Adds this module name to ExoPlayer's registered-module list once, when the class loads.
        ExoPlayerLibraryInfo.registerModule("goog.exo.okhttp");
    }

    public final HttpDataSource.RequestProperties requestProperties;
    @Nullable public DataSpec dataSpec;

    public boolean keepAlive;
    public static String contentErrorKey = "contentError";
    public long openTimeMillis = 0;

    /**
     * Replaced on each open and kept after close, so the getters still describe the last response.
     */
    public DataSourceResponseController connection = null;
    public DataSourceInterceptor client;      // 获取连接的client
    // 开始的位置
    public long startPosition;

    public long bytesRead;
    public long contentLength;
    public boolean opened;

    public OkHttpDataSource(DataSourceInterceptor client, long startPosition) {
        this(client, startPosition, false);
    }

    public OkHttpDataSource(DataSourceInterceptor client, long startPosition, boolean keepAlive) {
        // true marks this as a network source for transfer listeners.
        super(true);
        this.client = client;
        this.requestProperties = new HttpDataSource.RequestProperties();
        this.startPosition = startPosition;
        this.keepAlive = keepAlive;
    }

    @Override
    public int getResponseCode() {
        return this.connection == null ? -1 : this.connection.getResponseCode();
    }

    @Override
    public void setRequestProperty(String name, String value) {
        Assertions.checkNotNull(name);
        Assertions.checkNotNull(value);
        this.requestProperties.set(name, value);
    }

    @Override
    public void clearRequestProperty(String name) {
        Assertions.checkNotNull(name);
        this.requestProperties.remove(name);
    }

    @Override
    public void clearAllRequestProperties() {
        this.requestProperties.clear();
    }

    @Override
    @Nullable
    public Uri getUri() {
        return this.connection == null ? null : this.connection.getUri();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return this.connection == null ? Collections.emptyMap() : this.connection.getResponseHeaders();
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        try {
            this.dataSpec = dataSpec;
            this.openTimeMillis = System.currentTimeMillis();
            this.bytesRead = 0;
            // Listeners must see transferInitializing before transferStarted; open keeps that
            // order, and read and close assume it.
            this.transferInitializing(dataSpec);

            // 上次的 connection 未关闭时记录日志，调试模式下直接抛出异常
            if(connection != null && !connection.isClosed()) {
                Logger2.logError("XmHttpDataSourceOpt", "open last control has not closed" + dataSpec);

                if(Logger2.isDebug) {
                    throw new IllegalStateException("open last control has not closed");
                }
            }

            Logger2.log("XmHttpDataSourceOpt", "open " + dataSpec);

            // The controller gets this source as well as the connection settings.
            connection = new DataSourceResponseController(client, startPosition, keepAlive, this);
            Pair<Long, Long> openResult = connection.open(dataSpec);
            long contentLength = openResult.first;
            long bytesToSkip = openResult.second;
            Logger2.log("XmHttpDataSourceOpt", "open2 " + dataSpec + ", contentLength:" + contentLength
                    + ", bytesToSkip:" + bytesToSkip);
            // Example: with dataSpec.length unset (-1), a reported length of 1000 and 200 bytes to
            // skip, 800 bytes are readable; a requested length of 500 is used as given.
            if (dataSpec.length != -1L) {
                this.contentLength = dataSpec.length;
            } else if (contentLength != -1L) {
                this.contentLength = contentLength - bytesToSkip;
            } else {
                this.contentLength = -1L;
            }

            this.opened = true;
            this.transferStarted(dataSpec);
            // An unknown length is returned as -1, and readInternal then reads until the
            // controller reports the end.
            return this.contentLength;
        } catch (Exception e) {
            // The exception is sent through uploadInfo only when tryPreload returns true for this
            // key; either way it is rethrown unchanged.
            if(client != null && client.tryPreload("exo_item_upload_datasource_run_exception", false)) {
                client.uploadInfo("XmHttpDataSourceOpt", "open err " + StackTraceFormatter.formatStackTrace(e.getStackTrace()));
                e.printStackTrace();
            }

            throw e;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
        try {
            return this.readInternal(buffer, offset, readLength);
        } catch (IOException e) {
            if(client != null && client.tryPreload("exo_item_upload_datasource_run_exception", false)) {
                client.uploadInfo("XmHttpDataSourceOpt", "read err1 " + StackTraceFormatter.formatStackTrace(e.getStackTrace()));
                e.printStackTrace();
            }
            // IOExceptions are wrapped with type 2, the value of
            // HttpDataSourceException.TYPE_READ; this needs a non-null dataSpec, so a read before
            // any open fails the assertion instead.
            throw new HttpDataSourceException(e, Assertions.checkNotNull(this.dataSpec), 2);
        } catch (Exception e2) {
            if(client != null && client.tryPreload("exo_item_upload_datasource_run_exception", false)) {
                client.uploadInfo("XmHttpDataSourceOpt", "read err2 " + StackTraceFormatter.formatStackTrace(e2.getStackTrace()));
                e2.printStackTrace();
            }

            // Non-IO exceptions, such as a null connection, are rethrown unchanged.
            throw e2;
        }
    }

    /**
     * Returns 0 for a zero-length request and -1 once a known length is fully read. Example:
     * contentLength 800, bytesRead 790 and a request of 4096 read at most 10 bytes.
     */
    public final int readInternal(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        } else {
            if (this.contentLength != -1L) {
                // 做一下防止数组越界的判断
                long bytesRemaining = this.contentLength - this.bytesRead;
                if (bytesRemaining == 0L) {
                    return -1;
                }

                length = (int) Math.min(length, bytesRemaining);
            }
            int read = this.connection.read(buffer, offset, length);
            if (read == -1) {
                if (this.contentLength != -1L) {
                    // With a known length, an early end from the controller means the response was
                    // cut short, so it becomes EOFException, which read wraps.
                    throw new EOFException();
                }
                return -1;
            }

            this.bytesRead += read;
            // Counts only bytes actually delivered, so listener totals match bytesRead.
            this.bytesTransferred(read);
            return read;
        }
    }

    @Override
    public void close() throws HttpDataSourceException {
        // Works only after a successful open and clears the flag first, so a second close does
        // nothing; a controller left by a failed open is not closed here, and the next open logs
        // it.
        if (this.opened) {
            this.opened = false;
            this.transferEnded();
            if(connection != null) {
                connection.close2();
            }
        }
    }

    /**
     * Forwards externally counted bytes to the protected bytesTransferred so they reach transfer
     * listeners.
     */
    public void reportBytesTransferred(int bytesTransferred) {
        this.bytesTransferred(bytesTransferred);
    }

}
