/*
 * Builds endpoint addresses for the configuration service. The host depends on the environment
 * code held by ConfigureCenterImpl, and request parameters are appended as a query string.
 */
package com.ximalaya.ting.android.configurecenter;

import java.util.Map;

/**
 * 配置中心地址集合
 */
public class ConfigUrls {

    /**
     * @param params 请求参数
     * @return 带参数的完整url
     */
    public static String buildBatchDiffUrl(Map<String, String> params) {
        String baseUrl = getBaseUrl();
        String url = baseUrl + "football-portal/diff3/batch";
        // Parameters are joined as key=value& in the map's iteration order, with values used as
        // given; the trailing & is trimmed below, so {a=1, b=2} ends in ?a=1&b=2.
        if (params != null && params.size() > 0) {
            url += "?";
            for (Map.Entry<String, String> p : params.entrySet()) {
                url += p.getKey() + "=" + p.getValue() + "&";
            }
        }
        if (url.endsWith("&")) {
            url = url.substring(0, url.length() - 1);
        }

        return url;
    }

    /**
     * @param params 请求参数
     * @return 带参数的完整url
     */
    public static String buildSyncUrl(Map<String, String> params) {
        String baseUrl = getBaseUrl();
        // The current time in milliseconds is part of the path, so each call gives a different
        // address.
        String url = baseUrl + "abtest-portal/sync/" + System.currentTimeMillis();
        if (params != null && params.size() > 0) {
            url += "?";
            for (Map.Entry<String, String> p : params.entrySet()) {
                url += p.getKey() + "=" + p.getValue() + "&";
            }
        }
        if (url.endsWith("&")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * Any environment code other than 4 or 6 keeps the default host.
     */
    public static String getBaseUrl() {
        String baseUrl = "https://mobile.example/";
        // 4: 测试环境, 6: UAT环境
        if (ConfigureCenterImpl.getInstance()
                               .getEnvironment() == 4) {
            baseUrl = "https://mobile.test.example/";
        }
        else if (ConfigureCenterImpl.getInstance()
                                    .getEnvironment() == 6) {
            baseUrl = "https://mobile.uat.example/";
        }
        return baseUrl;
    }

    /**
     * @return diff接口的url
     */
    public static String buildDiffUrl() {
        // Fixed path on the selected host, with no parameters.
        return getBaseUrl() + "abtest-portal/diff";
    }

    public static String buildFeatureUrl() {
        // Like the sync address, the timestamp makes each call's path distinct.
        return getBaseUrl() + "facemask-portal/profile/features/" + System.currentTimeMillis();
    }
}
