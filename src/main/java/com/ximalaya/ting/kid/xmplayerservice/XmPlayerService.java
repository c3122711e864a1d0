/*
 * Android service that owns a single Player2 built on a DefaultTrackPlayer and returns it as the
 * binder for each bind. onCreate publishes the running service in a static field and initializes
 * the shared context. onDestroy releases the player and clears that field.
 */
package com.ximalaya.ting.kid.xmplayerservice;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ximalaya.ting.kid.xmplayerservice.internal.ContextInitializer;
import com.ximalaya.ting.kid.xmplayerservice.internal.Player2;
import com.ximalaya.ting.kid.xmplayerservice.internal.player.DefaultTrackPlayer;

public class XmPlayerService extends Service {

    private static XmPlayerService instance;

    private Player2 playerCore;

    public static XmPlayerService getInstance() {
        return instance;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return playerCore;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static reference lets code in the same process reach getPlayerCore and
        // showForeground without binding.
        instance = this;
        ContextInitializer.initialize(
                (XmPlayerContextProvider) getApplication(),
                getApplicationContext());
        playerCore = new Player2(new DefaultTrackPlayer());
    }

    @Override
    public void onDestroy() {
        playerCore.release();
        // Clears the field only if it still points to this service, so a reference to a newer
        // instance is kept.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public Player2 getPlayerCore() {
        return playerCore;
    }

    /**
     * Exposes startForeground so that other code can promote the service with its own notification
     * id.
     */
    public void showForeground(int notifyId, Notification notification) {
        startForeground(notifyId, notification);
    }
}
