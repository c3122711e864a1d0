/*
 * Hosts a texture render view inside a FrameLayout and runs one video player through a small state
 * machine. setVideoPath or setVideoURI may rewrite the URI (https upgrade, host mapping), store it
 * and call openVideo. openVideo waits until both a URI and a surface exist (or audio-only mode is
 * on), then builds a fresh player, wires every listener, sets the data source, binds the surface
 * and prepares asynchronously. mCurrentState tracks what the player has reached, while
 * mTargetState remembers what callers asked for, so a start() or seek issued before preparation is
 * applied once onPrepared or the surface callbacks run. The empty on* hooks let subclasses observe
 * open, prepare, buffering, rendering, completion and error events.
 */
package com.ximalaya.ting.android.player.video.view;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.player.video.listener.IVideoDataInterceptor;
import com.ximalaya.ting.android.player.video.listener.IXmVideoCallback;
import com.ximalaya.ting.android.player.video.listener.PlayErrorCallback;
import com.ximalaya.ting.android.player.video.player.IMediaPlayer;
import com.ximalaya.ting.android.player.video.player.IVideoDataCallback;
import com.ximalaya.ting.android.player.video.player.IVideoGlobalCallback;
import com.ximalaya.ting.android.player.video.player.VideoDataSourceInterceptor;
import com.ximalaya.ting.android.player.video.player.VideoGlobalCallbackImpl;
import com.ximalaya.ting.android.player.video.player.XmExoPlayer;
import com.ximalaya.ting.android.player.video.player.manager.VideoPlayerCacheManager;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import player.errorstat.VideoErrorStatistic;
import app.player2.MainHandler;
import playerstats.PlayerStats;
import app.stat.playlag.PlayLagStatistic;
import render.RenderView;
import app.util5.DisplayUtils;
import app.util5.Logger2;

/**
 * Implements the IXmVideoCallback contract by forwarding to the current mMediaPlayer. Settings
 * such as volume, speed, looping, start position and default resolution are cached in fields, so
 * that openVideo can apply them to each newly created player.
 */
public class XmExoVideoView extends FrameLayout implements IXmVideoCallback {
    private static final String TAG = "XmExoVideoView";

    protected IVideoDataCallback mVideoDataCallback;
    /**
     * Resolution passed to changeResolution on every openVideo before prepareAsync; set through
     * setDefaultResolution and only used for the next open.
     */
    protected int mDefaultResolution;

    /**
     * Attached to each player in createPlayer when non-null; setting it later only affects players
     * created after that.
     */
    private VideoDataSourceInterceptor mDataSourceInterceptor;
    //working state
    private Uri mUri;
    /**
     * Request headers handed to setDataSource; the public setVideoURI(Uri) path always stores null
     * here.
     */
    private Map<String, String> mHeaders;

    // all possible internal states
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * mCurrentState is what the player has actually reached and mTargetState is what callers
     * requested. For example, start() during PREPARING sets the target to PLAYING while the
     * current state stays PREPARING, and onPrepared then calls start() again.
     */
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;

    /**
     * Set only by onSurfaceCreated for the current render view and cleared on destroy; openVideo
     * will not run while this is null unless mIsAudio is true.
     */
    private RenderView.SurfaceHolder2 mSurfaceHolder = null;

    /**
     * Null until openVideo succeeds and again after release; every accessor below checks for null
     * before using it.
     */
    @Nullable
    protected IMediaPlayer mMediaPlayer = null;
    /**
     * Video size as read back from the player; zero means unknown, which skips render view sizing
     * and makes getVideoScaleSize return 0.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Surface size last reported by onSurfaceChanged; compared with the video size when the render
     * view waits for a resize before playback starts.
     */
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    private long mContentId;
    /**
     * Zero means no pending seek. seekToDirectly stores a value here outside playback state,
     * onPrepared and onSurfaceChanged replay it, and setVideoURI clears it.
     */
    private long mSeekWhenPrepared;  // recording the seek position while preparing
    /**
     * Sample aspect ratio from the player; setRenderView forwards it only when both parts are
     * positive.
     */
    private int mVideoSarNum;
    private int mVideoSarDen;
    // Note: left volume
    private float mTargetLeftVolume;
    // Note: right volume
    private float mTargetRightVolume;
    /**
     * When true, start() must get approval from the environment handler, and pause() and release()
     * stop its observation.
     */
    private boolean mHandleExternalEnvironment = true;
    /**
     * Consumed once by openVideo and reset to 0, so a later reopen does not reuse the same start
     * offset.
     */
    private long startPosition;
    /**
     * Passed to the lag and error statistics. setVideoURI declares a local of the same name for
     * its https check, which does not touch this field.
     */
    private boolean isLive = false;

    /**
     * mPrepareStartTime is stamped just before prepareAsync; the rendering-start time minus it is
     * the delay passed to onRenderingStart.
     */
    private long mPrepareStartTime = 0;
    private long mPrepareEndTime = 0;
    private long mRenderingStartTime = 0;

    /**
     * Stamped when a seek is issued and when the player reports the seek as complete.
     */
    private long mSeekStartTime = 0;
    private long mSeekEndTime = 0;

    /**
     * Lets openVideo proceed without a surface holder.
     */
    private boolean mIsAudio = false;

    /**
     * Cached so openVideo reapplies looping and speed to each new player.
     */
    private boolean mLooping = false;
    private float mSpeed = 1.0f;

