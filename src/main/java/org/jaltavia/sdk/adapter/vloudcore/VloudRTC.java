package org.jaltavia.sdk.adapter.vloudcore;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import com.baijiayun.ScreenCapturerAndroid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.ABRTC;
import org.jaltavia.sdk.adapter.InternalConstant;
import org.jaltavia.sdk.adapter.MainThreadProxyEventHandler;
import org.jaltavia.sdk.model.input.BRTCSendAudioConfig;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.sdk.model.output.BRTCStatistics;
import org.jaltavia.sdk.model.output.BRTCStream;
import org.jaltavia.webrtc.sdk.VloudClient;
import org.jaltavia.webrtc.sdk.VloudClientObserver;
import org.jaltavia.webrtc.sdk.VloudStream;
import org.jaltavia.webrtc.sdk.VloudStreamObserver;
import org.jaltavia.webrtc.sdk.bean.JoinConfig;
import android.os.Bundle;
import androidx.annotation.RequiresApi;
import com.baijiayun.Logging;
import com.baijiayun.utils.LogUtil;
import java.util.UUID;
import lib.common.string.outline.StringBuilderHelper;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.adapter.BRTCInternalParams;
import org.jaltavia.sdk.utils.TransErrorCode;
import org.jaltavia.webrtc.sdk.BRTCUtils;
import org.jaltavia.webrtc.sdk.VloudClientImp;
import org.jaltavia.webrtc.sdk.VloudStreamImp;
import org.jaltavia.webrtc.sdk.VloudUser;
import org.jaltavia.webrtc.sdk.bean.VloudRoomInfo;
import org.jaltavia.webrtc.sdk.bean.VloudStreamConfig;
import org.jaltavia.webrtc.sdk.stats.VloudStatsReport;
import brtc.core.adapter.vloud.tasks.CameraRecoveryTask;
import brtc.core.adapter.vloud.tasks.CameraSwitchTask;
import brtc.core.adapter.vloud.tasks.RoomErrorRecoveryTask;
import brtc.core.adapter.vloud.tasks.RoomErrorTask;
import brtc.core.adapter.vloud.tasks.RoomSyncTask;
import brtc.core.adapter.vloud.tasks.StreamReportTask;
import brtc.core.adapter.vloud.tasks.UserListDoneTask;
import brtc.core.adapter.vloud.tasks.UserListEofTask;
import android.os.Build;
import android.view.Surface;
import com.baijiayun.audio.AudioRoutingController;
import com.baijiayun.audio.JavaAudioDeviceModule;
import java.util.HashMap;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.webrtc.sdk.VloudDevice;
import org.jaltavia.webrtc.sdk.util.Utils;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Message;
import android.util.Log;
import com.baijiayun.Loggable;
import com.baijiayun.ThreadUtils;
import org.jaltavia.sdk.utils.LogConverter;
import org.jaltavia.webrtc.sdk.util.CpuUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.baijiayun.Size;
import com.baijiayun.VideoCapturer;
import org.jaltavia.sdk.adapter.utils.HandlerManager;
import org.jaltavia.webrtc.sdk.VloudStreamManager;
import org.jaltavia.webrtc.sdk.VloudVideoCaptureFormat;
import org.jaltavia.webrtc.sdk.stats.VldStatsBitrate;
import org.jaltavia.webrtc.sdk.stats.VldStatsNewTransport;
import org.jaltavia.webrtc.sdk.stats.VldStatsPacketLoss;
import org.jaltavia.webrtc.sdk.stats.VldStatsResolution;
import com.baijiayun.CameraEnumerationAndroid;
import java.util.Collections;
import org.jaltavia.webrtc.sdk.VloudBeautyManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import androidx.annotation.NonNull;
import com.baijiayun.CameraVideoCapturer;
import com.baijiayun.VloudFakeCameraCapturer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.jaltavia.webrtc.sdk.VloudCustomAudio;
import android.content.Context;
import android.media.AudioManager;
import com.baijiayun.HardwareVideoEncoderFactory;
import java.util.Iterator;
import sdk.core.adapter.rtc.tasks.SetAudioCaptureVolumeTask;
import sdk.core.adapter.rtc.tasks.SendSeiTask;
import sdk.core.adapter.rtc.tasks.ResumeMusicTask;
import android.media.AudioAttributes;
import org.jaltavia.webrtc.sdk.VloudMusicObserver;
import brtc.sdk.adapter.vloud.tasks.SnapShotVideoTask;
import brtc.sdk.adapter.vloud.tasks.StartLocalAudioTask;
import brtc.sdk.adapter.vloud.tasks.VideoEncoderRotationTask;
import brtc.sdk.adapter.vloud.tasks.RemoteViewMirrorTask;
import brtc.sdk.adapter.vloud.tasks.LocalRenderModeTask;
import brtc.sdk.adapter.vloud.tasks.RemoteViewRotationTask;
import brtc.sdk.adapter.vloud.tasks.LocalViewRotationTask;
import brtc.sdk.adapter.vloud.tasks.RemoteRenderModeTask;
import android.view.View;
import org.jaltavia.sdk.model.input.BRTCScreenShareConfig;
import org.jaltavia.webrtc.sdk.VloudMusicParam;

/**
 * Adapter that drives the vloud client and translates its client, stream and camera events into
 * BRTCListener callbacks. It builds local stream configs, tracks remote users and forwards audio
 * and device events to the handler. Shared room state is changed on the "VloudJavaThread" work thread, and
 * the process* methods check that they run there. Calls that must run on that thread are posted
 * to handler only while handlerThread is alive, and are dropped otherwise.
 */
public class VloudRTC extends ABRTC {
    private static final String TAG = "BRTC-Impl";
    private static final String AUDIO_EVENT_SINK_TAG = "BRTC-AudioEvent";
    private static final String CLIENT_OBSERVER_TAG = "BRTC-ClientObserver";
    private static final String STREAM_OBSERVER_TAG = "BRTC-StreamObserver";
    private static final String NATIVE_TAG = "BRTC-native";
    private static final String NATIVE_TAG_STATS_REPORT = "BRTC-stats";
    private static final String SDK_ERROR_REPORT_URL_TEST = "https://test-qs.sdk-report.example/brtcsdkreport";
    private static final String SDK_ERROR_REPORT_URL_ONLINE = "https://qs.sdk-report.example/brtcsdkreport";
    private static final String LOG_REPORT_TAG = "VloudRTC";
    /**
     * Assigned in the static block rather than at declaration, so this is not a compile-time
     * constant and other classes read the field instead of inlining 0.
     */
    public static final int INITIAL_STATE;
    private static final int STATISTICS_DELAY = 2000;
    private static final int AUDIO_LEVEL_INTERVAL_MS = 100;

    /**
     * These follow the WebRTC field-trial format "Name/Value/", so each entry must end with a
     * slash.
     */
    private static final String TRIAL_CONFIG_SEND_NACKDELAY = "WebRTC-SendNackDelayMs/10/";
    private static final String TRIAL_CONFIG_VIDEO_FLEXFEC = "WebRTC-FlexFEC-03/Enabled/";
    private static final String TRIAL_CONFIG_VIDEO_FLEXFEC_ADVERTISED = "WebRTC-FlexFEC-03-Advertised/Enabled/";
    private static List<String> AUDIO_AGC2_EXCEPTION_MODELS;

    static {
        INITIAL_STATE = 0;
        // Device model strings; wrapping in an ArrayList makes the list growable, which the
        // fixed-size Arrays.asList view alone would not allow.
        AUDIO_AGC2_EXCEPTION_MODELS = new ArrayList<String>(Arrays.asList("M2004J7AC"));
    }

    private JoinConfig config;
    public int roomType;
    public boolean inRoom;
    private boolean isSpeakerOn;
    private boolean enableNativeLog;
    public boolean printStatsReport;
    private String comments;
    public BRTCStream oldBRTCStream;
    public List<BRTCVideoView> oldCanvasList;
    public boolean isPaging;
    private boolean enableVideoColored;

    public VloudClient client;
    private VloudClientObserver clientObserver;
    public VloudStreamObserver streamObserver;

    public BRTCVideoView cameraView;
    public BRTCDef.BRTCVideoStreamType ScreenType;
    public boolean isFrontCamera;
    private java.lang.String preferredCameraId;
    private String cameraEnumType;
    public LocalStreamWrapper localStreams;
    public BRTCVideoView screenView;
    private BRTCSendVideoConfig smallVideoConfig;
    public BRTCScreenCapture screenCapture;
    public ScreenCapturerAndroid screenCapturerAndroid;
    public BRTCDef.BRTCLogLevel nativeLogLevel;
    public boolean isCameraPublish;
    public boolean isCameraPreview;
    public boolean isRoomErroring;
    public int audioVolumeIntervalMs;
    public boolean enableAudioVolume;
    public long reportVolumeTs;
    public CameraCaptureWrapper cameraCaptureWrapper;

    /**
     * Final fixes only the array reference; its elements can still be changed.
     */
    public final String[] nativeTagBlacklist;

    /**
     * A ConcurrentHashMap lets several threads read and update entries without outside locking,
     * and final keeps every thread on the same map.
     */
    public final ConcurrentHashMap<String, Integer> uidToVolumeState;
    /**
     * 大小流切换失败缓存的数据. Unlike the volume map this reference is not final, so it can be
     * replaced.
     */
    public ConcurrentHashMap<String, Integer> pendingSwitchStreamIndexList;
    private Bitmap mVideoBitmap;
    private int mVideoBitmapFps;
    // 当前是否已推流
    private boolean isPublished;
    private boolean isSetWatermarked;
    public int configuredAudioAttribute;
    private BRTCDef.BRTCSystemVolumeType configuredSystemVolumeType;
    private boolean isVolumeSeted;
    private Handler screenShareHandler;
    private HandlerThread screenShareThread;

    public MainThreadProxyEventHandler eventHandler;

    public boolean isVideoAllMute, isAudioAllMute;

    private static final int CAMERA_EXCEPTION_RETRY_TIME_INTERVAL = 2 * 1000;
    private static final int CAMERA_EXCEPTION_RETRY_COUNT = 15;
    public int cameraExceptionRecoveryRetryCount;

    public boolean silence;
    private boolean isStartLocalAudio, useLegacyAudioTrack;
    private boolean cameraToTexture, audioSetSmallStreamRatio;
    /**
     * Keyed by remote user id.
     */
    public final Map<String, BRTCVloudStreamWrapper> remoteUsers;
    private BRTCSendVideoConfig videoConfig, screenConfig;
    private BRTCSendAudioConfig audioConfig;
    public long roomEnterTime;
    public DisplayOrientationDetector orientationEventListener;
    private BRTCSendVideoConfig.VideoCodec chooseCodec;
    /**
     * Final fields must be assigned exactly once in every constructor.
     */
    private final BRTCVideoFrameListener videoFrameListener;
    private final BRTCAudioFrameListener audioFrameListener;
    private final CameraCaptureWrapper.CameraDeviceEventListener cameraDeviceEventListener;

    private InternalConstant.BRTC_VIDEO_MIRROR_MODE mVideoRenderMirror;

    private BRTCDef.BRTCRoleType roleType;
    private BRTCDef.BRTCNetworkQosParam brtcNetworkQosParam;
    /**
     * SVC setting for the camera stream; the screen stream uses local_screen_stream_svc_enable_.
     */
    private int local_stream_svc_enable_;
    // 本地视频流是否可开启SVC模式
    private int local_screen_stream_svc_enable_;
    private BRTCDef.BRTCAudioQuality audioQuality;
    private BRTCDef.BRTCVideoRotation videoEncoderRotation;
    private BRTCDef.BRTCGSensorMode gravitySensorMode;
    private VloudStream.EncMirrorMode videoEncodeMirrorMode;

    /**
     * Guards the aggregate statistics fields written from calculateStatistics. Final so every
     * thread synchronizing on it uses the same monitor.
     */
    private final Object statisticsLock;
    private HandlerThread statisticsThread;
    private Handler statisticsHandler;
    private long statisticsProcessTimestamp;
    private final Runnable statisticsProcess;

    private final BRTCStatistics statistics;


    /**
     * Track add and remove events are all funneled into one handler and told apart by this type.
     */
    public enum MEDIATRACK_EVENT_TYPE {
        VIDEO_TRACK_ADDED,
        VIDEO_TRACK_REMOVED,
        AUDIO_TRACK_ADDED,
        AUDIO_TRACK_REMOVED
    }

