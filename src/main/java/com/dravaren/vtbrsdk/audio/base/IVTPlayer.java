/*
 * Common control interface for the players: init with a Context, then play an AudioItem, pause,
 * resume, stop, change speed, release.
 */
package com.dravaren.vtbrsdk.audio.base;

import android.content.Context;

import androidx.annotation.NonNull;

public interface IVTPlayer {

    void init(Context context);

    void playAudio(@NonNull AudioItem audio);

    void pauseAudio();

    void stopAudio();

    void resumeAudio();

    boolean isPlaying();

    void setPlayBackParameters(float speed);

    void release();

    void setListener(IPlayerListener listener);

}
