package app.request4;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * State of one HTTP request before it is built: the target url, query parameters, headers and a
 * tag. R is the concrete request type, returned by the chained setters.
 */
public abstract class PageSession<T, R extends PageSession> implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Query parameters; a key may carry several values. */
    public static class Params implements Serializable {
        private static final long serialVersionUID = 1L;
        public LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();

        public void put(String key, String value) {
            List<String> values = urlParamsMap.get(key);
            if (values == null) {
                values = new ArrayList<>();
                urlParamsMap.put(key, values);
            }
            values.add(value);
        }
    }

    /** The url the request is finally sent to; buildRequest fills it. */
    public String url;
    /** The url as given, without query parameters. */
    public String baseUrl;
    /** baseUrl with the query parameters appended. */
    public String requestUrl;
    public transient Object tag;
    public Params params = new Params();
    public LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    public PageSession(String url) {
        this.url = url;
        this.baseUrl = url;
        this.requestUrl = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    /** Body to send, or null for requests without one. */
    public abstract RequestBody getBody();

    /** Builds the OkHttp request for {@code requestBody}. */
    public abstract Request generateRequest(RequestBody requestBody);
}
