/*
 * Implements LiveEEVM on top of the shared LPSDKContext. Each of the three graphic-live streams
 * filters the global broadcast stream by a message key. It turns the matching value into a model
 * through a JSON object and Gson. The config and room details come from the context's room info,
 * and data requests go through its web server.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPBranchHallListInfo;
import com.baijiayun.livecore.models.graphiclive.LPGraphicDeleteMessageModel;
import com.baijiayun.livecore.models.graphiclive.LPGraphicLiveConfigModel;
import com.baijiayun.livecore.models.graphiclive.LPGraphicLiveContentModel;
import com.baijiayun.livecore.models.graphiclive.LPGraphicLiveDataModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.viewmodels.LiveEEVM;

import java.util.List;

import io.reactivex.Observable;

public class LPLiveEEViewModel extends LPBaseViewModel implements LiveEEVM {

    public LPLiveEEViewModel(LPSDKContext lpsdkContext) {
        super(lpsdkContext);
    }

    @Override
    public Observable<LPGraphicLiveConfigModel> getObservableOfGraphicLiveConfigChange() {
        // Each call builds a new filtered chain. If a value fails to parse, Gson throws inside
        // map, which ends that subscriber's stream with an error.
        return getLPSDKContext().getGlobalVM()
                .getPublishSubjectForBroadcastRev()
                .filter(model -> "new_graphic_config".equals(model.key))
                .map(model -> LPJsonUtils.gson.fromJson(LPJsonUtils.toJsonObject(model.value), LPGraphicLiveConfigModel.class));
    }

    @Override
    public Observable<LPGraphicLiveContentModel> getObservableOfGraphicLiveNewMessage() {
        return getLPSDKContext().getGlobalVM()
                .getPublishSubjectForBroadcastRev()
                .filter(model -> "new_graphic_message".equals(model.key))
                .map(model -> LPJsonUtils.gson.fromJson(LPJsonUtils.toJsonObject(model.value), LPGraphicLiveContentModel.class));
    }

    @Override
    public Observable<LPGraphicDeleteMessageModel> getObservableOfGraphicLiveDeleteMessage() {
        return getLPSDKContext().getGlobalVM()
                .getPublishSubjectForBroadcastRev()
                .filter(model -> "delete_graphic_message".equals(model.key))
                .map(model -> LPJsonUtils.gson.fromJson(LPJsonUtils.toJsonObject(model.value), LPGraphicDeleteMessageModel.class));
    }

    @Override
    public LPGraphicLiveConfigModel getGraphicConfig() {
        // Reads the config from room info, fetching room info from the context again on every
        // call.
        return getLPSDKContext().getRoomInfo().graphicLiveConfig;
    }

    @Override
    public Observable<LPGraphicLiveDataModel> requestGraphicLiveData(int id) {
        // Turns the numeric room id into a string and sends it with the room token and the
        // requested id.
        return getLPSDKContext().getWebServer().requestGraphicLiveData(String.valueOf(getLPSDKContext().getRoomInfo().roomId), getLPSDKContext().getRoomToken(), id);
    }

    @Override
    public List<LPBranchHallListInfo> getBranchHallInfoList() {
        // Returns whatever d() gives on the same observable that getObservableOfBranchHallInfoList
        // returns.
        return getLPSDKContext().getGlobalVM().getObservableOfBranchHallInfoList().d();
    }

    @Override
    public Observable<List<LPBranchHallListInfo>> getObservableOfBranchHallInfoList() {
        return getLPSDKContext().getGlobalVM().getObservableOfBranchHallInfoList();
    }
}
