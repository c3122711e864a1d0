package com.ximalaya.ting.android.loginservice.base;

import android.app.Activity;

import com.ximalaya.ting.android.loginservice.XmLoginInfo;

/**
 * 一种登录方式（第三方 SDK 授权等）：取得授权信息后回调。
 */
public interface ILoginStrategy {

    void login(Activity activity, XmLoginInfo.InputLoginInfo inputLoginInfo, AuthCodeCallBack authCodeCallBack);

    void loginFail(LoginFailMsg loginFailMsg);

    void loginSuccess(XmLoginInfo xmLoginInfo);

    void release();

    interface AuthCodeCallBack {
        void onSuccess(XmLoginInfo xmLoginInfo);

        void onFail(LoginFailMsg loginFailMsg);
    }
}
