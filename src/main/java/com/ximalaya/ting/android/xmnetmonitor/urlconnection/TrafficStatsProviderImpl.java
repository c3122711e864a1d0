/*
 * Returns per-UID byte counts straight from Android TrafficStats, which reports totals since boot,
 * or TrafficStats.UNSUPPORTED when the device does not count them.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection;

import android.net.TrafficStats;

/**
 * @ClassName: TrafficStatsProviderImpl
 * @Description: TrafficStatsProvider默认实现
 *
 */
public final class TrafficStatsProviderImpl implements TrafficStatsProvider{
    @Override
    public long getUidRxBytes(int uid) {
        return TrafficStats.getUidRxBytes(uid);
    }

    @Override
    public long getUidTxBytes(int uid) {
        return TrafficStats.getUidTxBytes(uid);
    }
}
