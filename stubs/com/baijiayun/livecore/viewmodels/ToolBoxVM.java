// Stand-in for the live SDK's teaching-tools view model (part of the room engine, which no registry
// serves), with only the members that the tree's live code calls.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPWebPageInfoModel;

import io.reactivex.Observable;

public interface ToolBoxVM {

    /** Sends a winner's contact details for the draw that began at beginTime; gives true once sent. */
    Observable<Boolean> sendLotteryResult(long beginTime, String name, String phone, String address);

    /** Starts a roll call that students answer within the given seconds. */
    void startRollCall(int seconds);

    /** Votes for the PK side of the user with the given number. */
    void requestPKVote(String userNumber);

    /** The web page published to the room now, or null when none has been. */
    LPWebPageInfoModel getWebPageInfo();

    /** Publishes or takes back the web page, or changes whether students may operate it. */
    void requestOpenWebPage(LPWebPageInfoModel webPageInfo);

    /** Gives the published web page's state each time it changes. */
    Observable<LPWebPageInfoModel> getObservableOfWebPageInfo();
}
