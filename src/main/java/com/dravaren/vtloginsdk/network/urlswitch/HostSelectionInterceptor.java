/*
 * Retries a request against other server indexes when DNS lookup fails. Each retry advances
 * UrlGenerator's shared index and rebuilds the URL's scheme, host and port from getServiceHost for
 * this interceptor's service tag, keeping the path and query. Only UnknownHostException triggers a
 * retry; other IOExceptions go straight to the caller.
 */
package com.dravaren.vtloginsdk.network.urlswitch;

import android.text.TextUtils;

import com.dravaren.vtloginsdk.utils.LogUtils;

import java.io.IOException;
import java.net.UnknownHostException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HostSelectionInterceptor implements Interceptor {

    private final static String TAG = "HostSelectionInterceptor";

    /**
     * With the default of 3, the loop allows 4 retries, so a request is sent up to 5 times in all.
     */
    private int retryCount = 3;

    private volatile String tag;

    public HostSelectionInterceptor(String serviceTag){
        tag = serviceTag;
    }

    public void setRetryCount(int retryCount){
        this.retryCount = retryCount;
    }

    /**
     * Null is the signal to retry and comes only from UnknownHostException.
     */
    private Response doRequest(Chain chain,Request request) throws IOException {
        try{
            return chain.proceed(request);
        }catch (UnknownHostException e){
            LogUtils.e(TAG,e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Only the generated URL's scheme, host and port are copied, so its api-<tag>/ path never
     * replaces the request path. If parsing fails, the exception is caught and the request is
     * returned unchanged.
     */
    private Request switchHost(boolean isRetry,Request request){
        if( isRetry ){
            UrlGenerator.switchHost();
        }
        String oldHost = request.url().host();
        String newUrl = UrlGenerator.getServiceHost(tag);
        if( !TextUtils.isEmpty(newUrl)){
            HttpUrl httpUrl = HttpUrl.parse(newUrl);
            try{
                HttpUrl newHttpUrl = request.url().newBuilder()
                        .scheme(httpUrl.scheme())
                        .host(httpUrl.host())
                        .port(httpUrl.port())
                        .build();
                request =request.newBuilder().url(newHttpUrl).build();
                return request;
            }catch (Exception e){
                return request;
            }
        }else{
            return request;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request= chain.request();
        Response response = doRequest(chain,request);
        int tryCount = 0;
        // The index changes on each pass, e.g. 1→2→3→1→2, so retries move through the three hosts
        // and wrap around.
        while (response == null && tryCount <= retryCount) {
            tryCount++;
            request = switchHost(true,request);
            response = doRequest(chain, request);
        }
        // The exception names the host of the last request tried.
        if (response == null) {
            throw new UnknownHostException(request.url().host());
        }
        return response;
    }
}
