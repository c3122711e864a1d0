package com.ximalaya.ting.android.loginservice.model;

import com.ximalaya.ting.android.loginservice.BaseResponse;

/**
 * 绑定第三方账号前取得的随机串。
 */
public class BindToken extends BaseResponse {
    private String nonce;

    public String getNonce() {
        return nonce;
    }
}
