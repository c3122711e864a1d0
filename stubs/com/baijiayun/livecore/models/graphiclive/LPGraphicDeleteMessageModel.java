// Stands in for the live SDK's model of a post deletion of the room's graphic (text-and-picture) live
// (the SDK core, which no registry serves).
package com.baijiayun.livecore.models.graphiclive;

public class LPGraphicDeleteMessageModel {

    public String graphicId;
}
