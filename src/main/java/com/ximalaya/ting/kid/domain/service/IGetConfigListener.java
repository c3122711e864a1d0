package com.ximalaya.ting.kid.domain.service;

import org.json.JSONObject;

/**
 * Reads configuration and A/B test values by key. getConfigJson alone has no default parameter.
 */
public interface IGetConfigListener {
    String getConfigString(String key, String defaultValue);

    int getConfigInt(String key, int defaultValue);

    boolean getConfigBool(String key, boolean defaultValue);

    JSONObject getConfigJson(String key);

    String getABTest(String key, String defaultValue);
}
