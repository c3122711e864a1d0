/*
 * Bridges the SDK's public calls onto the Vloud client and stream objects for local publishing,
 * remote rendering and room queries. Remote views are resolved to a stream wrapper, subscribed
 * when needed, unmuted and bound to a canvas whose first frame raises a playing-status event.
 * prepareLocalStream picks a capturer, builds a VloudStream from the stored send configs and links
 * it into localStreams, and releaseLocalStream undoes that link. Most calls hop onto the worker
 * handler or the main handler and return without doing anything when the worker thread is not
 * alive.
 */
package org.jaltavia.sdk.adapter.vloudcore;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import com.baijiayun.CameraVideoCapturer;
import com.baijiayun.Logging;
import com.baijiayun.ScreenCapturerAndroid;
import com.baijiayun.VideoCapturer;
import com.baijiayun.VloudFakeCameraCapturer;
import com.baijiayun.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Arrays;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.ABRTC;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.model.input.BRTCSendAudioConfig;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.webrtc.sdk.BRTCUtils;
import org.jaltavia.webrtc.sdk.VloudClient;
import org.jaltavia.webrtc.sdk.VloudCustomAudio;
import org.jaltavia.webrtc.sdk.VloudStream;
import org.jaltavia.webrtc.sdk.VloudStreamObserver;
import org.jaltavia.webrtc.sdk.VloudVideoCaptureFormat;

public class VloudRTC extends ABRTC {

    private static final String TAG = "BRTC-Impl";

    /**
     * Passed to startGetAudioLevel for every local stream that is not the sub stream.
     */
    private static final int AGC_INTERVAL = 100;

    public VloudClient client;

    /**
     * Holds the per-stream-type wrappers and their VloudStream objects; prepareLocalStream
     * attaches a stream to a wrapper and releaseLocalStream detaches it.
     */
    public LocalStreamWrapper localStreams;

    /**
     * Target for camera capture; the screenConfig below is used instead only for the main stream
     * while screen capture is enabled.
     */
    private BRTCSendVideoConfig videoConfig;
    private BRTCSendVideoConfig screenConfig;
    private BRTCSendAudioConfig audioConfig;

    /**
     * Pushed into cameraCaptureWrapper on every prepareLocalStream call, so it only takes effect
     * on the next prepare.
     */
    private String preferredCameraId;

    /**
     * Optional; when null no small-stream size is applied and the size log shows "no set". Its
     * codec is overwritten with chooseCodec on each prepare.
     */
    private BRTCSendVideoConfig smallVideoConfig;
    private final BRTCAudioFrameListener audioFrameListener;
    private final BRTCVideoFrameListener videoFrameListener;
    /**
     * Reapplied at the end of prepareLocalStream so a freshly created stream gets the same encoder
     * rotation.
     */
    private BRTCDef.BRTCVideoRotation videoEncoderRotation;
    public CameraCaptureWrapper cameraCaptureWrapper;
    public BRTCScreenCapture screenCapture;
    public ScreenCapturerAndroid screenCapturerAndroid;

    /**
     * roomType, silence and isPaging only gate and explain pullUsers here; value 1 marks a big
     * room.
     */
    public int roomType;
    public boolean silence;
    public boolean isPaging;

    /**
     * Applied to the camera wrapper only when non-null and non-empty, together with
     * cameraToTexture.
     */
    private String cameraEnumType;
    private boolean cameraToTexture;

    /**
     * When true, the small-stream resolution is recomputed from the chosen big-stream config
     * during prepare.
     */
    private boolean audioSetSmallStreamRatio;

    private BRTCSendVideoConfig.VideoCodec chooseCodec;

    /**
     * Mute image and its frame rate are handed to every newly created local stream through
     * setVideoMuteImage.
     */
    private int mVideoBitmapFps;

    public VloudStreamObserver streamObserver;

	private Bitmap mVideoBitmap;

    /**
     * Its getValue() is the scenario passed to startLocalAudio; the music value also turns off
     * noise suppression and the high-pass filter in audioConfig.
     */
    private BRTCDef.BRTCAudioQuality audioQuality;

