package com.google.android.exoplayer2.analytics;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;

import java.util.List;

/**
 * Measures, like PlaybackStatsListener, how long the player played and how long it stalled after
 * playback had started. Each stall becomes a PlayJankDetail. When the playback ends, the media
 * changes or the player is released, the stats of the session go to the callback.
 */
public class XmPlaybackStatsListener implements AnalyticsListener {

    /**
     * Set once any player this listener watches has failed.
     */
    public static volatile boolean hasError;

    public interface Callback {
        void onPlaybackStatsReady(EventTime eventTime, XmPlaybackStats stats, List<PlayJankDetail> lagList);
    }

    public final boolean keepHistory;
    public final Callback callback;
    public String mLastPlayUrl;

    private XmPlaybackStats stats;
    private boolean playWhenReady;
    private int playbackState = Player.STATE_IDLE;
    private boolean started;
    private long playingSinceMs = -1;
    private long stallSinceMs = -1;
    private long stallPositionMs;
    private int bitrateEstimate;

    public XmPlaybackStatsListener(boolean keepHistory, Callback callback) {
        this.keepHistory = keepHistory;
        this.callback = callback;
    }

    @Override
    public void onLoadStarted(@NonNull EventTime eventTime, @NonNull LoadEventInfo loadEventInfo,
                              @NonNull MediaLoadData mediaLoadData) {
        mLastPlayUrl = loadEventInfo.uri.toString();
    }

    @Override
    public void onBandwidthEstimate(@NonNull EventTime eventTime, int totalLoadTimeMs,
                                    long totalBytesLoaded, long bitrateEstimate) {
        this.bitrateEstimate = (int) Math.min(Integer.MAX_VALUE, bitrateEstimate);
    }

    @Override
    public void onPlayWhenReadyChanged(@NonNull EventTime eventTime, boolean playWhenReady, int reason) {
        this.playWhenReady = playWhenReady;
        update(eventTime);
    }

    @Override
    public void onPlaybackStateChanged(@NonNull EventTime eventTime, int state) {
        playbackState = state;
        update(eventTime);
        if (state == Player.STATE_ENDED) {
            finish(eventTime);
        }
    }

    @Override
    public void onMediaItemTransition(@NonNull EventTime eventTime, com.google.android.exoplayer2.MediaItem mediaItem,
                                      int reason) {
        finish(eventTime);
    }

    @Override
    public void onPlayerError(@NonNull EventTime eventTime, @NonNull PlaybackException error) {
        hasError = true;
    }

    @Override
    public void onPlayerReleased(@NonNull EventTime eventTime) {
        finish(eventTime);
    }

    private void update(EventTime eventTime) {
        long now = eventTime.realtimeMs;
        if (stats == null) {
            stats = new XmPlaybackStats(System.currentTimeMillis());
        }
        boolean playing = playWhenReady && playbackState == Player.STATE_READY;
        boolean stalled = started && playWhenReady && playbackState == Player.STATE_BUFFERING;
        if (playingSinceMs >= 0 && !playing) {
            stats.totalPlayTimeMs += now - playingSinceMs;
            playingSinceMs = -1;
        }
        if (stallSinceMs >= 0 && !stalled) {
            endStall(now);
        }
        if (playing) {
            started = true;
            if (playingSinceMs < 0) {
                playingSinceMs = now;
            }
        }
        if (stalled && stallSinceMs < 0) {
            stallSinceMs = now;
            stallPositionMs = eventTime.eventPlaybackPositionMs;
        }
    }

    private void endStall(long now) {
        long duration = now - stallSinceMs;
        PlayJankDetail detail = new PlayJankDetail();
        detail.url = mLastPlayUrl;
        detail.jankPosition = stallSinceMs;
        detail.jankDuration = duration;
        detail.bufferTime = stallPositionMs;
        detail.downloadSpeed = bitrateEstimate;
        stats.playJankDetailList.add(detail);
        stats.playRebufferDurationsMs.add(duration);
        stats.totalRebufferTimeMs += duration;
        stats.totalRebufferCount++;
        stats.maxRebufferTimeMs = Math.max(stats.maxRebufferTimeMs, duration);
        stallSinceMs = -1;
    }

    private void finish(EventTime eventTime) {
        if (stats == null) {
            return;
        }
        long now = eventTime.realtimeMs;
        if (playingSinceMs >= 0) {
            stats.totalPlayTimeMs += now - playingSinceMs;
            playingSinceMs = -1;
        }
        if (stallSinceMs >= 0) {
            endStall(now);
        }
        XmPlaybackStats finished = stats;
        stats = null;
        started = false;
        if (callback != null) {
            callback.onPlaybackStatsReady(eventTime, finished, finished.playJankDetailList);
        }
    }
}
