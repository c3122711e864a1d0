// Stand-in for the live SDK's listener of the room player's file streams (the SDK core, which no
// registry serves): what the player tells of a stream that it plays.
package com.baijiayun.livecore.wrapper.listener;

public interface LPRTMPPlayerListener {

    void onReadyToPlay(String streamId);

    void onBufferingUpdate(String streamId, int percent);

    void onPlayComplete(String streamId);

    void onSeekComplete(String streamId);
}
