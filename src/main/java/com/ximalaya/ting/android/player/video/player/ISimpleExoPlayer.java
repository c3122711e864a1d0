package com.ximalaya.ting.android.player.video.player;

import android.view.Surface;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

/**
 * SimpleExoPlayer的包装壳子。
 * 根据情况判断是否要缓存，而不是直接SimpleExoPlayer.stop(boolean reset) 之后就直接 release。
 */
public interface ISimpleExoPlayer {
    /**
     * @see com.google.android.exoplayer2.SimpleExoPlayer#setPlayWhenReady(boolean)
     */
    void setPlayWhenReady(boolean playWhenReady);

    /**
     * @see com.google.android.exoplayer2.SimpleExoPlayer#setMediaSource(MediaSource, long)
     */
    void setMediaSource(MediaSource mediaSource, long startPositionMs);

    /**
     * @see com.google.android.exoplayer2.SimpleExoPlayer#addListener(Player.Listener)
     */
    void addListener(Player.Listener listener);

    /**
     * @see com.google.android.exoplayer2.SimpleExoPlayer#setVideoSurface(Surface)
     */
    void setVideoSurface(@Nullable Surface surface);

    /**
     * @see com.google.android.exoplayer2.SimpleExoPlayer#setVolume(float)
     */
    void setVolume(float audioVolume);

    /**
     * @see com.google.android.exoplayer2.SimpleExoPlayer#removeListener(Player.Listener)
     */
    void removeListener(Player.Listener listener);

    /**
     * @see com.google.android.exoplayer2.SimpleExoPlayer#prepare()
     */
    void prepare();

    /**
     * @see com.google.android.exoplayer2.SimpleExoPlayer#seekTo(long)
     */
    void seekTo(long positionMs);

    /**
     * @see com.google.android.exoplayer2.SimpleExoPlayer#stop(boolean)
     */
    void stop(boolean reset);

    /**
     * 释放播放器；若已stop且允许缓存，则将播放器放入缓存，否则直接释放。
     *
     * @see com.google.android.exoplayer2.SimpleExoPlayer#release()
     */
    void release();

    /**
     * @see com.google.android.exoplayer2.SimpleExoPlayer#stop()
     */
    void stop();

    /**
     * @see com.google.android.exoplayer2.SimpleExoPlayer#isPlaying()
     */
    boolean isPlaying();

    /**
     * @see com.google.android.exoplayer2.SimpleExoPlayer#getBufferedPercentage()
     */
    int getBufferedPercentage();

    /**
     * @see com.google.android.exoplayer2.SimpleExoPlayer#getTotalBufferedDuration()
     */
    long getTotalBufferedDuration();

    /**
     * @see com.google.android.exoplayer2.SimpleExoPlayer#getTrackSelector()
     */
    TrackSelector getTrackSelector();

    /**
     * @see com.google.android.exoplayer2.SimpleExoPlayer#getCurrentPosition()
     */
    long getCurrentPosition();

    /**
     * @see com.google.android.exoplayer2.SimpleExoPlayer#getDuration()
     */
    long getDuration();

    /**
     * @see com.google.android.exoplayer2.SimpleExoPlayer#getPlaybackParameters()
     */
    PlaybackParameters getPlaybackParameters();

    /**
     * @see com.google.android.exoplayer2.SimpleExoPlayer#setPlaybackParameters(PlaybackParameters)
     */
    void setPlaybackParameters(PlaybackParameters playbackParameters);

    /**
     * 请尽量少用这个方法，因为这会绕开对播放器的复用管理
     */
    SimpleExoPlayer getInnerPlayer();
}
