package app.player;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads http(s) media through the app's OkHttpClient, from the position and for the length the
 * data spec asks, with a range request.
 */
public class NetworkDataSource extends BaseDataSource {

    private final OkHttpClient httpClient;
    private final String userAgent;

    @Nullable
    private DataSpec dataSpec;
    @Nullable
    private Response response;
    @Nullable
    private InputStream stream;
    private long bytesRemaining;
    private boolean opened;

    public NetworkDataSource(OkHttpClient httpClient, String userAgent) {
        super(true);
        this.httpClient = httpClient;
        this.userAgent = userAgent;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        this.dataSpec = dataSpec;
        transferInitializing(dataSpec);
        Request.Builder builder = new Request.Builder().url(dataSpec.uri.toString());
        if (userAgent != null) {
            builder.header("User-Agent", userAgent);
        }
        for (Map.Entry<String, String> header : dataSpec.httpRequestHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
            String range = "bytes=" + dataSpec.position + "-";
            if (dataSpec.length != C.LENGTH_UNSET) {
                range += dataSpec.position + dataSpec.length - 1;
            }
            builder.header("Range", range);
        }
        Call call = httpClient.newCall(builder.build());
        Response response;
        try {
            response = call.execute();
        } catch (IOException e) {
            throw new HttpDataSource.HttpDataSourceException(e, dataSpec,
                    com.google.android.exoplayer2.PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
                    HttpDataSource.HttpDataSourceException.TYPE_OPEN);
        }
        this.response = response;
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            Map<String, List<String>> headers = response.headers().toMultimap();
            int code = response.code();
            closeQuietly();
            throw new HttpDataSource.InvalidResponseCodeException(code, response.message(), null,
                    headers, dataSpec, new byte[0]);
        }
        stream = body.byteStream();
        // A server that ignores the range answers 200 from the start: skip to the position.
        if (response.code() == 200 && dataSpec.position != 0) {
            long skipped = stream.skip(dataSpec.position);
            if (skipped != dataSpec.position) {
                closeQuietly();
                throw new HttpDataSource.HttpDataSourceException(dataSpec,
                        com.google.android.exoplayer2.PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE,
                        HttpDataSource.HttpDataSourceException.TYPE_OPEN);
            }
        }
        if (dataSpec.length != C.LENGTH_UNSET) {
            bytesRemaining = dataSpec.length;
        } else {
            long contentLength = body.contentLength();
            bytesRemaining = contentLength == -1 ? C.LENGTH_UNSET
                    : (response.code() == 200 ? contentLength - dataSpec.position : contentLength);
        }
        opened = true;
        transferStarted(dataSpec);
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }
        int toRead = bytesRemaining == C.LENGTH_UNSET ? length : (int) Math.min(length, bytesRemaining);
        int read = stream.read(buffer, offset, toRead);
        if (read == -1) {
            return C.RESULT_END_OF_INPUT;
        }
        if (bytesRemaining != C.LENGTH_UNSET) {
            bytesRemaining -= read;
        }
        bytesTransferred(read);
        return read;
    }

    @Nullable
    @Override
    public Uri getUri() {
        if (response != null) {
            return Uri.parse(response.request().url().toString());
        }
        return dataSpec == null ? null : dataSpec.uri;
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return response == null ? Collections.emptyMap() : response.headers().toMultimap();
    }

    @Override
    public void close() {
        closeQuietly();
        if (opened) {
            opened = false;
            transferEnded();
        }
    }

    private void closeQuietly() {
        if (response != null) {
            response.close();
            response = null;
        }
        stream = null;
    }
}
