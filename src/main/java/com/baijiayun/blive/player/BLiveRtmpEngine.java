/*
 * Plays RTMP streams keyed by uid, keeping for each one a MediaPlayer in mediaPlayerList, a
 * StreamQualityRtmp freeze checker in mRemoteCalculator, and the start parameters in mAVParams.
 * Engine-wide settings (buffer, decode threads, display mode, report fields, stream info) are
 * stored by the setters and copied into each player only when playAV creates it, so they must be
 * set before playAV. Player and freeze callbacks are forwarded to mRtmpEventObserver, and player
 * errors are reported and followed by a delayed restart task. stopOrRestartAvStream disposes
 * players but keeps their parameters flagged as auto-closed, so a later call can rebuild them
 * through playAV. The per-uid control methods do nothing when no player is registered for the uid.
 */
package com.baijiayun.blive.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.baijiayun.blive.bean.StreamResolution;
import com.baijiayun.blive.context.BLiveError;
import com.baijiayun.blive.network.ReportManager;
import com.baijiayun.utils.LogUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rtmp.player.restart.task.RestartPlayTask;

/**
 * Implements the freeze event interface so that each StreamQualityRtmp created in playAV can call
 * back into onRemoteFrameFreeze.
 */
public class BLiveRtmpEngine implements StreamQualityRtmp.StreamQualityRtmpEvent {
    /**
     * While this is null, every callback forward is skipped; dispose resets it to null.
     */
    public BLiveRtmpEventObserver mRtmpEventObserver = null;
    private static final String TAG = "bjyrtc-BJYRtmpEngine";

    /**
     * Application context set on the first getInstance call; used by MediaPlayer.init and to build
     * replacement SurfaceRenderViews.
     */
    private static Context mContext = null;

    private static BLiveRtmpEngine mInstance = null;

    /**
     * Holds at most one player per uid, because playAV disposes an existing entry before putting a
     * new one.
     */
    private ConcurrentHashMap<String, MediaPlayer> mediaPlayerList = new ConcurrentHashMap<>();

    /**
     * Start parameters per uid; unlike the player, they survive stopOrRestartAvStream(true), which
     * is what lets a later resume replay the stream.
     */
    private HashMap<String, MediaPlayer.AVParameters> mAVParams = new HashMap<>();

    /**
     * One freeze checker per playing uid; each is stopped and removed before its player is
     * disposed.
     */
    private ConcurrentHashMap<String, StreamQualityRtmp> mRemoteCalculator = new ConcurrentHashMap<>();
    /**
     * Applied through setMixedStreamDisplayMode to players created after it changes, not to
     * running ones.
     */
    private int mDisplayMode = 0;

    private float mBufferTcp;

    /**
     * Only a positive value is passed to a new player; zero or less leaves the player's own
     * setting, though it is still sent in the startPlay report.
     */
    private int decodeThreadCount;

    /**
     * Lengthens the restart delay in onError; it is reset to 0 in onPrepared, but only while an
     * observer is set.
     */
    public int restartTimes = 0;

    private String appId = "";
    private String roomId = "";
    private String userId = "";
    private String userNumber = "";
    private String reportUrl = "";
    private String publicIp = "";
    private String queryIpUrl = "";
    private List<StreamResolution> streamResolutionList = new ArrayList<>();
    private int timeout = 1;

    /**
     * The context argument is used only when the instance is created; later calls ignore it.
     */
    public static BLiveRtmpEngine getInstance(Context context) {

        if (mInstance == null) {
            synchronized (BLiveRtmpEngine.class) {
                mContext = context.getApplicationContext();
                mInstance = new BLiveRtmpEngine();
            }
        }

        return mInstance;
    }

