package com.ximalaya.ting.android.player.video.listener;

/**
 * Told when the video source answers HTTP 403; returns true when it has handled the error (for
 * instance by fetching a fresh address), so the player reports no error.
 */
public interface PlayErrorCallback {

    boolean onPlayError403();
}
