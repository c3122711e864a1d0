// Stand-in for the live SDK core's user model interface (the SDK core is not part of this build):
// the members that the project's LPUserModel implements.
package com.baijiayun.livebase.models.imodels;

import com.baijiayun.livebase.context.LPConstants;

public interface IUserModel {
    boolean canReplaceOtherUser(IUserModel user);

    String getAvatar();

    LPConstants.LPEndType getEndType();

    int getGroup();

    String getName();

    String getNumber();

    String getReplaceNumber();

    LPConstants.LPUserType getType();

    String getUserId();

    String getUserNumberReplaceMe();
}
