package com.ximalaya.ting.android.opensdk.model.track;

/**
 * A sound (track) the player plays, as the play history records it.
 */
public class Track {
}
