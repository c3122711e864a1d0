/*
 * Adapts the SDK's public calls onto a VloudClient and its local and remote VloudStream objects.
 * Most setters first check that the worker handler thread is alive and then post the work to
 * `handler`. Stream changes therefore run on that thread in the order they were posted. Music, ear
 * monitor, zoom, focus and watermark calls instead act at once on the caller's thread. Fields such
 * as videoConfig, isPublished, isStartLocalAudio and configuredAudioAttribute hold the last
 * applied settings; they are read again later, for example to rebuild the local camera stream or
 * to pick an audio attribute.
 */
package org.jaltavia.sdk.adapter.vloudcore;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioManager;
import androidx.annotation.RequiresApi;
import com.baijiayun.Logging;
import com.baijiayun.utils.LogUtil;
import java.util.concurrent.ConcurrentHashMap;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.ABRTC;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.adapter.InternalConstant;
import org.jaltavia.sdk.adapter.MainThreadProxyEventHandler;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.sdk.utils.LogConverter;
import org.jaltavia.webrtc.sdk.BRTCUtils;
import org.jaltavia.webrtc.sdk.VloudClient;
import org.jaltavia.webrtc.sdk.VloudMusicObserver;
import org.jaltavia.webrtc.sdk.VloudStream;
import brtc.sdk.adapter.vloud.tasks.SnapShotVideoTask;
import brtc.sdk.adapter.vloud.tasks.StartLocalAudioTask;
import brtc.sdk.adapter.vloud.tasks.VideoEncoderRotationTask;
import brtc.sdk.adapter.vloud.tasks.RemoteViewMirrorTask;
import brtc.sdk.adapter.vloud.tasks.LocalRenderModeTask;
import brtc.sdk.adapter.vloud.tasks.RemoteViewRotationTask;
import brtc.sdk.adapter.vloud.tasks.LocalViewRotationTask;
import brtc.sdk.adapter.vloud.tasks.RemoteRenderModeTask;

public class VloudRTC extends ABRTC {
    /**
     * Records whether a logo is currently on the camera stream, so that clearing the watermark
     * calls removeLogo only once.
     */
    private boolean isSetWatermarked = false;

    public MainThreadProxyEventHandler eventHandler;
    public CameraCaptureWrapper cameraCaptureWrapper;
    public BRTCScreenCapture screenCapture;
    public VloudClient client;
    public LocalStreamWrapper localStreams;
    private final BRTCVideoFrameListener videoFrameListener;

    // 当前是否已推流
    private boolean isPublished;
    public boolean isFrontCamera;

    //capture params
    private BRTCSendVideoConfig videoConfig;

    //大小流切换失败缓存的数据
    public ConcurrentHashMap<String, Integer> pendingSwitchStreamIndexList;

    //VideoConfigs

    private VloudStream.EncMirrorMode videoEncodeMirrorMode;
    /**
     * Holds 1 or 0, written by setUserVideoSvcEnable for the Big and Small stream types; the field
     * below holds the same flag for the Sub type.
     */
    private int local_stream_svc_enable_;
    private int local_screen_stream_svc_enable_;

    private boolean enableVideoColored;

    /**
     * Holds the last mode applied in setLocalViewMirror; it is set only when localStreams existed
     * at that moment.
     */
    private InternalConstant.BRTC_VIDEO_MIRROR_MODE mVideoRenderMirror;
    private BRTCDef.BRTCVideoRotation videoEncoderRotation;
    /**
     * When this is anything other than BRTC_GSENSOR_MODE_DISABLE, setVideoEncoderRotation ignores
     * its argument.
     */
    private BRTCDef.BRTCGSensorMode gravitySensorMode;
    private BRTCDef.BRTCNetworkQosParam brtcNetworkQosParam;
    private BRTCDef.BRTCAudioQuality audioQuality;

    /**
     * This bitmap and its fps are kept only after they were actually applied to the Big local
     * stream.
     */
    private Bitmap mVideoBitmap;
    private int mVideoBitmapFps;
    private boolean useLegacyAudioTrack;
    /**
     * Becomes true once startLocalAudio has posted its client task; ordinal 0 in
     * setSystemVolumeType reads it to choose between voice and media.
     */
    private boolean isStartLocalAudio;
    /**
     * Holds either an AudioManager stream constant or an AudioAttributes usage constant, depending
     * on useLegacyAudioTrack, and is compared before calling the client so that repeats are
     * skipped.
     */
    public int configuredAudioAttribute;
    private BRTCDef.BRTCSystemVolumeType configuredSystemVolumeType;
    public boolean isCameraPreview;

