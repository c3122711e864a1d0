/*
 * Records one JSON snapshot per OkHttp call when the static level is above NONE. It collects
 * request facts, selected headers and a readable body into an ordered map, proceeds down the
 * chain, then adds status, timing, response headers, body text and resolved IP addresses. The map
 * is serialised with Gson and handed to the static logger and to NetworkCaptureManager. Each
 * outcome is also reported by host, whether it is a status code or a thrown exception: CDN URLs go
 * to CdnErrorMonitor, and other URLs that have a service id go to NetworkErrorDataManager. The
 * level and the logger are process-wide statics, so setLevel and setNetWorkProxy affect every
 * instance at once.
 */
package com.ximalaya.ting.android.xmnetmonitor.core;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ximalaya.ting.android.xmnetmonitor.cdnerror.CdnErrorMonitor;
import com.ximalaya.ting.android.xmnetmonitor.networkcapture.NetworkCaptureManager;
import com.ximalaya.ting.android.xmnetmonitor.networkerror.NetworkErrorDataManager;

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
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

import app.callback2.SharedState;

public class NetworkMonitorInterceptor implements Interceptor {

    public static final String XMCDN = "xmcdn";
    /**
     * Fallback charset for bodies whose media type names none.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * SimpleDateFormat is not thread-safe, and intercept may run on many threads at once, so every
     * use locks on this shared instance.
     */
    @SuppressLint("ConstantLocale")
    private static final SimpleDateFormat YYMMDDHHMMSS = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
    /**
     * Volatile so that a level set on one thread is seen by the next intercept on any thread;
     * intercept reads it once into a local, so one call always sees a single level.
     */
    private static volatile NetworkMonitorInterceptor.Level slevel = NetworkMonitorInterceptor.Level.NONE;
    /**
     * The default logger discards messages, so nothing is printed until setNetWorkProxy installs
     * another.
     */
    private static NetworkMonitorInterceptor.Logger sLogger = NetworkMonitorInterceptor.Logger.DEFAULT;

    /**
     * Matches anywhere in the URL, including the query string, and also matches longer extensions:
     * "a.mp3?x=1" and "/b.jpgx" both return true. A true result makes the response body "encoded
     * body omitted".
     */
    private boolean bodyHasNeedFilteredByUrl(String url) {
        return url.contains(".m4a") || url.contains(".mp3") ||
                url.contains(".aac") || url.contains(".mp4") ||
                url.contains(".flv") || url.contains(".jpg") ||
                url.contains(".jpeg") || url.contains(".png") ||
                url.contains(".webp") || url.contains(".gif") ||
                url.contains(".tif") || url.contains(".svg") ||
                url.contains(".bmp");
    }

    /**
     * Only identity and gzip can be read back here. A missing header returns false; any other
     * value, such as "br", returns true and the body is skipped.
     */
    private boolean bodyHasUnknownEncoding(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity") && !contentEncoding.equalsIgnoreCase("gzip");
    }

    /**
     * Heuristic on a copy, so the caller's buffer is not consumed. It checks at most 16 code
     * points from the first 64 bytes. Any control character other than whitespace marks the data
     * as binary: a newline or tab passes, a NUL byte fails. An empty buffer counts as plain text.
     */
    private boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64L ? buffer.size() : 64L;
            buffer.copyTo(prefix, 0L, byteCount);

