/*
 * Receives each measured download speed with its bit count and duration in milliseconds.
 */
package com.ximalaya.ting.android.xmnetmonitor.nqe;

public  interface ThroughputObservationCallback {
    /**
     * 下载字节流质量
     * @param kbps 平均下载速度(kbps)
     */
    void downloadStreamSpeed(double kbps,long count,long timeMs);
}