    @Override
    public int setLocalVideoProcessListener(int pixelFormat, int bufferType, BRTCListener.BRTCVideoFrameListener listener) {
        // Returns 0 when a listener was given and -1 when null is passed, though the null is still
        // stored.
        videoFrameListener.setListener(listener);
        return (listener != null) ? 0 : -1;
    }

    public int setFocusPosition(final int x, final int y) {
        // Reports 0 when there is no camera wrapper, the same value as a call that went through.
        return (cameraCaptureWrapper == null) ? 0 : cameraCaptureWrapper.setFocusPosition(x, y);
    }

    public void setForceOrientation(int degree) {
        if(cameraCaptureWrapper != null) {
            cameraCaptureWrapper.setForceOrientation(degree);
        }
    }

    @Override
    public void setGSensorMode(BRTCDef.BRTCGSensorMode mode) {
        // While screen sharing is enabled, the previous mode is kept and the call only logs a
        // warning.
        if (screenCapture.isEnabled()) {
            LogUtil.w("BRTC-Impl", "Not allowed to set gravity sensor mode for screen sharing");
            return;
        }

        gravitySensorMode = mode;
    }

    @Override
    public void setListener(BRTCListener listener) {
        // A new proxy is built on every call, and the screen capture gets that same instance so
        // its events reach the same listener.
        eventHandler = new MainThreadProxyEventHandler(mainHandler, listener);
        if (screenCapture != null) {
            screenCapture.setEventHandler(eventHandler);
        }
    }

    @Override
    public void setLocalRenderMode(BRTCDef.BRTCVideoFillMode mode) {
        // If the worker thread is missing or dead, the request is dropped without error; the
        // posting setters below use the same guard.
        if(null == handler || null == handlerThread || !handlerThread.isAlive()) return;

        handler.post(new LocalRenderModeTask(this, mode));
    }

    @Override
    public void setLocalViewMirror(final InternalConstant.BRTC_VIDEO_MIRROR_MODE mode) {
        if(null == handler || null == handlerThread || !handlerThread.isAlive()){
            return;
        }
        // The mode is recorded and applied on the worker thread, so it takes effect after any
        // stream work posted earlier.
        handler.post(() -> {
            if (null != localStreams) {
                mVideoRenderMirror = mode;
                // 有近端画面，调用该接口是通过渲染的镜像属性
                localStreams.getMainBRTCVloudStream()
                        .setMirrorMode(mode, isFrontCamera ? 16 : 0);
            }
        });
    }

    @Override
    public void setLocalViewRotation(int rotation) {
        if(null == handler || null == handlerThread || !handlerThread.isAlive()){
            return;
        }
        handler.post(new LocalViewRotationTask(this, rotation));
    }

    @Override
    public void setLogLevel(BRTCDef.BRTCLogLevel type) {
        LogUtil.setLevel(LogConverter.convertToLogUtilLogLevel(type));
    }

    @Override
    public void setLogPath(String logPath) {
        LogUtil.setLogDirPath(logPath);
    }

    public void setMusicObserver(final int musicId, final VloudMusicObserver observer) {
        if(null == client) return;

        // The worker thread must be alive, yet the observer is set on the client directly from the
        // caller's thread rather than posted.
        if(null == handler || null == handlerThread || !handlerThread.isAlive()){
            return;
        }
        client.SetMusicObserver(musicId, observer);
    }

    /**
     * Like the other music setters, this goes straight to the client and does nothing when no
     * client exists.
     */
    public void setMusicPitch(int musicId, float pitch) {
        if(null == client) return;

        client.SetMusicPitch(musicId, pitch);
    }

    public void setMusicPlayoutVolume(int musicId, int volume) {
        if(null == client) return;

        client.SetMusicPlayoutVolume(musicId, volume);
    }

    public void setMusicPublishVolume(int musicId, int volume) {
        if(null == client) return;

        client.SetMusicPublishVolume(musicId, volume);
    }

    public void setMusicSpeedRate(int musicId, float rate) {
        if(null == client) return;

        client.SetMusicSpeedRate(musicId, rate);
    }

    @Override
    public void setNetworkQosParam(final BRTCDef.BRTCNetworkQosParam param) {
        // Only stored here; nothing in this method applies it to a stream.
        brtcNetworkQosParam = param;
    }

