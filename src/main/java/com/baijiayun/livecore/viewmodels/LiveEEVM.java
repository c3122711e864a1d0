/*
 * Declares what the live view model offers for graphic live and branch halls. It gives streams of
 * config changes and of new and deleted messages, the current config and a data request by id. It
 * also gives the branch-hall list both as a current value and as a stream.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPBranchHallListInfo;
import com.baijiayun.livecore.models.graphiclive.LPGraphicDeleteMessageModel;
import com.baijiayun.livecore.models.graphiclive.LPGraphicLiveConfigModel;
import com.baijiayun.livecore.models.graphiclive.LPGraphicLiveContentModel;
import com.baijiayun.livecore.models.graphiclive.LPGraphicLiveDataModel;

import java.util.List;

import io.reactivex.Observable;

/**
 * 直播EE相关 ViewModel
 */
public interface LiveEEVM {

    Observable<LPGraphicLiveConfigModel> getObservableOfGraphicLiveConfigChange();

    Observable<LPGraphicLiveContentModel> getObservableOfGraphicLiveNewMessage();

    Observable<LPGraphicDeleteMessageModel> getObservableOfGraphicLiveDeleteMessage();

    LPGraphicLiveConfigModel getGraphicConfig();

    Observable<LPGraphicLiveDataModel> requestGraphicLiveData(int id);

    List<LPBranchHallListInfo> getBranchHallInfoList();

    Observable<List<LPBranchHallListInfo>> getObservableOfBranchHallInfoList();
}
