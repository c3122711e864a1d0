/*
 * Wraps the platform MediaPlayer so its current playback state can be read back. Each overridden
 * lifecycle call runs the platform method first and records the matching PlaybackState only if
 * that call returned without throwing. The constructor registers the player as its own completion
 * listener. On completion it marks COMPLETED and then forwards the event to whatever listener
 * setOnCompletionListener stored, so the internal hook is never replaced.
 */
package com.ximalaya.ting.kid.xmplayeradapter.mediaplayer;

import android.media.MediaPlayer;

import java.io.IOException;

public class StateTrackingMediaPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener {

    public PlaybackState state;

    public OnCompletionListener completionListener;

    public StateTrackingMediaPlayer() {
        state = PlaybackState.IDLE;
        // Passing this to super keeps the state hook in place; later calls to the overridden
        // setOnCompletionListener only change the forwarded listener.
        super.setOnCompletionListener(this);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // State is updated before the forwarded listener runs, so that listener already sees
        // COMPLETED through getState.
        state = PlaybackState.COMPLETED;
        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        // State is assigned after super, so an IllegalStateException from the platform call leaves
        // the recorded state as it was.
        super.pause();
        state = PlaybackState.PAUSED;
    }

    @Override
    public void reset() {
        super.reset();
        state = PlaybackState.IDLE;
    }

    @Override
    public void setDataSource(String path) throws IOException,
            IllegalArgumentException, IllegalStateException,
            SecurityException {
        super.setDataSource(path);
        state = PlaybackState.INITIALIZED;
    }

    @Override
    public void start() throws IllegalStateException {
        super.start();
        state = PlaybackState.STARTED;
    }

    @Override
    public void stop() throws IllegalStateException {
        super.stop();
        state = PlaybackState.STOPPED;
    }

    public PlaybackState getState() {
        return state;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public enum PlaybackState {
        IDLE,
        INITIALIZED,
        STARTED,
        PAUSED,
        STOPPED,
        COMPLETED
    }

}
