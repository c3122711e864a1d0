package com.dravaren.basesdk.service.basecloud.callback;

import com.dravaren.basesdk.service.basecloud.entity.CommonConfigEntity;

/**
 * Receives the common configuration, or an error code and message.
 */
public interface CommonConfigCallback {
    void onGetCommonConfigSuccess(CommonConfigEntity entity);

    void onGetCommonConfigFail(int code, String msg);
}
