package com.dravaren.basesdk.service.paycloud.callback;

import com.dravaren.basesdk.service.paycloud.entity.ActivationCodeEntity;

/**
 * Receives the activation code info, or an error code and message.
 */
public interface QRCodeInfoCallback {
    void onGetGoodInfoSuccess(ActivationCodeEntity entity);

    void onGetGoodInfoFail(int code, String msg);
}
