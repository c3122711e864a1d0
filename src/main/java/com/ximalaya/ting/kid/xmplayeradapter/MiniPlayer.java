package com.ximalaya.ting.kid.xmplayeradapter;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * A small player for short sounds beside the main player. setDataSource prepares the sound at
 * once, so start may follow it directly. Progress is reported every second while playing.
 */
public class MiniPlayer {

    private static final int PROGRESS_INTERVAL = 1000;

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerStatusListener listener;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer.isPlaying()) {
                if (listener != null) {
                    listener.onProgress(mediaPlayer.getCurrentPosition());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public MiniPlayer() {
        mediaPlayer.setOnCompletionListener(mp -> {
            handler.removeCallbacks(progressTask);
            if (listener != null) {
                listener.onComplete();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            handler.removeCallbacks(progressTask);
            return listener != null && listener.onError(null, what, extra);
        });
    }

    public void setListener(PlayerStatusListener listener) {
        this.listener = listener;
    }

    public void setDataSource(String url) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e, 0, 0);
            }
        }
    }

    public void start() {
        try {
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            if (listener != null) {
                listener.onError(e, 0, 0);
            }
            return;
        }
        if (listener != null) {
            listener.onStart();
        }
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    public void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(progressTask);
            if (listener != null) {
                listener.onPause();
            }
        }
    }

    public void stop() {
        handler.removeCallbacks(progressTask);
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException ignored) {
            // Never prepared: nothing was playing.
        }
        if (listener != null) {
            listener.onStop();
        }
    }

    public void seekTo(int position) {
        try {
            mediaPlayer.seekTo(position);
        } catch (IllegalStateException ignored) {
            // Not prepared: there is nothing to seek in.
        }
    }

    public void setVolume(float left, float right) {
        mediaPlayer.setVolume(left, right);
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        mediaPlayer.release();
    }

    public interface PlayerStatusListener {

        void onStart();

        void onPause();

        void onStop();

        void onComplete();

        boolean onError(Exception e, int what, int extra);

        void onProgress(int currentPosition);
    }
}
