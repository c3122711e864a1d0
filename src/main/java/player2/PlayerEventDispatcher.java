/*
 * Fans player events out to two audiences: binder callbacks held in RemoteCallbackLists and
 * in-process listeners held in plain HashSets. The player side calls the notify methods of
 * PlayerLifecycleDispatcher. Each one logs, walks the matching remote list between beginBroadcast
 * and finishBroadcast, and then walks the matching local set. Most state events follow their
 * specific callback with onPlayerStateChanged, carrying playerManager.getPlayerState() as read at
 * that moment. Every method that touches the listener collections is synchronized on this
 * instance, so registration through these methods never interleaves with a dispatch on another
 * thread. Remote listeners receive each Media in a fresh MediaWrapper, while local ones receive
 * the Media itself.
 */
package player2;

import android.os.IInterface;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.playerservice.internal.MediaWrapper;
import com.ximalaya.ting.kid.playerservice.internal.player.PlayerLifecycleDispatcher;
import com.ximalaya.ting.kid.playerservice.internal.player.PlayerManager;
import com.ximalaya.ting.kid.playerservice.listener.IActionAvailabilityListener;
import com.ximalaya.ting.kid.playerservice.listener.IConfigurationListener;
import com.ximalaya.ting.kid.playerservice.listener.IEnvListener;
import com.ximalaya.ting.kid.playerservice.listener.IMediaCacheListener;
import com.ximalaya.ting.kid.playerservice.listener.IPlayerChannelListener;
import com.ximalaya.ting.kid.playerservice.listener.IPlayerStateListener;
import com.ximalaya.ting.kid.playerservice.listener.IProgressListener;
import com.ximalaya.ting.kid.playerservice.model.Barrier;
import com.ximalaya.ting.kid.playerservice.model.Channel;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.model.Env;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.PlayerError;
import com.ximalaya.ting.kid.playerservice.model.config.Configuration;

import java.util.HashSet;
import java.util.Set;

import app.patch.MediaPatch;
import app.util2.Logger2;
import app.util2.Preconditions;

import listener.EnvListener;
import listener.PlayerChannelListener;
import listener.PlayerStateListener;
import listener.ProgressListener;

/**
 * Besides the PlayerLifecycleDispatcher notify methods, the class exposes its own register and
 * unregister pairs for remote listeners and add and remove pairs for local ones. It also has the
 * dispatch methods for configuration, environment and action availability that callers invoke
 * directly.
 */
public class PlayerEventDispatcher implements PlayerLifecycleDispatcher {

    public static final String TAG = "d";

    /**
     * Used only to read getPlayerState() while dispatching. Most notify methods dereference it, so
     * it must be non-null before the first state event is sent.
     */
    public PlayerManager playerManager;
    /**
     * Each RemoteCallbackList keys entries by the listener's binder. Registering the same remote
     * object twice therefore keeps a single entry, and the list drops entries whose hosting
     * process dies. Iteration is only possible between beginBroadcast and finishBroadcast, and a
     * second beginBroadcast on the same list before finishBroadcast throws IllegalStateException.
     */
    public RemoteCallbackList<IConfigurationListener> configurationListeners = new RemoteCallbackList<>();
    public RemoteCallbackList<IPlayerStateListener> playerStateListeners = new RemoteCallbackList<>();
    public RemoteCallbackList<IPlayerChannelListener> playerChannelListeners = new RemoteCallbackList<>();
    public RemoteCallbackList<IMediaCacheListener> mediaCacheListeners = new RemoteCallbackList<>();
    /**
     * Shared by the forward and backward availability dispatches, so each listener registered here
     * receives both kinds of change.
     */
    public RemoteCallbackList<IActionAvailabilityListener> actionAvailabilityListeners = new RemoteCallbackList<>();
    public RemoteCallbackList<IProgressListener> progressListeners = new RemoteCallbackList<>();
    public RemoteCallbackList<IEnvListener> envListeners = new RemoteCallbackList<>();

