/*
 * Exposes the device id and registration of SmartDeviceListener objects, and inherits the callback
 * and cancel types from TingService.
 */
package com.ximalaya.ting.kid.domain.service;

import com.ximalaya.ting.kid.domain.service.listener.SmartDeviceListener;

public interface SmartDeviceService extends TingService {

    String getDeviceId();

    void  registerDeviceListener(SmartDeviceListener smartDeviceListener);

    void unregisterDeviceListener(SmartDeviceListener smartDeviceListener);

}
