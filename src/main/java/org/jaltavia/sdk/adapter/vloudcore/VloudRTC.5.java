/*
 * Adapts the SDK's room API to VloudClient and VloudStream, managing the local camera or screen
 * stream, the remote users' streams and their views, and periodic statistics. Stream work runs on
 * the base class's handler thread. Callers either block on it through
 * ThreadUtils.invokeAtFrontUninterruptibly or post to it, and view work is posted to the main
 * handler. The local stream state lives in localStreams plus the isPublished and isCameraPreview
 * flags, and remote state lives in remoteUsers. destroy stops the statistics thread and the API
 * task thread, then releases streams, capturers and the client globals.
 */
package org.jaltavia.sdk.adapter.vloudcore;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import androidx.annotation.RequiresApi;
import com.baijiayun.Logging;
import com.baijiayun.Size;
import com.baijiayun.ThreadUtils;
import com.baijiayun.VideoCapturer;
import com.baijiayun.utils.LogUtil;
import java.util.Map;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.ABRTC;
import org.jaltavia.sdk.adapter.utils.HandlerManager;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.sdk.model.output.BRTCStatistics;
import org.jaltavia.webrtc.sdk.BRTCUtils;
import org.jaltavia.webrtc.sdk.VloudClient;
import org.jaltavia.webrtc.sdk.VloudStream;
import org.jaltavia.webrtc.sdk.VloudStreamManager;
import org.jaltavia.webrtc.sdk.VloudVideoCaptureFormat;
import org.jaltavia.webrtc.sdk.stats.VldStatsBitrate;
import org.jaltavia.webrtc.sdk.stats.VldStatsNewTransport;
import org.jaltavia.webrtc.sdk.stats.VldStatsPacketLoss;
import org.jaltavia.webrtc.sdk.stats.VldStatsResolution;
import org.jaltavia.webrtc.sdk.stats.VloudStatsReport;
import org.jaltavia.webrtc.sdk.util.Utils;

public class VloudRTC extends ABRTC {
    public VloudClient client;
    public LocalStreamWrapper localStreams;
    /**
     * Keyed by remote user id. Each wrapper holds that user's streams, looked up by stream type in
     * addRemoteView and emptied by clearBRTCVloudStream and clearRemoteUserMap.
     */
    public final Map<String, BRTCVloudStreamWrapper> remoteUsers;

    private BRTCDef.BRTCRoleType roleType;
    public CameraCaptureWrapper cameraCaptureWrapper;
    public BRTCVideoView cameraView;
    public BRTCVideoView screenView;
    public BRTCScreenCapture screenCapture;

    public boolean enableAudioVolume; // audio volume call back enable
    public int audioVolumeIntervalMs; // audio volume call back time duration
    public DisplayOrientationDetector orientationEventListener;
    /**
     * Set only after a preview has actually started, so a failed addLocalPreview can be retried
     * while a successful one is not repeated.
     */
    public boolean isCameraPreview;
    public boolean isCameraPublish;
    /**
     * True only while the main stream is added to the client and published;
     * enableEncSmallVideoStream reads it to restore the publish state after rebuilding the stream.
     */
    private boolean isPublished;
    private Handler statisticsHandler;
    private HandlerThread statisticsThread;

    /**
     * Removed from the handler in destroy before the teardown task is posted, so it cannot run
     * against released streams.
     */
    private final Runnable statisticsProcess;

    private BRTCSendVideoConfig videoConfig;
    private BRTCSendVideoConfig smallVideoConfig;
    private boolean isSpeakerOn;
    private VloudStream.EncMirrorMode videoEncodeMirrorMode;
    /**
     * Holds session-wide values overwritten by each report plus per-stream entries appended to
     * localArray and remoteArray; all writes in calculateStatistics happen under statisticsLock.
     */
    private final BRTCStatistics statistics;
    private final Object statisticsLock;

    @Override
    public boolean enableTorch(boolean enable) {
        // Returns false when no camera wrapper exists.
        return cameraCaptureWrapper != null && cameraCaptureWrapper.enableTorch(enable);
    }

