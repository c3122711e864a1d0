package com.ximalaya.ting.android.loginservice.model;

import com.ximalaya.ting.android.loginservice.BaseResponse;

/**
 * 第三方授权换取的授权码。
 */
public class AuthCode extends BaseResponse {
    private String code;

    public String getCode() {
        return code;
    }
}
