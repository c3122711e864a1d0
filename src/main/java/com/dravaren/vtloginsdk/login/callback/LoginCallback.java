/*
 * Passes the login entity back on success; on failure it passes an integer code and a message.
 */
package com.dravaren.vtloginsdk.login.callback;

import com.dravaren.vtloginsdk.login.entitys.LoginEntity;

/**
 * 登陆回调接口
 */
public interface LoginCallback {

    void onLoginSuccess(LoginEntity result);

    void onLoginFail(int code, String errMessage);
}
