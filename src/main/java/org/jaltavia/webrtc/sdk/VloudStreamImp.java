/*
 * Wraps one native stream handle (local or remote) and connects it to Android capture, rendering
 * and audio. A local stream is built by the public constructor, which creates the native object. A
 * remote one is built by native code through the private constructor and then initializeAndCache.
 * Either way the instance is cached in VloudStreamManager under its handle, registers the shared
 * native observer, and attaches two proxy video sinks, one for preview renderers and one for
 * normal renderers. Camera or screen frames pass through proxyCaptureObserver into whichever
 * VideoSource is current. Every native call guards on a nonzero handle, and release() or dispose()
 * zero it, so calls made after that throw IllegalStateException.
 */
package org.jaltavia.webrtc.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.annotation.NonNull;

import com.baijiayun.CalledByNative;
import com.baijiayun.CameraVideoCapturer;
import com.baijiayun.CapturerObserver;
import com.baijiayun.ContextUtils;
import com.baijiayun.EglRenderer;
import com.baijiayun.JniCommon;
import com.baijiayun.Logging;
import com.baijiayun.ScreenCapturerAndroid;
import com.baijiayun.SurfaceTextureHelper;
import com.baijiayun.SurfaceViewRenderer;
import com.baijiayun.VideoCapturer;
import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSink;
import com.baijiayun.VideoSource;
import com.baijiayun.VloudFakeCameraCapturer;
import com.baijiayun.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.jaltavia.webrtc.sdk.audio.AudioSink;
import org.jaltavia.webrtc.sdk.bean.VloudStreamConfig;
import org.jaltavia.webrtc.sdk.stats.VloudStatsReport;
import org.jaltavia.webrtc.sdk.util.FontUtils;
import org.jaltavia.webrtc.sdk.video.DefaultVideoProcessor;
import org.jaltavia.webrtc.sdk.video.GPUImageProcessor;
import org.jaltavia.webrtc.sdk.video.IVideoFrameListener;
import org.jaltavia.webrtc.sdk.video.ProxyVideoSink;
import org.jaltavia.webrtc.sdk.video.VideoLogoProcessor;
import org.json.JSONArray;

/**
 * 流接口
 */
public class VloudStreamImp extends VloudStream {

    /**
     * Log tag shared by every LogUtil call in this class.
     */
    private static final String TAG = "VloudStream";

    /**
     * Native stream handle. Zero means the stream was never attached or has been released, and
     * checkVloudStreamExists rejects any call made in that state.
     */
    private long nativeVloudStream;
    private String streamId;
    private VideoCapturer videoCapturer;
    /**
     * Current video source, replaced by setVideoCapture and replaceVideoTrack and set to null on
     * release. A reader must check both the reference and its content, which is what
     * isVideoSourceAvailable does.
     */
    public AtomicReference<VideoSource> videoSource; // nullable
    /**
     * Image pushed in place of camera video when video is disabled; null means video is really
     * disabled.
     */
    private Bitmap mVideoBitmap;
    /**
     * Frame rate for the mute image, always kept within 5 to 10 by setVideoMuteImage.
     */
    private int mVideoBitmapFps = 5;//默认5fps
    private String userId;
    private String roomId;
    // native 层注册的观察者，由 JNI 使用
    private NativeObserverHold nativeObserverHold;
    /**
     * True for the public constructor; for native-built streams it is asked from native in
     * initializeAndCache.
     */
    private boolean isLocal;
    /**
     * Processor chain installed on each new video source; setVideoCapture fills it with the GPU
     * processor first and the logo processor second.
     */
    private DefaultVideoProcessor defaultVideoProcessor;
    public VloudStreamSnapshotListener snapshotListener;
    /**
     * One-shot flag: takeSnapshot sets it and the snapshot sink clears it after delivering a
     * single bitmap.
     */
    public boolean requestSnapshot;
    /**
     * Single sink reused by every takeSnapshot call; it is detached on unSubscribe and release.
     */
    private VideoSink videoSinkForSnapshot;
    private GPUImageProcessor gpuImageProcessor;
    private VideoLogoProcessor videoLogoProcessor;
    /**
     * JSON array text of renderer states, refreshed every two seconds while report status runs and
     * handed to native through getVideoEglRenderState; null until the first refresh.
     */
    private String renderStats;
    /**
     * Kept so that a GPU processor created by a later setVideoCapture still receives the listener.
     */
    private IVideoFrameListener videoFrameListener;
    /**
     * Starts as CLOSE and only changes through setStreamState.
     */
    public StreamState streamState = StreamState.CLOSE;
    /**
     * Capture thread helper created in setVideoCapture and disposed when the capturer is replaced
     * or released.
     */
    private SurfaceTextureHelper surfaceTextureHelper = null;

    /**
     * Audio sinks keyed by object identity, so two sinks that are equal but distinct count
     * separately. A remote stream stores the native sink pointer as the value; a local stream
     * stores 0L because its sinks live in the local audio pipe.
     */
    private final IdentityHashMap<AudioSink, Long> audioSinks = new IdentityHashMap<>();

    /**
     * Stream lifecycle states; the constant order is the index native code sends.
     */
    public enum StreamState {
        /**
         * 关闭
         */
        CLOSE,
        /**
         * 预览
         */
        PREVIEW,
        /**
         * 发布状态
         */
        PUBLISH,
        /**
         * 订阅状态
         */
        SUBSCRIBE,
        /**
         * 添加流
         */
        STREAM_ADDED,
        /**
         * 删除流
         */
        STREAM_REMOVED,
        /**
         * 取消订阅
         */
        UN_SUBSCRIBE,
        /**
         * 取消发布
         */
        UN_PUBLISH,
        /**
         * 取消预览
         */
        UN_PREVIEW;

        /**
         * Maps a native index to a constant by ordinal, so reordering constants changes the
         * mapping; an index outside 0 to 8 throws ArrayIndexOutOfBoundsException.
         */
        @CalledByNative("StreamState")
        public static StreamState fromNativeIndex(int nativeIndex) {
            return StreamState.values()[nativeIndex];
        }
    }


    /**
     * Native callbacks fired when an audio track is attached to or detached from a stream.
     */
    public interface StreamAudioTrackObserver {
        /**
         * 音轨已添加
         *
         * @param vloudStream 添加音轨的流对象
         */
        @CalledByNative("StreamAudioTrackObserver")
        void onAudioTrackAdded(VloudStream vloudStream);


        /**
         * 音轨已移除
         *
         * @param vloudStream 移除音轨的流对象
         */
        @CalledByNative("StreamAudioTrackObserver")
        void onAudioTrackRemoved(VloudStream vloudStream);
    }

