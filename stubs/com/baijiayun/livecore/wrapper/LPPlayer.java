// Stand-in for the live SDK's remote media player (part of the room engine, which no registry
// serves): the streams of the other users, with only the members that the tree's live code calls.
package com.baijiayun.livecore.wrapper;

import com.baijiayun.livecore.models.LPDownLinkLossRateModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;

import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Flowable;

public interface LPPlayer {

    /** Down-link loss reports, one per playing remote stream. */
    Flowable<LPDownLinkLossRateModel> getObservableOfDownLinkLossRate();

    /** Media state of each playing remote stream, by user id. */
    ConcurrentHashMap<String, IMediaModel> getChmUserMediaModel();
}
