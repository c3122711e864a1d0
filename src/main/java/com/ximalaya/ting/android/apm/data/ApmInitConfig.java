/*
 * Holds the app, user, device, network and location values used to set up APM, as public fields
 * with no logic and Java's default values.
 */
package com.ximalaya.ting.android.apm.data;

public class ApmInitConfig {
    public int appId;
    public long uid;
    public String channel;
    public String deviceId;
    public String deviceName;
    public String deviceType;
    public String os;
    public String networkMode;
    public String carrierOperator;
    public String version;
    public boolean isDebuggable;
    public String manufacturer;
    public int env;
    public String nsup;
    public double latitude;
    public double longitude;
}
