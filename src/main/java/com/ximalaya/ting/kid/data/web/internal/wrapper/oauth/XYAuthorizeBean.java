package com.ximalaya.ting.kid.data.web.internal.wrapper.oauth;

/**
 * The device code that the smart-device service gives for binding a device.
 */
public class XYAuthorizeBean {

    private final String deviceCode;

    public XYAuthorizeBean(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceCode() {
        return deviceCode;
    }
}
