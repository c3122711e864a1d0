package com.ximalaya.ting.android.loginservice.model;

import com.ximalaya.ting.android.loginservice.BaseResponse;

/**
 * 退出登录的返回。
 */
public class LogoutModel extends BaseResponse {
}
