/*
 * Holds the fields and static settings of an RTC adapter that extends ABRTC. Its state covers the
 * VloudClient and its observers, local and remote streams, camera and screen capture, send
 * settings for audio and video, volume and mute flags, and a statistics thread with its handler.
 * Constants fix intervals, a camera retry budget, log tags and WebRTC field-trial strings. A
 * static block sets the initial state value and a list of device model strings before any instance
 * exists.
 */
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

/**
 * Public fields such as client, inRoom and remoteUsers can be read and changed directly by other
 * classes in the adapter, so any change to their meaning affects code outside this class.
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
     * Declared without a value and assigned once in the static block below, which Java allows for
     * a static final field; it then holds 0.
     */
    public static final int INITIAL_STATE;
    private static final int STATISTICS_DELAY = 2000;
    private static final int AUDIO_LEVEL_INTERVAL_MS = 100;

    /**
     * The three trial strings use the WebRTC field-trial format "Name/Value/", where each entry
     * ends with a slash so that several can be joined into one string.
     */
    private static final String TRIAL_CONFIG_SEND_NACKDELAY = "WebRTC-SendNackDelayMs/10/";
    private static final String TRIAL_CONFIG_VIDEO_FLEXFEC = "WebRTC-FlexFEC-03/Enabled/";
    private static final String TRIAL_CONFIG_VIDEO_FLEXFEC_ADVERTISED = "WebRTC-FlexFEC-03-Advertised/Enabled/";
    /**
     * Not final, so the field itself could be given a new list after the static block runs.
     */
    private static List<String> AUDIO_AGC2_EXCEPTION_MODELS;

    static {
        INITIAL_STATE = 0;
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList here; the
        // copy lets models be added or removed later.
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
     * The final modifier fixes only the array reference; its elements can still be overwritten.
     */
    public final String[] nativeTagBlacklist;

    /**
     * ConcurrentHashMap lets several threads read and write this map at once, but it rejects null
     * keys and null values, so callers must skip a null uid.
     */
    public final ConcurrentHashMap<String, Integer> uidToVolumeState;
    public ConcurrentHashMap<String, Integer> pendingSwitchStreamIndexList;
    private Bitmap mVideoBitmap;
    private int mVideoBitmapFps;
    private boolean isPublished;
    private boolean isSetWatermarked;
    public int configuredAudioAttribute;
    private BRTCDef.BRTCSystemVolumeType configuredSystemVolumeType;
    private boolean isVolumeSeted;
    private Handler screenShareHandler;
    private HandlerThread screenShareThread;

    public MainThreadProxyEventHandler eventHandler;

    /**
     * Both mute flags are declared in one statement; they start false like the other boolean
     * fields.
     */
    public boolean isVideoAllMute, isAudioAllMute;

    /**
     * 2 * 1000 = 2000, the same value as STATISTICS_DELAY.
     */
    private static final int CAMERA_EXCEPTION_RETRY_TIME_INTERVAL = 2 * 1000;
    /**
     * With 15 retries spaced 2000 apart, recovery can span up to 15 × 2000 = 30000 before the
     * retry count is used up.
     */
    private static final int CAMERA_EXCEPTION_RETRY_COUNT = 15;
    public int cameraExceptionRecoveryRetryCount;

    public boolean silence;
    private boolean isStartLocalAudio, useLegacyAudioTrack;
    private boolean cameraToTexture, audioSetSmallStreamRatio;
    /**
     * The final modifier fixes the map reference, not its contents; entries can still be added and
     * removed.
     */
    public final Map<String, BRTCVloudStreamWrapper> remoteUsers;
    private BRTCSendVideoConfig videoConfig, screenConfig;
    private BRTCSendAudioConfig audioConfig;
    public long roomEnterTime;
    public DisplayOrientationDetector orientationEventListener;
    private BRTCSendVideoConfig.VideoCodec chooseCodec;
    /**
     * These three listeners are final, so each constructor must assign each of them exactly once.
     */
    private final BRTCVideoFrameListener videoFrameListener;
    private final BRTCAudioFrameListener audioFrameListener;
    private final CameraCaptureWrapper.CameraDeviceEventListener cameraDeviceEventListener;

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
     * Being final, this object's identity cannot change, which lets every thread that synchronizes
     * on it use the same monitor.
     */
    private final Object statisticsLock;
    private HandlerThread statisticsThread;
    private Handler statisticsHandler;
    private long statisticsProcessTimestamp;
    private final Runnable statisticsProcess;

    /**
     * Only the reference is final; the fields inside the statistics object can still change.
     */
    private final BRTCStatistics statistics;
}