    @Override
    public void setRemoteAudioVolume(final String uid, final int volume) {
        LogUtil.i("BRTC-Impl", "setRemoteAudioVolume: uid:" + uid + ", volume:" + volume);
        if(null == handler || null == handlerThread || !handlerThread.isAlive()) return;

        handler.post(() -> {
            // Negative volumes clamp to 0 and there is no upper clamp; the wrapper keeps the
            // integer even when no VloudStream is attached yet.
            final int vol = Math.max(volume, 0);
            BRTCVloudStream brtcVloudStream = getOrPrecreateBRTCVloudStream(uid, BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
            if (brtcVloudStream != null) {
                brtcVloudStream.setVolume(vol);
                VloudStream stream = brtcVloudStream.getVloudStream();
                if (stream != null) {
                    try {
                        // The engine takes a scale factor: 100 gives 1.0, 50 gives 0.5 and 150
                        // gives 1.5.
                        stream.setVolume(vol / 100.0);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void setRemoteRenderMode(final String uid, final BRTCDef.BRTCVideoFillMode mode) {
        if(null == handler || null == handlerThread || !handlerThread.isAlive()) return;

        handler.post(new RemoteRenderModeTask(this, uid, mode));
    }

    @Override
    public int setRemoteVideoStreamType(final String uid, final int streamType) {
        if(null == handler || null == handlerThread || !handlerThread.isAlive()){
            // -1 means only that no worker thread exists; otherwise 0 is returned before the
            // switch runs, so the result of switchStreamIndex never reaches the caller.
            return -1;
        }

        handler.post(() -> {
            BRTCVloudStream stream = getStreamInfoByStreamType(uid, BRTCDef.BRTCVideoStreamType.fromInt(streamType));
            if(stream != null){
                int ret = switchStreamIndex(stream ,streamType);
                LogUtil.d("BRTC-Impl", "switchStreamIndex for " + stream.getStreamId() + ", " + stream.getStreamType() + ", " +
                        stream.getUserId() + " return " + ret);
                // In big silence mode, a request for a type other than the stream's current type
                // is cached per uid, and a later request replaces an earlier one.
                if (isBigSilenceMode() && streamType != stream.getStreamType().getValue()) {
                    pendingSwitchStreamIndexList.put(uid, streamType);
                }
            }
        });
        return 0;
    }

    @Override
    public void setRemoteViewMirror(final String uid, final BRTCDef.BRTCVideoStreamType streamType, final BRTCDef.BRTCVideoMirrorType mirrorType) {
        if(null == handler || null == handlerThread || !handlerThread.isAlive()) return;

        handler.post(new RemoteViewMirrorTask(this, uid, streamType, mirrorType));
    }

    @Override
    public void setRemoteViewRotation(final String uid, final int rotation) {
        if(null == handler || null == handlerThread || !handlerThread.isAlive()) return;

        handler.post(new RemoteViewRotationTask(this, uid, rotation));
    }

    @Override
    public void setSystemVolumeType(BRTCDef.BRTCSystemVolumeType type) {
        configuredSystemVolumeType = type;

        int audioAttribute;
        // Chooses by ordinal: 0 gives voice when local audio has started and media otherwise, 2
        // always gives media, and any other ordinal gives voice. For example, non-legacy with no
        // local audio at ordinal 0 gives USAGE_MEDIA, which then selects MODE_NORMAL.
        switch (type.ordinal()) {
            case 0:
                audioAttribute = useLegacyAudioTrack
                        ? (isStartLocalAudio ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC)
                        : (isStartLocalAudio ? AudioAttributes.USAGE_VOICE_COMMUNICATION : AudioAttributes.USAGE_MEDIA);
                break;
            case 2:
                audioAttribute = useLegacyAudioTrack
                        ? AudioManager.STREAM_MUSIC
                        : AudioAttributes.USAGE_MEDIA;
                break;
            default:
                audioAttribute = useLegacyAudioTrack
                        ? AudioManager.STREAM_VOICE_CALL
                        : AudioAttributes.USAGE_VOICE_COMMUNICATION;
        }

        // Voice attributes run in communication mode, the others in normal mode
        int audioMode = (audioAttribute == AudioManager.STREAM_VOICE_CALL
                || audioAttribute == AudioAttributes.USAGE_VOICE_COMMUNICATION)
                ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // setMode is called only when the current mode differs, so repeated calls leave the
        // AudioManager alone.
        if (audioManager.getMode() != audioMode) {
            audioManager.setMode(audioMode);
        }

        // The client is told only when the attribute changes, and the old and new values are
        // reported and logged; a repeat call with the same result stops after the mode check.
        if (audioAttribute != configuredAudioAttribute) {
            BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC", "setSystemVolumeType from "
                    + configuredAudioAttribute + " to " + audioAttribute);
            configuredAudioAttribute = audioAttribute;
            client.setSystemVolumeType(audioAttribute);
        }
    }

    @Override
    public void setUserVideoSvcEnable(boolean enable, BRTCDef.BRTCVideoStreamType type) {
        // Big and Small share a single flag, and any type not listed here leaves both flags
        // unchanged.
        switch (type) {
            case BRTCVideoStreamTypeBig:
            case BRTCVideoStreamTypeSmall:
                this.local_stream_svc_enable_ = enable ? 1 : 0;
                break;
            case BRTCVideoStreamTypeSub:
                this.local_screen_stream_svc_enable_ = enable ? 1 : 0;
                break;
        }
    }

    @Override
    public void setVideoEncoderMirror(final boolean mirror) {
        if(null == handler || null == handlerThread || !handlerThread.isAlive()) return;

        handler.post(() -> {
            if (null != localStreams) {
                VloudStream localStream = localStreams.getVloudStream(BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
                if (null != localStream) {
                    VloudStream.EncMirrorMode mode = mirror ? VloudStream.EncMirrorMode.HORIZON_MIRROR : VloudStream.EncMirrorMode.NO_MIRROR;
                    localStream.setVideoEncoderMirror(mode);
                    // The mode is remembered only when a Big local stream exists to receive it.
                    videoEncodeMirrorMode = mode;
                }
            }
        });
    }

    @Override
    public void setVideoEncoderParam(final BRTCSendVideoConfig sendVideoConfig) {
        // 如果配置更改，没有变化就直接返回
        if (videoConfig.configEquals(sendVideoConfig)) return;

        if(null == handler || null == handlerThread || !handlerThread.isAlive()) return;

        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC", "setVideoEncoderParam: " + sendVideoConfig);

        handler.post(() -> {
            videoConfig = sendVideoConfig;
            // Rebuilding happens only when a main local stream exists: the Big stream is released,
            // prepared again with the new config, then republished if it was published, or
            // previewed if the camera preview is on.
            if (null != this.localStreams && this.localStreams.isMainStreamExist()) {
                boolean toPublish = isPublished;
                BRTCDef.BRTCVideoStreamType streamType = BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig;
                releaseLocalStream(toPublish, streamType);
                try {
                    if (prepareLocalStream(streamType, false)) {
                        VloudStream cameraLocalStream = localStreams.getVloudStream(streamType);
                        if (isPublished) {
                            // A rebuilt stream must be added to the client again before publish.
                            client.addStream(cameraLocalStream);
                            cameraLocalStream.publish();
                        } else if (isCameraPreview) {
                            cameraLocalStream.preview();
                        }
                    } else {
                        LogUtil.e("BRTC-Impl", "Failed to create local video stream");
                    }
                } catch (IllegalStateException exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setVideoEncoderRotation(BRTCDef.BRTCVideoRotation rotation) {
        // Encoder rotation is accepted only while the gravity sensor is disabled; in any other
        // mode the value is not even stored.
        if (gravitySensorMode != BRTCDef.BRTCGSensorMode.BRTC_GSENSOR_MODE_DISABLE) return;

        // Stored before the thread check, so the value is kept even when no task can be posted.
        videoEncoderRotation = rotation;
        if(null == handler || null == handlerThread || !handlerThread.isAlive()) return;

        handler.post(new VideoEncoderRotationTask(this, rotation));
    }

    @Override
    public void setVideoMuteImage(final Bitmap bitmap, final int fps) {
        if(null == handler || null == handlerThread || !handlerThread.isAlive()) return;

        handler.post(() -> {
            if (null != localStreams) {
                VloudStream localStream = localStreams.getVloudStream(BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
                if (null != localStream) {
                    localStream.setVideoMuteImage(bitmap, fps);
                    mVideoBitmap = bitmap;
                    mVideoBitmapFps = fps;
                }
            }
        });
    }

    public void setVoiceEarMonitorVolume(int volume) {
        if(null == client) return;

        client.SetVoiceEarMonitorVolume(volume);
    }

    @Override
    public void setWatermark(Bitmap watermarkBitmap, int streamType, float x, float y, float width) {
        LogUtil.i("BRTC-Impl", "setWatermark: streamType: " + streamType + ", x: " + x + ", y: " + y + ", width: " + width);
        // The watermark is applied at once to the Big camera stream; if there is no stream the
        // call is ignored.
        if (null == localStreams) return;

        VloudStream cameraStream = localStreams.getVloudStream(BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
        if (null == cameraStream) return;

        // watermarkBitmap为null，表示取消水印
        if (watermarkBitmap == null) {
            // Clearing when no logo was added does nothing.
            if (!isSetWatermarked) return;

            cameraStream.removeLogo(cameraStream.getUserId());
            isSetWatermarked = false;
        } else {
            // 本地画面旋转了，需要手动旋转图片
            Bitmap bitmap = rotateBitmap(watermarkBitmap);
            // x and y are fractions of the encoder resolution with the axes swapped: at 640x360
            // with x 0.1, y 0.2 and a 64 px wide bitmap, posX = 640*0.8-64 = 448 and posY =
            // 360*0.1 = 36.
            int posX =(int)(videoConfig.resolution.width * (1 - y) - bitmap.getWidth());
            int posY = (int)( videoConfig.resolution.height * x);
            cameraStream.addImageLogo(cameraStream.getUserId(), bitmap, posX, posY, 1.0);
            isSetWatermarked = true;
        }
    }

    @Override
    public void setZoom(int factor) {
        if(null == cameraCaptureWrapper) return;

        cameraCaptureWrapper.setZoom(factor);
    }

    public boolean setupCanvas(BRTCVideoView view, String tag, boolean isPreview) {
        // Canvas setup must run on the main thread because it creates and attaches views.
        checkIsOnMainThread();

        // The view must be a BRTCAdaptCanvas, otherwise the cast throws.
        BRTCAdaptCanvas canvasView = (BRTCAdaptCanvas) view;
        canvasView.setAttachedName(tag);
        canvasView.setEnableVideoColored(enableVideoColored);
        // A fresh BRTCVloudCanvas is built on every call, with the tag and color flag copied from
        // the view; its renderer goes inside the view's container, and the method returns true.
        BRTCVloudCanvas canvas = new BRTCVloudCanvas(context);
        canvas.setIsPreview(isPreview);
        canvas.setAttachedName(tag);
        canvas.setEnableVideoColored(enableVideoColored);
        LogUtil.i("BRTCVideoView", "Setup a new BRTCVloudCanvas (Parent: " + canvasView.hashCode()
                + ", FrameLayout: " + canvasView.getView().hashCode()
                + ", VloudViewRenderer:" + canvas.getView().hashCode()
                + ") for " + tag);
        canvas.setViewContainer(canvasView.getView());
        canvasView.setCanvas(canvas);
        return true;
    }

    @Override
    public void snapShotVideo(String userId, BRTCDef.BRTCVideoStreamType streamType, final BRTCListener.BRTCSnapShotListener listener) {
        if(null == handler || null == handlerThread || !handlerThread.isAlive()) return;

        handler.post(new SnapShotVideoTask(this, userId, streamType, listener));
    }

    @Override
    @RequiresApi(api = 21)
    public void startLocalAudio(BRTCDef.BRTCAudioQuality audioQuality) {
        LogUtil.i("BRTC-Impl", "startLocalAudio with quality :" + audioQuality);
        // Without a main handler nothing happens, and the quality is not stored.
        if (null == mainHandler) return;

        // One part of the startup is posted to the main handler and the client start to the worker
        // thread, so the two have no ordering guarantee between them.
        mainHandler.post(new StartLocalAudioTask(this));

        this.audioQuality = audioQuality;

        // If posting fails, isStartLocalAudio stays false, so the volume type is not recomputed.
        if (!postTask(client::startLocalAudio)) {
            LogUtil.e("BRTC-Impl", "Failed to post startLocalAudio task");
            return;
        }

        boolean prevIsStarted = isStartLocalAudio;
        isStartLocalAudio = true;
        // Auto volume type depends on whether local audio is started, so apply it again
        if (configuredSystemVolumeType == BRTCDef.BRTCSystemVolumeType.BRTCSystemVolumeTypeAuto) {
            setSystemVolumeType(configuredSystemVolumeType);
        }

        // 检查之前是没开麦的，那么麦克风播放策略需要更新
        if (client != null && !prevIsStarted) {
            client.EnableFakeAudioSourcePlay(true);
        }

    }

}
