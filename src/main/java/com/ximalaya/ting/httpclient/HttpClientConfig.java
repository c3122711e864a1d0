/*
 * Provides one shared HTTP configuration per process. getInstance builds it on first use from the
 * application context through Builder and returns the same object afterwards. The constructor
 * takes the builder's OkHttpClient, or a default one, as baseClient. It then derives client from
 * baseClient with longer read and write timeouts. Cache sizes come from the builder's defaults.
 */
package com.ximalaya.ting.httpclient;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientConfig {

    public static HttpClientConfig instance = null;


    public final Context context;
    public final OkHttpClient client;
    public final OkHttpClient baseClient;

    public final int memoryCacheSize;
    public final int diskCacheSize;

    /**
     * Synchronized so that concurrent first calls build only one instance; any context passed
     * after the first call is ignored.
     */
    public static synchronized HttpClientConfig getInstance(Context context) {
        if (instance == null) {
            instance = new Builder(context.getApplicationContext()).build();
        }
        return instance;
    }

    public static OkHttpClient createDefaultClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS).build();
        // Limits the dispatcher to 64 concurrent asynchronous calls in total and 5 per host.
        client.dispatcher().setMaxRequests(64);
        client.dispatcher().setMaxRequestsPerHost(5);
        return client;
    }

    public HttpClientConfig(Builder builder) {
        this.context = builder.context;
        if (builder.client == null) {
            this.baseClient = createDefaultClient();
        } else {
            this.baseClient = builder.client;
        }

        // OkHttp's newBuilder shares the connection pool and dispatcher with baseClient, so the
        // dispatcher limits apply to both clients. Only the timeouts differ: 60 seconds for reads
        // and writes instead of 20.
        this.client = this.baseClient.newBuilder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS).build();
        this.memoryCacheSize = builder.memoryCacheSize;
        this.diskCacheSize = builder.diskCacheSize;

    }

    public static final class Builder {
        private Context context;
        private OkHttpClient client;
        /**
         * 10 * 1024 * 1024 = 10,485,760 bytes for memory, and 100 MiB for disk below.
         */
        int memoryCacheSize = 10 * 1024 * 1024;
        int diskCacheSize = 100 * 1024 * 1024;

        public Builder(Context context) {
            this.context = context;
        }

        public HttpClientConfig.Builder setClient(OkHttpClient client) {
            this.client = client;
            return this;
        }


        public HttpClientConfig build() {
            return new HttpClientConfig(this);
        }
    }
}
