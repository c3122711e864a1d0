/*
 * Abstracts the playback engine behind setDataSource, start, pause, resume, seek, stop and release
 * calls, with speed, volume, accuracy and video-surface settings. Playback state reaches callers
 * through PlayStatusListener, which covers prepare, progress, video size, completion and errors,
 * and through BufferingListener for buffering start, percentage and stop. The last failure can
 * also be polled through isError and getError.
 */
package com.ximalaya.ting.kid.playerservice.context;

import android.view.Surface;

import com.ximalaya.ting.kid.playerservice.internal.XPlayerHandle;

public interface MediaPlayer {

    void setPlayerHandle(XPlayerHandle playerHandle);

    void setPlaybackSpeed(float speed);

    float getPlaybackSpeed();

    void setAccuracy(int accuracy);

    void addPlayerStateListener(PlayStatusListener playStatusListener);

    void removePlayerStateListener(PlayStatusListener playStatusListener);

    void setVolume(float volume);

    void setDataSource(String dataSource);

    void start();

    void pause();

    void resume();

    void stop();

    void release();

    boolean isBuffering();

    boolean isPlaying();

    void seekTo(int position);

    void addBufferingListener(BufferingListener bufferingListener);

    void removeBufferingListener(BufferingListener bufferingListener);

    Throwable getError();

    boolean isError();

    void setSurface(Surface surface);

    /**
     * Callbacks for playback lifecycle events; onProgress reports the current position against the
     * maximum.
     */
    interface PlayStatusListener {
        void onPrepared();

        void onPause();

        void onResume();

        void onComplete();

        void onError(Throwable throwable);

        void onProgress(int currentPos, int max);

        void onVideoSizeResolved(int videoWidth, int videoHeight);

        void onStart();

        void onStop();
    }

    interface BufferingListener {
        void onBufferingStart();

        void onBufferingProgress(int percent);

        void onBufferingStop();
    }

}
