package com.ximalaya.ting.android.shareservice.base;

import com.tencent.tauth.IUiListener;

/**
 * 承载分享的页面：QQ 分享把结果监听交给页面，页面在 onActivityResult 中转给 QQ SDK。
 */
public interface ISDKShareLifeCycleListener {

    void setTencentIUIListener(IUiListener uiListener);
}
