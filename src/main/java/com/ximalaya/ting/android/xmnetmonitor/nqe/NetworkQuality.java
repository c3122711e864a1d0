package com.ximalaya.ting.android.xmnetmonitor.nqe;

import java.util.Map;

/**
 * One estimate of the network: the HTTP round-trip time (ms) and throughput (kbps) with their
 * classes (NqeTypeEnum), the samples they came from and where they were taken.
 */
public class NetworkQuality {
    public static final long INVALID_RTT = -1;
    public static final long INVALID_THROUGHPUT = -1;

    public int rtt_type;
    public int throughput_type;
    public long nqe_http_rtt;
    public long nqe_throughput;
    public long p50_val;
    public long avg_val;
    public long p50_act;
    public int rtt_count;
    public int throughput_count;
    public int weak_count;
    public int[] time_cost;
    public int[] byte_count;
    public int[] http_rtt;
    public long[] throughput;
    public boolean uploaded;
    public String process;
    public boolean proxy;
    public boolean vpn;
    public long calTime;
    public long sample_time;
    public long new_sample_time;
    public String net_type;
    public boolean net_connect;
    public String param_version;
    public Map<String, String> props;

    public long getHttpRtt() {
        return nqe_http_rtt;
    }

    public long getThroughput() {
        return nqe_throughput;
    }
}
