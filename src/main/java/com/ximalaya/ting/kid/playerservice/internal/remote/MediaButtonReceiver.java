/*
 * Receives media button broadcasts and hands them to the media session stored in a static field.
 */
package com.ximalaya.ting.kid.playerservice.internal.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import app.util5.Logger2;

public class MediaButtonReceiver extends BroadcastReceiver {

    public static final String TAG = MediaButtonReceiver.class.getSimpleName();
    /**
     * Shared static slot, filled by MediaSessionController when it builds its session.
     */
    public static MediaSessionCompat mediaSession;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.log(TAG, "onReceive:" + intent);
        // Broadcasts that arrive before a session is set are only logged and dropped.
        if (null == mediaSession) {
            return;
        }
        KeyEvent event = androidx.media.session.MediaButtonReceiver.handleIntent(mediaSession, intent);
        Logger2.log(TAG, "event:" + event);
    }

    public static void setMediaSession(MediaSessionCompat mediaSession) {
        MediaButtonReceiver.mediaSession = mediaSession;
    }

}