    /**
     * Notified before every entry of mOnCompletionListeners in both notify methods.
     */
    @Deprecated
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private Set<IMediaPlayer.OnCompletionListener> mOnCompletionListeners;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    /**
     * Updated by the buffering callback and reset to 0 on each open; getBufferPercentage asks the
     * player directly instead.
     */
    private int mCurrentBufferPercentage;
    private PlayErrorCallback mPlayErrorCallback;

    /**
     * Only RENDER_TEXTURE_VIEW creates a view in setRender; RENDER_SURFACE_VIEW is only logged.
     */
    public static final int RENDER_NONE = 0;
    public static final int RENDER_SURFACE_VIEW = 1;
    public static final int RENDER_TEXTURE_VIEW = 2;

    // Note: choose render;
    private int mCurrentRender = RENDER_TEXTURE_VIEW;
    // Note: target renderView
    private RenderView mRenderView;
    private int mVideoRotationDegree;
    private ExternalEnvironmentHandler mEnvironmentHandler;
    private Context mAppContext;

    public static final int PV_PLAYER__IjkMediaPlayer = 2;
    public static final int PV_PLAYER__AndroidMediaPlayer = 1;
    public static final int PV_PLAYER__XmExoMediaPlayer = 3;

    /**
     * Starts at -1, so a first size callback whose resolution reads as 0 (no wrapped player) still
     * counts as a change.
     */
    private int mPreviousResolution = -1;  // 控制分辨率变化，用于实时获取分辨率
    @Nullable
    private IMediaPlayer.OnResolutionChangeListener mOnResolutionChangeListener;
    private IVideoDataInterceptor mDataInterceptor;
    /**
     * Width and height from the previous size callback; a change here fires the resolution
     * listener even when the resolution level is unchanged.
     */
    private int mPrevWidth;
    private int mPrevHeight;
    private boolean useIjkDefault;

    public XmExoVideoView(Context context) {
        this(context, null);
    }

