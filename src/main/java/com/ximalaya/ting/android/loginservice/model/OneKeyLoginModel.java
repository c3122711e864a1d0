package com.ximalaya.ting.android.loginservice.model;

import com.ximalaya.ting.android.loginservice.BaseResponse;

/**
 * 一键登录（运营商取号）的返回：手机号与登录 key。
 */
public class OneKeyLoginModel extends BaseResponse {
    private String mobile;
    private String key;

    public String getMobile() {
        return mobile;
    }

    public String getKey() {
        return key;
    }
}
