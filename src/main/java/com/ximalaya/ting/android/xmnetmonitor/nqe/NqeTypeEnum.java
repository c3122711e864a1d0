package com.ximalaya.ting.android.xmnetmonitor.nqe;

/**
 * How good the network is, as reported in NetworkQuality.rtt_type and throughput_type.
 */
public enum NqeTypeEnum {
    TYPE_UNKNOWN(0),
    TYPE_GOOD(1),
    TYPE_NORMAL(2),
    TYPE_BAD(3);

    private final int type;

    NqeTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
