/*
 * Defines the public contract of a live-room engine that callers reach through one shared
 * instance. The static members return that instance, tear it down through BLiveImpl's companion
 * object, or report a fixed version string. The abstract methods cover the room lifecycle
 * (enterRoom, exitRoom, switchRole), local microphone, camera and screen capture, encoding and
 * publishing, subscription to and rendering of remote streams, cloud mixing and playback of mixed
 * streams, SEI and custom messages, and logging. Most parameter and callback types come from the
 * BRTC SDK classes imported here, so the two are used together.
 */
package com.baijiayun.blive.context;

import android.content.Context;
import android.graphics.Bitmap;

import com.baijiayun.blive.listener.BLiveListener;
import com.baijiayun.blive.player.BLiveRtmpEventObserver;
import com.baijiayun.blive.player.BLiveView;

import org.jaltavia.sdk.BRTCAudioEffectManager;
import org.jaltavia.sdk.BRTCBeautyManager;
import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCDeviceManager;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.BRTCLogListener;
import org.jaltavia.sdk.BRTCVideoView;

/**
 * Every instance method is abstract. The only concrete members are the three static ones, which
 * either return a constant or forward to BLiveImpl.Companion.
 */
public abstract class BLive {

    public static String getSDKVersion() {
        // The value is a literal compiled into this class, so the reported version changes only
        // when this line changes.
        return "2.9.9";
    }

    public static void destroySharedInstance() {
        // Forwards teardown to BLiveImpl's companion object. What gets released, and whether a
        // later sharedInstance call builds a fresh object, is decided there and not in this class.
        BLiveImpl.Companion.destroySharedInstance();
    }

    /**
     * 获取 BLive 单例对象
     */
    public static BLive sharedInstance(Context context) {
        // The context is passed through unchanged, and the companion object decides whether it is
        // stored or reused on later calls. The return type is this abstract class, so callers see
        // only the contract declared here.
        return BLiveImpl.Companion.sharedInstance(context);
    }

    /**
     * 获取 RTC 美颜管理接口类
     */
    public abstract BRTCBeautyManager getBeautyManager();

    /**
     * 获取设备管理器
     */
    public abstract BRTCDeviceManager getDeviceManager();

    /**
     * 获取音效管理器
     */
    public abstract BRTCAudioEffectManager getAudioEffectManager();

    /**
     * 获取麦克风采集音量
     * */
    public abstract int getAudioCaptureVolume();

    /**
     * Setter paired with getAudioCaptureVolume. No range is checked at this level, so any limits
     * on the int belong to the implementing class.
     */
    public abstract void setAudioCaptureVolume(int volume);

    /**
     * 获取播放音量
     */
    public abstract int getAudioPlayoutVolume();

    /**
     * Setter paired with getAudioPlayoutVolume, which covers overall playback. Per-user playback
     * level is set separately through setRemoteAudioVolume.
     */
    public abstract void setAudioPlayoutVolume(int volume);

    /**
     * 定义房间监听回调
     */
    public abstract void setListener(BLiveListener listener);

    /**
     * 设置 console 回显
     */
    public abstract void setConsoleEnabled(boolean enable);

    /**
     * 截取视频画面
     */
    public abstract void snapShotVideo(String userId, BRTCDef.BRTCVideoStreamType type, BRTCListener.BRTCSnapShotListener listener);

    /**
     * 设置水印
     */
    public abstract void setWatermark(Bitmap bitmap, int streamType, float xOffset, float yOffset, float widthRatio);

    /**
     * 启动本地麦克风采集
     */
    public abstract void startLocalAudio(BRTCDef.BRTCAudioQuality quality);

    /**
     * 停止本地麦克风采集
     */
    public abstract void stopLocalAudio();

    /**
     * 打开本地视频预览
     */
    public abstract void startLocalPreview(boolean frontCamera, BRTCVideoView view);

    /**
     * 关闭本地视频预览
     */
    public abstract void stopLocalPreview();

    /**
     * 设置本地视频预览画面的渲染参数
     */
    public abstract void setLocalRenderParams(BRTCDef.BRTCRenderParams params);

    /**
     * 暂停/恢复发布本地的视频流
     */
    public abstract BLiveError muteLocalVideo(boolean mute);

    /**
     * 暂停/恢复发布本地的音频流
     */
    public abstract BLiveError muteLocalAudio(boolean mute);

    /**
     * 开启或关闭小流编码
     */
    public abstract int enableEncSmallVideoStream(boolean enable, BRTCDef.BRTCVideoEncParam param);

    /**
     * 设置视频编码器的编码参数
     */
    public abstract void setVideoEncoderParam(BRTCDef.BRTCVideoEncParam param);

    /**
     * 设置视频编码器的编码角度
     */
    public abstract void setVideoEncoderRotation(BRTCDef.BRTCVideoRotation rotation);

    /**
     * 设置视频编码器的编码镜像
     */
    public abstract void setVideoEncoderMirror(boolean mirror);

    /**
     * 开始显示远端视频画面
     */
    public abstract BLiveError startRemoteView(String userId, BRTCDef.BRTCVideoStreamType type, BRTCVideoView view);

    /**
     * 更新视频画面的显示控件
     */
    public abstract void updateRemoteView(String userId, BRTCVideoView view, BRTCDef.BRTCVideoStreamType type);

    /**
     * 停止显示远端视频画面，同时不再拉取该用户的视频数据流。
     * 如果只是暂停某路画面，则建议你使用 {@link #muteRemoteVideoStream(String, BRTCDef.BRTCVideoStreamType, boolean)} 接口
     */
    public abstract void stopRemoteView(String userId, BRTCDef.BRTCVideoStreamType type);

