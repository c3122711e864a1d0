/*
 * Wraps the generated IApiService client so callers get ready-threaded Observables. The
 * constructor builds one OkHttp client and one Retrofit instance. Each public method forwards to
 * an endpoint and passes the Observable through observe(), so work runs on the io scheduler and
 * results arrive on the Android main thread. login stores the license, app code and versions it
 * was given so that reLoginSync can repeat the same request synchronously, after clearing cookies,
 * and store the new token through updateLoginInfo. cancelAll stops the requests held by this
 * client's dispatcher.
 */
package com.dravaren.vtloginsdk.login.service.impl;

import com.dravaren.vtloginsdk.login.entitys.CardGroupEntity;
import com.dravaren.vtloginsdk.login.entitys.DeviceConfigParamsEntity;
import com.dravaren.vtloginsdk.login.entitys.EdgeConfigEntity;
import com.dravaren.vtloginsdk.login.entitys.LoginEntity;
import com.dravaren.vtloginsdk.login.entitys.PrioritySimBookEntity;
import com.dravaren.vtloginsdk.login.entitys.SkillEntity;
import com.dravaren.vtloginsdk.login.entitys.ThirdReposEntity;
import com.dravaren.vtloginsdk.login.service.api.IApiService;
import com.dravaren.vtloginsdk.network.base.BaseEntityT;
import com.dravaren.vtloginsdk.network.base.ObjectLoader;
import com.dravaren.vtloginsdk.network.base.ServiceTag;
import com.dravaren.vtloginsdk.network.cookie.LoginCookieJar;
import com.dravaren.vtloginsdk.network.cookie.LoginCookieStore;
import com.dravaren.vtloginsdk.network.interceptor.HeaderInterceptor;
import com.dravaren.vtloginsdk.network.urlswitch.UrlGenerator;
import com.dravaren.vtloginsdk.network.urlswitch.VTUrlManager;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiService extends ObjectLoader {
    private IApiService mLoginService;
    private Retrofit mRetrofit;
    private OkHttpClient mOkHttpClient;
    /**
     * Empty until login runs; calling reLoginSync before login sends these empty values and null
     * versions.
     */
    private String mLicense = "";
    private String mAppCode = "";
    private String mAppVersion;
    private String mSdkVersion;

    public ApiService() {

        // callTimeout caps the whole call, including retries and redirects, at 15 seconds; the
        // header interceptor and cookie jar apply to every request made with this client.
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder()
                .callTimeout(15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new HeaderInterceptor())
                .cookieJar(new LoginCookieJar());

        // The builder is passed to VTUrlManager before build(), so anything registered on it there
        // becomes part of mOkHttpClient.
        VTUrlManager.getInstance().with(ServiceTag.TAG_CLIENT, okHttpClient);
        mOkHttpClient = okHttpClient.build();
        // The base URL is fixed once Retrofit is built, and Retrofit.Builder rejects a base URL
        // whose path does not end with '/'.
        String baseUrl = UrlGenerator.getServiceHost(ServiceTag.TAG_CLIENT);
        // The RxJava2 call adapter is what lets IApiService methods return Observable; the Call
        // return type works without it.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mOkHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        mLoginService = mRetrofit.create(IApiService.class);
    }

    /**
     * Calls still waiting in the dispatcher queue and calls already running are both cancelled.
     */
    public void cancelAll(){
        if (mOkHttpClient == null){
            return;
        }
        // queuedCalls and runningCalls return snapshot lists, so cancelling while iterating does
        // not disturb the loop; a synchronous call from reLoginSync is listed among the running
        // calls. Each cancelled call fails with an IOException that reaches its subscriber as an
        // error.
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            call.cancel();
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            call.cancel();
        }
    }

    /**
     * 通过授权码登录
     */
    public Observable<BaseEntityT<LoginEntity>> login(String license, String appcode, String version, String curSdkVersion) {
        // Saved before the request is made, so reLoginSync can replay exactly these values later
        // even if this login fails.
        this.mLicense = license;
        this.mAppCode = appcode;
        this.mAppVersion = version;
        this.mSdkVersion = curSdkVersion;
        // Nothing is sent until the returned Observable is subscribed, and each new subscription
        // sends a new request.
        Observable<BaseEntityT<LoginEntity>> data = mLoginService.authLicenseAsync(license, appcode,version, curSdkVersion);
        return observe(data);
    }

    /**
     * 重新登录
     */
    public boolean reLoginSync() {
        //清除cookie
        LoginCookieStore.clearCookie();

        // execute() runs on the caller's thread and blocks until a response arrives or the
        // 15-second call timeout expires, so Android will not allow this on the main thread.
        retrofit2.Call<BaseEntityT<LoginEntity>> data = mLoginService.authLicenseSync(this.mLicense, this.mAppCode,this.mAppVersion,this.mSdkVersion);
        Response<BaseEntityT<LoginEntity>> response = null;
        try {
            response = data.execute();

        } catch (IOException e) {
            // A network failure leaves response null, so the stored token is left unchanged.
            e.printStackTrace();
        }

        // A non-null response may still carry an HTTP error status or a nonzero code;
        // updateLoginInfo filters those out.
        if (response != null) {
            //更新token
            updateLoginInfo(response);
        }
        return false;
    }

    /**
     * 获取授权码
     */
    public Observable<BaseEntityT<String>> getLicense(String qrCodeId, String machineId, String machineType){
        Observable<BaseEntityT<String>> data = mLoginService.getLicense(qrCodeId, machineId, machineType);
        return observe(data);
    }

    /**
     * 获取误读字典表
     */
    public Observable<BaseEntityT<List<PrioritySimBookEntity>>> getPrioritySimBookTable(){
        Observable<BaseEntityT<List<PrioritySimBookEntity>>> data = mLoginService.getPrioritySimBookTable();
        return observe(data);
    }

    /**
     * 获取边缘端配置
     */
    public Observable<BaseEntityT<EdgeConfigEntity>> getEdgeConfig(String openId){
        Observable<BaseEntityT<EdgeConfigEntity>> data = mLoginService.getEdgeConfig(openId);
        return observe(data);
    }

    /**
     * 获取仓库自定义配置
     */
    public Observable<BaseEntityT<List<ThirdReposEntity>>> getThirdReposConfig(){
        Observable<BaseEntityT<List<ThirdReposEntity>>> data = mLoginService.getThirdReposConfig();
        return observe(data);
    }

    /**
     * 获取产品功能
     */
    public Observable<BaseEntityT<List<Integer>>> getProductFunction(){
        Observable<BaseEntityT<List<Integer>>> data = mLoginService.getProductFunction();
        return observe(data);
    }

    /**
     * 获取技能列表
     */
    public Observable<BaseEntityT<List<SkillEntity>>> getSkill(){
        Observable<BaseEntityT<List<SkillEntity>>> data = mLoginService.getSkill();
        return observe(data);
    }

    /**
     * 获取设备配置参数
     */
    public Observable<BaseEntityT<DeviceConfigParamsEntity>> getDeviceConfigParams(){
        Observable<BaseEntityT<DeviceConfigParamsEntity>> data = mLoginService.getDeviceConfigParams();
        return observe(data);
    }

    /**
     * 获取卡片组列表
     */
    public Observable<BaseEntityT<List<CardGroupEntity>>> getCardGroup(){
        Observable<BaseEntityT<List<CardGroupEntity>>> data = mLoginService.getCardGroup();
        return observe(data);
    }

    /**
     * 更新登录信息
     */
    private boolean updateLoginInfo(Response<BaseEntityT<LoginEntity>> response){
        // The token is replaced only when the HTTP status is exactly 200, the body is present and
        // its code is 0; any other result keeps the current token.
        if (response.code() != 200) {
            return false;
        }

        BaseEntityT<LoginEntity> baseEntity = response.body();
        if (baseEntity == null) {
            return false;
        }

        if (baseEntity.getCode() != 0){
            return false;
        }

        LoginCookieStore.setToken(baseEntity.getData().getToken());
        return true;
    }
}
