/*
 * Declares the cloud service contract used after login. Login and the configuration fetches are
 * asynchronous, and each reports through a callback with one success method and one failure
 * method. Token, cookie header and re-login are answered directly through return values instead.
 * onCancel stops the requests made through an implementation as a whole.
 */
package com.dravaren.vtloginsdk.login.service;

import com.dravaren.vtloginsdk.login.callback.CardGroupCallback;
import com.dravaren.vtloginsdk.login.callback.DeviceParamsCallback;
import com.dravaren.vtloginsdk.login.callback.EdgeConfigCallback;
import com.dravaren.vtloginsdk.login.callback.FunctionCallback;
import com.dravaren.vtloginsdk.login.callback.LoginCallback;
import com.dravaren.vtloginsdk.login.callback.PrioritySimBookTableCallback;
import com.dravaren.vtloginsdk.login.callback.QRCodeAuthCallback;
import com.dravaren.vtloginsdk.login.callback.SkillCallback;
import com.dravaren.vtloginsdk.login.callback.ThirdRepoCallback;

/**
 * 基础云端组件接口
 */
public interface IBaseCloudService {
    /**
     * A constant string that identifies this service type. Every implementation inherits it
     * unchanged.
     */
    String SERVICE_DESCRIPTOR = "base-cloud";

    /** 登录 */
    void login(String phone, String password, String appKey, String deviceId, LoginCallback loginCallback);

    /** 获取token */
    String getToken();

    /**
     * 获取cookie请求头
     */
    String getCookiesHeader();

    /** 取消所有请求 */
    void onCancel();

    /** 同步重新登录 */
    boolean reLoginSync();

    /**
     * 获取设备参数接口
     */
    void getDeviceParams(DeviceParamsCallback deviceParamsCallback);

    /**
     * 获取设备能力集接口
     */
    void getSkill(SkillCallback skillCallback);

    /**
     * 获取二维码
     *
     * @param registerCode    厂商注册码
     * @param productId 产品ID
     * @param deviceId  设备ID
     */
    void getLicense(String registerCode, String productId, String deviceId, QRCodeAuthCallback qrCodeAuthCallback);

    /**
     * 获取设备id对应的边缘服务器配置
     *
     * @param deviceId 设备ID
     */
    void getEdgeConfig(String deviceId, EdgeConfigCallback edgeConfigCallback);

    /**
     * 获取设备id对应的绑定的功能列表
     */
    void getProductFunction(FunctionCallback functionCallback);

    /**
     * 获取优先相似书表
     */
    void getPrioritySimBookTable(PrioritySimBookTableCallback priorityTableCallback);

    /**
     * 获取卡组
     */
    void getCardGroup(CardGroupCallback cardGroupCallback);

    /**
     *  获取第三方资源库配置
     */
    void getThirdReposConfig(ThirdRepoCallback thirdRepoCallback);

}
