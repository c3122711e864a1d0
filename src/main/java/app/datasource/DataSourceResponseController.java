package app.datasource;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import app.util5.Logger2;

/**
 * Reads one DataSpec as two HTTP requests. The first covers at most firstFrameMaxBytes from
 * position, and the second covers the rest, starting right after it. With 512 KB, position 1000
 * and length unset, the ranges are "bytes=1000-525287" and then "bytes=525288-".
 */
public class DataSourceResponseController {
    /**
     * Every instance shares this buffer. skipInternal sniffs its first bytes right after filling
     * it, before the next chunk overwrites them.
     */
    public static  final byte[] skipBuffer = new byte[4096];
    public final DataSourceInterceptor interceptor;
    public final long responseLimit;
    public final boolean useRangeHeader;
    public final OkHttpDataSource listener;
    public boolean closed = false;
    public int firstFrameMaxBytes = 512 * 1024;
    public DataSpec dataSpec = null;
    public long bytesToSkip;

    public boolean needNewRequest = true;
    public int bytesReadForFirstFrame = 0;
    public long bytesSkipped;
    public Response response = null;
    public InputStream inputStream = null;

    public DataSourceResponseController(DataSourceInterceptor interceptor, long responseLimit, boolean useRangeHeader, OkHttpDataSource listener) {
        this.interceptor = interceptor;
        this.responseLimit = responseLimit;
        this.useRangeHeader = useRangeHeader;
        this.listener = listener;
        // The config value is in kilobytes, so the default 512 gives 524288 bytes.
        this.firstFrameMaxBytes = interceptor.getConfigInt("item_exo_first_frame_max_bytes_1114",512)*1024;
    }

    /**
     * Runs before every read and switches to the second request once the first has delivered its
     * share. needNewRequest is cleared first, so this happens at most once per open.
     */
    public final void refreshResponseIfNeeded() throws HttpDataSource.HttpDataSourceException {
        if (isNeedMakeNewRequest()) {
            close2();
            long start = System.currentTimeMillis();
            needNewRequest = false;
            Pair<Long, Long> needReadLength = makeNewResponse(dataSpec, false);
            Logger2.log("DataSourceResponseController", "makeNewResponse cost:" + (System.currentTimeMillis() - start)
                    + ",contentLength=" + needReadLength.first + ",bytesToSkip=" + needReadLength.second);
        }
    }

    public void close2() {
        closed = true;
        closeConnectionQuietly();
    }

    public final void closeConnectionQuietly() {
        Logger2.log("DataSourceResponseController", "closeConnectionQuietly " + dataSpec);
        if (response != null) {
            Assertions.checkNotNull(response.body()).close();
            response = null;
        }
        inputStream = null;
    }

    /**
     * Returns the bytes remaining from dataSpec.position, clamped to the total after '/'. For
     * "bytes 0-1999/491110967" with position 0 and length unset, this gives 491110967. With
     * position 1000 and length 600000000 it gives 491109967. firstRequest is not read.
     */
    public final long parseContentLength(String contentRangeStr, DataSpec dataSpec, boolean firstRequest)
            throws HttpDataSource.HttpDataSourceException {
        if (TextUtils.isEmpty(contentRangeStr)) {
            throw new HttpDataSource.HttpDataSourceException("contentRangeList is null ", dataSpec,
                    HttpDataSource.HttpDataSourceException.TYPE_OPEN);
        }
        // cr=bytes 0-1999/491110967
        long totalSize = Long.parseLong(contentRangeStr.substring(contentRangeStr.indexOf("/") + 1));
        if (dataSpec.length == C.LENGTH_UNSET) {
            return totalSize - dataSpec.position;
        } else if (dataSpec.position + dataSpec.length > totalSize) {
            return totalSize - dataSpec.position;
        }
        return dataSpec.length;
    }

