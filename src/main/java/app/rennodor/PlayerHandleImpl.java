/*
 * Adapts a PlayerManager to the XPlayerHandle interface and keeps one handle per name in a static
 * map. The constructor builds the manager around an ExoMediaPlayer. It uses the shared context
 * holder and the static OkHttp client and user agent, then registers a wrapped handle with the
 * provider's player context. Most methods forward straight to the manager and unwrap MediaWrapper
 * results into Media. State listeners are the only listeners registered; the other listener,
 * timer, cache-percent and fork methods throw UnsupportedOperationException. release drops the
 * handle from the map and then frees the manager.
 */
package app.rennodor;

import android.view.Surface;

import com.ximalaya.ting.kid.playerservice.PlayerHandle;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.playerservice.context.PlayerContextProvider;
import com.ximalaya.ting.kid.playerservice.internal.MediaPatchWrapper;
import com.ximalaya.ting.kid.playerservice.internal.MediaWrapper;
import com.ximalaya.ting.kid.playerservice.internal.XPlayerHandle;
import com.ximalaya.ting.kid.playerservice.internal.player.PlayerManager;
import com.ximalaya.ting.kid.playerservice.listener.IExtraDataListener;
import com.ximalaya.ting.kid.playerservice.model.Barrier;
import com.ximalaya.ting.kid.playerservice.model.Channel;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.model.Env;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;
import com.ximalaya.ting.kid.playerservice.model.Snapshot;
import com.ximalaya.ting.kid.playerservice.model.Timer;
import com.ximalaya.ting.kid.playerservice.model.config.Configuration;

import app.patch.MediaPatch;
import app.patch.MediaPatchCollection;
import app.playback.MediaPreview;
import app.player.wrapper.PlayerManagerAdapter;
import app.util2.Logger2;
import player2.ExtendedPlayerHandle;
import player2.PlayerContextHolder;
import mediaplayer.ExoMediaPlayer;

import listener.ActionAvailabilityListener;
import listener.ConfigurationListener;
import listener.EnvListener;
import listener.MediaCacheListener;
import listener.PlayerChannelListener;
import listener.PlayerStateListener;
import listener.ProgressListener;
import listener.TimerListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

public class PlayerHandleImpl implements XPlayerHandle {
    public static final String TAG = "h";
    /**
     * Handles cached by name through getInstance. release removes a handle's entry, so a released
     * handle does not stay in the map.
     */
    public static Map<String, PlayerHandleImpl> instances = new HashMap<>();
    /**
     * Read only when getInstance builds a new handle. Set it through setHttpClient before the
     * first getInstance for a name, because handles already built never read this field again.
     */
    public static OkHttpClient httpClient;
    /**
     * Passed to each new ExoMediaPlayer at construction; nothing in this class assigns it, so its
     * value at that moment is the one a player receives.
     */
    public static String userAgent;
    /**
     * Built in the constructor and released by release; every forwarding method reads it, so a
     * handle is not usable after release.
     */
    public PlayerManager playerManager;
    /**
     * shelfLock becomes the builder's scheduleOnStart flag, and getInstance always passes true for
     * it.
     */
    public PlayerHandleImpl(String name, boolean shelfLock, OkHttpClient okHttpClient) {
        PlayerContextProvider provider = PlayerHelper.getInstance().getContextProvider();
        // The holder is initialised from the provider before the builder below reads its context,
        // looper, policy center, media supplier and data-source transformer from it.
        PlayerContextHolder.init(provider);

        // The player and the manager are given the same looper from the holder, and the manager is
        // built with autoStart set to false.
        playerManager = PlayerManager.newBuilder()
                .player(new ExoMediaPlayer(
                        PlayerContextHolder.getContext(),
                        PlayerContextHolder.getLooper(),
                        name,
                        okHttpClient,
                        userAgent
                ))
                .policyCenter(PlayerContextHolder.getPolicyCenter())
                .supplier(PlayerContextHolder.getMediaSupplier())
                .dataSourceTransformer(PlayerContextHolder.getDataSourceTransformer())
                .looper(PlayerContextHolder.getLooper())
                .autoStart(false)
                .scheduleOnStart(shelfLock)
                .build();
        // Each construction calls init on the provider's player context again, this time with a
        // handle that reaches this manager through PlayerManagerAdapter.
        provider.getPlayerContext().init(new ExtendedPlayerHandle(new PlayerManagerAdapter(playerManager)));
    }

    /**
     * Synchronised on the class, which is the same lock release takes for the map, so the check
     * and insert are not interleaved with a removal. A first call for "main" builds and caches a
     * handle, and later calls return that same object until it is released.
     */
    public static synchronized PlayerHandleImpl getInstance(String name) {
        if (!instances.containsKey(name)) {
            instances.put(name, new PlayerHandleImpl(name, true, httpClient));
        }
        return instances.get(name);
    }

    public static void setHttpClient(OkHttpClient okHttpClient) {
        httpClient = okHttpClient;
    }

