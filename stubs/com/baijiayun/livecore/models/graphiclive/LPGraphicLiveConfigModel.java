// Stands in for the live SDK's model of the graphic (text-and-picture) live setting of the room (the
// SDK core, which no registry serves).
package com.baijiayun.livecore.models.graphiclive;

public class LPGraphicLiveConfigModel {

    public String hostNickname;
    public String hostAvatarUrl;
    /** 1 while the graphic live is open. */
    public int status;
}
