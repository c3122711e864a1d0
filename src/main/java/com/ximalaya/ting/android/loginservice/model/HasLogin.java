package com.ximalaya.ting.android.loginservice.model;

import com.ximalaya.ting.android.loginservice.BaseResponse;

/**
 * 是否已登录的查询结果。
 */
public class HasLogin extends BaseResponse {
    private boolean login;

    public boolean getLogin() {
        return login;
    }
}
