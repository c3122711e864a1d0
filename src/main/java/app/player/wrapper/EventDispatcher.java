/*
 * Forwards callbacks from a remote player manager to in-process listeners, always delivering them
 * on the main thread. The constructor queues registration of eight binder stubs on a shared daemon
 * thread. Each stub callback arrives on a binder thread and posts work to a main-looper Handler,
 * which walks the matching copy-on-write listener set and unwraps each MediaWrapper with getMedia.
 * Progress, cache percent and countdown updates are coalesced so that only the latest pending
 * value is posted. release() and setUp() share one lock, so registration is skipped after release
 * and unregistration happens only after registration.
 */
package app.player.wrapper;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.ximalaya.ting.kid.playerservice.IPlayerManager;
import com.ximalaya.ting.kid.playerservice.internal.MediaPatchWrapper;
import com.ximalaya.ting.kid.playerservice.internal.MediaWrapper;
import com.ximalaya.ting.kid.playerservice.listener.IActionAvailabilityListener;
import com.ximalaya.ting.kid.playerservice.listener.IConfigurationListener;
import com.ximalaya.ting.kid.playerservice.listener.IEnvListener;
import com.ximalaya.ting.kid.playerservice.listener.IMediaCacheListener;
import com.ximalaya.ting.kid.playerservice.listener.IPlayerChannelListener;
import com.ximalaya.ting.kid.playerservice.listener.IPlayerStateListener;
import com.ximalaya.ting.kid.playerservice.listener.IProgressListener;
import com.ximalaya.ting.kid.playerservice.listener.ITimerListener;
import com.ximalaya.ting.kid.playerservice.model.Barrier;
import com.ximalaya.ting.kid.playerservice.model.Channel;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.model.Env;
import com.ximalaya.ting.kid.playerservice.model.PlayerError;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;
import com.ximalaya.ting.kid.playerservice.model.Timer;
import com.ximalaya.ting.kid.playerservice.model.config.Configuration;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import listener.ActionAvailabilityListener;
import listener.ConfigurationListener;
import listener.EnvListener;
import listener.MediaCacheListener;
import listener.PlayerChannelListener;
import listener.PlayerStateListener;
import listener.ProgressListener;
import listener.TimerListener;

import app.util2.Logger2;

public class EventDispatcher {
    /**
     * Tag passed to Logger2 when a RemoteException is caught during registration or
     * unregistration.
     */
    private static final String TAG = "e";

    /**
     * Static, so every dispatcher shares this one thread, and setUp calls from several instances
     * run one at a time in submission order. The daemon flag from newDaemonThread means a pending
     * setup never keeps the process alive.
     */
    private static final ExecutorService SETUP_EXECUTOR = Executors.newSingleThreadExecutor(EventDispatcher::newDaemonThread);

    /**
     * Remote manager that the stubs are registered with; every register and unregister call on it
     * can throw RemoteException.
     */
    private IPlayerManager playerManager;
    /**
     * Bound to the main looper, so every dispatch method and the three coalescing runnables run on
     * the main thread, whatever binder thread delivered the event.
     */
    private Handler mainHandler;
    /**
     * Copy-on-write sets let dispatch loops iterate a snapshot, so a listener may add or remove
     * listeners during a callback without a ConcurrentModificationException. Adding the same
     * listener twice is ignored.
     */
    private CopyOnWriteArraySet<ConfigurationListener> configurationListeners = new CopyOnWriteArraySet<>();
    private CopyOnWriteArraySet<PlayerStateListener> playerStateListeners = new CopyOnWriteArraySet<>();
    private CopyOnWriteArraySet<PlayerChannelListener> channelListeners = new CopyOnWriteArraySet<>();
    private CopyOnWriteArraySet<ActionAvailabilityListener> actionAvailabilityListeners = new CopyOnWriteArraySet<>();
    private CopyOnWriteArraySet<MediaCacheListener> cacheListeners = new CopyOnWriteArraySet<>();
    private CopyOnWriteArraySet<ProgressListener> progressListeners = new CopyOnWriteArraySet<>();
    private CopyOnWriteArraySet<TimerListener> timerListeners = new CopyOnWriteArraySet<>();
    private CopyOnWriteArraySet<EnvListener> envListeners = new CopyOnWriteArraySet<>();
    /**
     * Last known availabilities, written on the main thread by the action-availability dispatch
     * methods and reset by dispatchSettingSource. addActionAvailabilityListener replays them to
     * each new listener.
     */
    private boolean backwardAvailable = false;
    private boolean forwardAvailable = false;
    /**
     * Latest percent stored by the cache stub on a binder thread and read later by cacheRunnable
     * on the main thread.
     */
    private int cachePercent;
    /**
     * progressPosition and progressDuration are written and read only while holding the
     * progressRunnable monitor, so they change as a pair.
     */
    private int progressPosition;
    private int progressDuration;
    /**
     * Latest countdown in milliseconds from onCountdownChanged, read by timerRunnable.
     */
    private long countdown;
    /**
     * Set by release and checked by setUp, so a setup still queued on the executor does nothing
     * once the dispatcher is released.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean(false);
    /**
     * True only after setUp has called registerListeners. release reads it to decide whether there
     * is anything to unregister.
     */
    private volatile boolean isSetUp = false;


