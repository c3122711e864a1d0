/*
 * Plain record of one playback stall: where and how long it happened, buffer time and download
 * speed. toString prints every field on one line for logging.
 */
package com.google.android.exoplayer2.analytics;

import androidx.annotation.Keep;

@Keep
public class PlayJankDetail {
    public String url;//当前音源原始路径
    public long jankPosition;//卡顿发生时播放位置
    public long jankDuration;//从卡顿开始到缓冲结束持续时长
    public long bufferTime;
    public int downloadSpeed;//当前网络下载速率

    @Override
    public String toString() {
        return "PlayJankDetail{" +
                "url='" + url + '\'' +
                ", jankPosition=" + jankPosition +
                ", jankDuration=" + jankDuration +
                ", bufferTime=" + bufferTime +
                ", downloadSpeed=" + downloadSpeed +
                '}';
    }
}
