/*
 * Final class with a static call that takes a completion listener and the player it concerns.
 */
package com.ximalaya.ting.android.player.video.player;

public final class CompletionDispatcher {

    public static void dispatchCompletion(IMediaPlayer.OnCompletionListener listener, IMediaPlayer mp) {
    }


}
