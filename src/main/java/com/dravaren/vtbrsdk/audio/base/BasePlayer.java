/*
 * Plays one audio file at a time through Android's MediaPlayer, reading either an asset or a path
 * or URL passed straight to setDataSource. Progress is tracked in mState using the IDLE to ERROR
 * constants. play stops and releases any current player, builds a new one, sets its source, then
 * prepares synchronously and starts it, so the calling thread is blocked until playback begins.
 * Every release goes through releaseMediaPlayer, which hands the MediaPlayer to a shared
 * background executor. Failures come back as negative return codes and, in some paths, through the
 * IPlayerListener.
 */
package com.dravaren.vtbrsdk.audio.base;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.dravaren.vtbrsdk.utils.LogUtils;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Deprecated
public class BasePlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    private static final String TAG = "BasePlayer";


    protected static final int PER_SECOND = 1000;

    public static final int IDLE = 0;
    public static final int INITIALIZED = 1;
    public static final int PREPARING = 2;
    public static final int PREPARED = 3;
    public static final int PLAYING = 4;
    public static final int PAUSED = 5;
    public static final int STOPPED = 6;
    public static final int COMPLETED = 7;
    public static final int RELEASED = 8;
    public static final int ERROR = 9;

    public static final int ERROR_URL_INVALID = -1;
    public static final int ERROR_INITIALIZE = -2;
    public static final int ERROR_RELEASE = -3;
    public static final int ERROR_CHECK_PLAYING = -4;
    public static final int ERROR_AUDIOS_EMPTY = -5;
    public static final int ERROR_MEDIA_ONERROR = -6;


    protected String mUrl;
    private MediaPlayer mMediaPlayer;
    protected IPlayerListener mListener;

    protected int mState;

    private AssetManager mAssertMgr = null;

    /**
     * Static, so all BasePlayer instances share this one worker thread and their releases run one
     * after another in submission order.
     */
    private static final ExecutorService mCachedThreadPool = Executors.newSingleThreadExecutor();

    /**
     * Marks the player RELEASED at once, before the background release has run; a call made while
     * mState is already RELEASED does nothing. The one-element array lets the lambda clear its
     * reference once release finishes.
     */
    private synchronized void releaseMediaPlayer(final MediaPlayer mediaPlayer){
        LogUtils.d(TAG,"mState=" + mState + ", check=" + (mediaPlayer == null));
        if (mState == RELEASED){
            return;
        }

        final MediaPlayer[] ins = new MediaPlayer[]{mediaPlayer};

        // 在后台线程中释放播放器
        mCachedThreadPool.execute(() -> {
            if (ins[0] != null) {
                try {
                    ins[0].release();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    // Runs on the worker thread, so the listener is read once into a local before
                    // the null check.
                    IPlayerListener listener = mListener;
                    if (listener != null) {
                        listener.onError(mUrl, ERROR_RELEASE, "release occur exception");
                    }
                } finally {
                    ins[0] = null;
                }
            }
        });
        mState = RELEASED;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // After playback ends the MediaPlayer is released, so resume no longer applies and a new
        // play call is needed.
        mState = COMPLETED;
        releaseMediaPlayer(mp);
    }

    /***
     * 暂停播放
     */
    public void pause(){
        if (mMediaPlayer != null && isPlaying()){
            mMediaPlayer.pause();
            mState = PAUSED;
        }
    }

    /***
     * 开始播放音频，如果当前在播放，会先停止播放
     * 如果 url为空，会返回：ERROR_URL_INVALID
     * 初始化失败，返回：ERROR_INITIALIZE
     * 播放失败，返回：ERROR_RELEASE
     * @param url  音频文件url
     * @param isLoop 播放完之后是否循环播放
     * @param isLocal 文件是否在本地，true本地，false在网络上
     * @return 成功返回 0，否则返回错误码
     */
    public int play(String url, boolean isLoop, boolean isLocal){
        LogUtils.d(TAG, "url=" + url + ", isLocal=" + isLocal);
        // Rejects a null or empty url before touching the current player, so audio already playing
        // keeps going.
        if (TextUtils.isEmpty(url)){
            if (mListener != null){
                mListener.onError(url, ERROR_URL_INVALID, "url is invalid");
            }
            return ERROR_URL_INVALID;
        }

        // Releases any previous player first; mState is RELEASED until the new player is set up
        // below.
        stop();
        LogUtils.d(TAG, "stop finish");

        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);

        mUrl = url;

        LogUtils.d(TAG, "init finish");

        mMediaPlayer.reset();
        mState = IDLE;

        try {
            if (isLocal) {
                if (mAssertMgr == null){
                    // Without an AssetManager (init not called) this returns -1, the same value as
                    // ERROR_URL_INVALID, without calling the listener; mState stays IDLE.
                    return  -1;
                }
                // The url is a path inside the assets folder, e.g. "sounds/a.mp3"; offset and
                // length are passed because the descriptor points into the packaged APK file.
                AssetFileDescriptor afd = mAssertMgr.openFd(mUrl);
                try {
                    mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    afd.close();
                }
            } else {
                mMediaPlayer.setDataSource(mUrl);
            }

            LogUtils.d(TAG, "setDataSource finish");

            mState = INITIALIZED;

            mMediaPlayer.setLooping(isLoop);
        } catch (IOException e) {
            e.printStackTrace();

            if (mListener != null){
                mListener.onError(url, ERROR_INITIALIZE, "initialize occur exception");
            }
            return ERROR_INITIALIZE;
        }

        mState = PREPARING;
        try {
            // prepare is synchronous, so onPrepared has nothing to do; for a network URL this call
            // waits until enough data is buffered.
            mMediaPlayer.prepare();
            mState = PREPARED;
            mMediaPlayer.start();

            LogUtils.d(TAG, "prepare and start finish");

            mState = PLAYING;
            return 0;
        }catch (IOException e){
            e.printStackTrace();
            // A prepare failure returns ERROR_RELEASE without calling the listener, and mState
            // stays PREPARING.
            return ERROR_RELEASE;
        }
    }

    /***
     * 恢复播放
     */
    public void resume(){
        if (mState == PAUSED && mMediaPlayer != null && !mMediaPlayer.isPlaying()){
            mMediaPlayer.start();
            mState = PLAYING;
        }
    }

    /***
     * 停止播放
     */
    public void stop(){
        if (mMediaPlayer != null){
            try {
                // isPlaying throws IllegalStateException on a player in the error or released
                // state; the catch lets stop still go on to release it.
                if (mMediaPlayer.isPlaying()){
                    mMediaPlayer.stop();
                }
            }catch (IllegalStateException e){
            }
            mState = STOPPED;
            releaseMediaPlayer(mMediaPlayer);
        }
    }

    /***
     *
     * @return
     *      {@link #IDLE}
     *      {@link #INITIALIZED}
     *      {@link #PREPARING}
     *      {@link #PREPARED}
     *      {@link #PLAYING}
     *      {@link #PAUSED}
     *      {@link #STOPPED}
     *      {@link #COMPLETED},
     *      {@link #ERROR}
     *      {@link #RELEASED}
     */
    public int getState(){
        return mState;
    }

    public boolean isPlaying() {
        return mState == PLAYING;
    }

    /***
     * 设置播放监听
     */
    public void setListener(IPlayerListener listener){
        mListener = listener;
    }

    /**
     * Gives the assets that a local url is read from, as VTMediaPlayer.init does; call it before
     * playing a local file.
     */
    public void init(Context context){
        mAssertMgr = context.getAssets();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion next, which replaces ERROR with
        // COMPLETED and then releases the player, leaving RELEASED.
        mState = ERROR;
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }

}
