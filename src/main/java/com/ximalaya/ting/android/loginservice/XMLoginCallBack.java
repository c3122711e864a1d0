package com.ximalaya.ting.android.loginservice;

import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.loginservice.base.ILogin;
import com.ximalaya.ting.android.loginservice.base.LoginFailMsg;

/**
 * 登录结果回调。A login callback that LoginService hands the account model with the login info;
 * a plain success reaches onXMLoginSuccess without a model.
 */
public abstract class XMLoginCallBack implements ILogin.LoginCallBack {

    public abstract void onXMLoginSuccess(LoginInfoModelNew loginInfoModel, XmLoginInfo xmLoginInfo);

    @Override
    public abstract void onLoginFailed(LoginFailMsg loginFailMsg);

    @Override
    public void onLoginSuccess(XmLoginInfo loginInfo) {
        onXMLoginSuccess(null, loginInfo);
    }
}
