package com.ximalaya.ting.android.xmnetmonitor.networkerror;

import java.util.List;

/**
 * One network error report as uploaded (and cached) in JSON: the per-host counters with the time
 * window they cover, the app version and the free-flow flag.
 */
class NetDataModel {
    List<NetworkErrorModel> net_error_data;
    long timeStart;
    long timeEnd;
    String version;
    int freeflow;
}
