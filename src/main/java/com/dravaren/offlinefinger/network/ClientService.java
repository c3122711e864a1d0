/*
 * Builds one OkHttp client and a Retrofit proxy of IClientService for the host UrlGenerator
 * returns for the "client" service. It exposes the parameter request as an RxJava Observable
 * passed through the inherited observe helper. The constructor does all of the wiring, so each
 * instance has its own dispatcher and connection pool, and cancelAll affects only that client's
 * calls.
 */
package com.dravaren.offlinefinger.network;

import com.dravaren.vtloginsdk.network.base.BaseEntityT;
import com.dravaren.vtloginsdk.network.base.ObjectLoader;
import com.dravaren.vtloginsdk.network.cookie.LoginCookieJar;
import com.dravaren.vtloginsdk.network.interceptor.HeaderInterceptor;
import com.dravaren.vtloginsdk.network.urlswitch.UrlGenerator;
import com.dravaren.vtloginsdk.network.urlswitch.VTUrlManager;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ClientService extends ObjectLoader {
    private static final String TAG = "ClientService";
    private OkHttpClient mOkHttpClient;
    private Retrofit mRetrofit;
    private IClientService mClientService;
    private String mLicense = "";
    private String mAppCode = "";
    private String mSdkVersion;
    private String mAppVersion;

    public ClientService() {
        // The whole call, retries included, is limited to 15 seconds, and a failed connection is
        // retried before the call reports an error.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .callTimeout(15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new HeaderInterceptor())
                .cookieJar(new LoginCookieJar());

        // The builder is handed over before build(), so any changes VTUrlManager makes to it are
        // part of mOkHttpClient. Changes made after build() would not reach the client.
        VTUrlManager.getInstance().with("client",builder);
        mOkHttpClient = builder.build();

        String baseUrl = UrlGenerator.getServiceHost("client");

        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mOkHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        mClientService = mRetrofit.create(IClientService.class);

    }

    public void cancelAll() {
        if (mOkHttpClient == null) return;

        // Only calls still waiting in the dispatcher queue are cancelled. Calls that are already
        // running continue until they finish or time out.
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            call.cancel();
        }
    }

    // == 对外接口 == //

    public Observable<BaseEntityT<String>> getFdsOfflineParameter() {
        return observe(mClientService.getFdsOfflineParameter());
    }
}
