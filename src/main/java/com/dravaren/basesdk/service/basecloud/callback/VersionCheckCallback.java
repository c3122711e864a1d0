package com.dravaren.basesdk.service.basecloud.callback;

import com.dravaren.basesdk.service.basecloud.entity.VersionCheckEntity;

/**
 * Receives the outcome of the app version check: the entity, or an error code and message.
 */
public interface VersionCheckCallback {
    void onVerCheckSuccess(VersionCheckEntity entity);

    void onVerCheckFail(int code, String msg);
}
