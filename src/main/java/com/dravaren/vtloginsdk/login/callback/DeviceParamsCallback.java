/*
 * Delivers the result of a device parameter fetch: a parameter entity on success, or else a code
 * and a message.
 */
package com.dravaren.vtloginsdk.login.callback;

import com.dravaren.vtloginsdk.login.entitys.DeviceConfigParamsEntity;

public interface DeviceParamsCallback {

    void onGetDeviceParamsSuccess(DeviceConfigParamsEntity result);

    void onGetDeviceParamsFail(int code, String errMessage);
}
