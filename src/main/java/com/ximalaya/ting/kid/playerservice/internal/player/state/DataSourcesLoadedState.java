/*
 * Stores newly loaded data sources on the player core and waits for loadChannel, which moves to
 * LoadingChannelState. Source changes and scheduling first stop through StoppingState, and pause
 * goes to PausingState.
 */
package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.model.Channel;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;

import app.player6.AbstractPlayer;
import app.util2.Preconditions;

public class DataSourcesLoadedState extends State {

    public DataSources dataSources;

    public DataSourcesLoadedState(DataSources dataSources) {
        Preconditions.checkNotNull(dataSources);
        this.dataSources = dataSources;
    }

    @Override
    public void enter() {
        // Set before super.enter because dispatchEvent reads the sources back through
        // getDataSources, and a load-channel action installed by StateActions runs at the end of
        // enter.
        playerCore.setDataSources(dataSources);
        super.enter();
    }

    @Override
    public void dispatchEvent() {
        playerCore.notifyDataSourcesLoaded(playerCore.getNextMedia(), playerCore.getDataSources());
    }


    @Override
    public int getStateId() {
        return AbstractPlayer.STATE_DATA_SOURCES_LOADED;
    }

    @Override
    public void setSource(Media media) {
        DefaultTransitions.setSourceDeferred(media);
    }

    @Override
    public void schedule(SchedulingType type) {
        // scheduleNext drops the request silently when the camera cannot move that way.
        DefaultTransitions.scheduleNext(type);
    }

    @Override
    public void loadChannel(Channel channel) {
        DefaultTransitions.loadChannel(channel);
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