    @Override
    public void addMediaPatch(MediaPatch patch) {
        try {
            playerManager.addMediaPatch(patch);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean addActionAvailabilityListener(ActionAvailabilityListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addConfigurationListener(ConfigurationListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addEnvListener(EnvListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addMediaCacheListener(MediaCacheListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addPlayerChannelListener(PlayerChannelListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addPlayerStateListener(PlayerStateListener listener) {
        return playerManager.addStateListener(listener);
    }

    @Override
    public boolean addProgressListener(ProgressListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addTimerListener(TimerListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void bindSurface(Surface surface) {
        playerManager.bindSurface(surface);
    }

    /**
     * Counterpart of addPlayerStateListener; both return the manager's boolean result unchanged.
     */
    public boolean removePlayerStateListener(PlayerStateListener listener) {
        return playerManager.removeStateListener(listener);
    }

    @Override
    public void clearNotification() {
        playerManager.clearNotification();
    }

    @Override
    public void clearTimer() {
        throw new UnsupportedOperationException();
    }

    @Override
    public PlayerHandle fork() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Barrier> getBarriers() {
        return playerManager.getBarriers();
    }

    @Override
    public Configuration getConfiguration() {
        return playerManager.getConfiguration();
    }

    @Override
    public Channel getCurrentChannel() {
        return playerManager.getCurrentChannel();
    }

    @Override
    public MediaPatchWrapper getCurrentMediaPatch() {
        return playerManager.getCurrentMediaPatch();
    }

    @Override
    public Media getCurrentMedia() {
        // The manager holds media as MediaWrapper; a null wrapper maps to a null Media instead of
        // throwing.
        MediaWrapper mediaWrapper = playerManager.getCurrentMedia();
        return mediaWrapper == null ? null : mediaWrapper.getMedia();
    }

    @Override
    public DataSources getDataSources() {
        return playerManager.getDataSources();
    }

    @Override
    public Env getEnv() {
        return playerManager.getEnv();
    }

    @Override
    public String getExtraData(String s) {
        // When the manager throws, the stack trace is printed and an empty string is returned, so
        // a failure looks the same as an empty value.
        try {
            return playerManager.getExtraData(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public int getInitPosition() {
        return playerManager.getInitPosition();
    }

    @Override
    public int getMediaCachePercent() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getMediaDuration() {
        // Reports the manager's playing duration; this class stores no duration of its own.
        return playerManager.getPlayingDuration();
    }

    @Override
    public MediaPatchCollection getMediaPatches() {
        return playerManager.getMediaPatches();
    }

    @Override
    public PlayerState getPlayerState() {
        return playerManager.getPlayerState();
    }

    @Override
    public int getPlayingPosition() {
        return playerManager.getPlayingPosition();
    }

    @Override
    public MediaPreview getPreview(int i) {
        // The index is ignored, and every call returns MediaPreview.EMPTY.
        return MediaPreview.EMPTY;
    }

    @Override
    public Snapshot getSnapshot() {
        return playerManager.getSnapshot();
    }

    @Override
    public Media getSource() {
        // Unwrapped the same way as getCurrentMedia, with a null wrapper giving null.
        MediaWrapper mediaWrapper = playerManager.getSource();
        return mediaWrapper == null ? null : mediaWrapper.getMedia();
    }

    @Override
    public Timer getTimer() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasNextMedia() {
        return playerManager.hasNext();
    }

    @Override
    public boolean hasPrevMedia() {
        return playerManager.hasPrev();
    }


    @Override
    public void loadChannel(Channel channel) {
        playerManager.loadChannel(channel);
    }

    @Override
    public void loadDataSources() {
        playerManager.loadDataSources();
    }

    @Override
    public void pause() {
        Logger2.c(TAG, "pause");
        // The no-argument pause is the same as pause(false); pause(boolean) passes its flag
        // through unchanged.
        playerManager.pause(false);
    }

    @Override
    public void play() {
        playerManager.play();
    }

    @Override
    public void pause(boolean b) {
        playerManager.pause(b);
    }

    @Override
    public void putBarrier(Barrier barrier) {
        playerManager.putBarrier(barrier);
    }

    @Override
    public void putEnv(String k, String v) {
        playerManager.putEnv(k, v);
    }

    @Override
    public void release() {
        // The manager is released and this handle leaves instances, so getInstance for the same
        // name builds a new one.
        synchronized (PlayerHandleImpl.class) {
            // Removes the entry by value, so the name is not needed. Each handle from getInstance
            // is stored under one name, so one entry goes.
            instances.values().remove(this);
        }
        // releaseAll runs after the map update and outside the class lock, so getInstance callers
        // wait only for the removal.
        playerManager.releaseAll();
    }

    @Override
    public void removeBarrier(String s) {
        playerManager.removeBarrier(s);
    }

    @Override
    public void removeEnv(String s) {
        playerManager.removeEnv(s);
    }

    @Override
    public void resume() {
        Logger2.c(TAG, "resume");
        playerManager.resume();
    }

    @Override
    public void retry() {
        Logger2.c(TAG, "retry");
        playerManager.retry();
    }

    @Override
    public void schedule(SchedulingType schedulingType) {
        Logger2.c(TAG, "schedule: " + schedulingType);
        playerManager.schedule(schedulingType);
    }

    @Override
    public void seekTo(int i) {
        playerManager.seekTo(i);
    }

    @Override
    public void setConfiguration(Configuration configuration) {
        playerManager.setConfiguration(configuration);
    }

    @Override
    public void setEnv(Env env) {
        playerManager.setEnv(env);
    }

    @Override
    public void setExtraDataListener(IExtraDataListener iExtraDataListener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setSource(Media media) {
        // A source set without a position starts from 0.
        setSource(media, 0);
    }

    @Override
    public void setTimer(Timer timer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setSource(Media media, int initPosition) {
        Logger2.c(TAG, "setSource: " + media + ", " + initPosition);
        // Each call wraps the media in a new MediaWrapper before handing it to the manager.
        playerManager.setSource(new MediaWrapper(media), initPosition);
    }

    @Override
    public void stop() {
        Logger2.c(TAG, "stop");
        playerManager.stop();
    }

    @Override
    public void switchChannel(Channel channel) {
        playerManager.switchChannel(channel);
    }

}
