package com.ximalaya.ting.android.player.video.player.model;

/**
 * What an IMediaPlayer reports about the media it has open, through getMediaInfo.
 */
public class MediaInfo {
}