    /**
     * Held as a field so the same Runnable instance is handed to the setup executor.
     */
    private final Runnable setupRunnable = this::setUp;

    /**
     * Returns before registration has happened, so events the manager raises before setUp runs on
     * the executor thread do not reach this dispatcher.
     */
    public EventDispatcher(IPlayerManager playerManager) {
        this.playerManager = playerManager;
        mainHandler = new Handler(Looper.getMainLooper());
        // Listener registration is done off the calling thread.
        SETUP_EXECUTOR.execute(setupRunnable);
    }

    /**
     * Synchronized with release, so the two cannot interleave. If release wins, destroyed is
     * already true and nothing is registered. If setUp wins, release sees isSetUp true and
     * unregisters. isSetUp becomes true even when registerListeners caught a RemoteException
     * partway through.
     */
    private synchronized void setUp() {
        if (destroyed.get()) {
            return;
        }
        registerListeners();
        isSetUp = true;
    }

    /**
     * Sets destroyed inside the lock before checking isSetUp, so a setUp that runs afterwards
     * returns early and cannot register again.
     */
    public synchronized void release() {
        destroyed.set(true);
        if (isSetUp) {
            // All eight unregister calls share one try block. A RemoteException from any of them
            // ends the block, skips the later calls, and is logged rather than thrown.
            try {
                playerManager.unregisterPlayerStateListener(playerStateListener);
                playerManager.unregisterPlayerChannelListener(playerChannelListener);
                playerManager.unregisterActionAvailabilityListener(actionAvailabilityListener);
                playerManager.unregisterConfigurationListener(configurationListener);
                playerManager.unregisterProgressListener(progressListener);
                playerManager.unregisterMediaCacheListener(mediaCacheListener);
                playerManager.unregisterTimerListener(timerListener);
                playerManager.unregisterEnvListener(envListener);
            } catch (RemoteException e) {
                Logger2.logError(TAG, e);
            }
        }
        // The local sets are cleared whether or not registration happened. Runnables already
        // posted to the main thread then iterate empty sets and notify nobody.
        configurationListeners.clear();
        playerStateListeners.clear();
        channelListeners.clear();
        actionAvailabilityListeners.clear();
        cacheListeners.clear();
        progressListeners.clear();
        timerListeners.clear();
        envListeners.clear();
    }

