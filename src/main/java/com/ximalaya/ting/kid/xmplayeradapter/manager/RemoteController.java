/*
 * Connects the player service to the notification and the lock-screen media session.
 * bindPlayerService starts and binds XmPlayerService; on connection the player core is fetched,
 * the notification broadcast receiver is registered and a play-status listener is attached. Each
 * play-status event updates the media session state and the notification. Media session buttons
 * are routed back to the player through screenClickListener. The constructor runs first, and
 * player stays null until the service connects.
 */
package com.ximalaya.ting.kid.xmplayeradapter.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.media.session.PlaybackStateCompat;

import com.squareup.picasso.Picasso;
import com.ximalaya.ting.kid.xmplayeradapter.receiver.NotifyBroadcastReceiver;
import com.ximalaya.ting.kid.xmplayerservice.XmPlayerService;
import com.ximalaya.ting.kid.xmplayerservice.internal.Player2;
import com.ximalaya.ting.kid.xmplayerservice.listener.XmPlayStatusListener;
import com.ximalaya.ting.kid.xmplayerservice.listener.PlayStatusAdapter;
import com.ximalaya.ting.kid.xmplayerservice.model.XmPlayerException;
import com.ximalaya.ting.kid.xmplayerservice.model.XmTrack;

public class RemoteController {

    private ScreenLockCtlManager screenLockManager;
    private NotifyCtlManager notifyManager;
    private Context context;
    private Player2 player;
    /**
     * Kept so a reconnection unregisters the previous receiver before registering a new one.
     */
    private NotifyBroadcastReceiver notifyReceiver;
    private XmPlayerService playerService;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The service is reached through its static instance; the IBinder argument is not
            // used.
            playerService = XmPlayerService.getInstance();
            player = playerService.getPlayerCore();
            // The receiver is rebuilt with the new player so notification button broadcasts drive
            // the current player core.
            registerNotifyReceiver(player, notifyManager);
            player.addPlayStatusListener(playStatusListener);

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            playerService = null;
            player = null;
        }
    };

    /**
     * Playing events send state 1 and pausing, error and completion events send 0 to the
     * notification; onResume skips updateMetadata, so the lock-screen title and cover stay as they
     * were.
     */
    private XmPlayStatusListener playStatusListener = new PlayStatusAdapter() {

        @Override
        public void onStart(XmTrack xmTrack) throws RemoteException {
            onTrackStateChanged(xmTrack, 1, PlaybackStateCompat.STATE_PLAYING);
        }

        @Override
        public void onResume(XmTrack xmTrack) throws RemoteException {
            boolean hasNext = player != null && player.hasNextTrack();
            boolean hasPrevious = player != null && player.hasPreTrack();
            screenLockManager.updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
            notifyManager.updateTrack(xmTrack, 1, hasPrevious, hasNext);
        }

        @Override
        public void onPause(XmTrack xmTrack) throws RemoteException {
            onTrackStateChanged(xmTrack, 0, PlaybackStateCompat.STATE_PAUSED);
        }

        @Override
        public void onError(XmTrack xmTrack, XmPlayerException e) throws RemoteException {
            onTrackStateChanged(xmTrack, 0, PlaybackStateCompat.STATE_PAUSED);
        }

        @Override
        public void onComplete(XmTrack xmTrack) throws RemoteException {
            onTrackStateChanged(xmTrack, 0, PlaybackStateCompat.STATE_PAUSED);
        }

    };


    /**
     * Before the service connects, player is null; the resulting NullPointerException is caught
     * and printed, so the button does nothing.
     */
    private ScreenLockCtlManager.OnScreenClick screenClickListener = new ScreenLockCtlManager.OnScreenClick() {
        @Override
        public void onPlay() {
            try {
                // A paused or prepared player is resumed; any other state calls start.
                if (player.getPlayerState().isPaused() || player.getPlayerState()
                        .isPrepared()) {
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
                // Skip requests are ignored when there is no next or previous track.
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

    /**
     * preious is forwarded as the notification state, 1 or 0. hasNext and hasPrevious are false
     * while no player is connected.
     */
    private void onTrackStateChanged(XmTrack xmTrack, int preious, int playbackStateCompat) throws RemoteException {
        boolean hasNext = player != null && player.hasNextTrack();
        boolean hasPrevious = player != null && player.hasPreTrack();
        screenLockManager.updatePlaybackState(playbackStateCompat);
        screenLockManager.updateMetadata(xmTrack);
        notifyManager.updateTrack(xmTrack, preious, hasPrevious, hasNext);
    }

    /**
     * The four actions match those sent by NotifyCtlManager's buttons. Any earlier receiver is
     * unregistered first, since a second registered receiver would also get each broadcast.
     */
    private void registerNotifyReceiver(Player2 player, NotifyCtlManager notifyManager) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ximalaya.kid.action_close");
        intentFilter.addAction("com.ximalaya.kid.action_next");
        intentFilter.addAction("com.ximalaya.kid.action_pre");
        intentFilter.addAction("com.ximalaya.kid.action_start");
        if (notifyReceiver != null) {
            context.unregisterReceiver(notifyReceiver);
        }
        notifyReceiver = new NotifyBroadcastReceiver(player, notifyManager);
        context.registerReceiver(notifyReceiver, intentFilter);
    }

    /**
     * Picasso.setSingletonInstance throws IllegalStateException if a singleton already exists, so
     * this can run once per process and must precede any Picasso.get(). Both managers are built
     * here, so their Handlers bind to the calling thread's Looper.
     */
    public RemoteController(Context context) {
        this.context = context.getApplicationContext();
        Picasso.setSingletonInstance(new Picasso.Builder(context).build());
        screenLockManager = new ScreenLockCtlManager(this.context);
        screenLockManager.setClickListener(screenClickListener);
        notifyManager = new NotifyCtlManager(this.context);
    }


    /**
     * startService keeps the service running independently of this binding, and BIND_AUTO_CREATE
     * creates it if needed; onServiceConnected is called later, not during this call.
     */
    public void bindPlayerService() {
        Intent serviceIntent = new Intent(context, XmPlayerService.class);
        context.startService(serviceIntent);
        context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }


}
