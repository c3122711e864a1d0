/*
 * Builds OkHttp calls from HttpRequest objects, runs them asynchronously or blocking, and turns
 * responses into typed notifications on the request's ResultCallback. dispatch notifies the
 * handler and moves off the main thread; enqueue then builds the call and registers a
 * ResponseCallback. onResponse reads the body and headers and passes them to deliver. deliver
 * reads the handler's generic superclass to pick parse types, parses with org.json or Gson, and
 * posts success, response, error and finish notifications through the request's TaskExecutor, or
 * runs them inline under the tag lock when there is none. setConfig must have run before
 * buildCall, because calls take their clients from config.
 */
package app.http;

import android.os.Looper;

import com.google.gson.Gson;
import com.ximalaya.ting.httpclient.HttpClientConfig;
import com.ximalaya.ting.httpclient.internal.Provider;
import com.ximalaya.ting.httpclient.internal.RequestCache;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class HttpExecutor<T extends HttpRequest> {

    public final static MediaType jsonMediaType = MediaType.parse("application/json");
    /**
     * Content type of each file and byte part; the multipart body as a whole gets its type from
     * MultipartBody.FORM.
     */
    public final static MediaType formMediaType = MediaType.parse("multipart/form-data");

    /**
     * Groups built requests by tag, with weak keys; buildCall locks this map itself around lookup
     * and insert.
     */
    public final Map<Object, ConcurrentHashSet<T>> tagRequests = new WeakHashMap<>();
    public final ConcurrentHashMap<HttpRequest, HttpRequest> requestCache = new ConcurrentHashMap<>();

    public HttpClientConfig config;
    public RequestCache engine;


    /**
     * dispatch runs enqueue on this pool when it is called from the main thread.
     */
    public ExecutorService executor = Executors.newCachedThreadPool();


    // Walks up the superclass chain until a type with two arguments is found; the second one is the result type
    public static Type resolveResultType(ParameterizedType resultClsType) {
        Type[] actualTypes = resultClsType.getActualTypeArguments();
        if (actualTypes.length == 2) {
            return actualTypes[1];
        } else {
            // With any other argument count the search moves to the raw class's generic
            // superclass, so a one-argument subclass of a two-argument callback resolves to the
            // parent's second argument.
            return resolveResultType((ParameterizedType) ((Class) resultClsType.getRawType()).getGenericSuperclass());
        }
    }


    /**
     * The identity check makes repeated calls with the same config object do nothing, so URIs and
     * the cache engine are set up once per config; synchronized so concurrent callers run one at a
     * time.
     */
    public synchronized void setConfig(HttpClientConfig config) {
        if (this.config == config)
            return;
        this.config = config;
        Provider.initUris(config.context);
        engine = new RequestCache(config.context, config.memoryCacheSize, config.diskCacheSize);
    }


    /**
     * Translates req into an OkHttp call, stores it in req.call, registers req under its tag and
     * stamps startTime, in that order.
     */
    public final Call buildCall(final T req) {
        final Request.Builder builder = new Request.Builder();
        OkHttpClient client = null;
        // A positive timeout such as 15 derives a client from baseClient with 15-second connect
        // and read timeouts; the builder default Integer.MIN_VALUE, or any value of zero or less,
        // keeps the shared clients.
        if (req.timeout > 0) {
            client = config.baseClient.newBuilder().connectTimeout(req.timeout, TimeUnit.SECONDS).readTimeout(req.timeout, TimeUnit.SECONDS).build();
        }

        // Methods that may not carry a body, such as GET or HEAD, are sent as GET whatever
        // req.method says.
        if (HttpMethod.permitsRequestBody(req.method)) {

            // Any file or byte part switches the body to a multipart form, with plain params added
            // as text fields after the parts.
            if (req.fileParts.size() > 0 || req.byteParts.size() > 0) {
                MultipartBody.Builder multiBu = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, HttpRequest.FilePart> e : req.fileParts.entrySet()) {
                    HttpRequest.FilePart filePart = e.getValue();
                    RequestBody filePartRqb = RequestBody.create(formMediaType, filePart.file);
                    multiBu.addFormDataPart(e.getKey(), filePart.fileName, filePartRqb);
                }
                for (Map.Entry<String, HttpRequest.BytesPart> e : req.byteParts.entrySet()) {
                    HttpRequest.BytesPart bytesParts = e.getValue();
                    RequestBody bytesRqb = RequestBody.create(formMediaType, bytesParts.bytes);
                    multiBu.addFormDataPart(e.getKey(), bytesParts.fileName, bytesRqb);
                }

                for (Map.Entry<String, Object> e : req.params.entrySet())
                    multiBu.addFormDataPart(e.getKey(), toStringOrEmpty(e.getValue()));
                builder.post(multiBu.build());
                // Multipart requests without a timeout client use config.client; every other
                // request without one falls back to baseClient when the call is created.
                if (client == null)
                    client = config.client;
            } else {
                // Without parts, a raw body string is posted as JSON and params are ignored; only
                // when body is null do params become a URL-encoded form.
                if (req.body != null)
                    builder.post(RequestBody.create(jsonMediaType, req.body));
                else {
                    FormBody.Builder fb = new FormBody.Builder();
                    for (Map.Entry<String, Object> e : req.params.entrySet())
                        fb.add(e.getKey(), toStringOrEmpty(e.getValue()));
                    builder.post(fb.build());
                }
            }


        } else
            builder.get();

        if (req.headers != null)
            for (Map.Entry<String, Object> e : req.headers.entrySet())
                builder.addHeader(e.getKey(), toStringOrEmpty(e.getValue()));
        final String realUrl = req.url;
        builder.url(realUrl);


        // Uses the per-request timeout client if one was built, otherwise baseClient.
        final Call call = req.call = (client != null ? client : config.baseClient).newCall(builder.build());

        ConcurrentHashSet<T> requests;
        // Only the lookup-or-create runs under the map lock, so two threads with the same tag end
        // up sharing one set.
        synchronized (tagRequests) {
            requests = tagRequests.get(req.tag);
            if (requests == null) {
                requests = new ConcurrentHashSet<>();
                tagRequests.put(req.tag, requests);
            }
        }

        synchronized (requests) {
            requests.add(req);
        }
        req.startTime = System.currentTimeMillis();
        return call;

    }

    /**
     * Turns null into an empty string so form fields, multipart fields and headers never receive
     * null values.
     */
    public static String toStringOrEmpty(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * Resets retries and fires start and then complete on the handler on the caller's thread,
     * before any network work begins.
     */
    public void dispatch(final T req) {
        final ResultCallback mHandler = req.handler;
        if (mHandler != null) {
            req.retries = 0;
            mHandler.setCall(req);
            mHandler.notifyStart();
            mHandler.notifyComplete();
        }
        // Network calls are not started from the main thread
        if (Looper.myLooper() == Looper.getMainLooper())
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    enqueue(req);
                }
            });
        else
            enqueue(req);
    }

    /**
     * Blocks the calling thread and returns the Response to the caller instead of passing it to
     * deliver; the handler is only notified of complete.
     */
    public Response executeSync(final T req) throws IOException {
        final ResultCallback mHandler = req.handler;
        if (mHandler != null) {
            mHandler.setCall(req);
            mHandler.notifyComplete();
        }
        return buildCall(req).execute();
    }

    public final void enqueue(final T req) {
        final Call call = buildCall(req);
        call.enqueue(new ResponseCallback(req));

    }

    /**
     * Holds the request so OkHttp's callbacks can reach its handler, tag and dispatcher.
     */
    public class ResponseCallback implements Callback {

        public T req;

        public ResponseCallback(T req) {
            this.req = req;
        }

        @Override
        public void onFailure(final Call call, final IOException e) {
            // A cancelled call ends silently, with neither error nor finish notifications.
            if (call.isCanceled())
                return;
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);


            final ResultCallback mHandler = req.handler;
            if (mHandler == null) return;
            mHandler.setError(e);
            // The finally block posts finish after the error even if posting the error throws.
            try {
                final Runnable errorRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mHandler.notifyError(e);
                    }
                };
                // With a dispatcher the notification is queued as a CancelableTask; without one it
                // runs on OkHttp's callback thread under the tag lock, and the cancellation check
                // is skipped.
                if (req.dispatcher != null)
                    req.dispatcher.submit(new CancelableTask(req, errorRunnable));
                else
                    synchronized (req.tag) {
                        errorRunnable.run();
                    }
            } finally {

                final Runnable finishRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mHandler.notifyFinish();
                    }
                };
                if (req.dispatcher != null)
                    req.dispatcher.submit(new CancelableTask(req, finishRunnable));
                else
                    synchronized (req.tag) {
                        finishRunnable.run();
                    }

            }

        }

        @Override
        public void onResponse(final Call call, final Response response) {
            String body = null;
            try {
                // Reading the body can fail partway; that failure goes through onFailure, so the
                // handler still gets error and finish.
                body = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                onFailure(call, e);
                return;
            }
            final int statusCode = response.code();
            final Map<String, String> headers = new HashMap<>();
            Headers responseHeaders = response.headers();
            // A header name that repeats keeps only its last value, so two Set-Cookie lines leave
            // just the second one in the map.
            for (int i = 0, size = responseHeaders.size(); i < size; i++)
                headers.put(responseHeaders.name(i), responseHeaders.value(i));

            // Checked after the body has been read, so a call cancelled during reading delivers
            // nothing.
            if (call.isCanceled())
                return;
            if (req.handler == null)
                return;
            deliver(req, statusCode, body, headers, false);
        }

    }

    /**
     * fromCache marks a delivery from cache: success is posted with notifySuccess after marking
     * the handler cancelled, non-success results are dropped, and no error or finish is posted.
     */
    public final void deliver(final T req, final int offsetStatus, final String result, final Map<String, String> headers, boolean fromCache) {
        final ResultCallback mHandler = req.handler;
        if (mHandler == null)
            return;

        mHandler.setUrl(req.url);
        mHandler.setStatusCode(offsetStatus);
        // rawStatus is read back from the handler after setStatusCode, so the callbacks get the
        // handler's stored value rather than offsetStatus.
        final int rawStatus = mHandler.getStatusCode();
        mHandler.setHeaders(headers);
        final TaskExecutor disp = req.dispatcher;
        try {
            // Skips superclasses without type arguments up to the first parameterized one; if
            // there is none the loop ends at Object's null superclass and both parse types become
            // String.
            Type type = mHandler.getClass().getGenericSuperclass();
            while (type instanceof Class)
                type = ((Class) type).getGenericSuperclass();

            Type responseCls;
            final Type resultCls;

            if (type == null) {
                responseCls = String.class;
                resultCls = String.class;
            } else {
                ParameterizedType t = (ParameterizedType) type;
                // The first type argument is the success type; a type variable is replaced by its
                // first bound, so T extends JSONObject parses as a JSONObject.
                responseCls = t.getActualTypeArguments()[0];
                if (responseCls instanceof TypeVariable)
                    responseCls = ((TypeVariable) responseCls).getBounds()[0];
                // Non-success bodies are parsed as the second type argument found by
                // resolveResultType.
                resultCls = resolveResultType(t);
            }


            // isSuccess decides which of the two types the body is parsed into and which
            // notification follows.
            if (mHandler.isSuccess()) {
                final Object resultData = parseBody(result, responseCls);
                mHandler.setRequestData(resultData);
                if (fromCache) {
                    // The handler is marked cancelled before the cached result is posted, and
                    // cached data uses notifySuccess instead of dispatchSuccess.
                    mHandler.cancelled = true;
                    if (disp != null)
                        disp.submit(new CancelableTask(req, new Runnable() {
                            @Override
                            public void run() {
                                mHandler.notifySuccess(rawStatus, resultData);
                            }
                        }));
                    else
                        synchronized (req.tag) {
                            mHandler.notifySuccess(rawStatus, resultData);
                        }
                } else {
                    if (disp != null)
                        disp.submit(new CancelableTask(req, new Runnable() {
                            @Override
                            public void run() {
                                mHandler.dispatchSuccess(rawStatus, resultData);
                            }
                        }));
                    else
                        synchronized (req.tag) {
                            mHandler.dispatchSuccess(rawStatus, resultData);
                        }
                }
            } else {
                if (fromCache)
                    return;
                final Object resultData1 = parseBody(result, resultCls);
                mHandler.setResponseData(resultData1);
                if (disp != null)
                    disp.submit(new CancelableTask(req, new Runnable() {
                        @Override
                        public void run() {
                            mHandler.notifyResponse(rawStatus, resultData1);
                        }
                    }));
                else
                    synchronized (req.tag) {
                        mHandler.notifyResponse(rawStatus, resultData1);
                    }
            }


        } catch (final Exception e) {

            mHandler.setError(e);
            if (fromCache)
                return;
            if (disp != null)
                disp.submit(new CancelableTask(req, new Runnable() {
                    @Override
                    public void run() {
                        mHandler.notifyError(e);
                    }
                }));
            else
                synchronized (req.tag) {
                    mHandler.notifyError(e);
                }

        } finally {
            // Each delivery not from cache ends with a finish notification, posted after success,
            // response or error.
            if (fromCache)
                return;
            if (disp != null)
                disp.submit(new CancelableTask(req, new Runnable() {
                    @Override
                    public void run() {
                        mHandler.notifyFinish();
                    }
                }));
            else
                synchronized (req.tag) {
                    mHandler.notifyFinish();
                }
        }


    }

    /**
     * A String type returns the body unchanged; JSONObject parses with org.json and rethrows a
     * JSONException as a RuntimeException; any other type goes through a new Gson instance.
     */
    public static Object parseBody(String body, Type resultCls) {
        if (resultCls != String.class) {
            if (resultCls == JSONObject.class) {
                try {
                    return new JSONObject(body);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
            } else
                return new Gson().fromJson(body, resultCls);
        }
        return body;
    }


    public static final class InstanceHolder {
        /**
         * The holder class makes the single instance lazy, and class loading makes its creation
         * thread-safe.
         */
        public static final HttpExecutor instance = new HttpExecutor();
    }

    public static HttpExecutor getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * setUrl normalizes the address and sets both the label and the raw URL before any other
     * builder call.
     */
    public HttpRequest.RequestBuilder newRequest(String url) {
        return new HttpRequest.RequestBuilder<>(this)
                .setUrl(url);
    }


}