    private VloudRTC(BRTCInternalParams params) {
        super(params, "VloudJavaThread");
        BRTCInternalParams.BRTCRoomType normalRoomType = BRTCInternalParams.BRTCRoomType.NORMAL;
        roomType = 0;
        silence = false;
        remoteUsers = new ConcurrentHashMap<>();
        videoConfig = new BRTCSendVideoConfig();
        screenConfig = new BRTCSendVideoConfig();
        audioConfig = new BRTCSendAudioConfig();
        chooseCodec = BRTCSendVideoConfig.VideoCodec.H264;
        videoFrameListener = new BRTCVideoFrameListener();
        mVideoRenderMirror = InternalConstant.BRTC_VIDEO_MIRROR_MODE.NONE;
        roleType = BRTCDef.BRTCRoleType.BRTCRoleAnchor;
        brtcNetworkQosParam = new BRTCDef.BRTCNetworkQosParam(BRTCDef.BRTCVideoQosPreference.BRTCVideoQosPreferenceSmooth,
                1);
        local_stream_svc_enable_ = -1;
        local_screen_stream_svc_enable_ = -1;
        audioQuality = BRTCDef.BRTCAudioQuality.BRTCAudioQualityDefault;
        videoEncoderRotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_0;
        gravitySensorMode = BRTCDef.BRTCGSensorMode.BRTC_GSENSOR_MODE_DISABLE;
        videoEncodeMirrorMode = VloudStream.EncMirrorMode.NO_MIRROR;
        statisticsLock = new Object();
        statisticsProcess = this::timerStatistics;
        ScreenType = BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub;
        isFrontCamera = true;
        preferredCameraId = "";
        nativeLogLevel = BRTCDef.BRTCLogLevel.BRTCLogLevelDebug;
        mVideoBitmapFps = 5;
        configuredAudioAttribute = 1;
        configuredSystemVolumeType = BRTCDef.BRTCSystemVolumeType.BRTCSystemVolumeTypeAuto;
        pendingSwitchStreamIndexList = new ConcurrentHashMap<>();
        audioFrameListener = new BRTCAudioFrameListener();
        clientObserver = new VloudClientObserver() {
            private void processParticipantJoin(VloudUser user) {
                VloudRTC.this.checkIsOnJavaWorkThread();
                String userId = user.getUserId();
                // Events with an empty user id are ignored.
                if (userId.isEmpty()) {
                    return;
                }
                LogUtil.i("BRTC-ClientObserver", "onParticipantJoin: " + user);
                // A repeated join keeps the existing wrapper and its streams. The enter event is
                // still sent each time.
                if (VloudRTC.this.remoteUsers.get(userId) == null) {
                    BRTCVloudStreamWrapper wrapper = new BRTCVloudStreamWrapper(userId);
                    VloudRTC.this.remoteUsers.put(userId, wrapper);
                }
                LogUtil.i("BRTC-ClientObserver",
                        StringBuilderHelper.builder("Current participant count: ").append(VloudRTC.this.remoteUsers.size()).toString());
                VloudRTC.this.getEventHandler().onRemoteUserEnterRoom(userId);
            }

            private void processParticipantLeft(VloudUser user, int reason) {
                VloudRTC.this.checkIsOnJavaWorkThread();
                String userId = user.getUserId();
                if (userId.isEmpty()) {
                    return;
                }
                LogUtil.i("BRTC-ClientObserver", StringBuilderHelper.builder("onParticipantLeft, ").append(user.getUserId()).toString());
                BRTCVloudStreamWrapper wrapper = VloudRTC.this.remoteUsers.get(userId);
                if (wrapper != null) {
                    for (BRTCVloudStream stream : wrapper.getAllStreams()) {
                        VloudStream vloudStream = stream.getVloudStream();
                        // Status and audio level reporting are stopped only on streams whose
                        // subscribe was sent and that still have a native stream bound. Failures
                        // from the native side are logged and the loop goes on.
                        if (stream.isSendSubscribe() && vloudStream != null) {
                            try {
                                vloudStream.stopReportStatus();
                                vloudStream.stopGetAudioLevel();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    wrapper.removeAll();
                }
                // Removed even when no wrapper existed, so a leave always clears the user id from
                // the map.
                VloudRTC.this.remoteUsers.remove(userId);
                LogUtil.i("BRTC-ClientObserver",
                        "(" + user.getUserId() + ") leave room, current participant count : "
                        + VloudRTC.this.remoteUsers.size());
                // Dropping the cached level keeps a departed user out of the next volume list.
                VloudRTC.this.uidToVolumeState.remove(userId);
                VloudRTC.this.getEventHandler().onRemoteUserLeaveRoom(user.getUserId(), reason);
            }

            // Runs when a room join completes while isRoomErroring is set. It rebuilds the main
            // local stream under a new random id and restores the previous render views and mute
            // state from oldBRTCStream.
            private void processRoomError() {
                if (VloudRTC.this.oldBRTCStream == null) {
                    LogUtil.e("BRTC-Impl", "Old local stream is null, cannot process room error");
                    return;
                }
                VloudRTC.this.localStreams.addStream(UUID.randomUUID().toString(),
                        BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
                if (VloudRTC.this.oldCanvasList != null) {
                    VloudRTC.this.localStreams.getMainBRTCVloudStream().setCanvasList(VloudRTC.this.oldCanvasList);
                }
                // The recovery task is posted only when audio or video was live before the error.
                // If both were muted, the new stream keeps its default state.
                if (!VloudRTC.this.oldBRTCStream.isMuteAudio() || !VloudRTC.this.oldBRTCStream.isMuteVideo()) {
                    VloudRTC.this.muteLocalVideo(VloudRTC.this.oldBRTCStream.isMuteVideo());
                    VloudRTC.this.muteLocalAudio(VloudRTC.this.oldBRTCStream.isMuteAudio());
                    Handler mainHandler = VloudRTC.this.mainHandler;
                    if (mainHandler == null) {
                        return;
                    }
                    mainHandler.post(new RoomErrorRecoveryTask(this));
                }
                VloudRTC.this.isRoomErroring = false;
            }

            private void processStreamPublished(StreamPropertyCollection collection, boolean isForceSub) {
                VloudRTC.this.checkIsOnJavaWorkThread();
                String userId = collection.getUserId();
                String streamId = collection.getStreamId();
                if (!userId.isEmpty() && !streamId.isEmpty()) {
                    BRTCVloudStreamWrapper wrapper = VloudRTC.this.remoteUsers.get(userId);
                    if (wrapper == null) {
                        LogUtil.e("BRTC-ClientObserver",
                                "Receive stream published but not found the user(" + userId + ")");
                        return;
                    }
                    boolean screenShare = collection.isScreenShare();
                    BRTCDef.BRTCVideoStreamType type;
                    if (screenShare) {
                        type = BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub;
                    } else {
                        type = BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig;
                    }
                    try {
                        boolean hasVideo = collection.hasVideo();
                        boolean hasAudio = collection.hasAudio();
                        boolean videoEnable = collection.isVideoEnable();
                        boolean audioEnable = collection.isAudioEnable();
                        LogUtil.i("BRTC-ClientObserver",
                                "onStreamPublished, uid:" + userId + ", stream_id:" + streamId + ", src.has.v:"
                                + hasVideo + ", src.has.a:" + hasAudio + ", src.v.enable:" + videoEnable
                                + ", src.a.enable:" + audioEnable + ", streamType:" + type);
                        // Case 1: the same stream id is already known, so this is a repeat
                        // announcement. Only the availability callbacks are refreshed and the
                        // subscription is left as is.
                        if (wrapper.isStreamExist(userId, streamId)) {
                            LogUtil.d("BRTC-ClientObserver",
                                    "Found the same stream by userId(" + userId + ") and streamId(" + streamId
                                    + "), isForceSub: " + isForceSub);
                            BRTCVloudStream streamByType = wrapper.getStreamByType(type);
                            if (screenShare) {
                                streamByType.onUserSubStreamAvailable(userId, videoEnable,
                                        VloudRTC.this.getEventHandler());
                            } else {
                                streamByType.onUserVideoAvailable(userId, videoEnable, VloudRTC.this.getEventHandler());
                                streamByType.onUserAudioAvailable(userId, audioEnable, VloudRTC.this.getEventHandler());
                            }
                            if (isForceSub) {
                                updateStreamPropertiesOnQueryUserMode(streamByType);
                            }
                            return;
                        }
                        // Case 2: a stream of the same type exists under a different id, so the
                        // publisher replaced it. The old subscription is dropped and the existing
                        // wrapper object is rebound to the new native stream and id.
                        if (wrapper.isStreamTypeExist(type)) {
                            BRTCVloudStream streamByType = wrapper.getStreamByType(type);
                            LogUtil.d("BRTC-ClientObserver",
                                    "Found the stream by type: " + type + ", isForceSub: " + isForceSub + ", isSendSubscribe: "
                                    + streamByType.isSendSubscribe() + ", isScreen: " + screenShare);
                            boolean wasSubscribed = streamByType.isSendSubscribe();
                            VloudRTC.this.unsubscribe(streamByType);
                            streamByType.setVloudStream(collection.getStream());
                            streamByType.getBRTCStream().setStreamId(streamId);
                            // This reduces to "not yet subscribed and not a forced subscription".
                            // Only then are the availability events re-announced. In every other
                            // case the replacement stream is subscribed right away, because the
                            // old one was just unsubscribed.
                            if (!wasSubscribed && !isForceSub) {
                                if (screenShare) {
                                    streamByType.onUserSubStreamAvailable(userId, videoEnable,
                                            VloudRTC.this.getEventHandler());
                                } else {
                                    streamByType.onUserVideoAvailable(userId, videoEnable,
                                            VloudRTC.this.getEventHandler());
                                    streamByType.onUserAudioAvailable(userId, audioEnable,
                                            VloudRTC.this.getEventHandler());
                                }
                            } else {
                                VloudRTC.this.subscribe(streamByType);
                            }
                            if (isForceSub) {
                                updateStreamPropertiesOnQueryUserMode(streamByType);
                            }
                        } else {
                            // Case 3: the first stream of this type for the user. A new entry is
                            // created and bound before any subscribe or availability event uses
                            // it.
                            LogUtil.i("BRTC-ClientObserver",
                                    "Not found the stream by type: " + type + ", add a new stream");
                            LogUtil.i("BRTC-ClientObserver",
                                    "After add, current stream count of " + userId + " is: "
                                    + wrapper.addStream(userId, streamId, type));
                            BRTCVloudStream streamByType = wrapper.getStreamByType(type);
                            streamByType.setVloudStream(collection.getStream());
                            streamByType.getBRTCStream().setStreamId(streamId);
                            if (isForceSub && !streamByType.isSendSubscribe()) {
                                VloudRTC.this.subscribe(streamByType);
                            }
                            // A screen share only announces the sub stream when its source has
                            // video and that video is enabled. Every other stream, including a
                            // screen share without enabled video, goes through the main-stream
                            // path and starts audio level polling.
                            if (screenShare && hasVideo && videoEnable) {
                                streamByType.setMutedVideo(VloudRTC.this.isVideoAllMute);
                                streamByType.onUserSubStreamAvailable(userId, true, VloudRTC.this.getEventHandler());
                            } else {
                                collection.getStream().startGetAudioLevel(100);
                                // In auto receive mode the stream is subscribed and remote audio
                                // unmuted with no availability callbacks here. In manual mode the
                                // app is told what is available and decides whether to subscribe.
                                if (VloudRTC.this.isAutoRecvMode()) {
                                    LogUtil.i("BRTC-Impl", "Auto receive mode, subscribe the stream " + streamId);
                                    VloudRTC.this.muteRemoteAudio(userId, false);
                                    VloudRTC.this.subscribe(streamByType);
                                } else {
                                    if (hasVideo && videoEnable) {
                                        // The global mute flag is copied onto the stream before
                                        // the available event. A stream that joins while all
                                        // remote video is muted therefore starts muted.
                                        streamByType.setMutedVideo(VloudRTC.this.isVideoAllMute);
                                        streamByType.onUserVideoAvailable(userId, true, VloudRTC.this.getEventHandler());
                                    }
                                    if (hasAudio && audioEnable) {
                                        streamByType.setMutedAudio(VloudRTC.this.isAudioAllMute);
                                        streamByType.onUserAudioAvailable(userId, true, VloudRTC.this.getEventHandler());
                                    }
                                    if (isForceSub) {
                                        LogUtil.i("BRTC-Impl",
                                                "Mute audio on query user mode for user: " + streamByType.getUserId()
                                                + ", " + streamByType.getStreamId());
                                        // Streams found through a user query start with audio
                                        // muted. The native stream is then brought in line with
                                        // the wrapper's mute flags and volume.
                                        streamByType.setMutedAudio(true);
                                        updateStreamPropertiesOnQueryUserMode(streamByType);
                                    }
                                }
                            }
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }

            private void processStreamUnpublished(StreamPropertyCollection collection) {
                VloudRTC.this.checkIsOnJavaWorkThread();
                String userId = collection.getUserId();
                String streamId = collection.getStreamId();
                if (!userId.isEmpty() && !streamId.isEmpty()) {
                    BRTCVloudStreamWrapper wrapper = VloudRTC.this.remoteUsers.get(userId);
                    if (wrapper == null) {
                        StringBuilderHelper.logJoined("Receive stream unpublished but not found the user(", userId, ")",
                                "BRTC-ClientObserver");
                        return;
                    }
                    boolean screenShare = collection.isScreenShare();
                    if (screenShare) {
                        BRTCDef.BRTCVideoStreamType streamType = BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub;
                    } else {
                        BRTCDef.BRTCVideoStreamType streamType = BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig;
                    }
                    if (!wrapper.isStreamExist(userId, streamId)) {
                        LogUtil.w("BRTC-Impl",
                                StringBuilderHelper.joinFive("onStreamUnpublished, user: ", userId, ", stream: ", streamId, " not exist"));
                        return;
                    }
                    // Both checks are needed: the id pair can be registered while the stream
                    // object lookup still returns null.
                    BRTCVloudStream streamByIds = wrapper.getStreamByIds(userId, streamId);
                    if (streamByIds == null) {
                        LogUtil.w("BRTC-ClientObserver",
                                "Receive stream unpublished message but not found stream object for user: " + userId
                                + ", stream: " + streamId);
                        return;
                    }
                    LogUtil.i("BRTC-ClientObserver", "onStreamUnpublished(" + userId + "): " + streamId);
                    // Native reporting is stopped before the stream leaves the wrapper. Errors
                    // from a stream that is already gone are swallowed.
                    try {
                        collection.getStream().stopReportStatus();
                        collection.getStream().stopGetAudioLevel();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    LogUtil.i("BRTC-ClientObserver",
                            "After stream unpublished, current streams count for user " + userId + " is: "
                            + wrapper.removeStream(streamByIds));
                    // The "not available" events go out after removal, so listeners no longer find
                    // the stream in the wrapper.
                    if (screenShare) {
                        streamByIds.onUserSubStreamAvailable(userId, false, VloudRTC.this.getEventHandler());
                    } else {
                        streamByIds.onUserVideoAvailable(userId, false, VloudRTC.this.getEventHandler());
                        streamByIds.onUserAudioAvailable(userId, false, VloudRTC.this.getEventHandler());
                    }
                    // The wrapper's reference is cleared before the native stream is disposed, so
                    // nothing reached through the wrapper points at a disposed stream.
                    streamByIds.setVloudStream(null);
                    try {
                        collection.getStream().dispose();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }

            private void updateStreamPropertiesOnQueryUserMode(BRTCVloudStream stream) {
                if (stream == null) {
                    return;
                }
                LogUtil.d("BRTC-Impl",
                        StringBuilderHelper.builder("updateStreamPropertiesOnQueryUserMode for ").append(stream.getUserId())
                        .append(", streamId: ").append(stream.getStreamId()).append(", isMutedAudio: ")
                        .append(stream.isMutedAudio()).append(", isMutedVideo: ").append(stream.isMutedVideo())
                        .append(", Volume: ").append(stream.getVolume()).toString());
                VloudStream vloudStream = stream.getVloudStream();
                if (vloudStream != null) {
                    try {
                        vloudStream.enableAudio(!stream.isMutedAudio());
                        vloudStream.enableVideo(!stream.isMutedVideo());
                        // The wrapper keeps volume on a 0–100 scale while the native stream takes
                        // a fraction, e.g. 50 becomes 0.5. The call is skipped at 100, so a stream
                        // at the default is not touched.
                        if (stream.getVolume() != 100) {
                            vloudStream.setVolume(stream.getVolume() / 100.0);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void OnRoomError(String message) {
                LogUtil.e("BRTC-ClientObserver", "Room error msg: " + message);
                VloudRTC.this.postTask(new RoomErrorTask(this, message));
            }

            @Override
            public void onClientStateChanged(int code, String message) {
                LogUtil.d("BRTC-ClientObserver", "onClientStateChanged: code-" + code + ", msg-" + message);
            }

            @Override
            public void onConnect() {
                LogUtil.i("BRTC-ClientObserver", "Connected");
            }

            @Override
            public void onConnectFailed(int code, String message) {
                LogUtil.e("BRTC-ClientObserver", "Connect failed, code:" + code + ", msg=" + message);
                Bundle bundle = new Bundle();
                // Connection failures are reported internally only.
                bundle.putBoolean("reportErrorToOutside", false);
                VloudRTC.this.reportError(code, message, bundle);
            }

            @Override
            public void onConnectLost() {
                LogUtil.i("BRTC-ClientObserver", "onConnectLost");
                VloudRTC.this.getEventHandler().onConnectionLost();
            }

            @Override
            public void onControlStreamFailed(String userId, int streamType, int controlType, boolean wantMute) {
                LogUtil.e("BRTC-ClientObserver",
                        StringBuilderHelper.builderWithNumber("onControlStreamFailed: userId-", userId, ", streamType-", streamType, ", controlType-").append(controlType)
                        .append(", wantMute-").append(wantMute).toString());
                VloudStreamConfig.VideoStreamType screenType = VloudStreamConfig.VideoStreamType.SCREEN;
                // Native stream type 1 maps to the sub stream and anything else to the main
                // stream. The listener receives the ordinal of the SDK type.
                BRTCDef.BRTCVideoStreamType brtcStreamType = streamType == 1 ? BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub
                        : BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig;
                VloudRTC.this.getEventHandler().onControlStreamFailed(userId, brtcStreamType.ordinal(), controlType, wantMute);
            }

            @Override
            public void onDisConnect() {
                LogUtil.i("BRTC-ClientObserver", "Disconnect");
            }

            @Override
            @RequiresApi(api = 18)
            public void onEvicted(String roomId, VloudUser user) {
                String userId = user.getUserId();
                if (userId != null && !userId.isEmpty()) {
                    LogUtil.i("BRTC-ClientObserver", "onEvicted, " + userId);
                    // Evicting the local user ends the session with exit reason 1. A remote
                    // eviction goes through the normal leave path with reason 2 on the work
                    // thread.
                    if (VloudRTC.this.localUserId.equals(userId)) {
                        VloudRTC.this.leaveRoom(BRTCDef.BRTC_EXIT_ROOM_REASON.EVICTED);
                        VloudRTC.this.getEventHandler().onExitRoom(1);
                    } else {
                        VloudRTC.this.postTask(() -> {
                            BRTCDef.BRTC_REMOTE_USER_LEAVE_REASON reason = BRTCDef.BRTC_REMOTE_USER_LEAVE_REASON.EVICTED;
                            processParticipantLeft(user, 2);
                        });
                    }
                }
            }

            @Override
            public void onFailed(int code, String message, int methodId, String streamId) {
                LogUtil.e("BRTC-ClientObserver",
                        "onFailed(): code:" + code + ", msg: " + message + ", methodId: " + methodId + ", streamId: " + streamId);
                // Failures with this code are logged but neither translated nor reported.
                if (code == 65025) {
                    return;
                }
                // Unlike onConnectFailed, this error is meant to reach the app, along with the id
                // of the method that failed.
                Bundle bundle = new Bundle();
                bundle.putBoolean("reportErrorToOutside", true);
                bundle.putInt("reportErrorMethod", methodId);
                VloudRTC.this.reportError(TransErrorCode.TranErrorCodeFromFailedCode(code), message, bundle);
            }

            @Override
            public void onLeaveRoom(String roomId) {
                LogUtil.i("BRTC-ClientObserver", "Receive native leave room notification");
                BRTCListener eventHandler = VloudRTC.this.getEventHandler();
                BRTCDef.BRTC_EXIT_ROOM_REASON reason = BRTCDef.BRTC_EXIT_ROOM_REASON.ACTIVE;
                // Exit reasons used here: 0 native leave, 1 local eviction, 2 room closed, 3
                // rejoined elsewhere.
                eventHandler.onExitRoom(0);
            }

            @Override
            public void onMessage(String roomId, VloudClientImp.MessageInfo info) {
                String userId = info.userId;
                String msg = info.msg;
                int seq = info.seq;
                int cmdid = info.cmdid;
                // The text is turned into bytes with the platform default charset.
                VloudRTC.this.getEventHandler().onRecvCustomCmdMsg(userId, cmdid, seq, msg.getBytes());
                LogUtil.i("BRTC-ClientObserver",
                        "Room(id:" + roomId + ") onMessage. cmdId: " + cmdid + ", msg: " + info.msg + ", seq: " + info.seq);
            }

            @Override
            public void onParticipantJoin(String roomId, VloudUser user) {
                // Membership changes run on the work thread. processParticipantJoin checks that it
                // is running there.
                VloudRTC.this.postTask(() -> processParticipantJoin(user));
            }

            @Override
            public void onParticipantLeft(String roomId, VloudUser user) {
                VloudRTC.this.postTask(() -> {
                    BRTCDef.BRTC_REMOTE_USER_LEAVE_REASON reason = BRTCDef.BRTC_REMOTE_USER_LEAVE_REASON.ACTIVE;
                    processParticipantLeft(user, 0);
                });
            }

            @Override
            public void onQueryUser(String roomId, String[] requestedUserIds, VloudUser[] users) {
                // Everything for one user is posted to the same work-thread handler in order. The
                // join is queued before that user's streams, so processStreamPublished finds the
                // wrapper it needs instead of logging "not found the user" and dropping the
                // stream.
                if (VloudRTC.this.handler != null && VloudRTC.this.handlerThread.isAlive()) {
                    ArrayList<String> list = new ArrayList<>();
                    LogUtil.i("BRTC-Impl",
                            StringBuilderHelper.builder("onQueryUser, users count:").append(users.length).append(", room id:").append(roomId)
                            .toString());
                    for (VloudUser user : users) {
                        list.add(user.getUserId());
                        VloudRTC.this.handler.post(() -> processParticipantJoin(user));
                        VloudStream[] streams = user.getStreams();
                        if (streams != null) {
                            for (VloudStream stream : streams) {
                                stream.registerObserver(VloudRTC.this.streamObserver);
                                try {
                                    StreamPropertyCollection collection = new StreamPropertyCollection(stream);
                                    VloudRTC.this.handler.post(() -> {
                                        processStreamPublished(collection, true);
                                        try {
                                            if (VloudRTC.this.pendingSwitchStreamIndexList.containsKey(user.getUserId())) {
                                                LogUtil.d("BRTC-Impl",
                                                        "Auto switch stream index for user: " + user.getUserId()
                                                        + " to "
                                                        + String.valueOf(VloudRTC.this.pendingSwitchStreamIndexList.get(user.getUserId()))
                                                        + " after query user.");
                                                VloudRTC.this.setRemoteVideoStreamType(user.getUserId(),
                                                        VloudRTC.this.pendingSwitchStreamIndexList.get(user.getUserId())
                                                        .intValue());
                                            }
                                        } catch (IllegalStateException e) {
                                            LogUtil.e("BRTC-Impl",
                                                    "Exception occurred when processing auto switch stream index on onQueryUser callback");
                                        } finally {
                                            // Runs in finally, so a pending stream index is
                                            // applied at most once even if the switch throws.
                                            // Because this task runs once per stream, only the
                                            // user's first stream finds the entry; later streams
                                            // see it gone.
                                            VloudRTC.this.pendingSwitchStreamIndexList.remove(user.getUserId());
                                        }
                                    });
                                } catch (IllegalStateException e) {
                                    LogUtil.e("BRTC-Impl", "Exception occurred when processing onUserList callback");
                                }
                            }
                        }
                    }
                    // This fires on the callback thread right away, before the posted join and
                    // publish tasks have run. Listeners that read remoteUsers from it may not see
                    // these users yet.
                    VloudRTC.this.getEventHandler().onQueryUser(roomId, requestedUserIds, list.toArray(new String[0]));
                    return;
                }
                LogUtil.w("BRTC-Impl", "Receive onQueryUser but handler is null");
            }

            @Override
            public void onReConnect() {
                LogUtil.i("BRTC-ClientObserver", "Reconnect finish");
                VloudRTC.this.getEventHandler().onConnectionRecovery();
            }

            @Override
            public void onReConnectFailed() {
                LogUtil.e("BRTC-ClientObserver", "Reconnect failed");
                VloudRTC.this.reportError(-3309);
            }

            @Override
            @RequiresApi(api = 18)
            public void onRoomClosed(String roomId) {
                LogUtil.i("BRTC-ClientObserver", "Receive native room closed notification");
                VloudRTC.this.leaveRoom(BRTCDef.BRTC_EXIT_ROOM_REASON.CLOSED);
                VloudRTC.this.getEventHandler().onExitRoom(2);
            }

            @Override
            public void onRoomJoined(String roomId, VloudRoomInfo info) {
                // A join that follows a room error restores the local stream instead of reporting
                // onEnterRoom again. The statistics reporter starts in both cases.
                if (VloudRTC.this.isRoomErroring) {
                    VloudRTC.this.postTask(() -> processRoomError());
                } else {
                    try {
                        // Codec info reporting must not keep the enter-room event from firing, so
                        // any exception is only printed.
                        VloudRTC.this.reportMediaCodecInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    VloudRTC.this.getEventHandler()
                            .onEnterRoom(System.currentTimeMillis() - VloudRTC.this.roomEnterTime);
                    if (info != null) {
                        VloudRTC.this.roomType = info.getRoomType();
                        VloudRTC.this.silence = info.isSilence();
                        LogUtil.i("BRTC-ClientObserver", "onRoomJoined: " + info);
                    }
                }
                VloudRTC.this.initStatisticsReporter();
            }

            @Override
            public void onRoomSynced(String roomId, VloudRoomInfo info) {
                LogUtil.i("BRTC-ClientObserver", StringBuilderHelper.builderOfThree("Room(id:", roomId, ") sync done. ").append(info.toString()).toString());
                VloudRTC.this.roomType = info.getRoomType();
                VloudRTC.this.silence = info.isSilence();
                LogUtil.i("BRTC-ClientObserver", "onRoomSynced: " + info);
                VloudRTC.this.postTask(new RoomSyncTask(this, roomId, info));
            }

            @Override
            public void onStreamPublished(VloudStream stream) {
                stream.registerObserver(VloudRTC.this.streamObserver);
                try {
                    StreamPropertyCollection collection = new StreamPropertyCollection(stream);
                    VloudRTC.this.postTask(() -> processStreamPublished(collection, false));
                } catch (IllegalStateException e) {
                    LogUtil.e("BRTC-Impl", "Exception occurred when processing onStreamPublished callback");
                }
            }

            @Override
            public void onStreamUnpublished(VloudStream stream) {
                try {
                    StreamPropertyCollection collection = new StreamPropertyCollection(stream);
                    VloudRTC.this.postTask(() -> processStreamUnpublished(collection));
                } catch (IllegalStateException e) {
                    LogUtil.e("BRTC-Impl", "Exception occurred when processing onStreamUnpublished callback");
                }
            }

            @Override
            public void onTryToReConnect() {
                LogUtil.i("BRTC-ClientObserver", "onTryToReConnect");
                VloudRTC.this.getEventHandler().onTryToReconnect();
            }

            @Override
            public void onUserList(String roomId, VloudClientImp.UsersPageInfo info) {
                // Same ordering as onQueryUser: all joins and publishes for this page are queued
                // before UserListDoneTask, so it runs after them.
                if (VloudRTC.this.handler != null && VloudRTC.this.handlerThread.isAlive()) {
                    LogUtil.i("BRTC-Impl",
                            StringBuilderHelper.builder("onUserList, users count:").append(info.users.length).append(" pageSize:")
                            .append(info.pageSize).append(" total:").append(info.total).toString());
                    for (VloudUser user : info.users) {
                        VloudRTC.this.handler.post(() -> processParticipantJoin(user));
                        VloudStream[] streams = user.getStreams();
                        if (streams != null) {
                            for (VloudStream stream : streams) {
                                stream.registerObserver(VloudRTC.this.streamObserver);
                                try {
                                    StreamPropertyCollection collection = new StreamPropertyCollection(stream);
                                    VloudRTC.this.handler.post(() -> processStreamPublished(collection, false));
                                } catch (IllegalStateException e) {
                                    LogUtil.e("BRTC-Impl", "Exception occurred when processing onUserList callback");
                                }
                            }
                        }
                    }
                    VloudRTC.this.handler.post(new UserListDoneTask(this, info));
                    return;
                }
                LogUtil.w("BRTC-Impl", "Receive onUserList but handler is null");
            }

            @Override
            @RequiresApi(api = 18)
            public void onUserRejoined(String roomId, VloudClientImp.UserRejoinedInfo info) {
                LogUtil.i("BRTC-ClientObserver", "onUserRejoined, info: " + info);
                VloudRTC.this.leaveRoom(BRTCDef.BRTC_EXIT_ROOM_REASON.REJOIN);
                VloudRTC.this.getEventHandler().onExitRoom(3);
            }

            @Override
            public void onUserList(String roomId, VloudUser[] users, boolean isUserListEof) {
                if (VloudRTC.this.handler != null && VloudRTC.this.handlerThread.isAlive()) {
                    LogUtil.i("BRTC-Impl",
                            StringBuilderHelper.builder("onUserList, users count:").append(users.length).append(", isUserListEof:").append(isUserListEof)
                            .toString());
                    for (VloudUser user : users) {
                        VloudRTC.this.handler.post(() -> processParticipantJoin(user));
                        VloudStream[] streams = user.getStreams();
                        if (streams != null) {
                            for (VloudStream stream : streams) {
                                stream.registerObserver(VloudRTC.this.streamObserver);
                                try {
                                    StreamPropertyCollection collection = new StreamPropertyCollection(stream);
                                    VloudRTC.this.handler.post(() -> processStreamPublished(collection, false));
                                } catch (IllegalStateException e) {
                                    LogUtil.e("BRTC-Impl", "Exception occurred when processing onUserList callback");
                                }
                            }
                        }
                    }
                    // Posted last so that the end-of-list task sees every user and stream from
                    // this batch already processed.
                    VloudRTC.this.handler.post(new UserListEofTask(this, isUserListEof));
                    return;
                }
                LogUtil.w("BRTC-Impl", "Receive onUserList but handler is null");
            }
        };
        streamObserver = new VloudStreamObserver() {
            private void avTrackChanged(VloudStream stream, MEDIATRACK_EVENT_TYPE eventType) {
                try {
                    // The stream's properties are read on the callback thread. If that throws
                    // IllegalStateException, the event is logged and dropped rather than posted.
                    StreamPropertyCollection collection = new StreamPropertyCollection(stream);
                    VloudRTC.this.postTask(() -> processAVTrackChanged(collection, eventType));
                } catch (IllegalStateException e) {
                    LogUtil.e("BRTC-Impl", "Exception occurred when processing avTrackChanged callback");
                }
            }

            private void processAVTrackChanged(StreamPropertyCollection collection, MEDIATRACK_EVENT_TYPE eventType) {
                VloudRTC.this.checkIsOnJavaWorkThread();
                String userId = collection.getUserId();
                String streamId = collection.getStreamId();
                if (VloudRTC.this.inRoom && !userId.isEmpty()) {
                    boolean isLocal = userId.equals(VloudRTC.this.localUserId);
                    boolean screenShare = collection.isScreenShare();
                    // A local event can only be matched against localStreams. Without it there is
                    // nothing to update.
                    if (isLocal && VloudRTC.this.localStreams == null) {
                        LogUtil.w("BRTC-Impl", "localStreams is null");
                        return;
                    }
                    BRTCDef.BRTCVideoStreamType streamType;
                    if (screenShare) {
                        streamType = BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub;
                    } else {
                        streamType = BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig;
                    }
                    BRTCVloudStream brtcVloudStreamByVloudStream;
                    if (isLocal) {
                        // Local streams are found by native stream identity. Remote ones are found
                        // by user and type, then checked below against the current stream id so
                        // that an event from a replaced stream is ignored.
                        brtcVloudStreamByVloudStream = VloudRTC.this.localStreams.getBRTCVloudStreamByVloudStream(collection.getStream());
                    } else {
                        brtcVloudStreamByVloudStream = VloudRTC.this.getStreamInfoByStreamType(userId, streamType);
                    }
                    if (brtcVloudStreamByVloudStream == null) {
                        StringBuilderHelper.logJoined("Try to process (", streamId, ") video/audio track changed but stream object is null",
                                "BRTC-StreamObserver");
                        return;
                    }
                    if (!isLocal) {
                        BRTCVloudStreamWrapper wrapper = VloudRTC.this.remoteUsers.get(userId);
                        if (wrapper == null) {
                            return;
                        }
                        if (!wrapper.isStreamExist(userId, streamId)) {
                            LogUtil.w("BRTC-Impl",
                                    StringBuilderHelper.builderOfFive("processAVTrackChanged, user: ", userId, ", stream: ", streamId, ", type: ")
                                    .append(streamType).append(" not exist").toString());
                            return;
                        }
                    }
                    boolean mutedVideo = brtcVloudStreamByVloudStream.isMutedVideo();
                    boolean mutedAudio = brtcVloudStreamByVloudStream.isMutedAudio();
                    MEDIATRACK_EVENT_TYPE videoAdded = MEDIATRACK_EVENT_TYPE.VIDEO_TRACK_ADDED;
                    String localDescription = "local";
                    if (eventType == videoAdded || eventType == MEDIATRACK_EVENT_TYPE.VIDEO_TRACK_REMOVED) {
                        boolean added = eventType == videoAdded;
                        LogUtil.i("BRTC-StreamObserver",
                                new StringBuilder().append(!isLocal ? StringBuilderHelper.joinThree(userId, ", ", streamId) : localDescription)
                                .append(" video track changed to ").append(added ? "added" : "removed")
                                .append(", mute:").append(mutedVideo).append(", sourceEnabled:")
                                .append(collection.isVideoEnable()).toString());
                        try {
                            // The stream's current mute state is applied again whenever a video
                            // track comes or goes, since a new track does not carry it over.
                            collection.getStream().enableVideo(!mutedVideo);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        if (!isLocal) {
                            boolean available;
                            if (collection.hasVideo() && collection.isVideoEnable()) {
                                available = true;
                            } else {
                                available = false;
                            }
                            LogUtil.i("BRTC-StreamObserver",
                                    userId + ", " + streamId + ", src.has.v:" + collection.hasVideo()
                                    + ", src.v.enable:" + collection.isVideoEnable() + ", isScreenShare:" + screenShare);
                            if (screenShare) {
                                brtcVloudStreamByVloudStream.onUserSubStreamAvailable(userId, available,
                                        VloudRTC.this.getEventHandler());
                            } else {
                                brtcVloudStreamByVloudStream.onUserVideoAvailable(userId, available,
                                        VloudRTC.this.getEventHandler());
                            }
                        }
                    }
                    MEDIATRACK_EVENT_TYPE audioAdded = MEDIATRACK_EVENT_TYPE.AUDIO_TRACK_ADDED;
                    if (eventType == audioAdded || eventType == MEDIATRACK_EVENT_TYPE.AUDIO_TRACK_REMOVED) {
                        boolean added = eventType == audioAdded;
                        LogUtil.i("BRTC-StreamObserver",
                                new StringBuilder().append(isLocal ? "local" : StringBuilderHelper.joinThree(userId, ", ", streamId))
                                .append(" audio track changed to ").append(added ? "added" : "removed")
                                .append(", mute:").append(mutedAudio).append(", sourceEnabled:")
                                .append(collection.isAudioEnable()).toString());
                        try {
                            // Same as for video: a changed audio track gets the stream's mute
                            // state applied again.
                            collection.getStream().enableAudio(!mutedAudio);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        // Screen-share streams never produce audio availability events; audio is
                        // reported only for the main stream.
                        if (!isLocal && !screenShare) {
                            boolean available = collection.hasAudio() && collection.isAudioEnable();
                            LogUtil.i("BRTC-StreamObserver",
                                    StringBuilderHelper.builder("src.has.a: ").append(collection.hasAudio()).append(", src.a.enable: ")
                                    .append(collection.isAudioEnable()).toString());
                            brtcVloudStreamByVloudStream.onUserAudioAvailable(userId, available,
                                    VloudRTC.this.getEventHandler());
                        }
                    }
                }
            }

            private void processSendFirstLocalAudioFrame() {
                VloudRTC.this.checkIsOnJavaWorkThread();
                LocalStreamWrapper localStreams = VloudRTC.this.localStreams;
                if (localStreams == null) {
                    LogUtil.w("BRTC-Impl", "localStreams is null");
                    return;
                }
                VloudStream vloudStream = localStreams.getVloudStream(BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
                if (vloudStream != null) {
                    try {
                        int recordVolume = vloudStream.getRecordVolume();
                        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "BRTC-StreamObserver",
                                "onSendFirstLocalAudioFrame, current capture volume: " + recordVolume);
                        VloudRTC.this.getEventHandler().onSendFirstLocalAudioFrame();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }

            private void processStreamAVStateChange(StreamPropertyCollection collection, boolean audioEnabled, boolean videoEnabled) {
                VloudRTC.this.checkIsOnJavaWorkThread();
                String userId = collection.getUserId();
                boolean screenShare = collection.isScreenShare();
                if (VloudRTC.this.inRoom && !userId.isEmpty()) {
                    try {
                        LogUtil.i("BRTC-StreamObserver",
                                userId + "StreamUpdate, src.has.a:" + collection.hasAudio() + ", src.a.enable:" + audioEnabled
                                + ", src.has.v:" + collection.hasVideo() + ", src.v.enable:" + videoEnabled);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    // The local user's own state changes are only logged; availability callbacks
                    // are for remote users.
                    if (userId.equals(VloudRTC.this.localUserId)) {
                        return;
                    }
                    BRTCVloudStream streamInfoByStreamType = VloudRTC.this.getStreamInfoByStreamType(userId,
                            screenShare ? BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub
                            : BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
                    if (streamInfoByStreamType == null) {
                        LogUtil.w("BRTC-Impl", "Receive stream av state change but not found its info");
                        return;
                    }
                    if (screenShare) {
                        streamInfoByStreamType.onUserSubStreamAvailable(userId, videoEnabled, VloudRTC.this.getEventHandler());
                    } else {
                        streamInfoByStreamType.onUserVideoAvailable(userId, videoEnabled, VloudRTC.this.getEventHandler());
                        streamInfoByStreamType.onUserAudioAvailable(userId, audioEnabled, VloudRTC.this.getEventHandler());
                    }
                }
            }

            private void processStreamAudioReport(String userId, VloudStatsReport report) {
                VloudRTC.this.checkIsOnJavaWorkThread();
                // The level is scaled to 0–100 and rounded half up. For example, 0.374 becomes
                // 37.9 and stores 37, while 0.375 becomes 38.0 and stores 38.
                VloudRTC.this.uidToVolumeState.put(userId, (int) (report.audioLevel * 100.0 + 0.5));
                long currentTimeMillis = System.currentTimeMillis();
                // Throttle: every report updates the map, but the listener is called at most once
                // per interval. For example, with a 300 ms interval and the last emit at 1000, a
                // report at 1200 only stores its level and one at 1300 emits.
                if (currentTimeMillis - VloudRTC.this.reportVolumeTs < VloudRTC.this.audioVolumeIntervalMs) {
                    return;
                }
                VloudRTC.this.reportVolumeTs = currentTimeMillis;
                // Starting at 0 means the reported maximum is never negative. The list holds every
                // user still in the map, not just the one that triggered this report.
                int maxVolume = 0;
                ArrayList<BRTCDef.BRTCVolumeInfo> list = new ArrayList<>();
                for (Map.Entry<String, Integer> entry : VloudRTC.this.uidToVolumeState.entrySet()) {
                    if (maxVolume < entry.getValue().intValue()) {
                        maxVolume = entry.getValue().intValue();
                    }
                    list.add(new BRTCDef.BRTCVolumeInfo(entry.getKey(), entry.getValue().intValue()));
                }
                VloudRTC.this.getEventHandler().onUserVoiceVolume(list, maxVolume);
            }

            private void processStreamConnectionChange(StreamPropertyCollection collection,
                    VloudStreamImp.ConnectionState state) {
                VloudRTC.this.checkIsOnJavaWorkThread();
                if (VloudRTC.this.inRoom && collection.getUserId() != null) {
                    // Map the native connection state onto the SDK stream state by ordinal
                    InternalConstant.BRTCStreamState streamState = InternalConstant.BRTCStreamState.INITED;
                    // Ordinal mapping: 0 INITED, 1 CONNECTING, 2 FAILED, 3 DISCONNECTED, 4
                    // CONNECTED, 5 CLOSED. Any other ordinal stays INITED. This depends on the
                    // declaration order of VloudStreamImp.ConnectionState, so reordering that enum
                    // changes the result.
                    int ordinal = state.ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                if (ordinal != 3) {
                                    if (ordinal != 4) {
                                        if (ordinal == 5) {
                                            streamState = InternalConstant.BRTCStreamState.CLOSED;
                                        }
                                    } else {
                                        streamState = InternalConstant.BRTCStreamState.CONNECTED;
                                    }
                                } else {
                                    streamState = InternalConstant.BRTCStreamState.DISCONNECTED;
                                }
                            } else {
                                streamState = InternalConstant.BRTCStreamState.FAILED;
                            }
                        } else {
                            streamState = InternalConstant.BRTCStreamState.CONNECTING;
                        }
                    }
                    LogUtil.i("BRTC-StreamObserver",
                            collection.getUserId() + ", " + collection.getStreamId() + " connection state changed to: "
                            + state);
                    String userId = collection.getUserId();
                    BRTCVloudStream streamInfoByStreamType = VloudRTC.this.getStreamInfoByStreamType(userId,
                            collection.isScreenShare() ? BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub
                            : BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
                    if (streamInfoByStreamType != null) {
                        streamInfoByStreamType.setStreamState(streamState);
                        // CONNECTING is the point where the subscribe counts as sent, and CLOSED
                        // clears it. Other states leave the flag alone, so FAILED or DISCONNECTED
                        // still count as subscribed.
                        if (streamState == InternalConstant.BRTCStreamState.CONNECTING) {
                            streamInfoByStreamType.setSendSubscribe(true);
                        } else if (streamState == InternalConstant.BRTCStreamState.CLOSED) {
                            streamInfoByStreamType.setSendSubscribe(false);
                        }
                    }
                }
            }

            @Override
            public void onAudioTrackAdded(VloudStream stream) {
                avTrackChanged(stream, MEDIATRACK_EVENT_TYPE.AUDIO_TRACK_ADDED);
            }

            @Override
            public void onAudioTrackRemoved(VloudStream stream) {
                avTrackChanged(stream, MEDIATRACK_EVENT_TYPE.AUDIO_TRACK_REMOVED);
            }

            @Override
            public void onFirstAudioFrame(VloudStream stream, long timestamp) {
                // A null stream is tolerated; the log and the user callback then use "Unknown".
                String streamId = "Unknown";
                String userId;
                if (stream != null) {
                    streamId = stream.getStreamId();
                    userId = stream.getUserId();
                } else {
                    userId = "Unknown";
                }
                int audioPlayoutVolume;
                // The playout volume is only logged. If reading it throws, 0 is logged and the
                // first-frame event still fires.
                try {
                    audioPlayoutVolume = VloudRTC.this.getAudioPlayoutVolume();
                } catch (Exception e) {
                    LogUtil.e("BRTC-StreamObserver",
                            StringBuilderHelper.builder("getAudioPlayoutVolume exception: ").append(e.getMessage()).toString());
                    e.printStackTrace();
                    audioPlayoutVolume = 0;
                }
                BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "BRTC-StreamObserver",
                        "onFirstAudioFrame(" + streamId + ", " + timestamp + "), current playout volume: " + audioPlayoutVolume);
                VloudRTC.this.getEventHandler().onFirstAudioFrame(userId);
            }

            @Override
            public void onFirstVideoFrame(VloudStream stream, long timestamp, int width, int height) {
                LogUtil.i("BRTC-StreamObserver", stream.getStreamId() + " onFirstVideoFrame(" + width + "x" + height + ")");
            }

            @Override
            public void onRecvSEIMsg(VloudStream stream, byte[] data) {
                VloudRTC.this.getEventHandler().onRecvSEIMsg(stream.getUserId(), data);
            }

            @Override
            public void onSendFirstLocalAudioFrame() {
                // Without microphone permission the first-frame event would be misleading, so it
                // is dropped before reaching the work thread.
                if (!BRTCUtils.hasMicPhonePermission(VloudRTC.this.context)) {
                    LogUtil.w("BRTC-Impl",
                            "onSendFirstLocalAudioFrame event ignored because microphone permission is not granted");
                    return;
                }
                VloudRTC.this.postTask(() -> processSendFirstLocalAudioFrame());
            }

            @Override
            public void onSendFirstLocalVideoFrame(int nativeStreamType) {
                StringBuilderHelper.logWithNumber("onSendFirstLocalVideoFrame, native streamType:", nativeStreamType, "BRTC-StreamObserver");
                VloudStreamConfig.VideoStreamType screenType = VloudStreamConfig.VideoStreamType.SCREEN;
                BRTCDef.BRTCVideoStreamType streamType;
                if (nativeStreamType == 1) {
                    streamType = BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub;
                } else {
                    streamType = BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig;
                }
                // Native stream type 1 maps to the sub stream; any other value is the main stream.
                // The first main-stream video frame is not reported while the camera is fake.
                if (streamType == BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig) {
                    CameraCaptureWrapper cameraCaptureWrapper = VloudRTC.this.cameraCaptureWrapper;
                    if (cameraCaptureWrapper != null && cameraCaptureWrapper.isCameraFake()) {
                        LogUtil.w("BRTC-Impl", "onSendFirstLocalVideoFrame event ignored because camera is fake");
                        return;
                    }
                }
                VloudRTC.this.getEventHandler().onSendFirstLocalVideoFrame(streamType.ordinal());
            }

            @Override
            public void onStreamAVStateChange(VloudStream stream, boolean audioEnabled, boolean videoEnabled) {
                try {
                    StreamPropertyCollection collection = new StreamPropertyCollection(stream);
                    VloudRTC.this.postTask(() -> processStreamAVStateChange(collection, audioEnabled, videoEnabled));
                } catch (IllegalStateException e) {
                    LogUtil.e("BRTC-Impl", "Exception occurred when processing onStreamAVStateChange callback");
                }
            }

            @Override
            public void onStreamAudioReport(VloudStream stream, VloudStatsReport report) {
                String userId = stream.getUserId();
                // Audio reports are ignored outside a room or while volume reporting is off. The
                // user id is read here, before the post.
                if (VloudRTC.this.inRoom && VloudRTC.this.enableAudioVolume) {
                    Handler handler = VloudRTC.this.handler;
                    if (handler != null) {
                        handler.post(() -> processStreamAudioReport(userId, report));
                    }
                }
            }

            @Override
            public void onStreamConnectionChange(VloudStream stream, VloudStreamImp.ConnectionState state) {
                try {
                    StreamPropertyCollection collection = new StreamPropertyCollection(stream);
                    VloudRTC.this.postTask(() -> processStreamConnectionChange(collection, state));
                } catch (IllegalStateException e) {
                    LogUtil.e("BRTC-Impl", "Exception occurred when processing onStreamConnectionChange callback");
                }
            }

            @Override
            public void onStreamFailed(VloudStream stream, int code, String message) {
                LogUtil.e("BRTC-StreamObserver",
                        StringBuilderHelper.builder("!!!!! ").append(stream.getUserId()).append(" failed, code: ").append(code)
                        .append(", message: ").append(message).toString());
            }

            @Override
            public void onStreamReport(VloudStream stream, VloudStatsReport report) {
                try {
                    StreamPropertyCollection collection = new StreamPropertyCollection(stream);
                    if (VloudRTC.this.inRoom) {
                        Handler handler = VloudRTC.this.handler;
                        if (handler != null) {
                            handler.post(new StreamReportTask(this, collection, report));
                        }
                    }
                } catch (IllegalStateException e) {
                    LogUtil.e("BRTC-Impl", "Exception occurred when processing onStreamReport callback");
                }
            }

            @Override
            public void onStreamStateChange(VloudStream stream, VloudStreamImp.StreamState state) {
                if (stream != null) {
                    LogUtil.i("BRTC-StreamObserver",
                            StringBuilderHelper.builder("(").append(stream.getUserId()).append(") stream state changed to: ").append(state)
                            .toString());
                    ((VloudStreamImp) stream).setStreamState(state);
                }
            }

            @Override
            public void onVideoSwitch(VloudStream stream, boolean fallback) {
                String userId = stream.getUserId();
                boolean local = stream.isLocal();
                // Fallback events are dropped outside a room. Local and remote fallbacks go to
                // different callbacks.
                if (!VloudRTC.this.inRoom) {
                    return;
                }
                if (local) {
                    VloudRTC.this.getEventHandler().onLocalVideoFallback(fallback);
                } else {
                    VloudRTC.this.getEventHandler().onRemoteVideoFallback(userId, fallback);
                }
            }

            @Override
            public void onVideoTrackAdded(VloudStream stream) {
                // The proxy sink is set up on the callback thread before the track change is
                // posted, so it already exists when the work thread handles the event.
                stream.initializeProxyVideoSink(stream.getStreamId());
                avTrackChanged(stream, MEDIATRACK_EVENT_TYPE.VIDEO_TRACK_ADDED);
            }

            @Override
            public void onVideoTrackRemoved(VloudStream stream) {
                avTrackChanged(stream, MEDIATRACK_EVENT_TYPE.VIDEO_TRACK_REMOVED);
            }

            @Override
            public void onSendFirstLocalVideoFrame() {}
        };
        cameraDeviceEventListener = new CameraCaptureWrapper.CameraDeviceEventListener() {
            // Recovery is attempted 2000 ms after a disconnect, error or freeze, giving the camera
            // time to settle first.
            private void recoveryCamera() {
                VloudRTC.this.postDelayTask(new CameraRecoveryTask(this), 2000L);
            }

            @Override
            public void onCameraClosed() {
                LogUtil.w("BRTC-Impl", "Camera closed");
            }

            @Override
            public void onCameraDisconnected() {
                LogUtil.e("BRTC-Impl", "Camera disconnected");
                this.recoveryCamera();
                VloudRTC.this.reportError(-1325);
            }

            @Override
            public void onCameraError(String message) {
                LogUtil.e("BRTC-Impl", "Camera error: " + message);
                this.recoveryCamera();
                VloudRTC.this.reportError(-1301, message);
            }

            @Override
            public void onCameraFreezed(String message) {
                LogUtil.e("BRTC-Impl", "Camera frozen:" + message);
                this.recoveryCamera();
                // A freeze goes straight to onError rather than through reportError like the other
                // camera failures.
                VloudRTC.this.getEventHandler().onError(-1324, message, null);
            }

            @Override
            public void onCameraOpened() {
                LogUtil.i("BRTC-Impl", "Camera opened");
                // A successful open, or the first frame arriving, resets the retry count for later
                // recovery attempts.
                VloudRTC.this.cameraExceptionRecoveryRetryCount = 0;
                VloudRTC.this.getEventHandler().onCameraDidReady();
            }

            @Override
            public void onCameraSwitchDone(boolean isFrontCamera) {
                // Camera switch results are handled on the work thread.
                VloudRTC.this.postTask(new CameraSwitchTask(this, isFrontCamera));
            }

            @Override
            public void onCameraSwitchError(String message) {
                LogUtil.e("BRTC-Impl", "Camera switch error: " + message);
                VloudRTC.this.reportError(-1316, message);
            }

            @Override
            public void onFirstFrameAvailable() {
                LogUtil.i("BRTC-Impl", "The first camera frame available");
                VloudRTC.this.cameraExceptionRecoveryRetryCount = 0;
            }
        };
        nativeTagBlacklist = new String[]{"turn_port", "p2p_transport", "dtls_srtp_transport", "channel",
                "basic_port_allocator", "acm_receiver", "remote_ntp_time_estimator", "audio_device_buffer",
                "video_render_frames", "render_delay_buffer"};
        uidToVolumeState = new ConcurrentHashMap<>();
        statistics = new BRTCStatistics();
        // Applied after every default above, so values it sets are not overwritten by them.
        setExtraParameters(params.extraParams);
    }




    /**
     * Odd values are rounded up to the next even number, so 359 becomes 360. Negative odd values
     * stay unchanged, because in Java -3 % 2 is -1.
     */
    private static int filterOddValue(int oddValue) {
        int evenValue = oddValue;
        if (oddValue % 2 == 1) {
            evenValue = oddValue + 1;
        }
        return evenValue;
    }

    /**
     * The constructor is followed by init(), which sets up the listeners, globals and client; use
     * this factory rather than the constructor.
     */
    public static VloudRTC createVloudRTC(BRTCInternalParams params) {
        VloudRTC vloudRTC = new VloudRTC(params);
        vloudRTC.init();
        return vloudRTC;
    }

    private void checkEncRotation(BRTCDef.BRTCVideoRotation rotation) {
        // Without a local big stream there is no encoder to rotate.
        if (localStreams == null || localStreams.getVloudStream(BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig) == null) {
            return;
        }
        // Auto-rotate and the display rotation both decide the encoder angle. With auto-rotate on,
        // only the 180° case rotates the encoder, and that result depends on the camera facing.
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
                        // Front camera: display rotation 0 gives 270, any other rotation gives 90.
                        // The back camera is the reverse.
                        rotate = degrees != 0 ? 90 : 270;
                    } else {
                        rotate = degrees == 0 ? 90 : 270;
                    }
                } else {
                    // With auto-rotate off, 180° is used unless the display is at ROTATION_90. At
                    // ROTATION_90 the result is 90 for the front camera and 270 for the back
                    // camera.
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
        // Any angle other than 90, 180 or 270 keeps rotation 0. That covers ordinal 0 and the
        // 90°/270° cases when auto-rotate is on.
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
        VloudStream vloudStream = localStreams.getVloudStream(BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
        if (vloudStream != null) {
            vloudStream.setVideoEncoderRotation(mode);
        }
    }

    private boolean checkVideoViewType(BRTCVideoView view) {
        if (!(view instanceof BRTCAdaptCanvas)) {
            LogUtil.e("BRTC-Impl", "Wrong video view type, use BRTCAdaptCanvas");
            return false;
        }
        return true;
    }

    private VloudStreamConfig createConfig(String streamId, BRTCSendAudioConfig brtcSendAudioConfig, BRTCSendVideoConfig bigConfig, BRTCSendVideoConfig smallConfig, BRTCDef.BRTCVideoStreamType type, boolean hasAudio, boolean hasVideo, boolean isScreen) {
        VloudStreamConfig.Builder builder = VloudStreamConfig.Builder.create();
        builder.setStreamId(streamId);
        // A stream whose id contains "screen" never carries audio, whatever the audio permission.
        builder.setSubjectHasAudio(!streamId.contains("screen") && hasAudioPurview());
        builder.setSubjectHasVideo(hasVideoPurview());
        builder.setSubjectAudioEnable(hasAudio);
        builder.setSubjectVideoEnable(hasVideo);
        // A screen stream always looks up the Sub preference, even when the type says otherwise. A
        // null preference keeps MAINTAIN_FRAMERATE.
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

        HashMap<String, Boolean> processConfig = new HashMap<>();
        // A null audio config turns every processing switch on except the AEC dump.
        processConfig.put("highpass_filter", brtcSendAudioConfig == null || brtcSendAudioConfig.enableHighpassFilter);
        processConfig.put("noise_suppression", brtcSendAudioConfig == null || brtcSendAudioConfig.enableNs);
        // Echo cancellation is on when either plain AEC or delay-agnostic AEC is requested.
        processConfig.put("echo_cancellation", brtcSendAudioConfig == null || brtcSendAudioConfig.enableAec || brtcSendAudioConfig.enableDaAec);
        processConfig.put("auto_gain_control", brtcSendAudioConfig == null || brtcSendAudioConfig.enableAgc);
        processConfig.put("delay_agnostic_aec", brtcSendAudioConfig == null || brtcSendAudioConfig.enableDaAec);
        processConfig.put("aec_dump_file_enable", brtcSendAudioConfig != null && brtcSendAudioConfig.enableAecDumpFile);
        HashMap<String, Integer> processValueConfig = new HashMap<>();
        processValueConfig.put("auto_gain_control2_db", brtcSendAudioConfig != null ? brtcSendAudioConfig.valueAgc2GainDb : 0);
        // AGC2 is always on. Its gain comes from the config, or 0 dB without one.
        processConfig.put("auto_gain_control2", true);

        // Models in this list run with voice detection off and an initial adaptive digital gain of
        // 20 dB.
        if (AUDIO_AGC2_EXCEPTION_MODELS.contains(Build.MODEL)) {
            processConfig.put("voice_detection", false);
            processValueConfig.put("agc2_adaptive_digital_init_gain_db", 20);
        } else {
            processConfig.put("voice_detection", true);
        }

        // Only the Sub type maps to SCREEN, so this follows type and not isScreen.
        builder.setVideoStreamType(type == BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub ? VloudStreamConfig.VideoStreamType.SCREEN : VloudStreamConfig.VideoStreamType.CAMERA);
        builder.setAudioProcessConfig(processConfig);
        builder.setAudioProcessValueConfig(processValueConfig);
        builder.setAudioNack(true).setAudioProcessing(true);
        // The dump path is added only when dumping is enabled, so it is never read from a null
        // config.
        if (brtcSendAudioConfig != null && brtcSendAudioConfig.enableAecDumpFile) {
            builder.addAudioProcessConfig("aec_dump_file_path", brtcSendAudioConfig.aecDumpFilePath);
        }
        if (brtcSendAudioConfig == null) {
            builder.setAudioCodec(BRTCSendAudioConfig.AudioCodec.OPUS.name()).setAudioBandWidth(32);
        } else {
            builder.setAudioBandWidth(brtcSendAudioConfig.bitrate).setAudioCodec(brtcSendAudioConfig.codec.name());
        }
        if (bigConfig == null) {
            // Without a big config the stream is H264 at 15 fps with one 640x360 layer at bitrate
            // 400.
            builder.setVideoCodec(BRTCSendVideoConfig.VideoCodec.H264.name()).setFps(BRTCSendVideoConfig.FRAME_RATE.FRAME_RATE_FPS_15.getValue()).addVideoInfo(640, 360, 400);
        } else {
            builder.addVideoInfo(bigConfig.resolution.width, bigConfig.resolution.height, bigConfig.bitrate);
            builder.setVideoCodec(bigConfig.codec.name()).setFps(bigConfig.frameRate);
        }
        // The small layer is added after the big one, and only when a small config is given.
        if (smallConfig != null && type != BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub) {  //屏幕共享不带比例缩放的定制
            builder.addVideoInfo(smallConfig.resolution.width, smallConfig.resolution.height, smallConfig.bitrate);
        }
        return builder.getConfig();
    }


    private BRTCVloudStream createPresetBRTCVloudStream(String userId, BRTCDef.BRTCVideoStreamType streamType) {
        // A placeholder is made only in big-room silence mode; otherwise this returns null. A
        // wrapper is created and stored for a user not yet known.
        if (isBigSilenceMode()) {
            LogUtil.i("BRTC-Impl", "Not found stream by type(" + streamType + ") for " + userId + ", create a EMPTY STREAM ID BRTCVloudStream on big room and silence mode");
            BRTCVloudStreamWrapper brtcVloudStream = this.remoteUsers.get(userId);
            if (null == brtcVloudStream) {
                brtcVloudStream = new BRTCVloudStreamWrapper(userId);
                this.remoteUsers.put(userId, brtcVloudStream);
            }
            // The placeholder has an empty stream id, and a small-stream request is stored and
            // returned as the big stream.
            if (streamType == BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSmall) {
                streamType = BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig;
            }
            brtcVloudStream.addStream(userId, "", streamType);
            return brtcVloudStream.getStreamByType(streamType);
        }
        return null;
    }

    private String getErrorReportUrl(BRTCInternalParams params) {
        // API hosts containing "apitest" or "apibeta" report to the test endpoint; all others go
        // to the production one.
        if (params.apiUrl.contains("apitest") || params.apiUrl.contains("apibeta")) {
            return "https://test-report.example/brtcsdkreport";
        } else {
            return "https://report.example/brtcsdkreport";
        }
    }

    private BRTCVloudStream getOrPrecreateBRTCVloudStream(String userId, BRTCDef.BRTCVideoStreamType streamType) {
        // Must run on the Java work thread. Can still return null when no stream exists and
        // silence mode is off.
        checkIsOnJavaWorkThread();
        BRTCVloudStream brtcVloudStream = getStreamInfoByStreamType(userId, streamType);
        if (null == brtcVloudStream) {
            brtcVloudStream = createPresetBRTCVloudStream(userId, streamType);
        }
        return brtcVloudStream;
    }

    private void init() {
        orientationEventListener = new DisplayOrientationDetector(context);
        // Rotation changes reach the encoder only while the G-sensor mode is not disabled.
        orientationEventListener.setListener(rotation -> {
            if (gravitySensorMode != BRTCDef.BRTCGSensorMode.BRTC_GSENSOR_MODE_DISABLE) {
                checkEncRotation(rotation);
            }
        });
        cameraCaptureWrapper = new CameraCaptureWrapper(context);
        cameraCaptureWrapper.setCameraDeviceListener(cameraDeviceEventListener);

        // Field trials and static codec options are set before initGlobals and client creation, so
        // they are in place when the globals start.
        VloudClient.addFieldTrails("WebRTC-FlexFEC-03/Enabled/");
        VloudClient.addFieldTrails("WebRTC-FlexFEC-03-Advertised/Enabled/");
        VloudClient.addFieldTrails("WebRTC-SendNackDelayMs/10/");
        VloudClient.setOpusEncodeRedundancy(10.0F);
        VloudClient.setVideoAdapter(VloudClient.VideoLowQualityType.BALANCED);

        // The log and audio sinks are installed before initGlobals, so events raised during
        // start-up are already handled.
        initNativeLogSink();
        initAudioEventSink();
        //init global
        VloudClient.initGlobals(context);
        VloudClient.setAudioRouteStateCallback(new JavaAudioDeviceModule.AudioRouteStateCallback() {
            @Override
            public void onAudioRouteChanged(AudioRoutingController.AudioRoute audioRoute) {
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

        client = VloudClient.create(proxyInfoReqUri, clientObserver);
        client.AddDevice(new VloudDevice(context, "2.9.9"));
        // reportInterval is in seconds and is converted to milliseconds here; 2 becomes 2000.
        client.statisticsStatus(true, reportInterval * 1000, 1);
        this.remoteUsers.clear();
        initScreenCapturer();

        // Foreground and background changes are forwarded to the client, registered under the
        // VloudRTC class key.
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

    private void initAudioEventSink() {
        VloudClient.setRecordErrorCallback(new JavaAudioDeviceModule.AudioRecordErrorCallback() {
            @Override
            public void onWebRtcAudioRecordInitError(String s) {
                BRTCUtils.reportAndLogout(Logging.Severity.LS_ERROR, "BRTC-AudioEvent", "AudioRecord init error: " + s);
                // Only a record init error and a record conflict raise an error code (-1302 and
                // -1319). The other record and track failures are only logged.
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

        VloudClient.setRecordStateCallback(new JavaAudioDeviceModule.AudioRecordStateCallback() {
            @Override
            public void onAudioRecordDeviceCreated() {
                BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "BRTC-AudioEvent", "AudioRecord device created");
                // Creating the record device is what tells the handler the mic is ready.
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
                // Silenced and silence-cancelled notify the handler with true and false in turn.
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
                // The attribute the track was created with is stored so it can be read later.
                VloudRTC.this.configuredAudioAttribute = configuredAudioAttribute;
                BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "BRTC-AudioEvent", message);
            }
        });
    }


    
    
    
    
    
    

    private void initNativeLogSink() {
        if(!enableNativeLog) {
            return;
        }
        // Every severity is passed in, and filtering by nativeLogLevel happens here.
        VloudClient.setLoggable(new Loggable() {
            @Override
            public void onLogMessage(String msg, Logging.Severity severity, String tag) {
                // Stats report lines skip the level and blacklist checks and go straight to
                // logcat.
                if(printStatsReport && severity == Logging.Severity.LS_VERBOSE && tag.startsWith("vld_client") && msg.contains("UploadReportStats")) {
                    Log.v("BRTC-stats", "[" + tag + "]" + msg);
                    return;
                }
                if(LogConverter.compareLogLevel(nativeLogLevel, severity)) {
                    // Blacklist entries match as tag prefixes.
                    for (String aNativeTagBlacklist : nativeTagBlacklist)
                        if (tag.startsWith(aNativeTagBlacklist))
                            return;

                    final String message = "[" + tag + "]" + msg;
                    // Severities other than these four are dropped.
                    switch (severity) {
                        case LS_VERBOSE:
                            LogUtil.v("BRTC-native", message);
                            break;
                        case LS_INFO:
                            LogUtil.i("BRTC-native", message);
                            break;
                        case LS_WARNING:
                            LogUtil.w("BRTC-native", message);
                            break;
                        case LS_ERROR:
                            LogUtil.e("BRTC-native", message);
                            break;
                    }
                }
            }
        }, Logging.Severity.LS_VERBOSE);
    }
    
    private void initScreenCapturer() {
        if(screenCapture == null) {
            screenCapture = new BRTCScreenCapture(context);
            screenShareThread = new HandlerThread("screen_setup_thread", 5);
            screenShareThread.start();

            // Created only once. Codes: 2 starts the projection, 3 runs setup, 4 means sharing
            // stopped, 5 means the projection was rejected.
            screenShareHandler = new Handler(screenShareThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 2: // start request
                            if (localStreams != null) {
                                BRTCVloudStream stream = localStreams.getBRTCVloudStreamByStreamType(ScreenType);
                                // When the screen takes the big slot, an existing camera stream
                                // there is released first, and isCameraPublish records that it was
                                // publishing.
                                if(ScreenType == BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig) {
                                    if(localStreams.getVloudStream(ScreenType) != null) {
                                        isCameraPublish = true;
                                        releaseLocalStream(true,ScreenType);
                                    }
                                }
                                if(stream != null) {
                                    stream.clearAllCanvas();
                                }
                                // A stream id of the literal text "null" counts as no stream, and
                                // a new screen stream is added.
                                if(stream ==null || stream.getStreamId().equals("null")) {
                                    localStreams.addStream("screen-" + UUID.randomUUID().toString(),BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub);
                                    stream = localStreams.getBRTCVloudStreamByStreamType(ScreenType);
                                    stream.setMutedVideo(false);
                                }
                                // If this view is already a canvas of the stream, capture is not
                                // started again.
                                if(stream.findCanvas(screenView) != null) {
                                    LogUtil.w("BRTC-Impl", "Already set preview video view(" + stream + ")");
                                    return;
                                }

                                if (mainHandler == null) {
                                    return;
                                }
                                screenCapturerAndroid = screenCapture.initProjection(msg.arg1, msg.arg2, (Intent) msg.obj);
                                BRTCVloudStream finalStream1 = stream;
                                // Muting and beauty changes happen on the main thread. Beauty
                                // stays off while sharing.
                                mainHandler.post(() -> {
                                    finalStream1.setMutedVideo(false);
                                    getVloudBeautyManager().setEnabled(false);
                                });
                            }
                            break;
                        case 3: // screen setup
                            screenCapture.doScreenSetup();
                            break;
                        case 5: // projection rejected
                            screenCapture.rejectProjection();
                            break;
                        case 4: // screen share stopped
                            // The release runs on the work thread. The fields below are cleared
                            // right away on this thread.
                            postTask(() -> releaseLocalStream(false, ScreenType));
                            screenCapturerAndroid = null;
                            screenView = null;
                            // Camera preview is restored only if the screen had taken the big slot
                            // and preview was on before.
                            if(ScreenType == BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig) {
                                if (isCameraPreview) {
                                    startLocalPreview(isFrontCamera, cameraView);
                                }
                            }
                            getVloudBeautyManager().setEnabled(true);
                            break;
                    }
                }
            };
        }
        // Reapplied on every call, including when the capturer already exists.
        screenCapture.setHandler(screenShareHandler);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initStatisticsReporterInternal() {
        // Tears down any existing reporter first, so calling init again doesn't leave a second
        // thread posting statistics.
        unInitStatisticsReporter();
        statisticsThread = new HandlerThread("VloudStatisticsThread");
        statisticsThread.start();
        statisticsHandler = new Handler(statisticsThread.getLooper());
        statisticsProcessTimestamp = 0;
        timerStatistics();
    }
    
    // Room type 1 is the big room.
    private boolean isBigNoneSilenceMode() {
        return roomType == 1 && !silence;
    }
    
    private boolean isBigSilenceMode() {
        return roomType == 1 && silence;
    }
    
    /**
     * Must run on the work thread. The mute flag is stored on the wrapper even when no VloudStream
     * exists yet.
     */
    private void muteRemoteAudioStreamInternal(final BRTCVloudStream stream, boolean mute) {
        checkIsOnJavaWorkThread();
        if(stream == null) {
            LogUtil.w("BRTC-Impl", "Try to mute remote stream audio but stream object is null");
            return;
        }
        
        LogUtil.i("BRTC-Impl", "muteRemoteAudioStreamInternal(" + stream.getUserId() + "), mute:" + mute);
        stream.setMutedAudio(mute);
        final VloudStream vloudStream = stream.getVloudStream();
        if(vloudStream != null) {
            try {
                LogUtil.i("BRTC-Impl", "muteRemoteAudioStreamInternal(" + vloudStream.getUserId() + ") enableAudio:" + (!mute));
                vloudStream.enableAudio(!mute);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        else {
            LogUtil.w("BRTC-Impl", "Try to mute remote stream audio but stream object is null");
        }
        
        // Unmuting a stream that hasn't sent a subscribe yet subscribes it now.
        if(!mute && !stream.isSendSubscribe()) {
            LogUtil.i("BRTC-Impl", "subscribe stream(" + stream.getStreamId() + ") because unmute audio");
            subscribe(stream);
        }
    }
    
    private void muteRemoteVideoStreamByType(final int streamType, String uid, boolean mute, boolean sync) {
        LogUtil.i("BRTC-Impl", "muteRemoteVideoStreamByType(" + streamType + "), uid:" + uid + ", mute:" + mute);
        // Does nothing silently if the work thread isn't running.
        if(handler == null || handlerThread == null || !handlerThread.isAlive())
            return;

        Runnable runnable = () -> {
            // A global video mute wins over a per-stream unmute.
            final boolean show = isVideoAllMute || mute;
            BRTCVloudStream stream = getOrPrecreateBRTCVloudStream(uid, BRTCDef.BRTCVideoStreamType.fromInt(streamType));
            if (stream == null) {
                LogUtil.w("BRTC-Impl", "Not found stream info or precreate failed, id(" + uid + "), cannot set video mute state");
            }
            else {
                stream.setMutedVideo(show);
                // In big-silence mode, an unmute asks for the user via queryUser instead of
                // enabling video here.
                if(isBigSilenceMode() && !show) {
                    LogUtil.d("BRTC-Impl", "Call queryUser since unmute video stream in big-silence mode");
                    queryUser(new String[] { uid });
                }
                else {
                    muteRemoteVideoStreamInternal(stream, show);
                }
            }
        };
        // Blocks the caller until the runnable has run, ahead of already queued tasks.
        if(sync) {
            ThreadUtils.invokeAtFrontUninterruptibly(handler, runnable);
        }
        else {
            handler.post(runnable);
        }
    }
    
    /**
     * Must run on the work thread. The mute state is recorded even without an underlying
     * VloudStream.
     */
    private void muteRemoteVideoStreamInternal(final BRTCVloudStream stream, boolean mute) {
        checkIsOnJavaWorkThread();
        if(stream == null) {
            LogUtil.w("BRTC-Impl", "Try to mute remote stream audio but stream object is null");
            return;
        }
        
        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC", "mute remote video(" + stream.getUserId() + ", " + stream.getStreamId() + "): "
                + mute + ", " + isVideoAllMute);
        stream.setMutedVideo(mute);
        final VloudStream vloudStream = stream.getVloudStream();
        if(vloudStream != null) {
            try {
                vloudStream.enableVideo(!mute);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        
        if(!mute && !stream.isSendSubscribe()) {
            LogUtil.i("BRTC-Impl", "Subscribe stream(" + stream.getStreamId() + ") since unmute video");
            subscribe(stream);
        }
    }

    /**
     * Returns true for any recognized command, even when nothing is dumped or the JSON fails to
     * parse.
     */
    private boolean processDebugParams(String params) {
        if(params.equalsIgnoreCase("startDumpLocalAudioData") || params.equalsIgnoreCase("stopDumpLocalAudioData")) {
            // Dump local audio data.
            if(localStreams != null) {
                VloudStream localStream = localStreams.getVloudStream(BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
                // Local audio is dumped only if the big local stream exists and has audio enabled.
                if (localStream != null && localStream.isAudioEnable()) {
                    VloudClient.processLocalAudioDataDump(params);
                }
            }
            return true;
        }
        else if(params.contains("startDumpRemoteUserVideoData")){
            // Dump remote video frame.
            try {
                // The value is read as an array of user ids. Only each user's big stream is
                // dumped, and unknown ids are skipped.
                JSONArray streamTypes = new JSONObject(params).getJSONArray("startDumpRemoteUserVideoData");
                for(int i = 0; i < streamTypes.length(); ++i) {
                    String uid = streamTypes.getString(i);
                    BRTCVloudStreamWrapper stream = remoteUsers.get(uid);
                    if(stream != null) {
                        BRTCVloudStream bigStream = stream.getStreamByType(BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
                        if(bigStream != null) {
                            bigStream.dumpVideoFrame();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Halves each side, then rotates 90 degrees clockwise. A 1280x720 bitmap becomes 360x640.
     */
    private Bitmap rotateBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(0.5f, 0.5f);
        matrix.postRotate(90);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
    
    private void stopLocalPreviewInternal() {
        try {
            if(orientationEventListener != null) {
                orientationEventListener.disable();
            }
            // Preview flags are cleared before anything that can throw.
            isCameraPreview = false;
            cameraView = null;
            // When the screen shares through the big slot, the big stream carries the screen, so
            // its preview is left alone. screenCapture must be set whenever localStreams is
            // non-null.
            if(localStreams != null && (!screenCapture.isEnabled() || ScreenType == BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub)) {
                final VloudStream localStream = localStreams.getVloudStream(BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
                if(localStream != null) {
                    localStream.unPreview();
                }
                localStreams.getMainBRTCVloudStream().clearAllCanvas();
            }
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
        // Camera capture is stopped even if the unpreview step threw.
        if(cameraCaptureWrapper != null) {
            cameraCaptureWrapper.stopCapture();
        }
    }
    
    /**
     * Returns 0 on success or no change, -1 if there is no stream, -2 if there is no VloudStream,
     * and -3 if the toggle threw.
     */
    private int switchStreamIndex(BRTCVloudStream stream, final int streamType) {
        checkIsOnJavaWorkThread();
        if(stream == null) {
            LogUtil.w("BRTC-Impl", "Not found BRTCVloudStream by type(" + streamType + ")");
            return -1;
        }
        
        // The type check comes before the VloudStream check, so a matching type returns 0 even
        // without one.
        if(stream.getStreamType().getValue() == streamType) {
            Log.v("BRTC-Impl", "Same stream type(" + streamType + "), skip switch");
            return 0;
        }
        
        VloudStream vloudStream = stream.getVloudStream();
        if(vloudStream == null) {
            LogUtil.w("BRTC-Impl", "Not found VloudStream by type(" + streamType + ")");
            return -2;
        }
        
        try {
            VloudStreamConfig config = vloudStream.getConfig();
            // With a single video stream there is nothing to switch. The type stays unchanged and
            // 0 is still returned.
            if(config != null && config.getVideoStreamCount() > 1) {
                stream.setStreamType(BRTCDef.BRTCVideoStreamType.fromInt(streamType));
                // Type 1 (small) uses index 0, everything else index 1.
                int index = streamType == 1 ? 0 : 1;
                LogUtil.i("BRTC-Impl", "Switch stream index to " + index + " for " + stream.getStreamId());
                vloudStream.toggleVideoStream(index);
            }
            return 0;
        }
        catch (IllegalStateException e) {
            LogUtil.e("BRTC-Impl", "Failed to switch stream index for stream id: " + vloudStream.getStreamId());
            e.printStackTrace();
            return -3;
        }
    }
    
    /**
     * Runs on the statistics thread and reschedules itself. The first run anchors the schedule to
     * the current time, and each run then moves the anchor forward by 2000 ms. Anchor T, a run at
     * T+2300 gives a delay of 1700, so the next run lands at T+4000.
     */
    private void timerStatistics() {
        if(statisticsHandler == null) {
            return;
        }

        // Drops any pending run, so a direct call never leaves two runs queued.
        statisticsHandler.removeCallbacks(statisticsProcess);
        // Copy under the lock, then clear both arrays. Each report carries only the entries
        // gathered since the previous run, and the event handler is called outside the lock.
        final BRTCStatistics snapshot = new BRTCStatistics();
        synchronized (statisticsLock) {
            snapshot.appCpu = CpuUtil.getAppCpuUsage();
            snapshot.rtt = statistics.rtt;
            snapshot.upLoss = statistics.upLoss;
            snapshot.downLoss = statistics.downLoss;
            snapshot.sendBytes = statistics.sendBytes;
            snapshot.receiveBytes = statistics.receiveBytes;
            snapshot.localArray.addAll(statistics.localArray);
            snapshot.remoteArray.addAll(statistics.remoteArray);
            statistics.remoteArray.clear();
            statistics.localArray.clear();
        }

        Log.v("BRTC-stats", snapshot.toString());
        getEventHandler().onStatistics(snapshot);

        if(statisticsProcessTimestamp == 0) {
            statisticsProcessTimestamp = System.currentTimeMillis();
        }
        // Keep a fixed 2 second cadence regardless of how long this run took.
        long delay = statisticsProcessTimestamp + 2000 - System.currentTimeMillis();
        statisticsHandler.postDelayed(statisticsProcess, delay > 0 ? delay : 0);
        // Advance the anchor rather than resetting it to now, so late runs don't shift the
        // schedule. If runs fall behind, the delay clamps to 0 and they run back to back until
        // caught up.
        statisticsProcessTimestamp += 2000;
    }






    @Override
    public boolean enableTorch(boolean enable) {
        return cameraCaptureWrapper != null && cameraCaptureWrapper.enableTorch(enable);
    }

    @Override
    public int enableEncSmallVideoStream(boolean enable, BRTCSendVideoConfig config) {
        LogUtil.i("BRTC-Impl", "enableEncSmallVideoStream, enable:" + enable + ", config:" + config);
        if (handler == null || handlerThread == null || !handlerThread.isAlive()) {
            return -1;
        }
        // Runs on the work handler ahead of queued tasks and blocks the caller until it returns.
        // It returns -1 when the size is rejected, or when no main stream exists yet; in that
        // second case the new small config is still stored.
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
            if (localStreams != null && localStreams.isMainStreamExist()) {
                // The big stream is rebuilt so the new small config takes effect. Afterwards it is
                // republished if publishing was on, otherwise previewed if preview was on.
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
            // The capture format uses the closest size the camera supports rather than the
            // requested one, together with the configured frame rate.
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
        // Already on the work thread, so stopping inline avoids queuing behind itself.
        if (Thread.currentThread() == handlerThread) {
            unInitStatisticsReporterInternal();
            return;
        }
        postTask(this::unInitStatisticsReporterInternal);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void unInitStatisticsReporterInternal() {
        if (statisticsThread != null) {
            // quitSafely lets messages already due finish. The join waits at most 4 s, and the
            // handler is dropped afterwards either way.
            statisticsThread.quitSafely();
            try {
                statisticsThread.join(4000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                statisticsThread.interrupt();
                // Restores the interrupt flag that catching InterruptedException cleared.
                Thread.currentThread().interrupt();
            }
            statisticsThread = null;
            statisticsHandler = null;
        }
    }

    @Override
    public void addLocalPreview(BRTCVideoView cameraView) {
        if (!checkVideoViewType(cameraView)) {
            return;
        }
        Handler mainHandler = this.mainHandler;
        if (mainHandler == null) {
            return;
        }
        this.cameraView = cameraView;
        // Runs on the main thread. Once preview is active, later calls only replace cameraView.
        mainHandler.post(() -> {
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
                // Preview is started before the render view is attached.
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
            BRTCVloudStreamWrapper streamWrapper = remoteUsers.get(userId);
            if (streamWrapper == null) {
                LogUtil.e("BRTC-Impl", "Failed to add remote view, invalid state exception. param userId:" + userId + " streamType:" + streamType);
                return;
            }
            // The view goes to the first stream whose type value matches and whose VloudStream
            // exists.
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

        unInitStatisticsReporter();
        if (screenCapture != null) {
            screenCapture.hideFloatingWindow();
            screenCapture.setHandler(null);
        }

        // The API task thread is stopped and waited on for up to 2 s before the teardown task is
        // queued.
        HandlerManager.instance().getApiTaskThread().quitSafely();
        try {
            HandlerManager.instance().getApiTaskThread().join(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
        // Tears down streams before the remote map and stream manager are cleared.
        // VloudClient.uninitGlobals comes last, after every stream is disposed.
        Runnable destroyTask = new Runnable() {
            @Override
            public void run() {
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
        if (handlerThread != null && handlerThread.isAlive() && handler != null) {
            // Drops any pending statistics run so it cannot fire after teardown. super.destroy()
            // below runs right after posting, not after destroyTask finishes.
            handler.removeCallbacks(statisticsProcess);
            handler.post(destroyTask);
        } else {
            LogUtil.d("BRTC-Impl", "handlerThread is not alive");
            // With no live work thread, teardown runs synchronously on the calling thread.
            destroyTask.run();
        }

        super.destroy();
    }

    @Override
    public void enableAudioVolumeEvaluation(int interval) {
        // An interval of zero or less disables callbacks. Intervals below 100 ms are raised to
        // 100, e.g. 50 becomes 100.
        enableAudioVolume = interval > 0;
        audioVolumeIntervalMs = Math.max(100, interval);
    }

    @Override
    public int getAudioCaptureVolume() {
        // Returns 0 when the work thread is not running or there is no client; otherwise it blocks
        // on the work handler.
        if (handler == null || handlerThread == null || !handlerThread.isAlive()) {
            return 0;
        }

        return ThreadUtils.invokeAtFrontUninterruptibly(handler, () -> client != null ? client.getAudioCaptureVolume() : 0);
    }

    @Override
    public int getAudioPlayoutVolume() {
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
        // Returns an empty array when no camera wrapper exists.
        return cameraCaptureWrapper == null ? new String[]{} : cameraCaptureWrapper.getCameraNames();
    }

    public void calculateStatistics(StreamPropertyCollection properties, VloudStatsReport report) {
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
            lStatistics.audioBitrate = properties.isAudioEnable() ? (int) report.bitrate.audioUpload : 0;
            lStatistics.videoBitrate = properties.isVideoEnable() ? (int) report.bitrate.videoUpload : 0;
            // The sample rate is reported as a fixed 48000, not read from the report.
            lStatistics.audioSampleRate = 48_000;
            lStatistics.frameRate = report.framerate;
            VldStatsResolution resolution = report.resolution;
            lStatistics.height = resolution.height;
            lStatistics.width = resolution.width;
            lStatistics.streamType = (isScreenStream ? BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub
                    : BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig).getValue();
            // Aggregate fields are written under statisticsLock. Byte and loss totals are
            // overwritten by each report, while per-stream entries are appended.
            synchronized (statisticsLock) {
                statistics.sendBytes = report.statsStatistics.getAudioBytesSent() + report.statsStatistics.getVideoBytesSent();
                VldStatsNewTransport[] transportNew = report.transport_new;
                if (transportNew != null) {
                    // Round-trip time comes from the first transport entry only.
                    statistics.rtt = (int) transportNew[0].rtt;
                }
                VldStatsPacketLoss packetLoss = report.packetLoss;
                statistics.upLoss = (int) (packetLoss.audioUpload + packetLoss.videoUpload);
                statistics.localArray.add(lStatistics);
            }
            // Display rotation is only checked while screen capture is off.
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
            BRTCVloudStream remoteStream = getStreamInfoByStreamType(userId,
                    isScreenStream ? BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub
                            : BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
            // If no matching remote stream is found, streamType keeps its default.
            if (remoteStream != null) {
                rStatistics.streamType = remoteStream.getStreamType().getValue();
            }
            synchronized (statisticsLock) {
                statistics.receiveBytes = report.statsStatistics.getAudioBytesReceived() + report.statsStatistics.getVideoBytesReceived();
                VldStatsPacketLoss packetLoss = report.packetLoss;
                statistics.downLoss = (int) (packetLoss.audioDownload + packetLoss.videoDownload);
                statistics.remoteArray.add(rStatistics);
            }
        }
    }

    /**
     * Fits the small stream to the main stream's aspect ratio and writes the result into
     * subStreamSize, which is also returned. Landscape example: main 1280x720 with sub 320x240
     * keeps width 320 and gives height (int)(320 / 1.778) = 180.
     */
    private Size updateSmallVideoResolution(Size mainStreamSize, Size subStreamSize) {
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
            // Portrait or square: the height is capped by the sub height and the main shorter
            // side, and the width follows the ratio. For example, main 720x1280 with sub 240x320
            // gives (int)(320 * 0.5625) = 180, so 180x320.
            int shorterSide = Math.min(mainStreamSize.width, mainStreamSize.height);
            shorterSide = Math.min(subStreamSize.height, shorterSide);
            int width = (int) (shorterSide * scale);
            width = Math.min(width, Math.min(subStreamSize.width, mainStreamSize.width));
            subStreamSize.setSize(filterOddValue(width), filterOddValue(shorterSide));
        }
        return subStreamSize;
    }

    private void updateUpperAlignmentResolution(int ecoder) {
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

        // Worked example with ecoder 16 and 640x360: the aligned size is 640x368, and 640/368 ≈
        // 1.739 is below 640/360 ≈ 1.778. The width is therefore rebuilt from the aligned height:
        // (int)(368 * 640 / 360 / 16 + 0.5) * 16 = 656. The result is 656x368. Both sides stay
        // multiples of ecoder.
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
        // Must be called on the work thread.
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
            // addStream must precede publish. Mirror mode and status reporting are applied only
            // once the stream is published.
            if (publish) {
                LogUtil.i("BRTC-Impl", "Publish stream");
                client.addStream(vloudStream);
                vloudStream.publish();
                vloudStream.setVideoEncoderMirror(videoEncodeMirrorMode);
                vloudStream.startReportStatus();
                isPublished = true;
            } else {
                LogUtil.i("BRTC-Impl", "Unpublish stream");
                isCameraPublish = false;
                // An anchor keeps its local stream alive and only unpublishes it. Any other role
                // releases the stream entirely.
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
     * Each remote stream is unsubscribed, then its observer is unregistered, before disposal. An
     * IllegalStateException on one stream is logged so the rest are still released.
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
            // localStreams is cleared even when dispose throws.
            localStreams = null;
        }
    }

    /**
     * Clear remote user map.
     */
    public void clearRemoteUserMap() {
        // Only empties the wrappers and the map; streams are not disposed here.
        checkIsOnJavaWorkThread();
        for (BRTCVloudStreamWrapper streamWrapper : remoteUsers.values()) {
            if (streamWrapper != null) {
                streamWrapper.removeAll();
            }
        }
        remoteUsers.clear();
    }


    public List<CameraEnumerationAndroid.CaptureFormat> getCameraSupportFormats(String cameraId) {
        if (cameraCaptureWrapper == null) {
            return Collections.emptyList();
        }
        return cameraCaptureWrapper.getCameraSupportFormats(cameraId);
    }

    public float getCameraZoomMaxRatio() {
        // Returns 0 when no camera wrapper exists.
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
        // Returns a new no-op listener each time, so callers never need to check for null.
        if (eventHandler == null) {
            return new NullBRTCListener();
        }
        return eventHandler;
    }

    public long getMusicCurrentPosInMS(int id) {
        // Returns 0 when there is no client.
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

    public BRTCVloudStream getStreamInfoByStreamType(String userId, BRTCDef.BRTCVideoStreamType type) {
        // Reads remoteUsers, so it must run on the Java work thread.
        checkIsOnJavaWorkThread();
        BRTCVloudStream stream = null;
        if (userId == null) {
            return null;
        }
        BRTCVloudStreamWrapper wrapper = remoteUsers.get(userId);
        if (wrapper != null) {
            // Any type other than Sub, including null, falls back to the big stream. An unknown
            // user gives null.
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
        // With no camera wrapper, the front camera is reported.
        CameraCaptureWrapper.CameraFacing facing = cameraCaptureWrapper == null
                ? CameraCaptureWrapper.CameraFacing.FRONT
                : cameraCaptureWrapper.getCameraFacing();
        return facing == CameraCaptureWrapper.CameraFacing.FRONT;
    }

    public boolean isScreenShare() {
        return screenCapturerAndroid != null;
    }

    @Override
    public void joinRoom(final BRTCDef.BRTCParams info) {
        // A live handler thread from an earlier join is reused. leaveRoom sets both fields to
        // null, so the next join takes the shared thread from HandlerManager again.
        if (handlerThread != null) {
            LogUtil.i("BRTC-Impl", "joinRoom, handlerThread = " + handlerThread + "-" + handlerThread.getThreadId());
        } else {
            handler = HandlerManager.instance().getVloudJava();
            handlerThread = HandlerManager.instance().getVloudJavaThread();
        }

        if (handler != null && handlerThread != null && handlerThread.isAlive()) {
            handler.post(() -> {
                // The cast requires the caller to pass BRTCInternalParams; any other subtype
                // throws on the handler thread, not in the caller.
                BRTCInternalParams params = (BRTCInternalParams) info;
                // The user id is checked before the token, so when both are missing only the user
                // id error is reported. Nothing in the room state has changed yet on either early
                // return.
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
                localStreams = new LocalStreamWrapper(localUserId, client);
                // Remote users from a previous room are dropped before the new join, so none of
                // them carry over.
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
                // A redundancy of 0 leaves the native Opus setting as it is, so an earlier
                // non-zero value stays in effect.
                if (params.audioRedundancy != 0.0f) {
                    VloudClient.setOpusEncodeRedundancy(params.audioRedundancy);
                }
                // inRoom turns true and the local big stream is registered only after the native
                // join call has returned.
                client.joinRoom(config, params.token);
                roomEnterTime = System.currentTimeMillis();
                inRoom = true;
                // Each join registers the big stream under a new random id, so ids never repeat
                // across joins.
                localStreams.addStream(UUID.randomUUID().toString(), BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
            });
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void leaveRoom(final BRTCDef.BRTC_EXIT_ROOM_REASON reason) {
        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC", "leave room: " + reason);
        unInitStatisticsReporter();
        if (screenCapture != null) {
            screenCapture.hideFloatingWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Intent mediaProjectionService = new Intent(context, MediaService.class);
                context.stopService(mediaProjectionService);
            }
        }
        if (handler != null && handlerThread != null && handlerThread.isAlive()) {
            // The quit task is posted before quitSafely, so it still runs, because quitSafely lets
            // already-due messages finish.
            handler.post(new QuitHandlerTask(this));
            if (handlerThread != null) {
                handlerThread.quitSafely();
                try {
                    // Waits at most 2000 ms for the thread to end. When interrupted, the flag is
                    // set again so the caller can still see it.
                    handlerThread.join(2000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
                // With both fields null, later calls fail the alive check and skip their work
                // until the next joinRoom.
                handlerThread = null;
                handler = null;
            }
        }
    }


    @Override
    public void muteLocalAudio(final boolean mute) {
        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC", "mute local audio: " + mute);
        if (handler != null && handlerThread != null && handlerThread.isAlive()) {
            // An audience member may mute but not unmute. This is checked on the calling thread,
            // so the call returns before anything is posted.
            if (roleType == BRTCDef.BRTCRoleType.BRTCRoleAudience && !mute) {
                return;
            }
            handler.post(() -> {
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
                // Asking for the state the stream already has does nothing, so repeated calls do
                // not toggle publishing twice.
                if (mute == brtcStream.isMuteAudio()) {
                    return;
                }
                // When video is already muted, unmuting audio first has to prepare the local
                // stream. If that fails, the muted flag is left as it was, so the call can be
                // retried.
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
                // With video muted, audio alone decides whether the stream is published: unmuting
                // publishes it and muting unpublishes it.
                if (brtcStream.isMuteVideo()) {
                    togglePublishStream(!mute);
                }
                // The flag is updated even if enableAudio threw IllegalStateException.
                brtcStream.setMuteAudio(mute);
            });
        }
    }

    @Override
    public void muteLocalVideo(final boolean mute) {
        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC", "mute local video: " + mute);
        if (handler != null && handlerThread != null && handlerThread.isAlive()) {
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
                // This mirrors muteLocalAudio with audio and video swapped: when audio is muted,
                // the video state decides preparing and publishing.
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
                // Muting all remote audio overrides a per-user unmute: the user stays muted until
                // muteAllRemoteAudio(false) is called.
                if (isAudioAllMute || mute) {
                    reallyMute = true;
                } else {
                    reallyMute = false;
                }
                // The stream may be created in advance, so a mute set before the remote user's
                // stream arrives is still recorded.
                BRTCVloudStream stream = getOrPrecreateBRTCVloudStream(userId,
                        BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
                if (stream == null) {
                    LogUtil.i("BRTC-Impl", "Not found this stream or precreate failed. (uid:" + userId + "), cannot mute");
                } else {
                    stream.setMutedAudio(reallyMute);
                    // In big silence mode an unmute queries the user instead of unmuting directly.
                    // The recorded mute flag is still updated first.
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
                // The global flag is set before the loop, so later muteRemoteAudio calls respect
                // it. The loop only reaches users already in remoteUsers.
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
        // Runs at once on the handler thread and posts otherwise, so the reporter is always set up
        // on that thread.
        if (Thread.currentThread() == handlerThread) {
            initStatisticsReporterInternal();
        } else {
            postTask(() -> initStatisticsReporterInternal());
        }
    }

    public void startLocalPreview2(BRTCVloudStream vloudStream, BRTCVideoView view) {
        boolean success = prepareLocalStream(BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig, false);
        if (!success) {
            LogUtil.e("BRTC-Impl", "Failed to create local stream, cannot start preview");
            return;
        }
        // Switches the camera when its facing differs from isFrontCamera, so the preview matches
        // the requested side.
        CameraCaptureWrapper.CameraFacing expectedFacing = isFrontCamera
                ? CameraCaptureWrapper.CameraFacing.FRONT : CameraCaptureWrapper.CameraFacing.BACK;
        if (cameraCaptureWrapper != null && expectedFacing != cameraCaptureWrapper.getCameraFacing()) {
            cameraCaptureWrapper.setCameraFacing(expectedFacing);
            cameraCaptureWrapper.switchCamera();
        }
        try {
            VloudStream nativeStream = vloudStream.getVloudStream();
            // The stream is added and published only while camera publishing is enabled; preview
            // alone does not publish.
            if (isCameraPublish) {
                client.addStream(nativeStream);
                nativeStream.publish();
            }
            // isCameraPreview makes sure native preview starts only once across repeated calls.
            if (!isCameraPreview) {
                nativeStream.preview();
                isCameraPreview = true;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        vloudStream.setMirrorMode(mVideoRenderMirror, isFrontCamera ? 16 : 0);
        BRTCAdaptCanvas canvas = (BRTCAdaptCanvas) view;
        vloudStream.renderCanvas(canvas.getCanvas(),
                new FirstRenderListener(new LocalPreviewRenderCallback(this, vloudStream), canvas));
    }

    public void addLocalPreviewCanvas(BRTCVideoView canvas) {
        // Assumes a room has been joined: localStreams and its main stream must not be null here.
        BRTCVloudStream localStream = localStreams.getMainBRTCVloudStream();
        localStream.setMirrorMode(mVideoRenderMirror,isFrontCamera ? 16 : 0);
        // The canvas is added next to any existing ones instead of replacing them.
        int oldCount = localStream.addRenderCanvas(((BRTCAdaptCanvas)canvas).getCanvas());
        LogUtil.i("BRTC-Impl", "After adding local preview canvas, current canvas count: " + oldCount);
    }



    private static final int AGC_INTERVAL = 100;














    public void startRemoteView2(String userId, int streamType, BRTCVideoView videoView) {
        BRTCVloudStream brtcVloudStream = getOrPrecreateBRTCVloudStream(userId, BRTCDef.BRTCVideoStreamType.fromInt(streamType));
        if (brtcVloudStream == null) {
            LogUtil.e(TAG, "Cannot start remote video view (uid: " + userId + ", type: " + streamType + " since stream info not found or precreate failed");
            return;
        }
        boolean manual_sub = true;

        // 2: sub stream
        boolean isSubStream = streamType == 2;
        // && binds tighter than ||, so this reads "auto-receive, or sub stream, or both audio and
        // video muted". Any of these makes manual_sub false, and only the other cases subscribe
        // below.
        if (isAutoRecvMode() || isSubStream || brtcVloudStream.isMutedAudio() && brtcVloudStream.isMutedVideo()) {
            manual_sub = false;
        }
        if (!manual_sub) {
            LogUtil.i(TAG, "startRemoteView, brtcVloudStream.isMutedAudio():" + brtcVloudStream.isMutedAudio()
                    + ", brtcVloudStream.isMutedVideo():" + brtcVloudStream.isMutedVideo() + ", isAutoRecvMode():" + isAutoRecvMode());
        }
        LogUtil.i(TAG, "startRemoteView, uid:" + userId + ", type:" + streamType + ", manual_sub:" + manual_sub);

        // A sub stream is always subscribed here, even though it never counts as manual; a main
        // stream is subscribed only when manual_sub stays true.
        if (isSubStream || manual_sub) {
            LogUtil.i(TAG, "subscribe stream (uid:" + userId + ") because {isSubStream: " + isSubStream + ", isManualSubStream: " + manual_sub + "}");
            subscribe(brtcVloudStream);
        }

        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC",
                "startRemoteView" + ", " + userId + ", " + brtcVloudStream.getStreamId());
        // Remote video is unmuted before the canvas is attached, so the first frame can reach the
        // FirstRenderListener.
        muteRemoteVideoStreamInternal(brtcVloudStream, false);
        BRTCAdaptCanvas canvas = (BRTCAdaptCanvas) videoView;
        brtcVloudStream.renderCanvas(canvas.getCanvas(), new FirstRenderListener(new FirstRenderListener.FirstRenderCallback() {
            @Override
            public void onCallback() {//第一次渲染回调，用来通知BRTCListener
                getEventHandler().onRemoteVideoStatusUpdated(userId, BRTCDef.BRTC_VIDEO_STATUS_PLAYING, streamType, null);
            }
        }, canvas));
        // The stream index is switched after rendering is set up; updateRemoteView2 does it before
        // attaching the new canvas instead.
        switchStreamIndex(brtcVloudStream, streamType);
    }

    public void updateRemoteView2(String userId, int streamType, BRTCVideoView videoView) {
        BRTCVloudStream brtcVloudStream = getStreamInfoByStreamType(userId, BRTCDef.BRTCVideoStreamType.fromInt(streamType));
        if (brtcVloudStream != null) {
            // Every existing canvas is dropped, so after an update the stream renders only into
            // the new view.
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

    public void pausePlayMusic(final int musicId) {
        if (client == null || handler == null || handlerThread == null || !handlerThread.isAlive()) return;
        handler.post(() -> client.pausePlayMusic(musicId));
    }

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

    public boolean postDelayTask(Runnable task, long delayMillis) {
        if (handler == null || handlerThread == null || !handlerThread.isAlive()) return false;
        return handler.postDelayed(task, delayMillis);
    }

    public boolean postTask(Runnable task) {
        if (handler == null || handlerThread == null || !handlerThread.isAlive()) return false;
        return handler.post(task);
    }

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

        // This is read before getCameraCapture() and after the enumerator and preferred id are
        // applied, so comparing it with isCameraFake() later detects a switch from the fake camera
        // to a real one.
        boolean isCameraFakeOnStart = cameraCaptureWrapper.isCameraFake();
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
        // A null capturer is checked only on the new-stream path; the reuse path above returns
        // before this check.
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
        // Screen sharing applies only to the main stream and sets its capture format directly from
        // screenConfig. The camera path runs updateClosestSupportedCameraCaptureResolution first
        // and then takes videoConfig.
        if (screenCapture.isEnabled() && isMainStream) {
            targetVideoConfig = screenConfig;
            videoCapturer.setCaptureFormat(new VloudVideoCaptureFormat(targetVideoConfig.resolution.width,
                    targetVideoConfig.resolution.height, targetVideoConfig.frameRate));
        } else {
            updateClosestSupportedCameraCaptureResolution(videoCapturer);
            targetVideoConfig = videoConfig;
        }
        LogUtil.i(TAG, "Create local stream with stream id " + streamId);
        boolean hasVideo = true;
        boolean hasAudio = false;
		// The small stream always takes the chosen codec. Its resolution follows the big stream
		// only when audioSetSmallStreamRatio is set.
		if (smallVideoConfig != null) {
			smallVideoConfig.codec = chooseCodec;
            if (audioSetSmallStreamRatio) {
                updateSmallVideoResolution(targetVideoConfig);
            }
        }
        BRTCVloudStream brtcVloudStream = localStreams.getBRTCVloudStreamByStreamType(streamType);
        // Without a wrapper the defaults stay video on, audio off. The permission flags passed to
        // setHasAudio/setHasVideo are kept apart from these mute-derived values.
        if (brtcVloudStream != null) {
            hasVideo = !brtcVloudStream.isMutedVideo();
            hasAudio = !brtcVloudStream.isMutedAudio();
            LogUtil.d(TAG, "prepareLocalStream, videoEnable: " + hasVideo + ", audioEnable: " + hasAudio);
            brtcVloudStream.setHasAudio(hasAudioPurview());
            brtcVloudStream.setHasVideo(hasVideoPurview());
        }
        VloudStream localStream = VloudStream.create(
                createConfig(streamId, audioConfig, targetVideoConfig, smallVideoConfig, streamType, hasAudio, hasVideo, screenCapture.isEnabled()),
                localUserId, roomId);
        localStream.registerObserver(streamObserver);
        LogUtil.d(TAG, "videoConfig: " + targetVideoConfig.resolution.width + "x" + targetVideoConfig.resolution.height + " orientationMode: " + targetVideoConfig.orientationMode);
        String bigSize = targetVideoConfig.resolution.width + "x" + targetVideoConfig.resolution.height;
		String smallSize = smallVideoConfig == null ? "no set" :
			smallVideoConfig.resolution.width + "x" + smallVideoConfig.resolution.height;
        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC", ("Final local stream video size : (big: " + bigSize + ")(small: " + smallSize + ")"));
        localStream.setVideoCapture(videoCapturer, targetVideoConfig.orientationMode.ordinal());
        localStream.setLocalVideoFrameListener(videoFrameListener);
        localStream.startReportStatus();

        VloudCustomAudio vloudCustomAudio = VloudClient.getCustomAudio();
        if (vloudCustomAudio!=null) {
            if (audioFrameListener.getListener()!=null) {
                vloudCustomAudio.setAudioFrameCallback(audioFrameListener);
            }
        }
        localStream.setVideoMuteImage(mVideoBitmap, mVideoBitmapFps);
        // Microphone audio and level polling start only for non-sub streams, so a sub stream is
        // created without local audio capture.
        if (streamType != BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub) {
            if (!BRTCUtils.hasMicPhonePermission(context)) {
                // no microphone permission
                reportError(-1317);
            }
            int audioScenario = audioQuality.getValue();
            // These flags are written into the shared audioConfig field and nothing here resets
            // them, so they stay off for streams prepared later.
            if (audioQuality == BRTCDef.BRTCAudioQuality.BRTCAudioQualityMusic) {
                //音乐场景关闭降噪和高通滤波
                audioConfig.enableNs = false;
                audioConfig.enableHighpassFilter = false;
            }
            localStream.startLocalAudio(audioScenario);
            // Audio level is polled every AGC_INTERVAL (100).
            localStream.startGetAudioLevel(AGC_INTERVAL);
        }
        if (brtcVloudStream != null) {
            brtcVloudStream.setVloudStream(localStream);
        }
        // The encoder rotation is applied again once the new stream exists.
        setVideoEncoderRotation(videoEncoderRotation);
        // This is true only if the wrapper existed at the step above and took the new stream.
        return localStreams.getVloudStream(streamType) != null;
    }

    @Override
    public void pullUsers(final int count) {
        // The count is checked before the thread check, so a bad count is logged even when the
        // handler thread is gone.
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

    @Override
    public void queryUser(final String[] userIds) {
        if (userIds.length <= 0) return;
        LogUtil.i(TAG, "Call native queryUser, userId list: " + Arrays.toString(userIds));
        // Already on the handler thread, the call runs at once instead of being queued behind
        // pending tasks.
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

    public boolean releaseLocalStream(boolean stop, BRTCDef.BRTCVideoStreamType streamType) {
        LogUtil.i(TAG, "Release local stream, unpublish(" + stop + ")");
        if (localStreams == null || localStreams.getVloudStream(streamType) == null) {
            Log.w(TAG, "Failed to release local stream because base stream object is null.");
            return false;
        }
        VloudStream vloudStream = localStreams.getVloudStream(streamType);
        // With stop, media is disabled, the observer dropped and the stream unpublished before
        // removal. Without it, the stream is still removed and released but not unpublished.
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

        // Only the sub stream entry is removed; the big entry stays, with its VloudStream cleared,
        // so prepareLocalStream can fill it again.
        if (streamType == BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub) {
            localStreams.removeStream(streamType);
        }

        LogUtil.i(TAG, "Local stream release finished");
        return true;
    }

    @Override
    public void removeLocalPreview(BRTCVideoView videoView) {
        if (!checkVideoViewType(videoView)) {
            return;
        }

        // The work runs on the main handler, but it is skipped unless the worker handler thread is
        // also alive.
        if (mainHandler == null || handler == null || handlerThread == null || !handlerThread.isAlive()) return;
        mainHandler.post(() -> {
            if (localStreams == null) {
                return;
            }
            // The local preview always belongs to the big stream.
            BRTCVloudStream brtcVloudStream = localStreams.getBRTCVloudStreamByStreamType(BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
            if (brtcVloudStream != null) {
                brtcVloudStream.removeCanvas(((BRTCAdaptCanvas) videoView).getCanvas());
            }
        });
    }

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

    public void reportError(int errorCode) {
        reportError(errorCode, "");
    }

    public void reportMediaCodecInfo() {
        // 0 is MediaCodecList.REGULAR_CODECS, so only codecs usable for normal playback and
        // encoding are listed.
        MediaCodecList mMediaCodecList = new MediaCodecList(0);
        MediaCodecInfo[] mCodecInfos = mMediaCodecList.getCodecInfos();

        JsonObject jsonObject = new JsonObject();
        JsonArray jsonArray = new JsonArray();

        for (MediaCodecInfo info : mCodecInfos) {
            if (info == null) continue;
            String[] supportedTypes = info.getSupportedTypes();
            for (String mime : supportedTypes) {
                // Only H.264 entries are reported; a codec adds one entry for each supported type
                // that matches.
                if (mime.equalsIgnoreCase("video/avc")) {
                    JsonObject json = new JsonObject();
                    json.addProperty("name", info.getName());

                    MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(mime);
                    if (null != capabilities) {
                        // getMaxSupportedInstances needs API 23; isSoftwareOnly and
                        // isHardwareAccelerated below need API 29.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            json.addProperty("maxInstances", capabilities.getMaxSupportedInstances());
                        }

                        StringBuilder builder = new StringBuilder();
                        for (int colorFormat : capabilities.colorFormats) {
                            // Each format is followed by ", ", the last one too; formats 21 and 19
                            // give "0x15, 0x13, ".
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

        // Nothing is reported when no H.264 codec is found.
        if (jsonArray.size() > 0) {
            jsonObject.add("video_avc", jsonArray);
            Gson gson = new Gson();
            String info = gson.toJson(jsonObject);
            BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, TAG, "logMediaCodecInfo: " + info);
        }
    }



    public void resetPreview() {
        LocalStreamWrapper localStreamWrapper = this.localStreams;
        if (localStreamWrapper == null) {
            LogUtil.e("BRTC-Impl", "LocalStreams is null, give up reset local preview");
            return;
        }
        BRTCVloudStream mainBRTCVloudStream = localStreamWrapper.getMainBRTCVloudStream();
        if (mainBRTCVloudStream != null) {
            VloudStream vloudStream = mainBRTCVloudStream.getVloudStream();
            if (vloudStream == null) {
                return;
            }
            LogUtil.w("BRTC-Impl", "Reset camera preview since camera occurred exception");
            // Stopping and then restarting the preview re-opens the camera pipeline after a camera
            // error. If there is no main stream, nothing happens.
            vloudStream.unPreview();
            vloudStream.preview();
        }
    }

    public void resumePlayMusic(int musicId) {
        if (this.client == null || this.handler == null) {
            return;
        }
        // The music is only resumed when a client exists and the worker thread is alive. Otherwise
        // the request is silently dropped.
        HandlerThread handlerThread = this.handlerThread;
        if (handlerThread != null && handlerThread.isAlive()) {
            this.handler.post(new ResumeMusicTask(this,musicId));
        }
    }

    @Override
    public void resumeScreenCapture() {
        BRTCScreenCapture bRTCScreenCapture = this.screenCapture;
        if (bRTCScreenCapture != null && bRTCScreenCapture.isEnabled()) {
            if (this.screenCapture.resume()) {
                getEventHandler().onScreenCaptureResumed();
            } else {
                LogUtil.e("BRTC-Impl", "Failed to resume screen capture");
            }
        }
    }

    public void seekMusicToPosInMS(int musicId,int pts) {
        VloudClient vloudClient = this.client;
        if (vloudClient != null) {
            vloudClient.SeekMusicToPosInMS(musicId,pts);
        }
    }

    @Override
    public boolean sendCustomCmdMsg(int cmdID, byte[] data, boolean reliable, boolean ordered) {
        // The payload bytes are decoded with the platform default charset. A null client or null
        // data throws here.
        this.client.sendMessage(cmdID, null, new String(data));
        return true;
    }

    @Override
    public boolean sendSEIMsg(byte[] data, int repeatCount) {
        if (this.handler == null) {
            return false;
        }
        HandlerThread handlerThread = this.handlerThread;
        if (handlerThread != null && handlerThread.isAlive()) {
            // True only means the task was queued, not that the SEI message was sent.
            this.handler.post(new SendSeiTask(this,data,repeatCount));
            return true;
        }
        return false;
    }

    public void setAllMusicVolume(int volume) {
        VloudClient vloudClient = this.client;
        if (vloudClient != null) {
            vloudClient.SetAllMusicVolume(volume);
        }
    }

    @Override
    public void setAudioCaptureVolume(int volume) {
        if (this.handler == null) {
            return;
        }
        HandlerThread handlerThread = this.handlerThread;
        if (handlerThread != null && handlerThread.isAlive()) {
            this.handler.post(new SetAudioCaptureVolumeTask(this,volume));
        }
    }

    @Override
    public void setAudioEncoderConfiguration(BRTCSendAudioConfig config) {
        if (this.handler == null) {
            return;
        }
        HandlerThread handlerThread = this.handlerThread;
        if (handlerThread != null && handlerThread.isAlive()) {
            // The assignment runs on the handler thread, so it is ordered after earlier posted
            // tasks. A null config clears the stored one.
            this.handler.post(() -> {
                this.audioConfig = config;
                if (config != null) {
                    LogUtil.i("BRTC-Impl", "Set audio encoder config: " + this.audioConfig);
                }
            });
        }
    }

    @Override
    public void setAudioFrameListener(BRTCListener.BRTCAudioFrameListener listener) {
        this.audioFrameListener.setListener(listener);
    }

    @Override
    public void setAudioPlayoutVolume(int volume) {
        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC", "Set audio playout volume: " + volume);
        // Applied through a static call, so it does not depend on this instance having a client.
        VloudClient.setSpeakerVolume(volume);
    }

    @Override
    public void setAudioRoute(BRTCDef.BRTCAudioRoute route) {
        // Returning early when already on the route also skips the audio mode change below.
        if (route == getCurrentAudioRoute()) {
            return;
        }
        AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        // Mode 0 is MODE_NORMAL and mode 3 is MODE_IN_COMMUNICATION. Routing to earpiece or
        // headset is applied in communication mode.
        if (audioManager.getMode() == 0) {
            LogUtil.w("BRTC-Impl", "current audio mode is media, need to change to call\uff01");
            audioManager.setMode(3);
        }
        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC", "setAudioRoute: " + route.name());
        // Ordinals 1..3 map to earpiece, bluetooth headset and wired headset; anything else uses the speaker
        AudioRoutingController.AudioRoute targetAudioRoute = AudioRoutingController.AudioRoute.Speakerphone;
        int i = route.ordinal();
        if (i != 1) {
            if (i != 2) {
                if (i == 3) {
                    targetAudioRoute = AudioRoutingController.AudioRoute.Headset;
                }
            } else {
                targetAudioRoute = AudioRoutingController.AudioRoute.HeadsetBluetooth;
            }
        } else {
            targetAudioRoute = AudioRoutingController.AudioRoute.Earpiece;
        }

        VloudClient.setAudioRoute(targetAudioRoute);
    }

    /**
     * Applies a JSON object of grouped settings. Group names are matched ignoring case. Within
     * "brtc.audio.config", fields are applied in the order written, so later list checks override
     * earlier flags.
     */
    @Override
    public void setExtraParameters(String extraParamStr) {
        // Strings that processDebugParams handles, signalled by it returning true, are not parsed
        // as JSON.
        if (extraParamStr == null || extraParamStr.isEmpty() || processDebugParams(extraParamStr)) {
            return;
        }
        try {
            JSONObject paramsMap = new JSONObject(extraParamStr);
            Iterator<String> keys = paramsMap.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every top-level value is read as an object. A value of any other type throws,
                // and the outer catch then ends processing of all remaining keys.
                Object jsonValue = paramsMap.getJSONObject(key);
                LogUtil.i("BRTC-Impl", "extParams, (" + key + ")=(" + jsonValue + ")");
                if (key.compareToIgnoreCase("brtc.audio.config") == 0) {
                    // Created on first use so that a later setAudioEncoderConfiguration can still
                    // replace it.
                    if (this.audioConfig == null) {
                        this.audioConfig = new BRTCSendAudioConfig();
                    }
                    if (jsonValue instanceof JSONObject) {
                        if (((JSONObject) jsonValue).has("aec")) {
                            this.audioConfig.enableAec = ((JSONObject) jsonValue).getBoolean("aec");
                        }
                        if (((JSONObject) jsonValue).has("ns")) {
                            this.audioConfig.enableNs = ((JSONObject) jsonValue).getBoolean("ns");
                        }
                        if (((JSONObject) jsonValue).has("agc")) {
                            this.audioConfig.enableAgc = ((JSONObject) jsonValue).getBoolean("agc");
                        }
                        if (((JSONObject) jsonValue).has("highpass_filter")) {
                            this.audioConfig.enableHighpassFilter = ((JSONObject) jsonValue).getBoolean("highpass_filter");
                        }
                        if (((JSONObject) jsonValue).has("daaec")) {
                            this.audioConfig.enableDaAec = ((JSONObject) jsonValue).getBoolean("daaec");
                        }
                        if (((JSONObject) jsonValue).has("builtInaec")) {
                            VloudClient.setAcousticEchoCanceler(((JSONObject) jsonValue).getBoolean("builtInaec"));
                        }
                        if (((JSONObject) jsonValue).has("builtInns")) {
                            VloudClient.setNoiseSuppressor(((JSONObject) jsonValue).getBoolean("builtInns"));
                        }
                        if (((JSONObject) jsonValue).has("builtInagc")) {
                            VloudClient.setAutomaticGainControl(((JSONObject) jsonValue).getBoolean("builtInagc"));
                        }
                        if (((JSONObject) jsonValue).has("aec_dump_enable")) {
                            this.audioConfig.enableAecDumpFile = ((JSONObject) jsonValue).getBoolean("aec_dump_enable");
                        }
                        if (((JSONObject) jsonValue).has("aec_dump_file_path")) {
                            this.audioConfig.aecDumpFilePath = ((JSONObject) jsonValue).getString("aec_dump_file_path");
                        }
                        if (((JSONObject) jsonValue).has("agc2")) {
                            this.audioConfig.enableAgc2 = ((JSONObject) jsonValue).getBoolean("agc2");
                        }
                        if (((JSONObject) jsonValue).has("agc2_gain_db")) {
                            this.audioConfig.valueAgc2GainDb = ((JSONObject) jsonValue).getInt("agc2_gain_db");
                        }
                        if (((JSONObject) jsonValue).has("android_builtinaec_whitelist")) {
                            Object builtinaecWhitelist = ((JSONObject) jsonValue).getJSONArray("android_builtinaec_whitelist");
                            if (builtinaecWhitelist instanceof JSONArray) {
                                for (int i = 0; i < ((JSONArray) builtinaecWhitelist).length(); i++) {
                                    String device = ((JSONArray) builtinaecWhitelist).getString(i);
                                    // The whitelist entry must equal manufacturer and model joined
                                    // with no separator. A bare model name never matches.
                                    if (device != null && device.equals(Build.MANUFACTURER + Build.MODEL)) {
                                        // A whitelist match turns the built-in echo canceler on,
                                        // overriding a "builtInaec" false given in the same
                                        // object.
                                        VloudClient.setAcousticEchoCanceler(true);
                                        break;
                                    }
                                }
                            }
                        }
                        if (((JSONObject) jsonValue).has("android_daaec_blacklist")) {
                            Object daaecBlacklist = ((JSONObject) jsonValue).getJSONArray("android_daaec_blacklist");
                            if (daaecBlacklist instanceof JSONArray) {
                                for (int i2 = 0; i2 < ((JSONArray) daaecBlacklist).length(); i2++) {
                                    String device2 = ((JSONArray) daaecBlacklist).getString(i2);
                                    if (device2 != null && device2.equals(Build.MANUFACTURER + Build.MODEL)) {
                                        // A blacklist match forces DA-AEC off even if "daaec"
                                        // enabled it above, because this block runs later.
                                        this.audioConfig.enableDaAec = false;
                                        break;
                                    }
                                }
                            }
                        }
                        if (((JSONObject) jsonValue).has("android_audio_source_whitelist")) {
                            String whiteListString = ((JSONObject) jsonValue).getString("android_audio_source_whitelist");
                            if (!whiteListString.isEmpty()) {
                                JSONArray deviceWhitelist = new JSONArray(whiteListString);
                                for (int i3 = 0; i3 < deviceWhitelist.length(); i3++) {
                                    String device3 = deviceWhitelist.getString(i3);
                                    // Unlike the other device lists, this one is a JSON array
                                    // encoded inside a string and is compared against the model
                                    // alone. An empty string is skipped, not parsed.
                                    if (device3 != null && device3.equals(Build.MODEL)) {
                                        VloudClient.setToggleAudioSource(true);
                                        break;
                                    }
                                }
                            }
                        }
                        if (((JSONObject) jsonValue).has("android_audio_agc2_blacklist")) {
                            Object agc2NoSupport = ((JSONObject) jsonValue).getJSONArray("android_audio_agc2_blacklist");
                            if (agc2NoSupport instanceof JSONArray) {
                                for (int i4 = 0; i4 < ((JSONArray) agc2NoSupport).length(); i4++) {
                                    String model = ((JSONArray) agc2NoSupport).getString(i4);
                                    // The list is static, so models added here are shared by every
                                    // instance. Duplicates are skipped.
                                    if (!AUDIO_AGC2_EXCEPTION_MODELS.contains(model)) {
                                        AUDIO_AGC2_EXCEPTION_MODELS.add(model);
                                    }
                                }
                            }
                        }
                        if (((JSONObject) jsonValue).has("sdk_default_microphone_volume")) {
                            VloudClient.setMicrophoneVolume(((JSONObject) jsonValue).getInt("sdk_default_microphone_volume"));
                        }
                        if (((JSONObject) jsonValue).has("sdk_default_speaker_volume")) {
                            // This return leaves the whole method, not just this block. Once a
                            // default speaker volume has been applied, a later call that carries
                            // it stops here, so the remaining audio keys, the log line and any
                            // later top-level keys are not read.
                            if (this.isVolumeSeted) {
                                return;
                            }
                            // Raise music and call stream volumes up to the given percentage, never lower them
                            int volume = Math.max(Math.min(((JSONObject) jsonValue).getInt("sdk_default_speaker_volume"), 100), 0);
                            AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
                            // Stream 3 is AudioManager.STREAM_MUSIC and stream 0 is
                            // STREAM_VOICE_CALL. The flag 4 passed below is FLAG_PLAY_SOUND.
                            int systemVolumeMax = audioManager.getStreamMaxVolume(3);
                            int callVolumeMax = audioManager.getStreamMaxVolume(0);
                            // A zero maximum would make the percentage maths divide by zero. The
                            // method returns here, which also skips every key after this one, and
                            // isVolumeSeted stays false.
                            if (systemVolumeMax == 0 || callVolumeMax == 0) {
                                return;
                            }
                            float curSystemVolumePercent = audioManager.getStreamVolume(3) * (100.0f / systemVolumeMax);
                            float curCallVolumePercent = audioManager.getStreamVolume(0) * (100.0f / callVolumeMax);
                            if (curSystemVolumePercent < volume) {
                                audioManager.setStreamVolume(3, (int) Math.round((volume * systemVolumeMax) / 100.0d), 4);
                            }
                            if (curCallVolumePercent < volume) {
                                audioManager.setStreamVolume(0, (int) Math.round((volume * callVolumeMax) / 100.0d), 4);
                            }
                            this.isVolumeSeted = true;
                        }
                        if (((JSONObject) jsonValue).has("use_legacy_audio_track")) {
                            this.useLegacyAudioTrack = ((JSONObject) jsonValue).getBoolean("use_legacy_audio_track");
                        }
                    }
                    LogUtil.i("BRTC-Impl", "Set extra audio params, current config: " + this.audioConfig.toString());
                }
                if (key.compareToIgnoreCase("brtc.video.params") == 0) {
                    if (jsonValue instanceof JSONObject) {
                        if (((JSONObject) jsonValue).has("local_mirror")) {
                            // The value is clamped to the ordinal range NONE..HORIZONTAL_VERTICAL
                            // before indexing values(). For example, -1 selects NONE, and any
                            // value above the last ordinal selects HORIZONTAL_VERTICAL.
                            setLocalViewMirror(InternalConstant.BRTC_VIDEO_MIRROR_MODE.values()[Math.min(Math.max(((JSONObject) jsonValue).getInt("local_mirror"), InternalConstant.BRTC_VIDEO_MIRROR_MODE.NONE.ordinal()), InternalConstant.BRTC_VIDEO_MIRROR_MODE.HORIZONTAL_VERTICAL.ordinal())]);
                        }
                        if (((JSONObject) jsonValue).has("enc_mirror")) {
                            // Values outside 0..3 keep the previously chosen mode. That mode is
                            // still reapplied to the big stream below.
                            int mirror = ((JSONObject) jsonValue).getInt("enc_mirror");
                            if (mirror == 0) {
                                this.videoEncodeMirrorMode = VloudStream.EncMirrorMode.NO_MIRROR;
                            } else if (mirror == 1) {
                                this.videoEncodeMirrorMode = VloudStream.EncMirrorMode.HORIZON_MIRROR;
                            } else if (mirror == 2) {
                                this.videoEncodeMirrorMode = VloudStream.EncMirrorMode.VERTICAL_MIRROR;
                            } else if (mirror == 3) {
                                this.videoEncodeMirrorMode = VloudStream.EncMirrorMode.HORIZON_VERTICAL_MIRROR;
                            }
                            LocalStreamWrapper localStreamWrapper = this.localStreams;
                            if (localStreamWrapper != null) {
                                VloudStream videoStream = localStreamWrapper.getVloudStream(BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
                                if (videoStream != null) {
                                    videoStream.setVideoEncoderMirror(this.videoEncodeMirrorMode);
                                }
                            }
                        }
                        if (((JSONObject) jsonValue).has("codec_name")) {
                            // Only 0 (H264) and 1 (VP8) are recognised. Any other index keeps the
                            // earlier choice.
                            int codecIndex = ((JSONObject) jsonValue).getInt("codec_name");
                            if (codecIndex == 0) {
                                this.chooseCodec = BRTCSendVideoConfig.VideoCodec.H264;
                            } else if (codecIndex == 1) {
                                this.chooseCodec = BRTCSendVideoConfig.VideoCodec.VP8;
                            }
                        }
                        if (((JSONObject) jsonValue).has("auto_set_smallstream_ratio")) {
                            this.audioSetSmallStreamRatio = ((JSONObject) jsonValue).getBoolean("auto_set_smallstream_ratio");
                        }
                        // getJSONArray throws when the key is missing or is not an array. This
                        // inner try keeps that case to a logged warning so the remaining video and
                        // global keys are still read.
                        try {
                            Object hardwareEncodeBlacklist = ((JSONObject) jsonValue).getJSONArray("android_hardware_encode_blacklist");
                            if (hardwareEncodeBlacklist != null) {
                                for (int i5 = 0; i5 < ((JSONArray) hardwareEncodeBlacklist).length(); i5++) {
                                    String device4 = ((JSONArray) hardwareEncodeBlacklist).getString(i5);
                                    List<String> exceptionModels = HardwareVideoEncoderFactory.H264_HW_EXCEPTION_MODELS;
                                    if (!exceptionModels.contains(device4)) {
                                        // Models are appended to the encoder factory's shared
                                        // list. Duplicates are skipped, so repeated calls do not
                                        // grow it.
                                        exceptionModels.add(device4);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtil.w("BRTC-Impl", "Error occurswhen parsing json array: android_hardware_encode_blacklist");
                        }
                    }
                    if (((JSONObject) jsonValue).has("camera_enum_type")) {
                        try {
                            JSONObject cameraEnumType = ((JSONObject) jsonValue).getJSONObject("camera_enum_type");
                            this.cameraEnumType = cameraEnumType.getString("type");
                            this.cameraToTexture = cameraEnumType.getBoolean("to_texture");
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                            LogUtil.w("BRTC-Impl", "Error occurs when parsing json value: camera_enum_type");
                            // Any parse failure falls back to camera2 with texture output. This
                            // includes a missing "to_texture" after "type" was already read, which
                            // overwrites that type.
                            this.cameraEnumType = "camera2";
                            this.cameraToTexture = true;
                        }
                    }
                    if (((JSONObject) jsonValue).has("video_hw_decoder_limit")) {
                        try {
                            JSONObject videoLimit = ((JSONObject) jsonValue).getJSONObject("video_hw_decoder_limit");
                            // Both width and height must be present. If either is missing, the
                            // call is skipped and only a warning is logged.
                            VloudClient.setVideoDecoderWHLimit(videoLimit.getInt("width"), videoLimit.getInt("height"));
                        } catch (JSONException e3) {
                            e3.printStackTrace();
                            LogUtil.w("BRTC-Impl", "Error occurs when parsing json value: video_hw_decoder_limit");
                        }
                    }
                }
                if (key.compareToIgnoreCase("brtc.field.trials") == 0) {
                    if (jsonValue instanceof JSONObject) {
                        Iterator<String> trialKeys = ((JSONObject) jsonValue).keys();
                        while (trialKeys.hasNext()) {
                            String filedKey = trialKeys.next();
                            if (((JSONObject) jsonValue).has(filedKey)) {
                                String filedValue = ((JSONObject) jsonValue).getString(filedKey);
                                LogUtil.i("BRTC-Impl", "Add field trial: " + filedKey + ", value:" + filedValue);
                                // Key and value are joined with nothing in between, so any
                                // separator the trial string needs must already be part of them.
                                VloudClient.addFieldTrails(filedKey + filedValue);
                            }
                        }
                    }
                }
                if (key.compareToIgnoreCase("brtc.global.config") == 0) {
                    // Only the "enable" and "level" keys are read, matched ignoring case. Other
                    // keys are ignored.
                    if ((jsonValue instanceof JSONObject) && ((JSONObject) jsonValue).has("native_log")) {
                        JSONObject nativeLogConfig = ((JSONObject) jsonValue).getJSONObject("native_log");
                        if (nativeLogConfig instanceof JSONObject) {
                            Iterator<String> nativeLogKeys = nativeLogConfig.keys();
                            while (nativeLogKeys.hasNext()) {
                                String nativeLogKey = nativeLogKeys.next();
                                if (nativeLogKey.compareToIgnoreCase("enable") == 0) {
                                    this.enableNativeLog = nativeLogConfig.getBoolean(nativeLogKey);
                                } else if (nativeLogKey.compareToIgnoreCase("level") == 0) {
                                    this.nativeLogLevel = LogConverter.convertIntToBRTCLogLevel(nativeLogConfig.getInt(nativeLogKey));
                                }
                            }
                        }
                    }
                    if ((jsonValue instanceof JSONObject) && ((JSONObject) jsonValue).has("hw_dec_limit")) {
                        JSONArray decInfo = ((JSONObject) jsonValue).getJSONArray("hw_dec_limit");
                        if (decInfo instanceof JSONArray) {
                            for (int i6 = 0; i6 < decInfo.length(); i6++) {
                                JSONObject decCodecLimit = decInfo.getJSONObject(i6);
                                if (decCodecLimit instanceof JSONObject) {
                                    // Each entry needs both "Codec" and "MaxCount". A missing
                                    // field throws to the outer catch and stops all further
                                    // processing.
                                    String codec = decCodecLimit.getString("Codec");
                                    int decCount = decCodecLimit.getInt("MaxCount");
                                    LogUtil.i("BRTC-Impl", "Set video hardware decoder max instance count: " + codec + "," + decCount);
                                    VloudClient.addVideoDecoderLimitInfo(codec, decCount);
                                }
                            }
                        }
                    }
                    if ((jsonValue instanceof JSONObject) && ((JSONObject) jsonValue).has("debug_view_back_color")) {
                        this.enableVideoColored = ((JSONObject) jsonValue).getBoolean("debug_view_back_color");
                    }
                }
                // The comments are stored even when no client exists yet, and are passed on
                // immediately when one does.
                if (key.compareToIgnoreCase("brtc.app.config") == 0 && ((JSONObject) jsonValue).has("comments")) {
                    this.comments = ((JSONObject) jsonValue).getString("comments");
                    VloudClient vloudClient = this.client;
                    if (vloudClient != null) {
                        vloudClient.setComments(this.comments);
                    }
                }
            }
        } catch (JSONException e4) {
            e4.printStackTrace();
        }
    }






    //VideoConfigs





    @Override
    public int setLocalVideoProcessListener(int pixelFormat, int bufferType, BRTCListener.BRTCVideoFrameListener listener) {
        videoFrameListener.setListener(listener);
        // A null listener still replaces the previous one, which clears it, but the call then
        // reports -1.
        return (listener != null) ? 0 : -1;
    }

    public int setFocusPosition(final int x, final int y) {
        // With no camera capture, 0 is returned and nothing is focused.
        return (cameraCaptureWrapper == null) ? 0 : cameraCaptureWrapper.setFocusPosition(x, y);
    }

    public void setForceOrientation(int degree) {
        if(cameraCaptureWrapper != null) {
            cameraCaptureWrapper.setForceOrientation(degree);
        }
    }

    @Override
    public void setGSensorMode(BRTCDef.BRTCGSensorMode mode) {
        // Gravity sensor mode cannot change while screen sharing. screenCapture must be non-null
        // here.
        if (screenCapture.isEnabled()) {
            LogUtil.w("BRTC-Impl", "Not allowed to set gravity sensor mode for screen sharing");
            return;
        }

        gravitySensorMode = mode;
    }

    @Override
    public void setListener(BRTCListener listener) {
        // Listener callbacks are re-dispatched on the main thread. The screen capture gets the
        // same wrapped handler so both report through it.
        eventHandler = new MainThreadProxyEventHandler(mainHandler, listener);
        if (screenCapture != null) {
            screenCapture.setEventHandler(eventHandler);
        }
    }

    @Override
    public void setLocalRenderMode(BRTCDef.BRTCVideoFillMode mode) {
        // When the handler thread is missing or dead, the request is dropped silently. The other
        // posting setters follow the same rule.
        if(null == handler || null == handlerThread || !handlerThread.isAlive()) return;

        handler.post(new LocalRenderModeTask(this, mode));
    }

    @Override
    public void setLocalViewMirror(final InternalConstant.BRTC_VIDEO_MIRROR_MODE mode) {
        if(null == handler || null == handlerThread || !handlerThread.isAlive()){
            return;
        }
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

        if(null == handler || null == handlerThread || !handlerThread.isAlive()){
            return;
        }
        // The handler thread is checked, but the observer is set directly on the calling thread.
        client.SetMusicObserver(musicId, observer);
    }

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
        brtcNetworkQosParam = param;
    }

    @Override
    public void setRemoteAudioVolume(final String uid, final int volume) {
        LogUtil.i("BRTC-Impl", "setRemoteAudioVolume: uid:" + uid + ", volume:" + volume);
        if(null == handler || null == handlerThread || !handlerThread.isAlive()) return;

        handler.post(() -> {
            // Negative volumes clamp to 0, and the stream takes a fraction of 100, so 50 becomes
            // 0.5. The wrapper keeps the value even before its VloudStream exists.
            final int vol = Math.max(volume, 0);
            BRTCVloudStream brtcVloudStream = getOrPrecreateBRTCVloudStream(uid, BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
            if (brtcVloudStream != null) {
                brtcVloudStream.setVolume(vol);
                VloudStream stream = brtcVloudStream.getVloudStream();
                if (stream != null) {
                    // A stream in the wrong state throws here. The error is printed and the stored
                    // volume stays.
                    try {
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
            return -1;
        }

        handler.post(() -> {
            BRTCVloudStream stream = getStreamInfoByStreamType(uid, BRTCDef.BRTCVideoStreamType.fromInt(streamType));
            if(stream != null){
                int ret = switchStreamIndex(stream ,streamType);
                LogUtil.d("BRTC-Impl", "switchStreamIndex for " + stream.getStreamId() + ", " + stream.getStreamType() + ", " +
                        stream.getUserId() + " return " + ret);
                // In big-silence mode, a switch that did not land on the requested type is cached
                // per uid so it can be applied later. A newer request for the same uid overwrites
                // it.
                if (isBigSilenceMode() && streamType != stream.getStreamType().getValue()) {
                    pendingSwitchStreamIndexList.put(uid, streamType);
                }
            }
        });
        // The return value only reports that the task was queued. The result of switchStreamIndex
        // is logged and never returned.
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

    /**
     * Only ordinal 0 picks its attribute from whether local audio is started, so its result
     * changes after startLocalAudio. Ordinal 2 always maps to media, and any other ordinal maps to
     * voice. useLegacyAudioTrack chooses between AudioManager stream types and AudioAttributes
     * usages.
     */
    @Override
    public void setSystemVolumeType(BRTCDef.BRTCSystemVolumeType type) {
        configuredSystemVolumeType = type;

        int audioAttribute;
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
        // setMode is called only when the mode differs, so repeated calls leave the system audio
        // mode untouched.
        if (audioManager.getMode() != audioMode) {
            audioManager.setMode(audioMode);
        }

        // The client is reconfigured only on a real change. The Auto re-apply in startLocalAudio
        // relies on this to stay cheap when nothing moves.
        if (audioAttribute != configuredAudioAttribute) {
            BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC", "setSystemVolumeType from "
                    + configuredAudioAttribute + " to " + audioAttribute);
            configuredAudioAttribute = audioAttribute;
            client.setSystemVolumeType(audioAttribute);
        }
    }

    @Override
    public void setUserVideoSvcEnable(boolean enable, BRTCDef.BRTCVideoStreamType type) {
        switch (type) {
            case BRTCVideoStreamTypeBig:
            case BRTCVideoStreamTypeSmall:
                // Big and small streams share one SVC flag, stored as 1 or 0. Other stream types
                // leave both flags unchanged.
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
                    // The mirror mode is remembered only when a local big stream exists to apply
                    // it to.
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
            // Rebuilding only happens when a main stream exists. Otherwise the new config is
            // stored and picked up on the next stream creation.
            if (null != this.localStreams && this.localStreams.isMainStreamExist()) {
                boolean toPublish = isPublished;
                BRTCDef.BRTCVideoStreamType streamType = BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig;
                // The old stream is released before a new one is prepared with the new config.
                // Once prepared, it is re-added and published if it was published before, or only
                // previewed if camera preview is on.
                releaseLocalStream(toPublish, streamType);
                try {
                    if (prepareLocalStream(streamType, false)) {
                        VloudStream cameraLocalStream = localStreams.getVloudStream(streamType);
                        if (isPublished) {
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
        // Encoder rotation is ignored unless the gravity sensor is disabled. The value is stored
        // even when the handler thread is gone.
        if (gravitySensorMode != BRTCDef.BRTCGSensorMode.BRTC_GSENSOR_MODE_DISABLE) return;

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
                    // The mute image and fps are stored only after a local big stream accepts
                    // them.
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
        if (null == localStreams) return;

        VloudStream cameraStream = localStreams.getVloudStream(BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
        if (null == cameraStream) return;

        // watermarkBitmap为null，表示取消水印
        if (watermarkBitmap == null) {
            // Removal is skipped unless a logo was added earlier through this method.
            if (!isSetWatermarked) return;

            cameraStream.removeLogo(cameraStream.getUserId());
            isSetWatermarked = false;
        } else {
            // 本地画面旋转了，需要手动旋转图片
            Bitmap bitmap = rotateBitmap(watermarkBitmap);
            // The bitmap was rotated, so the normalized x and y swap roles. For example, with
            // resolution 640x360, x=0.1, y=0.2 and a 50px-wide bitmap, posX = 640*0.8-50 = 462 and
            // posY = 360*0.1 = 36.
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
        // This must run on the main thread, and view must be a BRTCAdaptCanvas or the cast throws.
        checkIsOnMainThread();

        BRTCAdaptCanvas canvasView = (BRTCAdaptCanvas) view;
        canvasView.setAttachedName(tag);
        canvasView.setEnableVideoColored(enableVideoColored);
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
        if (null == mainHandler) return;

        // This task goes to the main thread regardless of whether the client task below can be
        // posted.
        mainHandler.post(new StartLocalAudioTask(this));

        this.audioQuality = audioQuality;

        // If posting fails, isStartLocalAudio and the volume type stay as they were.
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














    @Override
    public void startLocalPreview(String cameraId, BRTCVideoView view) {
        LogUtil.i("BRTC-Impl", "startLocalPreview with preferred camera id: " + cameraId);
        // Both the stored id and cameraId must be non-null. Ids that differ only in letter case do
        // not trigger a camera switch.
        boolean needSwitchCamera = preferredCameraId.compareToIgnoreCase(cameraId) != 0;
        preferredCameraId = cameraId;
        startLocalPreviewInternal(view);
        if (needSwitchCamera) {
            this.switchMultipleCamera(cameraId);
        }
    }

    @Override
    public void startLocalPreview(boolean isFrontCamera, BRTCVideoView view) {
        // Clearing the stored id means the next id-based preview call compares against this
        // cleared value, not an older id.
        preferredCameraId = "";
        this.isFrontCamera = isFrontCamera;
        startLocalPreviewInternal(view);
    }

    public void startLocalPreviewInternal(BRTCVideoView view) {
        if (!checkVideoViewType(view)) {
            return;
        }
        // The view is stored before the room check, so it is kept even when the call returns
        // early.
        cameraView = view;

        if (localStreams == null) {
            LogUtil.w("BRTC-Impl", "Start local video preview need to join room first");
            return;
        }

        // When screen sharing holds the big stream, this call only stops the screen capture and
        // returns without starting the camera preview, so the caller has to call again.
        if (screenCapture.isEnabled() && ScreenType == BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig) {
            stopScreenCapture();
            return;
        }
        BRTCVloudStream stream = localStreams.getMainBRTCVloudStream();

        // A main stream whose id is the literal "null" counts as absent; a big stream with a
        // random UUID is added and fetched again.
        if (stream.getStreamId().equals("null")) {
            localStreams.addStream(UUID.randomUUID().toString(), BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
            stream = localStreams.getMainBRTCVloudStream();
        }

        // The same canvas is never attached twice; repeated calls with one view stop here.
        if (stream.findCanvas(((BRTCAdaptCanvas) view).getCanvas()) != null) {
            LogUtil.w("BRTC-Impl", "Already set preview video view(" + view + ")");
            return;
        }

        // Orientation tracking is turned on before the handler check, so it stays on even when no
        // preview task is posted.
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
        // The result of the Size overload overwrites smallVideoConfig's resolution in place.
        Size ret = updateSmallVideoResolution(new Size(config.resolution.width, config.resolution.height), new Size(smallVideoConfig.resolution.width, smallVideoConfig.resolution.height));
        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "BRTC-Impl", "Update small video resolution from " + smallVideoConfig.resolution + " to : " + ret);
        smallVideoConfig.resolution.width = ret.width;
        smallVideoConfig.resolution.height = ret.height;
    }

    /**
     * Always returns true, even when nothing was posted because the client or the worker thread is
     * gone.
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
        mainHandler.post(new StartRemoteViewTask(this, videoView, userId, streamType));
    }

    @Override
    public void startScreenCapture(int streamType, BRTCVideoView view, BRTCSendVideoConfig sendVideoConfig, BRTCScreenShareConfig config) {
        if (checkVideoViewType(view)) {
            screenView = view;
        }
        // The service is started even if the method returns at the next check because there is no
        // capturer.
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
        // config must be non-null; it is read with no check.
        View floatingView = config.floatingView;
        if (floatingView != null) {
            screenCapture.showFloatingWindow(floatingView);
        }
        // The stream type is stored before capture starts, so the preview path can tell whether
        // screen sharing holds the big stream.
        ScreenType = BRTCDef.BRTCVideoStreamType.fromInt(streamType);
        BRTCScreenCapture.SCREEN_SHARE_ERROR_CODE code = screenCapture.start();
        // Only the unsupported-OS result is reported; every other result code is ignored here.
        if (code == BRTCScreenCapture.SCREEN_SHARE_ERROR_CODE.OS_VERSION_UNSUPPORT) {
            reportError(-1309);
        }
    }

    /**
     * This overload leaves ScreenType and screenView unchanged.
     */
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
        // The handler must be non-null and client must be set here: the method reference binds
        // client when it is created, before the later client check runs.
        if (handler != null && handlerThread != null && handlerThread.isAlive()) {
            handler.post(client::stopLocalAudio);
            // The flag is read before it is reset, so fake audio playback is switched off only
            // when local audio had been started.
            boolean needStopFakeAudioSourcePlay = isStartLocalAudio;
            isStartLocalAudio = false;
            // The automatic volume type is applied again once local audio stops.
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
        // The stop runs on the worker thread; if that thread has ended, the request is dropped and
        // only logged.
        if (handler != null && handlerThread != null && handlerThread.isAlive()) {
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
        if (userId == null) {
            return;
        }
        if (handler != null && handlerThread != null && handlerThread.isAlive()) {
            handler.post(() -> {
                BRTCVloudStream stream = getStreamInfoByStreamType(userId, BRTCDef.BRTCVideoStreamType.fromInt(streamType));
                if (stream != null) {
                    BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC", "stopRemoteView, " + userId + ", " + stream.getStreamId() + ", " + streamType + ", auto_recv_mode:" + isAutoRecvMode());
                    VloudStream vloudStream = stream.getVloudStream();
                    // Without a native stream there is nothing to unsubscribe; only the subscribe
                    // flag and the canvases are reset.
                    if (vloudStream == null) {
                        stream.setSendSubscribe(false);
                        stream.clearAllCanvas();
                        return;
                    }

                    // A sub stream carries no audio to keep, so it is always unsubscribed.
                    if (streamType == BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub.getValue()) {
                        LogUtil.i("BRTC-Impl", "unsubscribe this stream(" + userId + ") since its stream type is sub");
                        unsubscribe(stream);
                    } else if (isAutoRecvMode()) {
                        BRTCDef.BRTCVideoStreamType type = BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig;
                        muteRemoteVideoStreamByType(0, userId, true, true);
                    } else {
                        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC", "stopRemoteView(" + userId + "): src.has.a:" + vloudStream.hasAudio() + ", src.a.enable:" + vloudStream.isAudioEnable() + ", subj.has.a:" + stream.hasAudio() + ", subj.a.muted:" + stream.isMutedAudio());
                        // While the subscribed audio is still wanted and the source has audio, the
                        // subscription is kept so audio keeps playing; only the canvases are
                        // cleared below.
                        if (stream.hasAudio() && !stream.isMutedAudio() && vloudStream.hasAudio()) {
                            // 单独停视频
                        } else {
                            unsubscribe(stream);
                        }
                    }

                    stream.clearAllCanvas();
                }

                // In big silence mode the stopped stream is also removed from the user's wrapper
                // and detached from its native stream, so it is not kept after the view stops.
                if (isBigSilenceMode()) {
                    BRTCVloudStreamWrapper streamWrapper = remoteUsers.get(userId);
                    if (streamWrapper != null && stream != null) {
                        LogUtil.d("BRTC-Impl", "Try to remove BRTCVloudStream(" + stream.getStreamId() + ", " + stream.getStreamType() + ") from stream wrapper after stopRemoteView on big silence mode");
                        streamWrapper.printStreamArrayInfo();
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
     * Returns 0 when the camera already faces the requested way. Otherwise returns 1 once a switch
     * is requested, even if the worker thread is gone and no task is posted.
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
        preferredCameraId = cameraId;
        postTask(new SwitchMultipleCameraTask(this, cameraId));
    }

    @Override
    public void switchRole(BRTCDef.BRTCRoleType toRole) {
        // Asking for the current role does nothing and sends no event.
        if (toRole == roleType) {
            return;
        }

        LogUtil.i("BRTC-Impl", "switchRole: " + toRole);
        roleType = toRole;
        // Becoming audience mutes local audio and video; switching back to another role does not
        // unmute them.
        if (roleType == BRTCDef.BRTCRoleType.BRTCRoleAudience) {
            muteLocalAudio(true);
            muteLocalVideo(true);
        }
        if (eventHandler != null) {
            // Success code 0 is reported without waiting on any result.
            eventHandler.onSwitchRole(0, "");
        }
    }

    // 停止录屏
    @Override
    public void stopScreenCapture() {
        // MediaService is stopped only when capture stops successfully, so after a failed stop the
        // service keeps running.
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
            // quitSafely lets already queued messages run first. join waits at most 2000 ms, and
            // the reference is cleared even if the thread is still alive. On interrupt, the
            // interrupt status is restored for the caller.
            screenShareThread.quitSafely();
            try {
                screenShareThread.join(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                screenShareThread.interrupt();
                Thread.currentThread().interrupt();
            }
            screenShareThread = null;
        }
    }

    /**
     * Must run on the Java work thread. The subscribe flag is set only when a native stream
     * exists.
     */
    public void subscribe(BRTCVloudStream dstStream) {
        checkIsOnJavaWorkThread();
        VloudStream stream = dstStream.getVloudStream();
        if (stream != null) {
            LogUtil.i("BRTC-Impl", "Call native subscribe " + stream.getUserId() + ", " + stream.getStreamId());
            dstStream.setSendSubscribe(true);
            stream.registerObserver(streamObserver);
            stream.subscribe();
            stream.startReportStatus();
            stream.startGetAudioLevel(100);
        } else {
            LogUtil.w("BRTC-Impl", "Want to subscribe [" + dstStream.getStreamId() + "] but VloudStream is null");
        }
    }

    /**
     * Must run on the Java work thread. The subscribe flag is cleared first, so it is false even
     * when no native stream exists.
     */
    public void unsubscribe(BRTCVloudStream dstStream) {
        checkIsOnJavaWorkThread();
        dstStream.setSendSubscribe(false);
        VloudStream stream = dstStream.getVloudStream();
        if (stream != null) {
            LogUtil.i("BRTC-Impl", "Call native unsubscribe " + stream.getUserId() + ", " + stream.getStreamId());
            stream.toggleVideoStream(1);
            stream.stopReportStatus();
            stream.stopGetAudioLevel();
            stream.unSubscribe();
        } else {
            LogUtil.w("BRTC-Impl", "Want to unsubscribe [" + dstStream.getStreamId() + "] but VloudStream is null");
        }
    }

    public void reportError(int errorCode, String errMsg) {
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
        mainHandler.post(new UpdateRemoteViewTask(this, videoView, userId, streamType));
    }

    @Override
    public void muteRemoteVideoStream(String userId, int streamType, boolean mute) {
        muteRemoteVideoStreamByType(streamType, userId, mute, false);
    }

    /**
     * The properties are read once at construction, so the getters keep those values even if the
     * stream changes later; only getStream reflects the live stream. The stream must be non-null.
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
