/*
 * Implements PlayerHandle as a client-side wrapper around a PlayerManagerInterface. Control and
 * query calls forward to the manager, and most failures are logged under TAG and replaced by a
 * fallback value instead of propagating. A listener is registered with the manager first and
 * recorded in a per-type local list only if the manager accepts it. release walks those lists to
 * unregister what this handle added. fork makes a second handle over the same manager that shares
 * those lists.
 */
package player2;

import android.os.RemoteException;
import android.view.Surface;

import androidx.annotation.MainThread;

import com.ximalaya.ting.kid.playerservice.PlayerHandle;
import com.ximalaya.ting.kid.playerservice.internal.MediaPatchWrapper;
import com.ximalaya.ting.kid.playerservice.internal.MediaWrapper;
import com.ximalaya.ting.kid.playerservice.internal.proxy.PlayerManagerInterface;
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

import java.util.ArrayList;
import java.util.List;

import listener.ActionAvailabilityListener;
import listener.ConfigurationListener;
import listener.EnvListener;
import listener.MediaCacheListener;
import listener.PlayerChannelListener;
import listener.PlayerStateListener;
import listener.ProgressListener;
import listener.TimerListener;

import app.util2.Logger2;
import app.util2.Preconditions;

public class PlayerHandleImpl implements PlayerHandle {

    /**
     * Log tag passed to every Logger2.logException call in this class.
     */
    public static final String TAG = "c";

    /**
     * This field is public and mutable, and each call reads it at call time. Reassigning it
     * redirects later calls, and later removeAll calls would then unregister from the new manager
     * rather than the one the listeners were added to.
     */
    public PlayerManagerInterface playerManager;
    /**
     * Each list records only listeners the manager accepted, so release undoes exactly those
     * registrations.
     */
    public List<ConfigurationListener> configurationListeners = new ArrayList<>();
    public List<PlayerStateListener> playerStateListeners = new ArrayList<>();
    public List<PlayerChannelListener> playerChannelListeners = new ArrayList<>();
    public List<ActionAvailabilityListener> actionAvailabilityListeners = new ArrayList<>();
    public List<MediaCacheListener> mediaCacheListeners = new ArrayList<>();
    public List<ProgressListener> progressListeners = new ArrayList<>();
    public List<TimerListener> timerListeners = new ArrayList<>();
    public List<EnvListener> envListeners = new ArrayList<>();

    public PlayerHandleImpl(PlayerManagerInterface playerManager) {
        this.playerManager = playerManager;
    }


    @Override
    public void bindSurface(Surface surface) {
        try {
            playerManager.bindSurface(surface);
        } catch (RemoteException e) {
            Logger2.logException(TAG, e);
        }
    }

