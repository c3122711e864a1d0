package com.ximalaya.ting.android.player.video.view;

import androidx.annotation.NonNull;

import app.progress.ProgressListener;

import com.ximalaya.ting.android.player.video.listener.IXmVideoPlayStatusListener;

/**
 * 播放状态包装类
 */
public class XmVideoPlayStatusWrapper implements ProgressListener {
    /**
     * Every callback dereferences this field without a check, so it must be set to a non-null
     * listener before any event arrives.
     */
    @NonNull
    private IXmVideoPlayStatusListener mXmListener;

    /**
     * The listener is kept as given; each ProgressListener event is forwarded to it once, on the
     * calling thread, with its arguments unchanged.
     */
    public XmVideoPlayStatusWrapper(IXmVideoPlayStatusListener xmListener) {
        mXmListener = xmListener;
    }

    @Override
    public void onBlockingEnd(String s) {
        mXmListener.onBlockingEnd(s);
    }

    @Override
    public void onBlockingStart(String s) {
        mXmListener.onBlockingStart(s);
    }

    @Override
    public void onComplete(String s, long l) {
        mXmListener.onComplete(s, l);
    }

    @Override
    public void onError(String s, long l, long l2) {
        mXmListener.onError(s, l, l2);
    }

    @Override
    public void onLoopComplete(String s, long l) {
        mXmListener.onLoopComplete(s, l);
    }

    @Override
    public void onPause(String s, long l, long l2) {
        mXmListener.onPause(s, l, l2);
    }

    @Override
    public void onProgress(String s, long l, long l2) {
        mXmListener.onProgress(s, l, l2);
    }

    @Override
    public void onRenderingStart(String s, long l) {
        mXmListener.onRenderingStart(s, l);
    }

    @Override
    public void onStart(String s) {
        mXmListener.onStart(s);
    }

    @Override
    public void onStop(String s, long l, long l2) {
        mXmListener.onStop(s, l, l2);
    }
}