    /**
     * Freeze checkers are stopped before their players are disposed; both maps are cleared only if
     * at least one player exists, while parameters and the observer are always cleared.
     */
    public void dispose() {
        if (mediaPlayerList.size() > 0) {
            for (Map.Entry<String, StreamQualityRtmp> entry : mRemoteCalculator.entrySet()) {
                entry.getValue().stopCheckFreeze();
            }
            mRemoteCalculator.clear();
            for (MediaPlayer mediaplayer : mediaPlayerList.values()) {
                mediaplayer.dispose();
            }
            mediaPlayerList.clear();
        }
        mAVParams.clear();
        mRtmpEventObserver = null;
        LogUtil.i(TAG, "dispose BJYRtmpEngine");
    }

    /**
     * Returns 0 when no player is registered for uid.
     */
    public long getCurrentPosition(String uid) {
        if (mediaPlayerList.isEmpty()) {
            return 0;
        }
        MediaPlayer mediaPlayer = mediaPlayerList.get(uid);
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration(String uid) {
        if (mediaPlayerList.isEmpty()) {
            return 0;
        }
        MediaPlayer mediaPlayer = mediaPlayerList.get(uid);
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * UINT is returned both when no players exist and when uid has none.
     */
    public MediaPlayer.PLAYER_STATE getState(String uid) {
        if (mediaPlayerList.isEmpty()) {
            return MediaPlayer.PLAYER_STATE.UINT;
        }
        MediaPlayer mediaPlayer = mediaPlayerList.get(uid);
        if (mediaPlayer != null) {
            return mediaPlayer.getState();
        }
        return MediaPlayer.PLAYER_STATE.UINT;
    }

    @Override
    public void onRemoteFrameFreeze(String uid) {
        if (mRtmpEventObserver != null) {
            mRtmpEventObserver.onRtmpLag(uid);
            LogUtil.i(TAG, "rtmp  onRemoteFrameFreeze is frozen uid:" + uid);
        }
    }

    public void pause(String uid) {
        if (mediaPlayerList.isEmpty()) {
            return;
        }
        MediaPlayer mediaPlayer = mediaPlayerList.get(uid);
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * The startPlay report is sent before validation, so rejected calls are reported too.
     */
    public void playAV(final String uid, String url, boolean enableAudio, boolean enableVideo, final BLiveView view, final int sessionType) {
        long currenTime = System.currentTimeMillis();
        LogUtil.i(TAG, "playAV, uid=" + uid + ", url=" + url + ", a=" + enableAudio + ", v=" + enableVideo + ", sessionType=" + sessionType + ", canvas=" + view);
        JsonObject pullExtra = new JsonObject();
        pullExtra.addProperty("mixStreamId", uid);
        pullExtra.addProperty("url", url);
        pullExtra.addProperty("videoOn", enableVideo);
        pullExtra.addProperty("audioOn", enableAudio);
        pullExtra.addProperty("decodeThreadCount", decodeThreadCount);
        ReportManager.getInstance().reportRetrofit("apiAction", "startPlay", currenTime, 1, currenTime, currenTime, "", 200, pullExtra, 2);

        // Error -6 is raised for a null or empty url or when both audio and video are off; nothing
        // is created.
        if (url == null || url.isEmpty() || (!enableAudio && !enableVideo)) {
            if (mRtmpEventObserver != null) {
                mRtmpEventObserver.onOccurError(BLiveError.getNewError(-6), uid);
            }
            return;
        }
        final MediaPlayer mediaPlayer;

        final MediaPlayer.AVParameters avParams = new MediaPlayer.AVParameters(uid, url, view, sessionType, enableAudio, enableVideo, false, mBufferTcp);

        // 如果当前已存在key为uid的MediaPlayer, 销毁后再创建
        if (mediaPlayerList.containsKey(uid)) {
            MediaPlayer lastPlayer = mediaPlayerList.get(uid);
            LogUtil.w(TAG, "Exist player, current state=" + lastPlayer.getState());
            // A player still in CREATING wins: this call only hands it the new view, and its url
            // and audio/video flags are ignored.
            if (lastPlayer.getState() == MediaPlayer.PLAYER_STATE.CREATING) {
                LogUtil.w(TAG, "Previous player[uid=" + uid + "] is creating, discard this playAV action");
                lastPlayer.setRenderView(view);
                return;
            }
            // Otherwise the old checker, player and parameters are all removed so the new player
            // starts from an empty slot for uid.
            StreamQualityRtmp mStreammQualityRtmp = mRemoteCalculator.get(uid);
            if (mStreammQualityRtmp != null) {
                mStreammQualityRtmp.stopCheckFreeze();
                mRemoteCalculator.remove(uid);
            }

            lastPlayer.dispose();
            mediaPlayerList.remove(uid);
            mAVParams.remove(uid);
        }
        LogUtil.i(TAG, "Create a new bjy media player");
        mediaPlayer = new MediaPlayer(avParams);
        // Every player created here has MediaCodec turned off before init.
        mediaPlayer.enableMediaCodec(false);
        mediaPlayer.setRenderView(view);

        mediaPlayer.setMixedStreamDisplayMode(mDisplayMode);

        mediaPlayer.setReportParams(appId, roomId, userId, userNumber, reportUrl, queryIpUrl, publicIp);
        if (decodeThreadCount > 0) {
            mediaPlayer.setDecodeThreadCount(decodeThreadCount);
        }
        mediaPlayer.setStreamAddedInfo(streamResolutionList, timeout);

        // On init failure the player is never registered, gets no observer or freeze check, and no
        // error reaches the observer.
        if (!mediaPlayer.init(mContext)) {
            LogUtil.e(TAG, "Failed to init bjy media player");
            return;
        }

        // Callbacks capture this call's uid, sessionType and player, so a replaced player still
        // reports under its own values.
        mediaPlayer.setObserver(new MediaPlayerObserver() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                LogUtil.i(TAG, "rtmp stream video size changed to: " + width + "x" + height);
                if (mRtmpEventObserver != null) {
                    // Passes 0 as the third argument and the player's id rather than uid.
                    mRtmpEventObserver.onFrameResolutionChanged(width, height, 0, sessionType, mediaPlayer.getId());
                }
            }

            @Override
            public void onPrepared() {
                LogUtil.i(TAG, "~ bjy media player prepared ~ video size: " + mediaPlayer.getVideoWidth() + "x" + mediaPlayer.getVideoHeight());
                if (mRtmpEventObserver != null) {
                    // Prepared is reported as both video-available and first-frame events for the
                    // same uid.
                    mRtmpEventObserver.onRemoteVideoAvailable(uid, sessionType);
                    mRtmpEventObserver.onFirstFrameAvailable(uid, sessionType);
                    restartTimes = 0;
                }
            }

            @Override
            public void onCompletion() {
                if (mRtmpEventObserver != null) {
                    mRtmpEventObserver.onCompletion(mediaPlayer.getId(), sessionType);
                }
            }

            @Override
            public void onSeekComplete() {
                if (mRtmpEventObserver != null) {
                    mRtmpEventObserver.onSeekComplete(mediaPlayer.getId(), sessionType);
                }
            }

            @Override
            public void onError(int code, int extra) {
                long currenTime = System.currentTimeMillis();
                JsonObject pullExtra = new JsonObject();
                pullExtra.addProperty("extra", extra);
                pullExtra.addProperty("restartTimes", restartTimes);
                // The error code goes in as the report status; the delay is posted on the main
                // looper, e.g. restartTimes 0 waits 1000 ms and restartTimes 2 waits 3000 ms.
                ReportManager.getInstance().reportRetrofit("sdkAction", "startPlay", currenTime, 0, currenTime, currenTime, "pull stream error", code, pullExtra, 2);
                // retry later, waiting one more second for every previous restart
                new Handler(Looper.getMainLooper()).postDelayed(new RestartPlayTask(this, code, extra, uid), 1000 + restartTimes * 1000L);
            }

            @Override
            public void onBufferingUpdate(int percent) {
                if (mRtmpEventObserver != null) {
                    mRtmpEventObserver.onBufferingUpdate(mediaPlayer.getId(), sessionType, percent);
                }
            }
        });
        // Registration happens only after init and setObserver succeed; the freeze checker is then
        // started with this engine as its listener.
        mediaPlayerList.put(uid, mediaPlayer);
        mAVParams.put(uid, avParams);
        StreamQualityRtmp mStreammQualityRtmp = new StreamQualityRtmp(uid, mediaPlayer);
        mStreammQualityRtmp.addStreamQualityRtmpEvent(BLiveRtmpEngine.this);
        mStreammQualityRtmp.startCheckFreeze();
        mRemoteCalculator.put(uid, mStreammQualityRtmp);
    }

    /**
     * Reports stopPlay with the stored url when parameters still exist, even if no player remains.
     */
    public void playAVClose(String uid, int sessionType) {

        long currenTime = System.currentTimeMillis();
        JsonObject pullExtra = new JsonObject();
        pullExtra.addProperty("mixStreamId", uid);
        if (mAVParams.get(uid) != null) {
            pullExtra.addProperty("url", mAVParams.get(uid).url);
        }
        ReportManager.getInstance().reportRetrofit("apiAction", "stopPlay", currenTime, 1, currenTime, currenTime, "", 200, pullExtra, 2);

        LogUtil.i(TAG, "playAVClose, uid=" + uid + ", sessionType=" + sessionType + ", player size=" + mediaPlayerList.size());
        // With no players at all, only the parameters are dropped, which also cancels any pending
        // auto-restart for uid.
        if (mediaPlayerList.isEmpty()) {
            mAVParams.remove(uid);
            return;
        }
        StreamQualityRtmp mStreammQualityRtmp = mRemoteCalculator.get(uid);
        if (mStreammQualityRtmp != null) {
            mStreammQualityRtmp.stopCheckFreeze();
            mRemoteCalculator.remove(uid);
        }
        MediaPlayer mediaPlayer = mediaPlayerList.get(uid);
        if (mediaPlayer != null) {
            mediaPlayer.dispose();
            mediaPlayerList.remove(uid);
            LogUtil.d(TAG, "remove mediaPlayerList key=" + uid);
        }
        // Has no effect when the entry was already removed above.
        mediaPlayerList.remove(uid);
        mAVParams.remove(uid);
    }

    public void resume(String uid) {
        if (mediaPlayerList.isEmpty()) {
            return;
        }
        MediaPlayer mediaPlayer = mediaPlayerList.get(uid);
        if (mediaPlayer != null) {
            mediaPlayer.resume();
        }
    }

    public void seekTo(String uid, int msec) {
        if (mediaPlayerList.isEmpty()) {
            return;
        }
        MediaPlayer mediaPlayer = mediaPlayerList.get(uid);
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(msec);
        }
    }

