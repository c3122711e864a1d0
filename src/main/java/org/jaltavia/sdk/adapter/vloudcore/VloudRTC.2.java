/*
 * Builds the RTC engine on the native Vloud client. The private constructor fills in default send,
 * render, codec and QoS settings, then wires three listeners that turn native client, stream and
 * camera callbacks into SDK events. Most callbacks arrive on native threads. They capture the
 * stream in a StreamPropertyCollection and post a process step to the Java work thread through
 * postTask or handler, and that thread reads and changes remoteUsers, the per-user stream wrappers
 * and uidToVolumeState. Camera faults schedule a delayed recovery task. setExtraParameters runs
 * last, so the extra parameters are applied on top of every default set here.
 */
package org.jaltavia.sdk.adapter.vloudcore;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.RequiresApi;
import com.baijiayun.Logging;
import com.baijiayun.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lib.common.string.outline.StringBuilderHelper;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.ABRTC;
import org.jaltavia.sdk.adapter.BRTCInternalParams;
import org.jaltavia.sdk.adapter.InternalConstant;
import org.jaltavia.sdk.adapter.MainThreadProxyEventHandler;
import org.jaltavia.sdk.model.input.BRTCSendAudioConfig;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.sdk.model.output.BRTCStatistics;
import org.jaltavia.sdk.model.output.BRTCStream;
import org.jaltavia.sdk.utils.TransErrorCode;
import org.jaltavia.webrtc.sdk.BRTCUtils;
import org.jaltavia.webrtc.sdk.VloudClientImp;
import org.jaltavia.webrtc.sdk.VloudClientObserver;
import org.jaltavia.webrtc.sdk.VloudStream;
import org.jaltavia.webrtc.sdk.VloudStreamImp;
import org.jaltavia.webrtc.sdk.VloudStreamObserver;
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

/**
 * Engine implementation on the Vloud native client. The public fields are read and written by the
 * observer callbacks below and by the task classes that receive this observer or listener, so they
 * act as state shared across threads.
 */
