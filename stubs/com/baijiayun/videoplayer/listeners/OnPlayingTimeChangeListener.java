// Stands in for the playback SDK's listener of the playing time (its SDK is not served by any registry).
package com.baijiayun.videoplayer.listeners;

public interface OnPlayingTimeChangeListener {

    void onPlayingTimeChange(int currentTime, int bufferPercentage);
}
