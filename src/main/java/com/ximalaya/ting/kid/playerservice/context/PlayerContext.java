/*
 * Bundles the collaborators the player service runs on: the application, a work looper, the
 * remote-controller adapter, media supplier, policy center, data-source transformer, media player,
 * playing controller and log sink. PlayerService calls init with a handle that wraps its
 * PlayerManager, and calls release when the service is destroyed.
 */
package com.ximalaya.ting.kid.playerservice.context;

import android.app.Application;
import android.os.Looper;

import androidx.annotation.NonNull;

import player.base.LogSink;
import player.base.PlayerListenerBase;

import com.ximalaya.ting.kid.playerservice.internal.XPlayerHandle;

public interface PlayerContext {

    @NonNull
    Application getApplication();

    Looper getWorkLooper();

    @NonNull
    RemoteControllerAdapter getRemoteControllerAdapter();

    @NonNull
    MediaSupplier getMediaSupplier();

    @NonNull
    PolicyCenter getPolicyCenter();

    @NonNull
    DataSourceTransformer getDataSourceTransformer();

    @NonNull
    MediaPlayer getMediaPlayer();

    @NonNull
    PlayerListenerBase getPlayingController();

    @NonNull
    LogSink getPlayerLogger();

    void init(XPlayerHandle playerHandle);

    void release();

}
