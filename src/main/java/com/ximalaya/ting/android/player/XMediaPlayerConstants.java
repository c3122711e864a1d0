package com.ximalaya.ting.android.player;

/**
 * Switches shared by the player classes. isDebug turns on their extra logging; it starts off.
 */
public class XMediaPlayerConstants {
    public static boolean isDebug = false;
}
