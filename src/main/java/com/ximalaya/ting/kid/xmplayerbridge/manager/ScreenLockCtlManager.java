/*
 * Owns the MediaSessionCompat that exposes playback to the lock screen and media buttons. The
 * constructor activates a session that offers play, play/pause and skip actions. It sends session
 * callbacks to an OnScreenClick listener set with setClickListener. Callers push state through
 * updatePlaybackState and track details through updateMetadata. updateMetadata loads the cover on
 * a one-thread executor and applies the metadata on MetadataHandler, on the constructing thread's
 * looper. release deactivates and frees the session and shuts down the executor.
 */
package com.ximalaya.ting.kid.xmplayerbridge.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.squareup.picasso.Picasso;
import com.ximalaya.ting.kid.xmplayerbridge.ConcreteTrack;
import com.ximalaya.ting.kid.xmplayerservice.model.XmTrack;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScreenLockCtlManager {

    private Context context;

    private MediaSessionCompat mediaSession;

    private PlaybackStateCompat.Builder stateBuilder;

    private OnScreenClick clickListener;

    private MetadataHandler metadataHandler;

    private ExecutorService executor = Executors.newFixedThreadPool(1);

    public ScreenLockCtlManager(Context context) {
        this.context = context;
        mediaSession = new MediaSessionCompat(this.context, "MusicService");
        // The first session and executor are released straight away and replaced. Only the second
        // session is configured and kept.
        release();
        executor = Executors.newFixedThreadPool(1);
        // Create a MediaSessionCompat
        mediaSession = new MediaSessionCompat(this.context, "MusicService");

        // Enable callbacks from MediaButtons and TransportControls
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        // The builder keeps these actions, so every later setState and build still advertises
        // them.
        stateBuilder = new PlaybackStateCompat.Builder()
                .setActions(
                        PlaybackStateCompat.ACTION_PLAY |
                                PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                                PlaybackStateCompat.ACTION_PLAY_PAUSE
                );

        mediaSession.setPlaybackState(stateBuilder.build());

        // sessionCallback handles callbacks from a media controller
        mediaSession.setCallback(sessionCallback);

        // Activate the session
        mediaSession.setActive(true);
        // Starts in STATE_NONE until the player reports a state.
        updatePlaybackState(PlaybackStateCompat.STATE_NONE);
        // The handler is created after the final session, so it holds the session that is kept.
        metadataHandler = new MetadataHandler(mediaSession);
    }

    /**
     * Play and pause update the session state before forwarding, so the lock screen reflects the
     * press before the player reports back. With no listener the state still changes but nothing
     * reaches the player. Skip actions leave the state to player callbacks.
     */
    private MediaSessionCompat.Callback sessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            stateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, -1, 1.0f);
            PlaybackStateCompat state = stateBuilder.build();
            mediaSession.setPlaybackState(state);
            if (clickListener != null) {
                clickListener.onPlay();
            }
        }

        @Override
        public void onPause() {
            stateBuilder.setState(PlaybackStateCompat.STATE_PAUSED, -1, 1.0f);
            PlaybackStateCompat state = stateBuilder.build();
            mediaSession.setPlaybackState(state);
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
     * A null track is ignored. The cover loads synchronously on the executor. An IOException still
     * applies title and album without art. Other exceptions stay in the discarded Future, so no
     * metadata is set.
     */
    public void updateMetadata(final XmTrack track) {
        if (track == null) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                ConcreteTrack concreteTrack = (ConcreteTrack) track;
                try {
                    Bitmap bitmap = Picasso.get().load(concreteTrack.getCoverUrl()).get();
                    Message message = Message.obtain();
                    MetadataHolder holder = new MetadataHolder();
                    holder.cover = bitmap;
                    holder.track = concreteTrack;
                    message.obj = holder;
                    metadataHandler.sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                    MetadataHolder holder = new MetadataHolder();
                    holder.track = concreteTrack;
                    // obtainMessage(0, holder) gives the same what and obj as the success path.
                    metadataHandler.sendMessage(metadataHandler.obtainMessage(0, holder));
                }
            }
        });
    }

    public void updatePlaybackState(int state) {
        // Position -1 is PlaybackStateCompat's unknown position, and speed is 1.0.
        stateBuilder.setState(state, -1, 1.0F);
        mediaSession.setPlaybackState(stateBuilder.build());
    }

    public void setClickListener(OnScreenClick clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * After this call the executor no longer accepts tasks, so a later updateMetadata throws
     * RejectedExecutionException from submit.
     */
    public void release() {
        if (mediaSession != null) {
            mediaSession.setCallback(null);
            mediaSession.setActive(false);
            mediaSession.release();
        }
        executor.shutdown();
    }

    private static class MetadataHandler extends Handler {

        private MediaSessionCompat mediaSession;

        MetadataHandler(MediaSessionCompat mediaSession) {
            this.mediaSession = mediaSession;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MetadataHolder holder = (MetadataHolder) msg.obj;
            if (holder == null) {
                return;
            }

            // Once release has deactivated the session, metadata that arrives late is dropped.
            if (mediaSession == null || !mediaSession.isActive()) {
                return;
            }

            ConcreteTrack track = holder.track;
            // The album name goes into the artist key. The cover is null when its load failed.
            MediaMetadataCompat metadata = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, track.getTitle())
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, track.getAlbumName())
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, holder.cover)
                    .build();
            mediaSession.setMetadata(metadata);
        }
    }

    /**
     * Carries the track and its cover from the executor thread to MetadataHandler.
     */
    private static class MetadataHolder {
        public ConcreteTrack track;
        public Bitmap cover;
    }

    public interface OnScreenClick {
        void onPlay();

        void onPause();

        void onSkipToNext();

        void onSkipToPrevious();
    }
}
