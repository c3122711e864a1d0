/*
 * Plays one audio item at a time through a platform MediaPlayer, reading either a bundled asset or
 * a URL or path. playAudio queues a stop of the current player, then builds, prepares and starts a
 * new one on the calling thread. Pause, resume and stop run as tasks on a private handler thread,
 * and player releases run on a single-thread executor. The object's monitor guards mState and
 * mMediaPlayer, which callers, posted tasks and player callbacks all share. init must come before
 * any other call, and release shuts down both worker threads, after which no method may be called.
 */
package com.dravaren.vtbrsdk.audio.base;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dravaren.vtbrsdk.utils.LogUtils;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Deprecated
public class VTMediaPlayer implements IVTPlayer, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Error codes this class passes to the listener's onError; player errors forward the
     * platform's own what value instead.
     */
    public static final int ERROR_URL_INVALID    = -1;
    public static final int ERROR_INITIALIZE     = -2;
    public static final int ERROR_RELEASE        = -3;
    public static final int ERROR_CHECK_PLAYING  = -4;
    public static final int ERROR_AUDIOS_EMPTY   = -5;
    public static final int ERROR_MEDIA_ONERROR  = -6;

    private static final String TAG = VTMediaPlayer.class.getSimpleName();

    /**
     * Player from the latest play call; a queued stop compares its captured player with this field
     * to see whether a newer one has replaced it.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Single thread, so MediaPlayer.release calls run one at a time in the order they were queued,
     * off the caller's thread.
     */
    private ExecutorService mCachedThreadPool;
    /**
     * Runs pause, resume and stop tasks in the order they were posted.
     */
    private Handler         mAudioHandler;
    private HandlerThread   mHandlerThread;

    private Context mContext;
    private AssetManager mAssertMgr;

    /**
     * isPlaying reads only this field, never the platform player.
     */
    private PlayerState mState;
    private String mUrl;

    private IPlayerListener mListener;

    public enum PlayerState {
        IDLE, INITIALIZED, PREPARING, PREPARED, PLAYING, PAUSED, STOPPED, COMPLETED, RELEASED, ERROR
    }

    @Override
    public void init(Context context) {
        mContext        = context;
        mAssertMgr      = mContext.getAssets();
        mCachedThreadPool = Executors.newSingleThreadExecutor();

        mHandlerThread  = new HandlerThread(TAG);
        mHandlerThread.start();
        mAudioHandler   = new Handler(mHandlerThread.getLooper());
    }

    @Override
    public void setListener(IPlayerListener listener) {
        mListener = listener;
    }

    @Override
    public synchronized boolean isPlaying() {
        return mState == PlayerState.PLAYING;
    }

    /**
     * Runs under playAudio's lock; the synchronous prepare blocks the caller until the media is
     * ready, which can take a while for a network source.
     */
    private void play(AudioItem item) {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mUrl = item.getUrl();

        LogUtils.d(TAG, "init finish");
        mMediaPlayer.reset();
        mState = PlayerState.IDLE;
        try {
            // source type 1: file bundled in assets
            if (item.getSrcType() == 1) {
                // Once release has cleared the asset manager, an asset item is dropped silently,
                // leaving the state at IDLE.
                if (mAssertMgr == null) {
                    return;
                }
                AssetFileDescriptor fd = mAssertMgr.openFd(item.getUrl());
                // Closing the descriptor as soon as setDataSource returns is allowed, and finally
                // closes it even when setDataSource throws.
                try {
                    mMediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                } finally {
                    fd.close();
                }
            }
            else {
                mMediaPlayer.setDataSource(item.getUrl());
            }
            LogUtils.d(TAG, "setDataSource finish");
            mState = PlayerState.INITIALIZED;
            mMediaPlayer.setLooping(item.isLoop());
        } catch(IOException e) {
            e.printStackTrace();

            if (mListener != null) {
                mListener.onError(item.getUrl(), ERROR_INITIALIZE, "initialize occur exception");
            }
            return;
        }
        mState = PlayerState.PREPARING;

        try {
            mMediaPlayer.prepare();
            mState = PlayerState.PREPARED;
            mMediaPlayer.start();
            LogUtils.d(TAG, "prepare and start finish");
            mState = PlayerState.PLAYING;
        }
        catch (IOException e) {
            e.printStackTrace();
            mState = PlayerState.ERROR;
            if (mListener != null) {
                mListener.onError(item.getUrl(), ERROR_INITIALIZE, "prepare occur exception");
            }
        }
    }

    @Override
    public synchronized void playAudio(@NonNull AudioItem item) {
        final String url = item.getUrl();
        // A null or empty URL is rejected before anything is stopped, so current playback carries
        // on.
        if (TextUtils.isEmpty(url)) {
            if (mListener != null) {
                mListener.onError(url, ERROR_URL_INVALID, "url is invalid");
            }
            return;
        }

        // Only queues the stop, so the new player may start before the old one stops; the queued
        // task then sees it was replaced and releases it without touching mState.
        stopAudio();

        LogUtils.d(TAG, "stop finish");

        play(item);
    }


    /**
     * The state becomes RELEASED at once, while the actual release happens later on the executor;
     * a second call for the same player is ignored.
     */
    private synchronized void releaseMediaPlayer(MediaPlayer mediaPlayer) {
        LogUtils.d(TAG, "mState=" + mState + ", check=" + (mediaPlayer == null));
        if (mState == PlayerState.RELEASED) {
            return;
        }
        // A one-element array lets the lambda clear its captured reference after release.
        final MediaPlayer[] mMP = new MediaPlayer[]{mediaPlayer};

        mCachedThreadPool.execute(() -> {
            if (mMP[0] != null) {
                try {
                    mMP[0].release();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    if (mListener != null) {
                        mListener.onError(mUrl, ERROR_RELEASE, "release occur exception");
                    }
                } finally {
                    mMP[0] = null;
                }
            }
        });

        mState = PlayerState.RELEASED;
    }

    @Override
    public synchronized void pauseAudio() {
        mAudioHandler.post(() -> {
            // Checked when the task runs, not when it is posted, so a stop queued earlier can make
            // this a no-op.
            if (mMediaPlayer != null && isPlaying()) {
                mMediaPlayer.pause();
                mState = PlayerState.PAUSED;
            }
        });
    }

    @Override
    public synchronized void resumeAudio() {
        mAudioHandler.post(() -> {
            if (mState == PlayerState.PAUSED && mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
                mState = PlayerState.PLAYING;
            }

        });
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mListener != null) {
            mListener.onPrepared(mUrl);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // getDuration is read before the release is queued, and the state ends as RELEASED before
        // the listener is told.
        mState = PlayerState.COMPLETED;
        int duration = mp.getDuration();
        releaseMediaPlayer(mp);
        if (mListener != null) {
            mListener.onComplete(mUrl, duration);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mState = PlayerState.ERROR;
        if (mListener != null) {
            mListener.onError(mUrl, what, String.valueOf(extra));
        }
        // Returning false makes the platform also call onCompletion, which releases the player and
        // reports completion after this error.
        return false;
    }

    @Override
    public void release() {
        // The handler's queue is cleared first, then stopAudio posts its stop, then the executor
        // shutdown is posted after it, so the stop's release reaches the executor before shutdown;
        // quitSafely still runs tasks that are already due.
        mAssertMgr = null;
        mAudioHandler.removeCallbacksAndMessages(null);
        stopAudio();
        mAudioHandler.post(mCachedThreadPool::shutdown);
        mAudioHandler = null;
        mHandlerThread.quitSafely();
        mHandlerThread = null;
    }

    /**
     * 音频加速
     *
     * @param speed 加速度
     */
    @Override
    public void setPlayBackParameters(float speed) {
        if (mMediaPlayer == null) {
            return;
        }
        // The speed takes effect at once while playing; on a player that is not playing, setting
        // the speed can start it, so it is paused again right away.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.setPlaybackParams(mMediaPlayer.getPlaybackParams().setSpeed(speed));
        }
        else {
            mMediaPlayer.setPlaybackParams(mMediaPlayer.getPlaybackParams().setSpeed(speed));
            mMediaPlayer.pause();
        }
    }

    @Override
    public synchronized void stopAudio() {
        // Clearing the queue drops pending pause, resume and stop tasks; the player is captured
        // now, so a later playAudio cannot redirect this stop to the new player.
        mAudioHandler.removeCallbacksAndMessages(null);
        final MediaPlayer player = mMediaPlayer;
        mAudioHandler.post(()->{
            if (player == null) {
                return;
            }
            // Calling stop in a state that does not allow it throws; the exception is swallowed so
            // that release still happens.
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
            }
            catch (IllegalStateException e) {
            }
            synchronized (VTMediaPlayer.this) {
                // A newer playAudio has replaced this player, so it is released directly and
                // mState is left to the new one.
                if (player != mMediaPlayer) {
                    player.release();
                    return;
                }
                mState = PlayerState.STOPPED;
                releaseMediaPlayer(player);
            }
        });
    }

}
