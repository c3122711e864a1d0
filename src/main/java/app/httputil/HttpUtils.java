package app.httputil;

import android.os.Handler;
import android.os.Looper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/** Helpers app.request4 builds its OkHttp requests with. */
public final class HttpUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HttpUtils() {
    }

    /**
     * Appends every value of {@code params} to {@code url} as an encoded query; a key with several
     * values is repeated. A url that already has a query gets the pairs after an '&'.
     */
    public static String createUrlFromParams(String url, Map<String, List<String>> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.indexOf('?') >= 0 ? '&' : '?');
        try {
            for (Map.Entry<String, List<String>> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                for (String value : entry.getValue()) {
                    sb.append(entry.getKey()).append('=')
                            .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"))
                            .append('&');
                }
            }
        } catch (UnsupportedEncodingException e) {
            ErrorLogger.log(e);
            return url;
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /** Sets each header of {@code headers} on {@code builder} and returns the builder. */
    public static Request.Builder appendHeaders(Request.Builder builder, Map<String, String> headers) {
        if (headers == null) {
            return builder;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }

    /** Runs {@code runnable} on the main thread. */
    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
