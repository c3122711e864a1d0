/*
 * Turns an OkHttp Response into a T; implementations may throw any Throwable.
 */
package app.net.convert;

import okhttp3.Response;

public interface ResponseConverter<T> {
    /**
     * 转化返回的 response
     */
    T convertResponse(Response response) throws Throwable;
}
