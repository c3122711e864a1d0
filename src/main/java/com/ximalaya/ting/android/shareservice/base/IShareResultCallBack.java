package com.ximalaya.ting.android.shareservice.base;

/**
 * 分享结果回调。
 */
public interface IShareResultCallBack {

    void onShareFail(ShareFailMsg shareFailMsg);

    void onShareSuccess();
}
