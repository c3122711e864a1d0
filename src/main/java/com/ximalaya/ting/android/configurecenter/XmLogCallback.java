/*
 * Implements LogCallback: builds an XmLogger entry from the event and module id, adds the whole
 * map through putObject, and logs it.
 */
package com.ximalaya.ting.android.configurecenter;

import com.ximalaya.ting.android.xmlog.XmLogger;

import java.util.Map;

public class XmLogCallback implements LogCallback {
    @Override
    public void onLog(String event, String moduleId, Map<String, Object> userInfo) {
        XmLogger.log(
                XmLogger.Builder
                        .buildLog(event, moduleId)
                        .putObject(userInfo));
    }
}
