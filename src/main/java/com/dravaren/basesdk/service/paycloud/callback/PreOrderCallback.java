package com.dravaren.basesdk.service.paycloud.callback;

import com.dravaren.basesdk.service.paycloud.entity.PreOrderInfoEntity;

/**
 * Receives the pre-order made for a payment, or an error code and message.
 */
public interface PreOrderCallback {
    void onPreOrderSuccess(PreOrderInfoEntity entity);

    void onPreOrderFailure(int code, String msg);
}
