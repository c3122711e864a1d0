package com.ximalaya.ting.android.xmnetmonitor.nqe;

/**
 * Effective connection types, with the upper HTTP round-trip time (ms) and the lower throughput
 * (kbps) of each.
 */
public enum NqeEnum {
    TYPE_UNKNOWN(0, 0),
    TYPE_2G(2010, 40),
    TYPE_3G(1420, 75),
    TYPE_4G(272, 400);

    private final long rttThreshold;
    private final long throughThreshold;

    NqeEnum(long rttThreshold, long throughThreshold) {
        this.rttThreshold = rttThreshold;
        this.throughThreshold = throughThreshold;
    }

    public long getRttThreshold() {
        return rttThreshold;
    }

    public long getThroughThreshold() {
        return throughThreshold;
    }
}
