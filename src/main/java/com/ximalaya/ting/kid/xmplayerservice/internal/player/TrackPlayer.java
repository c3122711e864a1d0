/*
 * Contract for a low-level player, covering the data-source, transport, seek and release calls.
 * State changes, progress and errors reach each added PlayStatusListener. Buffering start, stop
 * and percent reach each added BufferingListener.
 */
package com.ximalaya.ting.kid.xmplayerservice.internal.player;

import com.ximalaya.ting.kid.xmplayerservice.model.XmPlayerException;

public interface TrackPlayer {

    void setDataSource(String source);

    void prepare();

    void start();

    void pause();

    void resume();

    void stop();

    void seekTo(int position);

    void release();

    void addPlayStatusListener(PlayStatusListener listener);

    void removePlayStatusListener(PlayStatusListener listener);

    void addBufferingListener(BufferingListener listener);

    void removeBufferingListener(BufferingListener listener);

    interface PlayStatusListener {
        void onPrepared();
        void onStart();
        void onPause();
        void onResume();
        void onStop();
        void onComplete();
        void onProgress(int percent, int position);
        void onError(XmPlayerException ex);
    }

    interface BufferingListener {
        void onBufferingStart();
        void onBufferingStop();
        void onBufferingProgress(int percent);
    }
}
