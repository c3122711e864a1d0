/*
 * Base for HTTP requests built on PageSession; it sends no body unless a subclass overrides
 * getBody.
 */
package app.request4;

import okhttp3.Request;
import okhttp3.RequestBody;

import app.httputil.HttpUtils;

public abstract class BaseRequest<T,R extends BaseRequest> extends PageSession<T,R>{

    private static final long serialVersionUID = 1200621102761691196L;

    public BaseRequest(String url) {
        super(url);
    }

    /**
     * Rebuilds requestUrl from baseUrl and the URL parameters, then returns a new OkHttp builder
     * with the session headers added.
     */
    public Request.Builder buildRequest(RequestBody body){
        requestUrl = HttpUtils.createUrlFromParams(baseUrl, params.urlParamsMap);
        Request.Builder requestBuilder = new Request.Builder();
        return HttpUtils.appendHeaders(requestBuilder, headers);
    }

    @Override
    public RequestBody getBody() {
        return null;
    }
}
