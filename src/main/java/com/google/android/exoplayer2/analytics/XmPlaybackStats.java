package com.google.android.exoplayer2.analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Play and rebuffer times of one playback session, with one PlayJankDetail per rebuffer.
 */
public class XmPlaybackStats {

    public final long createSessionClockTimeMs;
    public long totalPlayTimeMs;
    public long totalRebufferTimeMs;
    public int totalRebufferCount;
    public long maxRebufferTimeMs;
    public final List<Long> playRebufferDurationsMs = new ArrayList<>();
    public final List<PlayJankDetail> playJankDetailList = new ArrayList<>();

    public XmPlaybackStats(long createSessionClockTimeMs) {
        this.createSessionClockTimeMs = createSessionClockTimeMs;
    }

    public long getCreateSessionClockTimeMs() {
        return createSessionClockTimeMs;
    }

    public long getTotalPlayTimeMs() {
        return totalPlayTimeMs;
    }

    public long getTotalRebufferTimeMs() {
        return totalRebufferTimeMs;
    }

    public List<Long> getPlayRebufferDurationsMs() {
        return playRebufferDurationsMs;
    }

    public List<PlayJankDetail> getPlayJankDetailList() {
        return playJankDetailList;
    }
}
