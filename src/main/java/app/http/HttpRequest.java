/*
 * Describes one HTTP call, assembled by RequestBuilder and handed to HttpExecutor. The builder
 * collects method, URL, parameter maps, parts, body, tag, handler and dispatcher. getAsync and
 * postAsync build the request and dispatch it, while getSync and postSync execute it blocking. The
 * constructor resolves the final URL once, and equals and hashCode compare content, so requests
 * built the same way match as map keys. startTime, call, retries and canceled can still be
 * reassigned after construction.
 */
package app.http;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class HttpRequest {
    public final String method;

    public final Map<String, Object> headers;

    public final Map<String, Object> params;

    public final Map<String, Object> urlParams;

    public final Map<String, BytesPart> byteParts;
    public final Map<String, FilePart> fileParts;

    public final TaskExecutor dispatcher;

    /**
     * When null, the executor sends the request but posts no notifications.
     */
    public final ResultCallback handler;
    public final String body;

    /**
     * In seconds; zero or less means the shared clients' own timeouts apply.
     */
    public final int timeout;


    public long startTime;

    public Call call;

    /**
     * Serves as the lock for cancellation checks and inline notifications, and as the grouping key
     * in HttpExecutor.tagRequests.
     */
    public final Object tag;

    public int retries;

    /**
     * Taken from the builder's url, which can carry appended parameter values; it affects equals
     * but not the address sent.
     */
    public final String label;
    public final String url;


    public HttpRequest(RequestBuilder builder) {
        method = builder.method;
        // headers are filled from the builder's queryParams, so setQueryParams supplies request
        // headers, not query-string values.
        headers = builder.queryParams;
        urlParams = builder.pathParams;
        params = builder.bodyParams;
        byteParts = builder.byteParts;
        fileParts = builder.fileParts;

        // Without a tag, the request is its own tag, so it gets its own lock and its own
        // tagRequests entry.
        tag = builder.tag != null ? builder.tag : this;
        dispatcher = builder.dispatcher;
        handler = builder.handler;
        body = builder.body;
        timeout = builder.timeout;
        label = builder.url;

        String url = builder.rawUrl;
        // GET requests carry the body parameters in the query string
        if (method.equals("GET"))
            url = buildUrl(url, params, urlParams);
        else
            url = buildUrl(url, urlParams);


        // A URL that does not begin with "http" counts as relative and gets baseUrl prefixed,
        // which is empty by default.
        if (!url.startsWith("http"))
            url = builder.baseUrl + url;


        this.url = url;
    }

    public static class RequestBuilder<T extends HttpExecutor> {
        public String baseUrl = "";
        public String method = "GET";
        /**
         * url is the label, which can include baseUrl and appended parameter values; rawUrl is the
         * normalized address from which the final URL is built.
         */
        public String url;
        public String rawUrl;
        public String body;
        public Object tag;
        /**
         * Names of path or body parameters whose values appendParams adds to the label.
         */
        public String[] paramNames;
        public T executor;

        public Map<String, Object> queryParams = new HashMap<>();
        public Map<String, Object> bodyParams = new HashMap<>();
        public Map<String, Object> pathParams = new HashMap<>();

        public Map<String, BytesPart> byteParts = new HashMap<>();
        public Map<String, FilePart> fileParts = new HashMap<>();

        /**
         * The minimum int marks "not set"; buildCall only builds a timeout client for positive
         * values.
         */
        public int timeout = Integer.MIN_VALUE;

        public ResultCallback handler;
        public TaskExecutor dispatcher;

        public RequestBuilder(T executor) {
            this.executor = executor;
        }

        // Appends the values of the named parameters to the label
        public void appendParams() {
            if (paramNames == null)
                return;
            // For example, url /a with paramNames {id, page} and values 5 and 2 becomes "/a
            // id=5page=2", since pairs are joined with no separator.
            StringBuilder paramBuilder = new StringBuilder(url);
            paramBuilder.append(" ");
            for (String key : paramNames) {
                Object obj = pathParams.get(key);
                if (obj == null)
                    obj = bodyParams.get(key);
                if (obj != null) {
                    paramBuilder.append(key).append("=").append(String.valueOf(obj));
                }
            }
            url = paramBuilder.toString();
        }

        public HttpRequest getAsync(ResultCallback handler) {
            method = "GET";
            this.handler = handler;

            appendParams();
            HttpRequest request = new HttpRequest(this);
            executor.dispatch(request);
            return request;
        }

        public Response getSync() throws IOException {
            method = "GET";
            appendParams();
            HttpRequest request = new HttpRequest(this);
            return executor.executeSync(request);
        }

        /**
         * Replaces the whole map instead of merging, so earlier entries are lost.
         */
        public RequestBuilder setQueryParams(Map<String, ?> params) {
            queryParams.clear();
            queryParams.putAll(params);
            return this;
        }

        public RequestBuilder setBodyParams(Map<String, ?> params) {
            bodyParams.clear();
            bodyParams.putAll(params);
            return this;
        }

        public HttpRequest postAsync(ResultCallback handler) {
            method = "POST";
            this.handler = handler;
            appendParams();
            HttpRequest request = new HttpRequest(this);
            executor.dispatch(request);
            return request;
        }

        public Response postSync() throws IOException {
            method = "POST";
            appendParams();
            HttpRequest request = new HttpRequest(this);
            return executor.executeSync(request);
        }


        public RequestBuilder setUrl(String url) {
            url = HttpUtils.normalizeUrl(url);
            // The label is set only while it is still empty, so later calls change rawUrl alone.
            if (TextUtils.isEmpty(this.url)) {
                if (!url.startsWith("http"))
                    this.url = baseUrl + url;
                else
                    this.url = url;
            }
            this.rawUrl = url;
            return this;
        }


        public RequestBuilder addBytes(String name, String fileName, byte[] bytes) {
            return addBytesPart(name, fileName, bytes, null);
        }


        public RequestBuilder addBytesPart(String name, String fileName, byte[] bytes, PartOptions options) {
            // Null bytes are ignored rather than added as an empty part.
            if (bytes != null)
                byteParts.put(name, new BytesPart(fileName, bytes, options));
            return this;
        }

        public RequestBuilder setDispatcher(TaskExecutor dispatcher) {
            this.dispatcher = dispatcher;
            return this;
        }

        public RequestBuilder setBody(String body) {
            this.body = body;
            return this;
        }


    }

    public static String toStringOrEmpty(Object value) {
        return value == null ? "" : value.toString();
    }

    // Appends all parameters as key=value pairs, each value URL-encoded, and drops the trailing separator
    public static String buildUrl(String url, Map<String, Object>... params) {
        StringBuilder builder = new StringBuilder(url);
        // For example, "/a?x=1" with {y=2} gives "/a?x=1&y=2"; with no entries at all, the added
        // '?' or '&' is cut off again and the URL comes back unchanged.
        if (url.contains("?"))
            builder.append("&");
        else
            builder.append("?");
        for (Map<String, Object> param : params) {
            for (Map.Entry<String, Object> e : param.entrySet()) {
                final String k = e.getKey();
                final String v = toStringOrEmpty(e.getValue());
                builder.append(k).append("=").append(Uri.encode(v)).append("&");
            }
        }
        return builder.substring(0, builder.length() - 1);
    }

    @Override
    public String toString() {
        return url + " " + params + " " + headers;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof HttpRequest) {
            HttpRequest ro = (HttpRequest) o;
            // Tags are compared by identity and handlers only by class, so two requests whose
            // handlers are different instances of the same class are equal.
            return TextUtils.equals(method, ro.method) && HttpUtils.mapsEqual(headers, ro.headers) && HttpUtils.mapsEqual(urlParams, ro.urlParams) && HttpUtils.mapsEqual(params, ro.params) && tag == ro.tag && (handler == null && ro.handler == null || (handler != null && ro.handler != null && handler.getClass() == ro.handler.getClass())) && TextUtils.equals(body, ro.body) && TextUtils.equals(label, ro.label) && TextUtils.equals(url, ro.url);
        } else
            return false;
    }

    public boolean isCancelled() {
        return canceled;
    }

    /**
     * Read by isCancelled; CancelableTask and the default executor check it under the tag lock
     * before running or submitting.
     */
    public boolean canceled;

    @Override
    public int hashCode() {
        // Built from the string forms of the fields equals compares, with the handler reduced to
        // its class.
        return (method+headers+urlParams+params+tag+(handler==null?null:handler.getClass())+body+label+url).hashCode();
    }

    public static class FilePart {

        public File file;
        public String fileName;

    }

    public static class BytesPart {
        public final byte[] bytes;
        public final String fileName;

        public BytesPart(String name, byte[] bytes, PartOptions options) {
            this.fileName = name;
            this.bytes = bytes;
        }

    }


}
