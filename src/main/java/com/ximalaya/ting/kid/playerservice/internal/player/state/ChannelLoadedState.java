/*
 * Holds the player after a channel has been loaded for the next media, and waits for play. Play
 * starts PlayingMediaState from the stored channel and the current position. A new source or
 * schedule first stops through StoppingState, pause goes to PausingState, and switchChannel falls
 * through to State's default warning.
 */
package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.model.Channel;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;

import app.player6.AbstractPlayer;
import app.util2.Preconditions;

public class ChannelLoadedState extends State {

    public Channel channel;

    public ChannelLoadedState(Channel channel) {
        Preconditions.checkNotNull(channel);
        this.channel = channel;
    }

    @Override
    public void enter() {
        // The channel is stored before super.enter so dispatchEvent can read it back from the
        // player core.
        playerCore.setChannel(channel);
        super.enter();
    }

    @Override
    public void dispatchEvent() {
        playerCore.notifyChannelLoaded(playerCore.getNextMedia(), playerCore.getChannel());
    }


    @Override
    public int getStateId() {
        return AbstractPlayer.STATE_CHANNEL_LOADED;
    }

    @Override
    public void schedule(SchedulingType type) {
        DefaultTransitions.scheduleNext(type);
    }

    @Override
    public void setSource(Media media) {
        DefaultTransitions.setSourceDeferred(media);
    }

    @Override
    public void switchChannel(Channel channel) {
        super.switchChannel(channel);
    }

    @Override
    public void play() {
        DefaultTransitions.resume();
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
