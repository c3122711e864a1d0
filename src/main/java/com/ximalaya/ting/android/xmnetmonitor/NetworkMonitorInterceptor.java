/*
 * Records each OkHttp exchange as an ordered map of request time, connection id, method, URL,
 * headers, bodies, status, cost and resolved IP addresses, then passes it as JSON-like text, keyed
 * by host, to the static INetworkDataCaptureCallback. The static level, read once per call, sets
 * the depth: NONE forwards the request untouched and reports nothing, BASIC records status and
 * timing, HEADERS adds headers, and BODY adds decoded text bodies. Above NONE, the internal ipType
 * and http_dns_address headers are stripped before sending, and a failing call is reported before
 * its exception is rethrown.
 */
package com.ximalaya.ting.android.xmnetmonitor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.GsonBuilder;
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.utils.ConnectionIdGenerator;
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.utils.HttpUtil;

import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

public class NetworkMonitorInterceptor implements Interceptor {

    public static final String XMCDN="xmcdn";

    /**
     * DEFAULT discards every message, and sLogger starts out as DEFAULT.
     */
    public interface Logger {
        void log(String message);

        Logger DEFAULT = new Logger() {
            @Override
            public void log(String message) {
            }
        };
    }

    public enum Level {
        /**
         * No logs.
         */
        NONE,
        /**
         * Contains URL, method, response code, cost and body size.
         */
        BASIC,
        /**
         * Also contains request and response headers.
         */
        HEADERS,
        /**
         * Also contains request and response bodies.
         */
        BODY
    }


    /**
     * SimpleDateFormat is not thread-safe, so intercept formats with it only while holding its
     * lock.
     */
    private static final SimpleDateFormat YYMMDDHHMMSS = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static Logger sLogger = Logger.DEFAULT;
    /**
     * Null until set; while null, no report is sent and no URL counts as whitelisted.
     */
    private static INetworkDataCaptureCallback sNetworkDataCaptureCallback;

    /**
     * Volatile so a level set on one thread is seen by calls running on others; intercept copies
     * it once so a single call never mixes levels.
     */
    private static volatile Level slevel = Level.NONE;

    public static void setNetworkDataCaptureCallback(INetworkDataCaptureCallback networkDataCaptureCallback) {
        sNetworkDataCaptureCallback = networkDataCaptureCallback;
    }

    /**
     * Null is rejected so intercept always compares against a real level; pass NONE to turn
     * capture off.
     */
    public static void setLevel(Level level) {
        if (level == null) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        NetworkMonitorInterceptor.slevel = level;
    }


