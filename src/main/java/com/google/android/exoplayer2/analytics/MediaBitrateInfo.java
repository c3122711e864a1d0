/*
 * Holds a video and audio bitrate, looked up per URL through ExoPlayerProcessStore.
 */
package com.google.android.exoplayer2.analytics;

import androidx.annotation.Keep;

@Keep
public class MediaBitrateInfo {
    public double videoBitrate;
    public double audioBitrate;
}
