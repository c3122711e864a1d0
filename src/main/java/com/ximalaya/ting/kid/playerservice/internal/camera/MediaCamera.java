/*
 * Tracks a focused media item within a sequence and moves that focus backward, forward or to the
 * next item once the matching canFocus check allows it. The focus calls and preview are marked for
 * worker threads and may throw; init, reset and release frame its use.
 */
package com.ximalaya.ting.kid.playerservice.internal.camera;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.ximalaya.ting.kid.playerservice.model.Media;

import app.playback.MediaPreview;

public interface MediaCamera {

    boolean canFocusBackward();

    boolean canFocusForward();

    boolean canFocusNext();

    @NonNull
    @WorkerThread
    Media focusForward() throws Throwable;

    @NonNull
    @WorkerThread
    Media focusBackward() throws Throwable;

    @NonNull
    @WorkerThread
    Media focusNext() throws Throwable;

    @NonNull
    @WorkerThread
    Media getFocus() throws Throwable;

    /**
     * forwardCount must be at least 1.
     */
    @NonNull
    @WorkerThread
    MediaPreview getPreview(@IntRange(from = 1) int forwardCount) throws Throwable;

    void init() throws Throwable;

    void reset();

    void release();

}
