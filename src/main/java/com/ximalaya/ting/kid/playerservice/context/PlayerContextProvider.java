/*
 * Supplies the player context and reports whether the app is in the foreground.
 */
package com.ximalaya.ting.kid.playerservice.context;

/**
 * Player context provider.
 *
 */
public interface PlayerContextProvider {

    boolean isAppForeground();

    PlayerContext getPlayerContext();
}
