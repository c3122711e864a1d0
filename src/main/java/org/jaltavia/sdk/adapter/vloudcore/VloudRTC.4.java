/*
 * Code for the real-time media adapter that routes native log messages into app logging, runs
 * screen sharing through its own handler thread, applies remote audio and video mute state, and
 * reports statistics every two seconds. Screen-share messages swap the local camera and screen
 * streams held in localStreams, guided by ScreenType, isCameraPreview and cameraView. Mute and
 * stream-switch helpers must run on the Java work thread and subscribe a stream when it is
 * unmuted. Statistics are gathered into a shared object under statisticsLock, then copied into a
 * snapshot and cleared on a separate thread.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import androidx.annotation.RequiresApi;
import com.baijiayun.Loggable;
import com.baijiayun.Logging;
import com.baijiayun.ScreenCapturerAndroid;
import com.baijiayun.ThreadUtils;
import com.baijiayun.utils.LogUtil;
import java.util.Map;
import java.util.UUID;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.ABRTC;
import org.jaltavia.sdk.model.output.BRTCStatistics;
import org.jaltavia.sdk.utils.LogConverter;
import org.jaltavia.webrtc.sdk.BRTCUtils;
import org.jaltavia.webrtc.sdk.VloudClient;
import org.jaltavia.webrtc.sdk.VloudStream;
import org.jaltavia.webrtc.sdk.bean.JoinConfig;
import org.jaltavia.webrtc.sdk.bean.VloudStreamConfig;
import org.jaltavia.webrtc.sdk.util.CpuUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VloudRTC extends ABRTC {
    private JoinConfig config;

    /**
     * Gates initNativeLogSink; when false no log callback is registered at all.
     */
    private boolean enableNativeLog;
    public BRTCDef.BRTCLogLevel nativeLogLevel;
    /**
     * Tag prefixes whose native messages are dropped after the level check; an empty array filters
     * nothing.
     */
    public final String[] nativeTagBlacklist;
    
    /**
     * Keyed by remote user id, as the debug dump lookup shows.
     */
    public final Map<String, BRTCVloudStreamWrapper> remoteUsers;
    public LocalStreamWrapper localStreams;
    
    // Camera related
    public BRTCVideoView cameraView;
    public CameraCaptureWrapper cameraCaptureWrapper;
    /**
     * Cleared by stopLocalPreviewInternal and read when screen sharing stops, to decide whether
     * the camera preview must be restarted.
     */
    public boolean isCameraPreview;
    public boolean isFrontCamera;
    public DisplayOrientationDetector orientationEventListener;
    
    // Screen share related
    public BRTCScreenCapture screenCapture;
    public BRTCVideoView screenView;
    public ScreenCapturerAndroid screenCapturerAndroid;
    private HandlerThread screenShareThread;
    private Handler screenShareHandler;
    
    // Streams info
    public int roomType;
    /**
     * OR-ed into every per-stream video mute, so while it is true no remote video can be unmuted
     * individually.
     */
    public boolean isVideoAllMute;
    public boolean isAudioAllMute;
    public boolean silence;
    /**
     * Local stream slot used by screen sharing; Big means the screen replaces the camera stream,
     * Sub means it runs beside it.
     */
    public BRTCDef.BRTCVideoStreamType ScreenType;
    /**
     * Set when starting a Big-slot screen share released an existing camera stream.
     */
    public boolean isCameraPublish;
    
    // Debug
    public boolean printStatsReport;
    
    // Statistics
    private final Object statisticsLock;
    private final BRTCStatistics statistics;
    private HandlerThread statisticsThread;
    private Handler statisticsHandler;
    /**
     * Nominal time of the current statistics run; 0 means the schedule has not been anchored yet.
     */
    private long statisticsProcessTimestamp;
    private final Runnable statisticsProcess;

    private void initNativeLogSink() {
        if(!enableNativeLog) {
            return;
        }
        VloudClient.setLoggable(new Loggable() {
            @Override
            public void onLogMessage(String msg, Logging.Severity severity, String tag) {
                // Native upload-stats reports skip all level and tag filtering and go straight to
                // the stats tag, but only when printStatsReport is on.
                if(printStatsReport && severity == Logging.Severity.LS_VERBOSE && tag.startsWith("vld_client") && msg.contains("UploadReportStats")) {
                    Log.v("BRTC-stats", "[" + tag + "]" + msg);
                    return;
                }
                if(LogConverter.compareLogLevel(nativeLogLevel, severity)) {
                    // Prefix match, so a blacklist entry of "vld" also drops every tag that starts
                    // with "vld_client".
                    for (String aNativeTagBlacklist : nativeTagBlacklist)
                        if (tag.startsWith(aNativeTagBlacklist))
                            return;

                    final String message = "[" + tag + "]" + msg;
                    // Only these four severities are written; any other severity value passes
                    // through the switch without being logged.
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
    
    /**
     * The capture object, thread and handler are created once and reused; only the handler link is
     * renewed on each call.
     */
    private void initScreenCapturer() {
        if(screenCapture == null) {
            screenCapture = new BRTCScreenCapture(context);
            screenShareThread = new HandlerThread("screen_setup_thread", 5);
            screenShareThread.start();

            screenShareHandler = new Handler(screenShareThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // arg1, arg2 and the Intent in obj are handed unchanged to initProjection.
                        case 2: // start request
                            if (localStreams != null) {
                                BRTCVloudStream stream = localStreams.getBRTCVloudStreamByStreamType(ScreenType);
                                // With the screen taking the Big slot, the live camera stream is
                                // released first and isCameraPublish remembers that it existed.
                                if(ScreenType == BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig) {
                                    if(localStreams.getVloudStream(ScreenType) != null) {
                                        isCameraPublish = true;
                                        releaseLocalStream(true,ScreenType);
                                    }
                                }
                                if(stream != null) {
                                    stream.clearAllCanvas();
                                }
                                // A missing stream or one whose id is the literal "null" counts as
                                // having no stream, so a new one with a random "screen-" id is
                                // added.
                                if(stream ==null || stream.getStreamId().equals("null")) {
                                    localStreams.addStream("screen-" + UUID.randomUUID().toString(),BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub);
                                    stream = localStreams.getBRTCVloudStreamByStreamType(ScreenType);
                                    stream.setMutedVideo(false);
                                }
                                // If screenView is already bound to this stream, the request is
                                // dropped without starting projection.
                                if(stream.findCanvas(screenView) != null) {
                                    LogUtil.w("BRTC-Impl", "Already set preview video view(" + stream + ")");
                                    return;
                                }

                                // Without mainHandler, projection is never started.
                                if (mainHandler == null) {
                                    return;
                                }
                                screenCapturerAndroid = screenCapture.initProjection(msg.arg1, msg.arg2, (Intent) msg.obj);
                                BRTCVloudStream finalStream1 = stream;
                                // Unmuting and disabling beauty run on the main thread after the
                                // capturer exists.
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
                            // Release is handed to postTask while the capturer and view references
                            // are cleared right away on this thread.
                            postTask(() -> releaseLocalStream(false, ScreenType));
                            screenCapturerAndroid = null;
                            screenView = null;
                            // Only a Big-slot share displaced the camera, so only then is the
                            // preview restarted with the saved facing and view.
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
        // Reattached on every call so capture events always reach this handler.
        screenCapture.setHandler(screenShareHandler);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initStatisticsReporterInternal() {
        // unInitStatisticsReporter runs before a new thread is built, and the timestamp reset lets
        // the first run anchor the two-second schedule to the current time.
        unInitStatisticsReporter();
        statisticsThread = new HandlerThread("VloudStatisticsThread");
        statisticsThread.start();
        statisticsHandler = new Handler(statisticsThread.getLooper());
        statisticsProcessTimestamp = 0;
        // This first run happens on the calling thread, so the first onStatistics callback arrives
        // there, not on the statistics thread.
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
     * Must run on the work thread; the mute flag is stored on the wrapper before the native stream
     * is touched, so it is kept even when no VloudStream exists yet.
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
                // A native IllegalStateException is printed and the method still goes on to the
                // subscribe check.
                vloudStream.enableAudio(!mute);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        else {
            LogUtil.w("BRTC-Impl", "Try to mute remote stream audio but stream object is null");
        }
        
        // Unmuting an unsubscribed stream subscribes it; muting never unsubscribes.
        if(!mute && !stream.isSendSubscribe()) {
            LogUtil.i("BRTC-Impl", "subscribe stream(" + stream.getStreamId() + ") because unmute audio");
            subscribe(stream);
        }
    }
    
    private void muteRemoteVideoStreamByType(final int streamType, String uid, boolean mute, boolean sync) {
        LogUtil.i("BRTC-Impl", "muteRemoteVideoStreamByType(" + streamType + "), uid:" + uid + ", mute:" + mute);
        // Returns silently when the work thread is gone, so the request is lost rather than
        // queued.
        if(handler == null || handlerThread == null || !handlerThread.isAlive())
            return;

        Runnable runnable = () -> {
            // Despite its name this is the muted state: with isVideoAllMute true and mute false it
            // stays true.
            final boolean show = isVideoAllMute || mute;
            BRTCVloudStream stream = getOrPrecreateBRTCVloudStream(uid, BRTCDef.BRTCVideoStreamType.fromInt(streamType));
            if (stream == null) {
                LogUtil.w("BRTC-Impl", "Not found stream info or precreate failed, id(" + uid + "), cannot set video mute state");
            }
            else {
                stream.setMutedVideo(show);
                // In big-silence mode an unmute only clears the wrapper flag and asks for the user
                // through queryUser, skipping muteRemoteVideoStreamInternal.
                if(isBigSilenceMode() && !show) {
                    LogUtil.d("BRTC-Impl", "Call queryUser since unmute video stream in big-silence mode");
                    queryUser(new String[] { uid });
                }
                else {
                    muteRemoteVideoStreamInternal(stream, show);
                }
            }
        };
        // Sync mode puts the task at the front of the work queue and blocks the caller until it
        // finishes.
        if(sync) {
            ThreadUtils.invokeAtFrontUninterruptibly(handler, runnable);
        }
        else {
            handler.post(runnable);
        }
    }
    
    /**
     * Same flow as the audio variant: store the flag, toggle native video, subscribe on unmute.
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
     * Returns true when params is a recognised debug command, even if nothing could be done, and
     * false so the caller can treat it otherwise.
     */
    private boolean processDebugParams(String params) {
        if(params.equalsIgnoreCase("startDumpLocalAudioData") || params.equalsIgnoreCase("stopDumpLocalAudioData")) {
            // Dump local audio data.
            if(localStreams != null) {
                VloudStream localStream = localStreams.getVloudStream(BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
                // Audio dump commands are ignored unless the local Big stream exists and has audio
                // enabled.
                if (localStream != null && localStream.isAudioEnable()) {
                    VloudClient.processLocalAudioDataDump(params);
                }
            }
            return true;
        }
        else if(params.contains("startDumpRemoteUserVideoData")){
            // Dump remote video frame.
            try {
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
                // Malformed JSON is printed and still reported as handled.
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Halves both sides and rotates 90 degrees clockwise with filtering, so a 1280x720 bitmap
     * becomes 360x640.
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
            // Preview flags are cleared before any native call, so they are reset even if
            // unPreview throws.
            isCameraPreview = false;
            cameraView = null;
            // The Big stream is unbound only when no screen share holds that slot, so a screen
            // share in the Big slot keeps its output.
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
        // Camera capture stops outside the try, so it runs even after a native failure.
        if(cameraCaptureWrapper != null) {
            cameraCaptureWrapper.stopCapture();
        }
    }
    
    /**
     * Returns -1 for no wrapper, -2 for no native stream, -3 when the native switch throws, and 0
     * when the type already matches or the switch succeeds.
     */
    private int switchStreamIndex(BRTCVloudStream stream, final int streamType) {
        checkIsOnJavaWorkThread();
        if(stream == null) {
            LogUtil.w("BRTC-Impl", "Not found BRTCVloudStream by type(" + streamType + ")");
            return -1;
        }
        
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
            // With a single video layer nothing changes and 0 is still returned, so the wrapper
            // keeps its old type.
            if(config != null && config.getVideoStreamCount() > 1) {
                stream.setStreamType(BRTCDef.BRTCVideoStreamType.fromInt(streamType));
                // Type 1 (small) uses index 0, everything else index 1.
                int index = streamType == 1 ? 0 : 1;
                // For example, streamType 0 selects index 1.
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
    
    private void timerStatistics() {
        if(statisticsHandler == null) {
            return;
        }

        // Removing the pending run first keeps a direct call from leaving two schedules active.
        statisticsHandler.removeCallbacks(statisticsProcess);
        final BRTCStatistics snapshot = new BRTCStatistics();
        // Lists are moved into the snapshot and cleared, so each report holds only entries since
        // the last one, while scalar totals are copied without reset.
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
        // The listener is called outside the lock, so slow handling never blocks writers of
        // statistics.
        getEventHandler().onStatistics(snapshot);

        if(statisticsProcessTimestamp == 0) {
            statisticsProcessTimestamp = System.currentTimeMillis();
        }
        // Keep a fixed 2 second cadence regardless of how long this run took.
        long delay = statisticsProcessTimestamp + 2000 - System.currentTimeMillis();
        // If the slot began at T and this run is at T+300, delay is 1700; a run later than T+2000
        // clamps to 0, and the timestamp still advances by 2000 so later runs catch up to the
        // grid.
        statisticsHandler.postDelayed(statisticsProcess, delay > 0 ? delay : 0);
        statisticsProcessTimestamp += 2000;
    }
}
