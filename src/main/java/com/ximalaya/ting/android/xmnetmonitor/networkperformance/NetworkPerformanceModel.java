/*
 * Holds one request's report built by sendData, with durations in milliseconds and byte counts,
 * and serializes itself to JSON with Gson.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkperformance;

import com.google.gson.Gson;

import app.sampling.LoadResult;

public class NetworkPerformanceModel extends LoadResult {
    /**
     * Formatted as protocol###host###serviceId by sendData.
     */
    public String url;

    public long dnsTime;

    public long connectionTime;

    public long requestHeaderCount;

    public long requestBodyCount;

    public long responseHeaderCount;

    public long responseBodyCount;

    public int code;

    public long ttfb;

    public long contentTime;

    public long latency;

    public String exceptionMessage;

    @Override
    public String serialize() {

        return  new Gson().toJson(this);
    }

}
