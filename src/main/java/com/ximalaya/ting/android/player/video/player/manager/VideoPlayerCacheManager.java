/*
 * Hands out XmExoPlayer instances from a static queue of pre-built players. getNewPlayer takes a
 * queued player if there is one, else builds a new one. Only after taking a queued player, and
 * only if the global callback asks for caching, does it schedule a refill on the main handler. The
 * refill runs one second later, adds a player while the queue holds at most one, and reposts
 * itself until the queue holds two.
 */
package com.ximalaya.ting.android.player.video.player.manager;

import android.content.Context;

import com.ximalaya.ting.android.player.video.player.IVideoGlobalCallback;
import com.ximalaya.ting.android.player.video.player.VideoGlobalCallbackImpl;
import com.ximalaya.ting.android.player.video.player.XmExoPlayer;

import app.player2.MainHandler;

import java.util.LinkedList;
import java.util.Queue;

public class VideoPlayerCacheManager {
    private static Queue<XmExoPlayer> sQueue = new LinkedList<>();

    public static XmExoPlayer getNewPlayer(Context context) {
        XmExoPlayer xmExoPlayer = sQueue.poll();
        if (xmExoPlayer == null) {
            xmExoPlayer = createNewPlayer(context);
        } else {
            IVideoGlobalCallback globalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
            if (globalCallback != null && globalCallback.cacheVideoPlayer()) {
                createPlayerDelayed(context);
            }
        }
        return xmExoPlayer;
    }

    private static XmExoPlayer createNewPlayer(Context context) {
        return new XmExoPlayer(context);
    }

    private static void createPlayerDelayed(Context context) {
        MainHandler.getMainHandler().postDelayed(() -> {
            if (sQueue.size() <= 1) {
                sQueue.offer(createNewPlayer(context));
            }
            if (sQueue.size() <= 1) {
                createPlayerDelayed(context);
            }
        }, 1000);
    }
}
