package com.ximalaya.ting.android.configurecenter.base;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * @description 辅助客户端生成签名
 *
 */
public interface ICreateSignature {


    /**
     * 创建
     * @param object
     * @return
     */
    String createSignature(@NonNull Map<String,String> object);
    /**
     * 请求参数
     * @return
     */
    @NonNull
    Map<String,String> getRequestParams();

    /**
     *  请求公共参数
     * @return
     */
    @NonNull
    Map<String,String> getRequestHeader();

    /**
     * 客户端维护的的请求参数。
     * @return
     */
    @NonNull
    Map<String,String> getCommonSignatureElement();
}
