/*
 * Loads a channel through LoadChannelTask, which BaseState.enter starts. It then moves to
 * ChannelLoadedState with the result, or to ErrorState with the failure, recording itself as the
 * failed state so a retry goes through SchedulingState. Source changes and scheduling stop first,
 * and pause goes to PausingState.
 */
package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.model.Channel;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;

import player.base.LogSink;
import app.player6.AbstractPlayer;

public class LoadingChannelState extends BaseState {

    public Channel channel;

    public LoadingChannelState(Channel channel) {
        this.channel = channel;
        playerCore.getDataSources();
        setTask(new LoadChannelTask(this, channel));
    }

    @Override
    public void handleEvent(int eventId, Object data) {
        if (eventId == EVENT_CHANNEL_LOADED) {
            playerCore.setState(new ChannelLoadedState((Channel) data));
        } else if (eventId == EVENT_ERROR) {
            LogSink.logValue("LoadingChannel", data);
            playerCore.setState(new ErrorState(this, (Throwable) data));
        }
    }

    @Override
    public void dispatchEvent() {
        playerCore.notifyLoadingChannel(playerCore.getNextMedia(), channel);
    }

    @Override
    public int getStateId() {
        return AbstractPlayer.STATE_LOADING_CHANNEL;
    }

    @Override
    public void setSource(Media media) {
        DefaultTransitions.setSourceDeferred(media);
    }

    @Override
    public void schedule(SchedulingType type) {
        DefaultTransitions.scheduleNext(type);
    }

    @Override
    public void stop() {
        DefaultTransitions.stop();
    }

    @Override
    public void pause(boolean transientState) {
        DefaultTransitions.pauseState(transientState);
    }

}
