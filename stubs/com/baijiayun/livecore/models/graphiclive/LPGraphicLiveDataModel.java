// Stands in for the live SDK's model of a page of posts of the room's graphic (text-and-picture)
// live (the SDK core, which no registry serves).
package com.baijiayun.livecore.models.graphiclive;

import java.util.List;

public class LPGraphicLiveDataModel {

    /** The last page that the room holds, or the page these posts come from. */
    public int page;
    public List<LPGraphicLiveContentModel> list;
}
