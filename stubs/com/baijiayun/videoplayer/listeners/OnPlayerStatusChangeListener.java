// Stands in for the playback SDK's listener of the player's state (its SDK is not served by any registry).
package com.baijiayun.videoplayer.listeners;

import com.baijiayun.videoplayer.player.PlayerStatus;

public interface OnPlayerStatusChangeListener {

    void onStatusChange(PlayerStatus status);
}