public class VloudRTC extends ABRTC {
    /**
     * Minimum gap in milliseconds between two onUserVoiceVolume reports. With 300 and a last
     * report at t=1000, a sample at t=1200 is only stored, while one at t=1300 triggers a report.
     */
    public int audioVolumeIntervalMs;
    public CameraCaptureWrapper cameraCaptureWrapper;
    /**
     * Reset to 0 whenever the camera opens or delivers its first frame, so a successful recovery
     * clears earlier retry attempts.
     */
    public int cameraExceptionRecoveryRetryCount;
    /**
     * Gates onStreamAudioReport together with inRoom; while false, no volume samples are stored or
     * reported.
     */
    public boolean enableAudioVolume;
    public MainThreadProxyEventHandler eventHandler;
    /**
     * Checked by the track, AV-state, connection, report and video-switch handlers, which drop
     * their events while it is false.
     */
    public boolean inRoom;
    /**
     * Copied into the muted-audio flag of newly published remote streams, so users who arrive
     * later inherit the global audio mute.
     */
    public boolean isAudioAllMute;
    /**
     * When set at the moment onRoomJoined arrives, the join is treated as a recovery:
     * processRoomError rebuilds the local stream and no onEnterRoom is sent.
     */
    public boolean isRoomErroring;
    /**
     * Copied into the muted-video flag of newly published remote camera and screen streams.
     */
    public boolean isVideoAllMute;
    public LocalStreamWrapper localStreams;
    /**
     * Snapshot of the local stream that processRoomError uses to restore mute state; when it is
     * null, recovery logs an error and does nothing.
     */
    public BRTCStream oldBRTCStream;
    /**
     * Render views reattached to the rebuilt main local stream during room-error recovery.
     */
    public List<BRTCVideoView> oldCanvasList;
    /**
     * Time in milliseconds of the last volume report; it starts at 0, so the first sample after
     * construction always reports.
     */
    public long reportVolumeTs;
    /**
     * Start time used to compute the elapsed value passed to onEnterRoom.
     */
    public long roomEnterTime;
    /**
     * Overwritten from VloudRoomInfo on every join or sync.
     */
    public int roomType;
    public boolean silence;
    /**
     * Remote users keyed by user id. It is concurrent because the native callback threads and the
     * work thread both touch it, but it is only changed on the work thread.
     */
    public final Map<String, BRTCVloudStreamWrapper> remoteUsers;
    private BRTCSendVideoConfig videoConfig;
    private BRTCSendVideoConfig screenConfig;
    private BRTCSendAudioConfig audioConfig;
    private BRTCSendVideoConfig.VideoCodec chooseCodec;
    private final BRTCVideoFrameListener videoFrameListener;
    private InternalConstant.BRTC_VIDEO_MIRROR_MODE mVideoRenderMirror;
    private BRTCDef.BRTCRoleType roleType;
    private BRTCDef.BRTCNetworkQosParam brtcNetworkQosParam;
    private int local_stream_svc_enable_;
    private int local_screen_stream_svc_enable_;
    private BRTCDef.BRTCAudioQuality audioQuality;
    private BRTCDef.BRTCVideoRotation videoEncoderRotation;
    private BRTCDef.BRTCGSensorMode gravitySensorMode;
    private VloudStream.EncMirrorMode videoEncodeMirrorMode;
    /**
     * Lock object used by statistics code outside this constructor; nothing here takes it.
     */
    private final Object statisticsLock;
    /**
     * Bound once to timerStatistics on this instance, so the same Runnable can be posted and
     * removed repeatedly.
     */
    private final Runnable statisticsProcess;
    public BRTCDef.BRTCVideoStreamType ScreenType;
    public boolean isFrontCamera;
    private String preferredCameraId;
    public BRTCDef.BRTCLogLevel nativeLogLevel;
    private int mVideoBitmapFps;
    public int configuredAudioAttribute;
    private BRTCDef.BRTCSystemVolumeType configuredSystemVolumeType;
    /**
     * User id to stream index. A posted query-user publish applies the entry and then removes it,
     * so each entry is used at most once.
     */
    public ConcurrentHashMap<String, Integer> pendingSwitchStreamIndexList;
    private final BRTCAudioFrameListener audioFrameListener;
    private VloudClientObserver clientObserver;
    public VloudStreamObserver streamObserver;
    private final CameraCaptureWrapper.CameraDeviceEventListener cameraDeviceEventListener;
    public final String[] nativeTagBlacklist;
    /**
     * Latest volume per user on a 0 to 100 scale; every report lists all entries, and a user's
     * entry is removed when that user leaves.
     */
    public final ConcurrentHashMap<String, Integer> uidToVolumeState;
    private final BRTCStatistics statistics;

    public enum MEDIATRACK_EVENT_TYPE {
        VIDEO_TRACK_ADDED,
        VIDEO_TRACK_REMOVED,
        AUDIO_TRACK_ADDED,
        AUDIO_TRACK_REMOVED
    }

