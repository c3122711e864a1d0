// Stand-in for the live SDK's media courseware model (the SDK core, which no registry serves): an
// audio or video file of the room's courseware, with only the members that the tree's live code
// reads.
package com.baijiayun.livecore.models.courseware;

public class LPMediaCoursewareModel {

    /** The file's name as shown in the courseware lists. */
    public String name;
    public VideoInfo videoInfo;

    /** The media file behind the courseware. */
    public static class VideoInfo {
        /** The file's id, by which the room's player plays it as a stream. */
        public String fid;
    }
}
