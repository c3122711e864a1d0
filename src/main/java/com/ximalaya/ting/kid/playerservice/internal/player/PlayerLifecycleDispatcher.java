/*
 * Declares one callback per player lifecycle step: idle, source setting, scheduling, data-source
 * and channel loading, preparing, playing, pausing, resuming, completion, errors and stopping,
 * plus progress reports. The state classes call methods of the same names on their player core
 * from dispatchEvent, which State.enter runs once per state entered. A call such as notifyIdle
 * therefore marks that the matching state was just entered.
 */
package com.ximalaya.ting.kid.playerservice.internal.player;

import com.ximalaya.ting.kid.playerservice.model.Barrier;
import com.ximalaya.ting.kid.playerservice.model.Channel;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.PlayerError;

import app.patch.MediaPatch;

public interface PlayerLifecycleDispatcher {

    void notifyIdle(Media media);

    void notifyAllComplete();

    void notifySettingSource(Media media);

    void notifySourceSet(Media media);

    void notifyScheduling();

    void notifyScheduled(Media media);

    void notifyPlayingMedia(Media media);

    void notifyPlayingPatch(Media media, MediaPatch patch);

    void notifyLoadingDataSources(Media media);

    void notifyDataSourcesLoaded(Media media, DataSources dataSources);

    void notifyLoadingChannel(Media media, Channel channel);

    void notifyChannelLoaded(Media media, Channel channel);

    void notifyVideoSizeResolved(Media media, int width, int height);

    void notifyPreparing(Media media);

    void notifyPrepared(Media media);

    void notifyPlayStart();

    void notifyPausing(Media media, Barrier barrier);

    void notifyPaused(Media media, Barrier barrier);

    void notifyResuming(Media media);

    void notifyResumed(Media media);

    void notifyPlayingProgress(int position, int duration);

    void notifyBufferingProgress(int percent);

    void notifyComplete(Media media);

    void notifyPatchComplete(Media media, MediaPatch patch);

    void notifyPreparingChannel(Media media, Channel channel);

    void notifyChannelPrepared(Media media, Channel channel);

    void notifyPreparingChannelError(Media media, Channel channel, PlayerError e);

    void notifyChannelChanged(Media media, Channel fromChannel, Channel toChannel);

    /**
     * ErrorState passes the media from getNextMedia and a PlayerError built from the failed state
     * and its cause.
     */
    void notifyError(Media media, PlayerError error);

    void notifyStopping(Media media);

    /**
     * StoppedState calls the method of this name on entry, before it either goes idle or runs its
     * deferred action.
     */
    void notifyStopped(Media media);

    void notifyPreparingChannelCancel(Media media, Channel channel);
}
