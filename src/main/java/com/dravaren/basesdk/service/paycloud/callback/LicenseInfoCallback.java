package com.dravaren.basesdk.service.paycloud.callback;

import com.dravaren.basesdk.service.paycloud.entity.LicenseInfoEntity;

/**
 * Receives the licence info of this device, or an error code and message.
 */
public interface LicenseInfoCallback {
    void onGetLicenseInfoSuccess(LicenseInfoEntity licenseInfoEntity);

    void onGetLicenseInfoFailure(int code, String message);
}
