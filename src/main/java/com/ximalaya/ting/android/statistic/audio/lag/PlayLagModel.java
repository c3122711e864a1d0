/*
 * Plain data holder for a track's playback lag report: URL, CDN address, bitrate, lag threshold
 * and count, jank durations, times and positions, buffer times, and network and download speeds.
 */
package com.ximalaya.ting.android.statistic.audio.lag;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public class PlayLagModel {
    public long  trackId;
    public int playType;
    public String playUrl;
	public String cdnIP;
    public int bitrate;
    public long startTime;
    public int lagThreshold;
    public int rebufPlanIndex = 0;
    public long[] bufferTime;
    public int lagCount;
    public long playTime;
    public long totalJankDuration = 0;
    public long[] jankTime;
    public long[] jankPosition;
    public float netSpeed;
    public int[] downloadSpeed;
    public boolean sdkPcdn;
    public String sdkPcdnUrl;
    public Map<String, String> extra;

}
