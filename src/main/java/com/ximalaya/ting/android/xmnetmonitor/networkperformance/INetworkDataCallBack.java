package com.ximalaya.ting.android.xmnetmonitor.networkperformance;

/**
 * Told the timings and byte counts of each finished request.
 */
public interface INetworkDataCallBack {

    void onNetworkDataActualTimeAcquired(BatteryNetworkInfo info);
}
