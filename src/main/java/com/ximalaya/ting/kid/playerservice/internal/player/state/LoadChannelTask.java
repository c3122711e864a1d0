/*
 * Background task for LoadingChannelState that hands the requested channel back unchanged. On
 * success it sends EVENT_CHANNEL_LOADED with that channel to the player's current state.
 */
package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.model.Channel;
import com.ximalaya.ting.kid.playerservice.model.Media;

public class LoadChannelTask extends BaseState.StateTask<Channel> {

    public final Channel channel;
    public final LoadingChannelState owner;

    public LoadChannelTask(LoadingChannelState owner, Channel channel) {
        // Binds the inner StateTask to owner, whose interrupted flag its callbacks read.
        owner.super();
        this.owner = owner;
        this.channel = channel;
    }

    @Override
    public Channel doInBackground(Media media) throws Throwable {
        return channel;
    }

    @Override
    public void onSuccess(Channel channel) {
        owner.sendEvent(State.EVENT_CHANNEL_LOADED, channel);
    }

}
