/*
 * Sends upload requests through OkHttp, either blocking (uploadBytes, uploadBody, execute2) or
 * asynchronously (postData, enqueue2), and turns each outcome into an UploadResult. Every request
 * carries a fresh RequestTag, which the TimingInterceptor, installed as a network interceptor,
 * fills with the remote socket address and the time spent in the network call; the result builders
 * then read those fields. ParamMap headers are applied first, and then a global modifier from
 * UploadDispatcher may rewrite the builder. A failure in that modifier ends the request with
 * status -1 before any network call, and transport failures are mapped to negative status codes.
 */
package app.upload2;

import app.request2.HashUtils;
import app.request2.MainThreadRunner;
import app.request2.ParamMap;
import app.upload.UploadUrls;
import app.util5.Logger2;
import com.ximalaya.ting.android.upload.CancellationSignal;
import com.ximalaya.ting.android.upload.UploadDispatcher;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Connection;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public final class HttpUploader
{
    public OkHttpClient okHttpClient;
    public TimingInterceptor mTimingInterceptor;
    public int ioTimeout = 60;
    public int connectTimeout = 10;

    /**
     * Copies the given client's configuration through newBuilder, so the passed client is left
     * unchanged. A non-positive ioTimeout keeps the default of 60 seconds for both read and write,
     * and connecting is limited to 10 seconds.
     */
    public HttpUploader(OkHttpClient client, int ioTimeout)
    {
        OkHttpClient.Builder clientBuilder = client.newBuilder();
        mTimingInterceptor = new TimingInterceptor();
        // hasTimingInterceptor returns true only when no TimingInterceptor is present, so a client
        // that already has one does not get a second.
        if (hasTimingInterceptor(clientBuilder.networkInterceptors()))
        {
            clientBuilder.addNetworkInterceptor(mTimingInterceptor);
        }
        this.ioTimeout = ioTimeout > 0 ? ioTimeout : this.ioTimeout;
        clientBuilder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
        clientBuilder.readTimeout(this.ioTimeout, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(this.ioTimeout, TimeUnit.SECONDS);
        okHttpClient = clientBuilder.build();
    }

    /**
     * Reads the whole body as a string and, if it is JSON, takes a nonzero "ret" with its "msg" as
     * the error text. When ret is 50001 that text is replaced with "data", and a "code" other than
     * "000000" replaces it with "message". For example, {"ret":50001,"data":"x"} gives ret 50001
     * and error "x". If the body cannot be read, the error becomes the fixed parse-error text and
     * ret stays -1. If the body is not JSON, ret also stays -1 and jsonObj stays empty.
     */
    public static UploadResult buildResult(Response response, String remoteAddress, long durationMillis, String requestId, long mIntervalInMs) {
        int statusCode = response.code();
        JSONObject jsonObj = new JSONObject();
        int ret = -1;
        String code = "";
        String message = null;
        try {
            String res = response.body().string();
            try {
                jsonObj = new JSONObject(res);
                // "ret" is only taken over once the whole response has been read
                int parsedRet = 0;
                if (jsonObj.has("ret")) {

                    if (jsonObj.optInt("ret") != 0) {
                        parsedRet = jsonObj.optInt("ret");
                        message = jsonObj.optString("msg");
                    }
                }
                if (jsonObj.has("ret") && parsedRet == 50001) {
                    message = jsonObj.optString("data");
                }
                if (jsonObj.has("code")) {
                    code = jsonObj.optString("code");
                    if (!"000000".equals(code)) {
                        message = jsonObj.optString("message");
                    }
                }
                ret = parsedRet;

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            message = "数据解析错误";
        }
        HttpUrl url = response.request().url();
        String nwsUuid = response.header("X-NWS-LOG-UUID", "");
        // The parsed ret is stored through setRetryCount and the X-NWS-LOG-UUID response header
        // through setMessage, while the extracted message text goes to setError. The path, server
        // address and timing come from the request and its tag.
        return new UploadResult.Builder()
                .setJson(jsonObj)
                .setStatusCode(statusCode)
                .setCode(code)
                .setMessage(nwsUuid)
                .setRetryCount(ret)
                .setPath(url.encodedPath())
                .setServerIp(remoteAddress)
                .setBytesSent(requestBodyLength(response))
                .setTimestamp(durationMillis)
                .setError(message)
                .setRequestId(requestId)
                .setDuration(mIntervalInMs)
                .build();
    }

    /**
     * Returns the request body's declared length, 0 when there is no body, and -1 if contentLength
     * throws; OkHttp's contentLength also gives -1 when the length is unknown.
     */
    public static long requestBodyLength(Response response) {
        try {
            Request request = response.request();
            RequestBody requestBody = request.body();
            if (requestBody == null) {
                return 0L;
            } else {
                return requestBody.contentLength();
            }
        } catch (Throwable t) {
            return -1L;
        }
    }

    /**
     * With a callback, the result is built on the current thread, which reads the body, and only
     * the onComplete call is posted to the main thread. Without a callback, the response is closed
     * unread.
     */
    public static void dispatchCallback(final Response response, final String remoteAddress, final long durationMillis, final String requestId, final long mIntervalInMs, final UploadCallback callback) {
        if (callback != null) {
            final UploadResult result = buildResult(response, remoteAddress, durationMillis, requestId, mIntervalInMs);
            MainThreadRunner.runOnMainThread(new Runnable() {
                public void run() {
                    callback.onComplete(result, result.json);
                }
            });
        } else {
            response.close();
        }
    }

    /**
     * Fires a form-encoded statistics report to the file or block stat URL with no callback, so
     * the response is closed unread and failures are only printed.
     */
    public void postData(String data, boolean isFileStat) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), data.getBytes());
        Request.Builder builder = new Request.Builder()
                .url(isFileStat ? UploadUrls.getFileStatUrl() : UploadUrls.getBlockStatUrl())
                .post(requestBody);
        ParamMap paramMap = new ParamMap();
        paramMap.putParam("Content-Type", "application/octet-stream");
        enqueue2(builder, paramMap, null, 0, null);
    }

    public void enqueue2(final Request.Builder requestBuilder, final ParamMap paramMap, final String requestId, final long mIntervalInMs, final UploadCallback callback) {

        // header() replaces any earlier value of the same name, so a ParamMap entry overrides what
        // the builder already had.
        if (paramMap != null) {
            paramMap.forEach(new ParamMap.ParamConsumer() {
                @Override
                public void accept(String k, Object v) {
                    requestBuilder.header(k, v.toString());
                }
            });
        }



        // Runs after the ParamMap headers, so the modifier sees them and may change them. If it
        // throws, the callback is told synchronously on the calling thread and no request is sent.
        if (UploadDispatcher.getInstance() != null && UploadDispatcher.getInstance().modifier != null) {
            try {
                UploadDispatcher.getInstance().modifier.modify(requestBuilder);
            } catch (Exception e) {
                e.printStackTrace();
                UploadResult result = new UploadResult.Builder()
                        .setStatusCode(-1)
                        .setError(e.getMessage())
                        .setRequestId(requestId)
                        .setDuration(mIntervalInMs)
                        .build();
                if (callback != null) {
                    callback.onComplete(result, null);
                }
                return;
            }
        }

        // The same tag object is read back in onFailure through the captured variable and in
        // onResponse through request().tag(), after the network interceptor has filled it.
        final RequestTag tag = new RequestTag();

        final Request request = requestBuilder.tag(tag).build();

        this.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                String msg = e.getMessage();
                int code = -1;
                if (e instanceof CancellationSignal.UploadCancelledException) {
                    code = -2;
                } else if (e instanceof UnknownHostException) {
                    code = -1003;
                } else if (msg != null && msg.indexOf("Broken pipe") == 0) {
                    code = -1005;
                } else if (e instanceof SocketTimeoutException) {
                    code = -1001;
                } else if (e instanceof ConnectException) {
                    code = -1004;
                }

                HttpUrl url = call.request().url();
                UploadResult result = new UploadResult.Builder()
                        .setStatusCode(code)
                        .setError(e.getMessage())
                        .setPath(url.encodedPath())
                        .setTimestamp(tag.durationMillis)
                        .setRequestId(requestId)
                        .setDuration(mIntervalInMs)
                        .build();
                if (callback != null) {
                    callback.onComplete(result, null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                RequestTag tag = (RequestTag) response.request().tag();
                dispatchCallback(response, tag.remoteAddress, tag.durationMillis, requestId, mIntervalInMs, callback);
            }
        });
    }

    /**
     * Returns false as soon as one TimingInterceptor is found and true otherwise, including for an
     * empty list.
     */
    public final boolean hasTimingInterceptor(List<Interceptor> interceptors) {
        for (Interceptor interceptor : interceptors) {
            if (interceptor instanceof TimingInterceptor) {
                return false;
            }
        }

        return true;
    }

    /**
     * As a network interceptor, it runs once per network attempt, so on redirects the tag keeps
     * the address and duration of the last attempt. The measured time covers chain.proceed only,
     * that is, sending the request and receiving the response headers, not reading the body
     * afterwards.
     */
    public static class TimingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            String destIp = "";
            Request request = chain.request();
            // Requests without a RequestTag give a null tag here, and then nothing is recorded.
            RequestTag tag = ((RequestTag) request.tag());
            try {
                Connection connection = chain.connection();
                if (connection != null) {
                    // Any failure reading the socket address leaves destIp empty rather than
                    // aborting the request.
                    destIp = connection.socket().getRemoteSocketAddress().toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (tag != null) {
                tag.remoteAddress = destIp;
            }
            long st = System.currentTimeMillis();
            Response response = chain.proceed(request);
            long et = System.currentTimeMillis();
            if (tag != null) {
                tag.durationMillis = (et - st);
            }
            return response;
        }
    }

    /**
     * The defaults remain when the interceptor never runs, for example on a failure before a
     * connection: the address stays empty and the duration stays -1.
     */
    public static class RequestTag {
        public String remoteAddress = "";
        public long durationMillis = -1L;
    }

    /**
     * Callers here ignore the value modify returns, so a modifier must make its changes on the
     * builder it is given.
     */
    public interface RequestModifier {
        Request.Builder modify(Request.Builder builder) throws Exception;
    }

    /**
     * Sends byteCount bytes of data, starting at offset, as a blocking POST. The media type
     * defaults to application/octet-stream and is replaced by a Content-Type value from paramMap.
     * Null or empty data sends an empty body with no media type. A page session or a cancellation
     * signal wraps the body in UploadRequestBody.
     */
    public UploadResult uploadBytes(String url, byte[] data, int offset, int byteCount, ParamMap paramMap,String requestId, long mIntervalInMs, PageSession pageHelper, final CancellationSignal signal) {
        RequestBody body;
        if (data != null && data.length > 0) {
            MediaType mediaType = MediaType.parse("application/octet-stream");
            if (paramMap != null) {
                Object ct = paramMap.getParam("Content-Type");
                if (ct != null) {
                    mediaType = MediaType.parse(ct.toString());
                }
            }

            body = RequestBody.create(mediaType, data, offset, byteCount);
        } else {
            body = RequestBody.create(null, new byte[0]);
        }
        if (pageHelper != null || signal != null) {
            body = new UploadRequestBody(body, pageHelper, mIntervalInMs, signal);
        }

        Logger2.debug("cf_test", "上传之前:_" + HashUtils.md5Hex(data));

        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(body);

        return this.execute2(builder, paramMap, requestId, mIntervalInMs);
    }

    /**
     * The UploadRequestBody wrapping happens before the multipart step, so the wrapper holds only
     * the raw block, which then becomes the "file" part named "blk". header must not be null, and
     * addHeader keeps duplicate names instead of replacing them.
     */
    public UploadResult uploadBody(String url, RequestBody body, Map<String, String> header, String requestId, long mIntervalInMs, PageSession pageHelper, final CancellationSignal signal, boolean asMultipartBody) {

        if (pageHelper != null || signal != null) {
            body = new UploadRequestBody(body, pageHelper, mIntervalInMs, signal);
        }

        if (asMultipartBody) {
            body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", "blk", body)
                    .build();
        }

        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(body);

        for (Map.Entry<String, String> entry : header.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }

        return this.execute2(builder, null, requestId, mIntervalInMs);
    }

    /**
     * 阻塞执行请求
     */
    public UploadResult execute2(final Request.Builder requestBuilder, final ParamMap paramMap, final String requestId, final long mIntervalInMs) {

        if (paramMap != null) {
            paramMap.forEach(new ParamMap.ParamConsumer() {
                @Override
                public void accept(String k, Object v) {
                    requestBuilder.header(k, v.toString());
                }
            });
        }

        if (UploadDispatcher.getInstance() != null && UploadDispatcher.getInstance().modifier != null) {
            try {
                UploadDispatcher.getInstance().modifier.modify(requestBuilder);
            } catch (Exception e) {
                e.printStackTrace();
                return new UploadResult.Builder()
                        .setStatusCode(-1)
                        .setError(e.getMessage())
                        .setRequestId(requestId)
                        .setDuration(mIntervalInMs)
                        .build();
            }
        }

        // The TimingInterceptor fills this tag during execute, so its fields are read only after
        // execute returns or fails.
        final RequestTag tag = new RequestTag();

        Request request = null;
        Response response = null;

        try {
            request = requestBuilder.tag(tag).build();
            response = okHttpClient.newCall(request).execute();
            return buildResult(response, tag.remoteAddress, tag.durationMillis, requestId, mIntervalInMs);
        } catch (Exception e) {
            e.printStackTrace();
            String msg = e.getMessage();
            Throwable cause = e.getCause();
            int code = -1;
            if (cause instanceof UnknownHostException) {
                code = -1003;
            } else if (msg != null && msg.indexOf("Broken pipe") == 0) {
                code = -1005;
            } else if (cause instanceof SocketTimeoutException) {
                code = -1001;
            } else if (cause instanceof ConnectException) {
                code = -1004;
            }

            HttpUrl _url = null;
            if (request != null) {
                _url = request.url();
            }
            String nwsUuid = "";

            // response is non-null only when execute returned and the failure came later, so only
            // then is the trace header available.
            if (response!=null){
                nwsUuid = response.header("X-NWS-LOG-UUID", "");
            }
            return new UploadResult.Builder()
                    .setStatusCode(code)
                    .setPath(_url != null ? _url.encodedPath() : "")
                    .setRetryCount(-1)
                    .setError(e.getMessage())
                    .setMessage(nwsUuid)
                    .setServerIp(tag.remoteAddress)
                    .setTimestamp(tag.durationMillis)
                    .setRequestId(requestId)
                    .setDuration(mIntervalInMs)
                    .build();
        }
    }
}
