/*
 * Adapts the SDK's ABRTC interface onto a VloudClient, keeping room state, the local stream
 * wrapper and a map of remote users' streams. Most public calls log, check that the worker handler
 * thread is alive, and post their real work to it, so the shared state is mostly changed on that
 * one thread. joinRoom fills handler and handlerThread from HandlerManager when no thread is set
 * yet; leaveRoom posts a QuitHandlerTask, stops the thread and clears both fields, after which the
 * handler-gated calls do nothing. Local mute calls keep the audio and video flags of the main
 * local stream in step with publishing, and remote mute calls combine per-user requests with
 * global mute flags. Camera queries delegate to cameraCaptureWrapper and return fixed defaults
 * while it is null.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.content.Intent;
import android.os.Build;
import android.os.HandlerThread;
import androidx.annotation.RequiresApi;

import com.baijiayun.CameraEnumerationAndroid;
import com.baijiayun.Logging;
import com.baijiayun.ScreenCapturerAndroid;
import com.baijiayun.utils.LogUtil;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.ABRTC;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.adapter.BRTCInternalParams;
import org.jaltavia.sdk.adapter.InternalConstant;
import org.jaltavia.sdk.adapter.MainThreadProxyEventHandler;
import org.jaltavia.sdk.adapter.utils.HandlerManager;
import org.jaltavia.sdk.model.output.BRTCStream;
import org.jaltavia.webrtc.sdk.BRTCUtils;
import org.jaltavia.webrtc.sdk.VloudBeautyManager;
import org.jaltavia.webrtc.sdk.VloudClient;
import org.jaltavia.webrtc.sdk.VloudStream;
import org.jaltavia.webrtc.sdk.bean.JoinConfig;

public class VloudRTC extends ABRTC {
    public CameraCaptureWrapper cameraCaptureWrapper;
    public VloudClient client;
    private String comments;
    private JoinConfig config;
    public MainThreadProxyEventHandler eventHandler;
    /**
     * Set to true by joinRoom's posted task just after client.joinRoom returns.
     */
    public boolean inRoom;
    /**
     * Global remote-audio mute; muteRemoteAudio ORs it with each per-user request, so while it is
     * true no single user can be unmuted.
     */
    public boolean isAudioAllMute;
    /**
     * Set once preview starts so startLocalPreview2 calls preview() only once, however often it
     * runs.
     */
    public boolean isCameraPreview;
    public boolean isCameraPublish;
    public boolean isVideoAllMute;
    public LocalStreamWrapper localStreams;
    public long roomEnterTime;
    public BRTCScreenCapture screenCapture;
    public ScreenCapturerAndroid screenCapturerAndroid;
    /**
     * Holds params.roomType.ordinal(), so its value depends on the declaration order of that enum.
     */
    public int roomType;
    public boolean silence;
    /**
     * Keyed by remote user id; each wrapper holds that user's streams by type and is walked by the
     * mute-all methods.
     */
    public final Map<String, BRTCVloudStreamWrapper> remoteUsers;
    private InternalConstant.BRTC_VIDEO_MIRROR_MODE mVideoRenderMirror;
    private BRTCDef.BRTCRoleType roleType;
    /**
     * Desired camera facing used by startLocalPreview2 to switch cameras and pick the mirror flag;
     * distinct from isFrontCamera(), which reads the wrapper's actual facing.
     */
    public boolean isFrontCamera;

    public List<CameraEnumerationAndroid.CaptureFormat> getCameraSupportFormats(String cameraId) {
        // Before a camera wrapper exists the result is an empty list, never null.
        if (cameraCaptureWrapper == null) {
            return Collections.emptyList();
        }
        return cameraCaptureWrapper.getCameraSupportFormats(cameraId);
    }

    public float getCameraZoomMaxRatio() {
        // 0.0f stands for "no camera yet", not a real ratio.
        if (cameraCaptureWrapper == null) {
            return 0.0f;
        }
        return cameraCaptureWrapper.getCameraZoomMaxRatio();
    }

    // Maps the native audio route code to the SDK route; unknown codes fall back to the speakerphone.
    @Override
    public BRTCDef.BRTCAudioRoute getCurrentAudioRoute() {
        int currentAudioRoute = VloudClient.getCurrentAudioRoute();
        if (currentAudioRoute == 0) {
            return BRTCDef.BRTCAudioRoute.BRTCAudioModeWiredHeadset;
        }
        if (currentAudioRoute == 1) {
            return BRTCDef.BRTCAudioRoute.BRTCAudioModeEarpiece;
        }
        if (currentAudioRoute == 5) {
            return BRTCDef.BRTCAudioRoute.BRTCAudioModeBlueTooth;
        }
        return BRTCDef.BRTCAudioRoute.BRTCAudioModeSpeakerphone;
    }

    public BRTCListener getEventHandler() {
        // Never returns null: with no handler set, a new NullBRTCListener is returned, so callers
        // can fire events without a null check.
        if (eventHandler == null) {
            return new NullBRTCListener();
        }
        return eventHandler;
    }

    public long getMusicCurrentPosInMS(int id) {
        // Both music queries return 0 while the client is null.
        if (client != null) {
            return client.GetMusicCurrentPosInMS(id);
        }
        return 0L;
    }

    public long getMusicDurationInMS(String path) {
        if (client != null) {
            return client.GetMusicDurationInMS(path);
        }
        return 0L;
    }

    /**
     * Must be called on the Java work thread. Any type other than Sub resolves to Big, and a null
     * userId or unknown user yields null.
     */
    public BRTCVloudStream getStreamInfoByStreamType(String userId, BRTCDef.BRTCVideoStreamType type) {
        checkIsOnJavaWorkThread();
        BRTCVloudStream stream = null;
        if (userId == null) {
            return null;
        }
        BRTCVloudStreamWrapper wrapper = remoteUsers.get(userId);
        if (wrapper != null) {
            if (type == BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub) {
                stream = wrapper.getStreamByType(BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub);
            } else {
                stream = wrapper.getStreamByType(BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
            }
        }
        return stream;
    }

    public VloudBeautyManager getVloudBeautyManager() {
        return VloudClient.getVloudBeautyManager();
    }

    public boolean isCameraAutoFocusEnable() {
        return cameraCaptureWrapper != null && cameraCaptureWrapper.isCameraAutoFocusEnable();
    }

    @Override
    public boolean isCameraTorchSupported() {
        return cameraCaptureWrapper != null && cameraCaptureWrapper.isCameraTorchSupported();
    }

    @Override
    public boolean isCameraZoomSupported() {
        return cameraCaptureWrapper != null && cameraCaptureWrapper.isCameraZoomSupported();
    }

    public boolean isFrontCamera() {
        // With no camera wrapper the method reports a front camera.
        CameraCaptureWrapper.CameraFacing facing = cameraCaptureWrapper == null
                ? CameraCaptureWrapper.CameraFacing.FRONT
                : cameraCaptureWrapper.getCameraFacing();
        return facing == CameraCaptureWrapper.CameraFacing.FRONT;
    }

    public boolean isScreenShare() {
        // Screen sharing counts as active exactly while screenCapturerAndroid is non-null.
        return screenCapturerAndroid != null;
    }

    @Override
    public void joinRoom(final BRTCDef.BRTCParams info) {
        // An existing handler thread is reused; only when none is set is the shared one taken from
        // HandlerManager. If the thread is not alive the join is silently skipped.
        if (handlerThread != null) {
            LogUtil.i("BRTC-Impl", "joinRoom, handlerThread = " + handlerThread + "-" + handlerThread.getThreadId());
        } else {
            handler = HandlerManager.instance().getVloudJava();
            handlerThread = HandlerManager.instance().getVloudJavaThread();
        }

        if (handler != null && handlerThread != null && handlerThread.isAlive()) {
            handler.post(() -> {
                // The cast requires a BRTCInternalParams; any other BRTCParams subtype fails with
                // ClassCastException on the worker thread.
                BRTCInternalParams params = (BRTCInternalParams) info;
                // Both checks run before any field is touched, so a rejected join leaves the
                // earlier room state as it was.
                if (params.userId == null) {
                    reportError(-3319);
                    return;
                }
                if (params.token == null) {
                    reportError(-2001);
                    return;
                }

                localUserId = params.userId;
                roomId = params.roomId;
                roleType = params.role;
                roomType = params.roomType.ordinal();
                silence = params.silecne;
                // A fresh local wrapper and an emptied remote map on every join keep streams from
                // an earlier room from leaking into this one.
                localStreams = new LocalStreamWrapper(localUserId, client);
                clearRemoteUserMap();
                config = new JoinConfig();
                config.roomId = params.roomId;
                config.userId = params.userId;
                config.roomType = params.roomType.ordinal();
                config.isSilence = params.silecne;
                config.platform = "Android";
                config.version = "2.9.9";
                config.customInfo = getJoinCustomConfig(comments);
                config.videoLoss = params.videoLoss;
                config.audioLoss = params.audioLoss;
                config.downVideoLoss = params.downVideoLoss;
                config.downAudioLoss = params.downAudioLoss;
                config.videoFrameRate = params.videoFrameRate;
                config.videoInterval = params.videoInterval;
                config.audioInterval = params.audioInterval;
                config.retryInterval = params.retryInterval;
                config.retryTimes = params.retryTimes;
                config.proxiesInfo = params.services;
                config.timestampDiff = params.timestampDiff;
                config.isSpeedConnect = params.isSpeedConnect;
                config.enableLogReport = params.enableLogReport;
                config.uSig = params.sign;
                config.errorReportUrl = getErrorReportUrl(params);
                config.clientIp = params.clientIp;
                // A redundancy of 0 leaves the native Opus setting as it was.
                if (params.audioRedundancy != 0.0f) {
                    VloudClient.setOpusEncodeRedundancy(params.audioRedundancy);
                }
                client.joinRoom(config, params.token);
                // Entry time and inRoom are set only after client.joinRoom returns, so an
                // exception there leaves inRoom false.
                roomEnterTime = System.currentTimeMillis();
                inRoom = true;
                // The main local stream is registered under a random UUID as type Big; the local
                // mute methods later find it by that type, not by id.
                localStreams.addStream(UUID.randomUUID().toString(), BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
            });
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void leaveRoom(final BRTCDef.BRTC_EXIT_ROOM_REASON reason) {
        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC", "leave room: " + reason);
        unInitStatisticsReporter();
        // Screen-capture teardown runs on the calling thread before the worker is stopped; the
        // media projection service is stopped only on Android Q and later.
        if (screenCapture != null) {
            screenCapture.hideFloatingWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Intent mediaProjectionService = new Intent(context, MediaService.class);
                context.stopService(mediaProjectionService);
            }
        }
        if (handler != null && handlerThread != null && handlerThread.isAlive()) {
            // QuitHandlerTask is posted before quitSafely, so it still runs after tasks already
            // queued; join waits at most 2000 ms, and the fields are cleared even if the thread
            // has not ended.
            handler.post(new QuitHandlerTask(this));
            if (handlerThread != null) {
                handlerThread.quitSafely();
                try {
                    handlerThread.join(2000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt flag that join consumed, so callers higher up can
                    // still see it.
                    Thread.currentThread().interrupt();
                }
                // With handler and thread null every handler-gated method becomes a no-op until
                // the next joinRoom fetches a thread.
                handlerThread = null;
                handler = null;
            }
        }
    }


    @Override
    public void muteLocalAudio(final boolean mute) {
        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC", "mute local audio: " + mute);
        if (handler != null && handlerThread != null && handlerThread.isAlive()) {
            // Audience members may mute but not unmute; this role check runs on the calling
            // thread, before anything is posted.
            if (roleType == BRTCDef.BRTCRoleType.BRTCRoleAudience && !mute) {
                return;
            }
            handler.post(() -> {
                // Permission is checked only when unmuting; muting always proceeds.
                if (mute == false && !hasAudioPurview()) {
                    reportError(-1317);
                    return;
                }
                if (localStreams == null) {
                    LogUtil.i("BRTC-Impl", "muteLocalAudio localStreams is null!!!");
                    return;
                }
                boolean prepareResult;
                BRTCStream brtcStream = localStreams.getBRTCStream(BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
                if (brtcStream == null) {
                    LogUtil.i("BRTC-Impl", "muteLocalAudio BRTCStream is null!!!");
                    return;
                }
                // A request that matches the current flag does nothing, so repeated calls do not
                // toggle publishing twice.
                if (mute == brtcStream.isMuteAudio()) {
                    return;
                }
                // If video is muted too, the local stream is prepared before audio is enabled; a
                // failed prepare aborts and leaves the flags unchanged.
                if (brtcStream.isMuteVideo() && !mute) {
                    prepareResult = prepareLocalStream(BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig, false);
                    if (!prepareResult) {
                        return;
                    }
                }
                VloudStream vloudStream = localStreams.getVloudStream(BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
                if (vloudStream == null) {
                    LogUtil.i("BRTC-Impl", "muteLocalAudio VloudStream is null!!!");
                    return;
                }
                try {
                    vloudStream.enableAudio(!mute);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                // Publishing follows "any track on": with video muted, unmuting audio publishes
                // (togglePublishStream(true)) and muting audio unpublishes; with video on, the
                // stream stays published.
                if (brtcStream.isMuteVideo()) {
                    togglePublishStream(!mute);
                }
                // The flag is written last, so every early return leaves it unchanged and the same
                // request can be retried.
                brtcStream.setMuteAudio(mute);
            });
        }
    }

    @Override
    public void muteLocalVideo(final boolean mute) {
        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC", "mute local video: " + mute);
        if (handler != null && handlerThread != null && handlerThread.isAlive()) {
            // Same flow as muteLocalAudio with audio and video swapped: the video permission is
            // checked, and the audio flag decides whether to prepare the stream and toggle
            // publishing.
            if (roleType == BRTCDef.BRTCRoleType.BRTCRoleAudience && !mute) {
                return;
            }
            handler.post(() -> {
                if (mute == false && !hasVideoPurview()) {
                    reportError(-1314);
                    return;
                }
                if (localStreams == null) {
                    LogUtil.i("BRTC-Impl", "muteLocalVideo localStreams is null!!!");
                    return;
                }
                boolean prepareResult;
                BRTCStream brtcStream = localStreams.getBRTCStream(BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
                if (brtcStream == null) {
                    LogUtil.i("BRTC-Impl", "muteLocalVideo BRTCStream is null!!!");
                    return;
                }
                if (mute == brtcStream.isMuteVideo()) {
                    return;
                }
                if (brtcStream.isMuteAudio() && !mute) {
                    prepareResult = prepareLocalStream(BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig, false);
                    if (!prepareResult) {
                        return;
                    }
                }
                VloudStream vloudStream = localStreams.getVloudStream(BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);

                if (vloudStream == null) {
                    LogUtil.i("BRTC-Impl", "muteLocalVideo VloudStream is null!!!");
                    return;
                }
                try {
                    vloudStream.enableVideo(!mute);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                // Example: audio muted and video being unmuted calls togglePublishStream(true);
                // muting video while audio is muted unpublishes.
                if (brtcStream.isMuteAudio()) {
                    togglePublishStream(!mute);
                }
                brtcStream.setMuteVideo(mute);
            });
        }
    }

    @Override
    public void muteRemoteAudio(final String userId, final boolean mute) {
        String content = "mute remote audio(" + userId + "): " + mute + ", " + isAudioAllMute;
        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC", content);
        if (handler != null && handlerThread != null && handlerThread.isAlive()) {
            handler.post(() -> {
                final boolean reallyMute;
                // Example: isAudioAllMute true and mute false gives reallyMute true, so a per-user
                // unmute is ignored while everything is muted.
                if (isAudioAllMute || mute) {
                    reallyMute = true;
                } else {
                    reallyMute = false;
                }
                // The stream record is created in advance if the user has no stream yet, so the
                // stored mute state applies once one arrives.
                BRTCVloudStream stream = getOrPrecreateBRTCVloudStream(userId,
                        BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
                if (stream == null) {
                    LogUtil.i("BRTC-Impl", "Not found this stream or precreate failed. (uid:" + userId + "), cannot mute");
                } else {
                    stream.setMutedAudio(reallyMute);
                    // In big silence mode an unmute does not touch the stream directly; a
                    // queryUser for this user is issued instead.
                    if (isBigSilenceMode() && !reallyMute) {
                        LogUtil.d("BRTC-Impl", "Call queryUser since unmute audio in big silence mode");
                        queryUser(new String[]{userId});
                    } else {
                        muteRemoteAudioStreamInternal(stream, reallyMute);
                    }
                }
            });
        }
    }

    @Override
    public void muteRemoteVideoStream(String userId, boolean mute) {
        muteRemoteVideoStreamByType(0, userId, mute, false);
    }

    @Override
    public void muteAllRemoteAudio(final boolean mute) {
        LogUtil.i("BRTC-Impl", "muteAllRemoteAudio: " + mute);
        if (handler != null && handlerThread != null && handlerThread.isAlive()) {
            handler.post(() -> {
                // The global flag is set first, so later muteRemoteAudio calls see it; each stream
                // of every user, not just Big, gets the raw mute value, without consulting
                // per-user settings or the big-silence path.
                isAudioAllMute = mute;
                for (Map.Entry<String, BRTCVloudStreamWrapper> entry : remoteUsers.entrySet()) {
                    BRTCVloudStreamWrapper remoteUser = entry.getValue();
                    if (remoteUser != null) {
                        for (BRTCVloudStream stream : remoteUser.getAllStreams()) {
                            muteRemoteAudioStreamInternal(stream, mute);
                        }
                    }
                }
            });
        }

    }

    @Override
    public void muteAllRemoteVideoStreams(final boolean mute) {
        LogUtil.i("BRTC-Impl", "muteAllRemoteVideoStreams: " + mute);
        if (handler != null && handlerThread != null && handlerThread.isAlive()) {
            handler.post(() -> {
                // Same pattern as muteAllRemoteAudio for video, with isVideoAllMute as the global
                // flag.
                isVideoAllMute = mute;
                for (Map.Entry<String, BRTCVloudStreamWrapper> entry : remoteUsers.entrySet()) {
                    BRTCVloudStreamWrapper remoteUser = entry.getValue();
                    if (remoteUser != null) {
                        for (BRTCVloudStream stream : remoteUser.getAllStreams()) {
                            muteRemoteVideoStreamInternal(stream, mute);
                        }
                    }
                }
            });
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void initStatisticsReporter() {
        // Runs inline when already on the worker thread, so a call from there is not deferred
        // behind queued tasks.
        if (Thread.currentThread() == handlerThread) {
            initStatisticsReporterInternal();
        } else {
            postTask(() -> initStatisticsReporterInternal());
        }
    }

    public void startLocalPreview2(BRTCVloudStream vloudStream, BRTCVideoView view) {
        // Nothing starts unless the main local stream can be prepared.
        boolean success = prepareLocalStream(BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig, false);
        if (!success) {
            LogUtil.e("BRTC-Impl", "Failed to create local stream, cannot start preview");
            return;
        }
        CameraCaptureWrapper.CameraFacing expectedFacing = isFrontCamera
                ? CameraCaptureWrapper.CameraFacing.FRONT : CameraCaptureWrapper.CameraFacing.BACK;
        // The camera is switched only when its facing differs from isFrontCamera.
        if (cameraCaptureWrapper != null && expectedFacing != cameraCaptureWrapper.getCameraFacing()) {
            cameraCaptureWrapper.setCameraFacing(expectedFacing);
            cameraCaptureWrapper.switchCamera();
        }
        try {
            VloudStream nativeStream = vloudStream.getVloudStream();
            // Publishing runs on every call while isCameraPublish is set; preview runs only the
            // first time.
            if (isCameraPublish) {
                client.addStream(nativeStream);
                nativeStream.publish();
            }
            if (!isCameraPreview) {
                nativeStream.preview();
                isCameraPreview = true;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        vloudStream.setMirrorMode(mVideoRenderMirror, isFrontCamera ? 16 : 0);
        // The view must be a BRTCAdaptCanvas; the render callback is wrapped so the first frame is
        // reported through LocalPreviewRenderCallback.
        BRTCAdaptCanvas canvas = (BRTCAdaptCanvas) view;
        vloudStream.renderCanvas(canvas.getCanvas(),
                new FirstRenderListener(new LocalPreviewRenderCallback(this, vloudStream), canvas));
    }

    public void addLocalPreviewCanvas(BRTCVideoView canvas) {
        // Needs localStreams, which joinRoom creates, and attaches one more canvas to the existing
        // main stream without preparing or publishing it.
        BRTCVloudStream localStream = localStreams.getMainBRTCVloudStream();
        localStream.setMirrorMode(mVideoRenderMirror,isFrontCamera ? 16 : 0);
        int oldCount = localStream.addRenderCanvas(((BRTCAdaptCanvas)canvas).getCanvas());
        LogUtil.i("BRTC-Impl", "After adding local preview canvas, current canvas count: " + oldCount);
    }

}
