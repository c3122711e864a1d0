// Stands in for the playback SDK's description of a loaded video (its SDK is not served by any
// registry), with only the parts that the tree reads: its title, length and three-pane data.
package com.baijiayun.videoplayer.bean;

public class VideoItem {

    private TripartiteScreen tripartiteScreen = new TripartiteScreen();
    private String videoTitle;
    /** The video's length in seconds. */
    private int duration;

    public VideoItem(String videoTitle, int duration) {
        this.videoTitle = videoTitle;
        this.duration = duration;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public int getDuration() {
        return duration;
    }

    public TripartiteScreen getTripartiteScreen() {
        return tripartiteScreen;
    }
}
