/*
 * Holds one process-wide IVideoGlobalCallback in a static field. Until it is set the getter
 * returns null, so callers such as VideoPlayerInner.release check for null.
 */
package com.ximalaya.ting.android.player.video.player;

public class VideoGlobalCallbackImpl {
    private static IVideoGlobalCallback sVideoGlobalCallback;

    public static IVideoGlobalCallback getVideoGlobalCallback() {
        return sVideoGlobalCallback;
    }

    public static void setVideoGlobalCallback(IVideoGlobalCallback videoGlobalCallback) {
        sVideoGlobalCallback = videoGlobalCallback;
    }
}
