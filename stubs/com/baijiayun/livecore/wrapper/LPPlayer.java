// Stand-in for the live SDK's remote media player (part of the room engine, which no registry
// serves): the streams of the other users, with only the members that the tree's live code calls.
package com.baijiayun.livecore.wrapper;

import com.baijiayun.livecore.models.LPDownLinkLossRateModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.wrapper.impl.LPVideoView;
import com.baijiayun.livecore.wrapper.listener.LPRTMPPlayerListener;

import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Flowable;

public interface LPPlayer {

    /** Down-link loss reports, one per playing remote stream. */
    Flowable<LPDownLinkLossRateModel> getObservableOfDownLinkLossRate();

    /** Media state of each playing remote stream, by user id. */
    ConcurrentHashMap<String, IMediaModel> getChmUserMediaModel();

    /** Plays the stream of the given id ("-1": the presenter's) in the view. */
    void playVideo(String id, LPVideoView videoView);

    /** Stops the audio and video of the stream of the given id ("-1": the presenter's). */
    void playAVClose(String id);

    /** Plays the file stream of the given file id in the view. */
    void playVideoOfRtmpStream(String streamId, LPVideoView videoView);

    void pauseRtmpStream(String streamId);

    void resumeRtmpStream(String streamId);

    void stopRtmpStream(String streamId);

    /** Moves the file stream to the given position (seconds). */
    void seekRtmpStream(String streamId, int position);

    void setRateOfRtmpStream(String streamId, float rate);

    /** The file stream's position (seconds). */
    int getCurrentPositionOfRtmpStream(String streamId);

    /** The file stream's length (seconds). */
    int getDurationOfRtmpStream(String streamId);

    void addPlayerListener(LPRTMPPlayerListener listener);

    void removePlayerListener(LPRTMPPlayerListener listener);
}
