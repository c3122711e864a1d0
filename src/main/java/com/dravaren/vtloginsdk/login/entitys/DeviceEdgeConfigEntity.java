/*
 * Mutable holder for a single URL string, read and replaced through its getter and setter.
 */
package com.dravaren.vtloginsdk.login.entitys;

public class DeviceEdgeConfigEntity {

    private String huibenUrl;

    public String getHuibenUrl() {
        return huibenUrl;
    }

    public void setHuibenUrl(String huibenUrl) {
        this.huibenUrl = huibenUrl;
    }
}
