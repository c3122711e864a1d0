/*
 * Supplies per-UID received and transmitted byte counts, so the counting source can be replaced.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection;

/**
 * @ClassName: TrafficStatsProvider
 * @Description: 流量统计调用，目前走的系统api TrafficStats，如需添加其它统计方式，可实现TrafficStatsProvider自定义
 *
 */
public interface TrafficStatsProvider {
    long getUidRxBytes(int uid);
    long getUidTxBytes(int uid);
}
