// Stands in for the playback SDK's listener of a finished seek (its SDK is not served by any registry).
package com.baijiayun.videoplayer.listeners;

public interface OnSeekCompleteListener {

    /** line: the playback line the seek ran on; currentPosition: the second playback now stands at. */
    void onSeekComplete(int line, int currentPosition);
}
