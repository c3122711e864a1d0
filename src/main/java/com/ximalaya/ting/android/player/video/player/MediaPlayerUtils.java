/*
 * Static helpers acting on an IMediaPlayer: reading a status code, attaching a PlayErrorCallback
 * and seeking to a position.
 */
package com.ximalaya.ting.android.player.video.player;

import com.ximalaya.ting.android.player.video.listener.PlayErrorCallback;

public final class MediaPlayerUtils {

    public static int getPlayerStatus(IMediaPlayer player) {
        return 0;
    }

    public static void bindPlayErrorCallback(IMediaPlayer player, PlayErrorCallback callback) {
    }

    public static void seekPosition(IMediaPlayer player, long position) {
    }

}
