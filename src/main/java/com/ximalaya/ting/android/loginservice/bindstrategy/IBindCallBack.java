package com.ximalaya.ting.android.loginservice.bindstrategy;

import java.util.Map;

/**
 * 绑定第三方账号的回调：拿到绑定参数或失败。
 */
public interface IBindCallBack {

    void onBindInfoCallBack(Map<String, String> params);

    void onBindError(BindFailMsg bindFailMsg);
}
