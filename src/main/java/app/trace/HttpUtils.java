/*
 * Blocking OkHttp helpers for tracing: a JSON POST and a GET download that each make at most two
 * attempts, a one-shot JSON POST, and a stream reader. On each attempt the TraceAgent, when one is
 * given, supplies the client and headers, and the helper then sets its own timeouts through
 * newBuilder. A non-200 response is turned into an EOFException, and only that path leads to a
 * second attempt. Other IOExceptions leave the method at once.
 */
package app.trace;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.ximalaya.ting.android.xmtrace.TraceAgent;

import app.errors.NotModifiedException;
import app.errors.ServiceUnavailableException;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {
    /**
     * Returns the body of the first 200 response. Each non-200 response is logged and allows one
     * more attempt, and after two of them the method returns null instead of throwing. An
     * IOException from the call or the body read is rethrown without a retry.
     */
    public static String postJsonWithRetry(String url, String json, TraceAgent traceAgent) throws IOException, ServiceUnavailableException, NotModifiedException {
        Response resp = null;
        InputStream responseBodyStream = null;
        OkHttpClient client = null;
        Map<String, String> headers = null;
        boolean success = false;
        int attempts;
        for (attempts = 0; attempts < 2 && !success; ++attempts) {
            if (traceAgent != null) {
                client = traceAgent.createHttpClient(url);
                headers = traceAgent.getHeader();
            }
            // Without a TraceAgent, the second attempt reuses the first attempt's client through
            // newBuilder. When the agent returns null, a new client is built, and either way
            // 20-second connect and read timeouts are applied.
            if (client == null) {
                client = new OkHttpClient.Builder().connectTimeout(20L, TimeUnit.SECONDS).readTimeout(20L, TimeUnit.SECONDS).build();
            } else {
                client = client.newBuilder().connectTimeout(20L, TimeUnit.SECONDS).readTimeout(20L, TimeUnit.SECONDS).build();
            }
            Request.Builder builder = (new Request.Builder()).url(url)
                    .post(RequestBody.create(MediaType.parse("application/json"), json));
            if (headers != null && headers.size() > 0) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
            try {
                resp = client.newCall(builder.build()).execute();
                // Only status 200 counts, so a 204 or any other 2xx also takes the EOFException
                // retry path.
                if (resp.code() == 200 && resp.isSuccessful()) {
                    responseBodyStream = resp.body().byteStream();
                    byte[] bytes = readAll(responseBodyStream);
                    responseBodyStream.close();
                    success = true;
                    // The bytes are decoded as UTF-8 whatever charset the response declares.
                    String ret = new String(bytes, "utf-8");
                    resp.close();
                    return ret;

                }
                throw new EOFException();
            } catch (EOFException e) {
                TraceLogger.debug("NetUtil", "连接网络失败，正在重试 " + e.getMessage());
                if (attempts == 2) {
                    throw new IOException(resp != null ? "request fail, response code : " + resp.code() : "request fail");
                }
            } catch (IOException e) {
                if (resp != null && resp.code() >= 500 && resp.code() <= 599) {
                    throw new ServiceUnavailableException("Service Unavailable", resp.header("Retry-After"));
                }
                throw e;
            } finally {
                // This also runs after the success return. Clearing resp keeps a closed response
                // from this attempt away from the next attempt's catch blocks if that attempt's
                // execute call throws.
                if (responseBodyStream != null) {
                    try {
                        responseBodyStream.close();
                    } catch (IOException e) {
                        ViewTraceUtils.logError(e);
                    }
                }

                if (resp != null) {
                    resp.close();
                    resp = null;
                }
            }
        }

        // Reached only after both attempts failed with a non-200 status, so attempts is 2 and the
        // message is always logged before null is returned.
        if (attempts >= 2) {
            TraceLogger.verbose("NetUtil", "连接服务器失败，请求重试次数： " + attempts);
        }
        return null;
    }

    /**
     * Returns the body bytes of the first 200 response, or null after two non-200 responses. A 304
     * throws NotModifiedException without a retry, and 30-second timeouts apply.
     */
    @Nullable
    public static byte[] downloadBytes(String url, TraceAgent traceAgent) throws IOException, ServiceUnavailableException, NotModifiedException {
        Response resp = null;
        InputStream responseBodyStream = null;
        OkHttpClient client = null;
        Map<String, String> headers = null;
        byte[] content = null;
        boolean success = false;
        int attempts;
        for (attempts = 0; attempts < 2 && !success; ++attempts) {
            if (traceAgent != null) {
                client = traceAgent.createHttpClient(url);
                headers = traceAgent.getHeader();
            }
            if (client == null) {
                client = new OkHttpClient.Builder().connectTimeout(30000L, TimeUnit.MILLISECONDS).readTimeout(30000L, TimeUnit.MILLISECONDS).build();
            } else {
                client = client.newBuilder().connectTimeout(30000L, TimeUnit.MILLISECONDS).readTimeout(30000L, TimeUnit.MILLISECONDS).build();
            }

            Request.Builder builder = (new Request.Builder()).url(url).get();
            if (headers != null && headers.size() > 0) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
            try {
                resp = client.newCall(builder.build()).execute();
                if (resp.code() == 304) {
                    throw new NotModifiedException("服务器没有更新的配置文件，不需要下载");
                }
                if (resp.code() == 200 && resp.isSuccessful()) {
                    responseBodyStream = resp.body().byteStream();
                    content = readAll(responseBodyStream);
                    responseBodyStream.close();
                    success = true;
                    resp.close();
                    // continue runs the loop update: attempts goes up and !success ends the loop,
                    // so content is returned below.
                    continue;
                }
                throw new EOFException();
            } catch (EOFException e) {
                TraceLogger.debug("NetUtil", "连接网络失败，正在重试 " + e.getMessage());
                if (attempts == 2) {
                    throw new IOException(resp != null ? "request fail, response code : " + resp.code() : "request fail");
                }
            } catch (NotModifiedException e) {
                // Rethrown at once, so a 304 is never retried or wrapped.
                throw e;
            } catch (IOException e) {
                if (resp != null && resp.code() >= 500 && resp.code() <= 599) {
                    throw new ServiceUnavailableException("Service Unavailable", resp.header("Retry-After"));
                }
                throw e;
            } finally {
                if (responseBodyStream != null) {
                    try {
                        responseBodyStream.close();
                    } catch (IOException e) {
                        ViewTraceUtils.logError(e);
                    }
                }

                if (resp != null) {
                    resp.close();
                    // 已关闭的响应不再参与下一次重试的判断
                    resp = null;
                }
            }
        }
        if (attempts >= 2) {
            TraceLogger.verbose("NetUtil", "连接服务器失败，请求重试次数： " + attempts);
        }
        return content;
    }

    /**
     * Copies the stream in 8 KB chunks until read returns -1 and leaves closing it to the caller.
     * An empty stream yields an empty array.
     */
    public static byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while (-1 != (n = input.read(buffer, 0, buffer.length))) {
            output.write(buffer, 0, n);
        }
        output.flush();
        return output.toByteArray();
    }

    /**
     * execute blocks the calling thread, and the response is closed without being read. Only a
     * Content-Type header is added, not the agent's headers. Every exception is caught,
     * IOExceptions silently and others through logError, and the timeouts are 15 seconds.
     */
    public static void postJsonAsync(String url, String json, TraceAgent traceAgent) throws IOException {
        Response resp = null;
        OkHttpClient client = null;
        try {
            if (traceAgent != null) {
                client = traceAgent.createHttpClient(url);
            }
            if (client == null) {
                client = new OkHttpClient.Builder().connectTimeout(15000L, TimeUnit.MILLISECONDS).readTimeout(15000L, TimeUnit.MILLISECONDS).build();
            } else {
                client = client.newBuilder().connectTimeout(15000L, TimeUnit.MILLISECONDS).readTimeout(15000L, TimeUnit.MILLISECONDS).build();
            }

            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
            resp = client.newCall(((new Request.Builder()).url(url).addHeader("Content-Type", "text/json;charset=utf-8")
                    .post(body)).build()).execute();
            if (resp != null) {
                resp.close();
            }
        } catch (IOException e) {
            // 网络请求失败时忽略
        } catch (Exception e) {
            ViewTraceUtils.logError(e);
        }
    }
}
