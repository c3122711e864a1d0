package com.ximalaya.ting.android.xmnetmonitor.nqe;

/**
 * One measurement: an HTTP round-trip time in ms or a throughput in kbps, when it was taken, the
 * Wi-Fi signal level then, and the request it came from, if any.
 */
public class Observation {
    public long value;
    public final long timestamp;
    public final int signalStrength;
    public final NqeRequest request;
    public final String host;

    public Observation(long value, long timestamp, int signalStrength, NqeRequest request) {
        this.value = value;
        this.timestamp = timestamp;
        this.signalStrength = signalStrength;
        this.request = request;
        this.host = request != null ? request.host : null;
    }

    /**
     * Negative values are not measurements; they count as 0.
     */
    public void check() {
        if (value < 0) {
            value = 0;
        }
    }

    @Override
    public String toString() {
        return "Observation{value=" + value + ", timestamp=" + timestamp + ", signal=" + signalStrength + ", host=" + host + "}";
    }
}