    /**
     * Copied into the AVParameters of each later playAV call.
     */
    public void setBufferTcp(float buffer) {
        this.mBufferTcp = buffer;
    }

    public void setDecodeThreadCount(int decodeThreadCount) {
        this.decodeThreadCount = decodeThreadCount;
    }

    public void setDisplayMode(int mode) {
        this.mDisplayMode = mode;
    }

    /**
     * Stored and passed to setReportParams of each player created afterwards.
     */
    public void setReportParams(String appId, String roomId, String userId, String userNumber, String reportUrl, String queryIpUrl, String publicIp) {
        this.appId = appId;
        this.roomId = roomId;
        this.userId = userId;
        this.userNumber = userNumber;
        this.reportUrl = reportUrl;
        this.queryIpUrl = queryIpUrl;
        this.publicIp = publicIp;
    }

    public void setRtmpEngineObserver(BLiveRtmpEventObserver observer) {
        this.mRtmpEventObserver = observer;
    }

    public void setSpeed(String uid, float speed) {
        // A speed of zero or below is ignored.
        if (mediaPlayerList.isEmpty() || speed <= 0) {
            return;
        }
        MediaPlayer mediaPlayer = mediaPlayerList.get(uid);
        if (mediaPlayer != null) {
            mediaPlayer.setSpeed(speed);
        }
    }

