// Stands in for the playback SDK's player factory and its video player engine (its SDK is not served
// by any registry). The engine here decodes nothing: a loaded video is a title and a length, and
// playing it runs a clock of one tick a second that reports the playing time to the listeners.
// Online videos are resolved by the vendor's server, which this build has none of, so they fail to
// load (STATE_ERROR); downloaded videos load from their DownloadModel.
package com.baijiayun.videoplayer;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.baijiayun.download.DownloadModel;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;
import com.baijiayun.videoplayer.listeners.OnSeekCompleteListener;
import com.baijiayun.videoplayer.player.PlayerStatus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

public class VideoPlayerFactory {

    public static class Builder {
        private boolean supportBackgroundAudio;
        private boolean supportLooping;
        private boolean supportBreakPointPlay;
        private Lifecycle lifecycle;

        public Builder setSupportBackgroundAudio(boolean supportBackgroundAudio) {
            this.supportBackgroundAudio = supportBackgroundAudio;
            return this;
        }

        public Builder setSupportLooping(boolean supportLooping) {
            this.supportLooping = supportLooping;
            return this;
        }

        public Builder setSupportBreakPointPlay(boolean supportBreakPointPlay) {
            this.supportBreakPointPlay = supportBreakPointPlay;
            return this;
        }

        /** The engine reaches no server and draws nothing, so it keeps neither the context nor the user. */
        public Builder setContext(Context context) {
            return this;
        }

        public Builder setUserInfo(String userName, String userId) {
            return this;
        }

        /** The screen's lifecycle: the player pauses when it stops (unless audio goes on in the background) and ends with it. */
        public Builder setLifecycle(Lifecycle lifecycle) {
            this.lifecycle = lifecycle;
            return this;
        }

        public IBJYVideoPlayer build() {
            ClockPlayer player = new ClockPlayer(supportLooping, supportBreakPointPlay);
            if (lifecycle != null) {
                lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
                    if (event == Lifecycle.Event.ON_STOP && !supportBackgroundAudio) {
                        player.pause();
                    } else if (event == Lifecycle.Event.ON_DESTROY) {
                        player.release();
                    }
                });
            }
            return player;
        }
    }

    /** The engine: a clock over the loaded video's length. */
    private static class ClockPlayer implements IBJYVideoPlayer {

        /** Where each downloaded video was left, by title, for break-point play. */
        private static final java.util.Map<String, Integer> LEFT_AT = new java.util.HashMap<>();

        private final boolean supportLooping;
        private final boolean supportBreakPointPlay;
        private final PublishSubject<VideoItem> loadVideoInfo = PublishSubject.create();
        private final List<OnPlayingTimeChangeListener> playingTimeListeners = new CopyOnWriteArrayList<>();
        private final List<OnSeekCompleteListener> seekCompleteListeners = new CopyOnWriteArrayList<>();
        private final List<OnPlayerStatusChangeListener> statusListeners = new CopyOnWriteArrayList<>();
        private PlayerStatus status = PlayerStatus.STATE_IDLE;
        private VideoItem videoItem;
        private int position;
        private Disposable clock;

        ClockPlayer(boolean supportLooping, boolean supportBreakPointPlay) {
            this.supportLooping = supportLooping;
            this.supportBreakPointPlay = supportBreakPointPlay;
        }

        @Override
        public Observable<VideoItem> getLoadVideoInfoObservable() {
            return loadVideoInfo;
        }

        @Override
        public void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener) {
            playingTimeListeners.add(listener);
        }

        @Override
        public void addOnSeekCompleteListener(OnSeekCompleteListener listener) {
            seekCompleteListeners.add(listener);
        }

        @Override
        public void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener) {
            statusListeners.add(listener);
        }

        @Override
        public void setupOnlineVideoWithId(long videoId, String token) {
            release();
            setStatus(PlayerStatus.STATE_ERROR);
        }

        @Override
        public void setupLocalVideoWithDownloadModel(DownloadModel downloadModel) {
            release();
            if (downloadModel == null) {
                setStatus(PlayerStatus.STATE_ERROR);
                return;
            }
            videoItem = new VideoItem(downloadModel.videoName, downloadModel.videoDuration);
            Integer leftAt = supportBreakPointPlay ? LEFT_AT.get(downloadModel.videoName) : null;
            position = leftAt != null ? leftAt : 0;
            loadVideoInfo.onNext(videoItem);
            setStatus(PlayerStatus.STATE_PREPARED);
            play();
        }

        @Override
        public void play() {
            if (status != PlayerStatus.STATE_PREPARED && status != PlayerStatus.STATE_PAUSED
                    && status != PlayerStatus.STATE_PLAYBACK_COMPLETED) {
                return;
            }
            if (status == PlayerStatus.STATE_PLAYBACK_COMPLETED) {
                position = 0;
            }
            setStatus(PlayerStatus.STATE_STARTED);
            clock = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(tick -> tick());
        }

        private void tick() {
            position = Math.min(position + 1, getDuration());
            for (OnPlayingTimeChangeListener listener : playingTimeListeners) {
                listener.onPlayingTimeChange(position, 100);
            }
            if (position >= getDuration()) {
                if (supportLooping) {
                    position = 0;
                } else {
                    stopClock();
                    setStatus(PlayerStatus.STATE_PLAYBACK_COMPLETED);
                }
            }
        }

        @Override
        public void pause() {
            if (status == PlayerStatus.STATE_STARTED) {
                stopClock();
                setStatus(PlayerStatus.STATE_PAUSED);
            }
        }

        @Override
        public void seek(int position) {
            if (videoItem == null) {
                return;
            }
            this.position = Math.max(0, Math.min(position, getDuration()));
            for (OnSeekCompleteListener listener : seekCompleteListeners) {
                listener.onSeekComplete(0, this.position);
            }
        }

        @Override
        public PlayerStatus getPlayerStatus() {
            return status;
        }

        @Override
        public int getDuration() {
            return videoItem != null ? videoItem.getDuration() : 0;
        }

        @Override
        public VideoItem getVideoInfo() {
            return videoItem;
        }

        /** The watermark text comes with an online video's settings from the vendor's server; none here. */
        @Override
        public String getHorseLamp() {
            return null;
        }

        /** Stops the clock and unloads the video, noting where it was left. */
        void release() {
            stopClock();
            if (videoItem != null) {
                LEFT_AT.put(videoItem.getVideoTitle(), position);
            }
            videoItem = null;
            position = 0;
            status = PlayerStatus.STATE_IDLE;
        }

        private void stopClock() {
            if (clock != null) {
                clock.dispose();
                clock = null;
            }
        }

        private void setStatus(PlayerStatus status) {
            this.status = status;
            for (OnPlayerStatusChangeListener listener : statusListeners) {
                listener.onStatusChange(status);
            }
        }
    }
}