    public final boolean isNeedMakeNewRequest() {
        boolean result = false;
        if (needNewRequest) {
            if (dataSpec.length == C.LENGTH_UNSET) {
                // The first response carries at most firstFrameMaxBytes, so debug builds fail fast
                // when the count goes past it.
                if (bytesReadForFirstFrame > firstFrameMaxBytes && Logger2.debug) {
                    throw new RuntimeException("isNeedMakeNewRequest exception mHasReadBytesForFirstFrame=" + bytesReadForFirstFrame / 1024);
                }
                result = bytesReadForFirstFrame >= firstFrameMaxBytes;
            } else {
                // A spec no longer than firstFrameMaxBytes fits in the first request and never
                // needs a second.
                if (dataSpec.length <= firstFrameMaxBytes) {
                    return false;
                }
                if (bytesReadForFirstFrame > firstFrameMaxBytes && Logger2.debug) {
                    throw new RuntimeException("isNeedMakeNewRequest exception mHasReadBytesForFirstFrame=" + bytesReadForFirstFrame / 1024);
                }
                result = bytesReadForFirstFrame >= firstFrameMaxBytes;
            }
        }
        return result;
    }

    /**
     * Returns the pair (content length, bytes still to skip). Resetting bytesSkipped makes the
     * skip start over for this response.
     */
    public final Pair<Long, Long> makeNewResponse(DataSpec dataSpec, boolean allowGzip)
            throws HttpDataSource.HttpDataSourceException {
        bytesSkipped = 0;
        List<String> contentRangeList;
        String rangeRequest;
        Response okResponse;
        int responseCode;
        ResponseBody resbody;
        String mime;
        boolean isFirstRes;

        try {
            if (interceptor == null) {
                throw new IOException("DataSourceInterceptor is null, cannot make a request!!!");
            }
            rangeRequest = buildRangeRequest(dataSpec, allowGzip);
            Logger2.log("DataSourceResponseController", "makeNewResponse rangeRequest:" +
                    rangeRequest + ",firstRes:" + allowGzip + ", dataSpec:" + dataSpec);
            isFirstRes = dataSpec.isFlagSet(DataSpec.FLAG_ALLOW_GZIP);
            boolean frameRanges = useRangeHeader || !allowGzip;
            okResponse = interceptor.openConnection(rangeRequest, isFirstRes, dataSpec.uri, responseLimit, frameRanges, allowGzip);
            response = okResponse;
            resbody = Assertions.checkNotNull(response.body());
            inputStream = resbody.byteStream();
        } catch (IOException e) {
            throw new HttpDataSource.HttpDataSourceException("Unable to connect", e, dataSpec,
                    HttpDataSource.HttpDataSourceException.TYPE_OPEN);
        }
        responseCode = okResponse.code();
        if (!okResponse.isSuccessful()) {
            Map<String, List<String>> headers = okResponse.request().headers().toMultimap();
            HttpDataSource.InvalidResponseCodeException exception1;
            headers.put("Content-Length_r", okResponse.headers("content-length"));
            headers.put("Content-Range_r", okResponse.headers("content-range"));
            headers.put("first_res", Arrays.asList(String.valueOf(allowGzip)));
            HttpDataSource.InvalidResponseCodeException badRetCodeEx = null;
            try {
                // A JSON error body with "ret" replaces the HTTP code, and a non-empty "msg"
                // replaces the message. A body that isn't JSON is ignored, and the plain HTTP
                // error is thrown instead.
                String errbody = resbody.string();
                JSONObject jsonObject = new JSONObject(errbody);
                if (jsonObject.has("ret")) {
                    badRetCodeEx = new HttpDataSource.InvalidResponseCodeException(
                            jsonObject.optInt("ret"), TextUtils.isEmpty(jsonObject.optString("msg", ""))
                            ? okResponse.message() : jsonObject.optString("msg", ""), null, headers, dataSpec, Util.EMPTY_BYTE_ARRAY);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Closed before either throw so the failed response's body is released.
            closeConnectionQuietly();
            if (badRetCodeEx != null) {
                throw badRetCodeEx;
            }
            exception1 = new HttpDataSource.InvalidResponseCodeException(responseCode,
                    okResponse.message(), null, headers, dataSpec, Util.EMPTY_BYTE_ARRAY);
            if (responseCode == 416) {
                exception1.initCause(new DataSourceException(2008));
            }
            throw exception1;
        }

        MediaType mediaType = resbody.contentType();
        mime = mediaType != null ? mediaType.toString() : "";

        // Check for a valid content type.
        if (!TextUtils.isEmpty(mime) && media.MediaFileUtils.needsResponseCheck(dataSpec.uri)
                && (mime.contains("text") || mime.contains("html"))) {
            closeConnectionQuietly();
            throw new HttpDataSource.InvalidContentTypeException(mime, dataSpec);
        }

        // If we requested a range starting from a non-zero position and received a 200 rather than a
        // 206, then the server does not support partial requests. We'll need to manually skip to the
        // requested position.
        bytesToSkip = responseCode == 200 ? dataSpec.position : 0;
        // A response from either phase is accepted. The header must contain the first request's
        // start or the second's (position + firstFrameMaxBytes), matched as text.
        if (responseCode == 206 && dataSpec.position > 0 &&
                media.MediaFileUtils.needsResponseCheck(dataSpec.uri)) {
            contentRangeList = response.headers("content-range");
            if (contentRangeList == null || contentRangeList.size() == 0) {
                throw new HttpDataSource.HttpDataSourceException(OkHttpDataSource.contentErrorKey + ":responseCode is 206 but contentRangeList is null ", dataSpec,
                        HttpDataSource.HttpDataSourceException.TYPE_OPEN);
            }
            String contentRangeStr;
            if (contentRangeList.size() == 1) {
                contentRangeStr = contentRangeList.get(0);
            } else {
                // Several Content-Range headers are joined before matching.
                StringBuilder sb = new StringBuilder();
                for (String s : contentRangeList) {
                    sb.append(s);
                }
                contentRangeStr = sb.toString();
            }
            boolean range1stIsSame = contentRangeStr.contains(String.valueOf(dataSpec.position));
            boolean range2stIsSame = contentRangeStr.contains(String.valueOf(dataSpec.position + firstFrameMaxBytes));
            if (!(range1stIsSame || range2stIsSame)) {
                throw new HttpDataSource.HttpDataSourceException(OkHttpDataSource.contentErrorKey + ":responseCode is 206 but contentRangeList not contains range:contentRangeStr" + contentRangeStr + " range:" + dataSpec.position,
                        dataSpec,
                        HttpDataSource.HttpDataSourceException.TYPE_OPEN);
            }
        }

        // Determine the length of the data to be read, after skipping.
        long contentLength = 0;
        if (responseCode == 206) {
            contentLength = parseContentLength(response.header("content-range"), dataSpec, allowGzip);
        } else {
            // OkHttp reports -1 here when the body length is unknown.
            long contentLengthHeader = resbody.contentLength();
            contentLength = contentLengthHeader;
            if (interceptor != null) {
                interceptor.uploadInfo("DataSourceResponseController", "dataSpec=" + dataSpec + ",contentLength=" + contentLength + ",firstRes=" + allowGzip);
            }
        }
        Logger2.log("DataSourceResponseController", "makeNewResponse res-content-range=" + response.header("content-range") + ",contentLength=" + contentLength);
        return new Pair<>(contentLength, bytesToSkip);
    }

    /**
     * allowGzip true builds the first range and false builds the second. For position 0, length
     * 1000000 and a 524288 limit, these are "bytes=0-524287" and then "bytes=524288-999999".
     */
    public final String buildRangeRequest(DataSpec dataSpec, boolean allowGzip) {
        long position = dataSpec.position;
        long length = dataSpec.length;
        if (allowGzip) {
            long maxLength = firstFrameMaxBytes;
            length = length == C.LENGTH_UNSET ? maxLength : (length >= firstFrameMaxBytes
                    ? firstFrameMaxBytes : length);
            long rangerEnd = position + length - 1;
            return "bytes=" + position + "-" + rangerEnd;
        } else {
            position += firstFrameMaxBytes;
            if (length == C.LENGTH_UNSET) {
                return "bytes=" + position + "-";
            } else {
                // The refresh path asks for a second request only when length is unset or exceeds
                // the limit, so it never reaches this throw.
                if (firstFrameMaxBytes >= length) {
                    throw new RuntimeException("Unable make new RangeRequest pos=" + dataSpec.position + " length=" + dataSpec.length
                            + ",firstRes=" + allowGzip + ",firstFrameBytes=" + firstFrameMaxBytes / 1024);
                }
                long rangerEnd = dataSpec.position + length - 1;
                return "bytes=" + position + "-" + rangerEnd;
            }
        }
    }

    /**
     * Re-arms the split so the second request can be made for this spec.
     */
    public Pair<Long, Long> open(DataSpec dataSpec) throws HttpDataSource.HttpDataSourceException {
        this.dataSpec = dataSpec;
        this.needNewRequest = true;
        return makeNewResponse(dataSpec, true);
    }

    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        skipInternal();
        return readInternal(buffer, offset, readLength);
    }

    public final int readInternal(byte[] buffer, int offset, int readLength) throws IOException {
        // Refreshing before the read makes the switch to the second response happen exactly when
        // the counter reaches the limit, never in the middle of a read.
        refreshResponseIfNeeded();
        int read = inputStream.read(buffer, offset, readLength);
        // Skipped bytes are counted as well, because skipInternal reads through here.
        bytesReadForFirstFrame += read;
        return read;
    }


    /**
     * Blocks until len bytes arrive. A len of 0 returns without reading, and the stream ending
     * first throws EOFException.
     */
    public final int readFully(byte[] buffer, int offset, int len) throws IOException {
        if (len < 0) {
            throw new IOException("XMHttpDataSource readFully len < 0:" + len);
        }
        int readed = 0;
        while (readed < len) {
            int count = readInternal(buffer, offset + readed, len - readed);
            if (count < 0) {
                throw new EOFException();
            }
            readed += count;
        }
        return readed;
    }

    /**
     * Discards bytesToSkip bytes in chunks of up to 4096. This applies when a 200 answered a
     * request at a non-zero position.
     */
    public final void skipInternal() throws IOException {
        if (bytesSkipped == bytesToSkip) {
            return;
        }
        Logger2.log("DataSourceResponseController", "skipInternal bytesSkipped=" + bytesSkipped + ",bytesToSkip=" + bytesToSkip);
        while (bytesSkipped != bytesToSkip) {
            int readed = readSkipBuffer(skipBuffer, 0, (int) Math.min(bytesToSkip - bytesSkipped, skipBuffer.length));
            boolean foundGoodFileType = true;
            // Only the first chunk is sniffed, and only for paths containing ".m4a" or ".mp3". A
            // mismatch fails the read with UnrecognizedInputFormatException as the cause.
            if (bytesSkipped == 0 && readed >= 16) {
                Uri uri = getUri();
                if (uri != null) {
                    String path = uri.getPath();
                    if (path != null) {
                        if (path.toLowerCase().contains(".m4a")) {
                            foundGoodFileType = media.MediaFileUtils.isM4a(skipBuffer);
                        } else if (path.toLowerCase().contains(".mp3")) {
                            foundGoodFileType = media.MediaFileUtils.isMp3(skipBuffer);
                        }
                    }
                }
            }
            if (!foundGoodFileType) {
                throw new HttpDataSource.HttpDataSourceException("skipInternal foundGoodFileType false(UnrecognizedInputFormatException)",
                        new UnrecognizedInputFormatException("skipInternal foundGoodFileType false(UnrecognizedInputFormatException)", getUri()), dataSpec, HttpDataSource.HttpDataSourceException.TYPE_READ);
            }

            // Checked between chunks so a long skip can be cancelled.
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedIOException();
            }
            if (readed == -1) {
                throw new EOFException();
            }

            bytesSkipped += readed;
            if (listener != null) {
                // Skipped bytes are still reported as transferred.
                listener.reportBytesTransferred(readed);
            }
        }
    }

    public int getResponseCode() {
        return response == null ? -1 : response.code();
    }

    public Map<String, List<String>> getResponseHeaders() {
        return response == null ? Collections.<String, List<String>>emptyMap() : response.headers().toMultimap();
    }

    public Uri getUri() {
        return response == null ? null : Uri.parse(response.request().url().toString());
    }

    public boolean isClosed() {
        return closed;
    }

    public final int readSkipBuffer(byte[] buffer, int offset, int length) throws IOException {
        return readFully(buffer, offset, length);
    }
}
