// Stand-in for the live SDK's player-view update model (the SDK core, which no registry serves):
// where a window that shows a stream stands, as the room's windows tell each other.
package com.baijiayun.livecore.models;

public class LPPlayerViewUpdateModel {

    /** The place and size of a window showing a stream, and the stream's ids. */
    public static class PlayerPosition {
        public String id;
        public String mediaId;
        public int x;
        public int y;
        public int width;
        public int height;
    }
}
