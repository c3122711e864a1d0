// Stands in for the live SDK's description of the entered room (the SDK core, which no registry
// serves), with only the fields that the tree's live code reads.
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.models.graphiclive.LPGraphicLiveConfigModel;

public class LPRoomInfo {

    public long roomId;
    public LPConstants.LPRoomType roomType;
    /** Generation of the room's RTC engine; beauty filters need 3 or later. */
    public int webrtcType;
    public LPGraphicLiveConfigModel graphicLiveConfig;
}
