/*
 * Turns broadcasts from the player notification's buttons into player commands. Four action
 * strings are handled: toggle play/pause, previous track, next track, and close. Closing takes the
 * service out of the foreground, removes the notification and pauses playback; any other action is
 * ignored.
 */
package com.ximalaya.ting.kid.xmplayerbridge.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.ximalaya.ting.kid.xmplayerbridge.manager.NotifyCtlManager;
import com.ximalaya.ting.kid.xmplayerservice.XmPlayerService;
import com.ximalaya.ting.kid.xmplayerservice.internal.PlayerControl;

public class NotifyBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "NotifyBroadcastReceiver";
    private PlayerControl player;
    private final NotifyCtlManager notifyCtlManager;
    /**
     * Fetched lazily on the first close action and cached for later broadcasts.
     */
    private NotificationManager notificationManager;

    public NotifyBroadcastReceiver(PlayerControl player, NotifyCtlManager notifyCtlManager) {
        this.player = player;
        this.notifyCtlManager = notifyCtlManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without an action, or arriving when no player was supplied, do nothing.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        if (player == null) {
            return;
        }
        String action = intent.getAction();
        try {
            handleAction(context, action);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void handleAction(Context context, String action) throws RemoteException {
        if (action.equals("com.ximalaya.kid.action_start")) {
            // Playing pauses; paused or stopped resumes; any other state leaves playback
            // unchanged.
            if (player.getPlayerState().isPlaying()) {
                player.pause();
            } else if (player.getPlayerState().isPaused() || player.getPlayerState().isStopped()) {
                player.resume();
            }
        } else if (action.equals("com.ximalaya.kid.action_pre")) {
            // Moves only when the player reports a track in that direction, so the first or last
            // track is a no-op.
            if (player.hasPreTrack()) {
                player.movePre();
            }
        } else if (action.equals("com.ximalaya.kid.action_next")) {
            if (player.hasNextTrack()) {
                player.moveNext();
            }
        } else if (action.equals("com.ximalaya.kid.action_close")) {
            if (notifyCtlManager != null) {
                // The flag is set before the notification is removed and playback pauses, so it is
                // already in place when those changes happen.
                notifyCtlManager.setSkipNextUpdate(true);
            }
            // Passing true also removes the foreground notification.
            XmPlayerService.getInstance().stopForeground(true);
            if (notificationManager == null) {
                notificationManager = (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            if (notificationManager != null) {
                notificationManager.cancel(2);
            }
            // Closing only pauses, so playback can resume later.
            if (player.getPlayerState().isPlaying()) {
                player.pause();
            }
        }
    }
}