    @Override
    public void clearTimer() {
        try {
            playerManager.clearTimer();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e);
        }
    }

    @Override
    public PlayerHandle fork() {
        // The forked handle shares this handle's listener lists.
        PlayerHandleImpl playerHandle = new PlayerHandleImpl(playerManager);
        // Because the lists are shared, calling release on either handle unregisters listeners
        // added through the other and empties the lists for both.
        playerHandle.playerChannelListeners = playerChannelListeners;
        playerHandle.actionAvailabilityListeners = actionAvailabilityListeners;
        playerHandle.configurationListeners = configurationListeners;
        playerHandle.envListeners = envListeners;
        playerHandle.mediaCacheListeners = mediaCacheListeners;
        playerHandle.playerStateListeners = playerStateListeners;
        playerHandle.progressListeners = progressListeners;
        playerHandle.timerListeners = timerListeners;
        return playerHandle;
    }

    @Override
    public List<Barrier> getBarriers() {
        try {
            return playerManager.getBarriers();
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
        return new ArrayList<>();
    }

    @Override
    public Configuration getConfiguration() {
        try {
            return playerManager.getConfiguration();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e);
        }
        return null;
    }

    @Override
    public Channel getCurrentChannel() {
        try {
            return playerManager.getCurrentChannel();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e);
        }
        return null;
    }

    @Override
    public Media getCurrentMedia() {
        try {
            return playerManager.getCurrentMedia().getMedia();
        } catch (Throwable e) {
            Logger2.logException(TAG, e);
        }
        return null;
    }

    @Override
    public MediaPatchWrapper getCurrentMediaPatch() {
        try {
            return playerManager.getCurrentMediaPatch();
        } catch (Throwable e) {
            Logger2.logException(TAG, e);
        }
        return null;
    }

    @Override
    public DataSources getDataSources() {
        try {
            return playerManager.getDataSources();
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
        return null;
    }

    @Override
    public Env getEnv() {
        try {
            return playerManager.getEnv();
        } catch (Throwable e) {
            Logger2.logException(TAG, e);
            return new Env();
        }
    }

    @Override
    public int getInitPosition() {
        try {
            return playerManager.getInitPosition();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e);
        }
        return 0;
    }

    @Override
    public int getMediaCachePercent() {
        try {
            return playerManager.getBufferingProgress();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e);
        }
        return 0;
    }

    @Override
    public int getMediaDuration() {
        try {
            return playerManager.getPlayingDuration();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e);
        }
        return 0;
    }

    @Override
    public PlayerState getPlayerState() {
        try {
            return playerManager.getPlayerState();
        } catch (Exception e) {
            Logger2.logException(TAG, e);
            return new PlayerState();
        }
    }

    @Override
    public int getPlayingPosition() {
        try {
            return playerManager.getPlayingPosition();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e);
        }
        return 0;
    }

    @Override
    public Snapshot getSnapshot() {
        try {
            return playerManager.getSnapshot();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e);
        }
        return null;
    }

    @Override
    public Media getSource() {
        try {
            return playerManager.getSource().getMedia();
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
        return null;
    }

    @Override
    public Timer getTimer() {
        try {
            return playerManager.getCurrentTimer();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e);
        }
        return null;
    }

    @Override
    public boolean hasNextMedia() {
        try {
            return playerManager.hasNext();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e);
        }
        return false;
    }

    @Override
    public boolean hasPrevMedia() {
        try {
            return playerManager.hasPrev();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e);
        }
        return false;
    }

    @Override
    public void pause() {
        try {
            playerManager.pause(false);
        } catch (RemoteException e) {
            Logger2.logException(TAG, e);
        }
    }

    @Override
    public void putBarrier(Barrier barrier) {
        try {
            playerManager.putBarrier(barrier);
        } catch (RemoteException e) {
            Logger2.logException(TAG, e);
        }
    }

    @Override
    public void putEnv(String key, String value) {
        try {
            playerManager.putEnv(key, value);
        } catch (Throwable e) {
            Logger2.logException(TAG, e);
        }
    }

    @MainThread
    @Override
    public void release() {
        // Checks the main thread first, as the add methods do. It then unregisters each recorded
        // listener from the manager and empties each list. playerManager is not cleared, so the
        // handle can still forward calls afterwards.
        Preconditions.checkMainThread();
        removeAllConfigurationListeners();
        removeAllPlayerStateListeners();
        removeAllPlayerChannelListeners();
        removeAllActionAvailabilityListeners();
        removeAllMediaCacheListeners();
        removeAllProgressListeners();
        removeAllTimerListeners();
        removeAllEnvListeners();
    }

    @Override
    public void removeBarrier(String id) {
        try {
            playerManager.removeBarrier(id);
        } catch (RemoteException e) {
            Logger2.logException(TAG, e);
        }
    }

    @Override
    public void removeEnv(String key) {
        try {
            playerManager.removeEnv(key);
        } catch (Throwable e) {
            Logger2.logException(TAG, e);
        }
    }

    @Override
    public void resume() {
        try {
            playerManager.resume();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e);
        }
    }

    @Override
    public void retry() {
        try {
            playerManager.retry();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e);
        }
    }

    @Override
    public void schedule(SchedulingType schedulingType) {
        try {
            playerManager.schedule(schedulingType);
        } catch (RemoteException e) {
            Logger2.logException(TAG, e);
        }
    }

    @Override
    public void seekTo(int ms) {
        try {
            playerManager.seekTo(ms);
        } catch (RemoteException e) {
            Logger2.logException(TAG, e);
        }
    }

    @Override
    public void setConfiguration(Configuration configuration) {
        try {
            playerManager.setConfiguration(configuration);
        } catch (RemoteException e) {
            Logger2.logException(TAG, e);
        }
    }

    @Override
    public void setEnv(Env env) {
        try {
            playerManager.setEnv(env);
        } catch (Throwable e) {
            Logger2.logException(TAG, e);
        }
    }

    @Override
    public void setSource(Media media) {
        // Delegates to the two-argument form with a start position of 0.
        setSource(media, 0);
    }

    @Override
    public void setTimer(Timer timer) {
        try {
            playerManager.setTimer(timer);
        } catch (RemoteException e) {
            Logger2.logException(TAG, e);
        }
    }

    @Override
    public void stop() {
        try {
            playerManager.stop();
        } catch (RemoteException e) {
            Logger2.logException(TAG, e);
        }
    }

    @Override
    public void switchChannel(Channel channelOption) {
        try {
            playerManager.switchChannel(channelOption);
        } catch (RemoteException e) {
            Logger2.logException(TAG, e);
        }
    }

    @MainThread
    @Override
    public boolean addActionAvailabilityListener(ActionAvailabilityListener listener) {
        Preconditions.checkMainThread();
        // The listener is recorded locally only when the manager reports success, so a rejected
        // listener is never passed to removeActionAvailabilityListener during release. A listener
        // accepted twice appears twice and is removed twice.
        if (playerManager.addActionAvailabilityListener(listener)) {
            actionAvailabilityListeners.add(listener);
            return true;
        }
        return false;
    }

    @MainThread
    @Override
    public boolean addConfigurationListener(ConfigurationListener listener) {
        Preconditions.checkMainThread();
        // Follows the same accept-then-record pattern as the other add methods. The manager call
        // sits outside any try block, so its exceptions reach the caller and nothing is recorded.
        if (playerManager.addConfigurationListener(listener)) {
            configurationListeners.add(listener);
            return true;
        }
        return false;
    }

    @MainThread
    @Override
    public boolean addEnvListener(EnvListener listener) {
        Preconditions.checkMainThread();
        if (playerManager.addEnvListener(listener)) {
            envListeners.add(listener);
            return true;
        }
        return false;
    }

    @MainThread
    @Override
    public boolean addMediaCacheListener(MediaCacheListener listener) {
        Preconditions.checkMainThread();
        if (playerManager.addMediaCacheListener(listener)) {
            mediaCacheListeners.add(listener);
            return true;
        }
        return false;
    }

    @Override
    public boolean addPlayerChannelListener(PlayerChannelListener listener) {
        Preconditions.checkMainThread();
        if (playerManager.addPlayerChannelListener(listener)) {
            playerChannelListeners.add(listener);
            return true;
        }
        return false;
    }

    @MainThread
    @Override
    public boolean addPlayerStateListener(PlayerStateListener listener) {
        Preconditions.checkMainThread();
        if (playerManager.addPlayerStateListener(listener)) {
            playerStateListeners.add(listener);
            return true;
        }
        return false;
    }

    @MainThread
    @Override
    public boolean addProgressListener(ProgressListener listener) {
        Preconditions.checkMainThread();
        if (playerManager.addProgressListener(listener)) {
            progressListeners.add(listener);
            return true;
        }
        return false;
    }

    @MainThread
    @Override
    public boolean addTimerListener(TimerListener listener) {
        Preconditions.checkMainThread();
        if (playerManager.addTimerListener(listener)) {
            timerListeners.add(listener);
            return true;
        }
        return false;
    }

    @Override
    public void setSource(Media media, int initPosition) {
        // A null media is ignored silently: nothing is sent to the manager and nothing is logged.
        if (media == null) {
            return;
        }

        try {
            // Wraps the media in a new MediaWrapper and passes it with the start position; any
            // Exception is logged and dropped.
            playerManager.setSource(new MediaWrapper(media), initPosition);
        } catch (Exception e) {

            Logger2.logException(TAG, e);
        }
    }

    @Override
    public void setExtraDataListener(IExtraDataListener listener) {
        // This call is neither wrapped in a try block nor tracked in a list, so release leaves the
        // extra-data listener in place and manager exceptions propagate.
        playerManager.setExtraDataListener(listener);
    }

    public final void removeAllActionAvailabilityListeners() {
        // Unregisters every recorded listener and only then clears the list, so the list is never
        // modified while being iterated. This method has no main-thread check of its own.
        for (ActionAvailabilityListener listener : actionAvailabilityListeners) {
            playerManager.removeActionAvailabilityListener(listener);
        }
        actionAvailabilityListeners.clear();
    }

    public final void removeAllConfigurationListeners() {
        // Uses the same loop-then-clear steps as the other removeAll methods; if a manager removal
        // throws, the loop stops and the list is left uncleared.
        for (ConfigurationListener listener : configurationListeners) {
            playerManager.removeConfigurationListener(listener);
        }
        configurationListeners.clear();
    }

    public final void removeAllEnvListeners() {
        for (EnvListener listener : envListeners) {
            playerManager.removeEnvListener(listener);
        }
        envListeners.clear();
    }

    public final void removeAllMediaCacheListeners() {
        for (MediaCacheListener listener : mediaCacheListeners) {
            playerManager.removeMediaCacheListener(listener);
        }
        mediaCacheListeners.clear();
    }

    public final void removeAllPlayerChannelListeners() {
        for (PlayerChannelListener listener : playerChannelListeners) {
            playerManager.removePlayerChannelListener(listener);
        }
        playerChannelListeners.clear();
    }

    public final void removeAllPlayerStateListeners() {
        for (PlayerStateListener listener : playerStateListeners) {
            playerManager.removePlayerStateListener(listener);
        }
        playerStateListeners.clear();
    }

    public final void removeAllProgressListeners() {
        for (ProgressListener listener : progressListeners) {
            playerManager.removeProgressListener(listener);
        }
        progressListeners.clear();
    }

    public final void removeAllTimerListeners() {
        for (TimerListener listener : timerListeners) {
            playerManager.removeTimerListener(listener);
        }
        timerListeners.clear();
    }
}
