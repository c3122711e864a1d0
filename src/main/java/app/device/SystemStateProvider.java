package app.device;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

/**
 * State of the device now: memory, storage, battery (kept in ReceiverHolder by a battery
 * receiver), sound volumes, screen brightness and whether USB debugging is on.
 */
public class SystemStateProvider extends BaseInfoCollector {

    @Override
    public void registerKeys() {
        keys.clear();
        keys.add("memory_size");
        keys.add("memory_total_size");
        keys.add("memory_used_size");
        keys.add("memory_free_size");
        keys.add("disk_total_size");
        keys.add("disk_used_size");
        keys.add("disk_free_size");
        keys.add("batter_info");
        keys.add("batter_power");
        keys.add("batter_volume");
        keys.add("batter_temp");
        keys.add("batter_state");
        keys.add("charge_state");
        keys.add("volumes");
        keys.add("screen_brightness");
        keys.add("usb_debug");
    }

    @Override
    public void registerProviders(Application app) {
        providers.clear();
        registerBatteryReceiver(app);
        providers.put("memory_size", () -> String.valueOf(getMemoryInfo(app).totalMem));
        providers.put("memory_total_size", () -> String.valueOf(getMemoryInfo(app).totalMem));
        providers.put("memory_free_size", () -> String.valueOf(getMemoryInfo(app).availMem));
        providers.put("memory_used_size", () -> {
            ActivityManager.MemoryInfo info = getMemoryInfo(app);
            return String.valueOf(info.totalMem - info.availMem);
        });
        providers.put("disk_total_size", () -> String.valueOf(getDataStat().getTotalBytes()));
        providers.put("disk_free_size", () -> String.valueOf(getDataStat().getAvailableBytes()));
        providers.put("disk_used_size", () -> {
            StatFs stat = getDataStat();
            return String.valueOf(stat.getTotalBytes() - stat.getAvailableBytes());
        });
        providers.put("batter_info", () -> ReceiverHolder.level + "," + ReceiverHolder.voltage + ","
                + ReceiverHolder.temperature + "," + ReceiverHolder.status);
        providers.put("batter_power", () -> String.valueOf(ReceiverHolder.level));
        providers.put("batter_volume", () -> String.valueOf(ReceiverHolder.voltage));
        providers.put("batter_temp", () -> String.valueOf(ReceiverHolder.temperature));
        providers.put("batter_state", () -> String.valueOf(ReceiverHolder.status));
        providers.put("charge_state", () -> String.valueOf(ReceiverHolder.status == BatteryManager.BATTERY_STATUS_CHARGING
                || ReceiverHolder.status == BatteryManager.BATTERY_STATUS_FULL ? 1 : 0));
        providers.put("volumes", () -> getVolumes(app));
        providers.put("screen_brightness", () -> String.valueOf(
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1)));
        providers.put("usb_debug", () -> String.valueOf(
                Settings.Global.getInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 0)));
    }

    /**
     * Registers the battery receiver, whose first (sticky) broadcast fills ReceiverHolder at once.
     */
    public final void registerBatteryReceiver(Application app) {
        if (ReceiverHolder.receiver != null) {
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ReceiverHolder.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                        / Math.max(1, intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
                ReceiverHolder.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000.0;
                ReceiverHolder.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0;
                ReceiverHolder.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            }
        };
        try {
            app.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            ReceiverHolder.receiver = receiver;
        } catch (Exception ignore) {
            // receivers may not be registered from here
        }
    }

    public final ActivityManager.MemoryInfo getMemoryInfo(Application app) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            manager.getMemoryInfo(info);
        }
        return info;
    }

    public final StatFs getDataStat() {
        return new StatFs(Environment.getDataDirectory().getPath());
    }

    /**
     * Current volumes of the call, ring, music and alarm streams, comma-separated.
     */
    public final String getVolumes(Application app) {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null) {
            return "";
        }
        return audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL) + ","
                + audio.getStreamVolume(AudioManager.STREAM_RING) + ","
                + audio.getStreamVolume(AudioManager.STREAM_MUSIC) + ","
                + audio.getStreamVolume(AudioManager.STREAM_ALARM);
    }
}
