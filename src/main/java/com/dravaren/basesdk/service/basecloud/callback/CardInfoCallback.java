/*
 * Receives the result of getCardInfo: a CardInfoEntity on success, or an error code with a
 * message.
 */
package com.dravaren.basesdk.service.basecloud.callback;

import com.dravaren.basesdk.service.basecloud.entity.CardInfoEntity;

public interface CardInfoCallback {
    void onGetCardInfoSuccess(CardInfoEntity cardInfoRet);

    void onGetCardInfoFailure(int errorCode, String errorMsg);
}
