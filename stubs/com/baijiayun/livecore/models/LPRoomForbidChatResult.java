// Stands in for the live SDK's notice that chat was forbidden or allowed (the SDK core, which no
// registry serves): for the whole room or for a group.
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.context.LPConstants;

public class LPRoomForbidChatResult {

    public LPConstants.LPForbidChatType type;
    public boolean isForbid;
}
