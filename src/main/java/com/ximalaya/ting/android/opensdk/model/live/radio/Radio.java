package com.ximalaya.ting.android.opensdk.model.live.radio;

/**
 * A live radio station, as the play history records it.
 */
public class Radio {
}