    /**
     * Unlike updateRemoteView2, precreates the stream when it is unknown, may subscribe, unmutes
     * remote video and adds a canvas. Example: auto-receive off, streamType 0, audio muted but
     * video not, so manual_sub stays true and the stream is subscribed. With auto-receive on and
     * streamType 0 nothing is subscribed here. A sub stream (2) is always subscribed.
     */
    public void startRemoteView2(String userId, int streamType, BRTCVideoView videoView) {
        BRTCVloudStream brtcVloudStream = getOrPrecreateBRTCVloudStream(userId, BRTCDef.BRTCVideoStreamType.fromInt(streamType));
        if (brtcVloudStream == null) {
            LogUtil.e(TAG, "Cannot start remote video view (uid: " + userId + ", type: " + streamType + " since stream info not found or precreate failed");
            return;
        }
        boolean manual_sub = true;

        // 2: sub stream
        boolean isSubStream = streamType == 2;
        // && binds tighter than ||, so this reads auto-receive OR sub stream OR (audio and video
        // both muted).
        if (isAutoRecvMode() || isSubStream || brtcVloudStream.isMutedAudio() && brtcVloudStream.isMutedVideo()) {
            manual_sub = false;
        }
        if (!manual_sub) {
            LogUtil.i(TAG, "startRemoteView, brtcVloudStream.isMutedAudio():" + brtcVloudStream.isMutedAudio()
                    + ", brtcVloudStream.isMutedVideo():" + brtcVloudStream.isMutedVideo() + ", isAutoRecvMode():" + isAutoRecvMode());
        }
        LogUtil.i(TAG, "startRemoteView, uid:" + userId + ", type:" + streamType + ", manual_sub:" + manual_sub);

        if (isSubStream || manual_sub) {
            LogUtil.i(TAG, "subscribe stream (uid:" + userId + ") because {isSubStream: " + isSubStream + ", isManualSubStream: " + manual_sub + "}");
            subscribe(brtcVloudStream);
        }

        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC",
                "startRemoteView" + ", " + userId + ", " + brtcVloudStream.getStreamId());
        // Video is unmuted before the canvas is bound so the new view has frames to show.
        muteRemoteVideoStreamInternal(brtcVloudStream, false);
        BRTCAdaptCanvas canvas = (BRTCAdaptCanvas) videoView;
        // The callback reports PLAYING with the caller's int streamType, not the enum.
        brtcVloudStream.renderCanvas(canvas.getCanvas(), new FirstRenderListener(new FirstRenderListener.FirstRenderCallback() {
            @Override
            public void onCallback() {//第一次渲染回调，用来通知BRTCListener
                getEventHandler().onRemoteVideoStatusUpdated(userId, BRTCDef.BRTC_VIDEO_STATUS_PLAYING, streamType, null);
            }
        }, canvas));
        // The requested type is applied after the canvas is bound; updateRemoteView2 does it
        // before.
        switchStreamIndex(brtcVloudStream, streamType);
    }

    /**
     * Only looks up an existing stream and never subscribes or unmutes; does nothing when the
     * stream is unknown. Clearing all canvases first makes the given view replace earlier ones
     * instead of adding to them.
     */
    public void updateRemoteView2(String userId, int streamType, BRTCVideoView videoView) {
        BRTCVloudStream brtcVloudStream = getStreamInfoByStreamType(userId, BRTCDef.BRTCVideoStreamType.fromInt(streamType));
        if (brtcVloudStream != null) {
            brtcVloudStream.clearAllCanvas();
            switchStreamIndex(brtcVloudStream, streamType);
            BRTCAdaptCanvas canvas = (BRTCAdaptCanvas) videoView;
            brtcVloudStream.renderCanvas(canvas.getCanvas(), new FirstRenderListener(new FirstRenderListener.FirstRenderCallback() {
                @Override
                public void onCallback() {
                    getEventHandler().onRemoteVideoStatusUpdated(userId, BRTCDef.BRTC_VIDEO_STATUS_PLAYING, streamType, null);
                }
            }, canvas));
        }
    }

    /**
     * The pause runs later on the worker thread; the call is dropped when the client or the thread
     * is gone.
     */
    public void pausePlayMusic(final int musicId) {
        if (client == null || handler == null || handlerThread == null || !handlerThread.isAlive()) return;
        handler.post(() -> client.pausePlayMusic(musicId));
    }

    /**
     * Does nothing unless screen capture is enabled; the paused event is raised only when pause()
     * returns true.
     */
    @Override
    public void pauseScreenCapture() {
        if (screenCapture != null && screenCapture.isEnabled()) {
            if (screenCapture.pause()) {
                getEventHandler().onScreenCapturePaused();
            } else {
                LogUtil.e(TAG, "Failed pause resume screen capture");
            }
        }
    }

    /**
     * Returns false when the worker thread is not running, otherwise Handler.postDelayed's own
     * result.
     */
    public boolean postDelayTask(Runnable task, long delayMillis) {
        if (handler == null || handlerThread == null || !handlerThread.isAlive()) return false;
        return handler.postDelayed(task, delayMillis);
    }

    /**
     * Same rule as postDelayTask, without the delay.
     */
    public boolean postTask(Runnable task) {
        if (handler == null || handlerThread == null || !handlerThread.isAlive()) return false;
        return handler.post(task);
    }

    /**
     * Two paths: when a stream already exists for the type, it re-registers the observer and may
     * swap in a real camera capturer, then returns true. Otherwise it builds a new stream, starts
     * audio for non-sub types and links it to the wrapper. Returns whether localStreams yields a
     * stream for the type afterwards.
     */
    public boolean prepareLocalStream(BRTCDef.BRTCVideoStreamType streamType, boolean isMainStream) {
        if (localStreams == null) {
            Log.e(TAG, "Failed to create local stream because base stream object is null.");
            return false;
        }
        if (cameraCaptureWrapper!=null) {
            if (cameraEnumType!=null && !cameraEnumType.equals("")) {
                cameraCaptureWrapper.setCameraEnumerator(cameraEnumType, cameraToTexture);
            }
            cameraCaptureWrapper.setPreferredCameraId(preferredCameraId);
        }

        // Read before getCameraCapture runs and read again after it at 172, so the swap at 178
        // happens only when the wrapper was fake before that call and real after it.
        boolean isCameraFakeOnStart = cameraCaptureWrapper.isCameraFake();
        // Screen capture replaces the camera only for the main stream; every other case uses the
        // camera capturer.
        VideoCapturer videoCapturer = screenCapture.isEnabled() && isMainStream ? screenCapturerAndroid : cameraCaptureWrapper.getCameraCapture();
        // 用于切换虚拟摄像头
        if (localStreams.getVloudStream(streamType) != null) {
            localStreams.getVloudStream(streamType).registerObserver(streamObserver);
            boolean isCameraFake = cameraCaptureWrapper.isCameraFake();
            boolean isCameraCapturer = videoCapturer instanceof CameraVideoCapturer;
            LogUtil.d(TAG,"isCameraFake: "+isCameraFakeOnStart+" isCameraFake(): "+isCameraFake+" videoCapturer: "+isCameraCapturer);
            if (isCameraFakeOnStart && !cameraCaptureWrapper.isCameraFake() && isCameraCapturer) {
                updateClosestSupportedCameraCaptureResolution(videoCapturer);
                LogUtil.d(TAG, "videoConfig: width: " + videoConfig.resolution.width + " height: " + videoConfig.resolution.height + " orientationMode: " + videoConfig.orientationMode);
                localStreams.getVloudStream(streamType).setVideoCapture(videoCapturer, videoConfig.orientationMode.ordinal());
            }
            return true;
        }
        // A null capturer is fatal only on the new-stream path; the existing-stream path above
        // returns true regardless.
        if (videoCapturer == null) {
            LogUtil.e(TAG, "Failed to create local stream because video capture is null.");
            return false;
        } else {
            if (videoCapturer instanceof CameraVideoCapturer) {
                if (videoCapturer instanceof VloudFakeCameraCapturer) {
                    LogUtil.d(TAG, "videoCapturer is FakceCamera");
                } else {
                    LogUtil.d(TAG, "videoCapturer is Camera");
                }
            } else if (videoCapturer instanceof ScreenCapturerAndroid) {
                LogUtil.d(TAG, "videoCapturer is Screen");
            } else {
                LogUtil.d(TAG, "videoCapturer is Unknown");
            }
        }

        String streamId = localStreams.getBRTCVloudStreamByStreamType(streamType).getStreamId();
        
        // Set up local video capture
        BRTCSendVideoConfig targetVideoConfig;
        // The screen path sets its capture format from screenConfig explicitly; the camera path
        // calls updateClosestSupportedCameraCaptureResolution before taking videoConfig as target.
        if (screenCapture.isEnabled() && isMainStream) {
            targetVideoConfig = screenConfig;
            videoCapturer.setCaptureFormat(new VloudVideoCaptureFormat(targetVideoConfig.resolution.width,
                    targetVideoConfig.resolution.height, targetVideoConfig.frameRate));
        } else {
            updateClosestSupportedCameraCaptureResolution(videoCapturer);
            targetVideoConfig = videoConfig;
        }
        LogUtil.i(TAG, "Create local stream with stream id " + streamId);
        // Defaults used when no wrapper exists: video on, audio off.
        boolean hasVideo = true;
        boolean hasAudio = false;
		if (smallVideoConfig != null) {
			smallVideoConfig.codec = chooseCodec;
            if (audioSetSmallStreamRatio) {
                updateSmallVideoResolution(targetVideoConfig);
            }
        }
        BRTCVloudStream brtcVloudStream = localStreams.getBRTCVloudStreamByStreamType(streamType);
        if (brtcVloudStream != null) {
            // Enable flags come from the wrapper's mute state. The wrapper's hasAudio/hasVideo are
            // then set separately from the purview checks.
            hasVideo = !brtcVloudStream.isMutedVideo();
            hasAudio = !brtcVloudStream.isMutedAudio();
            LogUtil.d(TAG, "prepareLocalStream, videoEnable: " + hasVideo + ", audioEnable: " + hasAudio);
            brtcVloudStream.setHasAudio(hasAudioPurview());
            brtcVloudStream.setHasVideo(hasVideoPurview());
        }
        // The screen-capture flag is passed as-is, even when this is not the main stream.
        VloudStream localStream = VloudStream.create(
                createConfig(streamId, audioConfig, targetVideoConfig, smallVideoConfig, streamType, hasAudio, hasVideo, screenCapture.isEnabled()),
                localUserId, roomId);
        localStream.registerObserver(streamObserver);
        LogUtil.d(TAG, "videoConfig: " + targetVideoConfig.resolution.width + "x" + targetVideoConfig.resolution.height + " orientationMode: " + targetVideoConfig.orientationMode);
        String bigSize = targetVideoConfig.resolution.width + "x" + targetVideoConfig.resolution.height;
		String smallSize = smallVideoConfig == null ? "no set" :
			smallVideoConfig.resolution.width + "x" + smallVideoConfig.resolution.height;
        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC", ("Final local stream video size : (big: " + bigSize + ")(small: " + smallSize + ")"));
        // The capturer is attached after creation, with the orientation mode passed as its enum
        // ordinal.
        localStream.setVideoCapture(videoCapturer, targetVideoConfig.orientationMode.ordinal());
        localStream.setLocalVideoFrameListener(videoFrameListener);
        localStream.startReportStatus();

        VloudCustomAudio vloudCustomAudio = VloudClient.getCustomAudio();
        // The audio frame callback is installed only when custom audio exists and a listener has
        // been set.
        if (vloudCustomAudio!=null) {
            if (audioFrameListener.getListener()!=null) {
                vloudCustomAudio.setAudioFrameCallback(audioFrameListener);
            }
        }
        localStream.setVideoMuteImage(mVideoBitmap, mVideoBitmapFps);
        // The sub stream never starts local audio or level reporting.
        if (streamType != BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub) {
            if (!BRTCUtils.hasMicPhonePermission(context)) {
                // no microphone permission
                reportError(-1317);
            }
            int audioScenario = audioQuality.getValue();
            if (audioQuality == BRTCDef.BRTCAudioQuality.BRTCAudioQualityMusic) {
                //音乐场景关闭降噪和高通滤波
                audioConfig.enableNs = false;
                audioConfig.enableHighpassFilter = false;
            }
            localStream.startLocalAudio(audioScenario);
            localStream.startGetAudioLevel(AGC_INTERVAL);
        }
        if (brtcVloudStream != null) {
            // Linking the new stream here is what the return check at 266 reads back through
            // localStreams.
            brtcVloudStream.setVloudStream(localStream);
        }
        setVideoEncoderRotation(videoEncoderRotation);
        return localStreams.getVloudStream(streamType) != null;
    }

    /**
     * Rejects counts of 0 or less. Users are pulled only while paging in big, non-silent mode.
     * Otherwise the reason is logged in this order: not paging, room type not 1, else the silence
     * value.
     */
    @Override
    public void pullUsers(final int count) {
        if (count <= 0) {
            LogUtil.e(TAG, "count is illegal! count: " + count);
            return;
        }
        LogUtil.i(TAG, "pullUsers: count: " + count);
        if (handler == null || handlerThread == null || !handlerThread.isAlive()) return;
        handler.post(() -> {
            // BIG + 非静默模式，主动拉流
            if (isPaging && isBigNoneSilenceMode()) {
                if (null != client) {
                    client.pullUsers(count);
                }
            } else {
                if (!isPaging) {
                    LogUtil.d(TAG, "The current number of users does not meet the paging standard");
                } else if (roomType != 1) {
                    // 1: BIG room
                    LogUtil.d(TAG, "The room type does not meet the paging standard");
                } else {
                    LogUtil.d(TAG, "server silence setting is " + silence);
                }
            }
        });
    }

    /**
     * An empty array returns at once. On the worker thread the client is called directly, else the
     * call is posted there.
     */
    @Override
    public void queryUser(final String[] userIds) {
        if (userIds.length <= 0) return;
        LogUtil.i(TAG, "Call native queryUser, userId list: " + Arrays.toString(userIds));
        if (Thread.currentThread() == handlerThread) {
            if (null != client) {
                client.queryUser(userIds);
            }
            return;
        }
        if (handler == null || handlerThread == null || !handlerThread.isAlive()) return;
        handler.post(() -> {
            if (null != client) {
                client.queryUser(userIds);
            }
        });
    }

    /**
     * With stop true it disables audio and video, drops the observer and unpublishes first. The
     * stream is then always removed from the client, released and unlinked. Only the sub entry is
     * removed from localStreams, so other wrappers stay for a later prepare. Returns false when
     * there is nothing to release.
     */
    public boolean releaseLocalStream(boolean stop, BRTCDef.BRTCVideoStreamType streamType) {
        LogUtil.i(TAG, "Release local stream, unpublish(" + stop + ")");
        if (localStreams == null || localStreams.getVloudStream(streamType) == null) {
            Log.w(TAG, "Failed to release local stream because base stream object is null.");
            return false;
        }
        VloudStream vloudStream = localStreams.getVloudStream(streamType);
        if (stop) {
            vloudStream.enableAudio(false);
            vloudStream.enableVideo(false);
            vloudStream.unregisterObserver();
            vloudStream.unPublish();
            LogUtil.d(TAG, "releaseLocalStream, unpublish");
        }

        if (null != client) {
            client.removeStream(vloudStream);
        }
        vloudStream.release();

        BRTCVloudStream brtcVloudStream = localStreams.getBRTCVloudStreamByStreamType(streamType);
        if (brtcVloudStream != null) {
            brtcVloudStream.setVloudStream(null);
        }

        if (streamType == BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub) {
            localStreams.removeStream(streamType);
        }

        LogUtil.i(TAG, "Local stream release finished");
        return true;
    }

    /**
     * Always targets the Big-type local wrapper. The removal runs on the main handler, yet still
     * requires the worker thread to be alive.
     */
    @Override
    public void removeLocalPreview(BRTCVideoView videoView) {
        if (!checkVideoViewType(videoView)) {
            return;
        }

        if (mainHandler == null || handler == null || handlerThread == null || !handlerThread.isAlive()) return;
        mainHandler.post(() -> {
            if (localStreams == null) {
                return;
            }
            BRTCVloudStream brtcVloudStream = localStreams.getBRTCVloudStreamByStreamType(BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
            if (brtcVloudStream != null) {
                brtcVloudStream.removeCanvas(((BRTCAdaptCanvas) videoView).getCanvas());
            }
        });
    }

    /**
     * Looks up the stream on the main thread at run time, so a stream that vanished before then is
     * skipped.
     */
    @Override
    public void removeRemoteView(final String userId, final int streamType, BRTCVideoView videoView) {
        if (!checkVideoViewType(videoView)) {
            return;
        }

        if (mainHandler == null || handler == null || handlerThread == null || !handlerThread.isAlive()) return;
        mainHandler.post(() -> {
            BRTCVloudStream brtcVloudStream = getStreamInfoByStreamType(userId, BRTCDef.BRTCVideoStreamType.fromInt(streamType));
            if (brtcVloudStream != null) {
                brtcVloudStream.removeCanvas(((BRTCAdaptCanvas) videoView).getCanvas());
            }
        });
    }

    @Override
    public void renewToken(@NonNull String token) {
        client.refreshToken(token);
    }

    /**
     * Delegates with an empty message.
     */
    public void reportError(int errorCode) {
        reportError(errorCode, "");
    }

    /**
     * MediaCodecList(0) lists the regular codecs, encoders and decoders alike. Every entry
     * declaring "video/avc" becomes one JSON object. maxInstances is added only on API 23+, and
     * the software/hardware flags only on API 29+. Nothing is reported when no entry matches.
     */
    public void reportMediaCodecInfo() {
        MediaCodecList mMediaCodecList = new MediaCodecList(0);
        MediaCodecInfo[] mCodecInfos = mMediaCodecList.getCodecInfos();

        JsonObject jsonObject = new JsonObject();
        JsonArray jsonArray = new JsonArray();

        for (MediaCodecInfo info : mCodecInfos) {
            if (info == null) continue;
            String[] supportedTypes = info.getSupportedTypes();
            for (String mime : supportedTypes) {
                if (mime.equalsIgnoreCase("video/avc")) {
                    JsonObject json = new JsonObject();
                    json.addProperty("name", info.getName());

                    MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(mime);
                    if (null != capabilities) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            json.addProperty("maxInstances", capabilities.getMaxSupportedInstances());
                        }

                        StringBuilder builder = new StringBuilder();
                        // Each format is written as hex plus a separator, e.g. 21 and 16 give
                        // "0x15, 0x10, " with the trailing separator kept.
                        for (int colorFormat : capabilities.colorFormats) {
                            builder.append("0x").append(Integer.toHexString(colorFormat)).append(", ");
                        }
                        json.addProperty("colorFormats", builder.toString());
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        json.addProperty("isSoftwareOnly", info.isSoftwareOnly());
                        json.addProperty("isHardwareAccelerated", info.isHardwareAccelerated());
                    }
                    jsonArray.add(json);
                }
            }
        }

        if (jsonArray.size() > 0) {
            jsonObject.add("video_avc", jsonArray);
            Gson gson = new Gson();
            String info = gson.toJson(jsonObject);
            BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, TAG, "logMediaCodecInfo: " + info);
        }
    }

}
