/*
 * Pauses or resumes a video player through its IXmVideoCallback when audio focus changes or when
 * ExternalEnvironmentListener reports a headset unplug, an alarm, or a phone ringing or off the
 * hook. startObserveEnvironment requests focus for the music stream, then registers the callback
 * and starts the listener. stopObserveEnvironment abandons focus and undoes both steps in the same
 * order. The focus request result and the focus listener share mAudioFocusGained.
 */
package com.ximalaya.ting.android.player.video.view;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.player.video.listener.IXmVideoCallback;

import app.util5.Logger2;

class ExternalEnvironmentHandler {
    private static final String TAG = "ExternalEnvironmentHandler";

    private @NonNull
    IXmVideoCallback mMediaPlayerControl;
    private boolean mAudioFocusGained;

    private @Nullable
    AudioManager mAudioManager;
    private ExternalEnvironmentListener mExternalEnvironmentListener;

    public ExternalEnvironmentHandler(@NonNull IXmVideoCallback media, Context context) {
        this.mMediaPlayerControl = media;
        mExternalEnvironmentListener = new ExternalEnvironmentListener(context);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    private AudioManager.OnAudioFocusChangeListener mAfChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Logger2.i(TAG, "onAudioFocusChange: " + focusChange);
            // Focus changes delivered on any thread other than the main one are logged and then
            // ignored, so the player is driven only from the main thread.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                return;
            }
            // Other codes, such as a transient loss that allows ducking, leave playback and the
            // flag unchanged.
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                // Resume playback
                mAudioFocusGained = true;
                mMediaPlayerControl.start();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                mAudioFocusGained = false;
                mMediaPlayerControl.pause();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // Lost focus for a short time, but we have to stop
                // playback. We don't release the media player because playback
                // is likely to resume
                mAudioFocusGained = false;
                mMediaPlayerControl.pause();
            }
        }
    };

    private ExternalEnvironmentListener.Callback mExternalEnvironmentListenerCallback = new ExternalEnvironmentListener.Callback() {

        @Override
        public void onHeadsetStateChanged(boolean connected) {
            // Unplugging a headset pauses only non-live content; live streams keep playing.
            if (!connected && !mMediaPlayerControl.isLive()) {
                mMediaPlayerControl.pause();
            }
        }

        @Override
        public void onAlarmAlert() {
            mMediaPlayerControl.pause();
        }

        @Override
        public void onPhoneOffHook() {
            mMediaPlayerControl.pause();
        }

        @Override
        public void onPhoneRinging() {
            mMediaPlayerControl.pause();
        }
    };

    /**
     * 开始监听外部环境
     *
     * @return true 如果获取到播放焦点
     */
    public boolean startObserveEnvironment() {
        // Without an AudioManager no focus is requested, and the method returns the stored flag,
        // which is false on a fresh handler.
        if (mAudioManager != null) {
            mAudioFocusGained = mAudioManager.requestAudioFocus(mAfChangeListener,
                                                                AudioManager.STREAM_MUSIC,
                                                                AudioManager.AUDIOFOCUS_GAIN) ==
                    AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            Logger2.i(TAG, "granted" + mAudioFocusGained);
        }

        mExternalEnvironmentListener.register(mExternalEnvironmentListenerCallback);
        mExternalEnvironmentListener.startListen();
        return mAudioFocusGained;
    }

    public void stopObserveEnvironment() {
        if (mAudioManager != null) {
            // Focus is abandoned with the same listener object that requested it, which is how
            // AudioManager matches the request.
            mAudioManager.abandonAudioFocus(mAfChangeListener);
        }


        mExternalEnvironmentListener.unregister(mExternalEnvironmentListenerCallback);
        mExternalEnvironmentListener.stopListen();
    }

}
