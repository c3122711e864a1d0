package com.ximalaya.ting.android.player.video.listener;

/**
 * Asked by a video view once its player is prepared: true switches the player to looping.
 */
public interface IOnPreparedListener {
    boolean loop();
}
