package com.dravaren.basesdk.service.basecloud.callback;

/**
 * Told whether sending the user's feedback succeeded.
 */
public interface FeedbackCallback {
    void onFeedbackSuccess();

    void onFeedbackFail(int code, String msg);
}
