package com.dravaren.vtbrsdk.audio.base;

/**
 * Events of one player for the item it plays, keyed by the item's url.
 */
public interface IPlayerListener {
    void onPrepared(String url);

    void onComplete(String url, int lastAudioDuration);

    void onError(String url, int code, String msg);
}
