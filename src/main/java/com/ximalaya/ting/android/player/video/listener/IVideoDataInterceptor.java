package com.ximalaya.ting.android.player.video.listener;

/**
 * Hook that a video view hands on to the playback statistics, so the caller can look at the data
 * they report.
 */
public interface IVideoDataInterceptor {
}
