/*
 * Requests and tracks system audio focus for the player and turns focus changes into playback
 * barriers. A player state listener asks for focus when playback starts, loads or resumes. The
 * system answers through a callback that is posted to the player's looper and handled in
 * onFocusChanged. Loss puts a barrier and gain removes both barriers, while focus listeners hear
 * only actual flips of the gained flag.
 */
package com.ximalaya.ting.kid.playerservice.internal.remote;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.ximalaya.ting.kid.playerservice.model.Barrier;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;

import java.util.HashSet;
import java.util.Set;

import app.playback3.PlaybackComponent;

import player2.PlayerContextHolder;

import listener.PlayerStateListener;

import util.Checks;
import app.util5.Logger2;

import app.player.wrapper.PlayerManagerAdapter;

public class AudioFocusController extends PlaybackComponent {

    public PlayerStateListener playerStateListener = new PlayerStateListener() {

        @Override
        public void onPlayerStateChanged(PlayerState state) {
            // Skipped while focus is held or a request is pending, so each start does not
            // re-request focus.
            if (focusGained || focusRequesting) {
                Logger2.log(tag, "ignore player state.");
            } else if (state.isStarting() || state.isLoading() ||
                    state.isResuming()) {
                requestFocus();
            }
        }

    };

    public boolean focusGained = false;

    public boolean focusRequesting = false;

    /**
     * A HashSet, so adding the same listener twice keeps one entry.
     */
    public Set<AudioFocusListener> audioFocusListeners = new HashSet<>();

    public AudioManager audioManager;

    public AudioManager.OnAudioFocusChangeListener focusChangeListener =
            focusChange -> postFocusChange(focusChange);

    public Handler handler;

    public AudioFocusController(PlayerManagerAdapter playerHandle) {
        super(playerHandle);
        // Handler bound to the player's looper, used to move system focus callbacks onto that
        // thread.
        handler = new Handler(PlayerContextHolder.getLooper());
        audioManager = (AudioManager) PlayerContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onAttach() {
        playerHandle.addPlayerStateListener(playerStateListener);
    }

    @Override
    public void onDetach() {
        audioFocusListeners.clear();
        audioManager.abandonAudioFocus(focusChangeListener);
    }

    public void addAudioFocusListener(@NonNull AudioFocusListener listener) {
        Checks.notNull(listener);
        audioFocusListeners.add(listener);
        // A new listener is told the current focus state at once, before any change happens.
        listener.onAudioFocusChanged(focusGained);
    }

    private void dispatchFocusChange(int focusChange) {
        onFocusChanged(focusChange);
    }

    public final void onFocusChanged(int focusChange) {
        Logger2.log(tag, "OnAudioFocusChange:" + focusChange);
        // Any callback ends a pending request. This includes values the switch does not handle,
        // such as other gain kinds, which change nothing else.
        focusRequesting = false;
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                updateFocus(false);
                // Permanent loss puts a barrier with no resume settings.
                playerHandle.putBarrier(Barrier.newBuilder().setType("BARRIER_AUDIO_FOCUS_LOSS").build());
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                updateFocus(false);
                // Transient loss, ducking included, puts a barrier marked to resume on break, with
                // a resume TTL of 300.
                playerHandle.putBarrier(
                        Barrier.newBuilder()
                                .setType("BARRIER_AUDIO_FOCUS_LOSS_TRANSIENT")
                                .setResumeOnBreak(true)
                                .setResumeTtl(300)
                                .build()
                );
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                updateFocus(true);
                // Gain removes both barrier kinds by their type strings, whichever one was put.
                playerHandle.removeBarrier("BARRIER_AUDIO_FOCUS_LOSS_TRANSIENT");
                playerHandle.removeBarrier("BARRIER_AUDIO_FOCUS_LOSS");
                break;
        }
    }

    public void removeAudioFocusListener(@NonNull AudioFocusListener listener) {
        Checks.notNull(listener);
        audioFocusListeners.remove(listener);
    }

    // Focus changes are handled on the player's looper
    private void postFocusChange(int focusChange) {
        handler.post(() -> dispatchFocusChange(focusChange));
    }

    public final void requestFocus() {
        Logger2.log(tag, "requesting audio focus...");
        focusRequesting = true;
        // Requests permanent gain on the music stream. Any result other than granted or failed
        // leaves focusRequesting set until the system callback arrives.
        int result = audioManager.requestAudioFocus(
                focusChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
            // Only an immediate grant is applied here, on the caller's thread. A refused request
            // clears focusRequesting, since no system callback follows it.
            onFocusChanged(AudioManager.AUDIOFOCUS_GAIN);
        } else if (AudioManager.AUDIOFOCUS_REQUEST_FAILED == result) {
            focusRequesting = false;
        }
    }

    public final void updateFocus(boolean gained) {
        // Returns early when nothing changes, so listeners are told only of real flips; for
        // example, two LOSS callbacks in a row notify once.
        if (focusGained == gained) {
            return;
        }
        focusGained = gained;
        for (AudioFocusListener l : audioFocusListeners) {
            l.onAudioFocusChanged(focusGained);
        }
    }

    public interface AudioFocusListener {

        void onAudioFocusChanged(boolean focusGained);

    }

}
