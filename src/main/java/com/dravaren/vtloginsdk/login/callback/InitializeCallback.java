/*
 * Signals initialization success, or failure with a long code, and offers a hook that returns a
 * boolean.
 */
package com.dravaren.vtloginsdk.login.callback;

public interface InitializeCallback {

    void onInitSuccess();

    void onInitFail(long code, String message);

    boolean onSetupParamsBeforeSuccess();
}
