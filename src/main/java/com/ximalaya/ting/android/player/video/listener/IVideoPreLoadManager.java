package com.ximalaya.ting.android.player.video.listener;

/**
 * Loads the start of a video into the cache ahead of playback.
 */
public interface IVideoPreLoadManager {
    void preLoadVideo(String url);
}
