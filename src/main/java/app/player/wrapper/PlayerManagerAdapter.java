/*
 * Exposes a PlayerManager through PlayerManagerInterface and XPlayerHandleSupport by forwarding
 * calls to it. The constructor accepts the IPlayerManager only when it is a PlayerManager and
 * fails otherwise, so every forwarded call reaches that object directly, with no IPC layer. State,
 * channel, environment and progress listeners are passed on, sometimes under other method names.
 * Action availability, configuration, media cache and timer listeners and the extra data listener
 * throw UnsupportedOperationException, so callers must not rely on them here. Playback control,
 * source, barrier, timer and environment calls go straight through with their arguments unchanged.
 */
package app.player.wrapper;

import android.os.RemoteException;
import android.view.Surface;

import app.patch.MediaPatch;
import app.patch.MediaPatchCollection;
import app.playback.MediaPreview;
import listener.ActionAvailabilityListener;
import listener.ConfigurationListener;
import listener.EnvListener;
import listener.MediaCacheListener;
import listener.PlayerChannelListener;
import listener.PlayerStateListener;
import listener.ProgressListener;
import listener.TimerListener;

import com.ximalaya.ting.kid.playerservice.IPlayerManager;
import com.ximalaya.ting.kid.playerservice.internal.MediaPatchWrapper;
import com.ximalaya.ting.kid.playerservice.internal.MediaWrapper;
import com.ximalaya.ting.kid.playerservice.internal.XPlayerHandleSupport;
import com.ximalaya.ting.kid.playerservice.internal.player.PlayerManager;
import com.ximalaya.ting.kid.playerservice.internal.proxy.PlayerManagerInterface;
import com.ximalaya.ting.kid.playerservice.listener.IExtraDataListener;
import com.ximalaya.ting.kid.playerservice.model.Barrier;
import com.ximalaya.ting.kid.playerservice.model.Channel;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.model.Env;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;
import com.ximalaya.ting.kid.playerservice.model.Snapshot;
import com.ximalaya.ting.kid.playerservice.model.Timer;
import com.ximalaya.ting.kid.playerservice.model.config.Configuration;

import player2.PlayerException;

import java.util.List;

public class PlayerManagerAdapter implements PlayerManagerInterface, XPlayerHandleSupport {

    /**
     * Set once in the constructor and never null afterwards, since any other input makes
     * construction throw.
     */
    public PlayerManager playerManager;

    public PlayerManagerAdapter(IPlayerManager managerInstance) {
        // The check is on the runtime type, so a different IPlayerManager implementation, such as
        // a remote one, is rejected even though it satisfies the interface.
        if (managerInstance instanceof PlayerManager) {
            this.playerManager = (PlayerManager) managerInstance;
        } else {
            // Throwing here leaves no adapter in a half-built state without a target.
            throw new PlayerException("PlayerManager instance needed!");
        }
    }

    /**
     * Registering this listener type is not supported by the adapter; callers get
     * UnsupportedOperationException instead of a false return.
     */
    @Override
    public boolean addActionAvailabilityListener(ActionAvailabilityListener listener) {
        throw new UnsupportedOperationException();
    }

