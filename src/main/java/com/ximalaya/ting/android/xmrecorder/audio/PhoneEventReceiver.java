/*
 * Watches telephony, wired-headset and, on API 29 and later, audio-recording events, and forwards
 * each one to a single PhoneCallListener set through setListener. The constructor reads the
 * current headset state, then subscribes to call state, registers the call and headset broadcast
 * receivers and adds the recording callback; release() undoes those registrations. Every
 * forwarding path checks the listener for null, so events that arrive before setListener or after
 * release are dropped. The enabled flag, fixed at construction, decides whether call events are
 * subscribed at all.
 */
package com.ximalaya.ting.android.xmrecorder.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.annotation.RequiresApi;

import java.util.List;

import app.util5.Logger2;

public class PhoneEventReceiver {

    /**
     * Null until registerHeadsetReceiver runs and again after unregisterHeadsetReceiver, which
     * uses that null to skip a second unregister.
     */
    public HeadsetPlugReceiver headsetReceiver = null;
    /**
     * Seeded from isWiredHeadsetOn in the constructor, then kept current by HeadsetPlugReceiver.
     */
    public boolean headsetPlugged = false;
    public final AudioManager audioManager;
    public final Context context;

    public TelephonyManager defaultTelephony;
    public TelephonyManager sim1Telephony;
    public TelephonyManager sim2Telephony;
    public PhoneCallListener listener;
    /**
     * Held as Object and cast where used; the instanceof check in unregisterRecordingCallback also
     * skips it while it is still null.
     */
    public Object recordingCallback;
    public boolean enabled = true;

