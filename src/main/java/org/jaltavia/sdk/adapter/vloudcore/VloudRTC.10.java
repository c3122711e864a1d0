/*
 * VloudRTC maps the ABRTC calls onto a VloudClient. It covers local camera preview, remote video
 * views, screen sharing, music playback and subscribing to remote streams. View work is posted as
 * tasks to mainHandler. Stream and client work is posted to handler, but only while handlerThread
 * is alive, and the subscribe/unsubscribe helpers must run on that work thread. localStreams,
 * remoteUsers, preferredCameraId, ScreenType and screenCapture are shared between these paths.
 * Local preview needs localStreams to exist, and a big-type screen share blocks the camera
 * preview.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.view.View;
import androidx.annotation.RequiresApi;
import com.baijiayun.Logging;
import com.baijiayun.Size;
import com.baijiayun.utils.LogUtil;
import java.util.Map;
import java.util.UUID;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.ABRTC;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.adapter.MainThreadProxyEventHandler;
import org.jaltavia.sdk.model.input.BRTCScreenShareConfig;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.webrtc.sdk.BRTCUtils;
import org.jaltavia.webrtc.sdk.VloudClient;
import org.jaltavia.webrtc.sdk.VloudMusicParam;
import org.jaltavia.webrtc.sdk.VloudStream;
import org.jaltavia.webrtc.sdk.VloudStreamObserver;

public class VloudRTC extends ABRTC {

    /**
     * Local streams for this client; while null, startLocalPreviewInternal only logs a warning and
     * returns without starting preview.
     */
    public LocalStreamWrapper localStreams;
    /**
     * Remote stream wrappers keyed by user id; in big silence mode stopRemoteView removes the
     * stopped stream from its user's wrapper.
     */
    public final Map<String, BRTCVloudStreamWrapper> remoteUsers;
    /**
     * Observer registered on every remote VloudStream that subscribe() handles.
     */
    public VloudStreamObserver streamObserver;

    public VloudClient client;

    public boolean isFrontCamera;
    public BRTCVideoView cameraView;
    public BRTCVideoView screenView;

    /**
     * Tracks whether local audio was started; stopLocalAudio reads it before clearing it to decide
     * whether to turn the fake audio source off.
     */
    private boolean isStartLocalAudio;
    private BRTCDef.BRTCRoleType roleType;


    private BRTCSendVideoConfig smallVideoConfig;
    private BRTCSendVideoConfig screenConfig;
    /**
     * Camera id chosen by id, compared case-insensitively; set to an empty string when the camera
     * is chosen by facing instead, and it is dereferenced by startLocalPreview(String, ...).
     */
    private String preferredCameraId;

    /**
     * Stream type the current screen share was started with; when it is Big, starting the camera
     * preview stops the screen share instead.
     */
    public BRTCDef.BRTCVideoStreamType ScreenType;

    private HandlerThread screenShareThread;

    public BRTCScreenCapture screenCapture;

    public MainThreadProxyEventHandler eventHandler;

    public DisplayOrientationDetector orientationEventListener;

    private BRTCDef.BRTCSystemVolumeType configuredSystemVolumeType;

    @Override
    public void startLocalPreview(String cameraId, BRTCVideoView view) {
        LogUtil.i("BRTC-Impl", "startLocalPreview with preferred camera id: " + cameraId);
        // A switch is needed only when the id really changes: previous "" and new "1" gives a
        // switch, while "abc" then "ABC" does not; the switch is posted after the preview start.
        boolean needSwitchCamera = preferredCameraId.compareToIgnoreCase(cameraId) != 0;
        preferredCameraId = cameraId;
        startLocalPreviewInternal(view);
        if (needSwitchCamera) {
            this.switchMultipleCamera(cameraId);
        }
    }

    @Override
    public void startLocalPreview(boolean isFrontCamera, BRTCVideoView view) {
        // Clearing the id here means a later startLocalPreview with any non-empty id counts as a
        // change and switches camera.
        preferredCameraId = "";
        this.isFrontCamera = isFrontCamera;
        startLocalPreviewInternal(view);
    }

    /**
     * Runs validation on the caller's thread and posts the actual attach to the main thread;
     * cameraView is kept even when the preview cannot start yet.
     */
    public void startLocalPreviewInternal(BRTCVideoView view) {
        if (!checkVideoViewType(view)) {
            return;
        }
        cameraView = view;

        if (localStreams == null) {
            LogUtil.w("BRTC-Impl", "Start local video preview need to join room first");
            return;
        }

        // A big-type screen share and the camera preview exclude each other here: the share is
        // stopped and this call returns without starting the preview.
        if (screenCapture.isEnabled() && ScreenType == BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig) {
            stopScreenCapture();
            return;
        }
        BRTCVloudStream stream = localStreams.getMainBRTCVloudStream();

        // A main stream whose id is the literal "null" has no real stream yet, so a big stream
        // with a random UUID is added and the main stream is fetched again.
        if (stream.getStreamId().equals("null")) {
            localStreams.addStream(UUID.randomUUID().toString(), BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
            stream = localStreams.getMainBRTCVloudStream();
        }

        // Finding the view's canvas already on the stream means this view is already previewing,
        // so the duplicate call stops here.
        if (stream.findCanvas(((BRTCAdaptCanvas) view).getCanvas()) != null) {
            LogUtil.w("BRTC-Impl", "Already set preview video view(" + view + ")");
            return;
        }

        // Orientation tracking is turned on for the camera; startScreenCapture turns it off again.
        orientationEventListener.enable();
        if (mainHandler == null) {
            return;
        }
        mainHandler.post(new StartLocalPreviewTask(this, view, stream));
    }

    /**
     * Fits the small stream's resolution to the given config's resolution.
     */
    private void updateSmallVideoResolution(BRTCSendVideoConfig config) {
        // The overload is handed the target size and the current small size, and its result is
        // written back into smallVideoConfig in place.
        Size ret = updateSmallVideoResolution(new Size(config.resolution.width, config.resolution.height), new Size(smallVideoConfig.resolution.width, smallVideoConfig.resolution.height));
        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "BRTC-Impl", "Update small video resolution from " + smallVideoConfig.resolution + " to : " + ret);
        smallVideoConfig.resolution.width = ret.width;
        smallVideoConfig.resolution.height = ret.height;
    }

    /**
     * Returns true in every case, even when no task is posted because the client, handler or
     * thread is missing.
     */
    public boolean startPlayMusic(VloudMusicParam param) {
        if (client != null && handler != null && handlerThread != null && handlerThread.isAlive()) {
            handler.post(new StartPlayMusicTask(this, param));
        }
        return true;
    }

    @Override
    public void startRemoteView(String userId, int streamType, BRTCVideoView videoView) {
        if (!checkVideoViewType(videoView)) {
            return;
        }
        if (mainHandler == null) {
            return;
        }
        // Binding the remote view happens in a task on the main thread; only view type validation
        // runs on the caller.
        mainHandler.post(new StartRemoteViewTask(this, videoView, userId, streamType));
    }

    @Override
    public void startScreenCapture(int streamType, BRTCVideoView view, BRTCSendVideoConfig sendVideoConfig, BRTCScreenShareConfig config) {
        // screenView is only replaced by a view of a valid type; capture continues even when the
        // view is rejected.
        if (checkVideoViewType(view)) {
            screenView = view;
        }
        // On Android Q and later a MediaService is started before capture; stopScreenCapture stops
        // it only when the capture stop succeeds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent intent = new Intent(context, MediaService.class);
            context.startService(intent);
        }
        if (screenCapture == null) {
            return;
        }
        orientationEventListener.disable();
        if (sendVideoConfig != null) {
            screenConfig = sendVideoConfig;
        }
        View floatingView = config.floatingView;
        if (floatingView != null) {
            screenCapture.showFloatingWindow(floatingView);
        }
        // Recorded before capture starts so that startLocalPreviewInternal can tell a big-type
        // share is active.
        ScreenType = BRTCDef.BRTCVideoStreamType.fromInt(streamType);
        BRTCScreenCapture.SCREEN_SHARE_ERROR_CODE code = screenCapture.start();
        // Only the unsupported OS result is reported, as error -1309; other result codes are not
        // acted on here.
        if (code == BRTCScreenCapture.SCREEN_SHARE_ERROR_CODE.OS_VERSION_UNSUPPORT) {
            reportError(-1309);
        }
    }

    @Override
    @Deprecated
    public void startScreenCapture(BRTCSendVideoConfig sendVideoConfig, BRTCScreenShareConfig config) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent intent = new Intent(context, MediaService.class);
            context.startService(intent);
        }
        if (screenCapture == null) {
            return;
        }
        orientationEventListener.disable();
        if (sendVideoConfig != null) {
            screenConfig = sendVideoConfig;
        }
        View floatingView = config.floatingView;
        if (floatingView != null) {
            screenCapture.showFloatingWindow(floatingView);
        }
        BRTCScreenCapture.SCREEN_SHARE_ERROR_CODE code = screenCapture.start();
        if (code == BRTCScreenCapture.SCREEN_SHARE_ERROR_CODE.OS_VERSION_UNSUPPORT) {
            reportError(-1309);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void leaveRoom() {
        this.leaveRoom(BRTCDef.BRTC_EXIT_ROOM_REASON.ACTIVE);
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void stopLocalAudio() {
        LogUtil.i("BRTC-Impl", "stopLocalAudio");
        if (handler != null && handlerThread != null && handlerThread.isAlive()) {
            // Only the native stop is posted to the work thread; the flag, volume type and fake
            // audio changes below happen immediately on the caller's thread.
            handler.post(client::stopLocalAudio);
            boolean needStopFakeAudioSourcePlay = isStartLocalAudio;
            isStartLocalAudio = false;
            // An Auto volume type is applied again once local audio stops.
            if (configuredSystemVolumeType == BRTCDef.BRTCSystemVolumeType.BRTCSystemVolumeTypeAuto) {
                setSystemVolumeType(configuredSystemVolumeType);
            }
            if (client != null && needStopFakeAudioSourcePlay) {
                client.EnableFakeAudioSourcePlay(false);
            }
        }
    }

    @Override
    public void stopLocalPreview() {
        if (handler != null && handlerThread != null && handlerThread.isAlive()) {
            // Stopping is done on the work thread; when that thread is gone, the call only logs a
            // warning.
            handler.post(this::stopLocalPreviewInternal);
        } else {
            LogUtil.w("BRTC-Impl", "Cannot stop local preview because handler thread had been destroyed");
        }
    }

    public void stopPlayMusic(int id) {
        if (client != null && handler != null && handlerThread != null && handlerThread.isAlive()) {
            handler.post(new StopPlayMusicTask(this, id));
        }
    }

    @Override
    public void stopRemoteView(String userId, int streamType) {
        // A null user id is ignored before anything is posted.
        if (userId == null) {
            return;
        }
        if (handler != null && handlerThread != null && handlerThread.isAlive()) {
            handler.post(() -> {
                BRTCVloudStream stream = getStreamInfoByStreamType(userId, BRTCDef.BRTCVideoStreamType.fromInt(streamType));
                if (stream != null) {
                    BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC", "stopRemoteView, " + userId + ", " + stream.getStreamId() + ", " + streamType + ", auto_recv_mode:" + isAutoRecvMode());
                    VloudStream vloudStream = stream.getVloudStream();
                    // With no native stream attached there is nothing to unsubscribe, so only the
                    // flag and canvases are cleared; this return also skips the big silence
                    // cleanup below.
                    if (vloudStream == null) {
                        stream.setSendSubscribe(false);
                        stream.clearAllCanvas();
                        return;
                    }

                    // The sub stream carries no audio kept here, so it is always fully
                    // unsubscribed.
                    if (streamType == BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub.getValue()) {
                        LogUtil.i("BRTC-Impl", "unsubscribe this stream(" + userId + ") since its stream type is sub");
                        unsubscribe(stream);
                    } else if (isAutoRecvMode()) {
                        BRTCDef.BRTCVideoStreamType type = BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig;
                        muteRemoteVideoStreamByType(0, userId, true, true);
                    } else {
                        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC", "stopRemoteView(" + userId + "): src.has.a:" + vloudStream.hasAudio() + ", src.a.enable:" + vloudStream.isAudioEnable() + ", subj.has.a:" + stream.hasAudio() + ", subj.a.muted:" + stream.isMutedAudio());
                        // The subscription stays open when both the local view of the stream and
                        // the native stream have audio and audio is not muted, so audio keeps
                        // playing; otherwise everything is unsubscribed.
                        if (stream.hasAudio() && !stream.isMutedAudio() && vloudStream.hasAudio()) {
                            // 单独停视频
                        } else {
                            unsubscribe(stream);
                        }
                    }

                    // Canvases are cleared on every path that reaches here with a native stream.
                    stream.clearAllCanvas();
                }

                if (isBigSilenceMode()) {
                    BRTCVloudStreamWrapper streamWrapper = remoteUsers.get(userId);
                    if (streamWrapper != null && stream != null) {
                        LogUtil.d("BRTC-Impl", "Try to remove BRTCVloudStream(" + stream.getStreamId() + ", " + stream.getStreamType() + ") from stream wrapper after stopRemoteView on big silence mode");
                        streamWrapper.printStreamArrayInfo();
                        // Removing the stream and detaching its VloudStream lets a later
                        // startRemoteView build a fresh entry; the returned size is only logged.
                        int size = streamWrapper.removeStream(stream);
                        stream.setVloudStream(null);
                        LogUtil.d("BRTC-Impl", "After remove stream, streamWrapper size: " + size);
                        streamWrapper.printStreamArrayInfo();
                    }
                }
            });
        }
    }

    /**
     * Returns 0 when the camera already faces the requested way and 1 otherwise, for example front
     * wanted while back is active gives 1; 1 only means a switch was requested, since switchCamera
     * posts nothing when the thread is dead.
     */
    public int switchCamera(boolean isFront) {
        if (isFrontCamera() == isFront) {
            LogUtil.w("BRTC-Impl", "Want to switch camera facing but current facing is already is it");
            return 0;
        }
        switchCamera();
        return 1;
    }

    @Override
    public void switchCamera() {
        if (handler != null && handlerThread != null && handlerThread.isAlive()) {
            handler.post(new SwitchCameraTask(this));
        }
    }

    @Override
    public void switchMultipleCamera(String cameraId) {
        LogUtil.i("BRTC-Impl", "switchMultipleCamera: cameraId: " + cameraId);
        // The preferred id changes right away, before the posted task runs, so a startLocalPreview
        // call in between sees the new id.
        preferredCameraId = cameraId;
        postTask(new SwitchMultipleCameraTask(this, cameraId));
    }

    @Override
    public void switchRole(BRTCDef.BRTCRoleType toRole) {
        // Asking for the current role again does nothing and fires no event.
        if (toRole == roleType) {
            return;
        }

        LogUtil.i("BRTC-Impl", "switchRole: " + toRole);
        roleType = toRole;
        // Becoming audience mutes local audio and video; switching back to another role does not
        // unmute them here.
        if (roleType == BRTCDef.BRTCRoleType.BRTCRoleAudience) {
            muteLocalAudio(true);
            muteLocalVideo(true);
        }
        if (eventHandler != null) {
            // The role switch is always reported with code 0 and an empty message.
            eventHandler.onSwitchRole(0, "");
        }
    }

    // 停止录屏
    @Override
    public void stopScreenCapture() {
        if (screenCapture != null) {
            screenCapture.hideFloatingWindow();
            if (!screenCapture.stop()) {
                LogUtil.e("BRTC-Impl", "Failed pause stop screen capture");
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Intent intent = new Intent(context, MediaService.class);
                    context.stopService(intent);
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void unInitScreenCapturer() {
        if (screenShareThread != null) {
            // quitSafely lets queued messages finish; the join waits at most 2000 ms so teardown
            // cannot block forever.
            screenShareThread.quitSafely();
            try {
                screenShareThread.join(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // On interruption the worker is interrupted too, and the current thread's
                // interrupt flag is set again so callers can still see it.
                screenShareThread.interrupt();
                Thread.currentThread().interrupt();
            }
            // Cleared whether or not the thread finished within the timeout.
            screenShareThread = null;
        }
    }

    public void subscribe(BRTCVloudStream dstStream) {
        // Must be called on the Java work thread; the subscribe flag is set before the native
        // calls.
        checkIsOnJavaWorkThread();
        VloudStream stream = dstStream.getVloudStream();
        if (stream != null) {
            LogUtil.i("BRTC-Impl", "Call native subscribe " + stream.getUserId() + ", " + stream.getStreamId());
            dstStream.setSendSubscribe(true);
            // The observer is registered before subscribing; status reporting and audio level
            // polling with argument 100 start after it.
            stream.registerObserver(streamObserver);
            stream.subscribe();
            stream.startReportStatus();
            stream.startGetAudioLevel(100);
        } else {
            LogUtil.w("BRTC-Impl", "Want to subscribe [" + dstStream.getStreamId() + "] but VloudStream is null");
        }
    }

    public void unsubscribe(BRTCVloudStream dstStream) {
        checkIsOnJavaWorkThread();
        // The flag is cleared first, so it is false even when no native stream exists.
        dstStream.setSendSubscribe(false);
        VloudStream stream = dstStream.getVloudStream();
        if (stream != null) {
            LogUtil.i("BRTC-Impl", "Call native unsubscribe " + stream.getUserId() + ", " + stream.getStreamId());
            // Video is toggled with argument 1 and reporting is stopped before the native
            // unsubscribe.
            stream.toggleVideoStream(1);
            stream.stopReportStatus();
            stream.stopGetAudioLevel();
            stream.unSubscribe();
        } else {
            LogUtil.w("BRTC-Impl", "Want to unsubscribe [" + dstStream.getStreamId() + "] but VloudStream is null");
        }
    }

    public void reportError(int errorCode, String errMsg) {
        // Errors go to the event handler with no extra bundle.
        getEventHandler().onError(errorCode, errMsg, null);
    }

    public void reportError(int errorCode, String errMsg, Bundle bundle) {
        getEventHandler().onError(errorCode, errMsg, bundle);
    }

    @Override
    public void updateRemoteView(String userId, int streamType, BRTCVideoView videoView) {
        if (!checkVideoViewType(videoView)) {
            return;
        }
        if (mainHandler == null) {
            return;
        }
        // Unlike startRemoteView, this posts an update task for a view that may already be bound.
        mainHandler.post(new UpdateRemoteViewTask(this, videoView, userId, streamType));
    }

    @Override
    public void muteRemoteVideoStream(String userId, int streamType, boolean mute) {
        // The arguments are reordered for muteRemoteVideoStreamByType, with false as the last
        // flag; stopRemoteView passes true there.
        muteRemoteVideoStreamByType(streamType, userId, mute, false);
    }

    /**
     * Kinds of media track change, audio or video, added or removed.
     */
    public enum MEDIATRACK_EVENT_TYPE {
        VIDEO_TRACK_ADDED,
        VIDEO_TRACK_REMOVED,
        AUDIO_TRACK_ADDED,
        AUDIO_TRACK_REMOVED
    }

    /**
     * Copy of a VloudStream's properties read once at construction; later changes to the stream
     * are not reflected, though getStream returns the live stream. It is an inner class, so each
     * instance needs an enclosing VloudRTC.
     */
    public class StreamPropertyCollection {
        private String streamId;
        private String userId;
        private boolean isAudioEnable;
        private boolean isVideoEnable;
        private boolean hasAudio;
        private boolean hasVideo;
        private boolean isScreenShare;
        private boolean isLocal;

        private String roomId;
        private VloudStream stream;

        public StreamPropertyCollection(VloudStream stream) {
            this.stream = stream;

            this.roomId = stream.getRoomId();
            this.streamId = stream.getStreamId();
            this.userId = stream.getUserId();
            this.isLocal = stream.isLocal();
            this.isAudioEnable = stream.isAudioEnable();
            this.isVideoEnable = stream.isVideoEnable();
            this.hasAudio = stream.hasAudio();
            this.hasVideo = stream.hasVideo();
            this.isScreenShare = stream.isScreenShare();
        }

        public boolean hasAudio() {
            return hasAudio;
        }

        public boolean hasVideo() {
            return hasVideo;
        }

        public boolean isAudioEnable() {
            return isAudioEnable;
        }

        public boolean isLocal() {
            return isLocal;
        }

        public boolean isScreenShare() {
            return isScreenShare;
        }

        public boolean isVideoEnable() {
            return isVideoEnable;
        }

        public String getRoomId() {
            return roomId;
        }

        public VloudStream getStream() {
            return stream;
        }

        public String getStreamId() {
            return streamId;
        }

        public String getUserId() {
            return userId;
        }

    }
}
