/*
 * Publishes the player to the system media session and maps session commands back to the player.
 * On attach it builds the session, registers the callbacks, a content intent and a media button
 * receiver, and starts following progress. Player state changes, loaded artwork and audio focus
 * flips then update the session's playback state, metadata and active flag. Player positions are
 * in seconds while the session works in milliseconds, so values are multiplied or divided by 1000
 * at each crossing.
 */
package com.ximalaya.ting.kid.playerservice.internal.remote;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;

import app.playback3.MediaArtworkLoaderBase;

import player2.PlayerContextHolder;

import listener.ProgressListener;

import app.util5.Logger2;

import app.player.wrapper.PlayerManagerAdapter;

public class MediaSessionController
        extends MediaArtworkLoaderBase
        implements
        AudioFocusController.AudioFocusListener,
        SystemStateMonitor.SystemStateListener {

    public MediaSessionCompat mediaSession;

    public PlaybackStateCompat.Builder playbackStateBuilder;

    /**
     * Last state passed to setPlaybackState, reused by progress updates, which change only the
     * position.
     */
    public int playbackState = PlaybackStateCompat.STATE_NONE;

    public MediaSessionCompat.Callback mediaSessionCallback = new MediaSessionCompat.Callback() {

        // Pause only pauses playback in progress, and play toggles only when playback is not in
        // progress.
        @Override
        public void onPause() {
            Logger2.log(tag, "onPause...");
            if (playerHandle.getPlayerState().isInProgress()) {
                playerHandle.pause(false);
            }
        }

        @Override
        public void onPlay() {
            Logger2.log(tag, "onPlay...");
            if (!playerHandle.getPlayerState().isInProgress()) {
                togglePlayback();
            }
        }

        // Checks run in order: in progress pauses, error retries, the first state starts from
        // HEAD, paused or stopped resumes, and any other state does nothing.
        public final void togglePlayback() {
            PlayerState state = playerHandle.getPlayerState();
            if (state.isInProgress()) {
                playerHandle.pause(false);
            } else if (state.isError()) {
                playerHandle.retry();
            } else if (state.isFirstStateOrdinal()) {
                playerHandle.schedule(SchedulingType.HEAD);
            } else if (state.isPaused() || state.isStopped()) {
                playerHandle.resume();
            }
        }

        @Override
        public void onStop() {
            // A stop from the session only pauses playback in progress.
            Logger2.log(tag, "onStop...");
            if (playerHandle.getPlayerState().isInProgress()) {
                playerHandle.pause(false);
            }
        }

        @Override
        public void onFastForward() {
            playerHandle.seekTo(playerHandle.getPlayingPosition() + getRemoteController().getFastSeekStep());
        }

        @Override
        public void onRewind() {
            // No lower bound is applied here: a position of 10 with a step of 15 asks for -5.
            playerHandle.seekTo(playerHandle.getPlayingPosition() - getRemoteController().getFastSeekStep());
        }

        @Override
        public void onSeekTo(long pos) {
            // The session gives milliseconds and integer division truncates, so 65432 ms seeks to
            // 65.
            playerHandle.seekTo((int) (pos / 1000));
        }

        @Override
        public void onSkipToNext() {
            playerHandle.schedule(SchedulingType.FORWARD);
        }

        @Override
        public void onSkipToPrevious() {
            playerHandle.schedule(SchedulingType.BACKWARD);
        }

    };

    public MediaSessionController(PlayerManagerAdapter playerHandle) {
        super(playerHandle);
    }

    @Override
    public void onAttach() {
        // The base attach runs first, then the session is built and activated.
        super.onAttach();
        setupMediaSession();
        mediaSession.setActive(true);
    }

    @Override
    public void onDetach() {
        // Publishes STATE_NONE while the session still exists, before release.
        setPlaybackState(PlaybackStateCompat.STATE_NONE);
        mediaSession.release();
        super.onDetach();
    }

    @Override
    public void onArtworkLoaded(@NonNull Media media, @NonNull Bitmap cover) {
        super.onArtworkLoaded(media, cover);
        updateMetadata(media, cover);
    }

    @Override
    public void onMediaStateChanged(@NonNull Media media, @NonNull PlayerState playerState) {
        // In progress, buffering and preparing all show as playing, idle shows as none, and every
        // other state shows as paused.
        if (playerState.isInProgress() || playerState.isBuffering() || playerState.isPreparing()) {
            setPlaybackState(PlaybackStateCompat.STATE_PLAYING);
        } else if (playerState.isIdle()) {
            setPlaybackState(PlaybackStateCompat.STATE_NONE);
        } else {
            setPlaybackState(PlaybackStateCompat.STATE_PAUSED);
        }
    }

    public final PendingIntent createContentIntent() {
        try {
            Intent openUI = new Intent();
            // The activity is named by a string. If building the intent throws, null is returned
            // and set as the session activity.
            openUI.setComponent(new ComponentName(context.getPackageName(), "com.ximalaya.ting.kid.MainActivity"));
            openUI.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return PendingIntent.getActivity(
                    context, 0, openUI,
                    PendingIntent.FLAG_IMMUTABLE);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final void setupMediaSession() {
        mediaSession = new MediaSessionCompat(PlayerContextHolder.getContext(), "MusicService");
        // Shares the session with the static receiver so that media button broadcasts reach it.
        MediaButtonReceiver.setMediaSession(mediaSession);
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        Bundle extras = new Bundle();
        extras.putBoolean("HMOS_MEDIA_CONTROLLER", true);
        extras.putBoolean("HMOS_MEDIA_CONTROLLER_LYRIC", false);
        mediaSession.setExtras(extras);

        PendingIntent pi = createContentIntent();
        mediaSession.setSessionActivity(pi);

        playbackStateBuilder = new PlaybackStateCompat.Builder()
                .setActions(
                        PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                                | PlaybackStateCompat.ACTION_REWIND | PlaybackStateCompat.ACTION_FAST_FORWARD
                                | PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_SEEK_TO
                                | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID);

        // An initial playback state carrying only the actions is published before the callback is
        // set. setPlaybackState below then adds state NONE and a position.
        mediaSession.setPlaybackState(playbackStateBuilder.build());

        mediaSession.setCallback(mediaSessionCallback);

        setPlaybackState(PlaybackStateCompat.STATE_NONE);

        // Media button broadcasts are routed to MediaButtonReceiver, which hands them to this
        // session through its static field.
        Intent intent = new Intent(context, MediaButtonReceiver.class);
        PendingIntent mediaPendingIntent =
                PendingIntent.getBroadcast(
                        context,
                        0,
                        intent,
                        PendingIntent.FLAG_IMMUTABLE);
        mediaSession.setMediaButtonReceiver(mediaPendingIntent);

        playerHandle.addProgressListener(new ProgressListener() {
            @Override
            public void onProgress(int position, int duration) {
                // Progress arrives in seconds; for example, 90 becomes 90000 ms for the session.
                updatePlaybackPosition(position * 1000L);
            }
        });
    }

    public final void setPlaybackState(int state) {
        Logger2.log(tag, "setPlaybackState:" + state);
        playbackState = state;
        // Position is read fresh from the player in seconds and scaled to ms, at normal speed, and
        // stamped with elapsedRealtime so controllers can extrapolate it.
        playbackStateBuilder.setState(
                state,
                playerHandle.getPlayingPosition() * 1000L,
                1.0f,
                SystemClock.elapsedRealtime()
        );
        mediaSession.setPlaybackState(playbackStateBuilder.build());
    }

    public final void updateMetadata(@NonNull Media media, @Nullable Bitmap cover) {
        MediaMetadataCompat.Builder builder =
                new MediaMetadataCompat.Builder(getRemoteController().getMediaMetadata(media));
        builder.putString(
                MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, getRemoteController().getMediaArtworkUrl(media));
        if (null != cover) {
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, cover);
        }
        mediaSession.setMetadata(builder.build());
        // Every metadata update also reactivates the session, even after a focus loss deactivated
        // it.
        mediaSession.setActive(true);
    }

    public void updatePlaybackPosition(long positionInMs) {
        // Keeps the last playback state and changes only the position; this three-argument
        // setState stamps the current elapsed time itself.
        playbackStateBuilder.setState(playbackState, positionInMs, 1.0f);
        mediaSession.setPlaybackState(playbackStateBuilder.build());
    }

    @Override
    public void onAudioFocusChanged(boolean focusGained) {
        // On gain the session is reactivated and the base onPlayerStateChanged is called; on loss
        // the session is only deactivated.
        if (focusGained) {
            Logger2.log(tag, "audio focus gained, updating playing state...");
            mediaSession.setActive(true);
            onPlayerStateChanged();
        } else {
            mediaSession.setActive(false);
        }
    }

    public MediaSessionCompat getMediaSession() {
        return mediaSession;
    }

    @Override
    public void onSystemStateChanged(SystemStateMonitor.ScreenState screenState) {

    }

}
