/*
 * Main-process handle for controlling the player service. It covers configuration, state, the
 * surface, transport controls, the channel, the timer, the environment, barriers and the media
 * source. Listener registration methods are marked @MainThread and return a boolean. Positions,
 * durations and cache percentage are plain ints.
 */
package com.ximalaya.ting.kid.playerservice;

import android.view.Surface;

import androidx.annotation.MainThread;

import com.ximalaya.ting.kid.playerservice.internal.MediaPatchWrapper;
import com.ximalaya.ting.kid.playerservice.listener.IExtraDataListener;
import com.ximalaya.ting.kid.playerservice.model.Barrier;
import com.ximalaya.ting.kid.playerservice.model.Channel;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.model.Env;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;
import com.ximalaya.ting.kid.playerservice.model.Snapshot;
import com.ximalaya.ting.kid.playerservice.model.Timer;
import com.ximalaya.ting.kid.playerservice.model.config.Configuration;

import java.util.List;

import listener.ActionAvailabilityListener;
import listener.ConfigurationListener;
import listener.EnvListener;
import listener.MediaCacheListener;
import listener.PlayerChannelListener;
import listener.PlayerStateListener;
import listener.ProgressListener;
import listener.TimerListener;

/**
 * 外部接口-可以控制播放器
 */
public interface PlayerHandle {

    /**
     * 获取播放器配置
     *
     * @return 播放器配置
     */
    Configuration getConfiguration();

    /**
     * 修改播放器配置
     *
     * @param configuration 新的播放器配置
     */
    void setConfiguration(Configuration configuration);

    /**
     * 获取播放器状态
     *
     * @return 播放器状态
     */
    PlayerState getPlayerState();

    /**
     * 设置Surface
     *
     * @param surface 用于视频渲染
     */
    void bindSurface(Surface surface);

    /**
     * 获取播放器Snapshot
     *
     * @return 当前播放器Snapshot
     */
    Snapshot getSnapshot();

    /**
     * 重试
     */
    void retry();

    /**
     * 开始播放
     */
    void resume();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 结束播放
     */
    void stop();

    /**
     * 调整播放进度
     */
    void seekTo(int position);

    /**
     * 释放资源
     */
    @MainThread
    void release();

    /**
     * 获取播放器渠道
     *
     * @return 播放器渠道
     */
    Channel getCurrentChannel();

    /**
     * 输入渠道
     *
     * @param channel 播放器渠道
     */
    void switchChannel(Channel channel);

    /**
     * Timer access comes in three parts: setTimer installs a timer, getTimer reads it and
     * clearTimer removes it.
     */
    void setTimer(Timer timer);

    Media getCurrentMedia();

    Env getEnv();

    void setEnv(Env env);

    int getPlayingPosition();

    int getInitPosition();

    int getMediaDuration();

    int getMediaCachePercent();

    List<Barrier> getBarriers();

    DataSources getDataSources();

    /**
     * Returns another PlayerHandle; the interface does not say whether it shares state with this
     * one.
     */
    PlayerHandle fork();

    boolean hasPrevMedia();

    boolean hasNextMedia();

    Media getSource();

    void setSource(Media media);

    /**
     * The overload with initPosition sets the start position that getInitPosition later reports;
     * the one-argument form leaves it unstated.
     */
    void setSource(Media media, int initPosition);

    Timer getTimer();

    void clearTimer();

    @MainThread
    boolean addProgressListener(ProgressListener listener);

    @MainThread
    boolean addPlayerStateListener(PlayerStateListener listener);

    @MainThread
    boolean addMediaCacheListener(MediaCacheListener listener);

    @MainThread
    boolean addActionAvailabilityListener(ActionAvailabilityListener l);

    @MainThread
    boolean addEnvListener(EnvListener listener);

    @MainThread
    boolean addConfigurationListener(ConfigurationListener listener);

    @MainThread
    boolean addPlayerChannelListener(PlayerChannelListener listener);

    @MainThread
    boolean addTimerListener(TimerListener listener);

    /**
     * Barriers are added as objects and removed by their String id, so each barrier needs an id
     * for removeBarrier to find it.
     */
    void putBarrier(Barrier barrier);

    void removeBarrier(String id);

    MediaPatchWrapper getCurrentMediaPatch();

    void schedule(SchedulingType type);

    /**
     * Single-entry form of environment editing, keyed by name; setEnv replaces the whole Env
     * object.
     */
    void putEnv(String env, String value);

    void removeEnv(String env);

    void setExtraDataListener(IExtraDataListener listener);
}