    /**
     * Native callbacks fired when a video track is attached to or detached from a stream.
     */
    public interface StreamVideoTrackObserver {
        /**
         * 视轨已添加
         *
         * @param vloudStream 添加视轨的流对象
         */
        @CalledByNative("StreamVideoTrackObserver")
        void onVideoTrackAdded(VloudStream vloudStream);


        /**
         * 视轨已移除
         *
         * @param vloudStream 移除视轨的流对象
         */
        @CalledByNative("StreamVideoTrackObserver")
        void onVideoTrackRemoved(VloudStream vloudStream);
    }

    //视频音频状态
    public interface StreamInfoObserver {
        //流的音视频状态变化
        @CalledByNative("StreamInfoObserver")
        void onStreamAVStateChange(VloudStream vloudStream, boolean isAudio, boolean isVideo);
        //流的桥接状态变化
        @CalledByNative("StreamInfoObserver")
        void onStreamBridgeStateChange(VloudStream vloudStream, boolean startOrStop);

        /**
         * 流状态变更时的回调，可参考 StreamState 的状态。
         *
         * @param vloudStream 状态变更的流
         * @param streamState 代表流最新状态的 StreamState 对象
         */
        @CalledByNative("StreamInfoObserver")
        void onStreamStateChange(VloudStream vloudStream, StreamState streamState);
        //统计信息
        @CalledByNative("StreamInfoObserver")
        void onStreamReport(VloudStream vloudStream, VloudStatsReport report);
        //音频统计信息
        @CalledByNative("StreamInfoObserver")
        void onStreamAudioReport(VloudStream vloudStream, VloudStatsReport report);
        //视频开启/关闭
        @CalledByNative("StreamInfoObserver")
        void onVideoSwitch(VloudStream vloudStream, boolean open);
        //连接状态改变
        @CalledByNative("StreamInfoObserver")
        void onStreamConnectionChange(VloudStream vloudStream, ConnectionState newState);
        //失败回调
        @CalledByNative("StreamInfoObserver")
        void onStreamFailed(VloudStream vloudStream, int streamErrorCode, String extraErrorInfo);
        //sei消息
        @CalledByNative("StreamInfoObserver")
        void onRecvSEIMsg(VloudStream vloudStream, byte[] data);
    }

    /**
     * Connection states decoded from a native index by ordinal, so the order must match the native
     * side.
     */
    public enum ConnectionState {
        INITED,
        CONNECTING,
        FAILED,
        DISCONNECTED,
        CONNECTED,
        CLOSED;

        /**
         * Same ordinal lookup as StreamState: index 4 gives CONNECTED, and an index above 5
         * throws.
         */
        @CalledByNative("ConnectionState")
        public static ConnectionState fromNativeIndex(int nativeIndex) {
            return values()[nativeIndex];
        }

    }

    /**
     * First-frame callbacks: the send variants report local capture, while onFirstAudioFrame and
     * onFirstVideoFrame carry the stream and the elapsed time.
     */
    public interface FirstFrameObserver {
        /**
         * Kept next to the overload that also reports the frame width.
         */
        @Deprecated
        @CalledByNative("FirstFrameObserver")
        void onSendFirstLocalVideoFrame();

        @CalledByNative("FirstFrameObserver")
        void onSendFirstLocalVideoFrame(int width);

        @CalledByNative("FirstFrameObserver")
        void onSendFirstLocalAudioFrame();

        @CalledByNative("FirstFrameObserver")
        public void onFirstAudioFrame(VloudStream vloudStream, long elapsed);

        @CalledByNative("FirstFrameObserver")
        public void onFirstVideoFrame(VloudStream vloudStream, long elapsed, int width, int height);
    }

    /**
     * Leaves every field at its default; initializeAndCache is the call that fills the handle,
     * ids, cache entry and sinks for such an instance.
     */
    @CalledByNative
    private VloudStreamImp() { }

    /**
     * Builds a local stream. The native object is created first, so the stream id can be read back
     * from native before the stream is cached, observed and given its proxy sinks.
     */
    public VloudStreamImp(VloudStreamConfig config, String userId, String roomId) {
        nativeVloudStream = nativeCreate(config);
        streamId = nativeGetStreamId();
        this.userId = userId;
        this.roomId = roomId;
        // The log message embeds the cache size that addVloudStream returns, so the caching
        // happens inside this statement.
        LogUtil.i(TAG, "Cache local stream, cache size: " + VloudStreamManager.getInstance()
                .addVloudStream(nativeVloudStream, this));
        registerDefaultObserver();
        // Set only after registration; local streams route audio sinks through the local audio
        // pipe rather than native.
        isLocal = true;
        initializeProxyVideoSink(streamId);
        LogUtil.i(TAG, "VloudStreamImp ctor #local#, " + streamId);
    }

    /**
     * Completes a native-built stream: it stores the handle and ids, caches the stream, registers
     * the observer, asks native whether it is local, and attaches the proxy sinks.
     */
    @CalledByNative
    private void initializeAndCache(long nativeVloudStream, String streamId, String userId,
                                    String roomId) {
        this.nativeVloudStream = nativeVloudStream;
        this.streamId = streamId;
        this.userId = userId;
        this.roomId = roomId;
        LogUtil.i(TAG, "Try to cache a remote vloud stream(" + streamId + "), cache size: "
                + VloudStreamManager.getInstance().addVloudStream(this.nativeVloudStream, this));
        registerDefaultObserver();
        isLocal = nativeIsLocal();
        // 持有 native 流对象的引用，在 dispose() 中释放
        JniCommon.nativeAddRef(nativeVloudStream);
        initializeProxyVideoSink(streamId);
        LogUtil.i(TAG, "VloudStreamImp ctor #remote#, " + streamId
                + ", " + this.userId
                + ", " + this.roomId
                + ", " + Long.toHexString(nativeVloudStream));
    }

    /**
     * Drops the cache entry for the given handle; native passes the handle explicitly because this
     * instance's own field may already be zero.
     */
    @CalledByNative
    private void removeCachedVloudStream(long nativeStream) {
        int size = VloudStreamManager.getInstance().removeVloudStream(nativeStream);
        LogUtil.i(TAG, "After remove cached vloud stream, cache size: " + size);
    }

    /**
     * Lets native map a raw handle back to its Java wrapper; the result comes straight from
     * VloudStreamManager and may be null when the handle is not cached.
     */
    @CalledByNative
    private VloudStreamImp getCachedVloudStream(long nativeVloudStream) {
        return VloudStreamManager.getInstance().getVloudStreamByHandle(nativeVloudStream);
    }

