package com.ximalaya.ting.android.loginservice.account;

/**
 * 当前登录账号的信息。
 */
public interface IAccountService {

    long getUseId();

    String getUserToken();
}
