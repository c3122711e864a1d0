/*
 * Adapts the base RTC class to a native video client. The factory builds an instance and runs
 * init. init wires an orientation detector and camera capture, sets global client options and
 * audio callbacks, then creates the client and hooks app foreground and background changes to it.
 * Local publishing goes through createConfig, which turns audio and video send settings, QoS
 * preferences and SVC flags into one stream configuration. Remote users are kept in remoteUsers by
 * user id. In big-room silence mode, missing streams are pre-created there with an empty stream
 * id. Display rotation changes reach checkEncRotation, which sets the encoder rotation of the big
 * local stream.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.os.Build;
import android.view.Surface;
import com.baijiayun.Logging;
import com.baijiayun.audio.AudioRoutingController;
import com.baijiayun.audio.JavaAudioDeviceModule;
import com.baijiayun.utils.LogUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.ABRTC;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.adapter.BRTCInternalParams;
import org.jaltavia.sdk.model.input.BRTCSendAudioConfig;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.webrtc.sdk.BRTCUtils;
import org.jaltavia.webrtc.sdk.VloudClient;
import org.jaltavia.webrtc.sdk.VloudClientObserver;
import org.jaltavia.webrtc.sdk.VloudDevice;
import org.jaltavia.webrtc.sdk.VloudStream;
import org.jaltavia.webrtc.sdk.bean.VloudStreamConfig;
import org.jaltavia.webrtc.sdk.util.Utils;

/**
 * Holds the client, the local and remote stream state, and the device helpers that init creates
 * and that the other methods share.
 */
public class VloudRTC extends ABRTC {

    /**
     * Device model names matched exactly against Build.MODEL in createConfig; matching devices get
     * voice detection turned off and an initial AGC2 adaptive digital gain of 20 dB.
     */
    private static List<String> AUDIO_AGC2_EXCEPTION_MODELS;
    public VloudClient client;
    /**
     * Keyed by user id; the map object is final, so init empties it with clear and
     * createPresetBRTCVloudStream adds entries to it.
     */
    public final Map<String, BRTCVloudStreamWrapper> remoteUsers;
    public boolean isFrontCamera;
    /**
     * When this is BRTC_GSENSOR_MODE_DISABLE, the orientation listener set up in init does not
     * call checkEncRotation.
     */
    private BRTCDef.BRTCGSensorMode gravitySensorMode;
    /**
     * Queried by stream type in createConfig, which dereferences it with no null check, so it must
     * be set before any local stream config is built.
     */
    private BRTCDef.BRTCNetworkQosParam brtcNetworkQosParam;
    public LocalStreamWrapper localStreams;
    // 本地视频流是否可开启SVC模式
    private int local_screen_stream_svc_enable_;
    /**
     * Camera-stream counterpart of the flag above; createConfig passes it to the builder whenever
     * isScreen is false.
     */
    private int local_stream_svc_enable_;
    /**
     * Passed to VloudClient.create in init, so it must be assigned before init runs.
     */
    private VloudClientObserver clientObserver;
    /**
     * Installed on cameraCaptureWrapper in init, right after the wrapper is created.
     */
    private final CameraCaptureWrapper.CameraDeviceEventListener cameraDeviceEventListener;
    public CameraCaptureWrapper cameraCaptureWrapper;

    /**
     * Written by the audio track created callback in initAudioEventSink with the attribute value
     * that callback reports.
     */
    public int configuredAudioAttribute;
    public DisplayOrientationDetector orientationEventListener;

    /**
     * Rounds an odd positive value up to the next even value: 359 gives 360, and 360 is returned
     * unchanged. Negative odd values are returned unchanged, because Java's % yields -1 for them
     * (-3 stays -3). Integer.MAX_VALUE is odd, so adding 1 wraps it to Integer.MIN_VALUE.
     */
    private static int filterOddValue(int oddValue) {
        int evenValue = oddValue;
        if (oddValue % 2 == 1) {
            evenValue = oddValue + 1;
        }
        return evenValue;
    }

