/*
 * Callback receiving the round-trip time of an HTTP request.
 */
package com.dravaren.vtloginsdk.network.base;

public interface IHttpRttListener {
    /**
     * http请求的rtt时间
     * @param rttTime
     */
    void onRttTime(long rttTime);
}
