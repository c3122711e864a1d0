/*
 * Bridges the system audio service and telephony call-state events to one caller-supplied
 * callback. The constructor gets the audio service and starts listening for call state.
 * requestFocus and abandonFocus register or drop the shared focus listener. Each focus change or
 * call-state change goes to whatever callback is set at that moment. release clears the callback,
 * gives up focus and unregisters the phone listener from the same three telephony services it was
 * registered on.
 */
package com.ximalaya.ting.android.xmrecorder.audio;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class AudioFocusControl {

    private Context context;
    private AudioManager audioManager;
    private AudioFocusCallback callback;

    /**
     * Reads the callback field at each event, so setCallback can swap or clear the receiver while
     * focus is held.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (null != callback) {
                callback.onFocusChanged(focusChange);
            }
        }
    };

    /**
     * Forwards the raw TelephonyManager call-state constant unchanged; the phone number is
     * ignored.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            super.onCallStateChanged(state, phoneNumber);
            if (null != AudioFocusControl.this.callback) {
                AudioFocusControl.this.callback.onCallStateChanged2(state);
            }
        }
    };

    public AudioFocusControl(Context context) {
        this.context = context;
        initAudioManager();
    }

    private void initAudioManager() {
        // With no context, audioManager stays null, so requestFocus and abandonFocus do nothing
        // and no call-state listening starts.
        if (context == null) {
            return;
        }
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        listenPhoneState();
    }

    private void listenPhoneState() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != tm) tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        try {
            // A null service makes listen throw, which this catch absorbs, so the remaining
            // registration still goes ahead.
            tm = (TelephonyManager) context.getSystemService("phone1");
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            // service may not exist on this device
        }

        try {
            tm = (TelephonyManager) context.getSystemService("phone2");
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            // service may not exist on this device
        }
    }

    /**
     * Mirrors listenPhoneState service for service, passing LISTEN_NONE to unregister the same
     * listener instance.
     */
    private void stopListenPhoneState() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != tm) tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

        try {
            tm = (TelephonyManager) context.getSystemService("phone1");
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            // service may not exist on this device
        }

        try {
            tm = (TelephonyManager) context.getSystemService("phone2");
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            // service may not exist on this device
        }
    }

    /**
     * 设置外部回调，在来电和焦点改变的时候会及时调度
     *
     * @param callback callback
     */
    public void setCallback(AudioFocusCallback callback) {
        this.callback = callback;
    }

    /**
     * 请求焦点
     */
    public void requestFocus() {
        // Requests lasting focus on the music stream; the grant result is ignored, so a denied
        // request is not reported.
        if (null != audioManager)
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * 放弃焦点
     */
    public void abandonFocus() {
        if (null != audioManager)
            audioManager.abandonAudioFocus(focusListener);
    }

    /**
     * 释放资源
     */
    public void release() {
        // Clearing the callback first stops focus or call events raised during teardown from
        // reaching the caller.
        setCallback(null);
        abandonFocus();
        stopListenPhoneState();
    }

    public interface AudioFocusCallback {
        void onCallStateChanged2(int callState);

        void onFocusChanged(int audioFocus);
    }
}
