/*
 * Receives the interceptor's formatted request reports and answers its whitelist checks.
 */
package com.ximalaya.ting.android.xmnetmonitor;

public interface INetworkDataCaptureCallback {

    boolean inWhiteList(String host);

    void onMessage(String msg, String detail);
}
