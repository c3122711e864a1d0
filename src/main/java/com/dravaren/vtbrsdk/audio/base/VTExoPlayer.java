/*
 * Plays AudioItems with ExoPlayer behind the IVTPlayer interface. init builds the player, two
 * main-looper handlers and the data source factory, and must come first: before it, every control
 * call returns without acting. Each control call goes through runOnMainThread, which runs it at
 * once on the main thread or posts it there; only isPlaying waits for a result. State changes and
 * errors reach the IPlayerListener along with mUrl, the url of the last playAudio call.
 */
package com.dravaren.vtbrsdk.audio.base;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.dravaren.vtbrsdk.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public class VTExoPlayer implements IVTPlayer{

    public interface MethodWrapper<T> {
        T invoke();
    }

    /**
     * An instance field so the constructor can add a suffix; it is used in logs and in the user
     * agent built in init.
     */
    private String TAG = VTExoPlayer.class.getSimpleName();

    private IPlayerListener mListener;

    private String mUrl;

    @Nullable private Handler mAudioHandler;
    @Nullable private Handler mMainHandler;

    @Nullable private ExoPlayer mExoPlayer;
    private MediaSource mMediaSource;

    private DefaultDataSourceFactory mDefaultDataSourceFactory;

    private Context mContext;

    public VTExoPlayer() {
        this(null);
    }

    /**
     * A suffix such as "bgm" gives the tag "VTExoPlayer-bgm", which tells several instances apart
     * in logs.
     */
    public VTExoPlayer(String suffix) {
        if (suffix != null) {
            this.TAG = TAG + "-" + suffix;
        }
    }

    @Override
    public void init(@NonNull Context context) {
        mContext = context;
        mExoPlayer = new ExoPlayer.Builder(context).build();
        mExoPlayer.addListener(playerEventListener);

        // Both handlers use the main looper, so media source events also arrive on the main
        // thread.
        mAudioHandler = new Handler(Looper.getMainLooper());

        mMainHandler = new Handler(Looper.getMainLooper());

        mDefaultDataSourceFactory = new DefaultDataSourceFactory(mContext, Util.getUserAgent(mContext, TAG));
    }

    private boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    private boolean checkPlaying() {
        // Playing means STATE_READY with playWhenReady set; buffering, ended, idle or paused all
        // count as not playing.
        if (mExoPlayer == null) {
            return false;
        }
        return (mExoPlayer.getPlaybackState() == ExoPlayer.STATE_READY
                && mExoPlayer.getPlayWhenReady());
    }

    // 在主线程执行；非主线程时投递到主线程并等待结果（默认值为 null 时不等待）
    @Nullable
    private <T> T runOnMainThread(final MethodWrapper<T> call, T defaultValue) {
        // On the main thread the call runs inline, so a caller on that thread sees the effect at
        // once.
        if (isMainThread()) {
            return call.invoke();
        }
        // Before init or after release the handler is null, so calls from other threads are
        // skipped and defaultValue is returned.
        if (mMainHandler != null) {
            ObjectWrapper<T> currentResult = new ObjectWrapper<>();
            CountDownLatch latch = new CountDownLatch(1);
            if (mMainHandler != null) {
                mMainHandler.post(() -> {
                    try {
                        currentResult.set(call.invoke());
                    } finally {
                        latch.countDown();
                    }
                });
            }
            // The task is already posted here, so void calls such as playAudio or stopAudio can
            // return before the player has changed.
            if (defaultValue == null) {
                return null;
            }
            try {
                // Blocks until the main thread has run the task; the finally in the task counts
                // down even if invoke throws, so this wait cannot hang on an exception.
                latch.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting; the posted task may still run
                // later.
                Thread.currentThread().interrupt();
                return defaultValue;
            }
            return currentResult.get();
        }
        return defaultValue;
    }

    @Override
    public boolean isPlaying() {
        if (mExoPlayer == null) return false;

        // Passing false as the default makes a call from another thread wait for the main thread's
        // answer.
        Boolean playing = runOnMainThread(() -> {
            return checkPlaying();
        },false);
        return playing != null ? playing : false;
    }

    @Nullable
    private Uri generateUri(String uriString, int sourceType) {
        Uri uri = null;
        switch (sourceType) {
            case AudioItem.SRC_TYPE_ASSETS:
                uri = Uri.parse("file:///android_asset/" + uriString);
                break;
            case AudioItem.SRC_TYPE_FILE:
                uri = Uri.fromFile(new File(uriString));
                break;
            case AudioItem.SRC_TYPE_URL:
                uri = Uri.parse(uriString);
                break;
        }
        return uri;
    }

    private void play(AudioItem item) {
        if (mExoPlayer == null) {
            return;
        }
        Uri uri = generateUri(item.getUrl(), item.getSrcType());

        MediaItem mediaItem = MediaItem.fromUri(uri);
        // A new progressive source is built for every play from the stored factory, which release
        // sets to null.
        mMediaSource = new ProgressiveMediaSource.Factory(mDefaultDataSourceFactory).createMediaSource(mediaItem);
        mMediaSource.addEventListener(mAudioHandler, mMediaSourceEventListener);

        // playWhenReady is set before prepare so playback starts as soon as the source is ready;
        // prepare replaces whatever was loaded before.
        mExoPlayer.setPlayWhenReady(true);
        if (item.isLoop()) {
            // A loop count of 3 plays the item three times in a row, so STATE_ENDED is reached
            // only after the third pass.
            MediaSource loopingMediaSource = new LoopingMediaSource(mMediaSource, 3);
            mExoPlayer.prepare(loopingMediaSource);
        } else {
            mExoPlayer.prepare(mMediaSource);
        }
    }

    @Override
    public void playAudio(@NonNull AudioItem audio) {
        // mUrl is set at once on the calling thread, before the posted play runs; listener
        // callbacks report this url.
        mUrl = audio.getUrl();
        runOnMainThread(() -> {
            play(audio);
            return null;
        }, null);
    }

    @Override
    public void pauseAudio() {
        // Pausing only clears playWhenReady and keeps the position, so resumeAudio continues from
        // the same point.
        runOnMainThread(() -> {
            if (mExoPlayer != null) {
                mExoPlayer.setPlayWhenReady(false);
            }
            return null;
        },null);
    }

    @Override
    public void stopAudio() {
        runOnMainThread(() -> {
            if (mExoPlayer != null) {
                // Clearing the items as well drops the prepared source and resets the position,
                // so resumeAudio cannot continue the old item.
                mExoPlayer.stop();
                mExoPlayer.clearMediaItems();
            }
            return null;
        },null);
    }

    @Override
    public void resumeAudio() {
        runOnMainThread(() -> {
            if (mExoPlayer != null) {
                mExoPlayer.setPlayWhenReady(true);
            }
            return null;
        },null);
    }

    @Override
    public void setListener(IPlayerListener listener) {
        this.mListener = listener;
    }

    private void releaseMedia() {
        if (mExoPlayer == null) {
            return;
        }
        mExoPlayer.release();
        mExoPlayer = null;
        mMediaSource = null;
        mDefaultDataSourceFactory =null;
    }

    @Override
    public void release() {
        // Called from another thread, releaseMedia is only queued while the fields below are
        // cleared at once. After this, such calls find no handler and are skipped, and init must
        // run again before playing.
        runOnMainThread(() -> {
            releaseMedia();
            return null;
        },null);
        mContext = null;
        mUrl = null;
        mListener = null;
        mAudioHandler = null;
        mMainHandler = null;
    }

    @Override
    public void setPlayBackParameters(float speed) {
        // This runs on the main thread. When nothing is playing, setting the speed also clears
        // playWhenReady, so a buffering item will not start by itself.
        runOnMainThread(() -> {
            if (mExoPlayer == null) {
                return null;
            }
            if (checkPlaying()) {
                // PlaybackParameters(speed) keeps pitch at 1, so for example 1.5 plays faster at
                // the same pitch.
                PlaybackParameters playbackParameters = new PlaybackParameters(speed);
                mExoPlayer.setPlaybackParameters(playbackParameters);
            } else {
                PlaybackParameters playbackParameters = new PlaybackParameters(speed);
                mExoPlayer.setPlaybackParameters(playbackParameters);
                mExoPlayer.setPlayWhenReady(false);
            }
            return null;
        }, null);
    }

    private Player.Listener playerEventListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // STATE_READY is entered again after each rebuffer, so onPrepared can fire more than
            // once for one item.
            if (playbackState == ExoPlayer.STATE_READY && mListener != null) {
                mListener.onPrepared(mUrl);
            }

            if (playbackState == ExoPlayer.STATE_ENDED && mListener != null && mExoPlayer != null) {
                // getDuration gives milliseconds and is cast to int here.
                mListener.onComplete(mUrl, (int) mExoPlayer.getDuration());
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            LogUtils.d(TAG, "onPlayerError");
            if (mListener != null) {
                // errorCode is ExoPlayer's own PlaybackException code, not one of BasePlayer's
                // ERROR_ constants.
                mListener.onError(mUrl, error.errorCode, error.getMessage());
            }
        }

    };

    /**
     * Registered on each media source in play; every callback is empty.
     */
    private MediaSourceEventListener mMediaSourceEventListener = new MediaSourceEventListener() {
        @Override
        public void onLoadStarted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
                                  MediaLoadData mediaLoadData) {
        }

        @Override
        public void onLoadCompleted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
                                    MediaLoadData mediaLoadData) {
        }

        @Override
        public void onLoadCanceled(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
                                   MediaLoadData mediaLoadData) {
        }

        @Override
        public void onLoadError(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
                                MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        }

        @Override
        public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        }

        @Override
        public void onDownstreamFormatChanged(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                                              MediaLoadData mediaLoadData) {
        }
    };
}
