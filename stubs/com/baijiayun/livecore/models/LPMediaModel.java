// Stands in for the live SDK's media state of a user's stream (the SDK core, which no registry
// serves): whose stream it is and whether its video and audio are on.
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;

public class LPMediaModel implements IMediaModel {

    public IUserModel user;
    public boolean videoOn;
    public boolean audioOn;

    @Override
    public IUserModel getUser() {
        return user;
    }

    @Override
    public boolean isVideoOn() {
        return videoOn;
    }

    @Override
    public boolean isAudioOn() {
        return audioOn;
    }
}
