/*
 * Declares the Retrofit endpoints the SDK calls, each a GET with query parameters whose reply is
 * wrapped in BaseEntityT. Retrofit builds the implementation at runtime, and ApiService wraps each
 * method, so these paths are resolved against the base URL set there. login/license is declared
 * twice: the Observable form is subscribed asynchronously through RxJava, while the Call form is
 * executed on the calling thread for relogin. Every other endpoint returns an Observable that
 * sends nothing until it is subscribed.
 */
package com.dravaren.vtloginsdk.login.service.api;

import com.dravaren.vtloginsdk.login.entitys.CardGroupEntity;
import com.dravaren.vtloginsdk.login.entitys.DeviceConfigParamsEntity;
import com.dravaren.vtloginsdk.login.entitys.EdgeConfigEntity;
import com.dravaren.vtloginsdk.login.entitys.LoginEntity;
import com.dravaren.vtloginsdk.login.entitys.PrioritySimBookEntity;
import com.dravaren.vtloginsdk.login.entitys.SkillEntity;
import com.dravaren.vtloginsdk.login.entitys.ThirdReposEntity;
import com.dravaren.vtloginsdk.network.base.BaseEntityT;

import java.util.List;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit leaves a query parameter out of the URL when its value is null, so a null license or
 * openId produces a request without that parameter rather than an error.
 */
public interface IApiService {
    /**
     * 通过授权码授权(异步)
     */
    @GET("login/license")
    Observable<BaseEntityT<LoginEntity>> authLicenseAsync(@Query("license") String licence,
                                                   @Query("appCode") String appCode,
                                                   @Query("version") String version,
                                                   @Query("sdkVersion") String curSdkVersion);

    /**
     * 通过授权码授权(同步)
     */
    @GET("login/license")
    Call<BaseEntityT<LoginEntity>> authLicenseSync(@Query("license") String licence,
                                                   @Query("appCode") String appCode,
                                                   @Query("version") String version,
                                                   @Query("sdkVersion") String curSdkVersion);

    /**
     * 获取授权码
     */
    @GET("app/getLicense")
    Observable<BaseEntityT<String>> getLicense(@Query("QRCodeId") String qrCodeId,
                                        @Query("machineId") String machineId,
                                        @Query("machineType") String machineType);

    /**
     * 获取误读字典表
     */
    @GET("book/prioritySimilarBook")
    Observable<BaseEntityT<List<PrioritySimBookEntity>>> getPrioritySimBookTable();

    /**
     * 获取边缘端配置
     */
    @GET("device/edgeconfig")
    Observable<BaseEntityT<EdgeConfigEntity>> getEdgeConfig(@Query("openId") String openId);

    /**
     * 获取仓库自定义配置
     */
    @GET("repo/thirdReposConfig")
    Observable<BaseEntityT<List<ThirdReposEntity>>> getThirdReposConfig();

    /**
     * 获取产品功能
     */
    @GET("app/listProductFunction ")
    Observable<BaseEntityT<List<Integer>>> getProductFunction();

    /**
     * 获取技能列表
     */
    @GET("app/listProductSkill")
    Observable<BaseEntityT<List<SkillEntity>>> getSkill();

    /**
     * 获取设备配置参数
     */
    @GET("device/deviceConfigParameters")
    Observable<BaseEntityT<DeviceConfigParamsEntity>> getDeviceConfigParams();

    /**
     * 获取卡片组列表
     */
    @GET("card/listCardGroup")
    Observable<BaseEntityT<List<CardGroupEntity>>> getCardGroup();
}
