/*
 * Wraps one lazily created XMediaplayerImpl and tracks its lifecycle in mState, from idle through
 * initialized, preparing, prepared, started, paused, stopped and completed, plus error and end.
 * Callers drive it through init, initAndPlay, initAndNotAutoPlay, play, pause, seekTo, stop and
 * release, and each of these checks mState to decide whether to call the player, defer the request
 * or ignore it. Inner listeners are built once in initMediaPlayerListener and attached by
 * registListener; they turn player callbacks into state changes and forward them to the single
 * OnPlayStatusListener. The mShoudPlay and forced-play flags decide whether a finished preparation
 * starts playback by itself, and mOffset carries a start position across preparation.
 */
package com.ximalaya.ting.android.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.player.listener.IXmAudioPlayerHandler;
import com.ximalaya.ting.android.player.model.HttpConfig;

import com.ximalaya.ting.android.opensdk.player.service.XmExoMediaPlayer;

import app.util5.Logger2;

public class XmAudioPlayerManager {

    /**
     * Receives the events forwarded from the inner player listeners and from this manager's own
     * play, pause, stop and seek handling; only one listener is held at a time.
     */
    public interface OnPlayStatusListener {

        void onBufferProgress(int percent);

        void onBufferingStart();

        void onBufferingStop();

        /**
         * Called for player errors only while mShoudPlay is true, and also with ERROR_NO_PLAY_URL
         * and extra -1 when there is no usable URL.
         */
        void onError(int what, int extra, String msg);

        void onInfo(int what, int extra);

        void onPlayPause();

        /**
         * Delivered only while the player reports isPlaying, so paused or stalled playback
         * produces no progress events.
         */
        void onPlayProgress(int currPos);

        void onPlayStart();

        void onPlayStop();

        /**
         * The position passed is the msec value given to seekTo, not a position read back from the
         * player.
         */
        void onSeekComplete(int position);

        void onSoundPlayComplete();

        void onSoundPrepared();

        void onVideoSizeChanged(int width, int height);

        void onRenderingStart();

        void onRotationChanged(int rotationDegree);
    }

    /**
     * Error code passed to onError when init gets an empty or "null" URL, or when
     * initPlayerDataSource finds mLastUrl empty.
     */
    public static final int ERROR_NO_PLAY_URL = 612;
    /**
     * State codes stored in mState; their numeric order does not follow the lifecycle, and the
     * class compares them only for equality.
     */
    public static final int STATE_ADS_BUFFERING = 10;
    public static final int STATE_COMPLETED = 6;
    public static final int STATE_END = 8;   // audio player destroy to release
    public static final int STATE_ERROR = 7;
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PAUSED = 5;
    public static final int STATE_PLAYING_ADS = 11;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PREPARING = 9;
    public static final int STATE_STARTED = 3;
    public static final int STATE_STOPPED = 4;

    private final AudioPlayerConfig mAudioPlayerConfig;
    private         int    mBufferPercent           = 0;
    private         boolean                        mBuffering;
    private final   Context mContext;
    /**
     * Whether a finished preparation starts playback; onPrepared sets it back to true after
     * skipping auto-start, so a no-autoplay request covers a single preparation.
     */
    private         boolean mShoudPlay = true;
    /**
     * Forced-play flag and its expiry; onPrepared compares the expiry with
     * System.currentTimeMillis, so it is an absolute time in milliseconds, not a duration.
     */
    private       boolean mShoudPlayForce = false;
    private       long mShoudForcePlayExpirationTime = 0;
    /**
     * Used by setupPlayer only when the config supplies no IXmAudioPlayerHandler.
     */
    private final IXmAudioPlayerHandler defaultPlayerFactory;
    private         int                            mDuration;
    /**
     * Set only by seekTo; onSeekComplete reports only while it is set, so the seek that play
     * issues for mOffset never raises onSeekComplete.
     */
    private         boolean                        mIsSeeking   = false;
    /**
     * Remembered so that a player created later by setupPlayer receives the same proxy.
     */
    private         HttpConfig                     mHttpConfig;
    /**
     * Inner listeners are created once and reused for every player instance this manager creates.
     */
    private         XMediaPlayer.OnBufferingUpdateListener mInnerOnBufferingUpdateListener;
    private         XMediaPlayer.OnCompletionListener      mInnerOnCompletionListener;
    private         XMediaPlayer.OnErrorListener           mInnerOnErrorListener;
    private         XMediaPlayer.OnInfoListener            mInnerOnInfoListener;
    private         XMediaPlayer.OnPositionChangeListener mInnerOnPositionChangeListener;
    private         XMediaPlayer.OnPreparedListener        mInnerOnPreparedListener;
    private         XMediaPlayer.OnSeekCompleteListener    mInnerOnSeekCompleteListener;
    /**
     * External listeners kept here so registListener can attach them to a newly created or reset
     * player.
     */
    private         XMediaPlayer.OnLiveStatusListener        mOnLiveStatusListener;
    private         XMediaPlayer.OnPlayDataOutputListener        mOnPlayDataOutputListener;

