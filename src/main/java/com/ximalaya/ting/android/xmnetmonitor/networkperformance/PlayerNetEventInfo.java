/*
 * Plain data holder of one request's timing stamps, connected address, response code, exception
 * message, original URL and Host header, with no logic of its own.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkperformance;

import androidx.annotation.Keep;

import java.net.InetAddress;

@Keep
public class PlayerNetEventInfo {
    public long requestStartTime;
    public long dnsStartTime;
    public long dnsEndTime;
    public long connectStartTime;
    public InetAddress connectedIpAddress;
    public long connectEndTime;
    public long connectionAcquiredTime;
    public long requestHeaderStartTime;
    public long requestHeaderEndTime;
    public long requestBodyStartTime;
    public long requestBodyEndTime;
    public long responseHeaderStartTime;
    public long responseHeaderEndTime;
    public long responseBodyStartTime;
    public String exceptionMessage;
    public int responseCode;
    public String originRequestUrl;
    public String realHeaderHost;

}
