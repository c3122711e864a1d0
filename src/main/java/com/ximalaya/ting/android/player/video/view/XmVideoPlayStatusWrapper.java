/*
 * Adapts the player's ProgressListener callbacks to an IXmVideoPlayStatusListener by passing each
 * call straight through with the same task tag and numbers. The wrapper holds one listener, set
 * once in the constructor, and adds no state, filtering or thread switching, so callbacks reach
 * the listener on whichever thread the player calls them.
 */
package com.ximalaya.ting.android.player.video.view;

import androidx.annotation.NonNull;

import app.progress.ProgressListener;

import com.ximalaya.ting.android.player.video.listener.IXmVideoPlayStatusListener;

/**
 * 播放状态包装类
 */
public class XmVideoPlayStatusWrapper implements ProgressListener {
    /**
     * Callers must pass a non-null listener, since every callback dereferences it without a check.
     */
    @NonNull
    private IXmVideoPlayStatusListener mXmListener;

    public XmVideoPlayStatusWrapper(IXmVideoPlayStatusListener xmListener) {
        mXmListener = xmListener;
    }

    @Override
    public void onBlockingEnd(String taskTag) {
        mXmListener.onBlockingEnd(taskTag);
    }

    @Override
    public void onBlockingStart(String taskTag) {
        mXmListener.onBlockingStart(taskTag);
    }

    @Override
    public void onComplete(String taskTag, long duration) {
        mXmListener.onComplete(taskTag, duration);
    }

    @Override
    public void onError(String taskTag, long playedTime, long totalForwards) {
        mXmListener.onError(taskTag, playedTime, totalForwards);
    }

    @Override
    public void onLoopComplete(String taskTag, long loopedTimes) {
        mXmListener.onLoopComplete(taskTag, loopedTimes);
    }

    @Override
    public void onPause(String taskTag, long playedTime, long totalForwards) {
        mXmListener.onPause(taskTag, playedTime, totalForwards);
    }

    @Override
    public void onProgress(String taskTag, long totalForwardSize, long totalSize) {
        // Both sizes are passed on raw and no ratio is computed here, so the listener must handle
        // a zero totalSize itself.
        mXmListener.onProgress(taskTag, totalForwardSize, totalSize);
    }

    @Override
    public void onRenderingStart(String taskTag, long cost) {
        mXmListener.onRenderingStart(taskTag, cost);
    }

    @Override
    public void onStart(String taskTag) {
        mXmListener.onStart(taskTag);
    }

    @Override
    public void onStop(String taskTag, long playedTime, long totalForwards) {
        mXmListener.onStop(taskTag, playedTime, totalForwards);
    }
}
