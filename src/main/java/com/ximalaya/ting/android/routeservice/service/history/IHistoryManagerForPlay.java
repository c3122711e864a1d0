/*
 * Declares the history operations the player side adds to the main-side interface: recording
 * played tracks and radios, saving the play list and marking or deleting history entries.
 */
package com.ximalaya.ting.android.routeservice.service.history;

import com.ximalaya.ting.android.opensdk.model.history.HistoryModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

import playlist.PlayListLoadListener;

public interface IHistoryManagerForPlay extends IHistoryManagerForMain {

    void release();

    void putSound(Track sound);

    void putRadio(Radio sound);

    void savePlayList();

    void updateRadioEndTime(long time, long dataId);

    void markHistoryDeleted(HistoryModel historyModel);

    void addPlayListLoadListener(PlayListLoadListener listener);

    void saveDataByList(List<HistoryModel> historyModels);

    void deleteLocalHistory(HistoryModel historyModel);

    void setHistoryPlayListToPlayer(boolean shouldSetDefaultPlayer);
}
