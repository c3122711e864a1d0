package com.ximalaya.ting.android.player.video.listener;

/**
 * Told by a video view when the video's width and height change.
 */
public interface IOnResolutionChangeListener {
    void onResolutionChanged(int width, int height);
}
