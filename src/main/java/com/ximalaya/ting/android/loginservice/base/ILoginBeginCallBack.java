package com.ximalaya.ting.android.loginservice.base;

/**
 * 登录开始时回调。
 */
public interface ILoginBeginCallBack {

    void onLoginBegin();
}
