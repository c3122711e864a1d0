/*
 * Defines the playback controls a video view offers its callers. These are setting a source by
 * path or URI with a content id and start position, then starting, pausing, looping and seeking.
 * It also reports position, duration, buffering and network speed, handles live mode, speed,
 * volume and resolution, and releases or clears rendering. IXmVideoView builds on this contract.
 */
package com.ximalaya.ting.android.player.video.listener;

import android.graphics.Bitmap;
import android.net.Uri;

public interface IXmVideoCallback {

    void setVideoPath(String path);

    void setVideoURI(Uri uri);

    void setContentId(long id); //设置视频id

    void setVideoStartPosition(long position);//设置视频播放起始位置

    void start();

    void pause();

    void loop(boolean looping);

    boolean isPlaying();//是否在播放

    void seekToDirectly(long time);

    void seekTo(long time);

    int getCurrentPosition();//播放进度(毫秒)

    long getDuration();//总时长（毫秒）

    int getBufferPercentage();//百分比

    boolean isStart();

    boolean isPaused();

    void setIsLive(boolean isLive);

    boolean isLive();

    void setSpeed(float speed);//播放速度

    float getSpeed();

    void setVolume(float leftVolume, float rightVolume);//音量

    int getResolution();//分辨率

    void release(boolean clearTargetState);

    void setPlayErrorCallback(PlayErrorCallback playErrorCallback);

    boolean isPreparing();//播放源准备中

    void changeResolution(int defaultResolution);//改变分辨率

    int setDefaultResolution(int i);

    Bitmap captureBitmap();//截取view内容

    void clearRenderView();//释放播放资源，但是可以不用删除view再用

    long getTotalBufferedDuration();//获取缓冲进度

    double getNetSpeed();//网络速度

    void setDataInterceptor(IVideoDataInterceptor interceptor);
}
