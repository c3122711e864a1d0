/*
 * Holds one lazily built Retrofit ApiService, whose base URL is the host URL that
 * BLiveConstants.getHostUrl returns for deployType. getApiService caches the manager obtained from
 * SingletonHolder, and destroy clears both references so the next call rebuilds the client and
 * service. deployType is read only when the manager is constructed. It must therefore be set
 * before the first getApiService, and a later change takes effect only after destroy.
 */
package com.baijiayun.blive.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {

    /**
     * Read once, in initRetrofit during construction.
     */
    public static int deployType;
    private static RetrofitManager retrofitManager;
    private static final int TIME_OUT = 10;
    private Retrofit retrofit;
    private OkHttpClient okHttpClient;
    private ApiService apiService ;


    /**
     * Clears both the cached field and the holder's instance. If only one were cleared,
     * getApiService or getRetrofitManager would still return the old service.
     */
    public static void destroy(){
        if(retrofitManager != null) {
            RetrofitManager.SingletonHolder.destroy();
            retrofitManager = null;
        }
    }

    public static ApiService getApiService(){
        if(retrofitManager == null) {
            retrofitManager = getRetrofitManager();
        }
       return retrofitManager.apiService;
    }

    public static RetrofitManager getRetrofitManager(){
        return SingletonHolder.SingletonHolder();
    }

    public static class SingletonHolder {

        private static RetrofitManager INSTANCE;

        private SingletonHolder() {}

        /**
         * Creates the instance on the first call and returns that same one until destroy.
         */
        public static RetrofitManager SingletonHolder() {
            if (INSTANCE == null) {
                INSTANCE = new RetrofitManager();
            }
            return INSTANCE;
        }

        public static void destroy() {
            INSTANCE = null;
        }
    }

    /**
     * The client must exist before initRetrofit, which passes okHttpClient to the Retrofit
     * builder.
     */
    private RetrofitManager() {
        initOkHttpClient();
        initRetrofit();
    }

    private void initOkHttpClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        //不输出header、body数据
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        //初始化okhttp
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();
    }

    private void initRetrofit(){
        //初始化Retrofit
        String url = BLiveConstants.getHostUrl(deployType);
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();

        apiService = retrofit.create(ApiService.class);
    }
}