    /**
     * 【控制某一路】是否请求云端停止/继续发送远端的视频数据。
     *
     * @param mute: true:不再拉取； false:继续拉取
     */
    public abstract void muteRemoteVideoStream(String userId, BRTCDef.BRTCVideoStreamType type, boolean mute);

    /**
     * Deprecated overload without a stream type. The three-argument muteRemoteVideoStream lets the
     * caller name which of a user's video stream types to stop or resume pulling.
     */
    @Deprecated
    public abstract void muteRemoteVideoStream(String userId, boolean mute);

    /**
     * 【控制所有路】是否请求云端停止/继续发送远端的视频数据。
     */
    public abstract void muteAllRemoteVideoStreams(boolean mute);

    /**
     * 【控制所有路】是否请求云端停止/继续发送远端音频数据。
     */
    public abstract void muteAllRemoteAudio(boolean mute);

    /**
     * 【控制某一路】是否请求云端停止/继续发送远端音频数据。
     */
    public abstract void muteRemoteAudio(String userId, boolean mute);

    /**
     * 开始录制屏幕
     */
    public abstract void startScreenCapture(int streamType, BRTCVideoView view, BRTCDef.BRTCVideoEncParam param, BRTCDef.BRTCScreenShareParams shareParams);

    /**
     * 开始录制屏幕
     */
    @Deprecated
    public abstract void startScreenCapture(BRTCDef.BRTCVideoEncParam param, BRTCDef.BRTCScreenShareParams shareParams);

    /**
     * 暂停录制屏幕
     */
    public abstract void pauseScreenCapture();

    /**
     * 恢复录制屏幕
     */
    public abstract void resumeScreenCapture();

    /**
     * 停止录制屏幕
     */
    public abstract void stopScreenCapture();

    /**
     * 设置订阅远端用户的视频流类型
     */
    public abstract int setRemoteVideoStreamType(String userId, BRTCDef.BRTCVideoStreamType streamType);

    /**
     * 设置订阅远端用户的默认流的音视频状态
     */
    public abstract void setDefaultStreamRecvMode(boolean receiveAudio, boolean receiveVideo);

    /**
     * 开启或关闭音量大小的提示
     */
    public abstract void enableAudioVolumeEvaluation(int interval);

    /**
     * 设置音频路由
     */
    public abstract void setAudioRoute(BRTCDef.BRTCAudioRoute route);

    /**
     * 设置网络流控相关参数
     */
    public abstract void setNetworkQosParam(BRTCDef.BRTCNetworkQosParam param);

    /**
     * 设置日志回调监听
     */
    public abstract void setLogListener(BRTCLogListener listener);

    /**
     * 开始一路云端混流转码
     */
    public abstract void startMixTranscode(BLiveDef.MixStreamParams params);

    /**
     * 停止一路云端混流转码
     */
    public abstract void stopMixTranscode(String taskId);

    /**
     * 开始一路自定义的流
     */
    public abstract void playMixStream(BLiveView blLiveView, String userId, boolean audio, boolean video);

    /**
     * 开始一路自定义的流
     */
    public abstract void playMixStream(BLiveView blLiveView, String streamId, String userId, boolean audio, boolean video);

    /**
     * 结束一路自定义的流
     */
    public abstract void stopMixStream(String userId);

    /**
     * 结束一路自定义的流
     */
    public abstract void stopMixStream(String taskId, String streamId);

    /**
     * 发送 SEI 消息
     */
    public abstract boolean sendSEIMsg(byte[] data, int count);

    /**
     * 发送自定义消息
     */
    public abstract boolean sendCustomCmdMsg(int cmdID, byte[] data, boolean reliable, boolean ordered);

    /**
     * 进入房间
     */
    public abstract void enterRoom(BLiveDef.BLiveParams params);

    /**
     * 退出房间
     */
    public abstract void exitRoom();

    /**
     * 切换直播角色，包括主播和观众
     */
    public abstract void switchRole(BLiveDef.BLiveRoleType role);

    /**
     * 设置 RTMP 引擎事件监听
     */
    public abstract void setRtmpEngineObserver(BLiveRtmpEventObserver observer);

    /**
     * 设置系统音量类型
     */
    public abstract void setSystemVolumeType(BRTCDef.BRTCSystemVolumeType type);

    /**
     * 设置暂停推送本地视频时的垫片图
     */
    public abstract void setVideoMuteImage(Bitmap bitmap, int fps);

    /**
     * 设置远端用户的声音播放音量
     */
    public abstract void setRemoteAudioVolume(String userId, int volume);

    /**
     * 设置重力感应模式
     */
    public abstract void setGSensorMode(BRTCDef.BRTCGSensorMode mode);

    /**
     * 是否使用纯WebRtc模式
     */
    public abstract boolean isPureWebrtc();

    /**
     * 设置是否使用纯WebRtc模式
     */
    public abstract void setPureWebrtc(boolean pureWebrtc);

    /**
     * 设置远端视频画面的渲染参数
     */
    public abstract void setRemoteRenderParams(String userId, BRTCDef.BRTCVideoStreamType type, BRTCDef.BRTCRenderParams params);

    /**
     * 设置视频前处理的接口
     */
    public abstract int setLocalVideoProcessListener(int pixelFormat, int bufferType, BRTCListener.BRTCVideoFrameListener listener);

    /**
     * 设置实验性API接口
     */
    public abstract void callExperimentalAPI(String jsonString);

    /**
     * 设置日志输出级别。
     */
    public abstract void setLogLevel(BRTCDef.BRTCLogLevel level);

    /**
     * 设置本地 log 日志路径。
     */
    public abstract void setLogDirPath(String logDirPath);

    /**
     * 设置音频数据回调
     */
    public abstract void setAudioFrameListener(BRTCListener.BRTCAudioFrameListener listener);
}
