/*
 * Implements PlayerManagerInterface over any IPlayerManager, keeping listener handling apart from
 * direct calls. Every listener add and remove goes to an EventDispatcher built from the same
 * manager instance, and release only releases that dispatcher. All other calls forward to the
 * IPlayerManager with arguments unchanged and declare RemoteException, so failures reach the
 * caller. setExtraDataListener is the one direct call that catches any Exception and prints its
 * stack trace, so the caller sees no failure. Unlike PlayerManagerAdapter, it supports every
 * listener type and forwards switchChannel, and needs no concrete PlayerManager.
 */
package app.player.wrapper;

import android.os.RemoteException;
import android.view.Surface;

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

import java.util.List;

public class RemotePlayerManager implements PlayerManagerInterface {

    /**
     * Target of every call that is not a listener registration.
     */
    public IPlayerManager remoteManager;
    /**
     * Built from the same IPlayerManager in the constructor; all listener registrations go through
     * it, so they must be undone through it too.
     */
    public EventDispatcher listenerDelegate;

    public RemotePlayerManager(IPlayerManager managerInstance) {
        this.remoteManager = managerInstance;
        // Creating the dispatcher here ties its lifetime to this object; release is the only place
        // it is shut down.
        this.listenerDelegate = new EventDispatcher(managerInstance);
    }