    /**
     * Runs init right after construction, so every instance built here already has its client,
     * callbacks and capture helpers in place.
     */
    public static VloudRTC createVloudRTC(BRTCInternalParams params) {
        VloudRTC vloudRTC = new VloudRTC(params);
        vloudRTC.init();
        return vloudRTC;
    }

    /**
     * Picks the encoder rotation for the big local stream from the reported rotation, the
     * auto-rotate setting and the current display rotation. It returns at once if no big stream
     * exists. With auto-rotate on, ordinals 1 and 3 leave rotate at 0. Example: ordinal 2,
     * auto-rotate on, front camera, display rotation 0 gives 270, which maps to
     * KVIDEOROTATION_270.
     */
    private void checkEncRotation(BRTCDef.BRTCVideoRotation rotation) {
        if (localStreams == null || localStreams.getVloudStream(BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig) == null) {
            return;
        }
        boolean autoRotate = Utils.isAutoRotateOn(context);
        int degrees = Utils.getDisplayRotation(context);
        int rotate = 0;
        // rotation ordinals: 0 = 0°, 1 = 90°, 2 = 180°, 3 = 270°
        switch (rotation.ordinal()) {
            case 1:
                if (!autoRotate) {
                    rotate = 90;
                }
                break;
            case 2:
                if (autoRotate) {
                    if (isFrontCamera()) {
                        rotate = degrees != 0 ? 90 : 270;
                    } else {
                        rotate = degrees == 0 ? 90 : 270;
                    }
                } else {
                    // With auto-rotate off, any display rotation other than Surface.ROTATION_90
                    // gives a plain 180 flip. Only at ROTATION_90 does the camera facing decide
                    // between 90 and 270.
                    if (degrees != Surface.ROTATION_90) {
                        rotate = 180;
                    } else if (isFrontCamera()) {
                        rotate = 90;
                    } else {
                        rotate = 270;
                    }
                }
                break;
            case 3:
                if (!autoRotate) {
                    rotate = 270;
                }
                break;
        }
        // A rotate value outside 90, 180 and 270, including the default 0, leaves the mode at
        // KVIDEOROTATION_0.
        VloudStream.EncRotationMode mode = VloudStream.EncRotationMode.KVIDEOROTATION_0;
        switch (rotate) {
            case 90:
                mode = VloudStream.EncRotationMode.KVIDEOROTATION_90;
                break;
            case 180:
                mode = VloudStream.EncRotationMode.KVIDEOROTATION_180;
                break;
            case 270:
                mode = VloudStream.EncRotationMode.KVIDEOROTATION_270;
                break;
        }
        // Looks up the big stream again rather than reusing the guard's result, and checks it for
        // null before using it.
        VloudStream vloudStream = localStreams.getVloudStream(BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
        if (vloudStream != null) {
            vloudStream.setVideoEncoderRotation(mode);
        }
    }

    /**
     * Accepts only BRTCAdaptCanvas views. Any other type, and null (since instanceof is false for
     * null), is logged and rejected with false.
     */
    private boolean checkVideoViewType(BRTCVideoView view) {
        if (!(view instanceof BRTCAdaptCanvas)) {
            LogUtil.e("BRTC-Impl", "Wrong video view type, use BRTCAdaptCanvas");
            return false;
        }
        return true;
    }

    /**
     * Builds the publish config for one local stream. streamId must be non-null, since contains is
     * called on it. Audio is offered only when the id does not contain "screen" and audio purview
     * is granted. Video is offered whenever video purview is granted. hasAudio and hasVideo only
     * set whether each is enabled.
     */
    private VloudStreamConfig createConfig(String streamId, BRTCSendAudioConfig brtcSendAudioConfig, BRTCSendVideoConfig bigConfig, BRTCSendVideoConfig smallConfig, BRTCDef.BRTCVideoStreamType type, boolean hasAudio, boolean hasVideo, boolean isScreen) {
        VloudStreamConfig.Builder builder = VloudStreamConfig.Builder.create();
        builder.setStreamId(streamId);
        builder.setSubjectHasAudio(!streamId.contains("screen") && hasAudioPurview());
        builder.setSubjectHasVideo(hasVideoPurview());
        builder.setSubjectAudioEnable(hasAudio);
        builder.setSubjectVideoEnable(hasVideo);
        // Screen streams always use the Sub stream's preference, whatever type is passed. Only the
        // Clear preference switches degradation to MAINTAIN_RESOLUTION; a null or any other
        // preference keeps MAINTAIN_FRAMERATE.
        BRTCDef.BRTCVideoQosPreference pref = brtcNetworkQosParam.getStreamPreference(isScreen ? BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub : type);
        VloudStreamConfig.VloudDegradationPreference vloudDegradationPreference = VloudStreamConfig.VloudDegradationPreference.MAINTAIN_FRAMERATE;
        if (pref != null && pref == BRTCDef.BRTCVideoQosPreference.BRTCVideoQosPreferenceClear) {
            vloudDegradationPreference = VloudStreamConfig.VloudDegradationPreference.MAINTAIN_RESOLUTION;
        }
        builder.setVloudDegradationPreference(vloudDegradationPreference);
        if (isScreen) {
            builder.setUserVideoSvcEnable(local_screen_stream_svc_enable_);
        } else {
            builder.setUserVideoSvcEnable(local_stream_svc_enable_);
        }

        // A null audio config turns on every processing flag except the AEC dump file. Echo
        // cancellation is on if either regular or delay-agnostic AEC is enabled, so enableDaAec
        // alone also turns on echo_cancellation.
        HashMap<String, Boolean> processConfig = new HashMap<>();
        processConfig.put("highpass_filter", brtcSendAudioConfig == null || brtcSendAudioConfig.enableHighpassFilter);
        processConfig.put("noise_suppression", brtcSendAudioConfig == null || brtcSendAudioConfig.enableNs);
        processConfig.put("echo_cancellation", brtcSendAudioConfig == null || brtcSendAudioConfig.enableAec || brtcSendAudioConfig.enableDaAec);
        processConfig.put("auto_gain_control", brtcSendAudioConfig == null || brtcSendAudioConfig.enableAgc);
        processConfig.put("delay_agnostic_aec", brtcSendAudioConfig == null || brtcSendAudioConfig.enableDaAec);
        processConfig.put("aec_dump_file_enable", brtcSendAudioConfig != null && brtcSendAudioConfig.enableAecDumpFile);
        HashMap<String, Integer> processValueConfig = new HashMap<>();
        // AGC2 gain defaults to 0 dB without an audio config, and auto_gain_control2 is set to
        // true in every case, separate from the auto_gain_control flag.
        processValueConfig.put("auto_gain_control2_db", brtcSendAudioConfig != null ? brtcSendAudioConfig.valueAgc2GainDb : 0);
        processConfig.put("auto_gain_control2", true);

        if (AUDIO_AGC2_EXCEPTION_MODELS.contains(Build.MODEL)) {
            processConfig.put("voice_detection", false);
            processValueConfig.put("agc2_adaptive_digital_init_gain_db", 20);
        } else {
            processConfig.put("voice_detection", true);
        }

        // The SCREEN or CAMERA stream type comes only from type, while the SVC flag and QoS lookup
        // above come from isScreen, so a caller must keep the two consistent.
        builder.setVideoStreamType(type == BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub ? VloudStreamConfig.VideoStreamType.SCREEN : VloudStreamConfig.VideoStreamType.CAMERA);
        builder.setAudioProcessConfig(processConfig);
        builder.setAudioProcessValueConfig(processValueConfig);
        builder.setAudioNack(true).setAudioProcessing(true);
        // The dump path is added only when dumping is enabled, matching the aec_dump_file_enable
        // flag set above.
        if (brtcSendAudioConfig != null && brtcSendAudioConfig.enableAecDumpFile) {
            builder.addAudioProcessConfig("aec_dump_file_path", brtcSendAudioConfig.aecDumpFilePath);
        }
        // Without an audio config the stream uses OPUS with an audio bandwidth of 32. Otherwise
        // the config's bitrate and codec name are used.
        if (brtcSendAudioConfig == null) {
            builder.setAudioCodec(BRTCSendAudioConfig.AudioCodec.OPUS.name()).setAudioBandWidth(32);
        } else {
            builder.setAudioBandWidth(brtcSendAudioConfig.bitrate).setAudioCodec(brtcSendAudioConfig.codec.name());
        }
        // Without a big video config the default is H264 at 15 fps with one 640x360 layer at
        // bitrate 400. The big layer is always added first, so any small layer follows it in the
        // layer list.
        if (bigConfig == null) {
            builder.setVideoCodec(BRTCSendVideoConfig.VideoCodec.H264.name()).setFps(BRTCSendVideoConfig.FRAME_RATE.FRAME_RATE_FPS_15.getValue()).addVideoInfo(640, 360, 400);
        } else {
            builder.addVideoInfo(bigConfig.resolution.width, bigConfig.resolution.height, bigConfig.bitrate);
            builder.setVideoCodec(bigConfig.codec.name()).setFps(bigConfig.frameRate);
        }
        // A small layer is added only for non-Sub types; for screen sharing it is dropped even
        // when smallConfig is given.
        if (smallConfig != null && type != BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub) {  //屏幕共享不带比例缩放的定制
            builder.addVideoInfo(smallConfig.resolution.width, smallConfig.resolution.height, smallConfig.bitrate);
        }
        return builder.getConfig();
    }


    /**
     * Only in big-room silence mode does this make a placeholder stream with an empty stream id,
     * creating and storing the user's wrapper if none exists yet. Otherwise it returns null. A
     * Small request is mapped to Big, so the placeholder always sits in the Big slot. Example:
     * asking for Small for a new user adds an empty Big stream and returns it.
     */
    private BRTCVloudStream createPresetBRTCVloudStream(String userId, BRTCDef.BRTCVideoStreamType streamType) {
        if (isBigSilenceMode()) {
            LogUtil.i("BRTC-Impl", "Not found stream by type(" + streamType + ") for " + userId + ", create a EMPTY STREAM ID BRTCVloudStream on big room and silence mode");
            BRTCVloudStreamWrapper brtcVloudStream = this.remoteUsers.get(userId);
            if (null == brtcVloudStream) {
                brtcVloudStream = new BRTCVloudStreamWrapper(userId);
                this.remoteUsers.put(userId, brtcVloudStream);
            }
            if (streamType == BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSmall) {
                streamType = BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig;
            }
            brtcVloudStream.addStream(userId, "", streamType);
            return brtcVloudStream.getStreamByType(streamType);
        }
        return null;
    }

    /**
     * Picks the test report endpoint when apiUrl contains "apitest" or "apibeta", and the
     * production endpoint otherwise. apiUrl must be non-null.
     */
    private String getErrorReportUrl(BRTCInternalParams params) {
        if (params.apiUrl.contains("apitest") || params.apiUrl.contains("apibeta")) {
            return "https://test-report.example/brtcsdkreport";
        } else {
            return "https://report.example/brtcsdkreport";
        }
    }

    /**
     * Must run on the Java work thread, which the first call checks. An existing stream always
     * wins, and a placeholder is made only as a fallback, so outside silence mode this can return
     * null.
     */
    private BRTCVloudStream getOrPrecreateBRTCVloudStream(String userId, BRTCDef.BRTCVideoStreamType streamType) {
        checkIsOnJavaWorkThread();
        BRTCVloudStream brtcVloudStream = getStreamInfoByStreamType(userId, streamType);
        if (null == brtcVloudStream) {
            brtcVloudStream = createPresetBRTCVloudStream(userId, streamType);
        }
        return brtcVloudStream;
    }

    /**
     * Setup order matters here. The client-wide options, log and audio sinks and initGlobals all
     * come before VloudClient.create, and the remote map is cleared only after the client exists.
     * It reads context, proxyInfoReqUri, reportInterval and clientObserver as already set.
     */
    private void init() {
        orientationEventListener = new DisplayOrientationDetector(context);
        // Rotation events are ignored when the gravity sensor mode is disabled. Otherwise the big
        // local stream's encoder rotation is recomputed.
        orientationEventListener.setListener(rotation -> {
            if (gravitySensorMode != BRTCDef.BRTCGSensorMode.BRTC_GSENSOR_MODE_DISABLE) {
                checkEncRotation(rotation);
            }
        });
        cameraCaptureWrapper = new CameraCaptureWrapper(context);
        cameraCaptureWrapper.setCameraDeviceListener(cameraDeviceEventListener);

        // These static client options, FlexFEC trials, a NACK send delay, Opus redundancy and the
        // low-quality video adapter, are all set before initGlobals and client creation.
        VloudClient.addFieldTrails("WebRTC-FlexFEC-03/Enabled/");
        VloudClient.addFieldTrails("WebRTC-FlexFEC-03-Advertised/Enabled/");
        VloudClient.addFieldTrails("WebRTC-SendNackDelayMs/10/");
        VloudClient.setOpusEncodeRedundancy(10.0F);
        VloudClient.setVideoAdapter(VloudClient.VideoLowQualityType.BALANCED);

        initNativeLogSink();
        initAudioEventSink();
        //init global
        VloudClient.initGlobals(context);
        VloudClient.setAudioRouteStateCallback(new JavaAudioDeviceModule.AudioRouteStateCallback() {
            @Override
            public void onAudioRouteChanged(AudioRoutingController.AudioRoute audioRoute) {
                // Speakerphone is the default, so any route ordinal not listed below is reported
                // as speakerphone.
                BRTCDef.BRTCAudioRoute brtcAudioRoute = BRTCDef.BRTCAudioRoute.BRTCAudioModeSpeakerphone;
                // AudioRoute ordinals: 0 = wired headset, 1 = earpiece, 5 = bluetooth, others = speakerphone
                switch (audioRoute.ordinal()) {
                    case 0:
                        brtcAudioRoute = BRTCDef.BRTCAudioRoute.BRTCAudioModeWiredHeadset;
                        break;
                    case 1:
                        brtcAudioRoute = BRTCDef.BRTCAudioRoute.BRTCAudioModeEarpiece;
                        break;
                    case 5:
                        brtcAudioRoute = BRTCDef.BRTCAudioRoute.BRTCAudioModeBlueTooth;
                        break;
                }
                getEventHandler().onAudioRouteChange(brtcAudioRoute);
                BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "BRTC-AudioEvent",
                        "AudioTrack route change to " + brtcAudioRoute);
            }
        });

        // The stats interval is reportInterval converted to milliseconds; for example, 2 gives
        // 2000.
        client = VloudClient.create(proxyInfoReqUri, clientObserver);
        client.AddDevice(new VloudDevice(context, "2.9.9"));
        client.statisticsStatus(true, reportInterval * 1000, 1);
        this.remoteUsers.clear();
        initScreenCapturer();

        // Registered under VloudRTC.class as its key, so the client is told whenever the app moves
        // between foreground and background.
        Utils.getActivityLifecycle().addOnAppStatusChangedListener(
                VloudRTC.class,
                new Utils.OnAppStatusChangedListener() {
                    @Override
                    public void onForeground() {
                        LogUtil.i("BRTC-Impl", "AppToggleBackground: false");
                        client.appToggleBackground(false);
                    }

                    @Override
                    public void onBackground() {
                        LogUtil.i("BRTC-Impl", "AppToggleBackground: true");
                        client.appToggleBackground(true);
                    }
                }
        );
    }