    public PhoneEventReceiver(Context context, boolean enabled) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (this.audioManager != null) {
            try {
                headsetPlugged = this.audioManager.isWiredHeadsetOn();
            } catch (Exception e) {
                // A failure is only logged, and headsetPlugged stays false until a plug broadcast
                // arrives.
                Logger2.logException("dev_test", "PhoneEventReceiver isWiredHeadsetOn Exception:", e);
            }
        }
        this.enabled = enabled;
        registerCallReceiver();
        // ACTION_HEADSET_PLUG is a sticky broadcast, so registering can deliver the last plug
        // state at once and overwrite the value read above.
        registerHeadsetReceiver();
        // release() applies the same check before unregistering, so both sides agree on whether
        // the callback exists.
        if (getSdkVersion() >= 29) {
            registerRecordingCallback();
        }
    }

    /**
     * Maps a RELEASE string of "p" or "Q", in any case, to 28 or 29 and otherwise returns SDK_INT;
     * for example, RELEASE "q" gives 29 whatever SDK_INT reports, while "10" falls through to
     * SDK_INT.
     */
    public final int getSdkVersion() {
        int sdkVersion;
        String sdkName = Build.VERSION.RELEASE;
        if (sdkName.equalsIgnoreCase("p")) {
            sdkVersion = 28;
        } else if (sdkName.equalsIgnoreCase("Q")) {
            sdkVersion = 29;
        } else {
            sdkVersion = Build.VERSION.SDK_INT;
        }
        return sdkVersion;
    }

    /**
     * Subscribes phoneStateListener to call-state changes on the default telephony service and on
     * services looked up by the names "phone1" and "phone2". Each lookup has its own null check
     * and catch, so a missing or failing one does not stop the others. The managers are kept in
     * fields so stopPhoneListening can unsubscribe the same instances.
     */
    public final void listenPhoneState() {
        if (!enabled) {
            return;
        }
        defaultTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (defaultTelephony != null) {
            try {
                defaultTelephony.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            sim1Telephony = (TelephonyManager) context.getSystemService("phone1");
            if (sim1Telephony != null) {
                sim1Telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            sim2Telephony = (TelephonyManager) context.getSystemService("phone2");
            if (sim2Telephony != null) {
                sim2Telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final BroadcastReceiver callReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An outgoing-call broadcast is reported as CALL_STATE_RINGING; any other action reads
            // the current state from the default TelephonyManager instead.
            if (action != null && action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                if (listener != null) {
                    listener.onCallStateChanged2(TelephonyManager.CALL_STATE_RINGING);
                }
            } else {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (listener != null && tm != null) {
                    listener.onCallStateChanged2(tm.getCallState());
                }
            }
        }
    };

    /**
     * Only passes focus changes through; release() hands it to abandonAudioFocus.
     */
    public final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            if (listener != null) {
                listener.onAudioFocusChange(focusChange);
            }
        }
    };

    /**
     * Shared by all three telephony subscriptions, so the listener gets call states from each
     * without knowing the source; the number is dropped and only the state is forwarded.
     */
    public final PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            if (null != listener) {
                listener.onCallStateChanged2(state);
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void registerRecordingCallback() {
        // Forwards the full list of active recording configurations on each change.
        recordingCallback = new AudioManager.AudioRecordingCallback() {
            @Override
            public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
                super.onRecordingConfigChanged(configs);
                if (listener != null) {
                    listener.onRecordingConfigChanged2(configs);
                }
            }
        };
        audioManager.registerAudioRecordingCallback((AudioManager.AudioRecordingCallback) recordingCallback,null);
    }

    public final void registerHeadsetReceiver() {
        headsetReceiver = new HeadsetPlugReceiver();
        final IntentFilter filters = new IntentFilter();
        filters.addAction(Intent.ACTION_HEADSET_PLUG);
        context.registerReceiver(headsetReceiver, filters);
    }

    public final void registerCallReceiver() {
        // Telephony subscriptions are made first, then the broadcast receiver is registered.
        listenPhoneState();
        IntentFilter filter = new IntentFilter();
        // Like listenPhoneState(), call events are relayed only when enabled; the receiver is
        // still registered so that unregisterCallReceiver() always matches.
        if (enabled) {
            filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
            filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        }
        context.registerReceiver(callReceiver, filter);
    }

    /**
     * Reads the integer "state" extra: 0 marks the headset unplugged and 1 plugged, updating
     * headsetPlugged before notifying the listener; intents without the extra, or with any other
     * value, change nothing.
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    headsetPlugged = false;
                    if (listener != null) {
                        listener.onHeadsetPlugChanged(false);
                    }
                } else if (intent.getIntExtra("state", 0) == 1) {
                    headsetPlugged = true;
                    if (listener != null) {
                        listener.onHeadsetPlugChanged(true);
                    }
                }
            }
        }
    }

    public boolean isHeadsetPlugged() {
        return headsetPlugged;
    }

    public void setListener(PhoneCallListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is cleared first so nothing is forwarded during teardown. callReceiver has no
     * null guard, so a second release() makes unregisterReceiver throw IllegalArgumentException
     * for the already-removed receiver.
     */
    public void release() {
        this.listener = null;
        if (this.audioManager != null) {
            this.audioManager.abandonAudioFocus(focusListener);
        }
        unregisterCallReceiver();
        unregisterHeadsetReceiver();
        if (getSdkVersion() >= 29) {
            unregisterRecordingCallback();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void unregisterRecordingCallback() {
        if (recordingCallback instanceof AudioManager.AudioRecordingCallback) {
            AudioManager.AudioRecordingCallback callback = (AudioManager.AudioRecordingCallback) recordingCallback;
            audioManager.unregisterAudioRecordingCallback(callback);
        }
    }

    public final void unregisterHeadsetReceiver() {
        if (headsetReceiver != null) {
            context.unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
    }

    public final void unregisterCallReceiver() {
        // registerCallReceiver registers callReceiver whether or not enabled is set, so it is
        // removed without checking the flag, while stopPhoneListening makes its own check.
        stopPhoneListening();
        context.unregisterReceiver(callReceiver);
    }

    /**
     * Mirrors listenPhoneState: when enabled is false nothing was subscribed, so nothing is
     * undone. LISTEN_NONE detaches phoneStateListener from each manager that was obtained;
     * exceptions from the two named lookups are ignored without logging.
     */
    public final void stopPhoneListening() {
        if (!enabled) {
            return;
        }
        try {
            if (this.defaultTelephony != null) {
                this.defaultTelephony.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (this.sim1Telephony != null) {
                this.sim1Telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception e) {
        }

        try {
            if (this.sim2Telephony != null) {
                this.sim2Telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * onCallStateChanged2 receives TelephonyManager CALL_STATE values from the PhoneStateListener,
     * from the phone-state broadcast and from outgoing calls mapped to RINGING.
     */
    public interface PhoneCallListener {
        void onCallStateChanged2(int state);

        void onAudioFocusChange(int focusChange);

        void onHeadsetPlugChanged(boolean headsetPlugged);

        void onRecordingConfigChanged2(List<AudioRecordingConfiguration> configs);
    }
}
