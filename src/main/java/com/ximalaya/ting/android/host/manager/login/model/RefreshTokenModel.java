package com.ximalaya.ting.android.host.manager.login.model;

import com.ximalaya.ting.android.loginservice.BaseResponse;

/**
 * 刷新 token 接口的返回，结果在 data 中。
 */
public class RefreshTokenModel extends BaseResponse {
    private RefreshTokenResult data;

    public RefreshTokenResult getData() {
        return data;
    }
}
