/*
 * Receives the result of getCardFingerFrame. Success delivers a single CardFingerData.ImagesBean
 * rather than a whole CardFingerData; failure delivers an error code with a message.
 */
package com.dravaren.basesdk.service.basecloud.callback;

import com.dravaren.basesdk.service.base.book.CardFingerData;

public interface CardFingerFrameCallback {
    void onGetCardFingerFrameSuccess(CardFingerData.ImagesBean data);

    void onGetCardFingerFrameFailure(int errorCode, String errorMsg);
}
