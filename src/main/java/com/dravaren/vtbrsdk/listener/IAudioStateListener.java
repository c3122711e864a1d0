package com.dravaren.vtbrsdk.listener;

/**
 * Told when an audio of the given type and id starts and when it completes.
 */
public interface IAudioStateListener {
    void onAudioStart(int type, int id);

    void onAudioComplete(int type, int id);
}
