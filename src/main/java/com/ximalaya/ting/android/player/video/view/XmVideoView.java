/*
 * Relays playback events from the underlying video view to every registered ProgressListener and
 * to the PlayStatusManager singleton: start, pause, stop, buffering stalls, first render,
 * completion, loop completion and errors. Each event names its media by the player's data source,
 * or by the last Uri given to setVideoURI when the player reports none. A main-looper Handler
 * sends progress once a second while playing: onStart queues the first tick, each tick dispatches
 * and queues the next, and pause, stop, error, completion and detaching drop the pending tick.
 * IXmVideoPlayStatusListener instances are wrapped as ProgressListener, and a map keeps each
 * wrapper so it can be removed later.
 */
package com.ximalaya.ting.android.player.video.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import app.progress.ProgressListener;

import videostatus.PlayStatusManager;

import com.ximalaya.ting.android.player.video.listener.IOnPreparedListener;
import com.ximalaya.ting.android.player.video.listener.IOnResolutionChangeListener;
import com.ximalaya.ting.android.player.video.listener.IXmVideoPlayStatusListener;
import com.ximalaya.ting.android.player.video.listener.IXmVideoView;
import com.ximalaya.ting.android.player.video.player.IMediaPlayer;
import com.ximalaya.ting.android.player.video.player.IVideoDataCallback;

