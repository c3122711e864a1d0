/*
 * Carries debug log text from other processes to the main process over an app broadcast, and lets
 * a broadcast switch LogDebugger on or off. sendContent stamps each payload with System.nanoTime.
 * The one receiver, registered by registerMain in the main process, hands each new payload to
 * LogDebugger.sendLog.
 */
package com.ximalaya.ting.android.xmlog.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import app.util5.ProcessUtil;

/**
 * 因为其他进程会调用
 */
public class DebugEventBroadcast extends BroadcastReceiver {

    public static final String EVENT_ACTION = "DEBUG_TRACE_EVENT_ACTION";
    public static final String EVENT_TOGGLE = "DEBUG_TRACE_TOGGLE_ACTION";

    // 记录上次处理的时间Key，同一组数据只处理一次
    private long lastHandleDataTime = 0;
    /**
     * One receiver per process: registerMain returns early once this is set, so repeat calls never
     * register a second time.
     */
    private static DebugEventBroadcast receiver;

    public static void registerMain(Context appContext) {
        if (receiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(EVENT_ACTION);
        filter.addAction(EVENT_TOGGLE);
        receiver = new DebugEventBroadcast();
        appContext.registerReceiver(receiver, filter);
    }

    public static void sendContent(Context context, String content) {
        Intent intent = new Intent(DebugEventBroadcast.EVENT_ACTION);
        intent.putExtra("data", content);
        intent.putExtra("time", System.nanoTime());
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getAction();
        // This is the stamp from sendContent, or -1 when absent. A payload whose stamp equals the
        // last handled one is skipped, so a broadcast delivered twice is logged once.
        long time = intent.getLongExtra("time", -1);
        if (EVENT_ACTION.equals(type)) {
            if (ProcessUtil.isMainProcess(context)
            ) {
                String data = intent.getStringExtra("data");
                if (!TextUtils.isEmpty(data) &&
                        lastHandleDataTime != time
                ) {
                    LogDebugger.sendLog(data);
                    lastHandleDataTime = time;
                }
            }
        } else if (EVENT_TOGGLE.equals(type)) {
            // A missing extra reads as false, so a toggle broadcast without enable switches
            // debugging off.
            LogDebugger.enabled = intent.getBooleanExtra("enable", false);
        }
    }
}
