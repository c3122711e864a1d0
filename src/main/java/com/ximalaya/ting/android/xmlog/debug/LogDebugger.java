/*
 * Forwards selected log entries to a debug listener, in debug builds only. init stores the
 * listener and whether this is the main process. onLog filters entries by type and calls sendLog.
 * In the main process, sendLog adds the upload handler's global params under common and calls the
 * listener. In other processes it broadcasts the text through DebugEventBroadcast, and the main
 * process then delivers it.
 */
package com.ximalaya.ting.android.xmlog.debug;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlog.manager.Util;
import com.ximalaya.ting.android.xmlog.manager.XmLogConfig;

import java.util.Arrays;

import org.json.JSONObject;

import app.util5.ProcessUtil;

public class LogDebugger {

    //可通过 DEBUG_TRACE_TOGGLE_ACTION 广播开关
    public static boolean enabled = true;


    private static ILogDebugListener logDebugListener;
    private static boolean isMainProcess;
    private static Context context;

    /**
     * The match goes by type alone: only ubt_web and vtTrack pass.
     */
    private static boolean supportDebugType(String type, String subType) {
        return Arrays.asList(new String[]{"ubt_web", "vtTrack"}).contains(type);
    }

    public static void onLog(XmLogger.Builder builder) {
        if (enabled) {
            if (logDebugListener != null) {
                if (builder != null) {
                    if (supportDebugType(builder.getType(), builder.getSubType())) {
                        sendLog(builder.getDebugLog());
                    }
                }
            }

        }
    }

    public static void sendLog(String log) {
        // A null listener means init returned early, which also leaves context unset, so this
        // check guards the broadcast branch as well.
        if (logDebugListener == null) {
            return;
        }
        if (isMainProcess) {
            try {
                if (XmLogger.getConfig().getUploadHandler() != null) {
                    String comment = XmLogger.getConfig().getUploadHandler().getGlobalParams();
                    if (!TextUtils.isEmpty(comment)) {
                        // If either string is not valid JSON, the exception is caught before log
                        // is reassigned, and the listener gets the text unchanged.
                        JSONObject json = new JSONObject(log);
                        JSONObject commentJson = new JSONObject(comment);
                        json.put("common", commentJson);
                        log = json.toString();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            logDebugListener.onLog(log);
        } else {
            DebugEventBroadcast.sendContent(context, log);
        }
    }


    public static void init(Context context, XmLogConfig config) {
        try {
            if (!Util.isApkInDebug(context)) {
                return;
            }
            if (config.getLogDebugListener() == null) {
                return;
            }
            LogDebugger.context = context.getApplicationContext();
            logDebugListener = config.getLogDebugListener();
            isMainProcess = ProcessUtil.isMainProcess(context);
            if (isMainProcess) {
                DebugEventBroadcast.registerMain(context);
            }
        } finally {
            // This runs on every path, so the listener is taken out of the config even when
            // debugging is not set up.
            config.setLogDebugListener(null);
        }
    }

}
