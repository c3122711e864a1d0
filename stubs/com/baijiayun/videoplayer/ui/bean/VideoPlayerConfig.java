// Stands in for the playback UI SDK's player screen settings (its SDK is not served by any
// registry): what the opener of a player screen passes it in the intent.
package com.baijiayun.videoplayer.ui.bean;

import java.io.Serializable;

public class VideoPlayerConfig implements Serializable {

    public boolean supportBackgroundAudio;
    public boolean supportLooping;
    /** Whether a video starts again where it was left. */
    public boolean supportBreakPointPlay;
    public boolean supportSeek;
    /** How far (seconds) the user may seek ahead of what was watched; 0: no limit. */
    public int maxWatchTime;
    public boolean supportVideoRate;
    public String userName = "";
    public String userId = "";
    public NotificationConfig notification = new NotificationConfig();

    /** What the background-audio notification shows. */
    public static class NotificationConfig implements Serializable {
        public String contentString = "";
        /** Drawable ids; 0: none. */
        public int largeIcon;
        public int smallIcon;
    }
}
