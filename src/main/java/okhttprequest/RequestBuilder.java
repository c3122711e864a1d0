/*
 * Builds OkHttp GET requests from BaseRequest's shared builder, setting the url and tag.
 */
package okhttprequest;

import okhttp3.Request;
import okhttp3.RequestBody;

import app.request4.BaseRequest;

public class RequestBuilder<T> extends BaseRequest<T, RequestBuilder<T>> {

    public RequestBuilder(String url) {
        super(url);
    }

    @Override
    public Request generateRequest(RequestBody requestBody) {
        // OkHttp's get() sets method GET with no body, replacing any body buildRequest may have
        // applied from requestBody.
        return buildRequest(requestBody)
                .get()
                .url(url)
                .tag(tag)
                .build();
    }

}
