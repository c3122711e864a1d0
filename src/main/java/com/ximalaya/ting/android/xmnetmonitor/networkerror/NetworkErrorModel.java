/*
 * Holds the counters for one domain and service pair, plus a per-error-string tally of failures.
 * Gson serializes these fields by name when batches are built and parses them back when cached
 * batches are merged.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkerror;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口数据统计
 */
class NetworkErrorModel {
    public static class ErrorType {
        String error;
        int num;

        @Override
        public String toString() {
            return "ErrorType{" +
                    "error='" + error + '\'' +
                    ", num=" + num +
                    '}';
        }
    }

    String domain;
    String service;
    int ipType = 0;
    int errorNum;
    int successNum;
    String protocol;
    /**
     * Starts as an empty list, so code that records a failure can add to it directly.
     */
    List<NetworkErrorModel.ErrorType> errorTypes = new ArrayList<>();

    public NetworkErrorModel() {
    }

    @Override
    public String toString() {
        return "NetworkErrorModel{" +
                "domain='" + domain + '\'' +
                ", service='" + service + '\'' +
                ", ipType=" + ipType +
                ", errorNum=" + errorNum +
                ", successNum=" + successNum +
                ", protocol='" + protocol + '\'' +
                ", errorTypes=" + errorTypes +
                '}';
    }
}
