package com.dravaren.basesdk.service.paycloud.callback;

import com.dravaren.basesdk.service.paycloud.entity.PayOrderStatusEntity;

/**
 * Receives the state of an order, or an error code and message.
 */
public interface OrderStateCallback {
    void onGetOrderStateSuccess(PayOrderStatusEntity entity);

    void onGetOrderStateFail(int code, String msg);
}
