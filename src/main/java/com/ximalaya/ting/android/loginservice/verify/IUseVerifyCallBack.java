package com.ximalaya.ting.android.loginservice.verify;

/**
 * 判断是否启用风控验证。
 */
public interface IUseVerifyCallBack {

    boolean useVerify();
}
