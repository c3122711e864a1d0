/*
 * Builds a Retrofit client for the log endpoint and exposes upload calls that wrap raw files into
 * multipart bodies. The constructor configures the OkHttp client, registers it for host switching,
 * resolves the base host for the same key and creates the API proxy; uploads then go through the
 * inherited observe wrapper.
 */
package com.dravaren.basesdk.service.log.impl.apiservice;

import com.dravaren.basesdk.service.log.impl.api.ILogService;
import com.dravaren.vtloginsdk.network.base.BaseEntityT;
import com.dravaren.vtloginsdk.network.base.ObjectLoader;
import com.dravaren.vtloginsdk.network.interceptor.HeaderInterceptor;
import com.dravaren.vtloginsdk.network.urlswitch.UrlGenerator;
import com.dravaren.vtloginsdk.network.urlswitch.VTUrlManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class LogService extends ObjectLoader {

    private static final String TAG = LogService.class.getSimpleName();

    private ILogService mLogService;
    private Retrofit mRetrofit;
    private OkHttpClient mOkHttpClient;

    public LogService() {
        // Each call is limited to 15 seconds end to end, connection failures are retried, and
        // every request passes through HeaderInterceptor.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .callTimeout(10 + 5, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new HeaderInterceptor());
        // Registration under the client key happens on the builder before build, since later
        // builder changes would not reach the built client.
        VTUrlManager.getInstance().with("client", clientBuilder);
        mOkHttpClient = clientBuilder.build();

        String host = UrlGenerator.getServiceHost("client");
        mRetrofit = new Retrofit.Builder()
                .baseUrl(host)
                .client(mOkHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        mLogService = mRetrofit.create(ILogService.class);                  //将 ILogService 接口转换成实际实现
    }

    public void cancelAll() {
        if (mOkHttpClient == null) {
            return;
        }
        // Calls still waiting in the dispatcher queue and calls already running are both
        // cancelled.
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            call.cancel();
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            call.cancel();
        }
    }

    public Observable<BaseEntityT<Object>> uploadLog(List<File> files) {
        Map<String, RequestBody> params = new HashMap<>();
        // Each file is keyed by its name in a HashMap, so two files with the same name keep only
        // the last one; an empty list yields an empty map.
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            params.put(file.getName(), requestBody);
        }
        return observe(mLogService.uploadLog(params));
    }

    public Observable<BaseEntityT<Object>> uploadLog(File file) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The single-file form uses the field name file with the file's own name as filename,
        // unlike the map form, whose part names are the file names.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        return observe(mLogService.uploadLog(body));
    }
}