    /**
     * Detaches video sinks, then audio sinks, then stops render-stat polling. An
     * IllegalStateException from any step is printed and stops the remaining steps.
     */
    @CalledByNative
    private void clearSink() {
        LogUtil.d(TAG, "clearSink called by native (" + userId + ", " + streamId + ")");
        try {
            clearVideoSink();
            clearAudioSink();
            stopRenderStats();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the latest JSON built by calculateRenderStats, or null if polling never ran.
     */
    @CalledByNative
    private String getVideoEglRenderState() {
        return renderStats;
    }

    /**
     * Removes the native registration of both proxy sinks and then empties their Java sink lists.
     * Each pointer is zeroed before the native removal, so a later initializeProxyVideoSink adds
     * the proxy again instead of treating it as registered. With a zero handle only the Java lists
     * are cleared.
     */
    private void clearVideoSink() {
        if (nativeVloudStream != 0) {
            try {
                long ptr = proxyVideoSinkNormal.getNativeSinkPointer();
                if (ptr != 0) {
                    proxyVideoSinkNormal.setNativeSinkPointer(0);
                    nativeRemoveVideoSink(ptr);
                }
                ptr = proxyVideoSinkPreview.getNativeSinkPointer();
                if (ptr != 0) {
                    proxyVideoSinkPreview.setNativeSinkPointer(0);
                    nativeRemoveVideoSink(ptr);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "Error when clearVideoSink: " + e.getMessage());
                e.printStackTrace();
            }
        }

        proxyVideoSinkNormal.clearSink();
        proxyVideoSinkPreview.clearSink();
    }

    /**
     * Nothing is done when there are no sinks or no native stream. Local sinks are removed from
     * the shared local audio pipe, and remote sinks by native pointer, skipping null values. The
     * map is cleared only if every removal succeeded.
     */
    private void clearAudioSink() {
        if (audioSinks.size() == 0 || nativeVloudStream == 0) { return; }
        try {
            LogUtil.d(TAG, "Clear audio sinks (" + audioSinks.size() + ") for " + streamId + ", state=" + streamState);
            if (isLocal()) {
                for (AudioSink audioSink : audioSinks.keySet()) {
                    VloudSDKConfig.getLocalAudioPipe().removeSink(audioSink);
                }
            } else {
                for (Long ptr : audioSinks.values()) {
                    if (ptr == null) { continue; }
                    nativeRemoveAudioSink(ptr);
                }
            }
            audioSinks.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public VloudStreamConfig getConfig() {
        checkVloudStreamExists();
        return nativeGetConfig();
    }

    /**
     * Applies a new config to remote streams only; on a local stream the call is ignored once the
     * handle check passes.
     */
    @Override
    public void setConfig(VloudStreamConfig config) {
        checkVloudStreamExists();
        // 本地流不修改配置
        if (isLocal()) {
            return;
        }
        nativeSetConfig(config);
    }

    @Override
    public String getStreamId() {
        return streamId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public boolean isLocal() {
        return isLocal;
    }

    /**
     * When a mute image is set, disabling video keeps the native video on and makes the source
     * repeat the image at mVideoBitmapFps. Every other case goes to native and clears any mute
     * image on the source.
     */
    @Override
    public void enableVideo(boolean enable) {
        checkVloudStreamExists();
        // 设置了静音图片时，关闭视频改为推送该图片
        if (mVideoBitmap != null && !enable && isVideoSourceAvailable()) {
            videoSource.get().setVideoMuteImage(mVideoBitmap, mVideoBitmapFps);
        } else {
            nativeEnableVideo(enable);
            if (isVideoSourceAvailable()) {
                videoSource.get().setVideoMuteImage(null, mVideoBitmapFps);
            }
        }
    }

    /**
     * Like enableVideo, but the plain path also starts or stops capture through preview() or
     * unPreview() before switching the native track.
     */
    @Override
    public void enableVideoTrack(boolean enable) {
        checkVloudStreamExists();
        if (mVideoBitmap != null && !enable && isVideoSourceAvailable()) {
            videoSource.get().setVideoMuteImage(mVideoBitmap, mVideoBitmapFps);
        } else {
            if (enable) {
                preview();
            } else {
                unPreview();
            }
            nativeEnableVideoTrack(enable);
            if (isVideoSourceAvailable()) {
                videoSource.get().setVideoMuteImage(null, mVideoBitmapFps);
            }
        }
    }

    /**
     * Clamps the rate to 5 to 10 before storing it: 2 becomes 5, 15 becomes 10 and 7 stays 7.
     * Nothing reaches the video source until the next disable through enableVideo or
     * enableVideoTrack.
     */
    @Override
    public void setVideoMuteImage(Bitmap bitmap, int fps) {
        // 帧率限制在 5~10 之间
        if (fps < 5) {
            fps = 5;
        } else if (fps > 10) {
            fps = 10;
        }
        mVideoBitmapFps = fps;
        mVideoBitmap = bitmap;
    }

    @Override
    public void enableAudio(boolean enable) {
        checkVloudStreamExists();
        nativeEnableAudio(enable);
    }

    @Override
    public void enableAudioTrack(boolean enable) {
        checkVloudStreamExists();
        nativeEnableAudioTrack(enable);
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    /**
     * Returns 0 for a camera capturer, 1 for a screen capturer, and -1 when there is no capturer
     * or it is some other kind.
     */
    @Override
    public int getVideoCaptureType() {
        if (videoCapturer == null) {
            return -1;
        }
        if (videoCapturer instanceof CameraVideoCapturer) {
            return 0;
        }
        if (videoCapturer instanceof ScreenCapturerAndroid) {
            return 1;
        }
        return -1;
    }


    /**
     * Creates a new non-screencast source, re-initializes the current capturer and helper so that
     * frames reach it through proxyCaptureObserver, and installs it natively. The track then gets
     * 0 when enable is true and the new source handle when it is false. setVideoCapture must have
     * run first, because both videoCapturer and surfaceTextureHelper are reused.
     */
    @Override
    public void replaceVideoTrack(boolean enable) {
        checkVloudStreamExists();
        long videoSourceNative = nativeCreateVideoSource(false);
        videoSource = new AtomicReference<>(new VideoSource(videoSourceNative));
        videoCapturer.initialize(surfaceTextureHelper, ContextUtils.getApplicationContext(), proxyCaptureObserver);
        nativeSetVideoSource(videoSourceNative);
        long nativeVideoTrackSource = enable ? 0L : videoSourceNative;
        nativeReplaceVideoTrack(nativeVideoTrackSource);
    }

    @Override
    public void replaceAudioTrack(boolean enable) {
        checkVloudStreamExists();
        nativeReplaceAudioTrack(enable);
    }

    /**
     * 设置视频流设备
     *
     * @param capturer    视频流设备
     * @param orientation 帧传输方向模式
     */
    @Override
    public void setVideoCapture(VideoCapturer capturer, int orientation) {
        // Replaces the capturer and rebuilds the whole video pipeline: a source flagged for
        // screencast as needed, orientation, a target format taken from the config, a capture
        // helper on the root EGL context, and a processor chain of GPU then logo. The capturer is
        // initialized last with proxyCaptureObserver, and native is then pointed at the new
        // source.
        releasePreviousVideoCapture(capturer);
        videoCapturer = capturer;
        long videoSourceNative = nativeCreateVideoSource(videoCapturer.isScreencast());
        videoSource = new AtomicReference<>(new VideoSource(videoSourceNative));
        videoSource.get().setOrientationMode(orientation);
        // Reads the config through getConfig, so this step already throws when the native stream
        // is gone.
        updateTargetFormat();
        surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", VloudClient.getRootEglBase().getEglBaseContext());
        videoSource.get().setVideoProcessor(defaultVideoProcessor);
        videoLogoProcessor = new VideoLogoProcessor(videoSourceNative);
        if (surfaceTextureHelper != null) {
            gpuImageProcessor = new GPUImageProcessor(surfaceTextureHelper.getHandler());
            VloudClient.getVloudBeautyManager().setI420Handler(surfaceTextureHelper.getHandler());
        }
        // The beauty manager pushes updates to this GPU processor and borrows its YUV converter.
        VloudClient.getVloudBeautyManager().addObserver(gpuImageProcessor);
        VloudClient.getVloudBeautyManager().setYuvConverter(gpuImageProcessor.getYuvConverter());
        if (videoFrameListener != null) {
            gpuImageProcessor.setVideoFrameListener(videoFrameListener);
        }
        defaultVideoProcessor.addProcessor(gpuImageProcessor);
        defaultVideoProcessor.addProcessor(videoLogoProcessor);
        videoCapturer.initialize(surfaceTextureHelper, ContextUtils.getApplicationContext(), proxyCaptureObserver);
        checkVloudStreamExists();
        nativeSetVideoSource(videoSourceNative);
    }

    /**
     * Stops the old capturer and disposes it only when it is a different object, so passing the
     * same capturer back keeps it usable for re-initialization. It then tears down the processors,
     * the source and the capture helper.
     */
    private void releasePreviousVideoCapture(VideoCapturer newCapturer) {
        if (videoCapturer != null) {
            try {
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that InterruptedException cleared, so callers up the
                // stack can still see it.
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
            if (videoCapturer != newCapturer) {
                videoCapturer.dispose();
            }
        }
        if (videoLogoProcessor != null) {
            videoLogoProcessor.stop();
            videoLogoProcessor = null;
        }
        if (gpuImageProcessor != null) {
            gpuImageProcessor.stop();
            VloudClient.getVloudBeautyManager().removeObserver(gpuImageProcessor);
            gpuImageProcessor = null;
        }
        if (defaultVideoProcessor != null) {
            defaultVideoProcessor.clearProcessor();
        }
        if (isVideoSourceAvailable()) {
            videoSource.get().dispose();
            videoSource.set(null);
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
    }


    /**
     * Selects which encoded layer native sends or receives, by its numeric id.
     */
    @Override
    public void toggleVideoStream(int streamId) {
        checkVloudStreamExists();
        nativeToggleVideoStream(streamId);
    }

    @Override
    public void setVideoInfos(ArrayList<VloudStreamConfig.VideoInfo> videoInfos, int rtt) {
        // Passes the layer list and round-trip time straight to native.
        checkVloudStreamExists();
        nativeSetVideoInfos(videoInfos, rtt);
    }

    @Override
    public String getBridgeUrl() {
        checkVloudStreamExists();
        return nativeGetBridgeUrl();
    }

    /**
     * 设置bridge推流地址
     *
     * @param bridgeUrl 推流地址
     * @param status    地址状态
     */
    @Override
    public void startBridge(String bridgeUrl, int status) {
        // Same as the three-argument form with a pass-through parameter of 0.
        startBridge(bridgeUrl, status, 0);
    }

    /**
     * 设置bridge推流地址
     *
     * @param bridgeUrl 推流地址
     * @param status    地址状态
     * @param parameter 透传参数
     */
    @Override
    public void startBridge(String bridgeUrl, int status, int parameter) {
        checkVloudStreamExists();
        nativeStartBridge(bridgeUrl, status, parameter);
    }

    @Override
    public void stopBridge() {
        checkVloudStreamExists();
        nativeStopBridge();
    }

    /**
     * Sets the observer on the single proxy shared through VloudClient, so it is not bound to this
     * stream alone.
     */
    @Override
    public void registerObserver(VloudStreamObserver observer) {
        VloudClient.getVloudStreamObserverProxy().setObserver(observer);
    }

    /**
     * Clears the shared proxy observer, which affects every stream that uses it.
     */
    @Override
    public void unregisterObserver() {
        VloudClient.getVloudStreamObserverProxy().setObserver(null);
    }

    @Override
    public void requestKeyframe() {
        checkVloudStreamExists();
        nativeRequestKeyframe();
    }

    @Override
    public boolean sendSEIMsg(byte[] data, int size) {
        checkVloudStreamExists();
        return nativeSendSEIMsg(data, size);
    }

    /**
     * Checked by each scheduled run, so a run already queued after stopRenderStats returns without
     * work.
     */
    private boolean isRenderStatsRunning;
    private ScheduledExecutorService executorForRenderStats;
    /**
     * Guards creation and shutdown of the executor; the nested stopRenderStats call reenters the
     * same monitor.
     */
    private final Object renderStatsLock = new Object();

    /**
     * Any running poller is stopped first, which nulls the executor, so each call creates a fresh
     * single-thread scheduler. That scheduler runs calculateRenderStats immediately and then every
     * 2000 ms.
     */
    private void startRenderStats() {
        synchronized (renderStatsLock) {
            stopRenderStats();
            if (executorForRenderStats == null) {
                executorForRenderStats = Executors.newScheduledThreadPool(1);
                isRenderStatsRunning = true;
            }
            executorForRenderStats.scheduleAtFixedRate(() -> {
                calculateRenderStats();
            }, 0, 2000, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * shutdown() lets an in-flight run finish but cancels the periodic repeats; the flag makes any
     * run still executing skip its work.
     */
    private void stopRenderStats() {
        synchronized (renderStatsLock) {
            if (executorForRenderStats != null) {
                executorForRenderStats.shutdown();
                executorForRenderStats = null;
            }
            isRenderStatsRunning = false;
        }
    }

    /**
     * Gathers render states from SurfaceViewRenderer sinks, preview sinks first and normal sinks
     * second, and stores the array as text. A resource name such as "|s1|s2" splits into "", "s1"
     * and "s2". When an exception occurs, whatever was added before it is still published.
     */
    private void calculateRenderStats() {
        if (!isRenderStatsRunning) {
            return;
        }
        JSONArray statsArray = new JSONArray();
        try {
            for (VideoSink videoSink : proxyVideoSinkPreview.getSinks()) {
                if (videoSink instanceof SurfaceViewRenderer) {
                    SurfaceViewRenderer sinkRenderer = (SurfaceViewRenderer) videoSink;
                    EglRenderer.EglRenderState state = sinkRenderer.getRenderState();
                    if (state != null) {
                        // 资源信息
                        state.setResourceNames(sinkRenderer.getResourceName().split("\\|"));
                        statsArray.put(state.toJson());
                    }
                }
            }
            for (VideoSink videoSink : proxyVideoSinkNormal.getSinks()) {
                if (videoSink instanceof SurfaceViewRenderer) {
                    SurfaceViewRenderer sinkRenderer = (SurfaceViewRenderer) videoSink;
                    EglRenderer.EglRenderState state = sinkRenderer.getRenderState();
                    if (state != null) {
                        // 资源信息
                        state.setResourceNames(sinkRenderer.getResourceName().split("\\|"));
                        statsArray.put(state.toJson());
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "calculateRenderStats: " + e);
        }
        renderStats = statsArray.toString();
    }

    /**
     * Capture is started through preview() before native publishing begins.
     */
    @Override
    public void publish() {
        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC",
                "publish");
        checkVloudStreamExists();
        preview();
        nativePublish();
    }


    /**
     * Capture is stopped only when stopPreview is true, and native receives the same flag.
     */
    @Override
    public void unPublish(boolean stopPreview) {
        checkVloudStreamExists();
        if (stopPreview) {
            unPreview();
        }
        nativeUnPublish(stopPreview);
    }

    /**
     * Always stops capture and tells native to stop preview as well.
     */
    @Override
    public void unPublish() {
        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC",
                "unpublish");
        checkVloudStreamExists();
        unPreview();
        nativeUnPublish(true);
    }

    /**
     * Starts capture at the capturer's own format, with 5 extra fps requested (a 15 fps format
     * asks for 20), for any capturer except the fake camera. It then re-adds the proxy sinks,
     * which does nothing when they are still registered. A null format returns before the sinks
     * are touched. No handle check is made here.
     */
    @Override
    public void preview() {
        if (videoCapturer != null && !(videoCapturer instanceof VloudFakeCameraCapturer)) {
            VloudVideoCaptureFormat vloudVideoCaptureFormat = videoCapturer.getCaptureFormat();
            if (vloudVideoCaptureFormat == null) {
                LogUtil.e(TAG, "Failed to preview with null VloudVideoCaptureFormat");
                return;
            }
            videoCapturer.startCapture(vloudVideoCaptureFormat.width, vloudVideoCaptureFormat.height, vloudVideoCaptureFormat.framerate + 5);
            nativePreview();
        }
        initializeProxyVideoSink(streamId);
    }

    /**
     * Stops capture and native preview only when a capturer exists.
     */
    @Override
    public void unPreview() {
        checkVloudStreamExists();
        try {
            if (videoCapturer != null) {
                videoCapturer.stopCapture();
                nativeUnPreview();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
    }

    @Override
    public void subscribe() {
        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC", "subscribe " + streamId);
        checkVloudStreamExists();
        nativeSubscribe();
    }

    /**
     * The snapshot sink is detached before native unsubscribes, and removal errors are only
     * printed.
     */
    @Override
    public void unSubscribe() {
        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC", "unsubscribe " + streamId);
        checkVloudStreamExists();
        if (videoSinkForSnapshot != null) {
            try {
                removeRender(videoSinkForSnapshot);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            videoSinkForSnapshot = null;
        }
        nativeUnSubscribe();
    }

    /**
     * Proxy for sinks whose isPreview() is false; created for the whole life of the stream and
     * only re-registered natively.
     */
    private final ProxyVideoSink proxyVideoSinkNormal = new ProxyVideoSink(false);
    /**
     * Proxy for sinks whose isPreview() is true; the snapshot sink and the render-stat preview
     * loop go through this one.
     */
    private final ProxyVideoSink proxyVideoSinkPreview = new ProxyVideoSink(true);

    /**
     * Tags the renderer's resource name with the stream id, then registers the sink on the proxy
     * that matches its isPreview() value.
     */
    @Override
    public void addRender(VideoSink videoSink) {
        if (videoSink == null) {
            throw new IllegalArgumentException("The VideoSink is not allowed to be null for add");
        }
        addOrRemoveResourceName(videoSink, true);
        if (videoSink.isPreview()) {
            proxyVideoSinkPreview.registerSink(videoSink);
        } else {
            proxyVideoSinkNormal.registerSink(videoSink);
        }
    }


    @Override
    public void removeRender(VideoSink videoSink) {
        if (videoSink == null) {
            throw new IllegalArgumentException("The VideoSink is not allowed to be null for remove");
        }
        addOrRemoveResourceName(videoSink, false);
        if (videoSink.isPreview()) {
            proxyVideoSinkPreview.unRegisterSink(videoSink);
        } else {
            proxyVideoSinkNormal.unRegisterSink(videoSink);
        }
    }

    /**
     * Adding appends "|" plus the stream id to a SurfaceViewRenderer's resource name. Removal
     * splits on that marker and joins the pieces: removing id a from "|a|b" splits into "" and
     * "|b", giving "|b". Other sink types are left alone.
     */
    private void addOrRemoveResourceName(VideoSink videoSink, boolean enable) {
        if (videoSink instanceof SurfaceViewRenderer) {
            SurfaceViewRenderer surfaceViewRenderer = (SurfaceViewRenderer) videoSink;
            String resourceName = surfaceViewRenderer.getResourceName();
            if (enable) {
                surfaceViewRenderer.setResourceName(resourceName + "|" + streamId);
            } else {
                String[] split = resourceName.split("\\|" + streamId);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < split.length; i++) {
                    sb.append(split[i]);
                }
                surfaceViewRenderer.setResourceName(sb.toString());
            }
        }
    }

    /**
     * A sink already present, checked by identity, is ignored. Local streams feed it from the
     * shared local audio pipe and record 0L; remote streams register it natively and keep the
     * returned pointer for removal.
     */
    @Override
    public void addSink(AudioSink audioSink) {
        if (audioSink == null) {
            throw new IllegalArgumentException("The AudioSink is not allowed to be null");
        }
        if (!audioSinks.containsKey(audioSink)) {
            checkVloudStreamExists();
            LogUtil.d(TAG, "Add audio sink(" + audioSink.hashCode() + ") for " + streamId + ", sink size before add: " + audioSinks.size());
            if (isLocal()) {
                VloudSDKConfig.getLocalAudioPipe().addSink(audioSink);
                audioSinks.put(audioSink, 0L);
            } else {
                long ptr = nativeAddAudioSink(audioSink);
                audioSinks.put(audioSink, ptr);
            }
        }
    }

    /**
     * Only a sink that was in the map is detached; an unknown sink, including null, changes
     * nothing after the handle check.
     */
    @Override
    public void removeSink(AudioSink audioSink) {
        checkVloudStreamExists();
        LogUtil.d(TAG, "Remove audio sink for " + streamId + ", sink size before remove: " + audioSinks.size());
        Long ptr = audioSinks.remove(audioSink);
        if (ptr != null) {
            if (isLocal()) {
                VloudSDKConfig.getLocalAudioPipe().removeSink(audioSink);
            } else {
                nativeRemoveAudioSink(ptr);
            }
        }
    }

    @Override
    public void setLocalVideoFrameListener(IVideoFrameListener videoFrameListener) {
        this.videoFrameListener = videoFrameListener;
        if (gpuImageProcessor != null) {
            gpuImageProcessor.setVideoFrameListener(videoFrameListener);
        }
    }

    /**
     * Gives back the native reference and zeroes the handle, so every later guarded call throws
     * IllegalStateException.
     */
    @Override
    public void dispose() {
        checkVloudStreamExists();
        JniCommon.nativeReleaseRef(nativeVloudStream);
        nativeVloudStream = 0;
    }

    /**
     * True only when a source reference exists and currently holds a source.
     */
    public boolean isVideoSourceAvailable() {
        return videoSource != null && videoSource.get() != null;
    }

    /**
     * Tears down the stream in order: polling and native reporting, processors, snapshot state,
     * capturer, source, capture helper, and finally the native objects and cache entry.
     * stopReportStatus and stopGetAudioLevel check the handle, so calling this on an already
     * released stream throws before anything else is freed.
     */
    @Override
    public void release() {
        LogUtil.i(TAG, "Release local VloudStream(" + streamId + ") start");
        stopRenderStats();
        stopReportStatus();
        stopGetAudioLevel();
        if (videoLogoProcessor != null) {
            videoLogoProcessor.stop();
            videoLogoProcessor = null;
        }

        if (gpuImageProcessor != null) {
            gpuImageProcessor.stop();
            VloudClient.getVloudBeautyManager().removeObserver(gpuImageProcessor);
            gpuImageProcessor = null;
        }
        if (defaultVideoProcessor != null) {
            defaultVideoProcessor.clearProcessor();
            defaultVideoProcessor = null;
        }
        if (snapshotListener != null) {
            snapshotListener = null;
        }
        if (videoSinkForSnapshot != null) {
            removeRender(videoSinkForSnapshot);
            videoSinkForSnapshot = null;
        }
        if (videoCapturer != null) {
            try {
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
            videoCapturer.dispose();
            videoCapturer = null;
        }
        if (isVideoSourceAvailable()) {
            videoSource.get().dispose();
            videoSource.set(null);
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
        }

        try {
            // Failures from the native release are printed; the closing log line is still written.
            releaseLocalStreamNativeObjects();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        LogUtil.i(TAG, "Release local VloudStream(" + streamId + ") end");
    }

    @Override
    public void setVolume(double volume) {
        checkVloudStreamExists();
        nativeSetVolume(volume);
    }

    /**
     * Uses the bitmap's own width and height as the displayed size.
     */
    @Override
    public void addImageLogo(@NonNull String logoId, @NonNull Bitmap bitmap, int x, int y, double alpha) {
        addImageLogo(logoId, bitmap, x, y, bitmap.getWidth(), bitmap.getHeight(), alpha);
    }

    /**
     * Starts the logo processor, copies the bitmap's raw pixels into a heap buffer of
     * getByteCount() bytes, and hands them to native together with the bitmap size and the
     * requested size. Alpha is scaled from 0 to 1 into a byte: 0.5 gives 127, and 1.0 gives 255,
     * which reads as -1 in a Java byte but keeps the same bits.
     */
    @Override
    public void addImageLogo(@NonNull String logoId, @NonNull Bitmap bitmap, int x, int y, int width, int height, double alpha) {
        checkVloudStreamExists();
        if (videoLogoProcessor != null) {
            videoLogoProcessor.start();
        }
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        nativeAddImageLogo(logoId, buffer.array(), x, y, bitmap.getWidth(), bitmap.getHeight(),
                width, height, (byte) (255 * alpha));
    }

    /**
     * Starts the logo processor and resolves the font. A null or empty path makes FontUtils create
     * a default font file, and a given path must already exist; either failure throws IOException
     * before native is called. Alpha is scaled as in addImageLogo.
     */
    @Override
    public void addTextLogo(@NonNull String logoId, String text, String fontPath, int x, int y, int width, int height, double alpha) throws IOException {
        checkVloudStreamExists();
        if (videoLogoProcessor != null) {
            videoLogoProcessor.start();
        }

        if (fontPath == null || fontPath.isEmpty()) {
            fontPath = FontUtils.createDefaultFont(ContextUtils.getApplicationContext());
            if (fontPath == null) {
                throw new IOException("can't create default font file.");
            }
        } else if (!new File(fontPath).exists()) {
            throw new IOException("font file does not exist.");
        }
        nativeAddTextLogo(logoId, text, fontPath, x, y, width, height, (byte) (255 * alpha));
    }

    @Override
    public void removeLogo(String logoId) {
        checkVloudStreamExists();
        nativeRemoveLogo(logoId);
    }

    @Override
    public void setRecordVolume(int volume) {
        checkVloudStreamExists();
        nativeSetRecordVolume(volume);
    }

    @Override
    public int getRecordVolume() {
        checkVloudStreamExists();
        return nativeGetRecordVolume();
    }

    /**
     * Maps the enum to the native code: 90 gives 1, 180 gives 2, 270 gives 3, and anything else,
     * including null, gives 0.
     */
    @Override
    public void setVideoEncoderRotation(EncRotationMode rotation) {
        int rotationInt = 0;
        if (rotation == EncRotationMode.KVIDEOROTATION_90) {
            rotationInt = 1;
        } else if (rotation == EncRotationMode.KVIDEOROTATION_180) {
            rotationInt = 2;
        } else if (rotation == EncRotationMode.KVIDEOROTATION_270) {
            rotationInt = 3;
        }

        checkVloudStreamExists();
        nativeSetVideoEncoderRotation(rotationInt);
    }

    /**
     * Maps the enum to the native code: horizontal gives 1, vertical gives 2, both gives 3, and
     * anything else, including null, gives 0.
     */
    @Override
    public void setVideoEncoderMirror(EncMirrorMode mirror) {
        int mirrorMode = 0;
        if (mirror == EncMirrorMode.HORIZON_MIRROR) {
            mirrorMode = 1;
        } else if (mirror == EncMirrorMode.VERTICAL_MIRROR) {
            mirrorMode = 2;
        } else if (mirror == EncMirrorMode.HORIZON_VERTICAL_MIRROR) {
            mirrorMode = 3;
        }
        checkVloudStreamExists();
        nativeSetVideoEncoderMirror(mirrorMode);
    }

    @Override
    public void startLocalAudio(int script) {
        checkVloudStreamExists();
        nativeStartLocalAudio(script);
    }

    @Override
    public void startGetAudioLevel(int interval) {
        checkVloudStreamExists();
        nativeStartGetAudioLevel(interval);
    }

    @Override
    public void stopGetAudioLevel() {
        checkVloudStreamExists();
        nativeStopGetAudioLevel();
    }

    /**
     * Render-stat polling starts before the handle check, then native status reporting is started.
     */
    @Override
    public void startReportStatus() {
        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC",
                "startReportStatus");
        startRenderStats();
        checkVloudStreamExists();
        nativeStartGetStatus();
    }

    @Override
    public void stopReportStatus() {
        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC",
                "stopReportStatus");
        checkVloudStreamExists();
        nativeStopGetStatus();
    }

    /**
     * Registers the shared native observer once; the held result marks it done, so repeated calls
     * return early. The default processor chain is created only on that first call.
     */
    @Override
    public void registerDefaultObserver() {
        if (nativeObserverHold != null) {
            return;
        }
        nativeObserverHold = nativeRegisterObserver(VloudClient.getNativeUnionStreamObserver());
        // 默认处理器
        defaultVideoProcessor = new DefaultVideoProcessor();
    }

    /**
     * Tags both proxies with the stream id and registers each with native only when its pointer is
     * 0, so repeated calls add no duplicate. A failed registration is logged and leaves that
     * pointer at 0, so a later call retries it.
     */
    @Override
    public void initializeProxyVideoSink(String streamId) {
        proxyVideoSinkNormal.setStreamId(streamId);
        proxyVideoSinkPreview.setStreamId(streamId);
        try {
            if (proxyVideoSinkNormal.getNativeSinkPointer() == 0) {
                proxyVideoSinkNormal.setNativeSinkPointer(nativeAddVideoSink(proxyVideoSinkNormal));
            }
            if (proxyVideoSinkPreview.getNativeSinkPointer() == 0) {
                proxyVideoSinkPreview.setNativeSinkPointer(nativeAddVideoSink(proxyVideoSinkPreview));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "Fatal error: cannot add video sink when construct VloudStream");
            e.printStackTrace();
        }
    }

    /**
     * 按配置中最大的分辨率更新视频源的目标格式
     */
    private void updateTargetFormat() {
        VloudStreamConfig config = getConfig();
        if (config == null || config.getVideoInfos().size() == 0) {
            return;
        }

        int fps = config.getFps();
        int width = 0;
        int height = 0;
        for (VloudStreamConfig.VideoInfo videoInfo : config.getVideoInfos()) {
            if (videoInfo.getWidth() * videoInfo.getHeight() > width * height) {
                width = videoInfo.getWidth();
                height = videoInfo.getHeight();
            }
        }
        if (width == 0 || height == 0) {
            return;
        }
        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, TAG, "Update target format to " + width + "x" + height + " @ " + fps + "fps");
        videoSource.get().setTargetFormat(width, height, fps);
    }

    public StreamState getStreamState() {
        return streamState;
    }

    /**
     * True when the config marks the video type as SCREEN or the stream id contains "screen-". The
     * id test alone is used when there is no config or the native stream is gone.
     */
    @Override
    public boolean isScreenShare() {
        try {
            if (getConfig() == null) {
                return streamId.contains("screen-");
            }
            return getConfig().getVideoStreamType() == VloudStreamConfig.VideoStreamType.SCREEN
                    || streamId.contains("screen-");
        } catch (IllegalStateException e) {
            return streamId.contains("screen-");
        }
    }

    /**
     * Only stores the value; native does not learn of the change from this call.
     */
    public void setStreamState(StreamState streamState) {
        this.streamState = streamState;
    }

    @Override
    public boolean hasAudio() {
        checkVloudStreamExists();
        return nativeHasAudio();
    }

    @Override
    public boolean hasVideo() {
        checkVloudStreamExists();
        return nativeHasVideo();
    }

    @Override
    public boolean isVideoEnable() {
        checkVloudStreamExists();
        return nativeIsVideoEnable();
    }

    @Override
    public boolean isAudioEnable() {
        checkVloudStreamExists();
        return nativeIsAudioEnable();
    }

    /**
     * Arms a one-shot capture. The first call installs a preview sink that turns the next frame
     * into a JPEG at quality 100, decodes it to a Bitmap and calls the listener. Later calls only
     * replace the listener and re-arm the flag, because the sink stays registered.
     */
    @Override
    public void takeSnapshot(VloudStreamSnapshotListener snapshotListener) {
        LogUtil.d(TAG, "takeSnapshot, current listener: " + snapshotListener + "last listener: " + this.snapshotListener);
        this.snapshotListener = snapshotListener;
        requestSnapshot = true;
        if (videoSinkForSnapshot == null) {
            videoSinkForSnapshot = new VideoSink() {
                @Override
                public void onFrame(VideoFrame videoFrame) {
                    if (requestSnapshot && VloudStreamImp.this.snapshotListener != null) {
                        byte[] bytes = BRTCUtils.videoFrameToJpegByteArray(videoFrame, 100);
                        Bitmap mBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        VloudStreamImp.this.snapshotListener.onResult(mBitmap);
                        LogUtil.d(TAG, "takeSnapshot.onResult, snapshotListener: " + VloudStreamImp.this.snapshotListener);
                        requestSnapshot = false;
                    }
                }

                @Override
                public boolean isPreview() {
                    return true;
                }
            };
            addRender(videoSinkForSnapshot);
        } else {
            LogUtil.e(TAG, "videoSinkForSnapshot is not null");
        }
    }

    /**
     * Writes bytes to the path, creating the file first if needed, which requires the parent
     * directory to exist. Every exception is printed rather than thrown, and the stream is closed
     * in finally.
     */
    public void writeFile(byte[] bytes, String filePath) {
        FileOutputStream fos = null;
        try {
            // 1. 将传入的 String 转换为标准的 File 对象
            File file = new File(filePath);

            // 2. 检查文件是否存在，如果不存在则尝试创建它
            // (FileOutputStream 在文件不存在时通常会自动创建，但父目录必须存在)
            if (!file.exists() && !file.createNewFile()) {
                LogUtil.e(TAG, "create file failed");
            }

            // 3. 创建输出流
            fos = new FileOutputStream(file);

            // 4. 写入数据
            fos.write(bytes);

        } catch (Exception e) {
            // 处理任何可能发生的异常，例如权限不足、文件路径无效等
            e.printStackTrace();
        } finally {
            // 5. 在 finally 块中关闭流，以释放系统资源
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only forgets the handle; no native reference is released here.
     */
    private void releaseNativeRef() {
        nativeVloudStream = 0;
    }

    /**
     * Guard used before native calls: a zero handle throws IllegalStateException.
     */
    private void checkVloudStreamExists() {
        if (nativeVloudStream == 0) {
            throw new IllegalStateException("nativeVloudStream had been destroyed");
        }
    }

    /**
     * Ordered teardown: unregister the native observer, release each held observer reference,
     * detach sinks while the handle is still valid, release the native stream, and remove the
     * cache entry by handle. The handle is zeroed only after all of these, since each step needs
     * it.
     */
    private void releaseLocalStreamNativeObjects() {
        checkVloudStreamExists();
        nativeUnRegisterObserver();
        for (long obs : nativeObserverHold.nativeObservers) {
            JniCommon.nativeReleaseRef(obs);
        }
        clearSink();
        nativeRelease();
        VloudStreamManager manager = VloudStreamManager.getInstance();
        manager.removeVloudStream(nativeVloudStream);
        releaseNativeRef();
    }

    /**
     * Capturers are initialized with this observer, not with a source directly, so replacing or
     * nulling videoSource needs no new capturer. Events and frames that arrive while no source
     * exists are dropped.
     */
    public final CapturerObserver proxyCaptureObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            if (isVideoSourceAvailable()) {
                videoSource.get().getCapturerObserver().onCapturerStarted(success);
            }
        }

        @Override
        public void onCapturerStopped() {
            if (isVideoSourceAvailable()) {
                videoSource.get().getCapturerObserver().onCapturerStopped();
            }
        }

        @Override
        public void onFrameCaptured(@NonNull VideoFrame videoFrame) {
            if (isVideoSourceAvailable()) {
                videoSource.get().getCapturerObserver().onFrameCaptured(videoFrame);
            }
        }

        @Override
        public void onFrameCaptured(@NonNull VideoFrame videoFrame, boolean ended) {
            if (isVideoSourceAvailable()) {
                videoSource.get().getCapturerObserver().onFrameCaptured(videoFrame, ended);
            }
        }
    };

    private native void nativeCache(long nativeVloudStream);

    private native void nativePublish();

    private native void nativeUnPublish(boolean stopPreview);

    private native void nativeReplaceVideoTrack(long nativeVideoSource);

    private native void nativeReplaceAudioTrack(boolean isReplace);

    private native void nativePreview();

    private native void nativeUnPreview();

    private native void nativeSubscribe();

    private native void nativeUnSubscribe();

    private native void nativeEnableVideo(boolean enable);

    private native void nativeEnableVideoTrack(boolean enable);

    private native void nativeEnableAudio(boolean enable);

    private native void nativeEnableAudioTrack(boolean enable);

    private native void nativeToggleVideoStream(int stream);

    private native void nativeSetVideoInfos(ArrayList<VloudStreamConfig.VideoInfo> videoInfos, int rtt);

    private native NativeObserverHold nativeRegisterObserver(long nativeObserver);

    private native void nativeUnRegisterObserver();

    private native void nativeRequestKeyframe();

    private native boolean nativeSendSEIMsg(byte[] sei, int length);

    private native void nativeRemoveAudioSink(long nativeSinkPointer);

    @Override
    @CalledByNative
    public long getNativeVloudStream() {
        return nativeVloudStream;
    }

    /**
     * Observer handles from the registration holder, used by native.
     */
    @CalledByNative
    public Long[] getNativeObserver() {
        return nativeObserverHold.nativeObservers;
    }

    private native void nativeRemoveVideoSink(long nativeSinkPointer);

    private native String nativeGetStreamId();

    private native String nativeGetUserId();

    private native String nativeGetRoomId();

    private native VloudStreamConfig nativeGetConfig();

    private native void nativeSetConfig(VloudStreamConfig streamConfig);

    /**
     * Returns the native pointer kept by a proxy sink and later passed to nativeRemoveVideoSink.
     */
    private native long nativeAddVideoSink(VideoSink videoSink);

    private native void nativeSetVideoSource(long nativeVideoSource);

    private native void nativeSetVolume(double volume);

    private native Map nativeRelationalMap();

    private native boolean nativeIsLocal();

    private native void nativeRelease();

    /**
     * Static because setVideoCapture and replaceVideoTrack need a source handle before it is bound
     * to this stream.
     */
    private static native long nativeCreateVideoSource(boolean isScreenCast);

    private native boolean nativeHasAudio();

    private native boolean nativeHasVideo();

    private native boolean nativeIsVideoEnable();

    private native boolean nativeIsAudioEnable();

    /**
     * Returns the pointer stored in audioSinks for remote streams.
     */
    private native long nativeAddAudioSink(AudioSink audioSink);

    private native void nativeAddImageLogo(String logoId, byte[] image, int x, int y, int w, int h, int srcW, int srcH, byte alpha);

    private native void nativeAddTextLogo(String logoId, String text, String fontPath, int x, int y, int w, int h, byte alpha);

    private native void nativeRemoveLogo(String logoId);

    /**
     * Creates the native stream for the local constructor; the result becomes nativeVloudStream.
     */
    private static native long nativeCreate(VloudStreamConfig nativeVloudStreamConfig);

    private native void nativeUnSetVideoCapture();

    private native void nativeSetRecordVolume(int volume);

    private native int nativeGetRecordVolume();

    private native void nativeSetVideoEncoderRotation(int rotation);

    private native void nativeSetVideoEncoderMirror(int mirror);

    private native void nativeStartLocalAudio(int script);

    private native void nativeStartGetAudioLevel(int interval);

    private native void nativeStopGetAudioLevel();

    private native void nativeStartGetStatus();

    private native void nativeStopGetStatus();

    private native void nativeStartBridge(String bridgeUrl, int key, int parameter);

    private native void nativeStopBridge();

    private native String nativeGetBridgeUrl();
}