    /**
     * In-process counterparts of the remote lists. They are iterated directly under this
     * instance's lock with no copy taken. HashSet membership follows equals and hashCode, so
     * adding the same object twice returns false and keeps one entry.
     */
    public Set<PlayerStateListener> lifecycleListeners = new HashSet<>();
    public Set<PlayerChannelListener> channelListeners = new HashSet<>();
    public Set<EnvListener> envObservers = new HashSet<>();
    public Set<ProgressListener> progressCallbacks = new HashSet<>();

    /**
     * Starts with every list and set empty. No listener receives anything until it is registered
     * or added.
     */
    public PlayerEventDispatcher(PlayerManager playerManager) {
        this.playerManager = playerManager;
    }

    /**
     * Returns true only if the listener's binder was registered. An unknown listener leaves the
     * list unchanged and returns false.
     */
    public synchronized boolean unregisterPlayerStateListener(IPlayerStateListener listener) {
        Preconditions.checkNotNull(listener);
        return playerStateListeners.unregister(listener);
    }

    public synchronized boolean unregisterProgressListener(IProgressListener listener) {
        Preconditions.checkNotNull(listener);
        return progressListeners.unregister(listener);
    }

    /**
     * Returns false when an equal observer is already present, in which case the set is unchanged.
     * Local observers only receive env changes, after the remote env listeners.
     */
    public synchronized boolean addEnvObserver(EnvListener envObserver) {
        Preconditions.checkNotNull(envObserver);
        return envObservers.add(envObserver);
    }

    public synchronized boolean addChannelListener(PlayerChannelListener listener) {
        Preconditions.checkNotNull(listener);
        return channelListeners.add(listener);
    }

    /**
     * Local lifecycle listeners receive every event that the remote state listeners do, plus
     * onMediaChanged in notifyPlayingMedia.
     */
    public synchronized boolean addLifecycleListener(PlayerStateListener listener) {
        Preconditions.checkNotNull(listener);
        return lifecycleListeners.add(listener);
    }

    public synchronized boolean addProgressCallback(ProgressListener callback) {
        Preconditions.checkNotNull(callback);
        return progressCallbacks.add(callback);
    }

    /**
     * Empties both audiences, local sets first and then each remote list. The RemoteCallbackLists
     * remain usable afterwards, unlike after kill(), so listeners can register again and receive
     * later events.
     */
    public synchronized void unregisterAll() {
        lifecycleListeners.clear();
        channelListeners.clear();
        envObservers.clear();
        progressCallbacks.clear();
        unregisterAllCallbacks(configurationListeners);
        unregisterAllCallbacks(playerStateListeners);
        unregisterAllCallbacks(playerChannelListeners);
        unregisterAllCallbacks(mediaCacheListeners);
        unregisterAllCallbacks(actionAvailabilityListeners);
        unregisterAllCallbacks(progressListeners);
        unregisterAllCallbacks(envListeners);
    }

