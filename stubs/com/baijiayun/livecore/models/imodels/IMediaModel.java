// Stand-in for the live SDK's media model of a user on stage (the SDK core, which no registry
// serves), with only the members that the tree's live code calls.
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livebase.models.imodels.IUserModel;

public interface IMediaModel {

    IUserModel getUser();

    boolean isVideoOn();

    boolean isAudioOn();
}
