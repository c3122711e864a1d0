package com.ximalaya.ting.android.framework.commoninterface;

/**
 * 某项准备完成时的回调。
 */
public interface IHandleOk {

    void onReady();
}