    /**
     * Private; the base class gets the params and the name of the Java work thread on which posted
     * tasks run.
     */
    private VloudRTC(BRTCInternalParams params) {
        super(params, "VloudJavaThread");
        BRTCInternalParams.BRTCRoomType normalRoomType = BRTCInternalParams.BRTCRoomType.NORMAL;
        roomType = 0;
        silence = false;
        remoteUsers = new ConcurrentHashMap<>();
        videoConfig = new BRTCSendVideoConfig();
        screenConfig = new BRTCSendVideoConfig();
        audioConfig = new BRTCSendAudioConfig();
        // H264 is the codec chosen until extra parameters or later calls change it.
        chooseCodec = BRTCSendVideoConfig.VideoCodec.H264;
        videoFrameListener = new BRTCVideoFrameListener();
        mVideoRenderMirror = InternalConstant.BRTC_VIDEO_MIRROR_MODE.NONE;
        // Local role starts as anchor.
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
        // Method reference, so timerStatistics runs only when the Runnable is executed, not here.
        statisticsProcess = this::timerStatistics;
        ScreenType = BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub;
        isFrontCamera = true;
        preferredCameraId = "";
        nativeLogLevel = BRTCDef.BRTCLogLevel.BRTCLogLevelDebug;
        // Default frame rate value kept for bitmap video.
        mVideoBitmapFps = 5;
        configuredAudioAttribute = 1;
        configuredSystemVolumeType = BRTCDef.BRTCSystemVolumeType.BRTCSystemVolumeTypeAuto;
        // Must exist before clientObserver can receive onQueryUser, which reads and removes
        // entries from it.
        pendingSwitchStreamIndexList = new ConcurrentHashMap<>();
        audioFrameListener = new BRTCAudioFrameListener();
        // Client-level observer. Its public callbacks run on native threads and forward work to
        // the private process methods through the work thread.
        clientObserver = new VloudClientObserver() {
            // Runs on the work thread. Empty user ids are ignored. A wrapper is created only when
            // none exists, so a user reported twice (for example by a join event and a user list)
            // keeps its existing streams, but onRemoteUserEnterRoom is still sent for every
            // non-empty call.
            private void processParticipantJoin(VloudUser user) {
                VloudRTC.this.checkIsOnJavaWorkThread();
                String userId = user.getUserId();
                if (userId.isEmpty()) {
                    return;
                }
                LogUtil.i("BRTC-ClientObserver", "onParticipantJoin: " + user);
                if (VloudRTC.this.remoteUsers.get(userId) == null) {
                    BRTCVloudStreamWrapper wrapper = new BRTCVloudStreamWrapper(userId);
                    VloudRTC.this.remoteUsers.put(userId, wrapper);
                }
                LogUtil.i("BRTC-ClientObserver",
                        StringBuilderHelper.builder("Current participant count: ").append(VloudRTC.this.remoteUsers.size()).toString());
                VloudRTC.this.getEventHandler().onRemoteUserEnterRoom(userId);
            }

            // Runs on the work thread. reason comes from the caller: 0 for a normal leave and 2
            // for an eviction.
            private void processParticipantLeft(VloudUser user, int reason) {
                VloudRTC.this.checkIsOnJavaWorkThread();
                String userId = user.getUserId();
                if (userId.isEmpty()) {
                    return;
                }
                LogUtil.i("BRTC-ClientObserver", StringBuilderHelper.builder("onParticipantLeft, ").append(user.getUserId()).toString());
                BRTCVloudStreamWrapper wrapper = VloudRTC.this.remoteUsers.get(userId);
                if (wrapper != null) {
                    // Only streams that were subscribed have status reporting and audio-level
                    // sampling stopped, because unsubscribed streams never started them on the
                    // receive side.
                    for (BRTCVloudStream stream : wrapper.getAllStreams()) {
                        VloudStream vloudStream = stream.getVloudStream();
                        if (stream.isSendSubscribe() && vloudStream != null) {
                            try {
                                vloudStream.stopReportStatus();
                                vloudStream.stopGetAudioLevel();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Streams are cleared before the user entry is dropped, so no stream objects
                    // remain reachable through the map.
                    wrapper.removeAll();
                }
                VloudRTC.this.remoteUsers.remove(userId);
                LogUtil.i("BRTC-ClientObserver",
                        "(" + user.getUserId() + ") leave room, current participant count : "
                        + VloudRTC.this.remoteUsers.size());
                // Dropping the volume entry keeps the departed user out of later onUserVoiceVolume
                // lists.
                VloudRTC.this.uidToVolumeState.remove(userId);
                VloudRTC.this.getEventHandler().onRemoteUserLeaveRoom(user.getUserId(), reason);
            }

            // Posted from onRoomJoined while isRoomErroring is set. It adds a fresh main local
            // stream under a random UUID, restores the saved render views and reapplies the old
            // mute flags.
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
                // Republishing is only worth doing if something was unmuted. With video muted and
                // audio live, muteLocalVideo(true) and muteLocalAudio(false) run, then
                // RoomErrorRecoveryTask is posted to the main thread. When both were muted, the
                // stream is added but no mute calls are made.
                if (!VloudRTC.this.oldBRTCStream.isMuteAudio() || !VloudRTC.this.oldBRTCStream.isMuteVideo()) {
                    VloudRTC.this.muteLocalVideo(VloudRTC.this.oldBRTCStream.isMuteVideo());
                    VloudRTC.this.muteLocalAudio(VloudRTC.this.oldBRTCStream.isMuteAudio());
                    Handler mainHandler = VloudRTC.this.mainHandler;
                    // Returning here skips the reset below, so isRoomErroring stays true when
                    // there is no main handler.
                    if (mainHandler == null) {
                        return;
                    }
                    mainHandler.post(new RoomErrorRecoveryTask(this));
                }
                // Clearing the flag lets the next onRoomJoined be handled as a normal entry.
                VloudRTC.this.isRoomErroring = false;
            }

            // Runs on the work thread and matches a remote publish against the user's wrapper in
            // three cases: the same stream id already known, a different id for an existing stream
            // type (republish), or a new type. isForceSub is true only for streams delivered by a
            // query-user response.
            private void processStreamPublished(StreamPropertyCollection collection, boolean isForceSub) {
                VloudRTC.this.checkIsOnJavaWorkThread();
                String userId = collection.getUserId();
                String streamId = collection.getStreamId();
                // An empty user id or stream id makes the whole event a no-op.
                if (!userId.isEmpty() && !streamId.isEmpty()) {
                    BRTCVloudStreamWrapper wrapper = VloudRTC.this.remoteUsers.get(userId);
                    // Publishes for users without a wrapper are dropped. List handlers post
                    // processParticipantJoin before the stream publishes, so the wrapper normally
                    // exists already.
                    if (wrapper == null) {
                        LogUtil.e("BRTC-ClientObserver",
                                "Receive stream published but not found the user(" + userId + ")");
                        return;
                    }
                    boolean screenShare = collection.isScreenShare();
                    // Screen-share streams map to Sub and everything else maps to Big, so each
                    // user can hold one camera stream and one screen stream.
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
                        // Same stream id: no resubscription, only the availability callbacks are
                        // repeated with the current enable flags.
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
                            // Query-user mode pushes the stored mute and volume onto the native
                            // stream, because no subscription step will apply them.
                            if (isForceSub) {
                                updateStreamPropertiesOnQueryUserMode(streamByType);
                            }
                            return;
                        }
                        // Same type but a new stream id means the user republished. The old
                        // subscription is dropped, the new native stream and id are attached, and
                        // it is resubscribed if it was subscribed before or is forced.
                        if (wrapper.isStreamTypeExist(type)) {
                            BRTCVloudStream streamByType = wrapper.getStreamByType(type);
                            LogUtil.d("BRTC-ClientObserver",
                                    "Found the stream by type: " + type + ", isForceSub: " + isForceSub + ", isSendSubscribe: "
                                    + streamByType.isSendSubscribe() + ", isScreen: " + screenShare);
                            boolean wasSubscribed = streamByType.isSendSubscribe();
                            VloudRTC.this.unsubscribe(streamByType);
                            streamByType.setVloudStream(collection.getStream());
                            streamByType.getBRTCStream().setStreamId(streamId);
                            // When nothing had been subscribed and it is not forced, only
                            // availability is announced, leaving the subscribe decision to the
                            // app.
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
                            // Screen share with live video only reports sub-stream availability.
                            // Every other case starts audio-level sampling on the native stream.
                            if (screenShare && hasVideo && videoEnable) {
                                streamByType.setMutedVideo(VloudRTC.this.isVideoAllMute);
                                streamByType.onUserSubStreamAvailable(userId, true, VloudRTC.this.getEventHandler());
                            } else {
                                collection.getStream().startGetAudioLevel(100);
                                // In auto-receive mode, remote audio is unmuted and the stream is
                                // subscribed directly, without availability callbacks from this
                                // branch.
                                if (VloudRTC.this.isAutoRecvMode()) {
                                    LogUtil.i("BRTC-Impl", "Auto receive mode, subscribe the stream " + streamId);
                                    VloudRTC.this.muteRemoteAudio(userId, false);
                                    VloudRTC.this.subscribe(streamByType);
                                } else {
                                    if (hasVideo && videoEnable) {
                                        streamByType.setMutedVideo(VloudRTC.this.isVideoAllMute);
                                        streamByType.onUserVideoAvailable(userId, true, VloudRTC.this.getEventHandler());
                                    }
                                    if (hasAudio && audioEnable) {
                                        streamByType.setMutedAudio(VloudRTC.this.isAudioAllMute);
                                        streamByType.onUserAudioAvailable(userId, true, VloudRTC.this.getEventHandler());
                                    }
                                    // Query-user streams are forced to muted audio before their
                                    // properties are applied, so they arrive silent until unmuted.
                                    if (isForceSub) {
                                        LogUtil.i("BRTC-Impl",
                                                "Mute audio on query user mode for user: " + streamByType.getUserId()
                                                + ", " + streamByType.getStreamId());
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

            // Runs on the work thread. It tears down one remote stream: stop reporting, remove it
            // from the wrapper, announce it unavailable, detach and dispose the native stream.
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
                    // An unpublish whose stream id the wrapper does not hold is ignored and leaves
                    // the current streams untouched.
                    if (!wrapper.isStreamExist(userId, streamId)) {
                        LogUtil.w("BRTC-Impl",
                                StringBuilderHelper.joinFive("onStreamUnpublished, user: ", userId, ", stream: ", streamId, " not exist"));
                        return;
                    }
                    BRTCVloudStream streamByIds = wrapper.getStreamByIds(userId, streamId);
                    if (streamByIds == null) {
                        LogUtil.w("BRTC-ClientObserver",
                                "Receive stream unpublished message but not found stream object for user: " + userId
                                + ", stream: " + streamId);
                        return;
                    }
                    LogUtil.i("BRTC-ClientObserver", "onStreamUnpublished(" + userId + "): " + streamId);
                    try {
                        // Reporting is stopped before removal so no further reports are posted for
                        // this stream.
                        collection.getStream().stopReportStatus();
                        collection.getStream().stopGetAudioLevel();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    LogUtil.i("BRTC-ClientObserver",
                            "After stream unpublished, current streams count for user " + userId + " is: "
                            + wrapper.removeStream(streamByIds));
                    // Screen streams only report sub-stream loss; camera streams report both video
                    // and audio as unavailable.
                    if (screenShare) {
                        streamByIds.onUserSubStreamAvailable(userId, false, VloudRTC.this.getEventHandler());
                    } else {
                        streamByIds.onUserVideoAvailable(userId, false, VloudRTC.this.getEventHandler());
                        streamByIds.onUserAudioAvailable(userId, false, VloudRTC.this.getEventHandler());
                    }
                    // The wrapper object is detached from its native stream before the native
                    // stream is disposed.
                    streamByIds.setVloudStream(null);
                    try {
                        collection.getStream().dispose();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Copies the stored mute flags and volume onto the native stream. Volume is kept on a
            // percent scale and converted to a fraction, so 50 becomes 0.5; 100 is treated as the
            // default and skipped.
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
                        if (stream.getVolume() != 100) {
                            vloudStream.setVolume(stream.getVolume() / 100.0);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Room errors are handed to RoomErrorTask on the work thread instead of being handled
            // on the native thread.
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

            // Connect failures are reported with reportErrorToOutside set to false.
            @Override
            public void onConnectFailed(int code, String message) {
                LogUtil.e("BRTC-ClientObserver", "Connect failed, code:" + code + ", msg=" + message);
                Bundle bundle = new Bundle();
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

            // Code 65025 is dropped without any report. Other codes are translated to SDK error
            // codes and reported outward together with the failing method id.
            @Override
            public void onFailed(int code, String message, int methodId, String streamId) {
                LogUtil.e("BRTC-ClientObserver",
                        "onFailed(): code:" + code + ", msg: " + message + ", methodId: " + methodId + ", streamId: " + streamId);
                if (code == 65025) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("reportErrorToOutside", true);
                bundle.putInt("reportErrorMethod", methodId);
                VloudRTC.this.reportError(TransErrorCode.TranErrorCodeFromFailedCode(code), message, bundle);
            }

            // A native leave notification is passed on as onExitRoom(0).
            @Override
            public void onLeaveRoom(String roomId) {
                LogUtil.i("BRTC-ClientObserver", "Receive native leave room notification");
                BRTCListener eventHandler = VloudRTC.this.getEventHandler();
                BRTCDef.BRTC_EXIT_ROOM_REASON reason = BRTCDef.BRTC_EXIT_ROOM_REASON.ACTIVE;
                eventHandler.onExitRoom(0);
            }

            @Override
            public void onMessage(String roomId, VloudClientImp.MessageInfo info) {
                String userId = info.userId;
                String msg = info.msg;
                int seq = info.seq;
                int cmdid = info.cmdid;
                // The message text is turned into bytes with the platform default charset, which
                // on Android is UTF-8.
                VloudRTC.this.getEventHandler().onRecvCustomCmdMsg(userId, cmdid, seq, msg.getBytes());
                LogUtil.i("BRTC-ClientObserver",
                        "Room(id:" + roomId + ") onMessage. cmdId: " + cmdid + ", msg: " + info.msg + ", seq: " + info.seq);
            }

            // Joins and leaves are queued on the work thread in arrival order, so a leave cannot
            // overtake the join before it.
            @Override
            public void onParticipantJoin(String roomId, VloudUser user) {
                VloudRTC.this.postTask(() -> processParticipantJoin(user));
            }

            @Override
            public void onParticipantLeft(String roomId, VloudUser user) {
                VloudRTC.this.postTask(() -> {
                    BRTCDef.BRTC_REMOTE_USER_LEAVE_REASON reason = BRTCDef.BRTC_REMOTE_USER_LEAVE_REASON.ACTIVE;
                    processParticipantLeft(user, 0);
                });
            }

            // Handled on the callback thread. For each user it posts a join, then a forced publish
            // per stream, so on the FIFO handler each user's join runs before that user's streams.
            // It is skipped when the handler is missing or its thread has stopped.
            @Override
            public void onQueryUser(String roomId, String[] requestedUserIds, VloudUser[] users) {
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
                                            // A pending stream index is applied after the first of
                                            // a user's streams is processed. The finally block
                                            // removes the entry, so later streams of that user
                                            // find nothing.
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
                                            VloudRTC.this.pendingSwitchStreamIndexList.remove(user.getUserId());
                                        }
                                    });
                                } catch (IllegalStateException e) {
                                    LogUtil.e("BRTC-Impl", "Exception occurred when processing onUserList callback");
                                }
                            }
                        }
                    }
                    // The listener gets the found ids right away, before the posted join and
                    // publish tasks have run.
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

            // A failed reconnect is reported with the fixed code -3309.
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

            // When isRoomErroring is set, the join is a recovery and onEnterRoom is not sent.
            // Otherwise the elapsed time is reported, for example roomEnterTime 10000 and now
            // 10450 give 450. initStatisticsReporter runs in both cases.
            @Override
            public void onRoomJoined(String roomId, VloudRoomInfo info) {
                if (VloudRTC.this.isRoomErroring) {
                    VloudRTC.this.postTask(() -> processRoomError());
                } else {
                    try {
                        // Any exception from codec reporting is printed so that it cannot block
                        // onEnterRoom.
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

            // roomType and silence are written on the callback thread before RoomSyncTask is
            // queued.
            @Override
            public void onRoomSynced(String roomId, VloudRoomInfo info) {
                LogUtil.i("BRTC-ClientObserver", StringBuilderHelper.builderOfThree("Room(id:", roomId, ") sync done. ").append(info.toString()).toString());
                VloudRTC.this.roomType = info.getRoomType();
                VloudRTC.this.silence = info.isSilence();
                LogUtil.i("BRTC-ClientObserver", "onRoomSynced: " + info);
                VloudRTC.this.postTask(new RoomSyncTask(this, roomId, info));
            }

            // The stream observer is registered before the publish is queued, so track and state
            // events from the stream reach streamObserver.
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

            // If building the property collection throws IllegalStateException, the unpublish is
            // only logged and the stream stays in the wrapper.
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

            // Paged user list. It works like onQueryUser but without forced subscription.
            // UserListDoneTask is posted last, so it runs after every join and publish queued for
            // this page.
            @Override
            public void onUserList(String roomId, VloudClientImp.UsersPageInfo info) {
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

            // A rejoin of the same user elsewhere makes the local side leave and send
            // onExitRoom(3).
            @Override
            @RequiresApi(api = 18)
            public void onUserRejoined(String roomId, VloudClientImp.UserRejoinedInfo info) {
                LogUtil.i("BRTC-ClientObserver", "onUserRejoined, info: " + info);
                VloudRTC.this.leaveRoom(BRTCDef.BRTC_EXIT_ROOM_REASON.REJOIN);
                VloudRTC.this.getEventHandler().onExitRoom(3);
            }

            // User-list variant with an end-of-list flag; UserListEofTask runs after all tasks
            // queued for this batch.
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
                    VloudRTC.this.handler.post(new UserListEofTask(this, isUserListEof));
                    return;
                }
                LogUtil.w("BRTC-Impl", "Receive onUserList but handler is null");
            }
        };
        // Per-stream observer registered on each remote stream. Its process methods run on the
        // work thread, while the public callbacks run on native threads.
        streamObserver = new VloudStreamObserver() {
            // Builds the property collection on the callback thread and queues the track change;
            // if building throws, the event is only logged.
            private void avTrackChanged(VloudStream stream, MEDIATRACK_EVENT_TYPE eventType) {
                try {
                    StreamPropertyCollection collection = new StreamPropertyCollection(stream);
                    VloudRTC.this.postTask(() -> processAVTrackChanged(collection, eventType));
                } catch (IllegalStateException e) {
                    LogUtil.e("BRTC-Impl", "Exception occurred when processing avTrackChanged callback");
                }
            }

            // Applies stored mute state to a changed track and, for remote users, reports
            // availability. Local streams are looked up by their native stream object, remote ones
            // by user and type. If muted video is true and a video track is added,
            // enableVideo(false) keeps it off.
            private void processAVTrackChanged(StreamPropertyCollection collection, MEDIATRACK_EVENT_TYPE eventType) {
                VloudRTC.this.checkIsOnJavaWorkThread();
                String userId = collection.getUserId();
                String streamId = collection.getStreamId();
                if (VloudRTC.this.inRoom && !userId.isEmpty()) {
                    boolean isLocal = userId.equals(VloudRTC.this.localUserId);
                    boolean screenShare = collection.isScreenShare();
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
                        brtcVloudStreamByVloudStream = VloudRTC.this.localStreams.getBRTCVloudStreamByVloudStream(collection.getStream());
                    } else {
                        brtcVloudStreamByVloudStream = VloudRTC.this.getStreamInfoByStreamType(userId, streamType);
                    }
                    if (brtcVloudStreamByVloudStream == null) {
                        StringBuilderHelper.logJoined("Try to process (", streamId, ") video/audio track changed but stream object is null",
                                "BRTC-StreamObserver");
                        return;
                    }
                    // For remote users, the event is dropped if the stream id is no longer the
                    // current one in the wrapper.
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
                            collection.getStream().enableVideo(!mutedVideo);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        if (!isLocal) {
                            // Remote video counts as available only when the track exists and the
                            // source has it enabled.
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
                            collection.getStream().enableAudio(!mutedAudio);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        // Audio availability is reported only for remote camera streams, since
                        // screen streams report only sub-stream state.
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

            // Logs the capture volume of the main local stream and then sends
            // onSendFirstLocalAudioFrame. Nothing is sent when there is no main stream or the
            // native call throws.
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

            // Stores the user's level rounded to a percent, for example 0.237 * 100 + 0.5 = 24.2,
            // which becomes 24. It then reports at most once per interval, listing every stored
            // user with the largest stored value as the maximum.
            private void processStreamAudioReport(String userId, VloudStatsReport report) {
                VloudRTC.this.checkIsOnJavaWorkThread();
                VloudRTC.this.uidToVolumeState.put(userId, (int) (report.audioLevel * 100.0 + 0.5));
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - VloudRTC.this.reportVolumeTs < VloudRTC.this.audioVolumeIntervalMs) {
                    return;
                }
                VloudRTC.this.reportVolumeTs = currentTimeMillis;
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

            // Maps native connection ordinals 0 to 5 onto INITED, CONNECTING, FAILED,
            // DISCONNECTED, CONNECTED and CLOSED; any other ordinal stays INITED. CONNECTING marks
            // the stream as subscribed and CLOSED clears that mark.
            private void processStreamConnectionChange(StreamPropertyCollection collection,
                    VloudStreamImp.ConnectionState state) {
                VloudRTC.this.checkIsOnJavaWorkThread();
                if (VloudRTC.this.inRoom && collection.getUserId() != null) {
                    // Map the native connection state onto the SDK stream state by ordinal
                    InternalConstant.BRTCStreamState streamState = InternalConstant.BRTCStreamState.INITED;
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

            // A null stream is logged as Unknown. If reading the playout volume fails, 0 is
            // logged, so the first-frame event is still sent.
            @Override
            public void onFirstAudioFrame(VloudStream stream, long timestamp) {
                String streamId = "Unknown";
                String userId;
                if (stream != null) {
                    streamId = stream.getStreamId();
                    userId = stream.getUserId();
                } else {
                    userId = "Unknown";
                }
                int audioPlayoutVolume;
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
                // Without microphone permission the first-audio-frame event is dropped.
                if (!BRTCUtils.hasMicPhonePermission(VloudRTC.this.context)) {
                    LogUtil.w("BRTC-Impl",
                            "onSendFirstLocalAudioFrame event ignored because microphone permission is not granted");
                    return;
                }
                VloudRTC.this.postTask(() -> processSendFirstLocalAudioFrame());
            }

            // Native type 1 maps to Sub. A Big-stream event is suppressed while the camera is
            // fake, so apps only hear about real camera frames.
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
                if (VloudRTC.this.inRoom && VloudRTC.this.enableAudioVolume) {
                    // The report is posted straight to handler and skipped when the handler is
                    // null.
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
                            // Statistics reports reach StreamReportTask only while in the room and
                            // while a handler exists.
                            handler.post(new StreamReportTask(this, collection, report));
                        }
                    }
                } catch (IllegalStateException e) {
                    LogUtil.e("BRTC-Impl", "Exception occurred when processing onStreamReport callback");
                }
            }

            // Stream state is stored on the native stream directly from the callback thread,
            // without posting to the work thread.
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
                // The proxy video sink is set up on the callback thread before the track change is
                // queued, so renderers can attach when it is processed.
                stream.initializeProxyVideoSink(stream.getStreamId());
                avTrackChanged(stream, MEDIATRACK_EVENT_TYPE.VIDEO_TRACK_ADDED);
            }

            @Override
            public void onVideoTrackRemoved(VloudStream stream) {
                avTrackChanged(stream, MEDIATRACK_EVENT_TYPE.VIDEO_TRACK_REMOVED);
            }

            // No-argument overload is left empty; first-frame handling uses the overload that
            // takes a stream type.
            @Override
            public void onSendFirstLocalVideoFrame() {}
        };
        // Camera device listener. Disconnects, errors and freezes each schedule a recovery task
        // 2000 ms later and report an error code; opening or a first frame resets the retry count.
        cameraDeviceEventListener = new CameraCaptureWrapper.CameraDeviceEventListener() {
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
                // A freeze goes straight to the listener's onError with the message and a null
                // extra, instead of through reportError.
                VloudRTC.this.getEventHandler().onError(-1324, message, null);
            }

            @Override
            public void onCameraOpened() {
                LogUtil.i("BRTC-Impl", "Camera opened");
                VloudRTC.this.cameraExceptionRecoveryRetryCount = 0;
                VloudRTC.this.getEventHandler().onCameraDidReady();
            }

            @Override
            public void onCameraSwitchDone(boolean isFrontCamera) {
                // Switch results are queued so that CameraSwitchTask runs on the work thread.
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
        // Runs after every default above, so any value the extra parameters set replaces these
        // defaults.
        setExtraParameters(params.extraParams);
    }
}
