// Stands in for the playback SDK's description of a loaded video (its SDK is not served by any
// registry), with only the part that the tree reads: the video's three-pane data.
package com.baijiayun.videoplayer.bean;

public class VideoItem {

    private TripartiteScreen tripartiteScreen = new TripartiteScreen();

    public TripartiteScreen getTripartiteScreen() {
        return tripartiteScreen;
    }
}
