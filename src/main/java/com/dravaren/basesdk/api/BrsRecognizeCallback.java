/*
 * Reports a BRS recognition outcome: success carries the result bean and two times, failure a
 * code, message and recognition type.
 */
package com.dravaren.basesdk.api;

import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;

/**
 * Recognize callback BrsRecognizeCallback
 */
public interface BrsRecognizeCallback {
    void onBrsRecognizeSuccess(RecognizeEntity.BrsBean brsBean, long consumeTime, long recognizeTime);
    void onBrsRecognizeFail(int code, String msg, int recognizeType);
}
