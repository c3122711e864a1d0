/*
 * Fetches the data sources for the next media on a background task and moves the player on once
 * they arrive. LoadTask asks the media supplier for the sources, and its success posts
 * EVENT_DATA_SOURCES_LOADED back to this state. handleEvent then copies the extras onto the next
 * media and switches to DataSourcesLoadedState. A failure becomes an ErrorState that keeps this
 * state as its origin. Scheduling, stop, source changes and pause go to DefaultTransitions while
 * loading.
 */
package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;

import java.util.HashMap;

import player.base.LogSink;
import app.player6.AbstractPlayer;

class LoadingDataSourcesState extends BaseState {

    /**
     * The result comes back as an event rather than a direct state change, so the transition
     * happens in handleEvent like every other event.
     */
    private class LoadTask extends StateTask<DataSources> {

        @Override
        public DataSources doInBackground(Media media) throws Throwable {
            return playerCore.getMediaSupplier().getDataSources(media);
        }

        @Override
        public void onSuccess(DataSources dataSources) {
            sendEvent(EVENT_DATA_SOURCES_LOADED, dataSources);
        }
    }

    LoadingDataSourcesState() {
        setTask(new LoadTask());
    }

    @Override
    public void handleEvent(int eventType, Object data) {
        if (eventType == EVENT_DATA_SOURCES_LOADED) {
            DataSources dataSources = (DataSources) data;
            logDataSources(dataSources);
            // Extras are copied before the switch, so the next state already sees them on the next
            // media.
            playerCore.setState(new DataSourcesLoadedState(dataSources));
        } else if (eventType == EVENT_ERROR) {
            LogSink.logValue("LoadingDataSources", data);
            playerCore.setState(new ErrorState(LoadingDataSourcesState.this, (Throwable) data));
        }
    }

    // Copies the extras of the loaded data sources onto the current media.
    private static void logDataSources(DataSources dataSources) {
        // Any failure while copying is printed and swallowed, so a bad extras map never blocks the
        // switch to DataSourcesLoadedState. A null or empty extras map copies nothing.
        try {
            HashMap<String, String> hashMap = dataSources.getExtras();
            if (hashMap != null && !hashMap.isEmpty()) {
                for (String key : hashMap.keySet()) {
                    playerCore.getNextMedia().putExtra(key, hashMap.get(key));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getStateId() {
        return AbstractPlayer.STATE_LOADING_DATA_SOURCES;
    }

    @Override
    public void dispatchEvent() {
        playerCore.notifyLoadingDataSources(playerCore.getNextMedia());
    }

    @Override
    public void schedule(SchedulingType schedulingType) {
        DefaultTransitions.scheduleNext(schedulingType);
    }

    @Override
    public void stop() {
        DefaultTransitions.stop();
    }

    @Override
    public void setSource(Media media) {
        DefaultTransitions.setSourceDeferred(media);
    }

    @Override
    public void pause(boolean notifyRemote) {
        DefaultTransitions.pauseState(notifyRemote);
    }

}
