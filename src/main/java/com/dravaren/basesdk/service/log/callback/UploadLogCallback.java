/*
 * Reports a log upload's outcome: parsed response and timestamp, or error code and message.
 */
package com.dravaren.basesdk.service.log.callback;

import com.dravaren.vtloginsdk.network.base.BaseEntityT;

public interface UploadLogCallback {
    void onSuccess(BaseEntityT<Object> baseEntityT, long timestamp);
    void onFailure(int code, String msg);
}