import videocache.PageSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class XmVideoView extends XmExoVideoView implements
        IXmVideoView,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnErrorListener,
        Handler.Callback {


    /**
     * What code of the progress tick; handleMessage returns false for any other code, so the
     * Handler falls back to its own handling.
     */
    private static final int MESSAGE_UPDATE_PROGRESS = 1;

    /**
     * Delay in milliseconds between progress dispatches, giving listeners about one update per
     * second.
     */
    private static final int UPDATE_PROGRESS_INTERVAL = 1000;

    private IOnResolutionChangeListener mIOnResolutionChangeListener;

    //record playing Uri
    @Nullable
    private Uri mUrl;

    private MediaPlayer.OnPreparedListener mPreparedListener;

    /**
     * Bound to the main looper, so progress ticks and their listener calls run on the UI thread.
     */
    private Handler mHandler;
    /**
     * Keyed by the outer listener, so removal finds the same wrapper instance that sits in
     * mPlayStatusListeners.
     */
    private Map<IXmVideoPlayStatusListener, ProgressListener> mListenerMap = new HashMap<>();
    /**
     * Copy-on-write, so a listener may add or remove listeners during a dispatch loop; the loop
     * keeps iterating over the list as it was when the loop began.
     */
    private List<ProgressListener> mPlayStatusListeners = new CopyOnWriteArrayList<>();

    private IOnPreparedListener onPreparedListener;
    private boolean mIsM3u8CacheEanble = true;
    private IMediaPlayer.OnDataSourceListener mDataSourceListener;

    public XmVideoView(Context context, IVideoDataCallback vdc) {
        super(context);
        this.mVideoDataCallback = vdc;
        mHandler = new Handler(Looper.getMainLooper(), this);
        setOnCompletionListener(mOnCompletionListener);
        setOnErrorListener(this);
        setOnResolutionChangeListener(mOnResolutionChangeListener);
        setOnPreparedListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching dropped any pending tick, so the loop is restarted only if playback is still
        // running.
        if (isPlaying()) {
            scheduleProgressChanged();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler != null) {
            // A null token removes every pending message, ending the progress loop while the view
            // is off the window.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void useM3u8cache(boolean enable) {
        // The flag is stored per view in PageSession, not in this object.
        PageSession.setM3u8CacheEnabled(this, enable);
    }

    @Override
    public void setDataSourceErrorListener(IMediaPlayer.OnDataSourceListener lis) {
        mDataSourceListener = lis;
    }

    @Override
    public void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        // Stored after the superclass call; the event handlers use it when the player reports no
        // data source.
        mUrl = uri;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener preparedListener) {
        // Only stored; onPrepared forwards to it.
        mPreparedListener = preparedListener;
    }

    @Override
    public void setOnResolutionChangeListener(IOnResolutionChangeListener onResolutionChangeListener) {
        mIOnResolutionChangeListener = onResolutionChangeListener;
    }

    @Override
    public void setMyOnPreparedListener(IOnPreparedListener l) {
        onPreparedListener = l;
    }

    /**
     * Does nothing before a Uri is set. Position and duration are read again for each receiver, so
     * values may differ slightly between listeners on the same tick.
     */
    private void dispatchProgressChanged() {
        if (mUrl == null) {
            return;
        }
        for (ProgressListener l : mPlayStatusListeners) {
            l.onProgress(mUrl.toString(), getCurrentPosition(), getDuration());
        }
        PlayStatusManager.getInstance().onProgress(mUrl.toString(), getCurrentPosition(), getDuration());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_UPDATE_PROGRESS:
                dispatchProgressChanged();
                // Queuing the next tick after each dispatch keeps the loop going until a pending
                // message is removed.
                scheduleProgressChanged();
                break;
            default:
                return false;
        }

        return true;
    }

    private void scheduleProgressChanged() {
        // Removing first keeps at most one tick queued, so repeated onStart or attach calls do not
        // raise the rate.
        mHandler.removeMessages(MESSAGE_UPDATE_PROGRESS);
        Message msg = mHandler.obtainMessage(MESSAGE_UPDATE_PROGRESS);
        mHandler.sendMessageDelayed(msg, UPDATE_PROGRESS_INTERVAL);
    }

    public void addPlayStatusListener(ProgressListener l) {
        // Duplicates and null are ignored, so each listener gets each event once.
        if (mPlayStatusListeners.contains(l)) {
            return;
        }
        if (l != null) {
            mPlayStatusListeners.add(l);
        }
    }

    public void removePlayStatusListener(ProgressListener l) {
        if (l != null) {
            mPlayStatusListeners.remove(l);
        }
    }

    @Override
    public void addXmVideoStatusListener(IXmVideoPlayStatusListener l) {
        if (l == null) {
            return;
        }
        if (mListenerMap.containsKey(l)) {
            return;
        }
        // The wrapper adapts the outer listener to ProgressListener; it joins the dispatch list
        // and the map together.
        XmVideoPlayStatusWrapper wrapper = new XmVideoPlayStatusWrapper(l);
        addPlayStatusListener(wrapper);
        mListenerMap.put(l, wrapper);
    }

    @Override
    public void removeXmVideoStatusListener(IXmVideoPlayStatusListener l) {
        if (l == null) {
            return;
        }
        final ProgressListener wrapper = mListenerMap.get(l);
        if (wrapper == null) {
            return;
        }
        // Both the map entry and the dispatch entry go, so no later event reaches the outer
        // listener.
        mListenerMap.remove(l);
        removePlayStatusListener(wrapper);
    }

    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            try {
                String url = mp.getDataSource();
                // The player's data source wins; the stored Uri is the fallback, and url stays
                // null if neither is set.
                if (url == null && mUrl != null) {
                    url = mUrl.toString();
                }
                // The loop stops before listeners are told, so no tick follows the completion
                // event.
                mHandler.removeMessages(MESSAGE_UPDATE_PROGRESS);
                // An exception from any listener or PlayStatusManager is caught below and printed,
                // and the loop ends at that listener.
                for (ProgressListener l : mPlayStatusListeners) {
                    l.onComplete(url, mp.getDuration());
                }
                PlayStatusManager.getInstance().onComplete(url, mp.getDuration());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoopCompletion(IMediaPlayer mp) {
            try {
                String url = mp.getDataSource();
                if (url == null && mUrl != null) {
                    url = mUrl.toString();
                }
                for (ProgressListener l : mPlayStatusListeners) {
                    l.onLoopComplete(url, mp.getDuration());
                }
                PlayStatusManager.getInstance().onLoopComplete(url, mp.getDuration());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    private IMediaPlayer.OnResolutionChangeListener mOnResolutionChangeListener = new IMediaPlayer.OnResolutionChangeListener() {
        @Override
        public void onResolutionChanged(int width, int height) {
            if (mIOnResolutionChangeListener != null) {
                mIOnResolutionChangeListener.onResolutionChanged(width, height);
            }
        }
    };


    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {

    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (mPreparedListener != null) {
            // The stored listener receives null rather than the player.
            mPreparedListener.onPrepared(null);
        }
        if (onPreparedListener != null && mp != null) {
            // Looping is only switched on here, never off.
            if (onPreparedListener.loop()) {
                mp.setLooping(true);
            }
        }
    }

    @Override
    public void onStart(IMediaPlayer mp) {
        String url = mp.getDataSource();
        for (ProgressListener l : mPlayStatusListeners) {
            if (url == null && mUrl != null) {
                url = mUrl.toString();
            }
            l.onStart(url);
        }
        // The first progress tick arrives one interval after start.
        scheduleProgressChanged();
        PlayStatusManager.getInstance().onStart(url);
    }

    @Override
    public void onPause(IMediaPlayer mp) {
        String url = mp.getDataSource();
        if (url == null && mUrl != null) {
            url = mUrl.toString();
        }
        for (ProgressListener l : mPlayStatusListeners) {
            l.onPause(url, mp.getCurrentPosition(), mp.getDuration());
        }
        // Pause ends the progress loop; a later onStart starts it again.
        mHandler.removeMessages(MESSAGE_UPDATE_PROGRESS);
        PlayStatusManager.getInstance().onPause(url, mp.getCurrentPosition(), mp.getDuration());
    }

    @Override
    public void onStop(IMediaPlayer mp) {
        String url = mp.getDataSource();
        if (url == null && mUrl != null) {
            url = mUrl.toString();
        }
        for (ProgressListener l : mPlayStatusListeners) {
            l.onStop(url, mp.getCurrentPosition(), mp.getDuration());
        }
        mHandler.removeMessages(MESSAGE_UPDATE_PROGRESS);
        PlayStatusManager.getInstance().onStop(url, mp.getCurrentPosition(), mp.getDuration());
    }

    @Override
    public void onBlockingStart(IMediaPlayer mp) {
        String url = mp.getDataSource();
        if (url == null && mUrl != null) {
            url = mUrl.toString();
        }
        for (ProgressListener l : mPlayStatusListeners) {
            l.onBlockingStart(url);
        }
        // Stalls leave the progress loop running, so ticks go on while buffering.
        PlayStatusManager.getInstance().onBlockingStart(url);
    }

    @Override
    public void onBlockingEnd(IMediaPlayer mp) {
        String url = mp.getDataSource();
        if (url == null && mUrl != null) {
            url = mUrl.toString();
        }
        for (ProgressListener l : mPlayStatusListeners) {
            l.onBlockingEnd(url);
        }
        PlayStatusManager.getInstance().onBlockingEnd(url);
    }

    @Override
    public void onRenderingStart(IMediaPlayer mp, long duration) {
        String url = mp.getDataSource();
        for (ProgressListener l : mPlayStatusListeners) {
            if (url == null && mUrl != null) {
                url = mUrl.toString();
            }
            l.onRenderingStart(url, duration);
        }
        PlayStatusManager.getInstance().onRenderingStart(url, duration);
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // A null player returns false, reporting the error as not handled.
        if (mp == null) {
            return false;
        }
        String url = mp.getDataSource();
        if (url == null && mUrl != null) {
            url = mUrl.toString();
        }
        // PlayStatusManager is told first, whether or not any listener is registered.
        PlayStatusManager.getInstance().onError(url, mp.getCurrentPosition(), mp.getDuration());
        mHandler.removeMessages(MESSAGE_UPDATE_PROGRESS);
        // True only when at least one listener was notified; with none, false reports the error as
        // not handled.
        if (mPlayStatusListeners.size() > 0) {
            for (ProgressListener l : mPlayStatusListeners) {
                l.onError(url, mp.getCurrentPosition(), mp.getDuration());
            }
        } else {
            return false;
        }
        return true;
    }

}