    /**
     * Configuration listeners cannot be added or removed here; use getConfiguration to read the
     * current values.
     */
    @Override
    public boolean addConfigurationListener(ConfigurationListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addEnvListener(EnvListener listener) {
        // Returns whatever PlayerManager reports for the registration, unchanged.
        return playerManager.addEnvListener(listener);
    }

    /**
     * Media cache listeners are rejected in both directions, add and remove, by throwing.
     */
    @Override
    public boolean addMediaCacheListener(MediaCacheListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addMediaPatch(MediaPatch patch) {
        playerManager.addMediaPatch(patch);
    }

    @Override
    public boolean addPlayerChannelListener(PlayerChannelListener listener) {
        // Maps to PlayerManager's addChannelListener; the interface and target use different names
        // for the same registration.
        return playerManager.addChannelListener(listener);
    }

    @Override
    public boolean addPlayerStateListener(PlayerStateListener listener) {
        // Maps to addStateListener on PlayerManager.
        return playerManager.addStateListener(listener);
    }

    @Override
    public boolean addProgressListener(ProgressListener listener) {
        return playerManager.addProgressListener(listener);
    }

    /**
     * Timer listeners are not supported, though setTimer, clearTimer and getCurrentTimer still
     * forward.
     */
    @Override
    public boolean addTimerListener(TimerListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void bindSurface(Surface surface) {
        playerManager.bindSurface(surface);
    }

    @Override
    public void clearNotification() {
        playerManager.clearNotification();
    }

    @Override
    public void clearTimer() {
        playerManager.clearTimer();
    }

    @Override
    public List<Barrier> getBarriers() {
        return playerManager.getBarriers();
    }

    @Override
    public int getBufferingProgress() {
        return playerManager.getBufferingProgress();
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
    public MediaWrapper getCurrentMedia() {
        return playerManager.getCurrentMedia();
    }

    @Override
    public MediaPatchWrapper getCurrentMediaPatch() {
        return playerManager.getCurrentMediaPatch();
    }

    @Override
    public Timer getCurrentTimer() {
        return playerManager.getCurrentTimer();
    }

    @Override
    public DataSources getDataSources() {
        return playerManager.getDataSources();
    }

    @Override
    public Env getEnv() {
        return playerManager.getEnv();
    }

    /**
     * Passes the key through; reading extra data works even though setExtraDataListener throws.
     */
    @Override
    public String getExtraData(String key) {
        return playerManager.getExtraData(key);
    }

    @Override
    public int getInitPosition() {
        return playerManager.getInitPosition();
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
    public int getPlayingDuration() {
        return playerManager.getPlayingDuration();
    }

    @Override
    public int getPlayingPosition() {
        return playerManager.getPlayingPosition();
    }

    /**
     * destType goes through unchanged to PlayerManager, which decides what preview it builds.
     */
    @Override
    public MediaPreview getPreview(int destType) {
        return playerManager.getPreview(destType);
    }

    @Override
    public Snapshot getSnapshot() {
        return playerManager.getSnapshot();
    }

    @Override
    public MediaWrapper getSource() {
        return playerManager.getSource();
    }

    @Override
    public boolean hasNext() {
        return playerManager.hasNext();
    }

    @Override
    public boolean hasPrev() {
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

    /**
     * The hint flag reaches PlayerManager as given; its meaning is set there.
     */
    @Override
    public void pause(boolean hint) {
        playerManager.pause(hint);
    }

    @Override
    public void play() {
        playerManager.play();
    }

    @Override
    public void putBarrier(Barrier barrier) {
        playerManager.putBarrier(barrier);
    }

    @Override
    public void putEnv(String name, String value) {
        playerManager.putEnv(name, value);
    }

    @Override
    public void release() {

    }

    /**
     * Same as the add method: action availability listeners are unsupported here.
     */
    @Override
    public boolean removeActionAvailabilityListener(ActionAvailabilityListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeBarrier(String barrierId) {
        // Barriers are added as objects but removed by id string.
        playerManager.removeBarrier(barrierId);
    }

    @Override
    public boolean removeConfigurationListener(ConfigurationListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeEnv(String key) {
        playerManager.removeEnv(key);
    }

    @Override
    public boolean removeEnvListener(EnvListener listener) {
        return playerManager.removeEnvListener(listener);
    }

    @Override
    public boolean removeMediaCacheListener(MediaCacheListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removePlayerChannelListener(PlayerChannelListener listener) {
        // Paired with addPlayerChannelListener, mapped to removeChannelListener on the target.
        return playerManager.removeChannelListener(listener);
    }

    @Override
    public boolean removePlayerStateListener(PlayerStateListener listener) {
        // Paired with addPlayerStateListener, mapped to removeStateListener.
        return playerManager.removeStateListener(listener);
    }

    @Override
    public boolean removeProgressListener(ProgressListener listener) {
        return playerManager.removeProgressListener(listener);
    }

    @Override
    public boolean removeTimerListener(TimerListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void resume() {
        playerManager.resume();
    }

    @Override
    public void retry() {
        playerManager.retry();
    }

    @Override
    public void schedule(SchedulingType schedulingType) {
        playerManager.schedule(schedulingType);
    }

    @Override
    public void seekTo(int offset) {
        playerManager.seekTo(offset);
    }

    @Override
    public void setConfiguration(Configuration configuration) {
        playerManager.setConfiguration(configuration);
    }

    @Override
    public void setEnv(Env env) {
        playerManager.setEnv(env);
    }

    /**
     * The extra data listener cannot be set through this adapter; the call throws.
     */
    @Override
    public void setExtraDataListener(IExtraDataListener extraDataListener) {
        throw new UnsupportedOperationException();
    }

    /**
     * from is passed as the second argument of PlayerManager.setSource unchanged.
     */
    @Override
    public void setSource(MediaWrapper startSource, int from) {
        playerManager.setSource(startSource, from);
    }

    @Override
    public void setTimer(Timer timer) {
        playerManager.setTimer(timer);
    }

    @Override
    public void stop() {
        playerManager.stop();
    }

    @Override
    public void switchChannel(Channel channel) throws RemoteException {

    }

}
