package com.dravaren.vtbrsdk.audio;

/**
 * Events of the audio with the given id, as one of the SDK's players reports them.
 */
interface IInnerAudioListener {
    void onPrepared(String url, int id);

    void onComplete(String url, int id);

    void onError(String url, int id, int code, String msg);
}
