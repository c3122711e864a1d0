/*
 * Gson-mapped traffic figures: send and receive totals split into wifi and mobile, an overall
 * total, and per-URL entries keyed by URL and network type that mergeFlowData sums.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection.networkflowmonitor;

import java.util.List;

public class FlowData {

    public FlowCostWithNetType totalSendCost;
    public FlowCostWithNetType totalReceiveCost;
    public long totalCost;
    public List<FlowUrlFlowData> data;

    public static class FlowUrlFlowData {
        public String netType;
        public String url;
        public int requestType;
        public long receiveCost;
        public long sendCost;
    }

    public static class FlowCostWithNetType {
        public long wifi;
        public long mobile;
    }
}
