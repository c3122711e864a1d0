/*
 * Callback contract notified when a parent identity verification succeeds.
 */
package com.ximalaya.ting.kid.container.me;

public interface OnParentVerifyResult {
    /**
     * 家长身份验证成功
     */
    void onVerifySuccess();
}