    /**
     * ThreadFactory for SETUP_EXECUTOR. The fixed name makes the setup thread easy to spot in
     * thread dumps.
     */
    public static Thread newDaemonThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "EventDispatcher-setup");
        thread.setDaemon(true);
        return thread;
    }

    /**
     * Registers the stubs in a fixed order inside one try block. A RemoteException stops the
     * remaining registrations and is only logged, so the caller cannot tell how many succeeded.
     */
    public final void registerListeners() {
        try {
            playerManager.registerPlayerStateListener(playerStateListener);
            playerManager.registerPlayerChannelListener(playerChannelListener);
            playerManager.registerActionAvailabilityListener(actionAvailabilityListener);
            playerManager.registerConfigurationListener(configurationListener);
            playerManager.registerProgressListener(progressListener);
            playerManager.registerMediaCacheListener(mediaCacheListener);
            playerManager.registerTimerListener(timerListener);
            playerManager.registerEnvListener(envListener);
        } catch (RemoteException e) {
            Logger2.logError(TAG, e);
        }
    }

    /**
     * Binder stub for configuration changes. Each change is posted as its own message, with no
     * coalescing.
     */
    private IConfigurationListener configurationListener = new IConfigurationListener.Stub() {
        @Override
        public void onConfigurationChanged(Configuration configuration) {
            // Runs on a binder thread. Posting moves listener iteration onto the main thread and
            // captures the configuration object in the lambda.
            mainHandler.post(() -> dispatchConfigurationChanged(configuration));
        }

        private void dispatchConfigurationChanged(Configuration configuration) {
            for (ConfigurationListener l : configurationListeners) {
                l.onConfigurationChanged(configuration);
            }
        }
    };

    /**
     * Binder stub for channel events. Each callback posts a matching dispatch method, which passes
     * the unwrapped media plus the channel arguments to every channel listener.
     */
    private IPlayerChannelListener playerChannelListener = new IPlayerChannelListener.Stub() {
        @Override
        public void onChanged(MediaWrapper media, Channel oldChannel, Channel newChannel) {
            mainHandler.post(() -> dispatchChanged(media, oldChannel, newChannel));
        }

        private void dispatchChanged(MediaWrapper media, Channel oldChannel, Channel newChannel) {
            for (PlayerChannelListener l : channelListeners) {
                // getMedia is called once per listener inside the loop rather than once before it.
                l.onChanged(media.getMedia(), oldChannel, newChannel);
            }
        }

        @Override
        public void onPreparing(MediaWrapper media, Channel channel) {
            mainHandler.post(() -> dispatchPreparing(media, channel));
        }

        private void dispatchPreparing(MediaWrapper media, Channel channel) {
            for (PlayerChannelListener l : channelListeners) {
                l.onPreparing(media.getMedia(), channel);
            }
        }

        @Override
        public void onPrepared(MediaWrapper media, Channel channel) {
            mainHandler.post(() -> dispatchPrepared(media, channel));
        }

        private void dispatchPrepared(MediaWrapper media, Channel channel) {
            for (PlayerChannelListener l : channelListeners) {
                l.onPrepared(media.getMedia(), channel);
            }
        }

        @Override
        public void onCancel(MediaWrapper media, Channel channel) {
            mainHandler.post(() -> dispatchCancel(media, channel));
        }

        private void dispatchCancel(MediaWrapper media, Channel channel) {
            for (PlayerChannelListener l : channelListeners) {
                l.onCancel(media.getMedia(), channel);
            }
        }

        @Override
        public void onError(MediaWrapper media, Channel channel, PlayerError error) {
            mainHandler.post(() -> dispatchError(media, channel, error));
        }

        private void dispatchError(MediaWrapper media, Channel channel, PlayerError error) {
            for (PlayerChannelListener l : channelListeners) {
                l.onError(media.getMedia(), channel, error);
            }
        }
    };

    /**
     * Binder stub for playback state events. Every callback follows the same pattern: post to the
     * main handler, then call the same-named method on each state listener with media.getMedia()
     * in place of the wrapper. Event order on the main thread follows posting order.
     */
    private IPlayerStateListener playerStateListener = new IPlayerStateListener.Stub() {
        @Override
        public void onScheduling() {
            // Events without media, such as scheduling, play start and all-complete, post a method
            // reference that needs no captured arguments.
            mainHandler.post(this::dispatchScheduling);
        }

        private void dispatchScheduling() {
            for (PlayerStateListener l : playerStateListeners) {
                l.onScheduling();
            }
        }

        @Override
        public void onScheduled(MediaWrapper media) {
            mainHandler.post(() -> dispatchScheduled(media));
        }

        private void dispatchScheduled(MediaWrapper media) {
            for (PlayerStateListener l : playerStateListeners) {
                l.onScheduled(media.getMedia());
            }
        }

        @Override
        public void onPreparing(MediaWrapper media) {
            mainHandler.post(() -> dispatchPreparing(media));
        }

        private void dispatchPreparing(MediaWrapper media) {
            for (PlayerStateListener l : playerStateListeners) {
                l.onPreparing(media.getMedia());
            }
        }

        @Override
        public void onLoadingDataSources(MediaWrapper media) {
            mainHandler.post(() -> dispatchLoadingDataSources(media));
        }

        private void dispatchLoadingDataSources(MediaWrapper media) {
            for (PlayerStateListener l : playerStateListeners) {
                l.onLoadingDataSources(media.getMedia());
            }
        }

        @Override
        public void onDataSourcesLoaded(MediaWrapper media, DataSources dataSources) {
            mainHandler.post(() -> dispatchDataSourcesLoaded(media, dataSources));
        }

        private void dispatchDataSourcesLoaded(MediaWrapper media, DataSources dataSources) {
            for (PlayerStateListener l : playerStateListeners) {
                l.onDataSourcesLoaded(media.getMedia(), dataSources);
            }
        }

        @Override
        public void onLoadingChannel(MediaWrapper media, Channel channel) {
            mainHandler.post(() -> dispatchLoadingChannel(media, channel));
        }

        private void dispatchLoadingChannel(MediaWrapper media, Channel channel) {
            for (PlayerStateListener l : playerStateListeners) {
                l.onLoadingChannel(media.getMedia(), channel);
            }
        }

        @Override
        public void onChannelLoaded(MediaWrapper media, Channel channel) {
            mainHandler.post(() -> dispatchChannelLoaded(media, channel));
        }

        private void dispatchChannelLoaded(MediaWrapper media, Channel channel) {
            for (PlayerStateListener l : playerStateListeners) {
                l.onChannelLoaded(media.getMedia(), channel);
            }
        }

        @Override
        public void onPrepared(MediaWrapper media) {
            mainHandler.post(() -> dispatchPrepared(media));
        }

        private void dispatchPrepared(MediaWrapper media) {
            for (PlayerStateListener l : playerStateListeners) {
                l.onPrepared(media.getMedia());
            }
        }

        @Override
        public void onVideoSizeResolved(MediaWrapper media, int width, int height) {
            // Width and height are passed through unchanged.
            mainHandler.post(() -> dispatchVideoSizeResolved(media, width, height));
        }

        private void dispatchVideoSizeResolved(MediaWrapper media, int width, int height) {
            for (PlayerStateListener l : playerStateListeners) {
                l.onVideoSizeResolved(media.getMedia(), width, height);
            }
        }

        @Override
        public void onPlayingMedia(MediaWrapper media) {
            mainHandler.post(() -> dispatchPlayingMedia(media));
        }

        // Each listener receives two calls in a row, onPlayingMedia and then onMediaChanged with
        // the same media, before the next listener is notified.
        private void dispatchPlayingMedia(MediaWrapper media) {
            for (PlayerStateListener l : playerStateListeners) {
                l.onPlayingMedia(media.getMedia());
                l.onMediaChanged(media.getMedia());
            }
        }

        @Override
        public void onSourceSet(MediaWrapper media) {
            mainHandler.post(() -> dispatchSourceSet(media));
        }

        private void dispatchSourceSet(MediaWrapper media) {
            for (PlayerStateListener l : playerStateListeners) {
                l.onSourceSet(media.getMedia());
            }
        }

        // Declares RemoteException, but the body only posts to the handler.
        @Override
        public void onPlayStart() throws RemoteException {
            mainHandler.post(this::dispatchPlayStart);
        }

        private void dispatchPlayStart() {
            for (PlayerStateListener l : playerStateListeners) {
                l.onPlayStart();
            }
        }

        @Override
        public void onResuming(MediaWrapper media) {
            mainHandler.post(() -> dispatchResuming(media));
        }

        private void dispatchResuming(MediaWrapper media) {
            for (PlayerStateListener l : playerStateListeners) {
                l.onResuming(media.getMedia());
            }
        }

        @Override
        public void onResumed(MediaWrapper media) {
            mainHandler.post(() -> dispatchResumed(media));
        }

        private void dispatchResumed(MediaWrapper media) {
            for (PlayerStateListener l : playerStateListeners) {
                l.onResumed(media.getMedia());
            }
        }

        @Override
        public void onPausing(MediaWrapper media, Barrier barrier) {
            // The Barrier object is handed through unchanged to every listener for both pausing
            // and paused events.
            mainHandler.post(() -> dispatchPausing(media, barrier));
        }

        private void dispatchPausing(MediaWrapper media, Barrier barrier) {
            for (PlayerStateListener l : playerStateListeners) {
                l.onPausing(media.getMedia(), barrier);
            }
        }

        @Override
        public void onPaused(MediaWrapper media, Barrier barrier) {
            mainHandler.post(() -> dispatchPaused(media, barrier));
        }

        private void dispatchPaused(MediaWrapper media, Barrier barrier) {
            for (PlayerStateListener l : playerStateListeners) {
                l.onPaused(media.getMedia(), barrier);
            }
        }

        @Override
        public void onStopping(MediaWrapper media) {
            mainHandler.post(() -> dispatchStopping(media));
        }

        private void dispatchStopping(MediaWrapper media) {
            for (PlayerStateListener l : playerStateListeners) {
                l.onStopping(media.getMedia());
            }
        }

        @Override
        public void onStopped(MediaWrapper media) {
            mainHandler.post(() -> dispatchStopped(media));
        }

        private void dispatchStopped(MediaWrapper media) {
            for (PlayerStateListener l : playerStateListeners) {
                l.onStopped(media.getMedia());
            }
        }

        @Override
        public void onComplete(MediaWrapper media) {
            mainHandler.post(() -> dispatchComplete(media));
        }

        private void dispatchComplete(MediaWrapper media) {
            for (PlayerStateListener l : playerStateListeners) {
                l.onComplete(media.getMedia());
            }
        }

        @Override
        public void onAllComplete() {
            mainHandler.post(this::dispatchAllComplete);
        }

        private void dispatchAllComplete() {
            for (PlayerStateListener l : playerStateListeners) {
                l.onAllComplete();
            }
        }

        @Override
        public void onError(MediaWrapper media, PlayerError error) {
            mainHandler.post(() -> dispatchError(media, error));
        }

        private void dispatchError(MediaWrapper media, PlayerError error) {
            for (PlayerStateListener l : playerStateListeners) {
                l.onError(media.getMedia(), error);
            }
        }

        @Override
        public void onIdle(MediaWrapper media) {
            mainHandler.post(() -> dispatchIdle(media));
        }

        private void dispatchIdle(MediaWrapper media) {
            for (PlayerStateListener l : playerStateListeners) {
                l.onIdle(media.getMedia());
            }
        }

        @Override
        public void onPlayingPatch(MediaWrapper media, MediaPatchWrapper wrapper) {
            // The patch wrapper is passed through as it is; only the media wrapper is unwrapped.
            mainHandler.post(() -> dispatchPlayingPatch(media, wrapper));
        }

        private void dispatchPlayingPatch(MediaWrapper media, MediaPatchWrapper wrapper) {
            for (PlayerStateListener l : playerStateListeners) {
                l.onPlayingPatch(media.getMedia(), wrapper);
            }
        }

        @Override
        public void onPatchComplete(MediaWrapper media, MediaPatchWrapper wrapper) throws RemoteException {
            mainHandler.post(() -> dispatchPatchComplete(media, wrapper));
        }

        private void dispatchPatchComplete(MediaWrapper media, MediaPatchWrapper wrapper) {
            for (PlayerStateListener l : playerStateListeners) {
                l.onPatchComplete(media.getMedia(), wrapper);
            }
        }

        @Override
        public void onReadyPlayNextPatch(MediaWrapper media, boolean hadNextPatch) {
            // hadNextPatch is forwarded as received.
            mainHandler.post(() -> dispatchReadyPlayNextPatch(media, hadNextPatch));
        }

        private void dispatchReadyPlayNextPatch(MediaWrapper media, boolean hadNextPatch) {
            for (PlayerStateListener l : playerStateListeners) {
                l.onReadyPlayNextPatch(media.getMedia(), hadNextPatch);
            }
        }

        @Override
        public void onSettingSource(MediaWrapper media) {
            mainHandler.post(() -> dispatchSettingSource(media));
        }

        // Runs on the main thread, so resetting the cached availabilities here does not race the
        // other dispatch writes to them. Action-availability listeners are not told about this
        // reset. Only listeners added afterwards see false, via the replay in
        // addActionAvailabilityListener.
        private void dispatchSettingSource(MediaWrapper media) {
            // A new source resets both navigation availabilities.
            backwardAvailable = false;
            forwardAvailable = false;
            for (PlayerStateListener l : playerStateListeners) {
                // The set accepts a null element; this loop is the one dispatch that skips it.
                if (l != null) {
                    l.onSettingSource(media.getMedia());
                }
            }
        }

        @Override
        public void onPlayerStateChanged(PlayerState state) {
            // The PlayerState value is posted as is, with no comparison to the previous state.
            mainHandler.post(() -> dispatchPlayerStateChanged(state));
        }

        private void dispatchPlayerStateChanged(PlayerState state) {
            for (PlayerStateListener l : playerStateListeners) {
                l.onPlayerStateChanged(state);
            }
        }
    };

    /**
     * Binder stub for backward and forward availability. Each dispatch caches the new value before
     * notifying listeners.
     */
    IActionAvailabilityListener actionAvailabilityListener = new IActionAvailabilityListener.Stub() {
        @Override
        public void onBackwardAvailabilityChanged(boolean isAvailable) {
            mainHandler.post(() -> dispatchBackwardAvailabilityChanged(isAvailable));
        }

        private void dispatchBackwardAvailabilityChanged(boolean isAvailable) {
            // Cached first, so a listener added during this loop gets the new value through
            // replay, even though the loop's snapshot does not include it.
            backwardAvailable = isAvailable;
            for (ActionAvailabilityListener l : actionAvailabilityListeners) {
                l.onBackwardAvailabilityChanged(isAvailable);
            }
        }

        @Override
        public void onForwardAvailabilityChanged(boolean isAvailable) {
            mainHandler.post(() -> dispatchForwardAvailabilityChanged(isAvailable));
        }

        private void dispatchForwardAvailabilityChanged(boolean isAvailable) {
            forwardAvailable = isAvailable;
            for (ActionAvailabilityListener l : actionAvailabilityListeners) {
                l.onForwardAvailabilityChanged(isAvailable);
            }
        }
    };

    /**
     * A single shared instance, so removeCallbacks in the cache stub can find and drop a pending
     * post. It reads cachePercent when it runs, not when it was posted.
     */
    private Runnable cacheRunnable = new Runnable() {
        @Override
        public void run() {
            for (MediaCacheListener l : cacheListeners) {
                l.onPercent(cachePercent);
            }
        }
    };

    IMediaCacheListener mediaCacheListener = new IMediaCacheListener.Stub() {
        @Override
        public void onPercent(int percent) {
            // Stored before reposting. For example, if 10, 20 and 30 arrive before the main thread
            // runs, the first two posts are removed and listeners get one call with 30.
            cachePercent = percent;
            mainHandler.removeCallbacks(cacheRunnable);
            mainHandler.post(cacheRunnable);
        }
    };

    /**
     * Declared final so it can serve as the lock shared with the progress stub. run copies the
     * pair into its own fields under that lock and notifies listeners outside it, so a slow
     * listener never blocks the binder thread's next write.
     */
    private final Runnable progressRunnable = new Runnable() {
        private int position;
        private int duration;

        @Override
        public void run() {
            // Position and duration are written together from the binder thread.
            synchronized (progressRunnable) {
                position = progressPosition;
                duration = progressDuration;
            }
            for (ProgressListener l : progressListeners) {
                l.onProgress(position, duration);
            }
        }
    };

    /**
     * Binder stub for progress. Updates are coalesced the same way as cache percent, so the main
     * thread reports only the most recent pair.
     */
    IProgressListener progressListener = new IProgressListener.Stub() {
        @Override
        public void onProgress(int position, int duration) {
            synchronized (progressRunnable) {
                progressPosition = position;
                progressDuration = duration;
            }
            // Dropping any pending post before posting again keeps at most one progress message
            // queued.
            mainHandler.removeCallbacks(progressRunnable);
            mainHandler.post(progressRunnable);
        }
    };

    /**
     * Posted by onCountdownChanged; reads countdown when it runs, so only the latest value reaches
     * listeners.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            for (TimerListener l : timerListeners) {
                l.onCountdownChanged(countdown);
            }
        }
    };

    /**
     * Binder stub for timer events. onTimerChanged posts every Timer as a separate message, while
     * countdown ticks are coalesced through timerRunnable.
     */
    ITimerListener timerListener = new ITimerListener.Stub() {
        @Override
        public void onTimerChanged(Timer timer) {
            mainHandler.post(() -> dispatchTimerChanged(timer));
        }

        @Override
        public void onCountdownChanged(long millis) {
            // Written on the binder thread before removing and reposting timerRunnable, so a burst
            // of ticks collapses into one callback carrying the last value.
            countdown = millis;
            mainHandler.removeCallbacks(timerRunnable);
            mainHandler.post(timerRunnable);
        }

        private void dispatchTimerChanged(Timer timer) {
            for (TimerListener l : timerListeners) {
                l.onTimerChanged(timer);
            }
        }
    };

    /**
     * Binder stub for environment changes. Each name and Env pair is posted and forwarded
     * unchanged to every env listener.
     */
    IEnvListener envListener = new IEnvListener.Stub() {
        @Override
        public void onEnvChanged(String name, Env env) {
            mainHandler.post(() -> dispatchEnvChanged(name, env));
        }

        private void dispatchEnvChanged(String name, Env env) {
            for (EnvListener l : envListeners) {
                l.onEnvChanged(name, env);
            }
        }
    };

    /**
     * Returns false when the listener is already present. The add and remove pairs below follow
     * the same contract for their own sets.
     */
    public boolean addConfigurationListener(ConfigurationListener l) {
        return configurationListeners.add(l);
    }

    public boolean removeConfigurationListener(ConfigurationListener l) {
        return configurationListeners.remove(l);
    }

    public boolean addPlayerStateListener(PlayerStateListener l) {
        return playerStateListeners.add(l);
    }

    public boolean removePlayerStateListener(PlayerStateListener l) {
        return playerStateListeners.remove(l);
    }

    public boolean addChannelListener(PlayerChannelListener l) {
        return channelListeners.add(l);
    }

    public boolean removeChannelListener(PlayerChannelListener l) {
        return channelListeners.remove(l);
    }

    /**
     * Called on the caller's thread. Replays forward and then backward availability from the
     * cached fields before adding. The replay happens even when the listener is already registered
     * and add returns false.
     */
    public boolean addActionAvailabilityListener(ActionAvailabilityListener l) {
        l.onForwardAvailabilityChanged(forwardAvailable);
        l.onBackwardAvailabilityChanged(backwardAvailable);
        return actionAvailabilityListeners.add(l);
    }

    public boolean removeActionAvailabilityListener(ActionAvailabilityListener l) {
        return actionAvailabilityListeners.remove(l);
    }

    public boolean addMediaCacheListener(MediaCacheListener l) {
        return cacheListeners.add(l);
    }

    public boolean removeMediaCacheListener(MediaCacheListener l) {
        return cacheListeners.remove(l);
    }

    public boolean addProgressListener(ProgressListener l) {
        return progressListeners.add(l);
    }

    public boolean removeProgressListener(ProgressListener l) {
        return progressListeners.remove(l);
    }

    public boolean addTimerListener(TimerListener l) {
        return timerListeners.add(l);
    }

    public boolean removeTimerListener(TimerListener l) {
        return timerListeners.remove(l);
    }

    /**
     * Env listeners are not told the current environment on registration; they hear only about
     * later changes.
     */
    public boolean addEnvListener(EnvListener listener) {
        return envListeners.add(listener);
    }

    public boolean removeEnvListener(EnvListener listener) {
        return envListeners.remove(listener);
    }

}
