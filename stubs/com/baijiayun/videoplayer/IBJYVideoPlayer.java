// Stands in for the playback SDK's video player engine (its SDK is not served by any registry): the
// player's interface with only the members that the tree's player screens call.
package com.baijiayun.videoplayer;

import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;
import com.baijiayun.videoplayer.listeners.OnSeekCompleteListener;

import io.reactivex.Observable;

public interface IBJYVideoPlayer {

    /** Moves playback to the given second. */
    void seek(int position);

    /** Gives the loaded video's description each time a video is loaded. */
    Observable<VideoItem> getLoadVideoInfoObservable();

    void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener);

    void addOnSeekCompleteListener(OnSeekCompleteListener listener);
}
