/*
 * Supplies the application Context, always the object returned by AppUtils.getApp(), and registers
 * broadcast receivers. The registration picks the registerReceiver overload that the running
 * platform level supports. Both context getters return the same object. Receivers registered here
 * get no permission requirement and no handler, so the extra flags argument only matters on newer
 * platforms.
 */
package com.ximalaya.ting.android.xmnetmonitor.nqe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import app.lifecycle.AppUtils;

public class ContextUtils {
    /**
     * On API 26 and above, the overload that takes the flags int i is used. Below that level, i is
     * dropped because the older overload has no such parameter.
     */
    private static Intent registerBroadcastReceiver(Context receiver, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, String str, Handler handler, int i) {
        if (Build.VERSION.SDK_INT >= 26) {
            return receiver.registerReceiver(broadcastReceiver, intentFilter, str, handler, i);
        }
        return receiver.registerReceiver(broadcastReceiver, intentFilter, str, handler);
    }

    public static Context getApplicationContext(){
        return AppUtils.getApp();
    }
    public static Context getContext(){
        return AppUtils.getApp();
    }

    public static Intent registerProtectedBroadcastReceiver(Context receiver,BroadcastReceiver broadcastReceiver,IntentFilter intentFilter){
        // The null permission means no sender permission is required, and the null handler makes
        // delivery run on the main thread. Flags are 0.
        return registerBroadcastReceiver(receiver, broadcastReceiver, intentFilter, null,null, 0);
    }

}
