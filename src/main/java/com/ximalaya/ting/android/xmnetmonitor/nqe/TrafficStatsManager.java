package com.ximalaya.ting.android.xmnetmonitor.nqe;

import android.net.TrafficStats;

public class TrafficStatsManager {

	/**
	 * @return The total bytes received by the device.
	 */
	public long getBytesReceived() {
		// Device-wide total across all apps, in bytes; returns TrafficStats.UNSUPPORTED (-1) where
		// unavailable.
		return TrafficStats.getTotalRxBytes();
	}
}
