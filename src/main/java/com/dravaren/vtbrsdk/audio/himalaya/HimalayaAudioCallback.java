package com.dravaren.vtbrsdk.audio.himalaya;

/**
 * Receives the audio found for an album and track, or an error code and message.
 */
public interface HimalayaAudioCallback {
    void onGetAudioSuccess(HimalayaAudioEntity entity);

    void onGetAudioFail(int code, String msg);
}
