package com.ximalaya.ting.android.xmnetmonitor.networkperformance;

/**
 * What one finished request cost: when it and its connection started, its address, and the
 * bytes of its response body.
 */
public class BatteryNetworkInfo {
    public long requestStartTime;
    public long connectStartTime;
    public String originRequestUrl;
    public long responseBodyCount;
}
