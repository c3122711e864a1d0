package com.ximalaya.ting.android.loginservice.model;

import com.ximalaya.ting.android.loginservice.BaseResponse;

/**
 * 授权状态。
 */
public class AuthState extends BaseResponse {
    private String state;

    public String getState() {
        return state;
    }
}
