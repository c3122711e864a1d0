package com.ximalaya.ting.android.loginservice.base;

/**
 * 按登录类型给出第三方登录方式。
 */
public interface IThirdLoginStrategyFactory {

    ILoginStrategy getLoginStrategyByType(int loginType);
}
