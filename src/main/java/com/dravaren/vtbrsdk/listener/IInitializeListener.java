package com.dravaren.vtbrsdk.listener;

/**
 * Told whether the SDK came up, or why it did not.
 */
public interface IInitializeListener {
    void onInitSuccess();

    void onInitFail(int errorCode, String errorMsg);
}