    /**
     * Renders entries in insertion order as tab-indented "key" : "value" lines inside braces,
     * writing keys and values as they are without escaping; a null map yields just the braces. A
     * response-body value longer than 40000 characters is kept whole only when the callback
     * whitelists url, otherwise a 50000-character body becomes its first 40000 characters plus "
     * (over 40k, filter)".
     */
    private String formatMap(Map<String, String> map, String url) {

        StringBuilder builder=new StringBuilder();

        builder.append("{\n");

        if (map != null) {
            int index = 0;

            for (Map.Entry<String, String> entry : map.entrySet()) {
                // A comma goes before every entry except the first, so the last entry has none.
                if (index > 0) {
                    builder.append(",\n");
                }
                String key = entry.getKey();
                String value = entry.getValue();
                // An empty or null key or value skips the length check and is written as is, a
                // null showing as the text null.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    if ("response-body".equals(key)) {
                        if (value.length() > 40000 && sNetworkDataCaptureCallback != null && sNetworkDataCaptureCallback.inWhiteList(url)) {
                            builder.append("\t\"");
                            builder.append(key);
                            builder.append("\" : \"");
                            builder.append(value);
                            builder.append("\"");
                        } else {
                            builder.append("\t\"");
                            builder.append(key);
                            builder.append("\" : \"");
                            builder.append(value.length() > 40000 ? value.substring(0, 40000) + " (over 40k, filter)" : value);
                            builder.append("\"");
                        }
                    } else {
                        builder.append("\t\"");
                        builder.append(key);
                        builder.append("\" : \"");
                        builder.append(value);
                        builder.append("\"");
                    }
                } else {
                    builder.append("\t\"");
                    builder.append(key);
                    builder.append("\" : \"");
                    builder.append(value);
                    builder.append("\"");
                }
                index++;
            }
        }

        builder.append("\n}\n");

        return builder.toString();
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {

        // Insertion order is the report order; putting an existing key again replaces its value
        // but keeps its first position.
        Map<String, String> mapInfo = new LinkedHashMap<>();

        new GsonBuilder().disableHtmlEscaping().create();


        String requestTime;
        synchronized (YYMMDDHHMMSS) {
            requestTime = YYMMDDHHMMSS.format(new Date());
        }
        mapInfo.put("request-time", requestTime);
        mapInfo.put("from", "okhttp");
        // An id is drawn before the level check, so calls at level NONE consume ids too.
        mapInfo.put("connection-id",String.valueOf(ConnectionIdGenerator.INSTANCE.nextId()));
        Level level = slevel;
        Request request = chain.request();
        // At NONE the request goes out unchanged, internal headers included, and nothing is
        // reported.
        if (level == Level.NONE) {
            return chain.proceed(request);
        }

        // BODY implies HEADERS; BASIC leaves both false.
        boolean logBody = level == Level.BODY;
        boolean logHeaders = logBody || level == Level.HEADERS;

        RequestBody requestBody = request.body();

        boolean hasRequestBody = requestBody != null;
        // Read from the call's original request, before ipType and http_dns_address are stripped.
        String host = chain.call().request().url().host();
        String scheme = chain.call().request().url().scheme();
        String url = chain.call().request().url().toString();
        // When present, the Host header replaces the URL host for every IP lookup below.
        String hostHeader = request.header("Host");
        mapInfo.put("method", request.method());
        mapInfo.put("url", request.url().toString());
        String ipType = request.header("ipType");
        // The ipType header is only read locally and is removed from the outgoing request.
        if (!TextUtils.isEmpty(ipType)) {
            request = request.newBuilder().removeHeader("ipType").build();
        }
        if (TextUtils.isEmpty(ipType) || !ipType.equals("1")) {
            int isIpV4 = HttpUtil.isIpV4Host(request.url().host());
        }

        String ipdnsAddress = request.header("http_dns_address");
        // http_dns_address is removed from the request but kept in the report.
        if (!TextUtils.isEmpty(ipdnsAddress)) {
            request = request.newBuilder().removeHeader("http_dns_address").build();
            mapInfo.put("http_dns_address", ipdnsAddress);
        }

        if (logHeaders) {
            // Type and length come from the body object, since the request headers may not carry
            // them yet.
            if (hasRequestBody) {
                if (requestBody.contentType() != null) {
                    mapInfo.put("content-type", requestBody.contentType() + "");
                }
                // A length of -1 means the body's length is unknown, so no entry is made.
                if (requestBody.contentLength() != -1) {
                    mapInfo.put("content-length", requestBody.contentLength() + "");
                }
            }
            Headers headers = request.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                String name = headers.name(i);
                // Skip headers from the request body as they are explicitly logged above.
                if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                    mapInfo.put(headers.name(i), headers.value(i));
                }
            }

            // Checks run in order and the first match wins: no BODY level or no body, then a
            // Content-Encoding other than identity or gzip, then a content type other than JSON,
            // plain text or HTML.
            if (!logBody || !hasRequestBody) {
                mapInfo.put("request-body", "no body");
            } else if (bodyHasUnknownEncoding(request.headers())) {
                mapInfo.put("request-body", "encoded body omitted");
            } else if (unknownContentType(request.headers(), requestBody.contentType())) {
                mapInfo.put("request-body", "encoded body omitted");
            } else {
                // The body is written into a local buffer for logging; the request itself still
                // holds its body object for proceed.
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);

                Charset charset = UTF8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                }

                // Inflates a clone and replaces buffer with the inflated bytes, so the text read
                // below is the decompressed body.
                if ("gzip".equalsIgnoreCase(headers.get("Content-Encoding"))) {
                    GzipSource responseBody = null;
                    try {
                        responseBody = new GzipSource(buffer.clone());
                        buffer = new Buffer();
                        buffer.writeAll(responseBody);
                    } finally {
                        if (responseBody != null) {
                            responseBody.close();
                        }
                    }
                }

                if (isPlaintext(buffer)) {
                    // A declared length of zero leaves out the request-body entry; an unknown
                    // length of -1 is still read.
                    if (requestBody.contentLength() != 0) {
                        mapInfo.put("request-body", buffer.clone().readString(charset));
                    }
                } else {
                    mapInfo.put("request-body", "binary body");
                }
            }
        }
        // Timing covers only proceed, which includes later interceptors and the network exchange.
        long startNs = System.nanoTime();
        Response response;
        try {
            // Placed before proceed so it separates request entries from response entries in the
            // report.
            mapInfo.put("start-request", "*****");

            response = chain.proceed(request);
        } catch (Exception e) {
            mapInfo.put("cost", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs) + "ms");
            mapInfo.put("exception", e.getMessage());

            try {
                InetAddress[] remoteIps;
                // getAllByName may perform a DNS lookup on this thread; addresses are stored as
                // ip0, ip1 and so on.
                if (TextUtils.isEmpty(hostHeader)) {
                    remoteIps = InetAddress.getAllByName(host);
                } else {
                    remoteIps = InetAddress.getAllByName(hostHeader);
                }
                if (remoteIps != null && remoteIps.length > 0) {
                    for (int index = 0; index < remoteIps.length; index++) {
                        InetAddress address = remoteIps[index];
                        if (address != null) {
                            mapInfo.put("ip" + index, address.getHostAddress());
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Callback failures are printed and swallowed so they never replace the exception
            // being rethrown.
            try {
                if (sNetworkDataCaptureCallback != null) {
                    sNetworkDataCaptureCallback.onMessage(host, formatMap(mapInfo,url));
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }

            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ResponseBody responseBody = response.body();
        // contentLength is -1 when the length is unknown; 512 gives "512-byte" and -1 gives
        // "unknown-length".
        long contentLength = responseBody.contentLength();
        String bodySize = contentLength != -1 ? contentLength + "-byte" : "unknown-length";


        mapInfo.put("code", response.code() + "");
        if (!TextUtils.isEmpty(response.message())) {
            mapInfo.put("response-message", response.message());
        }
        mapInfo.put("cost", tookMs + "ms");
        mapInfo.put("body-size", bodySize);
        mapInfo.put("response-url", response.request().url().toString());

        // Response headers share the map with request headers, so a name seen on both ends up
        // holding the response value.
        if (logHeaders) {

            Headers headers = response.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                mapInfo.put(headers.name(i), headers.value(i));
            }

            boolean audioResponseAsTextHtml = false;

            try {
                // Runs at HEADERS level as well as BODY: an .mp3 or .m4a URL answered with an HTML
                // or text content type gets up to 5120 bytes peeked, leaving the body unread for
                // the caller, and that text takes the place of the normal response-body entry.
                if (request.url().toString().contains(".mp3") || request.url().toString().contains(".m4a")) {
                    String contentTypeString = response.header("Content-Type");
                    if (!TextUtils.isEmpty(contentTypeString) && (contentTypeString.toLowerCase().contains("html") || (contentTypeString.toLowerCase().contains("text")))) {
                        byte[] content = response.peekBody(1024 * 5).bytes();
                        mapInfo.put("audio_response_html_text_body", new String(content, UTF8));
                        audioResponseAsTextHtml = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!audioResponseAsTextHtml) {
                // Same first-match order as for the request, with a check for audio, video and
                // image extensions in the URL before the content-type check.
                if (!logBody || !HttpHeaders.hasBody(response)) {
                    mapInfo.put("response-body", "no body");
                } else if (bodyHasUnknownEncoding(response.headers())) {
                    mapInfo.put("response-body", "encoded body omitted");
                } else if (bodyHasNeedFilteredByUrl(request.url().toString())) {
                    mapInfo.put("response-body", "encoded body omitted");
                } else if (unknownContentType(response.headers(), responseBody.contentType())) {
                    mapInfo.put("response-body", "encoded body omitted");
                } else {
                    // Requesting Long.MAX_VALUE pulls the whole body into the source's own buffer
                    // without consuming it, so the caller still reads the full body; every read
                    // below works on a clone for that reason.
                    BufferedSource source = responseBody.source();
                    source.request(Long.MAX_VALUE); // Buffer the entire body.
                    Buffer buffer = source.buffer();
                    // headers here are the response headers; a gzip body is inflated from a clone
                    // just as the request body was.
                    if ("gzip".equalsIgnoreCase(headers.get("Content-Encoding"))) {
                        GzipSource gzipSource = null;
                        try {
                            gzipSource = new GzipSource(buffer.clone());
                            buffer = new Buffer();
                            buffer.writeAll(gzipSource);
                        } finally {
                            if (gzipSource != null) {
                                gzipSource.close();
                            }
                        }
                    }

                    Charset charset = UTF8;
                    MediaType contentType = responseBody.contentType();
                    if (contentType != null) {
                        charset = contentType.charset(UTF8);
                    }

                    // A binary body is reported right here and the method returns, so the binary
                    // marker is not overwritten by the text read below and only one report is
                    // sent.
                    if (!isPlaintext(buffer)) {
                        mapInfo.put("response-body", "binary body");

                        try {
                            InetAddress[] remoteIps;
                            if (TextUtils.isEmpty(hostHeader)) {
                                remoteIps = InetAddress.getAllByName(host);
                            } else {
                                remoteIps = InetAddress.getAllByName(hostHeader);
                            }
                            if (remoteIps != null && remoteIps.length > 0) {
                                for (int index = 0; index < remoteIps.length; index++) {
                                    InetAddress address = remoteIps[index];
                                    if (address != null) {
                                        mapInfo.put("ip" + index, address.getHostAddress());
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        try {
                            if (sNetworkDataCaptureCallback != null) {
                                sNetworkDataCaptureCallback.onMessage(host, formatMap(mapInfo,url));
                            }
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }

                        return response;
                    }

                    // A declared length of zero leaves out the entry; an unknown length of -1 is
                    // read as text.
                    if (contentLength != 0) {
                        mapInfo.put("response-body", buffer.clone().readString(charset));
                    }
                }
            }
        }

        // Final path for every call that got a response and was not returned early: resolve IPs,
        // then report.
        try {
            InetAddress[] remoteIps;
            if (TextUtils.isEmpty(hostHeader)) {
                remoteIps = InetAddress.getAllByName(host);
            } else {
                remoteIps = InetAddress.getAllByName(hostHeader);
            }
            if (remoteIps != null && remoteIps.length > 0) {
                for (int index = 0; index < remoteIps.length; index++) {
                    InetAddress address = remoteIps[index];
                    if (address != null) {
                        mapInfo.put("ip" + index, address.getHostAddress());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (sNetworkDataCaptureCallback != null) {
                sNetworkDataCaptureCallback.onMessage(host, formatMap(mapInfo,url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The response is returned as received, with its body unconsumed.
        return response;
    }

    /**
     * Prefers the body's media type over the Content-Type header and treats a missing or empty
     * type as unknown. Matching is by substring, so "application/json; charset=utf-8" is known
     * while "image/png" is not.
     */
    private boolean unknownContentType(Headers headers, MediaType optionalContentType) {
        String contentType = optionalContentType != null ? optionalContentType.toString() : headers.get("Content-Type");

        if (TextUtils.isEmpty(contentType)) {
            return true;
        }

        if (contentType.contains("application/json") || contentType.contains("text/plain") || contentType.contains("text/html")) {
            return false;
        }

        return true;
    }

    /**
     * A missing header means no encoding; only identity and gzip are readable, so "br" counts as
     * unknown.
     */
    private boolean bodyHasUnknownEncoding(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity") && !contentEncoding.equalsIgnoreCase("gzip");
    }

    /**
     * Matches anywhere in the URL, query string included, so a path or parameter containing ".jpg"
     * or ".gif" suppresses the body.
     */
    private boolean bodyHasNeedFilteredByUrl(String url) {
        return url.contains(".m4a")
                || url.contains(".mp3")
                || url.contains(".aac")
                || url.contains(".mp4")
                || url.contains(".flv")
                || url.contains(".jpg")
                || url.contains(".jpeg")
                || url.contains(".png")
                || url.contains(".webp")
                || url.contains(".gif")
                || url.contains(".tif")
                || url.contains(".svg")
                || url.contains(".bmp");
    }


    /**
     * Samples at most the first 64 bytes and at most 16 code points of them; any ISO control
     * character other than whitespace marks the buffer as binary, so a tab passes but a NUL byte
     * fails. An empty buffer counts as text.
     */
    private boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }
}
