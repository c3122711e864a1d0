package com.dravaren.basesdk.service.basecloud.callback;

import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;

/**
 * Receives a recognition result with the request's start time and the time of the answer, or an error code and message.
 */
public interface RecognizeCallback {
    void onRecognizeSuccess(RecognizeEntity recognizeEntity, long time, long serverTime);

    void onRecognizeFail(int code, String msg);
}
