package com.ximalaya.ting.android.loginservice;

import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;

/**
 * 登录状态变化的通知。
 */
public interface ILoginStateChange {

    void onLoginSuccess(LoginInfoModelNew loginInfoModel);

    void onLogoOut();
}