    // Removes every registered callback; failures are only printed.
    public final void unregisterAllCallbacks(RemoteCallbackList callbackList) {
        // Swallowing here lets unregisterAll go on to clear the remaining lists even if one list
        // fails to clear.
        try {
            // getBroadcastItem works only inside a broadcast. Unregistering there is allowed: it
            // changes the registered set, not the snapshot beginBroadcast took.
            int n = callbackList.beginBroadcast();
            try {
                for (int i = 0; i < n; i++) {
                    IInterface iInterface = callbackList.getBroadcastItem(i);
                    callbackList.unregister(iInterface);
                }
            } finally {
                // Because this sits in finally, the list always leaves broadcast mode. Otherwise
                // the next beginBroadcast on it would throw IllegalStateException.
                callbackList.finishBroadcast();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Goes to remote listeners only. This class keeps no local set for configuration changes.
     */
    public synchronized void dispatchConfigurationChanged(Configuration configuration) {
        Logger2.info(TAG, "on configuration changed: " + configuration);
        int n = configurationListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            // The try is per listener, so a RemoteException from one failing binder is logged and
            // the loop continues with the next index. The same per-listener shape is used by every
            // remote loop below.
            try {
                configurationListeners.getBroadcastItem(i).onConfigurationChanged(configuration);
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        // Must run before any later beginBroadcast on configurationListeners, and the synchronized
        // method guarantees no other dispatch starts in between.
        configurationListeners.finishBroadcast();
    }

    /**
     * Remote listeners are notified first, then local observers with the same key and Env. Local
     * observers run without a catch, so an exception from one skips the observers after it and
     * reaches the caller, after all remote listeners have already been told.
     */
    public synchronized void dispatchEnvChanged(String key, Env env) {
        Logger2.info(TAG, "on env changed: " + key);
        int n = envListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                envListeners.getBroadcastItem(i).onEnvChanged(key, env);
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        envListeners.finishBroadcast();
        for (EnvListener envObserver : envObservers) {
            envObserver.onEnvChanged(key, env);
        }
    }

    /**
     * Forward and backward changes use separate callbacks on the same listener list. The remote
     * list is the only audience for both.
     */
    public synchronized void dispatchForwardAvailabilityChanged(boolean available) {
        Logger2.info(TAG, "on play next availability changed: " + available);
        int n = actionAvailabilityListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                actionAvailabilityListeners.getBroadcastItem(i).onForwardAvailabilityChanged(available);
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        actionAvailabilityListeners.finishBroadcast();
    }

    /**
     * Mirrors the forward case with onBackwardAvailabilityChanged. Nothing here ties the two
     * values together; each is forwarded as given.
     */
    public synchronized void dispatchBackwardAvailabilityChanged(boolean available) {
        Logger2.info(TAG, "on play prev availability changed: " + available);
        int n = actionAvailabilityListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                actionAvailabilityListeners.getBroadcastItem(i).onBackwardAvailabilityChanged(available);
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        actionAvailabilityListeners.finishBroadcast();
    }

    /**
     * Returns false when RemoteCallbackList refuses the entry, for example after kill() or when
     * the listener's process is already gone. Registering a binder that is already present
     * replaces its entry rather than adding a second one.
     */
    public synchronized boolean registerActionAvailabilityListener(IActionAvailabilityListener listener) {
        Preconditions.checkNotNull(listener);
        return actionAvailabilityListeners.register(listener);
    }

    public synchronized boolean registerConfigurationListener(IConfigurationListener listener) {
        Preconditions.checkNotNull(listener);
        return configurationListeners.register(listener);
    }

    public synchronized boolean registerEnvListener(IEnvListener listener) {
        Preconditions.checkNotNull(listener);
        return envListeners.register(listener);
    }

    /**
     * Media cache listeners only receive buffering percentages from notifyBufferingProgress.
     */
    public synchronized boolean registerMediaCacheListener(IMediaCacheListener listener) {
        Preconditions.checkNotNull(listener);
        return mediaCacheListeners.register(listener);
    }

    /**
     * Like most notify methods below, sends the specific event and then onPlayerStateChanged to
     * each remote listener, then does the same for each local listener.
     */
    @Override
    public synchronized void notifyAllComplete() {
        Logger2.info(TAG, "player all complete.");
        int n = playerStateListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                playerStateListeners.getBroadcastItem(i).onAllComplete();
                // getBroadcastItem(i) returns the same listener as the line above. If
                // onAllComplete throws RemoteException, the state callback for that listener is
                // skipped. The player state is read again for every listener, so the value
                // reflects the manager at the moment of each call.
                playerStateListeners.getBroadcastItem(i).onPlayerStateChanged(playerManager.getPlayerState());
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        playerStateListeners.finishBroadcast();
        for (PlayerStateListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onAllComplete();
            lifecycleListener.onPlayerStateChanged(playerManager.getPlayerState());
        }
    }

    /**
     * Remote media cache listeners only, with no logging and no state callback. The percent is
     * passed through unchanged.
     */
    @Override
    public synchronized void notifyBufferingProgress(int percent) {
        int n = mediaCacheListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                mediaCacheListeners.getBroadcastItem(i).onPercent(percent);
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        mediaCacheListeners.finishBroadcast();
    }

    @Override
    public synchronized void notifyChannelChanged(Media media, Channel current, Channel next) {
        Logger2.info(TAG, "notifyChannelChanged: " + media);
        int n = playerChannelListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                // A new MediaWrapper is built for each remote listener, while the local loop below
                // passes the raw Media.
                playerChannelListeners.getBroadcastItem(i).onChanged(new MediaWrapper(media), current, next);
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        playerChannelListeners.finishBroadcast();
        for (PlayerChannelListener channelListener : channelListeners) {
            channelListener.onChanged(media, current, next);
        }
    }

    @Override
    public synchronized void notifyChannelLoaded(Media media, Channel channel) {
        Logger2.info(TAG, "player channel loaded: " + media);
        int n = playerStateListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                playerStateListeners.getBroadcastItem(i).onChannelLoaded(new MediaWrapper(media), channel);
                playerStateListeners.getBroadcastItem(i).onPlayerStateChanged(playerManager.getPlayerState());
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        playerStateListeners.finishBroadcast();
        for (PlayerStateListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onChannelLoaded(media, channel);
            lifecycleListener.onPlayerStateChanged(playerManager.getPlayerState());
        }
    }

    @Override
    public synchronized void notifyChannelPrepared(Media media, Channel channel) {
        Logger2.info(TAG, "notifyChannelPrepared: " + media);
        int n = playerChannelListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                playerChannelListeners.getBroadcastItem(i).onPrepared(new MediaWrapper(media), channel);
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        playerChannelListeners.finishBroadcast();
        for (PlayerChannelListener channelListener : channelListeners) {
            channelListener.onPrepared(media, channel);
        }
    }

    @Override
    public synchronized void notifyComplete(Media media) {
        Logger2.info(TAG, "player complete: " + media);
        if (!PlayerHelper.initialized) {
            PlayerHelper.initialized = true;
        }
        int n = playerStateListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                playerStateListeners.getBroadcastItem(i).onComplete(new MediaWrapper(media));
                // Each remote listener gets three calls in fixed order: onComplete,
                // onReadyPlayNextPatch and onPlayerStateChanged. PlayerHelper.isSdkReady() is
                // evaluated anew for each call rather than once per event.
                playerStateListeners.getBroadcastItem(i).onReadyPlayNextPatch(new MediaWrapper(media), PlayerHelper.isSdkReady());
                playerStateListeners.getBroadcastItem(i).onPlayerStateChanged(playerManager.getPlayerState());
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        playerStateListeners.finishBroadcast();
        for (PlayerStateListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onComplete(media);
            // Local listeners get the same three calls in the same order. isSdkReady() is
            // evaluated again here rather than reused from the remote loop.
            lifecycleListener.onReadyPlayNextPatch(media, PlayerHelper.isSdkReady());
            lifecycleListener.onPlayerStateChanged(playerManager.getPlayerState());
        }
    }

    @Override
    public synchronized void notifyDataSourcesLoaded(Media media, DataSources dataSources) {
        Logger2.info(TAG, "player data source loaded: " + media);
        int n = playerStateListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                playerStateListeners.getBroadcastItem(i).onDataSourcesLoaded(new MediaWrapper(media), dataSources);
                playerStateListeners.getBroadcastItem(i).onPlayerStateChanged(playerManager.getPlayerState());
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        playerStateListeners.finishBroadcast();
        for (PlayerStateListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onDataSourcesLoaded(media, dataSources);
            lifecycleListener.onPlayerStateChanged(playerManager.getPlayerState());
        }
    }

    @Override
    public synchronized void notifyError(Media media, PlayerError error) {
        Logger2.info(TAG, "player error: " + error);
        int n = playerStateListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                playerStateListeners.getBroadcastItem(i).onError(new MediaWrapper(media), error);
                playerStateListeners.getBroadcastItem(i).onPlayerStateChanged(playerManager.getPlayerState());
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        playerStateListeners.finishBroadcast();
        for (PlayerStateListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onError(media, error);
            lifecycleListener.onPlayerStateChanged(playerManager.getPlayerState());
        }
    }

    @Override
    public synchronized void notifyIdle(Media media) {
        Logger2.info(TAG, "player idle: " + media);
        int n = playerStateListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                playerStateListeners.getBroadcastItem(i).onIdle(new MediaWrapper(media));
                playerStateListeners.getBroadcastItem(i).onPlayerStateChanged(playerManager.getPlayerState());
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        playerStateListeners.finishBroadcast();
        for (PlayerStateListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onIdle(media);
            lifecycleListener.onPlayerStateChanged(playerManager.getPlayerState());
        }
    }

    @Override
    public synchronized void notifyLoadingChannel(Media media, Channel channel) {
        Logger2.info(TAG, "player loading channel: " + media);
        int n = playerStateListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                playerStateListeners.getBroadcastItem(i).onLoadingChannel(new MediaWrapper(media), channel);
                playerStateListeners.getBroadcastItem(i).onPlayerStateChanged(playerManager.getPlayerState());
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        playerStateListeners.finishBroadcast();
        for (PlayerStateListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onLoadingChannel(media, channel);
            lifecycleListener.onPlayerStateChanged(playerManager.getPlayerState());
        }
    }

    @Override
    public synchronized void notifyLoadingDataSources(Media media) {
        Logger2.info(TAG, "player loading data source: " + media);
        int n = playerStateListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                playerStateListeners.getBroadcastItem(i).onLoadingDataSources(new MediaWrapper(media));
                playerStateListeners.getBroadcastItem(i).onPlayerStateChanged(playerManager.getPlayerState());
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        playerStateListeners.finishBroadcast();
        for (PlayerStateListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onLoadingDataSources(media);
            lifecycleListener.onPlayerStateChanged(playerManager.getPlayerState());
        }
    }

    @Override
    public synchronized void notifyPatchComplete(Media media, MediaPatch patch) {
        Logger2.info(TAG, "player complete patch: " + media);
        int n = playerStateListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                playerStateListeners.getBroadcastItem(i).onPatchComplete(new MediaWrapper(media), patch.toWrapper());
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        playerStateListeners.finishBroadcast();
        for (PlayerStateListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onPatchComplete(media, patch.toWrapper());
        }
    }

    @Override
    public synchronized void notifyPaused(Media media, Barrier barrier) {
        Logger2.info(TAG, "player paused: " + media);
        int n = playerStateListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                playerStateListeners.getBroadcastItem(i).onPaused(new MediaWrapper(media), barrier);
                playerStateListeners.getBroadcastItem(i).onPlayerStateChanged(playerManager.getPlayerState());
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        playerStateListeners.finishBroadcast();
        for (PlayerStateListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onPaused(media, barrier);
            lifecycleListener.onPlayerStateChanged(playerManager.getPlayerState());
        }
    }

    @Override
    public synchronized void notifyPausing(Media media, Barrier barrier) {
        Logger2.info(TAG, "player pausing: " + media);
        int n = playerStateListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                playerStateListeners.getBroadcastItem(i).onPausing(new MediaWrapper(media), barrier);
                playerStateListeners.getBroadcastItem(i).onPlayerStateChanged(playerManager.getPlayerState());
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        playerStateListeners.finishBroadcast();
        for (PlayerStateListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onPausing(media, barrier);
            lifecycleListener.onPlayerStateChanged(playerManager.getPlayerState());
        }
    }

    @Override
    public synchronized void notifyPlayStart() {
        Logger2.info(TAG, "player started");
        int n = playerStateListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                playerStateListeners.getBroadcastItem(i).onPlayStart();
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        playerStateListeners.finishBroadcast();
        for (PlayerStateListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onPlayStart();
        }
    }

    @Override
    public synchronized void notifyPlayingMedia(Media media) {
        Logger2.info(TAG, "player playing media: " + media);
        if (!PlayerHelper.ready) {
            PlayerHelper.ready = true;
        }
        int n = playerStateListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                playerStateListeners.getBroadcastItem(i).onPlayingMedia(new MediaWrapper(media));
                playerStateListeners.getBroadcastItem(i).onPlayerStateChanged(playerManager.getPlayerState());
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        playerStateListeners.finishBroadcast();
        for (PlayerStateListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onPlayingMedia(media);
            // Local listeners additionally get onMediaChanged between onPlayingMedia and the state
            // callback. The remote loop above makes no matching call.
            lifecycleListener.onMediaChanged(media);
            lifecycleListener.onPlayerStateChanged(playerManager.getPlayerState());
        }
    }

    @Override
    public synchronized void notifyPlayingPatch(Media media, MediaPatch patch) {
        Logger2.info(TAG, "player playing patch: " + media);
        int n = playerStateListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                playerStateListeners.getBroadcastItem(i).onPlayingPatch(new MediaWrapper(media), patch.toWrapper());
                playerStateListeners.getBroadcastItem(i).onPlayerStateChanged(playerManager.getPlayerState());
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        playerStateListeners.finishBroadcast();
        for (PlayerStateListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onPlayingPatch(media, patch.toWrapper());
            lifecycleListener.onPlayerStateChanged(playerManager.getPlayerState());
        }
    }

    @Override
    public synchronized void notifyPlayingProgress(int total, int progress) {
        int n = progressListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                IProgressListener broadcastItem = progressListeners.getBroadcastItem(i);
                try {
                    broadcastItem.onProgress(total, progress);
                } catch (RemoteException e) {
                    // A remote listener that fails is dropped.
                    progressListeners.unregister(broadcastItem);
                    Logger2.warn(TAG, e);
                }
            } catch (Throwable throwable) {
                // Reached only by exceptions other than RemoteException. Closing the broadcast
                // before rethrowing keeps progressListeners out of broadcast mode, so later
                // progress calls can still begin one.
                progressListeners.finishBroadcast();
                throw throwable;
            }
        }
        progressListeners.finishBroadcast();
        // Each local callback has its own catch, so a RuntimeException is logged and the remaining
        // callbacks still receive the same total and progress. Errors and checked throwables are
        // not caught here.
        for (ProgressListener progressCallback : progressCallbacks) {
            try {
                progressCallback.onProgress(total, progress);
            } catch (RuntimeException e) {
                Logger2.error(TAG, e);
            }
        }
    }

    @Override
    public synchronized void notifyPrepared(Media media) {
        Logger2.info(TAG, "player playing prepared: " + media);
        int n = playerStateListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                playerStateListeners.getBroadcastItem(i).onPrepared(new MediaWrapper(media));
                playerStateListeners.getBroadcastItem(i).onPlayerStateChanged(playerManager.getPlayerState());
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        playerStateListeners.finishBroadcast();
        for (PlayerStateListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onPrepared(media);
            lifecycleListener.onPlayerStateChanged(playerManager.getPlayerState());
        }
    }

    @Override
    public synchronized void notifyPreparing(Media media) {
        Logger2.info(TAG, "player prepare playing: " + media);
        int n = playerStateListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                playerStateListeners.getBroadcastItem(i).onPreparing(new MediaWrapper(media));
                playerStateListeners.getBroadcastItem(i).onPlayerStateChanged(playerManager.getPlayerState());
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        playerStateListeners.finishBroadcast();
        for (PlayerStateListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onPreparing(media);
            lifecycleListener.onPlayerStateChanged(playerManager.getPlayerState());
        }
    }

    @Override
    public synchronized void notifyPreparingChannel(Media media, Channel channel) {
        Logger2.info(TAG, "notifyPreparingChannel: " + media);
        int n = playerChannelListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                playerChannelListeners.getBroadcastItem(i).onPreparing(new MediaWrapper(media), channel);
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        playerChannelListeners.finishBroadcast();
        for (PlayerChannelListener channelListener : channelListeners) {
            channelListener.onPreparing(media, channel);
        }
    }

    @Override
    public synchronized void notifyPreparingChannelCancel(Media media, Channel channel) {
        Logger2.info(TAG, "notifyPreparingChannelError: " + media);
        int n = playerChannelListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                playerChannelListeners.getBroadcastItem(i).onCancel(new MediaWrapper(media), channel);
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        playerChannelListeners.finishBroadcast();
        for (PlayerChannelListener channelListener : channelListeners) {
            channelListener.onCancel(media, channel);
        }
    }

    @Override
    public synchronized void notifyPreparingChannelError(Media media, Channel channel, PlayerError playerError) {
        Logger2.info(TAG, "notifyPreparingChannelError: " + media);
        int n = playerChannelListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                playerChannelListeners.getBroadcastItem(i).onError(new MediaWrapper(media), channel, playerError);
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        playerChannelListeners.finishBroadcast();
        for (PlayerChannelListener channelListener : channelListeners) {
            channelListener.onError(media, channel, playerError);
        }
    }

    @Override
    public synchronized void notifyResumed(Media media) {
        Logger2.info(TAG, "player resumed: " + media);
        int n = playerStateListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                playerStateListeners.getBroadcastItem(i).onResumed(new MediaWrapper(media));
                playerStateListeners.getBroadcastItem(i).onPlayerStateChanged(playerManager.getPlayerState());
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        playerStateListeners.finishBroadcast();
        for (PlayerStateListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onResumed(media);
            lifecycleListener.onPlayerStateChanged(playerManager.getPlayerState());
        }
    }

    @Override
    public synchronized void notifyResuming(Media media) {
        Logger2.info(TAG, "player resuming: " + media);
        int n = playerStateListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                playerStateListeners.getBroadcastItem(i).onResuming(new MediaWrapper(media));
                playerStateListeners.getBroadcastItem(i).onPlayerStateChanged(playerManager.getPlayerState());
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        playerStateListeners.finishBroadcast();
        for (PlayerStateListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onResuming(media);
            lifecycleListener.onPlayerStateChanged(playerManager.getPlayerState());
        }
    }

    @Override
    public synchronized void notifyScheduled(Media media) {
        Logger2.info(TAG, "player scheduled: " + media);
        int n = playerStateListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                playerStateListeners.getBroadcastItem(i).onScheduled(new MediaWrapper(media));
                playerStateListeners.getBroadcastItem(i).onPlayerStateChanged(playerManager.getPlayerState());
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        playerStateListeners.finishBroadcast();
        for (PlayerStateListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onScheduled(media);
            lifecycleListener.onPlayerStateChanged(playerManager.getPlayerState());
        }
    }

    @Override
    public synchronized void notifyScheduling() {
        Logger2.info(TAG, "player scheduling...");
        int n = playerStateListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                playerStateListeners.getBroadcastItem(i).onScheduling();
                playerStateListeners.getBroadcastItem(i).onPlayerStateChanged(playerManager.getPlayerState());
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        playerStateListeners.finishBroadcast();
        for (PlayerStateListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onScheduling();
            lifecycleListener.onPlayerStateChanged(playerManager.getPlayerState());
        }
    }

    @Override
    public synchronized void notifySettingSource(Media media) {
        Logger2.info(TAG, "player setting source: " + media);
        int n = playerStateListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                playerStateListeners.getBroadcastItem(i).onSettingSource(new MediaWrapper(media));
                playerStateListeners.getBroadcastItem(i).onPlayerStateChanged(playerManager.getPlayerState());
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        playerStateListeners.finishBroadcast();
        for (PlayerStateListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onSettingSource(media);
            lifecycleListener.onPlayerStateChanged(playerManager.getPlayerState());
        }
    }

    @Override
    public synchronized void notifySourceSet(Media media) {
        Logger2.info(TAG, "player source set: " + media);
        int n = playerStateListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                playerStateListeners.getBroadcastItem(i).onSourceSet(new MediaWrapper(media));
                playerStateListeners.getBroadcastItem(i).onPlayerStateChanged(playerManager.getPlayerState());
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        playerStateListeners.finishBroadcast();
        for (PlayerStateListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onSourceSet(media);
            lifecycleListener.onPlayerStateChanged(playerManager.getPlayerState());
        }
    }

    @Override
    public synchronized void notifyStopped(Media media) {
        Logger2.info(TAG, "player stopped: " + media);
        if (PlayerHelper.initialized) {
            PlayerHelper.initialized = false;
        }
        int n = playerStateListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                playerStateListeners.getBroadcastItem(i).onStopped(new MediaWrapper(media));
                playerStateListeners.getBroadcastItem(i).onPlayerStateChanged(playerManager.getPlayerState());
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        playerStateListeners.finishBroadcast();
        for (PlayerStateListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onStopped(media);
            lifecycleListener.onPlayerStateChanged(playerManager.getPlayerState());
        }
    }

    @Override
    public synchronized void notifyStopping(Media media) {
        Logger2.info(TAG, "player stopping: " + media);
        int n = playerStateListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                playerStateListeners.getBroadcastItem(i).onStopping(new MediaWrapper(media));
                playerStateListeners.getBroadcastItem(i).onPlayerStateChanged(playerManager.getPlayerState());
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        playerStateListeners.finishBroadcast();
        for (PlayerStateListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onStopping(media);
            lifecycleListener.onPlayerStateChanged(playerManager.getPlayerState());
        }
    }

    @Override
    public synchronized void notifyVideoSizeResolved(Media media, int width, int height) {
        Logger2.info(TAG, "video size resolved: " + width + ", " + height);
        int n = playerStateListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                playerStateListeners.getBroadcastItem(i).onVideoSizeResolved(new MediaWrapper(media), width, height);
            } catch (RemoteException e) {
                Logger2.error(TAG, e);
            }
        }
        playerStateListeners.finishBroadcast();
        for (PlayerStateListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onVideoSizeResolved(media, width, height);
        }
    }

