/*
 * Static hooks on OkHttpClient.Builder; only okBuild changes the builder, while
 * afterAddInterceptor and okBuilder just log. okBuild wraps the event listener factory in
 * HttpEventListenerFactory and leaves one NetworkMonitorInterceptor at the end of the application
 * interceptor list.
 */
package com.ximalaya.ting.android.xmnetmonitor;

import android.util.Log;

import androidx.annotation.Keep;

import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

@Keep
public class NetworkMonitorAspect {

    private static final String TAG = "NetworkMonitorAspect";

    public static void afterAddInterceptor(OkHttpClient.Builder okHttpClientBuilder)  {

        Log.i(TAG, "afterAddInterceptor");

    }

    public static void okBuild(OkHttpClient.Builder okHttpClientBuilder) {
        // The instanceof check keeps a repeated call from wrapping an already wrapped factory a
        // second time.
        if (!(okHttpClientBuilder.getEventListenerFactory$okhttp() instanceof HttpEventListenerFactory)) {
            okHttpClientBuilder.eventListenerFactory(new HttpEventListenerFactory(okHttpClientBuilder.getEventListenerFactory$okhttp()));
        }

        List<Interceptor> interceptors = okHttpClientBuilder.interceptors();
        // Walks backwards so removing index i never shifts an entry still to be visited; the exact
        // class match leaves subclasses in place. Example: [A, Monitor, B] becomes [A, B] and then
        // [A, B, Monitor].
        for (int i = interceptors.size() - 1; i >= 0; i--) {
            Interceptor interceptor = interceptors.get(i);
            if (interceptor.getClass() == NetworkMonitorInterceptor.class) {
                interceptors.remove(i);
            }
        }

        Interceptor interceptor = new NetworkMonitorInterceptor();
        okHttpClientBuilder.addInterceptor(interceptor);
        Log.i(TAG, "okBuild");
    }

    public static void okBuilder(OkHttpClient.Builder okHttpClientBuilder)  {

        Log.i(TAG, "okBuilder");

    }
}
