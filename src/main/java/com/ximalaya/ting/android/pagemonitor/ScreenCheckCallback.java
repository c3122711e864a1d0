/*
 * Receives the single outcome of a screen check: success, timeout or error.
 */
package com.ximalaya.ting.android.pagemonitor;

public interface ScreenCheckCallback {
    void onResult(CheckResult result);
    void onTimeOut();
    void onError(int code,String msg);
}
