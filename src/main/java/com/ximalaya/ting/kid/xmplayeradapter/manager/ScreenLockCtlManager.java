/*
 * Publishes playback state and track metadata to a MediaSessionCompat so lock screens and media
 * buttons can show and control playback. RemoteController calls updatePlaybackState and
 * updateMetadata. Cover art is loaded on a single background thread and applied through
 * MetadataHandler on the constructing thread's Looper. Transport callbacks from the session set
 * the state at once and forward to the OnScreenClick listener, which drives the player.
 */
package com.ximalaya.ting.kid.xmplayeradapter.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.squareup.picasso.Picasso;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;
import com.ximalaya.ting.kid.xmplayerservice.model.XmTrack;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScreenLockCtlManager {

    private MediaSessionCompat mediaSession;
    private MetadataHandler metadataHandler;
    /**
     * Reused for every state change, so the actions set in the constructor stay on each later
     * PlaybackState.
     */
    private PlaybackStateCompat.Builder stateBuilder;
    private Context context;
    private OnScreenClick clickListener;

    /**
     * One worker thread, so metadata updates are applied in the order requested.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);


    public ScreenLockCtlManager(Context context) {
        this.context = context;
        // Create a MediaSessionCompat
        mediaSession = new MediaSessionCompat(context, "MusicService");
        // The session created just above is released at once and replaced on the next line, so
        // only the second one receives callbacks.
        releaseSession();
        mediaSession = new MediaSessionCompat(context, "MusicService");
        // Enable callbacks from MediaButtons and TransportControls
        mediaSession
                .setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                        MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        // Set an initial PlaybackState with ACTION_PLAY, so media buttons can start the player
        stateBuilder = new PlaybackStateCompat.Builder()
                .setActions(
                        PlaybackStateCompat.ACTION_PLAY |
                                PlaybackStateCompat.ACTION_PLAY_PAUSE |
                                PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                );
        mediaSession.setPlaybackState(stateBuilder.build());

        // mediaCallback handles callbacks from a media controller
        mediaSession.setCallback(mediaCallback);
        mediaSession.setActive(true);
        // The session starts in STATE_NONE until the first player event arrives.
        updatePlaybackState(PlaybackStateCompat.STATE_NONE);
        // Created here, so it binds to the constructing thread's Looper, which must exist.
        metadataHandler = new MetadataHandler(mediaSession);
    }

    /**
     * Null tracks are ignored. On IOException the payload is still posted without a cover, so
     * title and album update; other exceptions, including a failed ConcreteTrack cast, post
     * nothing.
     */
    public void updateMetadata(XmTrack track) {
        if (track == null) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                ConcreteTrack t = (ConcreteTrack) track;
                try {
                    Bitmap b = Picasso.get().load(t.getCoverUrl()).get();
                    Message msg = Message.obtain();
                    MetadataPayload data = new MetadataPayload();
                    data.cover = b;
                    data.track = t;
                    msg.obj = data;
                    metadataHandler.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    MetadataPayload data = new MetadataPayload();
                    data.track = t;
                    msg.obj = data;
                    metadataHandler.sendMessage(msg);
                }

            }
        });
    }

    public void updatePlaybackState(int state) {
        // -1 is PLAYBACK_POSITION_UNKNOWN and 1 is normal speed; only the state differs between
        // calls.
        stateBuilder.setState(state, -1, 1);
        mediaSession.setPlaybackState(stateBuilder.build());
    }

    /**
     * Play and pause update the session state before forwarding, so the lock screen reacts at
     * once; skips only forward, and the new state arrives later through RemoteController's
     * listener.
     */
    private MediaSessionCompat.Callback mediaCallback = new MediaSessionCompat.Callback() {

        @Override
        public void onPlay() {
            stateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, -1, 1);
            mediaSession.setPlaybackState(stateBuilder.build());
            if (clickListener != null) {
                clickListener.onPlay();
            }
        }

        @Override
        public void onPause() {
            stateBuilder.setState(PlaybackStateCompat.STATE_PAUSED, -1, 1);
            mediaSession.setPlaybackState(stateBuilder.build());
            if (clickListener != null) {
                clickListener.onPause();
            }
        }

        @Override
        public void onSkipToNext() {
            if (clickListener != null) {
                clickListener.onSkipToNext();
            }
        }

        @Override
        public void onSkipToPrevious() {
            if (clickListener != null) {
                clickListener.onSkipToPrevious();
            }
        }

    };

    /**
     * Drops payloads once the session is inactive, so cover loads that finish after releaseSession
     * change nothing.
     */
    private static class MetadataHandler extends Handler {

        private MediaSessionCompat mediaSession;

        MetadataHandler(MediaSessionCompat mediaSession) {

            this.mediaSession = mediaSession;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MetadataPayload payload = (MetadataPayload) msg.obj;
            if (payload == null) {
                return;
            }
            if (mediaSession == null || !mediaSession.isActive()) {
                return;
            }
            ConcreteTrack track = payload.track;
            // The album title is stored under the artist key.
            mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, track.getTitle())
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, track.getAlbumTitle())
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, payload.cover)
                    .build());
        }
    }

    /**
     * A null listener is allowed; every callback checks it before forwarding.
     */
    public void setClickListener(OnScreenClick listener) {
        clickListener = listener;
    }


    /**
     * The callback is cleared and the session deactivated before release, so no transport events
     * arrive afterwards and MetadataHandler skips pending metadata.
     */
    public void releaseSession() {
        if (mediaSession != null) {
            mediaSession.setCallback(null);
            mediaSession.setActive(false);
            mediaSession.release();
        }
    }


    /**
     * Implemented by RemoteController to map session transport controls onto the player.
     */
    public interface OnScreenClick {
        void onPlay();

        void onPause();

        void onSkipToNext();

        void onSkipToPrevious();
    }

    private static class MetadataPayload {
        public ConcreteTrack track;
        public Bitmap cover;
    }
}
