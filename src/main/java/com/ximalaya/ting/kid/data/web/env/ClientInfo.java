/*
 * Read-only source of app, device, network and user identity values; ServiceHttpClient reads it
 * afresh on every request to build the Cookie header and common parameters, treating empty strings
 * as absent for the optional pairs.
 */
package com.ximalaya.ting.kid.data.web.env;

public interface ClientInfo {

    String getImpl();

    String getDeviceId();

    String getChannel();

    String getVersion();

    String getDevice();

    int getOsVersion();

    String getDeviceType();

    String getDeviceSoftwareVersion();

    String getIpAddress();

    String getDeviceModel();

    int getScreenWidth();

    int getScreenHeight();

    String getManufacturer();

    String getNetworkType();

    String getMobileOperator();

    String getImei();

    String getMacAddress();

    String getOrgChannelId();

    String getAlsara36();

    String getOAID();

    String getEncryptOAID();

    boolean enableOldOAID();

    String getUserId();

    String getTicket(String url);

    String getXD();
}
