/*
 * Callbacks for playback lifecycle events, each tagged with a uuid string. Most also carry a
 * duration, and error, pause, stop and progress add an earlyEnd value.
 */
package com.ximalaya.ting.android.player.video.listener;

/**
 * 播放信息回调
 */
public interface IXmVideoPlayStatusListener {

    void onStart(String uuid);

    void onBlockingStart(String uuid);

    void onBlockingEnd(String uuid);

    void onError(String uuid, long duration, long earlyEnd);

    void onComplete(String uuid,long duration);

    void onPause(String uuid, long duration, long earlyEnd);

    void onStop(String uuid,long duration,long earlyEnd);

    void onRenderingStart(String uuid, long duration);

    void onProgress(String uuid,long duration,long earlyEnd);//即使当前播放多少了

    void onLoopComplete(String uuid, long duration);

}
