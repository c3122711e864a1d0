/*
 * Receives a log event name, a module id and a map of extra values.
 */
package com.ximalaya.ting.android.configurecenter;

import java.util.Map;

public interface LogCallback {
    void onLog(String event, String moduleId, Map<String, Object> userInfo);
}
