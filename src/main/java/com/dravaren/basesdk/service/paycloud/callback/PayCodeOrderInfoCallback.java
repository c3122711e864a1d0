package com.dravaren.basesdk.service.paycloud.callback;

import com.dravaren.basesdk.service.paycloud.entity.PayCodeOrderInfoEntity;

/**
 * Receives the order made for a scan-code payment, or an error code and message.
 */
public interface PayCodeOrderInfoCallback {
    void onPayCodeOrderInfoSuccess(PayCodeOrderInfoEntity entity);

    void onPayCodeOrderInfoFail(int code, String msg);
}
