// Stands in for the playback SDK's video player engine (its SDK is not served by any registry): the
// player's interface with only the members that the tree's player screens call.
package com.baijiayun.videoplayer;

import com.baijiayun.download.DownloadModel;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;
import com.baijiayun.videoplayer.listeners.OnSeekCompleteListener;
import com.baijiayun.videoplayer.player.PlayerStatus;

import io.reactivex.Observable;

public interface IBJYVideoPlayer {

    /** Moves playback to the given second. */
    void seek(int position);

    /** Gives the loaded video's description each time a video is loaded. */
    Observable<VideoItem> getLoadVideoInfoObservable();

    void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener);

    void addOnSeekCompleteListener(OnSeekCompleteListener listener);

    void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener);

    /** Loads the online video of the given id, which the user's token opens. */
    void setupOnlineVideoWithId(long videoId, String token);

    /** Loads a downloaded video. */
    void setupLocalVideoWithDownloadModel(DownloadModel downloadModel);

    void play();

    void pause();

    PlayerStatus getPlayerStatus();

    /** The loaded video's length in seconds (0 before one is loaded). */
    int getDuration();

    /** The loaded video's description, or null before one is loaded. */
    VideoItem getVideoInfo();

    /** The text the screen runs over the video as a watermark, or null for none. */
    String getHorseLamp();
}
