// Stands in for the live SDK's model of one post of the room's graphic (text-and-picture) live (the
// SDK core, which no registry serves).
package com.baijiayun.livecore.models.graphiclive;

import java.util.List;

public class LPGraphicLiveContentModel {

    public String graphicId;
    /** The post's text, as HTML until the panel turns it into plain text. */
    public String content;
    /** Time of publishing, "yyyy-MM-dd HH:mm:ss". */
    public String createTime;
    public List<String> imageUrls;
}
