/*
 * Keeps a cached snapshot of battery broadcasts in one process-wide instance.
 * registerBatteryReceiver hands this object to an AndroidBatteryListener, whose receiver calls
 * back onStateChanged, onPowerConnected or onPowerDisconnect. Those callbacks copy intent extras
 * into the inner BatteryInfo or set its power-transition marker. The getters only read that
 * snapshot, so before registration or before the first broadcast they return BatteryInfo's
 * defaults.
 */
package com.tencent.tme.security.finerprint.handle;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.tencent.tme.security.log.TMESecLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class AndroidBatteryHandle implements AndroidBatteryListener.BasicBatteryListener {


    /**
     * The three values stored in batteryChangedInLifeCycle: the last power connect or disconnect
     * seen, or NO_CHANGED if neither has arrived.
     */
    private String INTO_CONNECTED = "INTO";
    private String OUT_DISCONNECT = "OUT";
    private String NO_CHANGED = "UN";

    private static volatile AndroidBatteryHandle instance;
    private Context context;

    private BatteryInfo batteryInfo;

    /**
     * Guards registration so repeated register calls attach the receiver once, and unregister only
     * detaches a receiver that was attached.
     */
    private AtomicBoolean isRegistered;

    private AndroidBatteryListener listener;


    private AndroidBatteryHandle(Context context) {
        this.context = context;
        this.isRegistered = new AtomicBoolean(false);
        if (this.batteryInfo == null) {
            this.batteryInfo = new BatteryInfo();
        }
        if (this.listener == null) {
            this.listener = new AndroidBatteryListener(this.context);
        }
    }

    /**
     * As with the telephony singleton, the context from the first call is the one kept for good.
     */
    public static AndroidBatteryHandle getBatteryInstance(Context context) {
        if (instance == null) {
            synchronized (AndroidBatteryHandle.class) {
                if (instance == null) {
                    instance = new AndroidBatteryHandle(context);
                }
            }
        }
        return instance;
    }

    /**
     * Extras missing from the intent fall back to level -1, scale 100, status -1 and 0 for the
     * rest. Technology becomes null when absent, replacing the "" default. Level is stored raw
     * against scale, not as a percentage. An exception midway leaves the earlier fields updated
     * and the later ones at their previous values.
     */
    private void recordInfo(Intent intent) {
        if (intent == null) return;
        try {
            this.batteryInfo.batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            this.batteryInfo.batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            this.batteryInfo.batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            this.batteryInfo.batteryPlugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            this.batteryInfo.batteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            this.batteryInfo.batteryVoltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            this.batteryInfo.batteryTechnology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        } catch (Exception e) {
        }
    }

    /**
     * Returns "INTO" or "OUT" for the most recent power transition, and "UN" until one of them is
     * received.
     */
    public String getBatteryChanged() {
        if (this.batteryInfo == null) return "";
        return this.batteryInfo.batteryChangedInLifeCycle;
    }

    public int getBatteryLevel() {
        if (this.batteryInfo == null) return 0;
        return this.batteryInfo.batteryLevel;
    }

    public int getBatteryPlugged() {
        if (this.batteryInfo == null) return 0;
        return this.batteryInfo.batteryPlugged;
    }

    public int getBatteryScale() {
        if (this.batteryInfo == null) return 100;
        return this.batteryInfo.batteryScale;
    }

    public int getBatteryStatus() {
        if (this.batteryInfo == null) return -1;
        return this.batteryInfo.batteryStatus;
    }

    public String getBatteryTechnology() {
        if (this.batteryInfo == null) return "";
        return this.batteryInfo.batteryTechnology;
    }

    public int getBatteryTemprature() {
        if (this.batteryInfo == null) return 0;
        return this.batteryInfo.batteryTemperature;
    }

    public int getBatteryVoltage() {
        if (this.batteryInfo == null) return 0;
        return this.batteryInfo.batteryVoltage;
    }


    @Override
    public void onPowerConnected(Intent intent) {
        if (this.batteryInfo == null || intent == null) return;
        this.batteryInfo.batteryChangedInLifeCycle = INTO_CONNECTED;
    }

    @Override
    public void onPowerDisconnect(Intent intent) {
        if (this.batteryInfo == null || intent == null) return;
        this.batteryInfo.batteryChangedInLifeCycle = OUT_DISCONNECT;
    }

    @Override
    public void onStateChanged(Intent intent) {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering usually delivers the
        // current battery state here straight away and fills the snapshot.
        if (this.batteryInfo == null || intent == null) return;
        recordInfo(intent);
    }

    /**
     * 记录电池状态。
     */
    public final class BatteryInfo {
        /**
         * These are the values seen before the first broadcast. Status starts at 0 here, while
         * recordInfo uses -1 when the extra is missing.
         */
        int batteryLevel = 0;
        int batteryScale = 100;
        int batteryStatus = 0;
        int batteryPlugged = 0;
        int batteryTemperature = 0;
        int batteryVoltage = 0;
        String batteryChangedInLifeCycle = NO_CHANGED;
        String batteryTechnology = "";

        private BatteryInfo() {
        }
    }


    /**
     * 注册电量监听
     */
    public synchronized void registerBatteryReceiver() {

        if (this.context == null || this.listener == null) return;

        try {
            // The flag is set only after registerBatteryListener returns, so if registration
            // throws it stays false and a later call retries.
            if (!isRegistered.get()) {
                listener.registerBatteryListener(this);
                isRegistered.set(true);
            }
        } catch (Exception e) {
            TMESecLog.e(TMESecLog.TAG, " 电量异常 " + e.getMessage());
        }
    }

    /**
     * 解绑电量监听
     */
    public synchronized void unRegisterBatteryReceiver() {
        if (this.listener == null) return;
        // The listener logs unregister failures itself instead of throwing, so the flag is cleared
        // even when detaching fails.
        if (isRegistered.get()) {
            listener.unRegisterBatteryListener();
            isRegistered.set(false);
        }
    }

}
