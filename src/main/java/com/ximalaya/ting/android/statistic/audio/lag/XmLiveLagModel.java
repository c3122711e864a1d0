/*
 * Plain data holder for a live-stream lag report: URL, CDN address, bitrate, lag count, jank
 * duration, times and positions, network speeds and cache samples.
 */
package com.ximalaya.ting.android.statistic.audio.lag;

import androidx.annotation.Keep;

@Keep
public class XmLiveLagModel {
    public long playTime;
    public int bitrate;
    public int playType;
    public String playUrl;
    public String cdnIP;
    public long startTime;
    public int rebufPlanIndex = 0;
    public int lagCount;
    public long totalJankDuration = 0;
    public long[] jankTime;
    public long[] jankPostion;
    public int[] netSpeed;
    public long[] cacheLength;
    public long[] cacheTime;
}