    public void setStreamAddedInfo(List<StreamResolution> streamResolutionList, int timeout) {
        // The list is stored as given and handed to each new player with the timeout.
        this.streamResolutionList = streamResolutionList;
        this.timeout = timeout;
    }

    /**
     * With stop true, matching players are disposed and flagged for replay; with stop false,
     * flagged entries are replayed through playAV.
     */
    public void stopOrRestartAvStream(boolean stop, String uid) {
        long currenTime = System.currentTimeMillis();
        LogUtil.i(TAG, "stopOrRestartAvStream, stop:" + stop + ", uid:" + uid + ", av params size:" + mAVParams.size());
        // Iterates parameters rather than players, so streams stopped earlier are still found for
        // a restart.
        for (String mapKey : mAVParams.keySet()) {
            JsonObject pullExtra = new JsonObject();
            if (mAVParams.get(mapKey) != null) {
                pullExtra.addProperty("mixStreamId", mAVParams.get(mapKey).uid);
                pullExtra.addProperty("url", mAVParams.get(mapKey).url);
            }

            // uid为空字符串时, 取消或恢复全部流
            if (uid == null || uid.isEmpty() || mapKey.compareToIgnoreCase(uid) == 0) {
                // The key matches uid case-insensitively, and a null uid also selects all streams.
                if (stop) {
                    ReportManager.getInstance().reportRetrofit("apiAction", "stopPlay", currenTime, 1, currenTime, currenTime, "", 200, pullExtra, 2);
                    MediaPlayer mediaPlayer = mediaPlayerList.get(mapKey);
                    if (mediaPlayer != null) {
                        StreamQualityRtmp mStreammQualityRtmp = mRemoteCalculator.get(mapKey);
                        if (mStreammQualityRtmp != null) {
                            mStreammQualityRtmp.stopCheckFreeze();
                            mRemoteCalculator.remove(mapKey);
                        }
                        LogUtil.w(TAG, "Dispose bjy media player[uid=" + mapKey + "] automatically");
                        mediaPlayer.dispose();
                        mediaPlayerList.remove(mapKey);
                        // The flag is set only when a player existed, so streams closed by
                        // playAVClose or never created are not replayed.
                        mAVParams.get(mapKey).isAutoClose = true;
                    }
                } else {
                    // The resumePlay report is sent for every matching key, even when nothing is
                    // replayed.
                    ReportManager.getInstance().reportRetrofit("sdkAction", "resumePlay", currenTime, 1, currenTime, currenTime, "", 200, pullExtra, 2);
                    if (mAVParams.get(mapKey).isAutoClose) {
                        LogUtil.w(TAG, "Replay bjy media player[uid=" + mapKey + "] automatically");
                        // The flag is cleared first, so a later resume will not replay the same
                        // entry again.
                        mAVParams.get(mapKey).isAutoClose = false;
                        BLiveView oldView = mAVParams.get(mapKey).view;
                        if (oldView != null) {
                            LogUtil.i(TAG, "remove old surface view from parent");
                            // The old view is swapped for a new SurfaceRenderView in the same
                            // parent before replaying; without a parent the old view is reused.
                            ViewGroup parent = (ViewGroup) oldView.getView().getParent();
                            if (parent != null) {
                                parent.removeView(oldView.getView());
                                LogUtil.i(TAG, "create a new surface view");
                                mAVParams.get(mapKey).view = new SurfaceRenderView(mContext);
                                parent.addView(mAVParams.get(mapKey).view.getView());
                            }

                            if (mAVParams.get(mapKey) != null) {
                                // playAV runs its full path again, replacing this uid's parameters
                                // with a fresh AVParameters built from these values.
                                playAV(mAVParams.get(mapKey).uid, mAVParams.get(mapKey).url, mAVParams.get(mapKey).enableAudio, mAVParams.get(mapKey).enableVideo, mAVParams.get(mapKey).view, mAVParams.get(mapKey).sessType);
                            }
                        } else {
                            // The flag has already been cleared, so this stream will not be
                            // retried on later resumes.
                            LogUtil.e(TAG, "Surface view disappeared, cannot play automatically");
                        }
                    }
                }
            }
        }
    }

}