    /**
     * Last levels passed to setVolume, restored after a transient duck; they start at full volume
     * 1.
     */
    private       float lastLeftVolume = 1;
    private       float lastRightVolume = 1;


    /**
     * Both URL getters return mLastUrl, which setPlayUrl and updateCurPlayUrl can change without
     * reloading the player.
     */
    public String getPlayUrl() {
        return mLastUrl;
    }

    public String getCurPlayUrl() {
        return mLastUrl;
    }

    public int getPlayerState() {
        return mState;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getBufferPercent() {
        return mBufferPercent;
    }

    public boolean isBuffering() {
        return mBuffering;
    }

    public boolean getShouldPlay() {
        return mShoudPlay;
    }

    public float getTempo() {
        return mTempo;
    }

    /**
     * Each listener is created only when its field is null, so repeated calls from setupPlayer
     * keep the same instances; the callbacks read manager fields at the moment they fire.
     */
    private void initMediaPlayerListener() {
        if (mInnerOnCompletionListener == null) {
            mInnerOnCompletionListener = new XMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(@Nullable XMediaplayerImpl mp) {
                    Logger2.log("XmAudioPlayerManager initMediaPlayerListener onCompletion");
                    // Once COMPLETED, play restarts the player and seekTo starts it again before
                    // seeking.
                    mState = STATE_COMPLETED;
                    if (mOnPlayStatusListener != null) {
                        mOnPlayStatusListener.onSoundPlayComplete();
                    }
                }
            };
        }
        if (mInnerOnPreparedListener == null) {
            mInnerOnPreparedListener = new XMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(XMediaplayerImpl mp) {
                    Logger2.log("XmAudioPlayerManager initMediaPlayerListener onPrepared shouldPlay=" + mShoudPlay);
                    mState = XmAudioPlayerManager.STATE_PREPARED;
                    // Duration is filled only here; loading a source and the reset methods set it
                    // to 0, so getDuration reads 0 until preparation finishes.
                    mDuration = mp.getDuration();
                    if (mOnPlayStatusListener != null) {
                        mOnPlayStatusListener.onSoundPrepared();
                    }
                    // Example: mShoudPlay false, force true, expiry now plus 5000 ms: playback
                    // starts and the force flag is cleared. If the expiry has passed, nothing
                    // starts and mShoudPlay returns to true.
                    if(mShoudPlay || (mShoudPlayForce && mShoudForcePlayExpirationTime > System.currentTimeMillis())) {
                        mShoudPlayForce = false;
                        play();
                    } else {
                        mShoudPlay = true;
                    }
                }
            };
        }
        if (mInnerOnSeekCompleteListener == null) {
            mInnerOnSeekCompleteListener = new XMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(XMediaplayerImpl mp) {
                    Logger2.log("XmAudioPlayerManager initMediaPlayerListener onSeekComplete seeking=" + mIsSeeking);
                    // Seeks not started through seekTo complete silently and leave mSeekToPosition
                    // alone.
                    if (mIsSeeking) {
                        if (mOnPlayStatusListener != null) {
                            mOnPlayStatusListener.onSeekComplete(mSeekToPosition);
                        }
                        mSeekToPosition = 0;
                        mIsSeeking = false;
                    }
                }
            };
        }
        if (mInnerOnErrorListener == null) {
            mInnerOnErrorListener = new XMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(XMediaplayerImpl mp, int what, int extra, String msg) {
                    Logger2.log("XmAudioPlayerManager initMediaPlayerListener onError shouldPlay=" + mShoudPlay);
                    // State becomes ERROR in every case, but the listener is told only when
                    // playback was wanted; after initAndNotAutoPlay or a pause outside STARTED the
                    // error stays silent.
                    mState = STATE_ERROR;
                    if (!mShoudPlay) {
                        return true;
                    }
                    if (mOnPlayStatusListener != null) {
                        mOnPlayStatusListener.onError(what, extra, msg);
                    }
                    return true;
                }
            };
        }
        if (mInnerOnInfoListener == null) {
            mInnerOnInfoListener = new XMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(XMediaplayerImpl mp, int what, int extra) {
                    Logger2.log("XmAudioPlayerManager initMediaPlayerListener onInfo what=" + what + ", extra=" + extra + ", state=" + mState);
                    // 701: buffering start, 702: buffering end
                    if (what == 701) {
                        mBuffering = true;
                        if (mOnPlayStatusListener != null) {
                            mOnPlayStatusListener.onBufferingStart();
                        }
                        // Buffering codes 701 and 702 return true; the other codes below return
                        // false even when forwarded.
                        return true;
                    } else if (what == 702) {
                        mBuffering = false;
                        // While preparing, the end of buffering settles the state from the player
                        // itself; if isPlaying throws, isPlaying stays false and the state becomes
                        // PAUSED.
                        if (mState == STATE_PREPARING) {
                            boolean isPlaying = false;
                            try {
                                isPlaying = mMediaPlayer.isPlaying();
                            } catch ( Exception e) {
                                e.printStackTrace();
                            }
                            if (isPlaying) {
                                mState = STATE_STARTED;
                            } else {
                                mState = STATE_PAUSED;
                            }
                        }
                        if (mOnPlayStatusListener != null) {
                            mOnPlayStatusListener.onBufferingStop();
                        }
                        return true;
                    } else if (what == 710) {
                        if (mOnPlayStatusListener != null) {
                            mOnPlayStatusListener.onRenderingStart();
                        }
                    } else if (what == 711) {
                        if (mOnPlayStatusListener != null && mMediaPlayer != null) {
                            mOnPlayStatusListener.onVideoSizeChanged(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
                        }
                    } else if (what == 712) {
                        if (mOnPlayStatusListener != null) {
                            mOnPlayStatusListener.onRotationChanged(extra);
                        }
                    }
                    return false;
                }
            };
        }
        if (mInnerOnBufferingUpdateListener == null) {
            mInnerOnBufferingUpdateListener = new XMediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(XMediaplayerImpl mp, int percent) {
                    Logger2.log("XmAudioPlayerManager initMediaPlayerListener onBufferingUpdate percent=" + percent);
                    // Kept so getBufferPercent answers without asking the player.
                    mBufferPercent = percent;
                    if (mOnPlayStatusListener != null) {
                        mOnPlayStatusListener.onBufferProgress(percent);
                    }
                }
            };
        }
        if (mInnerOnPositionChangeListener == null) {
            mInnerOnPositionChangeListener = new XMediaPlayer.OnPositionChangeListener() {
                @Override
                public void onPositionChange(XMediaplayerImpl mp, int position) {
                    // Drops position updates while the player is not playing.
                    if (!mp.isPlaying()) {
                        return;
                    }
                    if (mOnPlayStatusListener != null) {
                        mOnPlayStatusListener.onPlayProgress(position);
                    }
                }
            };
        }
    }

    /**
     * Creates the player on first use or resets the existing one, then loads mLastUrl and starts
     * preparation. XmExoMediaPlayer prepares at mOffset and consumes it; other players use
     * prepareAsync and keep mOffset, so play applies it with seekTo after preparation. State ends
     * as PREPARING with duration and buffer percent cleared.
     */
    private void initPlayerDataSource() {
        Logger2.log("XmAudioPlayerManager initPlayerDataSource player=" + mMediaPlayer + ", lastUrl=" + mLastUrl + ", offset=" + mOffset);

        if (mMediaPlayer == null) {
            mMediaPlayer = setupPlayer();
        } else {
            mMediaPlayer.reset();
            // Re-attaches the same inner and external listeners to the reused player.
            registListener();
        }
        // Media caching is decided by the handler again for every source load.
        if (mMediaPlayer instanceof XmExoMediaPlayer && iXmAudioPlayerHandler != null) {
            ((XmExoMediaPlayer) mMediaPlayer).setCacheEnabled(iXmAudioPlayerHandler.canUseMediaCache());
        }


        // Without a URL the player is reset to idle, counters are cleared and ERROR_NO_PLAY_URL is
        // reported instead of loading.
        if (TextUtils.isEmpty(mLastUrl)) {
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
                mState = STATE_IDLE;
                mDuration = 0;
                mBufferPercent = 0;
            }
            if (mOnPlayStatusListener != null) {
                mOnPlayStatusListener.onError(ERROR_NO_PLAY_URL, -1, "播放地址为空");
            }
            return;
        }

        mMediaPlayer.setDataSource(mLastUrl);
        mState = STATE_INITIALIZED;
        if (mMediaPlayer instanceof XmExoMediaPlayer) {
            ((XmExoMediaPlayer) mMediaPlayer).prepareAtPosition(mOffset);
            // Consumed here so a later play does not seek to the same offset again.
            mOffset = 0;
        } else {
            Logger2.log("PlayerControl init 18-6  mediaPlay=" + mMediaPlayer );
            mMediaPlayer.prepareAsync();
        }
        mState = STATE_PREPARING;
        // Buffering start is announced only when playback is expected after preparation.
        if (mShoudPlay) {
            if (mOnPlayStatusListener != null) {
                mOnPlayStatusListener.onBufferingStart();
            }
        }
        mDuration = 0;
        mBufferPercent = 0;
    }

    /**
     * Attaches all inner listeners plus the stored external ones; the external ones may be null.
     */
    private void registListener() {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setOnBufferingUpdateListener(mInnerOnBufferingUpdateListener);
        mMediaPlayer.setOnCompletionListener(mInnerOnCompletionListener);
        mMediaPlayer.setOnPreparedListener(mInnerOnPreparedListener);
        mMediaPlayer.setOnSeekCompleteListener(mInnerOnSeekCompleteListener);
        mMediaPlayer.setOnErrorListener(mInnerOnErrorListener);
        mMediaPlayer.setOnInfoListener(mInnerOnInfoListener);
        mMediaPlayer.setOnPositionChangeListener(mInnerOnPositionChangeListener);
        mMediaPlayer.setOnPlayDataOutputListener(mOnPlayDataOutputListener);
        mMediaPlayer.setOnLiveStatusListener(mOnLiveStatusListener);
    }

    /**
     * Detaches the listeners and stops the player; an IllegalStateException from stop is logged,
     * release is still attempted in finally, and mMediaPlayer is nulled even if release throws, so
     * the next setupPlayer builds a new player.
     */
    private void releaseLastPlayer() {
        Logger2.log("XmAudioPlayerManager releaseLastPlayer");
        if (mMediaPlayer == null) {
            return;
        }

        try {
            unregistListener();
            mMediaPlayer.stop();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } finally {
            try {
                mMediaPlayer.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            mMediaPlayer = null;
        }
    }

    private void unregistListener() {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setOnBufferingUpdateListener(null);
        mMediaPlayer.setOnCompletionListener(null);
        mMediaPlayer.setOnPreparedListener(null);
        mMediaPlayer.setOnSeekCompleteListener(null);
        mMediaPlayer.setOnErrorListener(null);
        mMediaPlayer.setOnInfoListener(null);
        mMediaPlayer.setOnPositionChangeListener(null);
        mMediaPlayer.setOnPlayDataOutputListener(null);
    }

    private OnPlayStatusListener mOnPlayStatusListener;
    private XMediaplayerImpl mMediaPlayer;
    /**
     * Start position in milliseconds for the next preparation or start; set to 0 once applied.
     */
    private int mOffset;
    /**
     * Volatile so writes from player callbacks and from callers are visible to each other.
     */
    private volatile int mState;
    private String mLastUrl;
    /**
     * Target of the seek in progress, reported by onSeekComplete and then set back to 0.
     */
    private int mSeekToPosition;

    /**
     * Applied to every new player in setupPlayer; release sets it back to 1.0.
     */
    private float mTempo = 1.0f;
    private final   IXmAudioPlayerHandler iXmAudioPlayerHandler;

    /**
     * Keeps the application context, not the caller's context; player creation is deferred until a
     * source is loaded.
     */
    public XmAudioPlayerManager(Context context, AudioPlayerConfig audioPlayerConfig) {
        mAudioPlayerConfig = audioPlayerConfig;
        mContext = context.getApplicationContext();
        iXmAudioPlayerHandler = audioPlayerConfig.iXmAudioPlayerHandler;
        defaultPlayerFactory = new DefaultPlayerHandler();
    }

    public int getCurBitrate() {
        if (mMediaPlayer == null) {
            return 0;
        }
        return mMediaPlayer.getBitrate();
    }

    /**
     * Returns 0 unless the state is started, stopped, paused or completed, so preparing or failed
     * players report 0.
     */
    public int getCurrentPos() {
        if (mMediaPlayer == null) {
            return 0;
        }
        if (mState == STATE_STARTED || mState == STATE_STOPPED || mState == STATE_PAUSED || mState == STATE_COMPLETED) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getCurrentPosInner() {
        if (mMediaPlayer == null) {
            return 0;
        }
        if (mState == STATE_STARTED || mState == STATE_STOPPED || mState == STATE_PAUSED || mState == STATE_COMPLETED) {
            return mMediaPlayer.getCurrentPositionInner();
        }
        return 0;
    }

    public String getExoPlayUrl() {
        if (mMediaPlayer == null) {
            return null;
        }
        return mMediaPlayer.getPlayUrl();
    }

    public XMediaplayerImpl getMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * Returns -1 with no player, otherwise the player's own state code, which is separate from
     * mState.
     */
    public int getInnerPlayerState() {
        if (mMediaPlayer == null) {
            return -1;
        }
        return mMediaPlayer.getPlayState();
    }

    /**
     * Only XmExoMediaPlayer can report its volume; other players yield 0.
     */
    public float getVolume() {
        if(mMediaPlayer instanceof XmExoMediaPlayer) {
            return ((XmExoMediaPlayer) mMediaPlayer).readVolume();
        }
        return 0f;
    }

    /**
     * A new URL is stored and loaded. With the same URL, IDLE, STOPPED, ERROR and END reload,
     * INITIALIZED prepares and PAUSED resumes; other states are left alone. mOffset is always
     * stored first, so in PREPARED the next play seeks to it.
     */
    public boolean init(String url, int offset) {
        Logger2.log("XmAudioPlayerManager init url=" + url + ", offset=" + offset + ", mLastUrl=" + mLastUrl + ", state=" + mState);
        // The literal text "null" is treated like an empty URL.
        if(TextUtils.isEmpty(url) || "null".equals(url)) {
            mLastUrl = null;
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
                mState = STATE_IDLE;
                mDuration = 0;
                mBufferPercent = 0;
            }
            if (mOnPlayStatusListener != null) {
                mOnPlayStatusListener.onError(XmAudioPlayerManager.ERROR_NO_PLAY_URL, -1, "url is null");
            }
            return false;
        }
        mOffset = offset;
        // Example: after init("a", 0) and init("b", 0) the player reloads; a second init("b",
        // 5000) while STARTED only sets mOffset and returns true.
        if(TextUtils.isEmpty(mLastUrl) || !url.equals(mLastUrl)) {
            mLastUrl = url;
            initPlayerDataSource();
            return true;
        }
        switch (mState) {
            case STATE_IDLE:
            case STATE_STOPPED:
            case STATE_ERROR:
            case STATE_END:
                initPlayerDataSource();
                break;
            case STATE_INITIALIZED:
                // Same preparation step as the INITIALIZED case of play.
                if(mMediaPlayer instanceof XmExoMediaPlayer) {
                    ((XmExoMediaPlayer) mMediaPlayer).prepareAtPosition(mOffset);
                    mOffset = 0;
                } else {
                    mMediaPlayer.prepareAsync();
                }
                mState = STATE_PREPARING;
                break;
            case STATE_PAUSED:
                this.play();
                break;
        }
        return true;
    }

    /**
     * The flag is set before init so onPrepared sees it; a same-URL call in PAUSED still resumes,
     * because play sets mShoudPlay back to true.
     */
    public boolean initAndNotAutoPlay(String url, int offset) {
        mShoudPlay = false;
        return init(url, offset);
    }

    /**
     * Sets the flag before init so preparation ends in playback.
     */
    public boolean initAndPlay(String url, int offset) {
        mShoudPlay = true;
        return init(url, offset);
    }

    /**
     * Players other than XmExoMediaPlayer report true.
     */
    public boolean isCurEffectConfigCanUsed() {
        if(mMediaPlayer instanceof XmExoMediaPlayer) {
            return ((XmExoMediaPlayer) mMediaPlayer).isCurEffectConfigCanUsed();
        }
        return true;
    }

    public boolean isExoPlayer() {
        if(mMediaPlayer instanceof XmExoMediaPlayer) {
            return true;
        }
        return false;
    }

    /**
     * Case-sensitive prefix check that also matches https; setPreBufferUrl lowercases before its
     * check.
     */
    public boolean isOnlineSource() {
        String url = mLastUrl;
        return !TextUtils.isEmpty(url) && url.startsWith("http");
    }

    public boolean isPlaying() {
        if (mMediaPlayer == null) {
            return false;
        }
        return mMediaPlayer.isPlaying();
    }

    public boolean isPlayingRadio() {
        // Treated as radio when the player reports the HLS_FILE audio type.
        return mMediaPlayer != null && XMediaplayerJNI.AudioType.HLS_FILE.equals(mMediaPlayer.getAudioType());
    }

    public String isUseFirstFramePcdn() {
        if(mMediaPlayer == null) {
            return "no-init";
        }
        return mMediaPlayer.isUseFirstFramePcdn();
    }

    /**
     * Calls pause(true), which notifies onPlayPause.
     */
    public boolean pause() {
        return pause(true);
    }

    public boolean play() {
        return play(false);
    }

    /**
     * END is set before releasing; mLastUrl is kept, so init with the same URL hits the END case
     * and reloads.
     */
    public void release() {
        Logger2.log("XmAudioPlayerManager release");
        mState = STATE_END;
        releaseLastPlayer();
        mTempo = 1.0f;
    }

    /**
     * Only with a player: resets it, leaves the state INITIALIZED and clears the URL, so the next
     * init with any URL reloads.
     */
    public void resetMediaPlayer() {
        Logger2.log("XmAudioPlayerManager resetMediaPlayer");
        if(mMediaPlayer != null) {
            mMediaPlayer.reset();
            mState = STATE_INITIALIZED;
            mLastUrl = null;
            mBufferPercent = 0;
            mDuration = 0;
        }
    }

    /**
     * Clears the URL even without a player; with one, the state returns to IDLE.
     */
    public void resetMediaPlayerToIdle() {
        Logger2.log("XmAudioPlayerManager resetMediaPlayerToIdle");
        mLastUrl = null;
        if(mMediaPlayer != null) {
            mMediaPlayer.reset();
            mState = STATE_IDLE;
            mBufferPercent = 0;
            mDuration = 0;
        }
    }

    public void resetShouldPlayForce() {
        mShoudPlayForce = false;
        mShoudForcePlayExpirationTime = 0;
    }

    /**
     * Restores the levels last given to setVolume, or 1 and 1 if it was never called.
     */
    public void resetVolumeOnLastTransientDuck() {
        if(mMediaPlayer == null) {
            return;
        }
        try {
            mMediaPlayer.setVolume(lastLeftVolume, lastRightVolume);
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Records the target and marks the seek before dispatching on state. COMPLETED restarts
     * playback, reports onPlayStart, then seeks; PREPARED, STARTED and PAUSED seek directly; IDLE
     * and PREPARING store it in mOffset. Example: seekTo(30000) while preparing sets mOffset to
     * 30000, and onPrepared then play starts the player and seeks to 30000.
     */
    public boolean seekTo(int msec) {
        Logger2.log("XmAudioPlayerManager seekTo ms=" + msec + ", state=" + mState);
        mSeekToPosition = msec;
        mIsSeeking = true;

        switch (mState) {
            case STATE_COMPLETED:
                mMediaPlayer.start();
                if (mOnPlayStatusListener != null) {
                    mOnPlayStatusListener.onPlayStart();
                }
                mMediaPlayer.seekTo(msec);
                break;
            case STATE_PREPARED:
            case STATE_STARTED:
            case STATE_PAUSED:
                mMediaPlayer.seekTo(msec);
                break;
            case STATE_IDLE:
            case STATE_PREPARING:
                mOffset = msec;
                break;
            default:
                return false;
        }

        return true;
    }

    /**
     * Applied to the current player at once and stored for players created or reset later.
     */
    public void setOnLiveStatusListener(XMediaPlayer.OnLiveStatusListener onLiveStatusListener) {
        if(mMediaPlayer != null) {
            mMediaPlayer.setOnLiveStatusListener(onLiveStatusListener);
        }
        mOnLiveStatusListener = onLiveStatusListener;
    }

    /**
     * Applied to the current player at once and stored for players created or reset later.
     */
    public void setOnPlayDataOutputListener(XMediaPlayer.OnPlayDataOutputListener onPlayDataOutputListener) {
        if(mMediaPlayer != null) {
            mMediaPlayer.setOnPlayDataOutputListener(onPlayDataOutputListener);
        }
        mOnPlayDataOutputListener = onPlayDataOutputListener;
    }

    public void setOnPlayStatusListener(OnPlayStatusListener onPlayStatusListener) {
        mOnPlayStatusListener = onPlayStatusListener;
    }

    /**
     * Overrides mState without touching the player.
     */
    public void setPlayerState(int state) {
        mState = state;
    }

    /**
     * Changes the URL without reloading; the next init compares against this value.
     */
    public void setPlayUrl(String playUrl) {
        mLastUrl = playUrl;
    }

    /**
     * Ignored unless the URL starts with http in any letter case and a player exists.
     */
    public void setPreBufferUrl(long trackId, String preBufferUrl) {
        Logger2.log("XmAudioPlayerManager setPreBufferUrl dataId=" + trackId + ", url=" + preBufferUrl);
        if (preBufferUrl != null &&
                preBufferUrl.toLowerCase().startsWith("http")) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setPreBufferUrl(trackId, preBufferUrl);
            }
        }
    }

    /**
     * Two nulls change nothing. A null config is stored but not pushed to the current player;
     * setupPlayer passes the stored value to the next player.
     */
    public void setProxy(HttpConfig httpConfig) {
        if (httpConfig == null && mHttpConfig == null) {
            return;
        }
        mHttpConfig = httpConfig;
        if (mMediaPlayer == null) {
            return;
        }
        if (httpConfig != null) {
            mMediaPlayer.setProxy(httpConfig);
        }
    }

    public void setShouldPlay(boolean shouldPlay) {
        mShoudPlay = shouldPlay;
    }

    public void setShouldPlayForce(boolean shouldPlay, long forceExpirationTime) {
        mShoudPlayForce = shouldPlay;
        mShoudForcePlayExpirationTime = forceExpirationTime;
    }

    public boolean setSoundEffectConfig(@Nullable String key, @Nullable String value) {
        if(mMediaPlayer instanceof XmExoMediaPlayer) {
            return ((XmExoMediaPlayer) mMediaPlayer).setSoundEffectConfig(key, value);
        }
        return false;
    }

    /**
     * Stored even without a player so setupPlayer applies it later.
     */
    public void setTempo(float tempo) {
        Logger2.log("XmAudioPlayerManager setTempo tempo=" + tempo);
        mTempo = tempo;
        if (mMediaPlayer != null) {
            Logger2.debug("setTempo tempo:" + tempo);
            mMediaPlayer.setTempo(tempo);
        }
    }

    /**
     * Levels are remembered only when a player exists.
     */
    public void setVolume(float left, float right) {
        if(mMediaPlayer == null) {
            return;
        }
        try {
            lastLeftVolume = left;
            lastRightVolume = right;
            mMediaPlayer.setVolume(left, right);
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    public void setVolumeBalance(boolean open) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setEnableSoundBalance(open);
        }
    }

    public void setVolumeGain(float adjustTo0DbVolume) {
        if (mMediaPlayer instanceof XmExoMediaPlayer) {
            ((XmExoMediaPlayer) mMediaPlayer).setVolumeGain(adjustTo0DbVolume);
        }
    }

    /**
     * Halves the volume without touching lastLeftVolume and lastRightVolume, so
     * resetVolumeOnLastTransientDuck restores the pre-duck levels.
     */
    public void setVolumeTransientDuck() {
        if(mMediaPlayer == null) {
            return;
        }
        try {
            mMediaPlayer.setVolume(0.5f, 0.5f);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enabling always posts to the main looper; disabling is posted only when the player is not
     * playing. The posted task uses the player held in mMediaPlayer when it runs.
     */
    public void setWakeMode(final boolean stayAwake) {
        Logger2.log("XmAudioPlayerManager setWakeMode stayAwake=" + stayAwake);
        try {
            if (mMediaPlayer != null) {
                if (stayAwake || !mMediaPlayer.isPlaying()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mMediaPlayer.setStayAwake(stayAwake);
                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateCurPlayUrl(String playUrl) {
        mLastUrl = playUrl;
    }

    /**
     * Returns an existing player unchanged. Listeners must be created before registListener,
     * otherwise null listeners would be attached; then proxy and tempo are applied.
     */
    public XMediaplayerImpl setupPlayer() {
        if (mMediaPlayer != null) {
            return mMediaPlayer;
        }
        if(iXmAudioPlayerHandler != null) {
            mMediaPlayer = iXmAudioPlayerHandler.getMediaPlayer(mContext);
        } else {
            mMediaPlayer = defaultPlayerFactory.getMediaPlayer(mContext);
        }
        initMediaPlayerListener();
        registListener();
        this.mMediaPlayer.setProxy(this.mHttpConfig);
        this.mMediaPlayer.setTempo(this.mTempo);
        return mMediaPlayer;
    }


    /**
     * Playing-related states stop the player, become STOPPED and notify onPlayStop. INITIALIZED
     * and PREPARING return true but leave the player and mState untouched. Other states return
     * false.
     */
    public boolean stop() {
        boolean handled;
        Logger2.log("XmAudioPlayerManager stop state=" + mState);
        switch (mState) {
            case STATE_COMPLETED:
            case STATE_PAUSED:
            case STATE_PREPARED:
            case STATE_STARTED:
                mMediaPlayer.stop();
                mState = STATE_STOPPED;

                if (mOnPlayStatusListener != null) {
                    mOnPlayStatusListener.onPlayStop();
                }
                handled = true;
                break;
            case STATE_INITIALIZED:
            case STATE_PREPARING:
                handled = true;
                break;
            case STATE_IDLE:
            case STATE_STOPPED:
            case STATE_ERROR:
            default:
                handled = false;
                break;
        }

        return handled;
    }

    /**
     * Only STARTED pauses; innerCall decides whether onPlayPause is sent. Any other state returns
     * false and clears mShoudPlay, so a pending preparation will not auto-start and player errors
     * stay silent.
     */
    public boolean pause(boolean innerCall) {
        Logger2.log("XmAudioPlayerManager pause shallNotifyListener=" + innerCall + ", state=" + mState);
        boolean handled;
        switch (mState) {
            case STATE_STARTED:
                mMediaPlayer.pause();
                mState = STATE_PAUSED;
                if (mOnPlayStatusListener != null) {
                    if (innerCall) {
                        mOnPlayStatusListener.onPlayPause();
                    }
                    if(mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                        mOnPlayStatusListener.onBufferingStop();
                    }
                }
                handled = true;
                break;
            default:
                handled = false;
                setShouldPlay(false);
                break;
        }

        return handled;
    }

    /**
     * Always sets mShoudPlay. A forced call first clears the handler's lost-focus flag, so the
     * focus check below lets it through. INITIALIZED starts preparation, PREPARING just waits for
     * onPrepared, and STARTED needs nothing.
     */
    public boolean play(boolean forcePlay) {
        Logger2.log("XmAudioPlayerManager play ignoreAudioFocus=" + forcePlay + ", state=" + mState + ", offset=" + mOffset);
        boolean handled;
        setShouldPlay(true);
        if (forcePlay && iXmAudioPlayerHandler != null) {
            iXmAudioPlayerHandler.setLossAudioFocus(false);
        }
        switch (mState) {
            case STATE_INITIALIZED:
                if(mMediaPlayer instanceof XmExoMediaPlayer) {
                    ((XmExoMediaPlayer) mMediaPlayer).prepareAtPosition(mOffset);
                    mOffset = 0;
                } else {
                    mMediaPlayer.prepareAsync();
                }
                mState = STATE_PREPARING;
                handled = true;
                break;
            case STATE_PREPARING:
                setShouldPlay(true);
                handled = true;
                break;
            case STATE_COMPLETED:
            case STATE_PAUSED:
            case STATE_PREPARED:
                // Example: a normal play after focus loss only clears the flag and returns true
                // without starting; a second call, or a forced one, then starts playback.
                if (iXmAudioPlayerHandler != null && iXmAudioPlayerHandler.isLossAudioFocus()) {
                    iXmAudioPlayerHandler.setLossAudioFocus(false);
                    handled = true;
                    break;
                }

                if (iXmAudioPlayerHandler != null) {
                    iXmAudioPlayerHandler.requestAudioFocusControl();
                }
                // In DLNA state the local player is not started, yet the state still becomes
                // STARTED and onPlayStart is sent.
                if (iXmAudioPlayerHandler == null || !iXmAudioPlayerHandler.isDLNAState()) {
                    // A completed XmExoMediaPlayer is reset before start.
                    if (mState == STATE_COMPLETED && mMediaPlayer instanceof XmExoMediaPlayer) {
                        mMediaPlayer.reset();
                    }
                    mMediaPlayer.start();
                }

                // Applies a position deferred by init or seekTo during preparation, then clears
                // it.
                if (mOffset > 0) {
                    mMediaPlayer.seekTo(mOffset);
                    mOffset = 0;
                }

                mState = STATE_STARTED;
                mBuffering = false;
                if (mOnPlayStatusListener != null) {
                    mOnPlayStatusListener.onPlayStart();
                }
                handled = true;
                break;
            case STATE_STARTED:
                handled = true;
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }



}
