/*
 * Reads media from a single OkHttp Response obtained through the interceptor's openConnection.
 * open requests the URI and rejects a response outside the 2xx range or a content type containing
 * "text" or "html". It then derives the readable length and discards leading bytes when the server
 * ignored the range with a 200. read draws from the body stream, bounded by that length, and close
 * releases the response. The response field marks the open connection for getResponseHeaders and
 * getUri, and closeConnectionQuietly clears it on each failure after the request.
 */
package app.datasource;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class StreamDataSource extends BaseDataSource {
    @Nullable public DataSpec dataSpec;

    public int responseCode;
    public InputStream inputStream;

    public long bytesRead;
    public long contentLength;

    public boolean opened;

    public DataSourceInterceptor client;      // 获取连接的client

    public Response response;

    public StreamDataSource(DataSourceInterceptor client) {
        super(true);
        this.client = client;
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSource.HttpDataSourceException {
        this.dataSpec = dataSpec;
        // 流不需要字节偏移
        this.bytesRead = 0;
        // Reset so a reused instance does not keep the previous open's length.
        this.contentLength = 0;
        this.transferInitializing(dataSpec);

        if (client == null) {
            // Unlike network failures, a missing interceptor is raised as a plain RuntimeException
            // after transferInitializing has already run.
            throw new RuntimeException("XmStreamDataSource DataSourceInterceptor is null");
        }

        Response response;
        ResponseBody body;
        try {
            boolean allowNetwork = true;
            boolean allowCache = true;
            // The request always asks from offset 0, with network and cache both allowed.
            response = client.openConnection(null, false, dataSpec.uri, 0, allowNetwork, allowCache);

            body = response.body();
            // A null body throws here and is turned into an open failure by the catch below.
            Objects.requireNonNull(body);
            inputStream = body.byteStream();
            this.response = response;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null body, becomes an HttpDataSourceException keeping the
            // original cause.
            throw new HttpDataSource.HttpDataSourceException(
                    e instanceof IOException ? (IOException) e : new IOException(e), dataSpec,
                    HttpDataSource.HttpDataSourceException.TYPE_OPEN);
        }

        // Kept in a field so the status of the latest response stays available after open.
        responseCode = response.code();

        // Check for a valid response code.
        if (!response.isSuccessful()) {
            // Close the connection before throwing an exception.
            closeConnectionQuietly();

            // The local response still supplies the message and headers after
            // closeConnectionQuietly clears the field; the body is passed as empty bytes.
            throw new HttpDataSource.InvalidResponseCodeException(responseCode, response.message(), null,
                    response.headers().toMultimap(), dataSpec, Util.EMPTY_BYTE_ARRAY);
        }

        // Check for a valid content type.
        MediaType mediaType = body.contentType();
        // A missing content type becomes "", which passes the check below.
        String contentType = mediaType != null ? mediaType.toString() : "";
        // Example: "text/plain; charset=utf-8" is rejected, while "audio/mpeg" or no content type
        // at all is accepted.
        if (!TextUtils.isEmpty(contentType) &&
                (contentType.contains("text") || contentType.contains("html"))) {
            // Close the connection before throwing an exception.
            closeConnectionQuietly();

            throw new HttpDataSource.InvalidContentTypeException(contentType, dataSpec);
        }

        // A 200 response ignores the requested range, so the requested position is
        // subtracted from the reported content length.
        long bytesToSkip = responseCode == HttpURLConnection.HTTP_OK ? dataSpec.position : 0;

        // Determine the length of the data to be read, after skipping.
        if (dataSpec.length != C.LENGTH_UNSET) {
            // A requested length is used as given, whatever the server reports.
            this.contentLength = dataSpec.length;

        } else {
            long contentLength = body.contentLength();

            // Example: position 300 with a 200 response of 1000 bytes gives 700; a 206 response of
            // 700 bytes skips nothing and also gives 700; an unknown body length leaves
            // C.LENGTH_UNSET.
            this.contentLength = contentLength != -1
                    ? (contentLength - bytesToSkip)
                    : C.LENGTH_UNSET;
        }

        try {
            // Discards the leading bytes so the first read starts at dataSpec.position; a stream
            // that ends first closes the response and fails the open.
            skipFully(bytesToSkip);
        } catch (IOException e) {
            closeConnectionQuietly();
            throw new HttpDataSource.HttpDataSourceException(e, dataSpec,
                    HttpDataSource.HttpDataSourceException.TYPE_OPEN);
        }

        // Set only after every check has passed, so close after a failed open does nothing; each
        // failure path has already released the response.
        opened = true;
        transferStarted(dataSpec);
        return this.contentLength;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws HttpDataSource.HttpDataSourceException {
        try {
            return readInternal(buffer, offset, length);
        } catch (IOException e) {
            throw new HttpDataSource.HttpDataSourceException(e, Util.castNonNull(dataSpec),
                    HttpDataSource.HttpDataSourceException.TYPE_READ);
        }
    }

    /**
     * Returns 0 for a zero-length request and -1 once a known length is fully read. Unlike
     * OkHttpDataSource, an early end of the stream also returns -1 rather than EOFException.
     * Example: contentLength 700, bytesRead 650 and a request of 4096 read at most 50 bytes.
     */
    public final int readInternal(byte[] buffer, int offset, int readLength) throws IOException {
        if (readLength == 0) {
            return 0;
        } else {
            if (this.contentLength != C.LENGTH_UNSET) {
                // 做一下防止数组越界的判断
                long bytesRemaining = this.contentLength - this.bytesRead;
                if (bytesRemaining == 0L) {
                    return -1;
                }

                // The cast cannot overflow because the minimum is never larger than readLength.
                readLength = (int) Math.min(readLength, bytesRemaining);
            }

            int read = Util.castNonNull(inputStream).read(buffer, offset, readLength);
            if (read == -1) {
               return -1;
            }

            this.bytesRead += read;
            this.bytesTransferred(read);
            return read;
        }
    }

    /**
     * Reads and discards in chunks of up to 4096 bytes until the count reaches zero. Short reads
     * just loop again. Example: 10000 bytes take at least three reads (4096, 4096, 1808).
     */
    private void skipFully(long bytesToSkip) throws IOException {
        byte[] skipBuffer = new byte[4096];
        while (bytesToSkip > 0) {
            int read = Util.castNonNull(inputStream).read(skipBuffer, 0,
                    (int) Math.min(bytesToSkip, skipBuffer.length));
            if (read == -1) {
                throw new EOFException();
            }
            bytesToSkip -= read;
        }
    }

    @Override
    public void close() throws HttpDataSource.HttpDataSourceException {
        if (opened) {
            opened = false;
            transferEnded();

            closeConnectionQuietly();
        }
    }

    /**
     * Clears both fields, so repeated calls are harmless and the getters report no connection
     * afterwards.
     */
    public final void closeConnectionQuietly() {
        if (response != null) {
            response.close();
            response = null;
        }
        inputStream = null;
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return response == null ? Collections.emptyMap() : response.headers().toMultimap();
    }

    @Nullable
    @Override
    public Uri getUri() {
        // Uses the request that produced the response, so after a redirect this can differ from
        // dataSpec.uri.
        return response == null ? null : Uri.parse(response.request().url().toString());
    }

}