    /**
     * Installs static audio device callbacks that log events through BRTCUtils. Only record init
     * errors (code -1302) and record conflicts (code -1319, with the source type) are also
     * reported as errors. Start and runtime errors of recording and playback are only logged.
     */
    private void initAudioEventSink() {
        VloudClient.setRecordErrorCallback(new JavaAudioDeviceModule.AudioRecordErrorCallback() {
            @Override
            public void onWebRtcAudioRecordInitError(String s) {
                BRTCUtils.reportAndLogout(Logging.Severity.LS_ERROR, "BRTC-AudioEvent", "AudioRecord init error: " + s);
                reportError(-1302);
            }

            @Override
            public void onWebRtcAudioRecordStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode audioRecordStartErrorCode, String s) {
                BRTCUtils.reportAndLogout(Logging.Severity.LS_ERROR, "BRTC-AudioEvent", "AudioRecord start error: " + audioRecordStartErrorCode + ", " + s);
            }

            @Override
            public void onWebRtcAudioRecordError(String s) {
                BRTCUtils.reportAndLogout(Logging.Severity.LS_ERROR, "BRTC-AudioEvent", "AudioRecord error: " + s);
            }
        });
        VloudClient.setTrackErrorCallback(new JavaAudioDeviceModule.AudioTrackErrorCallback() {
            @Override
            public void onWebRtcAudioTrackInitError(String s) {
                BRTCUtils.reportAndLogout(Logging.Severity.LS_ERROR, "BRTC-AudioEvent", "AudioTrack init error: " + s);
            }

            @Override
            public void onWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode audioTrackStartErrorCode, String s) {
                BRTCUtils.reportAndLogout(Logging.Severity.LS_ERROR, "BRTC-AudioEvent", "AudioTrack start error: " + audioTrackStartErrorCode + ", " + s);
            }

            @Override
            public void onWebRtcAudioTrackError(String s) {
                BRTCUtils.reportAndLogout(Logging.Severity.LS_ERROR, "BRTC-AudioEvent", "AudioTrack error: " + s);
            }

            @Override
            public void onWebRtcAudioTrackRun() {}
        });

        // Record state changes are logged. Device creation tells the event handler the mic is
        // ready, and system silencing or its end is passed on as true or false.
        VloudClient.setRecordStateCallback(new JavaAudioDeviceModule.AudioRecordStateCallback() {
            @Override
            public void onAudioRecordDeviceCreated() {
                BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "BRTC-AudioEvent", "AudioRecord device created");
                getEventHandler().onMicDidReady();
            }

            @Override
            public void onWebRtcAudioRecordStart() {
                BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "BRTC-AudioEvent", "AudioRecord start");
            }

            @Override
            public void onWebRtcAudioRecordStop() {
                BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "BRTC-AudioEvent", "AudioRecord stop");
            }

            @Override
            public void onAudioRecordSilenced() {
                BRTCUtils.reportAndLogout(Logging.Severity.LS_WARNING, "BRTC-AudioEvent", "### Our application has been set to silenced by system");
                getEventHandler().onAudioRecordSilencedNotify(true);
            }

            @Override
            public void onAudioRecordSilenceCancelled() {
                LogUtil.i("BRTC-AudioEvent", "Our application's audio record silence has been cancelled");
                getEventHandler().onAudioRecordSilencedNotify(false);
            }

            @Override
            public void onAudioRecordConflict(int i) {
                BRTCUtils.reportAndLogout(Logging.Severity.LS_WARNING, "BRTC-AudioEvent", "AudioRecord conflict, source type:" + i);
                reportError(-1319, "AudioRecord conflict when initialize AudioRecord with source " + i);
            }


        });
        // Playback state changes are only logged, except track creation, which also stores the
        // configured audio attribute on this instance.
        VloudClient.setTrackStateCallback(new JavaAudioDeviceModule.AudioTrackStateCallback() {
            @Override
            public void onWebRtcAudioTrackStart() {
                BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "BRTC-AudioEvent", "AudioTrack start");
            }

            @Override
            public void onWebRtcAudioTrackStop() {
                BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "BRTC-AudioEvent", "AudioTrack stop");
            }

            @Override
            public void onWebRtcAudioTrackPaused() {
                BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "BRTC-AudioEvent", "AudioTrack paused");
            }

            @Override
            public void onWebRtcAudioTrackResumed() {
                BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "BRTC-AudioEvent", "AudioTrack resumed");
            }

            @Override
            public void onWebRtcAudioTrackCreated(int configuredAudioAttribute, String message) {
                // Qualified with VloudRTC.this because the parameter has the same name as the
                // field.
                VloudRTC.this.configuredAudioAttribute = configuredAudioAttribute;
                BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "BRTC-AudioEvent", message);
            }
        });
    }

}
