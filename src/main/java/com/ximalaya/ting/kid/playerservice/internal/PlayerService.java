/*
 * Hosts the player in an Android Service. onCreate initialises PlayerContextHolder from the
 * helper's context provider, builds a PlayerManager from the holder's player, policy center,
 * supplier, transformer and looper, hands the player context a handle that wraps that manager, and
 * starts tracking app foreground state through a broadcast. Clients bind to receive the
 * PlayerManager itself as the binder. onDestroy releases the manager and context, clears the
 * static instance and unregisters the receiver, then ends the process.
 */
package com.ximalaya.ting.kid.playerservice.internal;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.IBinder;
import android.os.Process;

import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.playerservice.context.PlayerContext;
import com.ximalaya.ting.kid.playerservice.context.PlayerContextProvider;
import com.ximalaya.ting.kid.playerservice.internal.player.PlayerManager;

import player2.PlayerContextHolder;
import player2.ExtendedPlayerHandle;

import app.player.wrapper.PlayerManagerAdapter;

import app.util2.ProcessUtils;

public class PlayerService extends Service {

    /**
     * Static reference set in onCreate and cleared in onDestroy, so getInstance returns null
     * before creation and after destruction.
     */
    public static PlayerService instance;

    public PlayerManager playerManager;
    public PlayerContext playerContext;

    /**
     * Starts true until the first lifecycle broadcast arrives; a broadcast lacking the extra sets
     * it to false.
     */
    public boolean appForeground = true;

    public final BroadcastReceiver lifecycleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            appForeground = intent.getBooleanExtra("isAppForeground", false);
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Drops the current remote controller whenever the device configuration changes.
        playerManager.releaseRemoteController();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        PlayerContextProvider contextProvider = PlayerHelper.getInstance().getContextProvider();
        // The holder must be initialised before the builder below reads its player, policy center,
        // supplier, transformer and looper.
        PlayerContextHolder.init(contextProvider);

        playerManager = PlayerManager.newBuilder()
                .player(PlayerContextHolder.getMediaPlayer())
                .policyCenter(PlayerContextHolder.getPolicyCenter())
                .supplier(PlayerContextHolder.getMediaSupplier())
                .dataSourceTransformer(PlayerContextHolder.getDataSourceTransformer())
                .looper(PlayerContextHolder.getLooper())
                .build();

        playerContext = contextProvider.getPlayerContext();
        // Runs after the manager is built, because the handle given to the context wraps that
        // manager.
        playerContext.init(new ExtendedPlayerHandle(new PlayerManagerAdapter(playerManager)));

        registerReceiver(lifecycleReceiver, new IntentFilter("com.ximalaya.kid.player.lifecycle"));
    }

    @Override
    public void onDestroy() {
        // The manager is released before the context so the player stops while its collaborators
        // are still live.
        playerManager.releaseAll();
        playerContext.release();

        instance = null;

        unregisterReceiver(lifecycleReceiver);
        super.onDestroy();

        // end the current process together with the service
        ProcessUtils.killProcess(Process.myPid());
    }

    public static PlayerService getInstance() {
        return instance;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same manager, so PlayerManager must itself be an IBinder.
        return playerManager;
    }
}
