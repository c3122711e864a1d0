/*
 * Holds one aggregated CDN report: string dimensions such as host and provider, numeric counters
 * stored under the key constants, and a timestamp, serialized to JSON with Gson.
 */
package com.ximalaya.ting.android.xmnetmonitor.cdnerror;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import app.sampling.LoadResult;

public class CdnErrorModel extends LoadResult {
    /**
     * 域名，如：.ali.xxx.com
     */
    public static final String HOST = "host";
    /**
     * 协议 http/https
     */
    public static final String PROTOCOL = "protocol";
    /**
     * cdn提供商。ali/tx/net
     */
    public static final String CDN_PROVIDER = "cdnProvider";
    /**
     * 错误类型，根据场景确定 如：httpcode代码等
     */
    public static final String ERROR_TYPE = "errorType";
    /**
     * ip类型
     */
    public static final String IP_TYPE = "ipType";
    /**
     * NUM counts one error type on one host, while ERROR_NUM and SUCCESS_NUM hold the totals for
     * each host.
     */
    public static final String NUM = "num";
    public static final String ERROR_NUM = "errorNum";
    public static final String SUCCESS_NUM = "successNum";

    public Map<String, String> dimensions;
    public Map<String, Double> metrics;
    public Map<String, String> params;
    public long dataTime;

    /**
     * All three maps start empty, so callers can put entries straight away without null checks.
     */
    public CdnErrorModel() {
        dimensions = new HashMap<>();
        params = new HashMap<>();
        metrics = new HashMap<>();
    }

    @Override
    public String serialize() {
        Gson gson = new Gson();
        // The JSON built by Gson includes the three maps and dataTime.
        return gson.toJson(this);
    }

    @Override
    public boolean fullSampling() {
        return true;
    }
}
