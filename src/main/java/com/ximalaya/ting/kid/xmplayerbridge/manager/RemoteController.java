/*
 * Links the lock-screen media session and the notification to the player inside XmPlayerService.
 * connectService starts and binds the service. Once connected, the controller takes the
 * PlayerControl, registers a receiver for the notification button broadcasts, and registers a
 * play-status listener. Start, resume, pause and complete events update ScreenLockCtlManager's
 * session state and the notification through NotifyCtlManager. Media-session button presses come
 * back through screenClickListener and drive the player. player is null before connection and
 * after disconnection.
 */
package com.ximalaya.ting.kid.xmplayerbridge.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.media.session.PlaybackStateCompat;

import com.squareup.picasso.Picasso;
import com.ximalaya.ting.kid.xmplayerbridge.receiver.NotifyBroadcastReceiver;
import com.ximalaya.ting.kid.xmplayerservice.XmPlayerService;
import com.ximalaya.ting.kid.xmplayerservice.internal.PlayerControl;
import com.ximalaya.ting.kid.xmplayerservice.listener.XmPlayStatusListener;
import com.ximalaya.ting.kid.xmplayerservice.listener.PlayStatusAdapter;
import com.ximalaya.ting.kid.xmplayerservice.model.XmPlayerException;
import com.ximalaya.ting.kid.xmplayerservice.model.XmTrack;

public class RemoteController {

    private XmPlayerService playerService;

    private PlayerControl player;

    private NotifyCtlManager notifyManager;

    private Context context;

    private ScreenLockCtlManager screenLockManager;

    private NotifyBroadcastReceiver notifyReceiver;

    /**
     * On connection the service is read from its singleton, not from the binder. On disconnection
     * only the two references are cleared.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            playerService = XmPlayerService.getInstance();
            player = playerService.getPlayerControl();
            // The receiver needs the player, so it can only be registered once the player exists.
            registerNotifyReceiver(player, notifyManager);
            player.registerPlayStatusListener(playStatusListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            playerService = null;
            player = null;
        }
    };


    // Notification state: 1 = playing, 0 = paused
    private XmPlayStatusListener playStatusListener = new PlayStatusAdapter() {
        // Of these callbacks, only onStart, onResume, onPause and onComplete update the controls.
        // The rest defer to PlayStatusAdapter, and onIdle does nothing.
        @Override
        public void onScheduling() throws RemoteException {
            super.onScheduling();
        }

        @Override
        public void onScheduled(XmTrack track) throws RemoteException {
            super.onScheduled(track);
        }

        @Override
        public void onDataSourceReady(XmTrack track) throws RemoteException {
            super.onDataSourceReady(track);
        }

        @Override
        public void onPreparing(XmTrack track) throws RemoteException {
            super.onPreparing(track);
        }

        @Override
        public void onPrepared(XmTrack track) throws RemoteException {
            super.onPrepared(track);
        }

        @Override
        public void onStart(XmTrack track) throws RemoteException {
            dispatchTrackState(track, 1, PlaybackStateCompat.STATE_PLAYING);
        }

        @Override
        public void onIdle() throws RemoteException {

        }

        // Unlike dispatchTrackState, this path leaves the session metadata as last set. Only the
        // notification reloads the cover.
        @Override
        public void onResume(XmTrack track) throws RemoteException {
            boolean hasNext = player != null && player.hasNextTrack();
            boolean hasPre = player != null && player.hasPreTrack();
            screenLockManager.updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
            notifyManager.updateNotification(track,1,hasPre,hasNext);
        }

        @Override
        public void onPause(XmTrack track) throws RemoteException {
            dispatchTrackState(track, 0, PlaybackStateCompat.STATE_PAUSED);
        }

        @Override
        public void onStop(XmTrack track) throws RemoteException {
            super.onStop(track);
        }

        @Override
        public void onError(XmTrack track, XmPlayerException e) throws RemoteException {
            super.onError(track, e);
        }

        // A finished track is shown as paused: notification state 0 and STATE_PAUSED.
        @Override
        public void onComplete(XmTrack track) throws RemoteException {
            dispatchTrackState(track, 0, PlaybackStateCompat.STATE_PAUSED);
        }

        @Override
        public void onAllComplete() throws RemoteException {
            super.onAllComplete();
        }
    };

    /**
     * With no player connected, hasNext and hasPre are both false. For example, before
     * onServiceConnected the notification shows disabled next and previous icons and gets no click
     * action for them.
     */
    private void dispatchTrackState(XmTrack track, int notifyState, int playbackState) throws RemoteException {
        boolean hasNext = player != null && player.hasNextTrack();
        boolean hasPre = player != null && player.hasPreTrack();
        screenLockManager.updatePlaybackState(playbackState);
        screenLockManager.updateMetadata(track);
        notifyManager.updateNotification(track,notifyState,hasPre,hasNext);
    }

    /**
     * Each action is wrapped in try/catch. Any exception, including one from a player that is not
     * yet connected, is printed and the press is ignored.
     */
    private ScreenLockCtlManager.OnScreenClick screenClickListener = new ScreenLockCtlManager.OnScreenClick() {
        @Override
        public void onPlay() {
            try {
                // A paused or resumable player continues with resume; any other state calls start.
                if (player.getPlayerState().isPaused() || player.getPlayerState().isResumable()) {
                    player.resume();
                } else {
                    player.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPause() {
            try {
                if (player.getPlayerState().isPlaying()) {
                    player.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSkipToNext() {
            try {
                if (player.hasNextTrack()) {
                    player.moveNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSkipToPrevious() {
            try {
                if (player.hasPreTrack()) {
                    player.movePre();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public RemoteController(Context context) {
        this.context = context.getApplicationContext();
        //初始化Picasso
        Picasso.setSingletonInstance(new Picasso.Builder(context).build());
        // Both managers get the application context, not the one passed in. They use the Picasso
        // singleton set just above.
        screenLockManager = new ScreenLockCtlManager(this.context);
        screenLockManager.setClickListener(screenClickListener);
        notifyManager = new NotifyCtlManager(this.context);

    }

    /**
     * The four actions match those used by NotifyCtlManager's PendingIntents. A receiver from an
     * earlier connection is unregistered first, so the actions are never handled twice.
     */
    private void registerNotifyReceiver(PlayerControl player, NotifyCtlManager notifyManager) {
        IntentFilter notifyFilter = new IntentFilter();
        notifyFilter.addAction("com.ximalaya.kid.action_close");
        notifyFilter.addAction("com.ximalaya.kid.action_next");
        notifyFilter.addAction("com.ximalaya.kid.action_pre");
        notifyFilter.addAction("com.ximalaya.kid.action_start");
        if (notifyReceiver != null) {
            context.unregisterReceiver(notifyReceiver);
        }
        notifyReceiver = new NotifyBroadcastReceiver(player, notifyManager);
        context.registerReceiver(notifyReceiver, notifyFilter);
    }

    /**
     * Starting the service before binding keeps it running after an unbind. BIND_AUTO_CREATE
     * creates it if needed, and serviceConnection then receives the connection.
     */
    public void connectService() {
        Intent intent = new Intent(context, XmPlayerService.class);
        context.startService(intent);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
}
