package com.ximalaya.ting.android.opensdk.httputil;

/**
 * Settings of one HTTP connection of the player, such as its proxy.
 */
public class Config {
}
