/*
 * Wraps a SimpleExoPlayer so that release either destroys it or hands it to
 * VideoPlayerReuseManager's cache. stop and stop(reset) set mHasStopped, and prepare clears it.
 * release caches only when the flag is set and the global callback's cacheUsedVideoPlayer returns
 * true. Once release runs, mPlayer is null, and each method does nothing or returns 0, false or
 * null.
 */
package com.ximalaya.ting.android.player.video.player;

import android.view.Surface;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.ximalaya.ting.android.player.video.player.manager.VideoPlayerReuseManager;

import app.util5.Logger2;

/**
 * ISimpleExoPlayer的具体实现。核心改进是如何处理stop(boolean reset)，以及 release。
 */
public class VideoPlayerInner implements ISimpleExoPlayer {
    private static final String TAG = "VideoPlayerReuse";
    /**
     * Becomes null in release. Each method here checks it, so a released wrapper cannot be
     * revived.
     */
    private SimpleExoPlayer mPlayer;
    /**
     * True from a stop call until the next prepare. Only a stopped player is ever offered to the
     * cache.
     */
    private boolean mHasStopped = false;
    /**
     * Keeps only the most recent listener passed to addListener; that one is detached before
     * caching.
     */
    private Player.Listener mEventListener = null;

    public VideoPlayerInner(SimpleExoPlayer player) {
        mPlayer = player;
    }

    @Override
    public void addListener(Player.Listener listener) {
        // The listener is stored only while a player exists, so a call after release records
        // nothing.
        if (mPlayer != null) {
            this.mEventListener = listener;
            mPlayer.addListener(listener);
        }
    }

    @Override
    public int getBufferedPercentage() {
        // After release this and the other getters return 0, false or null instead of touching a
        // player.
        if (mPlayer == null) return 0;
        return mPlayer.getBufferedPercentage();
    }

    @Override
    public long getCurrentPosition() {
        if (mPlayer == null) return 0;
        return mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (mPlayer == null) return 0;
        return mPlayer.getDuration();
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        if (mPlayer == null) return null;
        return mPlayer.getPlaybackParameters();
    }

    @Override
    public long getTotalBufferedDuration() {
        if (mPlayer == null) return 0;
        return mPlayer.getTotalBufferedDuration();
    }

    @Override
    public TrackSelector getTrackSelector() {
        if (mPlayer == null) return null;
        return mPlayer.getTrackSelector();
    }

    @Override
    public boolean isPlaying() {
        if (mPlayer == null) return false;
        return mPlayer.isPlaying();
    }

    @Override
    public void prepare() {
        if (mPlayer != null) {
            // A stopped player that is prepared again counts as live, so it is destroyed on
            // release unless it is stopped again first.
            mHasStopped = false;
            mPlayer.prepare();
        }
    }

    @Override
    public void release() {
        if (mPlayer == null) {
            return;
        }
        // Example: prepare, play, then release with no stop gives a plain release. With stop(true)
        // first and cacheUsedVideoPlayer returning true, the player is cached instead.
        if (!mHasStopped) {
            Logger2.log(TAG + "-release" + " no-stop " + mPlayer);
            mPlayer.release();
            mPlayer = null;
        } else {
            IVideoGlobalCallback videoGlobalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
            // A missing global callback means no caching, and the player is released.
            if (videoGlobalCallback != null && videoGlobalCallback.cacheUsedVideoPlayer()) {
                // 已stop的播放器放入缓存以便复用
                mPlayer.clearVideoSurface();
                mPlayer.removeListener(mEventListener);
                // The result of putToCache is only logged. mPlayer is cleared either way, so this
                // wrapper gives up the player.
                Logger2.log(TAG + "-release" + " put-cache(" + VideoPlayerReuseManager.putToCache(mPlayer) + ") " + mPlayer);
                mPlayer = null;
            } else {
                Logger2.log(TAG + "-release" + " no-cache " + mPlayer);
                mPlayer.release();
                mPlayer = null;
            }
        }
    }

    @Override
    public void removeListener(Player.Listener listener) {
        if (mPlayer != null) {
            mPlayer.removeListener(listener);
        }
    }

    @Override
    public void seekTo(long positionMs) {
        if (mPlayer != null) {
            mPlayer.seekTo(positionMs);
        }
    }

    @Override
    public void setMediaSource(MediaSource mediaSource, long startPositionMs) {
        if (mPlayer != null) {
            mPlayer.setMediaSource(mediaSource, startPositionMs);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (mPlayer != null) {
            mPlayer.setPlayWhenReady(playWhenReady);
        }
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        if (mPlayer != null) {
            mPlayer.setPlaybackParameters(playbackParameters);
        }
    }

    @Override
    public void setVideoSurface(@Nullable Surface surface) {
        if (mPlayer != null) {
            mPlayer.setVideoSurface(surface);
        }
    }

    @Override
    public void setVolume(float audioVolume) {
        if (mPlayer != null) {
            mPlayer.setVolume(audioVolume);
        }
    }

    @Override
    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
            // The flag is set only after the player's stop call returns.
            mHasStopped = true;
        }
    }

    @Override
    public void stop(boolean reset) {
        if (mPlayer != null) {
            mPlayer.stop(reset);
            mHasStopped = true;
        }
    }

    @Override
    public SimpleExoPlayer getInnerPlayer() {
        // Returns the raw player, or null after release. Calling stop on it directly leaves
        // mHasStopped false, so release would then destroy it rather than cache it.
        return mPlayer;
    }
}
