/*
 * Drives one media player for clients that call it through the IPlayerManager binder interface.
 * Each client command and each player callback becomes a Handler message with an integer code, and
 * PlayerHandler runs them in order on the builder's looper, mostly by forwarding them to the
 * current state object of an anonymous AbstractPlayer. That core gets its collaborators through
 * getters that read this class's fields, and its notify hooks pass events to
 * PlayerEventDispatcher, sometimes updating the timer or the cached next/previous flags first. A
 * MediaCamera is rebuilt whenever the play mode or the started media changes, and TimerManager is
 * pointed at each new camera. Instances come from newBuilder().build(), and releaseAll() tears
 * them down.
 */
package com.ximalaya.ting.kid.playerservice.internal.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.ximalaya.ting.kid.playerservice.IPlayerManager;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.playerservice.context.DataSourceTransformer;
import com.ximalaya.ting.kid.playerservice.context.MediaPlayer;
import com.ximalaya.ting.kid.playerservice.context.MediaSupplier;
import com.ximalaya.ting.kid.playerservice.context.PolicyCenter;
import com.ximalaya.ting.kid.playerservice.internal.MediaPatchWrapper;
import com.ximalaya.ting.kid.playerservice.internal.MediaWrapper;
import com.ximalaya.ting.kid.playerservice.internal.XPlayerHandleSupport;
import com.ximalaya.ting.kid.playerservice.internal.camera.MediaCamera;
import com.ximalaya.ting.kid.playerservice.internal.camera.MutableMediaListCamera;
import com.ximalaya.ting.kid.playerservice.internal.player.state.State;
import com.ximalaya.ting.kid.playerservice.internal.remote.RemoteManager;
import com.ximalaya.ting.kid.playerservice.internal.timer.TimerManager;
import com.ximalaya.ting.kid.playerservice.listener.IActionAvailabilityListener;
import com.ximalaya.ting.kid.playerservice.listener.IConfigurationListener;
import com.ximalaya.ting.kid.playerservice.listener.IEnvListener;
import com.ximalaya.ting.kid.playerservice.listener.IExtraDataListener;
import com.ximalaya.ting.kid.playerservice.listener.IMediaCacheListener;
import com.ximalaya.ting.kid.playerservice.listener.IPlayerChannelListener;
import com.ximalaya.ting.kid.playerservice.listener.IPlayerStateListener;
import com.ximalaya.ting.kid.playerservice.listener.IProgressListener;
import com.ximalaya.ting.kid.playerservice.listener.ITimerListener;
import com.ximalaya.ting.kid.playerservice.model.Barrier;
import com.ximalaya.ting.kid.playerservice.model.Channel;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.model.Env;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.PlayerError;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;
import com.ximalaya.ting.kid.playerservice.model.Snapshot;
import com.ximalaya.ting.kid.playerservice.model.Timer;
import com.ximalaya.ting.kid.playerservice.model.config.Configuration;
import com.ximalaya.ting.kid.playerservice.model.config.PlayMode;

import player.barrier.PlayerBarrierManager;

import app.config.DurationUnit;

import player2.PlayerEventDispatcher;

import listener.EnvListener;
import listener.PlayerChannelListener;
import listener.PlayerStateListener;
import listener.ProgressListener;

import app.patch.MediaPatch;
import app.patch.MediaPatchCollection;

import app.playback.MediaPreview;
import app.playback.PlaybackController;

import app.player6.AbstractPlayer;

import app.util2.Preconditions;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Commands that change state are queued on mHandler and return at once. Getters such as
 * getPlayerState, getPlayingPosition and getSnapshot read the playback core or the fields directly
 * on the calling thread instead of going through the handler.
 */
