package com.ximalaya.ting.android.loginservice;

import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.loginservice.base.LoginFailMsg;

/**
 * 登录结果回调。
 */
public interface XMLoginCallBack {

    void onXMLoginSuccess(LoginInfoModelNew loginInfoModel, XmLoginInfo xmLoginInfo);

    void onLoginFailed(LoginFailMsg loginFailMsg);
}