    @Override
    public int enableEncSmallVideoStream(boolean enable, BRTCSendVideoConfig config) {
        LogUtil.i("BRTC-Impl", "enableEncSmallVideoStream, enable:" + enable + ", config:" + config);
        // Returns -1 without blocking when the handler thread is missing or dead.
        if (handler == null || handlerThread == null || !handlerThread.isAlive()) {
            return -1;
        }
        // Runs the lambda on the handler thread ahead of queued tasks and blocks the caller until
        // it returns, so the lambda's result is this method's result.
        return ThreadUtils.invokeAtFrontUninterruptibly(handler, () -> {
            int ret = -1;
            if (enable) {
                // small scale must be lower than main stream scale
                if (videoConfig.resolution.width <= config.resolution.width || videoConfig.resolution.height <= config.resolution.height) {
                    return ret;
                }
                this.smallVideoConfig = config;
            } else {
                this.smallVideoConfig = null;
            }
            // With no main stream, the new config is stored but ret stays -1. With a main stream,
            // the stream is released and rebuilt so the new small-stream config applies.
            if (localStreams != null && localStreams.isMainStreamExist()) {
                boolean isPublished = this.isPublished;
                releaseLocalStream(isPublished, BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
                try {
                    if (prepareLocalStream(BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig, false)) {
                        VloudStream vloudStream = localStreams.getVloudStream(BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
                        // update published or preview state
                        if (this.isPublished) {
                            client.addStream(vloudStream);
                            vloudStream.publish();
                        } else if (isCameraPreview) {
                            vloudStream.preview();
                        }
                    } else {
                        LogUtil.e("BRTC-Impl", "Failed to create local video stream");
                    }
                }  catch (IllegalStateException ex) {
                    ex.printStackTrace();
                }
                ret = 0;
            }
            return ret;
        });
    }

    private void updateClosestSupportedCameraCaptureResolution(VideoCapturer videoCapturer) {
        if (cameraCaptureWrapper != null && videoConfig != null && videoConfig.resolution != null) {
            // Maps the requested resolution to the nearest size the camera supports and applies it
            // with the configured frame rate; this does nothing unless the wrapper, config and
            // resolution are all present.
            Size bestSize = cameraCaptureWrapper.getClosestSizeByResolution(videoConfig.resolution.width,
                    videoConfig.resolution.height);
            BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "BRTC-Impl", "Update closest camera capture resolution, request("
                    + videoConfig.resolution.width + "x" + videoConfig.resolution.height + "), closest("
                    + bestSize.width + "x" + bestSize.height + ")");
            videoCapturer.setCaptureFormat(new VloudVideoCaptureFormat(bestSize.width, bestSize.height, videoConfig.frameRate));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void unInitStatisticsReporter() {
        // Already on the handler thread it tears down directly; from any other thread it hands the
        // teardown to postTask.
        if (Thread.currentThread() == handlerThread) {
            unInitStatisticsReporterInternal();
            return;
        }
        postTask(this::unInitStatisticsReporterInternal);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void unInitStatisticsReporterInternal() {
        if (statisticsThread != null) {
            // quitSafely lets already-due messages finish before the looper stops. join waits at
            // most 4000 ms, and the fields are cleared even if that wait times out. On interrupt,
            // the statistics thread is interrupted and the caller's interrupt flag is restored.
            statisticsThread.quitSafely();
            try {
                statisticsThread.join(4000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                statisticsThread.interrupt();
                Thread.currentThread().interrupt();
            }
            statisticsThread = null;
            statisticsHandler = null;
        }
    }

    @Override
    public void addLocalPreview(BRTCVideoView cameraView) {
        // Views rejected by checkVideoViewType are ignored without logging.
        if (!checkVideoViewType(cameraView)) {
            return;
        }
        Handler mainHandler = this.mainHandler;
        if (mainHandler == null) {
            return;
        }
        // The view is stored on the caller's thread at once, while the stream work is posted to
        // the main handler.
        this.cameraView = cameraView;
        mainHandler.post(() -> {
            // Checked when the task runs, so several queued calls start only one preview.
            if (isCameraPreview) {
                return;
            }
            BRTCDef.BRTCVideoStreamType streamType = BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig;
            try {
                if (!prepareLocalStream(streamType, true)) {
                    LogUtil.e("BRTC-Impl", "Failed to create local video stream");
                    return;
                }
                VloudStream vloudStream = localStreams == null ? null : localStreams.getVloudStream(streamType);
                if (vloudStream == null) {
                    LogUtil.e("BRTC-Impl", "Failed to preview because base vloud stream object is null.");
                    return;
                }
                // Preview starts before the renderer is attached; isCameraPreview is set only
                // after both succeed.
                vloudStream.preview();
                vloudStream.initView(cameraView.getRenderView());
                isCameraPreview = true;
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        });
    }

    @Override
    public void addRemoteView(String userId, int streamType, BRTCVideoView view) {
        if (!checkVideoViewType(view)) {
            return;
        }
        Handler mainHandler = this.mainHandler;
        if (mainHandler == null) {
            return;
        }
        mainHandler.post(() -> {
            // The lookup happens when the task runs, so the view is attached only if the user is
            // already in remoteUsers by then.
            BRTCVloudStreamWrapper streamWrapper = remoteUsers.get(userId);
            if (streamWrapper == null) {
                LogUtil.e("BRTC-Impl", "Failed to add remote view, invalid state exception. param userId:" + userId + " streamType:" + streamType);
                return;
            }
            // Compares the int streamType with each stream's enum value; the first non-null match
            // gets the view and ends the search.
            for (BRTCVloudStream brtcVloudStream : streamWrapper.getAllStreams()) {
                if (brtcVloudStream != null && brtcVloudStream.getStreamType().getValue() == streamType
                        && brtcVloudStream.getVloudStream() != null) {
                    brtcVloudStream.getVloudStream().initView(view.getRenderView());
                    return;
                }
            }
            LogUtil.e("BRTC-Impl", "Failed while adding remote view, vloudStream object is null. userId:" + userId + ", streamType:" + streamType);
        });
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void destroy() {
        LogUtil.i("BRTC-Impl", "VloudRTC destroy, handler: " + handler + ", handlerThread:" + handlerThread);

        // Teardown order: statistics thread, screen-capture window and handler, API task thread
        // (waiting up to 2000 ms), stream and capturer release, then the base class's destroy.
        unInitStatisticsReporter();
        if (screenCapture != null) {
            screenCapture.hideFloatingWindow();
            screenCapture.setHandler(null);
        }

        HandlerManager.instance().getApiTaskThread().quitSafely();
        try {
            HandlerManager.instance().getApiTaskThread().join(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
        Runnable destroyTask = new Runnable() {
            @Override
            public void run() {
                // Streams, camera and screen capturers are released before
                // VloudClient.uninitGlobals, which runs last.
                clearBRTCVloudStream();
                enableAudioVolume = false;
                if (orientationEventListener != null) {
                    orientationEventListener.setListener(null);
                    orientationEventListener = null;
                }
                if (cameraCaptureWrapper != null) {
                    cameraCaptureWrapper.dispose();
                    cameraCaptureWrapper = null;
                }
                clearRemoteUserMap();
                VloudStreamManager.getInstance().clear();
                Utils.getActivityLifecycle().removeOnAppStatusChangedListener(VloudRTC.class);
                unInitScreenCapturer();
                VloudClient.uninitGlobals();
            }
        };
        // When the handler thread is alive, the teardown is posted, not awaited, so super.destroy
        // can finish first. Otherwise the teardown runs inline on the caller's thread.
        if (handlerThread != null && handlerThread.isAlive() && handler != null) {
            handler.removeCallbacks(statisticsProcess);
            handler.post(destroyTask);
        } else {
            LogUtil.d("BRTC-Impl", "handlerThread is not alive");
            destroyTask.run();
        }

        super.destroy();
    }

    @Override
    public void enableAudioVolumeEvaluation(int interval) {
        // An interval of 0 or less disables callbacks, and the stored interval is never below 100
        // ms. For example, 50 enables callbacks every 100 ms, and 0 disables them and stores 100.
        enableAudioVolume = interval > 0;
        audioVolumeIntervalMs = Math.max(100, interval);
    }

    @Override
    public int getAudioCaptureVolume() {
        // Returns 0 when the handler thread is unavailable or no client exists; otherwise it reads
        // the volume on the handler thread.
        if (handler == null || handlerThread == null || !handlerThread.isAlive()) {
            return 0;
        }

        return ThreadUtils.invokeAtFrontUninterruptibly(handler, () -> client != null ? client.getAudioCaptureVolume() : 0);
    }

    @Override
    public int getAudioPlayoutVolume() {
        // The reported volume depends on whether output is routed to the speaker.
        return VloudClient.getSpeakerVolume(isSpeakerOn);
    }

    public void enableVoiceEarMonitor(boolean enable) {
        if (client != null) {
            client.EnableVoiceEarMonitor(enable);
        }
    }

    public int enableCameraAutoFocus(boolean enable) {
        // Returns 0 when no camera wrapper exists.
        return cameraCaptureWrapper == null ? 0 : cameraCaptureWrapper.enableCameraAutoFocus(enable);
    }

    public void enableAutoRequestAudioFocus(boolean enable) {
        VloudClient.enableAutoRequestAudioFocus(enable);
    }

    public String[] getCameraNames() {
        // Returns an empty array rather than null when no camera wrapper exists.
        return cameraCaptureWrapper == null ? new String[]{} : cameraCaptureWrapper.getCameraNames();
    }

    public void calculateStatistics(StreamPropertyCollection properties, VloudStatsReport report) {
        // Called once per stream report. It skips reports without a stream, a null report and a
        // missing or empty user id.
        if (properties.getStream() == null || report == null) {
            return;
        }
        String userId = properties.getUserId();
        if (userId == null || userId.isEmpty()) {
            return;
        }
        boolean isScreenStream  = properties.isScreenShare();
        if (properties.isLocal()) {
            BRTCStatistics.BRTCLocalStatistics lStatistics = new BRTCStatistics.BRTCLocalStatistics();
            // A disabled audio or video track reports a bitrate of 0; the sample rate is always
            // recorded as 48000.
            lStatistics.audioBitrate = properties.isAudioEnable() ? (int) report.bitrate.audioUpload : 0;
            lStatistics.videoBitrate = properties.isVideoEnable() ? (int) report.bitrate.videoUpload : 0;
            lStatistics.audioSampleRate = 48_000;
            lStatistics.frameRate = report.framerate;
            VldStatsResolution resolution = report.resolution;
            lStatistics.height = resolution.height;
            lStatistics.width = resolution.width;
            // Screen-share streams are labelled Sub and all other local streams Big.
            lStatistics.streamType = (isScreenStream ? BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub
                    : BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig).getValue();
            synchronized (statisticsLock) {
                // sendBytes, rtt and upLoss are overwritten by each local report rather than
                // summed, so they hold the latest stream's values.
                statistics.sendBytes = report.statsStatistics.getAudioBytesSent() + report.statsStatistics.getVideoBytesSent();
                VldStatsNewTransport[] transportNew = report.transport_new;
                if (transportNew != null) {
                    // RTT comes from the first transport entry only.
                    statistics.rtt = (int) transportNew[0].rtt;
                }
                VldStatsPacketLoss packetLoss = report.packetLoss;
                // Upload loss adds audio and video loss, for example 2 and 3 give 5.
                statistics.upLoss = (int) (packetLoss.audioUpload + packetLoss.videoUpload);
                statistics.localArray.add(lStatistics);
            }
            // The display rotation is rechecked on each local report while screen sharing is off.
            if (orientationEventListener != null && !screenCapture.isEnabled()) {
                orientationEventListener.checkDisplayRotation();
            }
        } else {
            BRTCStatistics.BRTCRemoteStatistics rStatistics = new BRTCStatistics.BRTCRemoteStatistics();
            rStatistics.userId = userId;
            rStatistics.finalLoss = (int) (report.packetLoss.total);
            VldStatsBitrate bitrate = report.bitrate;
            rStatistics.audioBitrate = (int) (bitrate.audioDownload);
            rStatistics.videoBitrate = (int) (bitrate.videoDownload);
            rStatistics.audioSampleRate = 48_000;
            rStatistics.frameRate = report.framerate;
            VldStatsResolution resolution = report.resolution;
            rStatistics.height = resolution.height;
            rStatistics.width = resolution.width;
            rStatistics.jitterBufferDelay = (int) report.statsStatistics.getAudioJitterBufferMs();
            // The stream type is taken from the stored remote stream; if none is found, the entry
            // keeps its default type.
            BRTCVloudStream remoteStream = getStreamInfoByStreamType(userId,
                    isScreenStream ? BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub
                            : BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
            if (remoteStream != null) {
                rStatistics.streamType = remoteStream.getStreamType().getValue();
            }
            synchronized (statisticsLock) {
                // receiveBytes and downLoss are overwritten by each remote report, like the
                // send-side fields.
                statistics.receiveBytes = report.statsStatistics.getAudioBytesReceived() + report.statsStatistics.getVideoBytesReceived();
                VldStatsPacketLoss packetLoss = report.packetLoss;
                statistics.downLoss = (int) (packetLoss.audioDownload + packetLoss.videoDownload);
                statistics.remoteArray.add(rStatistics);
            }
        }
    }

    private Size updateSmallVideoResolution(Size mainStreamSize, Size subStreamSize) {
        // Derives the small-stream size from the main stream's aspect ratio, passes both sides
        // through filterOddValue, and mutates and returns subStreamSize. For example, main
        // 1280x720 and sub 640x360 give scale 1.78, shorterSide min(720, 640) = 640, and height
        // 640 / 1.78 = 360.
        double scale = mainStreamSize.width / (double) (mainStreamSize.height);
        if (scale > 1) {
            int shorterSide = Math.min(mainStreamSize.width, mainStreamSize.height);
            shorterSide = Math.min(subStreamSize.width, shorterSide);
            if (shorterSide > subStreamSize.width) {
                int height = (int) (shorterSide / scale);
                height = Math.min(height, Math.min(subStreamSize.height, mainStreamSize.height));
                subStreamSize.setSize(filterOddValue(shorterSide), filterOddValue(height));
            } else {
                subStreamSize.setSize(filterOddValue(subStreamSize.width), filterOddValue((int) (subStreamSize.width / scale)));
            }
        } else {
            // Portrait or square case, which bounds the height. For example, main 720x1280 and sub
            // 360x640 give scale 0.5625, shorterSide 640, and width 640 * 0.5625 = 360, capped by
            // both widths.
            int shorterSide = Math.min(mainStreamSize.width, mainStreamSize.height);
            shorterSide = Math.min(subStreamSize.height, shorterSide);
            int width = (int) (shorterSide * scale);
            width = Math.min(width, Math.min(subStreamSize.width, mainStreamSize.width));
            subStreamSize.setSize(filterOddValue(width), filterOddValue(shorterSide));
        }
        return subStreamSize;
    }

    private void updateUpperAlignmentResolution(int ecoder) {
        // Rounds both sides up to multiples of ecoder, then corrects one side to keep the original
        // ratio, writing into videoConfig.resolution. ecoder must be positive, because zero causes
        // an ArithmeticException.
        if (videoConfig == null || videoConfig.resolution == null) return;
        // 获取原始画面宽高 (Obtain original resolution width, height)
        int width = videoConfig.resolution.width;
        int height = videoConfig.resolution.height;
        // 分别按照ecoder向上取整 (Align with ecoder.)
        int alignmentWidth = ((width + ecoder - 1) / ecoder) * ecoder;
        int alignmentHeight = ((height + ecoder - 1) / ecoder) * ecoder;
        // 用ecoder向上取整后宽高比
        double aWidth = (double) alignmentWidth / (double) alignmentHeight;
        // 原始画面宽高比 (resolution ratio = width / height)
        double dWidth = (double) width / (double) height;
        int targetWidth = alignmentWidth;
        int targetHeight = alignmentHeight;

        // For example, 640x360 with ecoder 16 aligns to 640x368. That ratio (1.739) is below the
        // original (1.778), so the width becomes round(368 * 640 / 360 / 16) * 16 = 41 * 16 = 656,
        // giving 656x368.
        if (aWidth < dWidth) { // 裁切之后,原始画面宽高比比ecoder向上取整之后宽高比大,则调整targetWidth.
            targetWidth = ((int) (alignmentHeight * (double) width / height / ecoder + 0.5)) * ecoder;
        } else if (aWidth > dWidth) { // 裁切之后,原始画面宽高比比ecoder向上取整之后宽高比小,则调整targetHeight.
            targetHeight = ((int) (alignmentWidth * (double) height / width / ecoder + 0.5)) * ecoder;
        }
        // 写回对齐后的宽高 (Write back the aligned resolution)
        videoConfig.resolution.width = targetWidth;
        videoConfig.resolution.height = targetHeight;
        LogUtil.d("updateUpperAlignmentResolution", "targetWidth: " + targetWidth + " targetHeight: " + targetHeight);
    }

    private void togglePublishStream(boolean publish) {
        // Must run on the handler thread. Publishing adds the stream to the client before publish,
        // then applies the mirror mode and starts status reports.
        checkIsOnJavaWorkThread();
        if (localStreams == null) {
            LogUtil.e("BRTC-Impl", "Failed to togglePublishStream because localStreams object is null.");
            return;
        }
        VloudStream vloudStream;
        BRTCDef.BRTCVideoStreamType streamType = BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig;
        try {
            vloudStream = localStreams.getVloudStream(streamType);
            if (vloudStream == null) {
                LogUtil.d("BRTC-Impl", "Failed to togglePublishStream because base vloud stream object is null.");
                return;
            }
            if (publish) {
                LogUtil.i("BRTC-Impl", "Publish stream");
                client.addStream(vloudStream);
                vloudStream.publish();
                vloudStream.setVideoEncoderMirror(videoEncodeMirrorMode);
                vloudStream.startReportStatus();
                isPublished = true;
            } else {
                LogUtil.i("BRTC-Impl", "Unpublish stream");
                // isCameraPublish is cleared for both roles, but isPublished changes here only for
                // an anchor. An anchor keeps the local stream and only detaches it from the
                // client, while an audience releases it fully.
                isCameraPublish = false;
                if (roleType == BRTCDef.BRTCRoleType.BRTCRoleAnchor) {
                    vloudStream.stopGetAudioLevel();
                    vloudStream.unregisterObserver();
                    vloudStream.unPublish(false);
                    client.removeStream(vloudStream);
                    isPublished = false;
                } else { // audience role
                    releaseLocalStream(true, streamType);
                }
            }
        }  catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Synchronized so that concurrent callers cannot clear the maps at the same time. Each remote
     * stream is unsubscribed and disposed, and an IllegalStateException from one stream is logged
     * without stopping the others.
     */
    public synchronized void clearBRTCVloudStream() {
        cameraView = null;
        screenView = null;
        if (remoteUsers != null || !remoteUsers.isEmpty()) {
            for (Map.Entry<String, BRTCVloudStreamWrapper> entry : remoteUsers.entrySet()) {
                BRTCVloudStreamWrapper value = entry.getValue();
                if (value != null) {
                    for(BRTCVloudStream wrapper : value.getAllStreams()) {
                        if (wrapper != null) {
                            try {
                                unsubscribe(wrapper);
                                VloudStream vloudStream = wrapper.getVloudStream();
                                if (vloudStream != null) {
                                    vloudStream.unregisterObserver();
                                    vloudStream.dispose();
                                }
                            }  catch (IllegalStateException e) {
                                LogUtil.e("BRTC-Impl", e.getMessage());
                            }
                        }
                    }
                    value.removeAll();
                }
            }
            remoteUsers.clear();
        }
        try {
            if (localStreams != null) {
                localStreams.dispose();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // localStreams is nulled in finally, so it is cleared even when dispose throws.
            localStreams = null;
        }
    }

    /**
     * Clear remote user map.
     */
    public void clearRemoteUserMap() {
        // Requires the handler thread. It only empties the wrappers and the map without disposing
        // streams; in destroy it runs after clearBRTCVloudStream has already disposed them.
        checkIsOnJavaWorkThread();
        for (BRTCVloudStreamWrapper streamWrapper : remoteUsers.values()) {
            if (streamWrapper != null) {
                streamWrapper.removeAll();
            }
        }
        remoteUsers.clear();
    }
}
