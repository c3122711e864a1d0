/*
 * Wraps a BroadcastReceiver that listens for battery changes and for power being connected or
 * disconnected. Each matching intent is forwarded to a single BasicBatteryListener.
 * registerBatteryListener both stores that callback and registers the receiver, and a later call
 * replaces the stored callback.
 */
package com.tencent.tme.security.finerprint.handle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.tme.security.log.TMESecLog;

public class AndroidBatteryListener {
    private Context context;
    private BatteryBroadcastReceiver receiver;
    private AndroidBatteryListener.BasicBatteryListener basicBatteryListener;

    public AndroidBatteryListener(Context context) {
        this.context = context;
        this.receiver = new BatteryBroadcastReceiver();
    }

    public interface BasicBatteryListener {

        void onStateChanged(Intent intent);

        void onPowerConnected(Intent intent);

        void onPowerDisconnect(Intent intent);
    }

    /**
     * The callback is stored before the receiver is registered, so it is in place for the first,
     * often sticky, broadcast. The context is not null-checked here, so a null context throws to
     * the caller.
     */
    public void registerBatteryListener(AndroidBatteryListener.BasicBatteryListener batteryListener) {
        this.basicBatteryListener = batteryListener;
        if (receiver == null) return;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        this.context.registerReceiver(receiver, intentFilter);

    }

    /**
     * Errors such as unregistering a receiver that is not registered are logged rather than
     * thrown.
     */
    public void unRegisterBatteryListener() {
        if (this.context == null || this.receiver == null) return;
        try {
            this.context.unregisterReceiver(receiver);
        } catch (Exception e) {
            TMESecLog.e(TMESecLog.TAG, " 电量异常 解绑 " + e.getMessage());
        }
    }

    public class BatteryBroadcastReceiver extends BroadcastReceiver {
        private BatteryBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with no action, or with an action outside the three filtered ones, are
            // ignored. If no callback has been set yet, the intent is dropped.
            if (intent == null) return;
            String action = intent.getAction();
            if (action == null) return;
            switch (action) {
                case Intent.ACTION_BATTERY_CHANGED: {
                    if (basicBatteryListener != null) {
                        basicBatteryListener.onStateChanged(intent);
                    }
                }
                break;
                case Intent.ACTION_POWER_CONNECTED: {
                    if (basicBatteryListener != null) {
                        basicBatteryListener.onPowerConnected(intent);
                    }
                }
                break;
                case Intent.ACTION_POWER_DISCONNECTED: {
                    if (basicBatteryListener != null) {
                        basicBatteryListener.onPowerDisconnect(intent);
                    }
                }
                break;
            }

        }
    }
}
