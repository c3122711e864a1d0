package com.ximalaya.ting.android.loginservice.model;

import com.ximalaya.ting.android.loginservice.BaseResponse;

/**
 * 免密校验的结果。
 */
public class SimpleAuthInfo extends BaseResponse {
    private String bizKey;

    public String getBizKey() {
        return bizKey;
    }
}
