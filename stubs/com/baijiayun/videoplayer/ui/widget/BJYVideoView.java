// Stands in for the playback UI SDK's video view (its SDK is not served by any registry): the frame
// of a player engine, which passes the engine's state and playing time on as streams and the
// screen's requests to the engine. Nothing is drawn in it (the stand-in engine decodes nothing).
// The quizzes inside a video and the answers to them go through the vendor's server, which this
// build has none of: no quiz is loaded and no answer is sent.
package com.baijiayun.videoplayer.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiayun.download.DownloadModel;
import com.baijiayun.network.request.VideoQuizAnswerModel;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.bean.VideoQuizListModel;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.render.AspectRatio;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class BJYVideoView extends FrameLayout {

    /** Given the quizzes of a video. */
    public interface OnVideoQuizListListener {
        void onVideoQuizList(List<VideoQuizListModel> quizList);
    }

    private final PublishSubject<PlayerStatus> videoStatus = PublishSubject.create();
    private final PublishSubject<Integer> playingTime = PublishSubject.create();
    private IBJYVideoPlayer player;
    private AspectRatio aspectRatio = AspectRatio.AspectRatio_FIT_PARENT;
    private int renderType;

    public BJYVideoView(Context context) {
        super(context);
    }

    public BJYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /** The kind of surface the picture is drawn on (the caller's number, kept as given). */
    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    /** Attaches the engine; what the second argument asks of the view the caller does not tell, and the stand-in draws nothing either way. */
    public void initPlayer(IBJYVideoPlayer player, boolean flag) {
        this.player = player;
        player.addOnPlayerStatusChangeListener(videoStatus::onNext);
        player.addOnPlayingTimeChangeListener((currentTime, bufferPercentage) -> playingTime.onNext(currentTime));
    }

    public Observable<PlayerStatus> getObservableVideoStatus() {
        return videoStatus;
    }

    /** The playing time in seconds, as it advances. */
    public Observable<Integer> getObservablePlayingTime() {
        return playingTime;
    }

    /** Whether the video's settings forbid screenshots; they come from the vendor's server, none here. */
    public boolean isEnablePreventScreenCapture() {
        return false;
    }

    public VideoItem getVideoInfo() {
        return player.getVideoInfo();
    }

    /** The video's length in seconds. */
    public int getDuration() {
        return player.getDuration();
    }

    public void play() {
        player.play();
    }

    public void pause() {
        player.pause();
    }

    public void seek(int position) {
        player.seek(position);
    }

    public void setupOnlineVideoWithId(long videoId, String token) {
        player.setupOnlineVideoWithId(videoId, token);
    }

    public void setupLocalVideoWithDownloadModel(DownloadModel downloadModel) {
        player.setupLocalVideoWithDownloadModel(downloadModel);
    }

    /** Asks for the video's quizzes; without the vendor's server there are none. */
    public void initVideoQuizList(String videoId, String userId, String token, OnVideoQuizListListener listener) {
        listener.onVideoQuizList(Collections.emptyList());
    }

    /** Sends an answer to a quiz; without the vendor's server it goes nowhere. */
    public void sendAnswer(VideoQuizAnswerModel answer) {
    }
}
