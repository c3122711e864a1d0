package com.dravaren.service;

import android.content.Context;

import com.dravaren.service.listener.IOfflinefingerCallback;
import com.dravaren.vtloginsdk.login.callback.InitializeCallback;

/**
 * 离线识别服务接口
 */
public interface IOfflinefingerService {
    /**
     * 初始化
     *
     * @param context
     */
    void init(Context context);

    /**
     * 设置预览数据的分辨率
     *
     * @param previewWidth  宽度
     * @param previewHeight 高度
     */
    void setPreviewDataSize(int previewWidth, int previewHeight);

    /**
     * 离线识别授权回调
     *
     * @param licenseCallBack
     */
    void setAuthLicenseCallback(InitializeCallback licenseCallBack);

    /**
     * 检测离线指功能回调
     */
    void setDetectFingerCallback(IOfflinefingerCallback callback);

    /**
     * 离线指功能授权
     *
     * @param appCode
     */
    void authLicense(String appCode);

    /**
     * 检测离线指
     *
     * @param preview_data 预览数据
     */
    void detect(byte[] preview_data, int previewWidth, int previewHeight);

    /**
     * 释放离线指所有资源
     */
    void onDestroy();

}
