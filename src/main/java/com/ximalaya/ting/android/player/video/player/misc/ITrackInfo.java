package com.ximalaya.ting.android.player.video.player.misc;

/**
 * One track (video, audio or text) of the media an IMediaPlayer has open, as getTrackInfo lists
 * them.
 */
public interface ITrackInfo {
}
