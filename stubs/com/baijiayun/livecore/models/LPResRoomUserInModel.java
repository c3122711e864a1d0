// Stands in for the live SDK's notice that a user went on or left the stage (the SDK core, which no
// registry serves).
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.models.imodels.IUserModel;

public class LPResRoomUserInModel {

    public IUserModel user;

    public IUserModel getUser() {
        return user;
    }
}
