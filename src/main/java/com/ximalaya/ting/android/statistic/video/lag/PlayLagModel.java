/*
 * Keep-annotated report of playback stalls for one track: stall count, threshold, gaps between
 * stalls and play time when reported.
 */
package com.ximalaya.ting.android.statistic.video.lag;

import androidx.annotation.Keep;

@Keep
public class PlayLagModel {


    public long trackId;

    public String playUrl;

    public  int lagCount;

    public int lagThreshold;

    public int playType;

    public int androidPlayerType;

    //卡顿间隔
    public long[] jankTime;

    //上报时播放时长
    public long playTime;
}