    /**
     * Like the other remote registrations, it checks for null first and then reports the result of
     * RemoteCallbackList.register.
     */
    public synchronized boolean registerPlayerChannelListener(IPlayerChannelListener listener) {
        Preconditions.checkNotNull(listener);
        return playerChannelListeners.register(listener);
    }

    public synchronized boolean registerPlayerStateListener(IPlayerStateListener listener) {
        Preconditions.checkNotNull(listener);
        return playerStateListeners.register(listener);
    }

    /**
     * Progress listeners registered here can also be removed automatically when a progress call to
     * them throws RemoteException.
     */
    public synchronized boolean registerProgressListener(IProgressListener listener) {
        Preconditions.checkNotNull(listener);
        return progressListeners.register(listener);
    }

    /**
     * Returns false when no equal observer is present. Removal takes effect for the next env
     * dispatch.
     */
    public synchronized boolean removeEnvObserver(EnvListener envObserver) {
        Preconditions.checkNotNull(envObserver);
        return envObservers.remove(envObserver);
    }

    public synchronized boolean removeChannelListener(PlayerChannelListener listener) {
        Preconditions.checkNotNull(listener);
        return channelListeners.remove(listener);
    }

    public synchronized boolean removeLifecycleListener(PlayerStateListener listener) {
        Preconditions.checkNotNull(listener);
        return lifecycleListeners.remove(listener);
    }

