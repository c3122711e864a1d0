/*
 * Declares the full control surface of the player service: playback commands, barriers, the timer,
 * channel switching, state getters, environment and configuration, a video surface, and listener
 * registration. Every command and getter declares RemoteException, so a caller must handle it;
 * release and the listener methods declare none.
 */
package com.ximalaya.ting.kid.playerservice.internal.proxy;

import android.os.RemoteException;
import android.view.Surface;

import com.ximalaya.ting.kid.playerservice.internal.MediaPatchWrapper;
import com.ximalaya.ting.kid.playerservice.internal.MediaWrapper;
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

import listener.ActionAvailabilityListener;
import listener.ConfigurationListener;
import listener.EnvListener;
import listener.MediaCacheListener;
import listener.PlayerChannelListener;
import listener.PlayerStateListener;
import listener.ProgressListener;
import listener.TimerListener;

public interface PlayerManagerInterface {

    // basic
    void setSource(MediaWrapper media, int initPosition) throws RemoteException;

    /**
     * Takes a SchedulingType that picks the item to move to; the remote controls pass HEAD,
     * FORWARD and BACKWARD.
     */
    void schedule(SchedulingType schedulingType) throws RemoteException;

    void resume() throws RemoteException;

    void pause(boolean manually) throws RemoteException;

    void stop() throws RemoteException;

    void retry() throws RemoteException;

    void seekTo(int position) throws RemoteException;

    // barriers
    void putBarrier(Barrier barrier) throws RemoteException;

    /**
     * A barrier is put as a whole object but removed by a string id, so callers need the id it was
     * put under.
     */
    void removeBarrier(String barrierId) throws RemoteException;

    /**
     * Lists the barriers currently held.
     */
    List<Barrier> getBarriers() throws RemoteException;

    // timer
    void setTimer(Timer timer) throws RemoteException;

    /**
     * Clears the timer that setTimer installed; getCurrentTimer reads it back.
     */
    void clearTimer() throws RemoteException;

    Timer getCurrentTimer() throws RemoteException;

    // switch channel
    void switchChannel(Channel channel) throws RemoteException;

    // getters
    Channel getCurrentChannel() throws RemoteException;

    /**
     * hasNext and hasPrev report whether a neighbouring item exists to move to.
     */
    boolean hasNext() throws RemoteException;

    boolean hasPrev() throws RemoteException;

    MediaWrapper getSource() throws RemoteException;

    MediaWrapper getCurrentMedia() throws RemoteException;

    MediaPatchWrapper getCurrentMediaPatch() throws RemoteException;

    int getBufferingProgress() throws RemoteException;

    int getPlayingPosition() throws RemoteException;

    int getPlayingDuration() throws RemoteException;

    PlayerState getPlayerState() throws RemoteException;

    Configuration getConfiguration() throws RemoteException;

    DataSources getDataSources() throws RemoteException;

    Snapshot getSnapshot() throws RemoteException;

    /**
     * Reads the initial position, as given to setSource.
     */
    int getInitPosition() throws RemoteException;

    /**
     * Adds one environment entry from two strings, whose parameter names stand as written;
     * removeEnv drops an entry by name, and setEnv hands over a whole Env.
     */
    void putEnv(String EnvKeyValue, String envString) throws RemoteException;

    void removeEnv(String envName) throws RemoteException;

    Env getEnv() throws RemoteException;

    /**
     * Hands the player an android Surface to render into.
     */
    void bindSurface(Surface surface) throws RemoteException;

    void setConfiguration(Configuration configuration) throws RemoteException;

    void setEnv(Env env) throws RemoteException;

    void release();

    /**
     * Each listener type has an add and remove pair, and each returns a boolean whose meaning the
     * implementation decides.
     */
    boolean addPlayerStateListener(PlayerStateListener listener);

    boolean removePlayerStateListener(PlayerStateListener listener);

    boolean addPlayerChannelListener(PlayerChannelListener listener);

    boolean removePlayerChannelListener(PlayerChannelListener listener);

    boolean addTimerListener(TimerListener listener);

    boolean removeTimerListener(TimerListener listener);

    boolean addProgressListener(ProgressListener listener);

    boolean removeProgressListener(ProgressListener listener);

    boolean addActionAvailabilityListener(ActionAvailabilityListener listener);

    boolean removeActionAvailabilityListener(ActionAvailabilityListener listener);

    boolean addConfigurationListener(ConfigurationListener listener);

    boolean removeConfigurationListener(ConfigurationListener listener);

    boolean addEnvListener(EnvListener listener);

    boolean removeEnvListener(EnvListener listener);

    boolean addMediaCacheListener(MediaCacheListener listener);

    boolean removeMediaCacheListener(MediaCacheListener listener);

    /**
     * The extra-data listener alone is set rather than added, and it has no remove counterpart.
     */
    void setExtraDataListener(IExtraDataListener listener);

}