            for (int i = 0; i < 16; ++i) {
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
            return false;
        }
    }

    /**
     * Null is rejected rather than treated as NONE.
     */
    public static void setLevel(NetworkMonitorInterceptor.Level level) {
        if (level == null) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        } else {
            slevel = level;
        }
    }

    /**
     * An explicit media type wins over the header. A missing or empty type counts as unknown. Only
     * JSON, plain text and HTML are readable: "application/json; charset=utf-8" gives false,
     * "image/png" gives true.
     */
    private boolean unknownContentType(Headers headers, MediaType contentType) {
        String contentTypeString = contentType != null ? contentType.toString() : headers.get("Content-Type");
        return TextUtils.isEmpty(contentTypeString) ? true : contentTypeString.contains("application/json") || contentTypeString.contains("text/plain") || contentTypeString.contains("text/html") ? false : true;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Insertion order fixes the order of the JSON fields. A later put with an existing key
        // replaces the value in place, so a request or response header named like "url" or "cost"
        // overwrites that entry.
        Map<String, String> monitorMap = new LinkedHashMap<>();
        // HTML escaping is off so that characters such as &, < and = in URLs and bodies appear
        // literally in the JSON.
        Gson mGson = new GsonBuilder()
                .disableHtmlEscaping()
                .create();

        String formatted;
        synchronized (YYMMDDHHMMSS) {
            formatted = YYMMDDHHMMSS.format(new Date());
        }
        monitorMap.put("request-time", formatted);

        NetworkMonitorInterceptor.Level level = slevel;
        Request request = chain.request();
        // At NONE the request passes straight through: nothing is logged and no host or CDN result
        // is reported.
        if (level == NetworkMonitorInterceptor.Level.NONE) {
            return chain.proceed(request);
        } else {
            // BODY implies HEADERS. BASIC still records method, URL, timing, status and IPs, and
            // still reports outcomes.
            boolean logBody = level == NetworkMonitorInterceptor.Level.BODY;
            boolean logHeaders = logBody || level == NetworkMonitorInterceptor.Level.HEADERS;
            RequestBody requestBody = request.body();
            boolean hasRequestBody = requestBody != null;

            // Host, scheme and URL come from the call's request rather than from chain.request().
            // Only the scheme is changed later, and only for HTTP/2 reports.
            String origin = chain.call().request().url().host();
            String scheme = chain.call().request().url().scheme();
            HttpUrl httpUrl = chain.call().request().url();
            String url = httpUrl.toString();
            // Used only when a CDN request throws.
            String providerType = "tx";

            // When present, the Host header replaces the URL host in every report and in every IP
            // lookup below.
            String oldHost = request.header("Host");
            monitorMap.put("method", request.method());
            monitorMap.put("url", request.url().toString());

            // ipType and http_dns_address are marker headers. They are stripped before sending,
            // and stripping them here also keeps them out of the header loop below.
            String ipType = request.header("ipType");
            if (!TextUtils.isEmpty(ipType)) {
                request = request.newBuilder().removeHeader("ipType").build();
            }

            int netProviderType;
            // ipType "1" forces netProviderType 1; otherwise HttpUtil.isIpV4Host derives it from
            // the URL host.
            if (!TextUtils.isEmpty(ipType) && ipType.equals("1")) {
                netProviderType = 1;
            } else {
                netProviderType = HttpUtil.isIpV4Host(request.url().host());
            }

            String dnsServer = request.header("http_dns_address");
            if (!TextUtils.isEmpty(dnsServer)) {
                request = request.newBuilder().removeHeader("http_dns_address").build();
                monitorMap.put("http_dns_address", dnsServer);
            }

            if (logHeaders) {
                // requestBody was taken before the markers were stripped, but rebuilding the
                // request keeps the same body.
                if (hasRequestBody) {
                    if (requestBody.contentType() != null) {
                        monitorMap.put("content-type", requestBody.contentType() + "");
                    }

                    if (requestBody.contentLength() != -1L) {
                        monitorMap.put("content-length", requestBody.contentLength() + "");
                    }
                }

                Headers headers = request.headers();
                int count = headers.size();

                for (int i = 0; i < count; ++i) {
                    String name = headers.name(i);
                    // These two are skipped because they were already recorded from the body
                    // itself.
                    if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                        monitorMap.put(headers.name(i), headers.value(i));
                    }
                }

                // Below BODY, or when there is no body, the entry is "no body". Bodies with
                // another encoding or a non-text type get "encoded body omitted".
                if (!logBody || !hasRequestBody) {
                    monitorMap.put("request-body", "no body");
                } else if (!this.bodyHasUnknownEncoding(request.headers()) &&
                        !this.unknownContentType(request.headers(), requestBody.contentType())) {
                    // Serialises the body into a local buffer so it can be inspected without
                    // touching the request.
                    Buffer buffer = new Buffer();
                    requestBody.writeTo(buffer);
                    Charset charset = UTF8;
                    MediaType contentType = requestBody.contentType();
                    if (contentType != null) {
                        charset = contentType.charset(UTF8);
                    }

                    GzipSource source = null;
                    // A gzip request body is decompressed from a copy into a fresh buffer, so the
                    // text check and the read below see decoded bytes.
                    String contentEncoding = headers.get("Content-Encoding");
                    boolean isGzipReqBody = "gzip".equalsIgnoreCase(contentEncoding);
                    if (isGzipReqBody) {
                        try {
                            source = new GzipSource(buffer.clone());
                            buffer = new Buffer();
                            buffer.writeAll(source);
                        } finally {
                            if (source != null) {
                                source.close();
                            }
                        }
                    }

                    if (!this.isPlaintext(buffer)) {
                        monitorMap.put("request-body", "binary body");
                    } else if (requestBody.contentLength() != 0L) {
                        monitorMap.put("request-body", buffer.clone().readString(charset));
                    }
                } else {
                    monitorMap.put("request-body", "encoded body omitted");
                }
            }

            // Timing starts just before proceed, so cost covers later interceptors and the network
            // but not this method's logging.
            long startNs = System.nanoTime();
            // Marker entry separating request fields from response fields in the JSON.
            monitorMap.put("start-request", "*****");
            Response response;
            try {
                response = chain.proceed(request);
                // CDN results: when SharedState.count equals 8888, the cdn name is picked from URL
                // substrings ("tx", "net" or empty). Otherwise only hosts containing "xmcdn" are
                // reported, with the provider taken from HttpUtil.checkNetProvider.
                if (HttpUtil.isCdnUrl(url)) {
                    if (SharedState.count == 8888) {
                        String cdnName = url.contains("pics.cloud-storage.example") ? "tx" : "";
                        if (url.contains("m.media-cdn.example")) {
                            cdnName = "net";
                        }

                        if (TextUtils.isEmpty(oldHost)) {
                            CdnErrorMonitor.getInstance()
                                    .postData(origin, response.isSuccessful(), response.code() + "", scheme, netProviderType, cdnName);
                        } else {
                            CdnErrorMonitor.getInstance()
                                    .postData(oldHost, response.isSuccessful(), response.code() + "", scheme, netProviderType, cdnName);
                        }
                    } else if (origin.contains(XMCDN)) {
                        String requestNetProvider = HttpUtil.checkNetProvider(origin);
                        if (TextUtils.isEmpty(oldHost)) {
                            CdnErrorMonitor.getInstance()
                                    .postData(origin, response.isSuccessful(), response.code() + "", scheme, netProviderType, requestNetProvider);
                        } else {
                            CdnErrorMonitor.getInstance()
                                    .postData(oldHost, response.isSuccessful(), response.code() + "", scheme, netProviderType, requestNetProvider);
                        }
                    }
                } else {
                    // Non-CDN results are reported only for URLs that HttpUtil maps to a service
                    // id. HTTP/2 responses are reported with scheme "http2" instead of the URL
                    // scheme.
                    String serviceId = HttpUtil.getServiceId(url, origin);
                    if (!TextUtils.isEmpty(serviceId)) {
                        if (response.protocol() == Protocol.HTTP_2) {
                            scheme = "http2";
                        }

                        if (TextUtils.isEmpty(oldHost)) {
                            NetworkErrorDataManager.getInstance()
                                    .addHostData(origin, serviceId, response.isSuccessful(), response.code() + "", scheme, netProviderType);
                        } else {
                            NetworkErrorDataManager.getInstance()
                                    .addHostData(oldHost, serviceId, response.isSuccessful(), response.code() + "", scheme, netProviderType);
                        }
                    }
                }
            } catch (Exception e) {
                // The error code reported in this block is the exception's simple class name, for
                // example "SocketTimeoutException".
                if (!NetWorkStatusManager.getInstance().ifHasNet()) {
                    //没网情况下不算错误
                } else if (!HttpUtil.isCdnUrl(url)) {
                    String serviceId = HttpUtil.getServiceId(url, origin);
                    if (!TextUtils.isEmpty(serviceId)) {
                        if (TextUtils.isEmpty(oldHost)) {
                            NetworkErrorDataManager.getInstance().addHostData(origin, serviceId, false, e.getClass().getSimpleName() + "", scheme, netProviderType);
                        } else {
                            NetworkErrorDataManager.getInstance().addHostData(oldHost, serviceId, false, e.getClass().getSimpleName() + "", scheme, netProviderType);
                        }
                    }
                } else {
                    String cdnName;
                    // providerType starts as "tx", becomes "" unless the first CDN substring is
                    // present, and becomes "net" when the second is present. A URL with neither
                    // substring reports "".
                    if (SharedState.count == 8888) {
                        if (!url.contains("pics.cloud-storage.example")) {
                            providerType = "";
                        }
                        if (url.contains("m.media-cdn.example")) {
                            providerType = "net";
                        }

                        if (TextUtils.isEmpty(oldHost)) {
                            CdnErrorMonitor.getInstance().postData(origin, false, e.getClass().getSimpleName() + "", scheme, netProviderType, providerType);
                        } else {
                            CdnErrorMonitor.getInstance().postData(oldHost, false, e.getClass().getSimpleName() + "", scheme, netProviderType, providerType);
                        }
                    } else if (origin.contains(XMCDN)) {
                        cdnName = HttpUtil.checkNetProvider(origin);
                        if (TextUtils.isEmpty(oldHost)) {
                            CdnErrorMonitor.getInstance().postData(origin, false, e.getClass().getSimpleName() + "", scheme, netProviderType, cdnName);
                        } else {
                            CdnErrorMonitor.getInstance().postData(oldHost, false, e.getClass().getSimpleName() + "", scheme, netProviderType, cdnName);
                        }
                    }
                }

                // The failure snapshot still gets cost, message and IPs, and is logged before the
                // same exception is rethrown to the caller.
                long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
                monitorMap.put("cost", tookMs + "ms");
                monitorMap.put("exception", e.getMessage());

                // Resolves the reported host synchronously on the call thread; a lookup failure is
                // only printed.
                try {
                    InetAddress[] inetAddresses;
                    if (!TextUtils.isEmpty(oldHost)) {
                        inetAddresses = InetAddress.getAllByName(oldHost);
                    } else {
                        inetAddresses = InetAddress.getAllByName(origin);
                    }
                    if (inetAddresses != null && inetAddresses.length > 0) {
                        for (int i = 0; i < inetAddresses.length; i++) {
                            if (inetAddresses[i] != null) {
                                monitorMap.put("ip" + i, inetAddresses[i].getHostAddress());
                            }
                        }
                    }
                } catch (Exception lookupException) {
                    lookupException.printStackTrace();
                }

                try {
                    String json = mGson.toJson(monitorMap);
                    sLogger.log(json);
                    NetworkCaptureManager.getInstance().postNetworkCaptureMessage(json);
                } catch (Exception logException) {
                    logException.printStackTrace();
                }

                throw e;
            }

            long durationMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
            ResponseBody responseBody = response.body();

            // The -1 case means unknown: 512 gives "512-byte", and -1 gives "unknown-length".
            long contentLength = responseBody.contentLength();
            String bodySize = contentLength != -1L ? contentLength + "-byte" : "unknown-length";
            monitorMap.put("code", response.code() + "");

            if (!TextUtils.isEmpty(response.message())) {
                monitorMap.put("response-message", response.message());
            }

            monitorMap.put("cost", durationMs + "ms");
            monitorMap.put("body-size", bodySize);

            // response.request() is the final request after any redirects, so response-url can
            // differ from url.
            HttpUrl requestUrl = response.request().url();
            monitorMap.put("response-url", requestUrl.toString());

            String textBody;
            if (logHeaders) {
                Headers headers = response.headers();
                int chainSize = headers.size();

                for (int i = 0; i < chainSize; ++i) {
                    monitorMap.put(headers.name(i), headers.value(i));
                }

                boolean hasSetTextBody = false;
                try {
                    String requestUrlStr = request.url().toString();
                    // Audio URLs answered with a text or HTML type keep up to 5120 bytes of that
                    // text. peekBody reads a copy, so the caller still receives the full body.
                    if (requestUrlStr.contains(".mp3") || requestUrlStr.contains(".m4a")) {
                        String header = response.header("Content-Type");
                        if (!TextUtils.isEmpty(header) &&
                                (header.toLowerCase().contains("html") || header.toLowerCase().contains("text"))) {
                            ResponseBody bodyPeekCopy = response.peekBody(5120L);
                            byte[] peekBytes = bodyPeekCopy.bytes();
                            textBody = new String(peekBytes, UTF8);

                            monitorMap.put("audio_response_html_text_body", textBody);
                            hasSetTextBody = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The normal body rules apply only when the audio text case did not fill the
                // entry.
                if (!hasSetTextBody) {
                    if (!logBody || !HttpHeaders.hasBody(response)) {
                        monitorMap.put("response-body", "no body");
                    } else if (this.bodyHasUnknownEncoding(response.headers()) ||
                            this.bodyHasNeedFilteredByUrl(request.url().toString()) ||
                            this.unknownContentType(response.headers(), responseBody.contentType())) {
                        monitorMap.put("response-body", "encoded body omitted");
                    } else {
                        // request(Long.MAX_VALUE) buffers the whole body in memory.
                        // source.buffer() is the buffer the caller will later read, so reads here
                        // use clones and leave it intact.
                        BufferedSource source = responseBody.source();

                        source.request(Long.MAX_VALUE);
                        Buffer buffer = source.buffer();
                        GzipSource source2 = null;
                        // A gzip body is decompressed from a clone into a new buffer, leaving the
                        // response's own buffer compressed and unread.
                        String conteneEncoding2 = headers.get("Content-Encoding");
                        boolean isGzipResBody = "gzip".equalsIgnoreCase(conteneEncoding2);
                        if (isGzipResBody) {
                            try {
                                source2 = new GzipSource(buffer.clone());
                                buffer = new Buffer();
                                buffer.writeAll(source2);
                            } finally {
                                if (source2 != null) {
                                    source2.close();
                                }
                            }
                        }

                        Charset responeCharset = UTF8;
                        MediaType responseContentType = responseBody.contentType();
                        if (responseContentType != null) {
                            responeCharset = responseContentType.charset(UTF8);
                        }

                        // A binary body ends logging early, so the IP lookup and emit steps are
                        // repeated here before returning.
                        if (!this.isPlaintext(buffer)) {
                            monitorMap.put("response-body", "binary body");

                            try {

                                InetAddress[] inetAddresses;
                                if (!TextUtils.isEmpty(oldHost)) {
                                    inetAddresses = InetAddress.getAllByName(oldHost);
                                } else {
                                    inetAddresses = InetAddress.getAllByName(origin);
                                }
                                if (inetAddresses != null && inetAddresses.length > 0) {
                                    for (int i = 0; i < inetAddresses.length; i++) {
                                        if (inetAddresses[i] != null) {
                                            monitorMap.put("ip" + i, inetAddresses[i].getHostAddress());
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                String json = mGson.toJson(monitorMap);
                                sLogger.log(json);
                                NetworkCaptureManager.getInstance().postNetworkCaptureMessage(json);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            return response;
                        }

                        // contentLength comes from the response; -1 is still read, and 0 leaves
                        // response-body absent.
                        if (contentLength != 0L) {
                            textBody = buffer.clone().readString(responeCharset);
                            monitorMap.put("response-body", textBody);
                        }
                    }
                }
            }

            // Adds every resolved address of the Host header or URL host as ip0, ip1, and so on.
            try {
                InetAddress[] inetAddresses;
                if (!TextUtils.isEmpty(oldHost)) {
                    inetAddresses = InetAddress.getAllByName(oldHost);
                } else {
                    inetAddresses = InetAddress.getAllByName(origin);
                }
                if (inetAddresses != null && inetAddresses.length > 0) {
                    for (int i = 0; i < inetAddresses.length; i++) {
                        if (inetAddresses[i] != null) {
                            monitorMap.put("ip" + i, inetAddresses[i].getHostAddress());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Failures in serialising, logging or posting are only printed, so logging never fails
            // the call.
            try {
                String json = mGson.toJson(monitorMap);
                sLogger.log(json);
                NetworkCaptureManager.getInstance().postNetworkCaptureMessage(json);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }
    }

    /**
     * Replaces the process-wide logger used by all instances.
     */
    public static void setNetWorkProxy(NetworkMonitorInterceptor.Logger logger) {
        sLogger = logger;
    }

    /**
     * Returns the shared static level, not per-instance state.
     */
    public NetworkMonitorInterceptor.Level getLevel() {
        return slevel;
    }

    /**
     * Each level adds detail: NONE passes through, BASIC records summary facts, HEADERS adds
     * headers, and BODY adds readable bodies.
     */
    public enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    public interface Logger {
        /**
         * No-op logger used until another is installed.
         */
        Logger DEFAULT = new Logger() {

            @Override
            public void log(String message) {

            }
        };

        void log(String message);
    }
}
