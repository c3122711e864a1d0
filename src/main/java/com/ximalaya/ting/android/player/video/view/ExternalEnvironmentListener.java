package com.ximalaya.ting.android.player.video.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the broadcasts that should interrupt playback (headset plugged or unplugged, an alarm
 * going off, a call ringing or picked up) between startListen and stopListen, and tells every
 * registered callback.
 */
class ExternalEnvironmentListener {

    /**
     * Sent by the stock clock app when an alarm starts ringing.
     */
    private static final String ACTION_ALARM_ALERT = "com.android.deskclock.ALARM_ALERT";

    interface Callback {
        void onHeadsetStateChanged(boolean connected);

        void onAlarmAlert();

        void onPhoneOffHook();

        void onPhoneRinging();
    }

    private final Context context;
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private boolean listening;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // The headset broadcast is sticky: the copy handed over at registration only
                // tells the current state, which is no change.
                if (isInitialStickyBroadcast()) {
                    return;
                }
                boolean connected = intent.getIntExtra("state", 0) == 1;
                for (Callback callback : callbacks) {
                    callback.onHeadsetStateChanged(connected);
                }
            } else if (ACTION_ALARM_ALERT.equals(action)) {
                for (Callback callback : callbacks) {
                    callback.onAlarmAlert();
                }
            } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                for (Callback callback : callbacks) {
                    if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                        callback.onPhoneOffHook();
                    } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                        callback.onPhoneRinging();
                    }
                }
            }
        }
    };

    ExternalEnvironmentListener(Context context) {
        this.context = context.getApplicationContext();
    }

    void register(Callback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    void unregister(Callback callback) {
        callbacks.remove(callback);
    }

    void startListen() {
        if (listening) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(ACTION_ALARM_ALERT);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Android 13+ takes an explicit export flag; the alarm broadcast comes from another app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        listening = true;
    }

    void stopListen() {
        if (!listening) {
            return;
        }
        context.unregisterReceiver(receiver);
        listening = false;
    }
}