    /**
     * Returns true only if an equal callback was present and has been removed from the local
     * progress set.
     */
    public synchronized boolean removeProgressCallback(ProgressListener callback) {
        Preconditions.checkNotNull(callback);
        return progressCallbacks.remove(callback);
    }

    /**
     * Removes the binder from the shared availability list, so both forward and backward
     * notifications stop for that listener.
     */
    public synchronized boolean unregisterActionAvailabilityListener(IActionAvailabilityListener listener) {
        Preconditions.checkNotNull(listener);
        return actionAvailabilityListeners.unregister(listener);
    }

    public synchronized boolean unregisterConfigurationListener(IConfigurationListener listener) {
        Preconditions.checkNotNull(listener);
        return configurationListeners.unregister(listener);
    }

    public synchronized boolean unregisterEnvListener(IEnvListener listener) {
        Preconditions.checkNotNull(listener);
        return envListeners.unregister(listener);
    }

    public synchronized boolean unregisterMediaCacheListener(IMediaCacheListener listener) {
        Preconditions.checkNotNull(listener);
        return mediaCacheListeners.unregister(listener);
    }

    /**
     * Returns false for a listener that was never registered or was already dropped after its
     * process died.
     */
    public synchronized boolean unregisterPlayerChannelListener(IPlayerChannelListener listener) {
        Preconditions.checkNotNull(listener);
        return playerChannelListeners.unregister(listener);
    }
}
