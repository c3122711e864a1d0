package com.tencent.tme.security.finerprint.handle;

/**
 * Stands in for the sensor-reader interface of Tencent Music's security SDK (TME), which
 * AndroidSensorHandle implements.
 */
public interface AndroidSensorInterface {

    void updateSensorListener();

    int getPrivateCount();
}
