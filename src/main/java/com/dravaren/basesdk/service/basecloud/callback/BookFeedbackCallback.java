/*
 * Receives the result of uploadUserFeedbackProblem: success with no data, or an error code with a
 * message.
 */
package com.dravaren.basesdk.service.basecloud.callback;

public interface BookFeedbackCallback {

    void onFeedbackSuccess();

    void onFeedbackFail(int errorCode, String errorMsg);
}