    public XmExoVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. initVideoView creates the texture render view and the
     * environment handler before any source can be set.
     */
    public XmExoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Logger2.debug("zimo_test", "XmExoVideoView: XmExoVideoView: use new exo player");
        initVideoView(context);
    }

    /**
     * Installs the default render so a TextureRenderView exists from construction; its surface
     * callbacks later drive openVideo.
     */
    private void initRenders() {
        setRender(mCurrentRender);
        Logger2.debug(TAG, "setRender");
    }

    private void initVideoView(Context context) {
        // The application context, not the view's context, is what openVideo passes to
        // setDataSource and what the environment handler receives.
        mAppContext = context.getApplicationContext();
        initRenders();
        mVideoWidth = 0;
        mVideoHeight = 0;
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
        // Created after the render view; start(), pause() and release() all dereference it.
        mEnvironmentHandler = new ExternalEnvironmentHandler(this, mAppContext);
        Logger2.debug(TAG, "initVideoView");
    }

    /**
     * Swaps the render view. The old one is detached first: the player's display is cleared, its
     * callback is unregistered and its view is removed. A null argument stops there. The new view
     * receives the cached aspect ratio, rotation, and size and SAR when known, and is added
     * centred with wrap-content size.
     */
    public void setRenderView(RenderView renderView) {
        if (mRenderView != null) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(null);
            }

            View renderUIView = mRenderView.getView();
            // Unregistering before removal keeps a stale view's surface events away from
            // mSHCallback, which also rejects holders from any other render view.
            mRenderView.removeRenderCallback(mSHCallback);
            mRenderView = null;
            removeView(renderUIView);
        }

        if (renderView == null) {
            return;
        }

        mRenderView = renderView;
        renderView.setAspectRatio(mCurrentAspectRatio);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            renderView.setVideoSize(mVideoWidth, mVideoHeight);
        }
        if (mVideoSarNum > 0 && mVideoSarDen > 0) {
            renderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
        }

        View renderUIView = mRenderView.getView();
        FrameLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        renderUIView.setLayoutParams(lp);
        addView(renderUIView);

        // Registering the callback is what later delivers onSurfaceCreated, which binds or opens
        // the player.
        mRenderView.addRenderCallback(mSHCallback);
        mRenderView.setVideoRotation(mVideoRotationDegree);
    }

    /**
     * The deprecated single listener is notified first, then each non-null listener in the set; a
     * null set means only the single listener hears about completion.
     */
    private void notifyCompletion(IMediaPlayer mp) {

        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(mp);
        }

        if (mOnCompletionListeners == null) {
            return;
        }

        for (IMediaPlayer.OnCompletionListener listener : mOnCompletionListeners) {
            if (listener != null) {
                listener.onCompletion(mp);
            }
        }
    }

    /**
     * Same order as notifyCompletion, for the per-loop event the player reports while looping.
     */
    private void notifyLoopCompletion(IMediaPlayer mp) {
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onLoopCompletion(mp);
        }

        if (mOnCompletionListeners == null) {
            return;
        }

        for (IMediaPlayer.OnCompletionListener listener : mOnCompletionListeners) {
            if (listener != null) {
                listener.onLoopCompletion(mp);
            }
        }
    }

    /**
     * Re-reads size and SAR from the player rather than trusting the parameters, and resizes the
     * render view only when both dimensions are non-zero. The resolution listener fires when the
     * resolution level changes or the reported width or height differs from the last callback; for
     * example, 1280x720 followed by 1920x1080 at the same level still notifies. The previous width
     * and height are updated on every callback.
     */
    IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener =
            new IMediaPlayer.OnVideoSizeChangedListener() {
                public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
                                               int sarNum, int sarDen) {
                    mVideoWidth = mp.getVideoWidth();
                    mVideoHeight = mp.getVideoHeight();
                    mVideoSarNum = mp.getVideoSarNum();
                    mVideoSarDen = mp.getVideoSarDen();
                    if (mVideoWidth != 0 && mVideoHeight != 0) {
                        if (mRenderView != null) {
                            mRenderView.setVideoSize(mVideoWidth, mVideoHeight);
                            mRenderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
                        }
                        requestLayout();
                    }

                    int resolution = getResolution();
                    if (resolution != mPreviousResolution
                            || (mPrevWidth != width || mPrevHeight != height)) {
                        mPreviousResolution = resolution;
                        if (mOnResolutionChangeListener != null) {
                            mOnResolutionChangeListener.onResolutionChanged(width, height);
                        }

                        // Resolution logging is only reachable when the player is wrapped and the
                        // wrapped player is an XmExoPlayer.
                        if (mMediaPlayer instanceof TextureMediaPlayer
                                && ((TextureMediaPlayer) mMediaPlayer).getInternalMediaPlayer() instanceof XmExoPlayer) {
                            ((XmExoPlayer) ((TextureMediaPlayer) mMediaPlayer).getInternalMediaPlayer()).printResolutionLog();
                        }
                    }
                    mPrevWidth = width;
                    mPrevHeight = height;
                }
            };

    /**
     * Marks the state PREPARED and gives the external listener mMediaPlayer (the wrapper) rather
     * than mp. It runs the hook, then replays any pending seek. With a zero video size (such as
     * audio) it starts at once if the target is PLAYING. Otherwise it starts only when the render
     * view does not wait for a resize or the surface already matches the video size; if not,
     * onSurfaceChanged is left to do it.
     */
    IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        public void onPrepared(IMediaPlayer mp) {
            Logger2.debug(TAG, "onPrepared");
            mPrepareEndTime = System.currentTimeMillis();
            mCurrentState = STATE_PREPARED;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mMediaPlayer);
            }
            onVideoPrepared(mp);
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();

            // Copied before seekTo because a successful seek clears mSeekWhenPrepared, and the
            // paused-position check below still needs the original value.
            long seekToPosition = mSeekWhenPrepared;
            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }

            // No video dimensions, so there is nothing to size and no reason to wait for the
            // surface.
            if (mVideoWidth == 0 || mVideoHeight == 0) {
                if (mTargetState == STATE_PLAYING) {
                    start();
                }
                return;
            }

            if (mRenderView != null) {
                mRenderView.setVideoSize(mVideoWidth, mVideoHeight);
                mRenderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
                // && binds tighter than ||, so this reads: no resize wait, or the surface already
                // equals the video size.
                if (!mRenderView.shouldWaitForResize() || mSurfaceWidth == mVideoWidth && mSurfaceHeight == mVideoHeight) {
                    if (mTargetState == STATE_PLAYING) {
                        start();
                        onVideoPrepared2(mp);
                    } else if (!isPlaying() && (seekToPosition != 0 || getCurrentPosition() > 0)) {
                        onVideoPrepared3(mp);
                    }
                }
            }
        }
    };
    /**
     * Sets both states to PLAYBACK_COMPLETED, which isInPlaybackState still accepts, so a later
     * start() calls the player directly. It runs the hook, then the listeners, then ends the lag
     * statistic for the URI.
     */
    private IMediaPlayer.OnCompletionListener mCompletionListener =
            new IMediaPlayer.OnCompletionListener() {
                public void onCompletion(IMediaPlayer mp) {
                    mCurrentState = STATE_PLAYBACK_COMPLETED;
                    mTargetState = STATE_PLAYBACK_COMPLETED;
                    onVideoCompletion(mp);
                    notifyCompletion(mMediaPlayer);
                    if (mUri != null) {
                        PlayLagStatistic.getInstance().endPlay(mUri.toString());
                    }
                }

                // Looping keeps playing, so no state changes; only the loop listeners are told.
                @Override
                public void onLoopCompletion(IMediaPlayer iMediaPlayer) {
                    notifyLoopCompletion(mMediaPlayer);
                }
            };

    /**
     * Forwards every event to the external listener first, then acts on the ones named in the
     * logs. Rendering start computes the delay since prepare began: prepare at 1000 ms and first
     * frame at 1450 ms gives 450, passed to onRenderingStart. Buffering start and end map to the
     * blocking hooks and the lag statistics. A rotation change is stored and applied to the render
     * view. It returns true for every event.
     */
    private IMediaPlayer.OnInfoListener mInfoListener =
            new IMediaPlayer.OnInfoListener() {
                public boolean onInfo(IMediaPlayer mp, int arg1, int arg2) {
                    if (mOnInfoListener != null) {
                        mOnInfoListener.onInfo(mp, arg1, arg2);
                    }
                    switch (arg1) {
                        case 3:
                            mRenderingStartTime = System.currentTimeMillis();
                            onRenderingStart(mp, mRenderingStartTime - mPrepareStartTime);
                            Logger2.debug(TAG, "MEDIA_INFO_VIDEO_RENDERING_START: " + (mRenderingStartTime - mPrepareStartTime));
                            if (mUri != null) {
                                PlayerStats.getInstance().onFirstFrame(mUri.toString());
                                PlayLagStatistic.getInstance().startPlay(isLive, mUri.toString());
                            }
                            break;
                        case 701:
                            Logger2.debug(TAG, "MEDIA_INFO_BUFFERING_START:");
                            onBlockingStart(mp);
                            if (mUri != null)
                                PlayLagStatistic.getInstance().startLag(mUri.toString());
                            break;
                        case 702:
                            Logger2.debug(TAG, "MEDIA_INFO_BUFFERING_END:");
                            onBlockingEnd(mp);
                            if (mUri != null)
                                PlayLagStatistic.getInstance().endLag(mUri.toString());
                            break;
                        case 703:
                            Logger2.debug(TAG, "MEDIA_INFO_NETWORK_BANDWIDTH: " + arg2);
                            break;
                        case 800:
                            Logger2.debug(TAG, "MEDIA_INFO_BAD_INTERLEAVING:");
                            break;
                        case 801:
                            Logger2.debug(TAG, "MEDIA_INFO_NOT_SEEKABLE:");
                            break;
                        case 901:
                            Logger2.debug(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                            break;
                        case 902:
                            Logger2.debug(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                            break;
                        case 10001:
                            // Stored so setRenderView can reapply the rotation when the render
                            // view is replaced.
                            mVideoRotationDegree = arg2;
                            Logger2.debug(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + arg2);
                            if (mRenderView != null)
                                mRenderView.setVideoRotation(arg2);
                            break;
                        case 10002:
                            Logger2.debug(TAG, "MEDIA_INFO_AUDIO_RENDERING_START:");
                            break;
                        case 802:
                            Logger2.debug(TAG, "MEDIA_INFO_METADATA_UPDATE:");
                            break;
                        case 10100:
                            Logger2.debug(TAG, "MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE: " + arg2 + " and current pos " + mp.getCurrentPosition());
                            break;
                        case 700:
                            Logger2.debug(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                            break;
                    }
                    return true;
                }
            };

    /**
     * Logs the failure and, if the global callback asks for it, posts its error dialog through
     * MainHandler. Both states move to ERROR, the hook runs and the error is reported to
     * statistics. The external listener then gets first say, and returning true ends handling
     * there. Otherwise, if the view is attached to a window, an AlertDialog is shown whose OK
     * button notifies the completion listeners. It always returns true.
     */
    private final IMediaPlayer.OnErrorListener mErrorListener =
            new IMediaPlayer.OnErrorListener() {
                public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
                    Logger2.debug(TAG, "Error " + framework_err + "-" + impl_err + ",id=" + mContentId + ",url=" + mUri);
                    final IVideoGlobalCallback callback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
                    if (callback != null && callback.needShowErrorDialog()) {
                        MainHandler.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.showErrorDialog("error id=" + mContentId + ",url=" + mUri);
                            }
                        });
                    }
                    mCurrentState = STATE_ERROR;
                    mTargetState = STATE_ERROR;
                    onVideoError(mp);

                    if (mUri != null) {
                        VideoErrorStatistic.getInstance().reportPlayError(isLive, mUri.toString(), impl_err);
                        PlayLagStatistic.getInstance().endPlay(mUri.toString());
                    }

                    /* If an error handler has been supplied, use it and finish. */
                    if (mOnErrorListener != null) {
                        // The external listener receives the wrapper mMediaPlayer rather than the
                        // raw mp argument.
                        if (mOnErrorListener.onError(mMediaPlayer, framework_err, impl_err)) {
                            return true;
                        }
                    }

                    /* Otherwise, pop up an error dialog so the user knows that
                     * something bad has happened. Only try and pop up the dialog
                     * if we're attached to a window. When we're going away and no
                     * longer have a window, don't bother showing the user an error.
                     */
                    if (getWindowToken() != null) {
                        mAppContext.getResources();
                        int messageId;

                        // Only framework_err 200 gets specific text; any other value, for example
                        // 1, maps to messageId 0 and the message "Unknown".
                        if (framework_err == 200) {
                            messageId = 200;
                        } else {
                            messageId = 0;
                        }
                        String message = "Unknown";
                        switch (messageId) {
                            case 200:
                                message = "Invalid progressive playback";
                                break;
                            case 0:
                                message = "Unknown";
                                break;
                            default:
                                break;
                        }
                        // Not cancelable, so the OK button is the only way out and completion is
                        // always signalled when the dialog closes.
                        new AlertDialog.Builder(getContext())
                                .setMessage(message)
                                .setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
        					/* If we get here, there is no onError listener, so
        					 * at least inform them that the video is over.
        					 */
                                                notifyCompletion(mMediaPlayer);
                                            }
                                        })
                                .setCancelable(false)
                                .show();
                    }
                    return true;
                }
            };

    private IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener =
            new IMediaPlayer.OnBufferingUpdateListener() {
                public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                    mCurrentBufferPercentage = percent;
                }
            };

    /**
     * Closes the seek lag measurement that seekToDirectly opened for the same URI.
     */
    private IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            Logger2.debug(TAG, "normal seek complete current pos " + mp.getCurrentPosition());
            mSeekEndTime = System.currentTimeMillis();
            if (mUri != null)
                PlayLagStatistic.getInstance().endSeek(mUri.toString());
        }
    };

    /**
     * Each callback first ignores holders whose render view is not the current one, which matters
     * after setRenderView or clearRenderView swaps views.
     */
    RenderView.RenderCallback mSHCallback = new RenderView.RenderCallback() {

        @Override
        public void onSurfaceChanged(@NonNull RenderView.SurfaceHolder2 holder, int format, int w, int h) {
            if (holder.getRenderView() != mRenderView) {
                Logger2.e(TAG, "onSurfaceChanged: unmatched render callback\n");
                return;
            }

            mSurfaceWidth = w;
            mSurfaceHeight = h;

            // Acts only when the caller wants playback and the size check passes, meaning no
            // resize wait or a surface equal to the video size; it then replays a pending seek.
            boolean isValidState = (mTargetState == STATE_PLAYING);
            boolean hasValidSize = !(mRenderView.shouldWaitForResize() && (mVideoWidth != w || mVideoHeight != h));
            if (mMediaPlayer != null && isValidState && hasValidSize) {
                if (mSeekWhenPrepared != 0) {
                    seekTo(mSeekWhenPrepared);
                }
                if (!isValidState) {
                    start();
                }
            }
        }

        @Override
        public void onSurfaceCreated(@NonNull RenderView.SurfaceHolder2 holder, int width, int height) {
            if (holder.getRenderView() != mRenderView) {
                Logger2.e(TAG, "onSurfaceCreated: unmatched render callback\n");
                return;
            }

            // A player that survived surface loss is rebound to the new holder. With no player,
            // openVideo runs now, since setVideoURI's earlier attempt returned early without a
            // surface.
            mSurfaceHolder = holder;
            if (mMediaPlayer != null) {
                bindSurfaceHolder(mMediaPlayer, holder);
            } else {
                openVideo();
            }
        }

        @Override
        public void onSurfaceDestroyed(@NonNull RenderView.SurfaceHolder2 holder) {
            if (holder.getRenderView() != mRenderView) {
                Logger2.e(TAG, "onSurfaceDestroyed: unmatched render callback\n");
                return;
            }
            Logger2.debug(TAG, "ijkvideoview onSurfaceDestroyed");
            // The player is kept and only its display is detached, so a recreated surface can
            // rebind in onSurfaceCreated without reopening the source.
            mSurfaceHolder = null;
            releaseWithoutStop();
        }
    };

    /**
     * Aspect mode applied to every render view created or installed; it is updated through
     * setAspectRatio.
     */
    private int mCurrentAspectRatio = 0;

    /**
     * Records the render type and acts on it. RENDER_NONE removes the current view.
     * RENDER_SURFACE_VIEW only logs and leaves the existing view in place. RENDER_TEXTURE_VIEW
     * builds a new TextureRenderView and, when a player exists, binds it and copies the size, SAR
     * and aspect before installing it, so clearRenderView can swap views during playback.
     */
    private void setRender(int render) {
        mCurrentRender = render;
        switch (render) {
            // Note: no implementation;
            case RENDER_NONE:
                setRenderView(null);
                break;
            // Note: simple surface, not support now;
            case RENDER_SURFACE_VIEW:
                Logger2.e(TAG, String.format(Locale.getDefault(), "no support render %d\n", render));
                break;
            // Note: complex  texture
            case RENDER_TEXTURE_VIEW: {
                TextureRenderView renderView = new TextureRenderView(getContext());

                if (mMediaPlayer != null) {
                    renderView.getSurfaceHolder().bindToMediaPlayer(mMediaPlayer);
                    renderView.setVideoSize(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
                    renderView.setVideoSampleAspectRatio(mMediaPlayer.getVideoSarNum(), mMediaPlayer.getVideoSarDen());
                    renderView.setAspectRatio(mCurrentAspectRatio);
                }
                setRenderView(renderView);
                break;
            }
            default:
                Logger2.e(TAG, String.format(Locale.getDefault(), "invalid render %d\n", render));
                break;
        }
    }

    /**
     * Sets video path.
     *
     * @param path the path of the video.
     */
    @Override
    public void setVideoPath(String path) {
        // Parses the string into a Uri and follows the same rewrite-and-open path as setVideoURI.
        setVideoURI(Uri.parse(path));
    }

    /**
     * Sets video URI
     *
     * @param uri the URI of the video.
     */
    @Override
    public void setVideoURI(Uri uri) {
        // Always passes null headers.
        setVideoURI(uri, null);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // mVolumeSet tells openVideo to reapply these values to the next player; only
        // release(true) clears it.
        mVolumeSet = true;
        mTargetLeftVolume = leftVolume;
        mTargetRightVolume = rightVolume;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void clearRenderView() {
        // Recreates a render view of the current type, dropping the old view and its surface.
        setRender(mCurrentRender);
        invalidate();
    }

    /**
     * Sets the aspect ratio mode and applies it to the current render view.
     *
     * @param aspectRatio the aspect ratio mode.
     */
    public void setAspectRatio(int aspectRatio) {
        mCurrentAspectRatio = aspectRatio;
        if (mRenderView != null) {
            mRenderView.setAspectRatio(aspectRatio);
        }
    }

    public View getRenderView() {
        if (mRenderView != null) {
            return mRenderView.getView();
        } else {
            return null;
        }
    }

    public void setDataSourceInterceptor(VideoDataSourceInterceptor dataSourceInterceptor) {
        mDataSourceInterceptor = dataSourceInterceptor;
    }

    /**
     * Takes a new player from VideoPlayerCacheManager and attaches the data source interceptor if
     * one is set. It wraps the player in TextureMediaPlayer when the current render view is a
     * TextureRenderView. changeResolution, getSpeed, getResolution and setSpeed reach the inner
     * player only through that wrapper.
     */
    public IMediaPlayer createPlayer() {
        XmExoPlayer xmExoPlayer = VideoPlayerCacheManager.getNewPlayer(getContext());
        //绑定拦截器
        if (mDataSourceInterceptor != null)
            xmExoPlayer.setDataSourceInterceptor(mDataSourceInterceptor);
        IMediaPlayer iMediaPlayer = xmExoPlayer;
        Logger2.i(TAG, "use exo video player");
        if (mRenderView instanceof TextureRenderView) {
            iMediaPlayer = new TextureMediaPlayer(xmExoPlayer);
        }
        return iMediaPlayer;
    }

    /**
     * Builds and prepares a player for mUri. Listeners are attached before setDataSource and
     * prepareAsync so no early callback is missed. The start offset is consumed once, the surface
     * is bound before preparation, and the default resolution is applied before prepareAsync. Any
     * exception moves both states to ERROR and goes through mErrorListener with
     * MEDIA_ERROR_UNKNOWN; mMediaPlayer may then be the new player or null, depending on where the
     * failure happened.
     */
    @TargetApi(23)
    private void openVideo() {
        setVisibility(View.VISIBLE);

        Logger2.debug(TAG, "surfaceholder is " + (mSurfaceHolder == null) + " is only audio " + mIsAudio);

        // Called again from onSurfaceCreated, so an early return here only defers the open until a
        // surface arrives.
        if (mUri == null || TextUtils.isEmpty(mUri.toString()) || (mSurfaceHolder == null && !mIsAudio)) {
            // not ready for playback just yet, will try again later
            return;
        }

        // we shouldn't clear the target state, because somebody might have
        // called start() previously
        release(false);

        try {
            PlayerStats.getInstance().onOpenStart(mUri.toString());
            mMediaPlayer = createPlayer();

            if (mVolumeSet) {
                mMediaPlayer.setVolume(mTargetLeftVolume, mTargetRightVolume);
            }

            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
            mMediaPlayer.setPlayErrorCallback(mPlayErrorCallback);
            mCurrentBufferPercentage = 0;

            Logger2.debug(TAG, "use android default player sdk > ics");

            mMediaPlayer.setDataSource(mAppContext, mUri, mHeaders);

            mMediaPlayer.setVideoStartPosition(startPosition);
            // Cleared right after use, so only this open sees the offset set by
            // setVideoStartPosition.
            startPosition = 0;
            mMediaPlayer.setLooping(mLooping);
            mMediaPlayer.setSpeed(mSpeed);

            bindSurfaceHolder(mMediaPlayer, mSurfaceHolder);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mPrepareStartTime = System.currentTimeMillis();

            mMediaPlayer.changeResolution(mDefaultResolution);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setContentId(mContentId);

            // we don't set the target state here either, but preserve the
            // target state that was there before.
            mCurrentState = STATE_PREPARING;

            onVideoOpen();
            PlayerStats.getInstance().onOpenEnd(mUri.toString());
        } catch (IOException ex) {
            Logger2.v(TAG, "Unable to open content: " + mUri, ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException ex) {
            Logger2.v(TAG, "Unable to open content: " + mUri, ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (Exception ex) {
            Logger2.v(TAG, "Unable to open content: " + mUri, ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Reapplies the stored video size to the render view so it can re-measure after a rotation.
     */
    public void orientationChange() {
        mRenderView.setVideoSize(mVideoWidth, mVideoHeight);
    }

    /**
     * Hook for subclasses, called after prepareAsync has been issued successfully.
     */
    public void onVideoOpen() {

    }

    /**
     * Called from onPrepared after the external prepared listener and before the pending seek is
     * replayed.
     */
    public void onVideoPrepared(IMediaPlayer iMediaPlayer) {
    }

    /**
     * Called only when onPrepared itself starts playback because the surface is ready.
     */
    public void onVideoPrepared2(IMediaPlayer iMediaPlayer) {

    }

    /**
     * Called when preparation ends without auto-start but with a seek or a non-zero position.
     */
    public void onVideoPrepared3(IMediaPlayer iMediaPlayer) {

    }

    /**
     * Called on the buffering-start info event, alongside the lag statistic.
     */
    public void onBlockingStart(IMediaPlayer iMediaPlayer) {

    }

    public void onBlockingEnd(IMediaPlayer iMediaPlayer) {

    }

    /**
     * mediaTTFF is the milliseconds from prepareAsync to the first rendered frame.
     */
    public void onRenderingStart(IMediaPlayer iMediaPlayer, long mediaTTFF) {

    }

    /**
     * Called before any completion listener is notified.
     */
    public void onVideoCompletion(IMediaPlayer iMediaPlayer) {

    }

    /**
     * Called at the end of start() whenever a player exists, even if it was still preparing.
     */
    public void onStart(IMediaPlayer iMediaPlayer) {

    }

    public void onPause(IMediaPlayer iMediaPlayer) {

    }

    /**
     * Called from release before the player is stopped.
     */
    public void onStop(IMediaPlayer iMediaPlayer) {

    }

    /**
     * Called after both states become ERROR and before statistics and the external error listener.
     */
    public void onVideoError(IMediaPlayer iMediaPlayer) {

    }

    public void setOnResolutionChangeListener(IMediaPlayer.OnResolutionChangeListener onResolutionChangeListener) {
        mOnResolutionChangeListener = onResolutionChangeListener;
    }

    /*
     * release the media player in any state
     */
    public void suspend() {
        // Keeps the target state, so a later open honours a pending start.
        release(false);
    }

    /*
     * detach the display from the media player
     */
    public void releaseWithoutStop() {
        // Leaves the player running and only detaches its display; used when the surface is
        // destroyed.
        if (mMediaPlayer != null)
            mMediaPlayer.setDisplay(null);
    }

    /*
     * release the media player in any state
     */
    @Override
    public synchronized void release(boolean cleartargetstate) {
        if (mMediaPlayer != null) {
            onStop(mMediaPlayer);
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;

            if (cleartargetstate) {
                mCurrentState = STATE_IDLE;
                mTargetState = STATE_IDLE;
            }
            if (mUri != null) {
                PlayLagStatistic.getInstance().endPlay(mUri.toString());
            }

        }

        if (cleartargetstate) {
            mVolumeSet = false;
        }

        if (mHandleExternalEnvironment) {
            mEnvironmentHandler.stopObserveEnvironment();
        }
    }

    /**
     * True once setVolume has been called; makes openVideo push the cached volume to each new
     * player.
     */
    private boolean mVolumeSet = false;

    @Override
    public void start() {
        if (mHandleExternalEnvironment && !mEnvironmentHandler.startObserveEnvironment()) {
            return;
        }
        Logger2.log("XmExoVideoView start mCurrentState=" + mCurrentState + ", mMediaPlayer=" + mMediaPlayer);
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;

        if (mMediaPlayer != null)
            onStart(mMediaPlayer);
    }

    @Override
    public void pause() {
        Logger2.log("XmExoVideoView pause mCurrentState=" + mCurrentState + ", mMediaPlayer=" + mMediaPlayer);
        if (isInPlaybackState()) {
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
                mCurrentState = STATE_PAUSED;
            }
        }
        mTargetState = STATE_PAUSED;

        if (mMediaPlayer != null)
            onPause(mMediaPlayer);

        if (mHandleExternalEnvironment) {
            mEnvironmentHandler.stopObserveEnvironment();
        }
    }

    @Override
    public void seekTo(final long msec) {
        long l = msec;
        // a zero position is passed on as -1000
        if (msec == 0) {
            l = -1000;
        }
        seekToDirectly(l);
    }

    @Override
    public void seekToDirectly(long msec) {
        if (isInPlaybackState()) {
            mSeekStartTime = System.currentTimeMillis();
            mMediaPlayer.seekTo2(msec);
            Logger2.debug(TAG, "i want seek to " + msec);
            if (mUri != null)
                PlayLagStatistic.getInstance().startSeek(mUri.toString());
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public void setDataInterceptor(IVideoDataInterceptor dataInterceptor) {
        mDataInterceptor = dataInterceptor;
    }

    @Override
    public void setVideoStartPosition(long l) {
        // Only read by the next openVideo, not by a player that is already open.
        startPosition = l;
    }

    @Override
    public boolean isLive() {
        return isLive;
    }

    @Override
    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
        if (mMediaPlayer != null) {
            if (mMediaPlayer instanceof XmExoPlayer) {
                ((XmExoPlayer) mMediaPlayer).setIsLive(isLive);
            }
        }
    }

    @Override
    public void changeResolution(int resolution) {
        Logger2.debug("zimo_test", "XmExoVideoView: changeResolution: " + resolution);
        if (mMediaPlayer instanceof TextureMediaPlayer) {
            ((TextureMediaPlayer) mMediaPlayer).getInternalMediaPlayer().changeResolution(resolution);
        }
    }

    @Override
    public int setDefaultResolution(int l) {
        mDefaultResolution = l;
        return l;
    }

    @Override
    public float getSpeed() {
        if (mMediaPlayer instanceof TextureMediaPlayer) {
            return ((TextureMediaPlayer) mMediaPlayer).getInternalMediaPlayer().getSpeed();
        }
        return 1.0f;
    }

    @Override
    public long getTotalBufferedDuration() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getTotalBufferedDuration();
        }
        return 0;
    }

    @Override
    public int getResolution() {
        Logger2.debug("zimo_test", "XmExoVideoView: getResolution");
        if (mMediaPlayer instanceof TextureMediaPlayer) {
            return ((TextureMediaPlayer) mMediaPlayer).getInternalMediaPlayer().getResolution();
        }
        return 0;
    }

    @Override
    public void setSpeed(float speed) {
        mSpeed = speed;
        Logger2.debug("zimo_test", "XmExoVideoView: setSpeed: " + speed);
        if (mMediaPlayer instanceof TextureMediaPlayer) {
            ((TextureMediaPlayer) mMediaPlayer).getInternalMediaPlayer().setSpeed(speed);
        }
    }

    /**
     * Decides whether start() is gated by the environment handler and whether pause and release
     * stop its observation.
     */
    public void setHandleAudioFocus(boolean handleExternalEnvironment) {
        mHandleExternalEnvironment = handleExternalEnvironment;
    }

    /**
     * Audio-only mode lets openVideo run without a surface holder.
     */
    public void setIsAudio(boolean is) {
        mIsAudio = is;
    }

    @Override
    public void loop(boolean looping) {
        mLooping = looping;
        if (mMediaPlayer != null)
            mMediaPlayer.setLooping(looping);
    }

    /**
     * A null player is a no-op, and a null holder clears the player's display; otherwise the
     * holder attaches itself to the player.
     */
    private void bindSurfaceHolder(IMediaPlayer mp, RenderView.SurfaceHolder2 holder) {
        if (mp == null) {
            return;
        }

        if (holder == null) {
            mp.setDisplay(null);
            return;
        }

        holder.bindToMediaPlayer(mp);
    }

    /**
     * True only with a player in PREPARED, PLAYING, PAUSED or PLAYBACK_COMPLETED; start, pause,
     * seek and getDuration all rely on it.
     */
    public boolean isInPlaybackState() {
        return (mMediaPlayer != null &&
                mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_PREPARING);
    }

    @Override
    public boolean isPreparing() {
        return (mMediaPlayer != null && mCurrentState == STATE_PREPARING);
    }

    @Override
    public boolean isPaused() {
        return mMediaPlayer != null && mCurrentState == STATE_PAUSED;
    }

    @Override
    public boolean isStart() {
        return mTargetState == STATE_PLAYING;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    @Override
    public long getDuration() {
        if (isInPlaybackState()) {
            return (int) mMediaPlayer.getDuration();
        }
        return -1;
    }

    @Override
    public int getCurrentPosition() {
        if (mMediaPlayer != null) {
            return (int) mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getBufferPercentage();
        }
        return 0;
    }

    @Override
    public double getNetSpeed() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getNetSpeed();
        }
        return 0;
    }

    @Override
    public void setPlayErrorCallback(PlayErrorCallback playErrorCallback) {
        mPlayErrorCallback = playErrorCallback;
        if (mMediaPlayer != null) {
            mMediaPlayer.setPlayErrorCallback(playErrorCallback);
        }
    }

    @Override
    public void setContentId(long contentId) {
        mContentId = contentId;
    }

    public void setUseIjkDefault(boolean useIjkDefault) {
        this.useIjkDefault = useIjkDefault;
    }

    @Override
    @TargetApi(14)
    public Bitmap captureBitmap() {
        Bitmap bitmap = null;
        if (mCurrentRender == RENDER_TEXTURE_VIEW && mRenderView instanceof TextureRenderView) {
            bitmap = ((TextureRenderView) mRenderView.getView()).getBitmap();
        }
        return bitmap;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
        // Replaces the single deprecated listener, which is notified before the listener set.
        mOnCompletionListener = onCompletionListener;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        mOnPreparedListener = onPreparedListener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        mOnErrorListener = onErrorListener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener onInfoListener) {
        mOnInfoListener = onInfoListener;
    }

    private void setVideoURI(Uri uri, Map<String, String> headers) {
        final IVideoGlobalCallback cb = VideoGlobalCallbackImpl.getVideoGlobalCallback();
        if (uri != null && cb != null && cb.checkToHttps()) {
            String host = uri.getHost();
            boolean isLive = false;
            if (host != null && host.startsWith("live")) {
                isLive = true;
            }
            String schema = uri.toString();
            if (!isLive && schema != null && schema.startsWith("http://")) {
                uri = Uri.parse(schema.replace("http://", "https://"));
            }
        }

        //修改域名
        if (uri != null && cb != null && cb.needUsePcdn()) {
            try {
                String host = uri.getHost();
                if (!TextUtils.isEmpty(host)) {
                    String newHost = cb.getDomain(host);
                    if (!host.equals(newHost)) {
                        if (!TextUtils.isEmpty(newHost)) {
                            // replaceFirst treats the host as a regular expression and replaces
                            // its first match in the whole URL, which is normally the host right
                            // after the scheme.
                            String newUrl = uri.toString().replaceFirst(host, newHost);
                            uri = Uri.parse(newUrl);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mUri = uri;
        mHeaders = headers;
        // Only the current state is reset, so a start() issued before the source was set still
        // plays once prepared.
        mSeekWhenPrepared = 0;
        mCurrentState = STATE_IDLE;
        if (mUri != null)
            PlayerStats.getInstance().onSetVideoUri(isLive, mUri.toString(), 3, mAppContext, mDataInterceptor);
        openVideo();
        requestLayout();
        invalidate();
        addSourceIcon();
    }

    // shows a debug label with the source format when the global callback asks for it
    private void addSourceIcon() {
        // The label reads "MP4" when the path ends in .mp4, "M3U8" for any other path and "NULL"
        // when there is no path. Each call adds a new TextView, and tapping it shows a toast with
        // the content id and URL.
        final IVideoGlobalCallback cb = VideoGlobalCallbackImpl.getVideoGlobalCallback();
        if (cb == null || !cb.needShowIcon()) {
            return;
        }
        TextView textView = new TextView(getContext());
        Boolean isMp4 = null;
        String path = mUri.getPath();
        if (path != null) {
            isMp4 = path.endsWith(".mp4");
        }
        if (isMp4 == null) {
            textView.setText("NULL");
        } else if (Boolean.TRUE.equals(isMp4)) {
            textView.setText("MP4");
        } else {
            textView.setText("M3U8");
        }
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.parseColor("#1da8fe"));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(20F);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) DisplayUtils.dp2px(80F), (int) DisplayUtils.dp2px(30F));
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        lp.topMargin = (int) DisplayUtils.dp2px(5F);
        lp.rightMargin = (int) DisplayUtils.dp2px(5F);
        addView(textView, lp);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "id=" + mContentId + ",url=" + mUri, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public String getVideoPath() {
        if (mUri != null)
            return mUri.toString();
        return null;
    }

    public void clearPlayerPath() {
        // Sets an empty URI, which openVideo treats as no source; the current player is not
        // released.
        mUri = Uri.parse("");
    }

    public float getVideoScaleSize() {
        // Width divided by height, for example 1920x1080 gives about 1.78; returns 0 while the
        // height is unknown.
        return mVideoHeight != 0 ? (1.0f * mVideoWidth / mVideoHeight) : 0;
    }
}