    @Override
    public void setExtraDataListener(IExtraDataListener listener) {
        // Any exception is caught and printed, so a failed set gives no signal to the caller and
        // the previous listener state on the manager is unknown.
        try {
            remoteManager.setExtraDataListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean addActionAvailabilityListener(ActionAvailabilityListener listener) {
        // The listener add and remove methods declare no RemoteException; they return the
        // dispatcher's result as is.
        return listenerDelegate.addActionAvailabilityListener(listener);
    }

    @Override
    public boolean addConfigurationListener(ConfigurationListener listener) {
        return listenerDelegate.addConfigurationListener(listener);
    }

    @Override
    public boolean addEnvListener(EnvListener listener) {
        return listenerDelegate.addEnvListener(listener);
    }

    @Override
    public boolean addMediaCacheListener(MediaCacheListener listener) {
        return listenerDelegate.addMediaCacheListener(listener);
    }

    @Override
    public boolean addPlayerChannelListener(PlayerChannelListener listener) {
        // Forwards to the dispatcher's addChannelListener; the interface name adds a Player
        // prefix.
        return listenerDelegate.addChannelListener(listener);
    }

    @Override
    public boolean addPlayerStateListener(PlayerStateListener listener) {
        // Forwards to addPlayerStateListener on the dispatcher, keeping the interface name unlike
        // PlayerManagerAdapter, which calls addStateListener.
        return listenerDelegate.addPlayerStateListener(listener);
    }

    @Override
    public boolean addProgressListener(ProgressListener listener) {
        return listenerDelegate.addProgressListener(listener);
    }

    @Override
    public boolean addTimerListener(TimerListener listener) {
        return listenerDelegate.addTimerListener(listener);
    }

    /**
     * Direct calls like this one let RemoteException propagate instead of catching it, unlike
     * setExtraDataListener.
     */
    @Override
    public void bindSurface(Surface surface) throws RemoteException {
        remoteManager.bindSurface(surface);
    }

    @Override
    public void clearTimer() throws RemoteException {
        remoteManager.clearTimer();
    }

    @Override
    public List<Barrier> getBarriers() throws RemoteException {
        return remoteManager.getBarriers();
    }

    @Override
    public int getBufferingProgress() throws RemoteException {
        return remoteManager.getBufferingProgress();
    }

    @Override
    public Configuration getConfiguration() throws RemoteException {
        return remoteManager.getConfiguration();
    }

    @Override
    public Channel getCurrentChannel() throws RemoteException {
        return remoteManager.getCurrentChannel();
    }

    @Override
    public MediaWrapper getCurrentMedia() throws RemoteException {
        return remoteManager.getCurrentMedia();
    }

    @Override
    public MediaPatchWrapper getCurrentMediaPatch() throws RemoteException {
        return remoteManager.getCurrentMediaPatch();
    }

    @Override
    public Timer getCurrentTimer() throws RemoteException {
        return remoteManager.getCurrentTimer();
    }

    @Override
    public DataSources getDataSources() throws RemoteException {
        return remoteManager.getDataSources();
    }

    @Override
    public Env getEnv() throws RemoteException {
        return remoteManager.getEnv();
    }

    @Override
    public int getInitPosition() throws RemoteException {
        return remoteManager.getInitPosition();
    }

    @Override
    public PlayerState getPlayerState() throws RemoteException {
        return remoteManager.getPlayerState();
    }

    @Override
    public int getPlayingDuration() throws RemoteException {
        return remoteManager.getPlayingDuration();
    }

    @Override
    public int getPlayingPosition() throws RemoteException {
        return remoteManager.getPlayingPosition();
    }

    @Override
    public Snapshot getSnapshot() throws RemoteException {
        return remoteManager.getSnapshot();
    }

    @Override
    public MediaWrapper getSource() throws RemoteException {
        return remoteManager.getSource();
    }

    @Override
    public boolean hasNext() throws RemoteException {
        return remoteManager.hasNext();
    }

    @Override
    public boolean hasPrev() throws RemoteException {
        return remoteManager.hasPrev();
    }

    @Override
    public void pause(boolean appInitiative) throws RemoteException {
        // The flag is passed through as given; its meaning is defined by the IPlayerManager
        // implementation.
        remoteManager.pause(appInitiative);
    }

    @Override
    public void putBarrier(Barrier barrier) throws RemoteException {
        remoteManager.putBarrier(barrier);
    }

    @Override
    public void putEnv(String name, String value) throws RemoteException {
        remoteManager.putEnv(name, value);
    }

    @Override
    public void release() {
        // Releases only the dispatcher; remoteManager is not stopped or released by this call.
        listenerDelegate.release();
    }

    @Override
    public boolean removeActionAvailabilityListener(ActionAvailabilityListener listener) {
        return listenerDelegate.removeActionAvailabilityListener(listener);
    }

    @Override
    public void removeBarrier(String name) throws RemoteException {
        // Barriers are removed by the string passed in, matching what putBarrier stored on the
        // manager.
        remoteManager.removeBarrier(name);
    }

    @Override
    public boolean removeConfigurationListener(ConfigurationListener listener) {
        return listenerDelegate.removeConfigurationListener(listener);
    }

    @Override
    public void removeEnv(String key) throws RemoteException {
        remoteManager.removeEnv(key);
    }

    @Override
    public boolean removeEnvListener(EnvListener listener) {
        return listenerDelegate.removeEnvListener(listener);
    }

    @Override
    public boolean removeMediaCacheListener(MediaCacheListener listener) {
        return listenerDelegate.removeMediaCacheListener(listener);
    }

    @Override
    public boolean removePlayerChannelListener(PlayerChannelListener listener) {
        // Paired with addPlayerChannelListener, so it calls removeChannelListener on the
        // dispatcher.
        return listenerDelegate.removeChannelListener(listener);
    }

    @Override
    public boolean removePlayerStateListener(PlayerStateListener listener) {
        return listenerDelegate.removePlayerStateListener(listener);
    }

    @Override
    public boolean removeProgressListener(ProgressListener listener) {
        return listenerDelegate.removeProgressListener(listener);
    }

    @Override
    public boolean removeTimerListener(TimerListener listener) {
        return listenerDelegate.removeTimerListener(listener);
    }

    @Override
    public void resume() throws RemoteException {
        remoteManager.resume();
    }

    @Override
    public void retry() throws RemoteException {
        remoteManager.retry();
    }

    @Override
    public void schedule(SchedulingType schedulingType) throws RemoteException {
        remoteManager.schedule(schedulingType);
    }

    /**
     * The argument is forwarded unchanged as the seek target; it is named playingDuration here and
     * offset in PlayerManagerAdapter.
     */
    @Override
    public void seekTo(int playingDuration) throws RemoteException {
        remoteManager.seekTo(playingDuration);
    }

    @Override
    public void setConfiguration(Configuration configuration) throws RemoteException {
        remoteManager.setConfiguration(configuration);
    }

    @Override
    public void setEnv(Env newEnv) throws RemoteException {
        remoteManager.setEnv(newEnv);
    }

    @Override
    public void setSource(MediaWrapper source, int initPosition) throws RemoteException {
        // initPosition is forwarded as the second argument, the same slot PlayerManagerAdapter
        // names from.
        remoteManager.setSource(source, initPosition);
    }

    @Override
    public void setTimer(Timer timer) throws RemoteException {
        remoteManager.setTimer(timer);
    }

    @Override
    public void stop() throws RemoteException {
        remoteManager.stop();
    }

    @Override
    public void switchChannel(Channel channel) throws RemoteException {
        // Forwarded to the manager, whereas PlayerManagerAdapter does nothing on this call.
        remoteManager.switchChannel(channel);
    }
}