public class PlayerManager extends IPlayerManager.Stub
        implements TimerManager.OnTimerReachListener, XPlayerHandleSupport {

    /**
     * Last surface handed to the media player by applySurface, which runs on the handler thread.
     */
    private Surface mSurface;
    /**
     * Sends events to both the AIDL listeners registered through register* and the in-process
     * listeners added through add*; releaseAll drops all of them.
     */
    private PlayerEventDispatcher mNotifier;
    /**
     * Remote callback consulted by getExtraData; while it is null, every key reads as an empty
     * string.
     */
    private IExtraDataListener mExtraDataListener;
    private MediaSupplier mMediaSupplier;
    private MediaPlayer mMediaPlayer;
    private PolicyCenter mPolicyCenter;
    private DataSourceTransformer mDataTransformer;
    /**
     * Created once by initPlaybackCore. Almost every command and player event is passed to
     * whatever state object it currently holds.
     */
    private AbstractPlayer mPlaybackCore;
    private PlayerBarrierManager mBarrierManager;
    private RemoteManager mRemoteManager;
    private TimerManager mTimerManager;
    /**
     * Builds the MediaCamera for the current play mode or for a loaded media; callers read the
     * result back with getCamera().
     */
    private PlaybackController mCameraManager;
    private PlayerHandler mHandler;
    /**
     * Current camera. It stays null until switchPlayMode or loadCameraForMedia first assigns it,
     * and both of them release the previous camera before replacing it.
     */
    private MediaCamera mCamera;
    /**
     * Starts as a default Configuration; only applyConfiguration replaces it, and that runs on the
     * handler thread.
     */
    private Configuration mConfiguration;
    private ExecutorService mExecutor;
    /**
     * Never null after construction, because SET_ENV substitutes an empty Env when it is given
     * null.
     */
    private Env mEnv;
    /**
     * Set by startMedia and by every non-null setNextMedia; getCurrentMedia falls back to it when
     * the core has no next media.
     */
    private Media mCurrentMedia;

    /**
     * Reused two-element buffer holding {position, duration} for EVENT_PLAYING_PROGRESS; each
     * PLAYED_PROGRESS message overwrites the same array before passing it on.
     */
    private int[] mPlayingProgress = new int[2];
    /**
     * Cached by updateFocusState so that hasNext and hasPrev can answer without querying the
     * camera.
     */
    private boolean mCanFocusForward = false;
    private boolean mCanFocusBackward = false;

    /**
     * observeCamera attaches this observer to each camera that is a MutableMediaListCamera.
     */
    private MutableMediaListCamera.MediaCameraObserver mCameraObserver =
            new MutableMediaListCamera.MediaCameraObserver() {
                @Override
                public void onDataOutdatedUnexpected() {
                }
            };

    /**
     * Each callback only posts a message, so buffering handling runs on the handler's looper in
     * order with the other commands rather than on the callback's thread.
     */
    private MediaPlayer.BufferingListener mBufferingListener =
            new MediaPlayer.BufferingListener() {
                @Override
                public void onBufferingProgress(int progress) {
                    sendIntMessage(BUFFERING_PROGRESS,
                            progress);
                }

                @Override
                public void onBufferingStart() {
                    sendCommand(BUFFERING_START);
                }

                @Override
                public void onBufferingStop() {
                    sendCommand(BUFFERING_STOP);
                }
            };

    /**
     * Turns player status callbacks into messages in the same way; onProgress and
     * onVideoSizeResolved both pack their two ints into arg1 and arg2.
     */
    private MediaPlayer.PlayStatusListener mPlayStatusListener = new MediaPlayer.PlayStatusListener() {
        @Override
        public void onStart() {
            sendCommand(PLAYED_START);
        }

        @Override
        public void onStop() {
            sendCommand(PLAYED_STOP);
        }

        @Override
        public void onPrepared() {
            sendCommand(PLAYED_PREPARED);
        }

        @Override
        public void onPause() {
            sendCommand(PLAYED_PAUSED);
        }

        @Override
        public void onResume() {
            sendCommand(PLAYED_RESUMED);
        }

        @Override
        public void onComplete() {
            sendCommand(PLAYED_COMPLETE);
        }

        @Override
        public void onError(Throwable e) {
            sendObjectMessage(PLAYED_ERROR, e);
        }

        @Override
        public void onProgress(int progress, int duration) {
            sendPlayProgressMessage(PLAYED_PROGRESS, progress, duration);
        }

        @Override
        public void onVideoSizeResolved(int width, int height) {
            // Width and height travel in arg1 and arg2, the same slots that carry position and
            // duration for progress.
            sendPlayProgressMessage(VIDEO_SIZE_RESOLVED, width, height);
        }
    };

    /**
     * Runs only from the BIND_SURFACE message, so the surface changes on the handler thread.
     */
    private void applySurface(Surface surface) {
        mSurface = surface;
        mMediaPlayer.setSurface(surface);
    }

    /**
     * Reports against the next media, or mCurrentMedia when there is no next media.
     */
    private void dispatchVideoSize(int width, int height) {
        mNotifier.notifyVideoSizeResolved(getCurrentMedia().getMedia(),
                width, height);
    }

    /**
     * A null configuration is ignored. Accuracy is set before the equality check, so every
     * non-null call applies it: SECOND as the time unit gives setAccuracy(1000), and any other
     * unit gives 1.
     */
    private void applyConfiguration(Configuration configuration) {
        if (configuration == null) {
            return;
        }
        mPlaybackCore.getMediaPlayer().setAccuracy(
                DurationUnit.SECOND.equals(configuration.getTimeUnit()) ? 1000 : 1
        );
        // When the stored configuration equals the new one, it keeps the stored instance, copies
        // the new time unit into it and reapplies the speed. No listener is notified and the
        // camera is not rebuilt.
        if (mConfiguration.equals(configuration)) {
            mConfiguration.setTimeUnit(configuration.getTimeUnit());
            mPlaybackCore.getMediaPlayer().setPlaybackSpeed(
                    configuration.getSpeed()
            );
            return;
        }
        // A speed change replaces the configuration and notifies listeners, then returns. It
        // calls switchPlayMode() and updateFocusState() only when the play mode changed as well.
        if (!mConfiguration.isSpeedSame(configuration)) {
            mPlaybackCore.getMediaPlayer().setPlaybackSpeed(
                    configuration.getSpeed()
            );
            // Computed before mConfiguration is reassigned, because after the assignment both
            // sides would name the same object and the comparison would always report no change.
            boolean modeChanged =
                    !configuration.getPlayMode().equals(mConfiguration.getPlayMode());
            mConfiguration = configuration;
            if (modeChanged) {
                switchPlayMode(configuration.getPlayMode());
            }
            mNotifier.dispatchConfigurationChanged(configuration);
            if (modeChanged) {
                updateFocusState();
            }
            return;
        }

        // Reached when the speed is the same but the configuration differs. Here the camera is
        // always rebuilt through switchPlayMode, even if the play mode did not change, before
        // listeners and the focus flags are updated.
        mConfiguration = configuration;
        switchPlayMode(configuration.getPlayMode());
        mNotifier.dispatchConfigurationChanged(configuration);
        updateFocusState();
    }

    /**
     * Runs on the handler thread. When playback is playing or paused, it seeds the new timer with
     * the current position and duration; otherwise the timer first gets progress through the
     * core's setPlayingProgress override.
     */
    private void handleTimer(Timer timer) {
        mTimerManager.setTimer(timer);
        mTimerManager.setMediaCamera(mCamera);
        PlayerState state = getPlayerState();
        if (state.isPlaying() || state.isPaused()) {
            mTimerManager.updateProgress(getPlayingPosition(), getPlayingDuration());
        }
    }

    /**
     * Only MutableMediaListCamera supports observers; other camera types are left unobserved.
     */
    private void observeCamera() {
        if (mCamera instanceof MutableMediaListCamera) {
            ((MutableMediaListCamera) mCamera).addObserver(mCameraObserver);
        }
    }

    /**
     * Reads mCamera without a null check, so it relies on switchPlayMode or loadCameraForMedia
     * having assigned a camera. Both flags are dispatched on every call, even when they did not
     * change.
     */
    private void updateFocusState() {
        mCanFocusForward = mCamera.canFocusForward();
        mCanFocusBackward = mCamera.canFocusBackward();
        mNotifier.dispatchForwardAvailabilityChanged(mCanFocusForward);
        mNotifier.dispatchBackwardAvailabilityChanged(mCanFocusBackward);
    }

    /**
     * Runs directly on the caller's thread, not through the handler. A null patch is ignored. If
     * the core has no patch collection yet, a new one is created holding just this patch and
     * installed as the callback.
     */
    @Override
    public void addMediaPatch(MediaPatch patch) {
        if (patch == null) {
            return;
        }
        if (mPlaybackCore.getCallback() != null) {
            mPlaybackCore.getCallback().add(patch);
        } else {
            MediaPatchCollection collection = new MediaPatchCollection();
            collection.add(patch);
            mPlaybackCore.setCallback(collection);
        }
    }

    /**
     * Order matters: the old camera is released first, the controller switches mode, and the new
     * camera is fetched and handed to the timer manager, so the timer never keeps a released
     * camera. Last, it attaches the observer.
     */
    private void switchPlayMode(PlayMode mode) {
        releaseCamera();
        mCameraManager.setPlayMode(mode);
        mCamera = mCameraManager.getCamera();
        mTimerManager.setMediaCamera(mCamera);
        observeCamera();
    }

    /**
     * Releases the barrier manager, detaches the remote manager and releases the player, the
     * camera, the timer and the executor, then drops every listener.
     */
    public void releaseAll() {
        mBarrierManager.release();
        mRemoteManager.detach();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        releaseCamera();
        releaseTimer();
        // ExecutorService.shutdown() rejects any later task but lets queued ones finish, so the
        // instance cannot be used for playback after releaseAll.
        mExecutor.shutdown();
        mNotifier.unregisterAll();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.release();
        }
    }

    @Override
    public void bindSurface(Surface surface) {
        sendObjectMessage(BIND_SURFACE, surface);
    }

    /**
     * Prefers the core's next media and falls back to mCurrentMedia. The returned wrapper is
     * always non-null, although the media inside it may be null.
     */
    @Override
    public MediaWrapper getCurrentMedia() {
        Media playingMedia = mPlaybackCore.getNextMedia();
        return new MediaWrapper(playingMedia == null ?
                mCurrentMedia : playingMedia);
    }

    /**
     * Returns null when no patch is active; otherwise it returns the patch's wrapper form.
     */
    @Override
    public MediaPatchWrapper getCurrentMediaPatch() {
        MediaPatch patch = mPlaybackCore.getPatch();
        return patch == null ? null : patch.toWrapper();
    }

    /**
     * A RemoteException from the remote listener is printed and read as an empty string, the same
     * result as having no listener.
     */
    @Override
    public String getExtraData(String key) {
        try {
            return mExtraDataListener != null ?
                    mExtraDataListener.getExtraData(key) : "";
        } catch (RemoteException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Falls back to MediaPreview.EMPTY both when no camera exists yet and when getPreview throws
     * anything.
     */
    @Override
    public MediaPreview getPreview(int interval) {
        if (mCamera == null) {
            return MediaPreview.EMPTY;
        }
        try {
            return mCamera.getPreview(interval);
        } catch (Throwable ignored) {
            return MediaPreview.EMPTY;
        }
    }

    /**
     * Built on the caller's thread from separate live reads, so the fields can come from different
     * moments. Index takes the buffering progress, count takes the duration, offset takes the
     * position, and barrier takes the barrier manager's pause cause.
     */
    @Override
    public Snapshot getSnapshot() {
        return Snapshot.newBuilder()
                .setIndex(getBufferingProgress())
                .setCount(getPlayingDuration())
                .setOffset(getPlayingPosition())
                .setPlayerState(getPlayerState())
                .setMedia(getCurrentMedia().getMedia())
                .setTimer(getCurrentTimer())
                .setPlayMode(getConfiguration().getPlayMode())
                .setBarrier(mBarrierManager.getPauseCause())
                .build();
    }

    @Override
    public void loadChannel(Channel channel) {
        sendObjectMessage(LOAD_CHANNEL, channel);
    }

    @Override
    public void loadDataSources() {
        sendCommand(LOAD_DATA_SOURCES);
    }

    private void loadCameraForMedia(Media media) {
        releaseCamera();
        mCameraManager.loadMedia(media);
        mCamera = mCameraManager.getCamera();
        mTimerManager.setMediaCamera(mCamera);
        observeCamera();
    }

    /**
     * When the timer is reached, playback pauses with force set to false; the pause goes through
     * the handler like a client pause.
     */
    @Override
    public void onTimerReach(Timer timer) {
        pause(false);
    }

    @Override
    public void pause(boolean force) {
        // The boolean is boxed into msg.obj; the PAUSE case unboxes it again with a cast.
        sendObjectMessage(PAUSE, force);
    }

    private void releaseTimer() {
        mTimerManager.clearTimer();
    }

    @Override
    public void play() {
        sendCommand(PLAY);
    }

    @Override
    public void putBarrier(Barrier barrier) {
        sendObjectMessage(PUT_BARRIER, barrier);
    }

    @Override
    public void putEnv(String key, String value) {
        sendObjectMessage(PUT_ENV, new Object[]{key, value});
    }

    @Override
    public void removeBarrier(String tag) {
        sendObjectMessage(REMOVE_BARRIER, tag);
    }

    @Override
    public void removeEnv(String key) {
        sendObjectMessage(REMOVE_ENV, key);
    }

    @Override
    public void resume() {
        sendCommand(RESUME);
    }

    @Override
    public void retry() {
        sendCommand(RETRY);
    }

    @Override
    public void seekTo(int position) {
        sendIntMessage(SEEK_TO, position);
    }

    /**
     * The message is queued, but the PlayerHelper singleton records the scheduling type at once,
     * so the helper can see the new type before the handler has scheduled anything.
     */
    @Override
    public void schedule(SchedulingType schedulingType) {
        sendObjectMessage(SCHEDULE, schedulingType);
        PlayerHelper.getInstance().setSchedulingType(schedulingType);
    }

    /**
     * Drops any queued configuration that has not yet been applied, so only the latest one runs.
     * If A and then B are set before the handler wakes, only B reaches applyConfiguration.
     */
    @Override
    public void setConfiguration(Configuration configuration) {
        removeMessages(APPLY_CONFIGURATION);
        sendObjectMessage(APPLY_CONFIGURATION, configuration);
    }

    @Override
    public void setEnv(Env env) {
        sendObjectMessage(SET_ENV, env);
    }

    /**
     * Assigned directly on the caller's thread, unlike the queued commands.
     */
    @Override
    public void setExtraDataListener(IExtraDataListener listener) {
        mExtraDataListener = listener;
    }

    @Override
    public void setSource(MediaWrapper media, int initPosition) {
        // The media is unwrapped and the position is boxed into an Object[]; SET_SOURCE reads
        // params[0] as the Media and params[1] as the Integer.
        sendObjectMessage(SET_SOURCE, new Object[]{media.getMedia(), initPosition});
    }

    @Override
    public void setTimer(Timer timer) {
        sendObjectMessage(SET_TIMER, timer);
    }

    @Override
    public void stop() {
        sendCommand(STOP);
    }

    @Override
    public void switchChannel(Channel channel) {
        sendObjectMessage(SWITCH_CHANNEL, channel);
    }

    @Override
    public void clearTimer() {
        sendCommand(CLEAR_TIMER);
    }

    /**
     * Handled by starting the remote manager on the handler thread.
     */
    @Override
    public void clearNotification() {
        sendCommand(CLEAR_NOTIFICATION);
    }

    /**
     * Returns the flags cached by the last updateFocusState, not a fresh query of the camera.
     */
    @Override
    public boolean hasNext() {
        return mCanFocusForward;
    }

    @Override
    public boolean hasPrev() {
        return mCanFocusBackward;
    }

    /**
     * Stops the remote manager, while releaseAll detaches it.
     */
    public void releaseRemoteController() {
        mRemoteManager.stop();
    }

    @Override
    public List<Barrier> getBarriers() {
        return mBarrierManager.getBarriers();
    }

    @Override
    public int getBufferingProgress() {
        return mPlaybackCore.getBufferingProgress();
    }

    @Override
    public Configuration getConfiguration() {
        return mConfiguration;
    }

    @Override
    public Channel getCurrentChannel() {
        return mPlaybackCore.getChannel();
    }

    @Override
    public Timer getCurrentTimer() {
        return mTimerManager.getTimer();
    }

    @Override
    public DataSources getDataSources() {
        return mPlaybackCore.getDataSources();
    }

    @Override
    public Env getEnv() {
        return mEnv;
    }

    @Override
    public int getInitPosition() {
        return mPlaybackCore.getPosition();
    }

    @Override
    public MediaPatchCollection getMediaPatches() {
        return mPlaybackCore.getCallback();
    }

    @Override
    public PlayerState getPlayerState() {
        return mPlaybackCore.getPlayerState();
    }

    /**
     * The core's progress array holds the position at index 0 and the duration at index 1.
     */
    @Override
    public int getPlayingDuration() {
        return mPlaybackCore.getProgressArray()[1];
    }

    @Override
    public int getPlayingPosition() {
        return mPlaybackCore.getProgressArray()[0];
    }

    @Override
    public MediaWrapper getSource() {
        return new MediaWrapper(mPlaybackCore.getCurrentMedia());
    }

    @Override
    public boolean registerConfigurationListener(IConfigurationListener listener) {
        return mNotifier.registerConfigurationListener(listener);
    }

    @Override
    public boolean registerEnvListener(IEnvListener listener) {
        return mNotifier.registerEnvListener(listener);
    }

    @Override
    public boolean registerMediaCacheListener(IMediaCacheListener listener) {
        return mNotifier.registerMediaCacheListener(listener);
    }

    @Override
    public boolean registerPlayerChannelListener(IPlayerChannelListener listener) {
        return mNotifier.registerPlayerChannelListener(listener);
    }

    @Override
    public boolean registerPlayerStateListener(IPlayerStateListener listener) {
        return mNotifier.registerPlayerStateListener(listener);
    }

    @Override
    public boolean registerProgressListener(IProgressListener listener) {
        return mNotifier.registerProgressListener(listener);
    }

    @Override
    public boolean registerTimerListener(ITimerListener listener) {
        return mTimerManager.registerListener(listener);
    }

    /**
     * Removes only messages of this code that are still queued; a message already being handled is
     * not affected.
     */
    private void removeMessages(int which) {
        mHandler.removeMessages(which);
    }

    @Override
    public boolean unregisterConfigurationListener(IConfigurationListener listener) {
        return mNotifier.unregisterConfigurationListener(listener);
    }

    @Override
    public boolean unregisterEnvListener(IEnvListener listener) {
        return mNotifier.unregisterEnvListener(listener);
    }

    @Override
    public boolean unregisterMediaCacheListener(IMediaCacheListener listener) {
        return mNotifier.unregisterMediaCacheListener(listener);
    }

    @Override
    public boolean unregisterPlayerChannelListener(IPlayerChannelListener listener) {
        return mNotifier.unregisterPlayerChannelListener(listener);
    }

    @Override
    public boolean unregisterPlayerStateListener(IPlayerStateListener listener) {
        return mNotifier.unregisterPlayerStateListener(listener);
    }

    @Override
    public boolean unregisterProgressListener(IProgressListener listener) {
        return mNotifier.unregisterProgressListener(listener);
    }

    @Override
    public boolean unregisterTimerListener(ITimerListener listener) {
        return mTimerManager.unregisterListener(listener);
    }

    /**
     * Commands without a payload are sent as object messages whose obj is null.
     */
    private void sendCommand(int command) {
        sendObjectMessage(command, null);
    }

    /**
     * Sends the single int in arg1 and leaves arg2 at 0.
     */
    private void sendIntMessage(int command, int arg1) {
        sendPlayProgressMessage(command, arg1, 0);
    }

    /**
     * Message.obtain(mHandler) takes a pooled message already aimed at mHandler. sendToTarget
     * appends it to the looper's queue, so messages are handled one at a time in the order they
     * were sent.
     */
    private void sendPlayProgressMessage(int command, int arg1, int arg2) {
        Message msg = Message.obtain(mHandler);
        msg.what = command;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.sendToTarget();
    }

    private void sendObjectMessage(int command, Object object) {
        Message msg = Message.obtain(mHandler);
        msg.what = command;
        msg.obj = object;
        msg.sendToTarget();
    }

    /**
     * Codes 10000–10020 come from client calls and codes 20000–20011 from player callbacks.
     * PlayerHandler switches on them, so each value must stay unique.
     */
    private static final int SCHEDULE = 10001;
    private static final int SET_SOURCE = 10000;
    private static final int LOAD_DATA_SOURCES = 10002;
    private static final int LOAD_CHANNEL = 10003;
    private static final int SEEK_TO = 10004;
    private static final int SWITCH_CHANNEL = 10005;
    private static final int PLAY = 10006;
    private static final int PAUSE = 10007;
    private static final int STOP = 10008;
    private static final int RESUME = 10009;
    private static final int RETRY = 10010;
    private static final int BIND_SURFACE = 10011;
    private static final int PUT_ENV = 10012;
    private static final int REMOVE_ENV = 10013;
    private static final int SET_ENV = 10014;
    private static final int APPLY_CONFIGURATION = 10015;
    private static final int SET_TIMER = 10016;
    private static final int CLEAR_TIMER = 10017;
    private static final int CLEAR_NOTIFICATION = 10018;
    private static final int PUT_BARRIER = 10019;
    private static final int REMOVE_BARRIER = 10020;

    private static final int PLAYED_START = 20001;
    private static final int PLAYED_RESUMED = 20002;
    private static final int PLAYED_PROGRESS = 20003;
    private static final int PLAYED_PAUSED = 20004;
    private static final int PLAYED_STOP = 20005;
    private static final int PLAYED_ERROR = 20006;
    private static final int PLAYED_COMPLETE = 20007;
    private static final int VIDEO_SIZE_RESOLVED = 20008;
    private static final int BUFFERING_START = 20009;
    private static final int BUFFERING_STOP = 20010;
    private static final int BUFFERING_PROGRESS = 20011;
    private static final int PLAYED_PREPARED = 20000;

    /**
     * Collects the construction inputs. build() checks that supplier, player, policyCenter and
     * looper are present; dataSourceTransformer may stay null.
     */
    public static final class Builder {

        private Looper looper;
        private MediaSupplier supplier;
        /**
         * Both flags default to true and are passed to the RemoteManager constructor.
         */
        private boolean scheduleOnStart = true;
        private MediaPlayer player;
        private PolicyCenter policyCenter;
        private DataSourceTransformer dataSourceTransformer;
        private boolean autoStart = true;
        /**
         * When this is null, the constructor creates a fixed pool of four threads.
         */
        private ExecutorService executor;

        public PlayerManager build() {
            Preconditions.checkNotNull(supplier, player, policyCenter, looper);
            return new PlayerManager(this);
        }

        /**
         * Private, so instances come only from PlayerManager.newBuilder().
         */
        private Builder() {
        }

        public Builder dataSourceTransformer(
                @NonNull DataSourceTransformer dataSourceTransformer
        ) {
            this.dataSourceTransformer = dataSourceTransformer;
            return this;
        }

        public Builder autoStart(boolean autoStart) {
            this.autoStart = autoStart;
            return this;
        }

        public Builder looper(@NonNull Looper looper) {
            this.looper = looper;
            return this;
        }

        public Builder policyCenter(@NonNull PolicyCenter policyCenter) {
            this.policyCenter = policyCenter;
            return this;
        }

        public Builder player(@NonNull MediaPlayer player) {
            this.player = player;
            return this;
        }

        public Builder scheduleOnStart(boolean scheduleOnStart) {
            this.scheduleOnStart = scheduleOnStart;
            return this;
        }

        public Builder supplier(@NonNull MediaSupplier mediaSupplier) {
            this.supplier = mediaSupplier;
            return this;
        }

    }

    /**
     * Runs every queued command and player event on the builder's looper, so the playback core's
     * state changes happen on that thread. Codes without a case are ignored.
     */
    private class PlayerHandler extends Handler {

        public PlayerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The source is set on the current state before the initial position is stored on
                // the core.
                case SET_SOURCE: {
                    Object[] params = (Object[]) msg.obj;
                    mPlaybackCore.getState().setSource((Media) params[0]);
                    mPlaybackCore.setInitPosition((Integer) params[1]);
                    break;
                }
                case SCHEDULE: {
                    mPlaybackCore.getState().schedule((SchedulingType) msg.obj);
                    break;
                }
                case LOAD_DATA_SOURCES: {
                    mPlaybackCore.getState().loadDataSources();
                    break;
                }
                case LOAD_CHANNEL: {
                    mPlaybackCore.getState().loadChannel((Channel) msg.obj);
                    break;
                }
                case SEEK_TO: {
                    mPlaybackCore.getState().seekTo(msg.arg1);
                    break;
                }
                case SWITCH_CHANNEL: {
                    mPlaybackCore.getState().switchChannel((Channel) msg.obj);
                    break;
                }
                case PLAY: {
                    mPlaybackCore.getState().play();
                    break;
                }
                case PAUSE: {
                    // The cast unboxes the Boolean that pause() placed in obj.
                    mPlaybackCore.getState().pause((boolean) msg.obj);
                    break;
                }
                case STOP: {
                    mPlaybackCore.getState().stop();
                    break;
                }
                case RESUME: {
                    mPlaybackCore.getState().resume();
                    break;
                }
                case RETRY: {
                    mPlaybackCore.getState().retry();
                    break;
                }
                case BIND_SURFACE: {
                    applySurface((Surface) msg.obj);
                    break;
                }
                // An empty key or a null value ends handling with no change. Listeners hear only
                // real changes: putting "k" = "1" twice stores it once and dispatches once.
                case PUT_ENV: {
                    Object[] params = (Object[]) msg.obj;
                    String key = (String) params[0];
                    Serializable value = (Serializable) params[1];
                    if (TextUtils.isEmpty(key) || value == null) {
                        return;
                    }
                    if (!value.equals(mEnv.getProp(key))) {
                        mEnv.putProp(key, value);
                        mNotifier.dispatchEnvChanged(key, mEnv);
                    }
                    break;
                }
                // Dispatches only when the key was present. Removing a missing key changes nothing
                // and notifies nobody.
                case REMOVE_ENV: {
                    String key = (String) msg.obj;
                    if (TextUtils.isEmpty(key)) {
                        return;
                    }
                    if (mEnv.getProp(key) != null) {
                        mEnv.removeProp(key);
                        mNotifier.dispatchEnvChanged((String) msg.obj, mEnv);
                    }
                    break;
                }
                // Null becomes an empty Env. A null key in the dispatch signals that the whole
                // environment was replaced rather than one entry.
                case SET_ENV: {
                    Env env = (Env) msg.obj;
                    if (env == null) {
                        env = new Env();
                    }
                    mEnv = env;
                    mNotifier.dispatchEnvChanged(null, mEnv);
                    break;
                }
                case APPLY_CONFIGURATION: {
                    applyConfiguration((Configuration) msg.obj);
                    break;
                }
                case PLAYED_START: {
                    mPlaybackCore.getState().postEvent(State.EVENT_PLAYING);
                    break;
                }
                case PLAYED_RESUMED: {
                    mPlaybackCore.getState().postEvent(State.EVENT_RESUMED);
                    break;
                }
                // Copies the values into the shared array before handing it to the state; the next
                // progress message overwrites the same array.
                case PLAYED_PROGRESS: {
                    mPlayingProgress[0] = msg.arg1;
                    mPlayingProgress[1] = msg.arg2;
                    mPlaybackCore.getState().sendEvent(State.EVENT_PLAYING_PROGRESS, mPlayingProgress);
                    break;
                }
                case PLAYED_PAUSED: {
                    mPlaybackCore.getState().postEvent(State.EVENT_PAUSED);
                    break;
                }
                case PLAYED_STOP: {
                    mPlaybackCore.getState().postEvent(State.EVENT_STOPPED);
                    break;
                }
                // Goes straight to the notifier instead of through the state object.
                case VIDEO_SIZE_RESOLVED: {
                    dispatchVideoSize(msg.arg1, msg.arg2);
                    break;
                }
                case PLAYED_COMPLETE: {
                    mPlaybackCore.getState().postEvent(State.EVENT_COMPLETE);
                    break;
                }
                case PLAYED_ERROR: {
                    mPlaybackCore.getState().sendEvent(State.EVENT_ERROR, msg.obj);
                    break;
                }
                case BUFFERING_PROGRESS: {
                    mPlaybackCore.getState()
                            .sendEvent(State.EVENT_BUFFERING_PROGRESS, msg.arg1);
                    break;
                }
                case BUFFERING_START: {
                    mPlaybackCore.getState()
                            .postEvent(State.EVENT_BUFFERING_START);
                    break;
                }
                case BUFFERING_STOP: {
                    mPlaybackCore.getState()
                            .postEvent(State.EVENT_BUFFERING_STOP);
                    break;
                }
                case SET_TIMER: {
                    handleTimer((Timer) msg.obj);
                    break;
                }
                case CLEAR_TIMER: {
                    releaseTimer();
                    break;
                }
                case CLEAR_NOTIFICATION: {
                    mRemoteManager.start();
                    break;
                }
                case PUT_BARRIER: {
                    mBarrierManager.putBarrier((Barrier) msg.obj);
                    break;
                }
                case REMOVE_BARRIER: {
                    mBarrierManager.removeBarrier((String) msg.obj);
                    break;
                }
            }
        }
    }

    /**
     * Every getter reads its field when it is called, not when the core is created. That way the
     * core sees fields assigned later in the constructor, such as the timer, barrier and remote
     * managers, and each camera swapped in later.
     */
    private void initPlaybackCore() {
        mPlaybackCore = new AbstractPlayer() {

            @Override
            public RemoteManager getRemote() {
                return mRemoteManager;
            }

            @Override
            public PlayerBarrierManager getEngine() {
                return mBarrierManager;
            }

            @Override
            public Executor getExecutor() {
                return mExecutor;
            }

            @Override
            public MediaCamera getCamera() {
                return mCamera;
            }

            @Override
            public MediaPlayer getMediaPlayer() {
                return mMediaPlayer;
            }

            @Override
            public MediaSupplier getMediaSupplier() {
                return mMediaSupplier;
            }

            @Override
            public PolicyCenter getPolicyCenter() {
                return mPolicyCenter;
            }

            @Override
            public Handler getHandler() {
                return mHandler;
            }

            // Preparing a media only initialises the current camera; the media argument is not
            // used here.
            @Override
            public void prepareMedia(Media media) throws Throwable {
                mCamera.init();
            }

            // Records the media and invalidates the supplier, sets it as the core's current media,
            // and clears the next media. Clearing passes null, which leaves mCurrentMedia alone.
            // Last, it rebuilds the camera for this media.
            @Override
            public void startMedia(Media media) {
                setCurrentMediaAndInvalidate(media);
                setCurrentMedia(media);
                setNextMedia(null);
                loadCameraForMedia(media);
            }

            public void setCurrentMediaAndInvalidate(Media media) {
                mCurrentMedia = media;
                mMediaSupplier.invalid();
            }

            // A non-null next media also becomes mCurrentMedia, which getCurrentMedia and
            // dispatchVideoSize use when the core has no next media.
            @Override
            public AbstractPlayer setNextMedia(Media nextMedia) {
                super.setNextMedia(nextMedia);
                if (nextMedia != null) {
                    mCurrentMedia = nextMedia;
                }
                return this;
            }

            // Each progress update also goes to the timer manager, so position- or duration-based
            // timers advance with playback.
            @Override
            public AbstractPlayer setPlayingProgress(int position, int duration) {
                super.setPlayingProgress(position, duration);
                mTimerManager.updateProgress(position, duration);
                return this;
            }

            @Override
            public void notifyScheduling() {
                mNotifier.notifyScheduling();
            }

            // The timer preview and the focus flags are refreshed before listeners hear of the
            // scheduling, so a listener that calls hasNext or hasPrev in response sees the new
            // values.
            @Override
            public void notifyScheduled(Media initMedia) {
                mTimerManager.refreshPreview();
                updateFocusState();
                mNotifier.notifyScheduled(initMedia);
            }

            @Override
            public void notifySettingSource(Media media) {
                mNotifier.notifySettingSource(media);
            }

            @Override
            public void notifySourceSet(Media initMedia) {
                mNotifier.notifySourceSet(initMedia);
            }

            @Override
            public void notifyPaused(Media media, Barrier barrier) {
                mNotifier.notifyPaused(media, barrier);
            }

            @Override
            public void notifyResumed(Media media) {
                mNotifier.notifyResumed(media);
            }

            @Override
            public void notifyStopped(Media media) {
                mNotifier.notifyStopped(media);
            }

            @Override
            public void notifyLoadingDataSources(Media media) {
                mNotifier.notifyLoadingDataSources(media);
            }

            @Override
            public void notifyDataSourcesLoaded(Media media, DataSources dataSources) {
                mNotifier.notifyDataSourcesLoaded(media, dataSources);
            }

            @Override
            public void notifyLoadingChannel(Media media, Channel channel) {
                mNotifier.notifyLoadingChannel(media, channel);
            }

            @Override
            public void notifyChannelLoaded(Media media, Channel channel) {
                mNotifier.notifyChannelLoaded(media, channel);
            }

            @Override
            public void notifyPreparingChannel(Media media, Channel channel) {
                mNotifier.notifyPreparingChannel(media, channel);
            }

            @Override
            public void notifyPreparingChannelCancel(Media media, Channel channel) {
                mNotifier.notifyPreparingChannelCancel(media, channel);
            }

            @Override
            public void notifyPreparingChannelError(Media media, Channel channel, PlayerError error) {
                mNotifier.notifyPreparingChannelError(media, channel, error);
            }

            @Override
            public void notifyChannelChanged(Media media, Channel oldChannel, Channel channel) {
                mNotifier.notifyChannelChanged(media, oldChannel, channel);
            }

            @Override
            public void notifyChannelPrepared(Media media, Channel channel) {
                mNotifier.notifyChannelPrepared(media, channel);
            }

            @Override
            public void notifyPlayStart() {
                mNotifier.notifyPlayStart();
            }

            @Override
            public void notifyPlayingMedia(Media media) {
                mNotifier.notifyPlayingMedia(media);
            }

            @Override
            public void notifyPlayingPatch(Media media, MediaPatch patch) {
                mNotifier.notifyPlayingPatch(media, patch);
            }

            @Override
            public void notifyPatchComplete(Media media, MediaPatch patch) {
                mNotifier.notifyPatchComplete(media, patch);
            }

            @Override
            public void notifyPrepared(Media media) {
                mNotifier.notifyPrepared(media);
            }

            @Override
            public void notifyPlayingProgress(int position, int duration) {
                mNotifier.notifyPlayingProgress(position, duration);
            }

            @Override
            public void notifyVideoSizeResolved(Media playingMedia, int width, int height) {
                mNotifier.notifyVideoSizeResolved(playingMedia, width, height);
            }

            @Override
            public void notifyPausing(Media media, Barrier barrier) {
                mNotifier.notifyPausing(media, barrier);
            }

            @Override
            public void notifyStopping(Media media) {
                mNotifier.notifyStopping(media);
            }

            // The timer manager is told of the completed media before listeners, so timers counted
            // in media are updated first.
            @Override
            public void notifyComplete(Media media) {
                mTimerManager.onMediaPlayed(media);
                mNotifier.notifyComplete(media);
            }

            @Override
            public void notifyAllComplete() {
                mNotifier.notifyAllComplete();
            }

            @Override
            public void notifyError(Media media, PlayerError error) {
                mNotifier.notifyError(media, error);
            }

            @Override
            public void notifyBufferingProgress(int progress) {
                mNotifier.notifyBufferingProgress(progress);
            }

            @Override
            public void notifyIdle(Media media) {
                mNotifier.notifyIdle(media);
            }

            @Override
            public void notifyPreparing(Media media) {
                mNotifier.notifyPreparing(media);
            }

            @Override
            public void notifyResuming(Media media) {
                mNotifier.notifyResuming(media);
            }
        };
    }

    /**
     * Order matters. The handler exists before the player listeners that post to it are added. The
     * default Configuration exists before PlaybackController reads its play mode. The executor is
     * settled before TimerManager receives it. The barrier and remote managers attach only after
     * every field is set.
     */
    private PlayerManager(final Builder builder) {
        mHandler = new PlayerHandler(builder.looper);
        mMediaSupplier = builder.supplier;
        mMediaPlayer = builder.player;
        mPolicyCenter = builder.policyCenter;
        mDataTransformer = builder.dataSourceTransformer;
        mExecutor = builder.executor;
        if (mExecutor == null) {
            mExecutor = Executors.newFixedThreadPool(4);
        }
        mNotifier = new PlayerEventDispatcher(this);
        initPlaybackCore();
        mMediaPlayer.addBufferingListener(mBufferingListener);
        mMediaPlayer.addPlayerStateListener(mPlayStatusListener);
        mConfiguration = new Configuration();
        mTimerManager = new TimerManager(mExecutor);
        mTimerManager.setOnTimerReachListener(this);
        mEnv = new Env();
        mCameraManager = new PlaybackController(mMediaSupplier, mConfiguration.getPlayMode());
        mBarrierManager = new PlayerBarrierManager(this);
        mRemoteManager = new RemoteManager(this, builder.scheduleOnStart, builder.autoStart);
        mBarrierManager.attach();
        mRemoteManager.attach();
    }

    /**
     * Returns a builder with scheduleOnStart and autoStart both defaulting to true.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The add and remove methods serve in-process listeners, while the register methods serve AIDL
     * listeners; both kinds are kept by the same dispatcher.
     */
    public boolean addEnvListener(EnvListener listener) {
        return mNotifier.addEnvObserver(listener);
    }

    public boolean addChannelListener(PlayerChannelListener listener) {
        return mNotifier.addChannelListener(listener);
    }

    public boolean addStateListener(PlayerStateListener listener) {
        return mNotifier.addLifecycleListener(listener);
    }

    public boolean addProgressListener(ProgressListener listener) {
        return mNotifier.addProgressCallback(listener);
    }

    public boolean removeEnvListener(EnvListener listener) {
        return mNotifier.removeEnvObserver(listener);
    }

    public boolean removeChannelListener(PlayerChannelListener listener) {
        return mNotifier.removeChannelListener(listener);
    }

    public boolean removeStateListener(PlayerStateListener listener) {
        return mNotifier.removeLifecycleListener(listener);
    }

    public boolean removeProgressListener(ProgressListener listener) {
        return mNotifier.removeProgressCallback(listener);
    }

    /**
     * A null listener is rejected. Otherwise the listener first receives the current availability,
     * read live from the camera (false when none exists). If either callback throws
     * RemoteException, the exception propagates and the listener is not registered.
     */
    @Override
    public boolean registerActionAvailabilityListener(IActionAvailabilityListener listener)
            throws RemoteException {
        if (listener == null) {
            return false;
        }
        listener.onBackwardAvailabilityChanged(
                mCamera == null ? false : mCamera.canFocusBackward()
        );
        listener.onForwardAvailabilityChanged(
                mCamera == null ? false : mCamera.canFocusForward()
        );
        return mNotifier.registerActionAvailabilityListener(listener);
    }

    @Override
    public boolean unregisterActionAvailabilityListener(IActionAvailabilityListener listener) {
        return mNotifier.unregisterActionAvailabilityListener(listener);
    }

}
