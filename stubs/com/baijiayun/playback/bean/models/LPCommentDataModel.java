// Stands in for the playback SDK's model of a page of comments on a recorded class (its SDK is not served by any
// registry), as the playback backend answers it.
package com.baijiayun.playback.bean.models;

import java.util.ArrayList;
import java.util.List;

public class LPCommentDataModel {

    /** Number of comments on the video, over all pages. */
    public int total;
    public List<LPCommentItemModel> comments = new ArrayList<>();

    /** One comment: its author, text and time, whether it is pinned, liked or the viewer's own. */
    public static class LPCommentItemModel {
        public String id;
        public String name;
        public String avatar;
        public String comment;
        public String updateTime;
        public boolean isTop;
        public boolean isLike;
        public boolean currentUserComment;
    }
}
