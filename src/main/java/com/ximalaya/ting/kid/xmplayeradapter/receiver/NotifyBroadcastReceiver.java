/*
 * Turns notification button broadcasts into commands on the player handle given at construction:
 * toggle play, schedule forward or backward, and close. Close clears the notification when the
 * player is idle, paused, stopped, completed or in error; otherwise it pauses the player.
 */
package com.ximalaya.ting.kid.xmplayeradapter.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.kid.playerservice.internal.XPlayerHandle;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;

import app.preload2.PlaybackControls;

public class NotifyBroadcastReceiver extends BroadcastReceiver {

    public XPlayerHandle playerHandle;

    public NotifyBroadcastReceiver(XPlayerHandle playerHandle) {
        this.playerHandle = playerHandle;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Actions are matched against fixed string literals; any action not listed falls through
        // and is ignored.
        if (action.equals("com.ximalaya.ting.kid.action_toggle_playing")) {
            PlaybackControls.togglePlaying(playerHandle);
        } else if (action.equals("com.ximalaya.ting.kid.action_forward")) {
            playerHandle.schedule(SchedulingType.FORWARD);
        } else if (action.equals("com.ximalaya.ting.kid.action_backward")) {
            playerHandle.schedule(SchedulingType.BACKWARD);
        } else if (action.equals("com.ximalaya.ting.kid.action_close")) {
            PlayerState playerState = playerHandle.getPlayerState();
            // An active player is only paused here. The notification is cleared on a later close,
            // once the player is in one of these states.
            if (playerState.isIdle() || playerState.isPaused() || playerState.isStopped()
                    || playerState.isCompleted() || playerState.isError()) {
                playerHandle.clearNotification();
            } else {
                playerHandle.pause(true);
            }
        }
    }
}
