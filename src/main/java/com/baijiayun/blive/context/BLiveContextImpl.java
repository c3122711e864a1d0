/*
 * Joins a live room as anchor or audience and reports progress through one BLiveListener.
 * createRoomTaskQueue orders the join steps: a connectivity check, a signed request that yields
 * the token and agent list, a room-server login built from those, and for anchors an RTC room
 * entry on the shared BRTC instance. Room-server events, handled on the main thread, keep
 * streamMap of mix-stream addresses current and drive role switches that leave or enter the RTC
 * room and replay or withdraw stored streams. setLiveParams must precede createRoomTaskQueue and
 * any room event; destroy releases the queue, subscriptions, room server and player engine.
 */
package com.baijiayun.blive.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.baijiahulian.common.networkv2_ws.common.BJNetworkClientState;
import com.baijiayun.blive.bean.Agent;
import com.baijiayun.blive.bean.LoginReq;
import com.baijiayun.blive.bean.MixSteamAddressBean;
import com.baijiayun.blive.bean.StreamCDNInfo;
import com.baijiayun.blive.bean.StreamResolution;
import com.baijiayun.blive.bean.User;
import com.baijiayun.blive.listener.BLiveListener;
import com.baijiayun.blive.network.ApiService;
import com.baijiayun.blive.network.ReportManager;
import com.baijiayun.blive.network.RetrofitManager;
import com.baijiayun.blive.network.RoomServer;
import com.baijiayun.blive.player.BLiveRtmpEngine;
import com.baijiayun.blive.player.BLiveView;
import com.baijiayun.blive.utils.BLiveLogger;
import com.baijiayun.blive.utils.SDKTaskQueue;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.xmutil.webview.WebViewAutoSetWebClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jaltavia.sdk.BRTC;
import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.model.output.BRTCStatistics;

/**
 * Holds the join state shared by the task items, which are inner classes so they can read
 * bLiveParams, token and agentsList and pass the results of earlier steps to later ones.
 */
public class BLiveContextImpl implements BLiveContext {
    /**
     * Keys of the JSON body posted by TaskItemRoomTokenEnter; room, user and sig are the only
     * three it sends.
     */
    private static final String USER_ID = "user_id";
    private static final String ROOM_ID = "room_id";
    private static final String APP_ID = "app_id";
    private static final String SIG = "sig";
    private static final String BLIVE_LOG_LEVEL = "blive_log_level";
    private static final String SERVICES = "services";
    private static final String AGENTS = "agents";
    /**
     * Top-level field of the token response that becomes token; SERVICES names the object whose
     * AGENTS member is parsed into agentsList.
     */
    private static final String TOKEN_ENV = "bt";
    private static final String DECODE_THREAD_COUNT = "decode_thread_count";
    private static final String REPORT_URL = "https://collection-test.example/collection/player/reports";
    private static final String REPORT = "report";
    private static final String PLAYER_REPORT = "collection";
    private static final String PUBLIC_IP = "ip";
    private static final String PUBLIC_IP_URL = "ip_url";
    private static final String PUBLIC_IP_ACCURATE = "ip_accurate";

    /**
     * Shared by the token step to serialize the request map and to parse the agent array.
     */
    public final Gson gson = new Gson();
    /**
     * Used for preferences, the shared BRTC instance, the player engine and the WebView built for
     * the user-agent report.
     */
    public Context context;
    /**
     * Kept so destroy can stop the queue built by the latest createRoomTaskQueue call.
     */
    private SDKTaskQueue initiateTaskQueue;
    /**
     * Empty until TaskItemRoomTokenEnter succeeds; TaskItemRoomServer puts it into the LoginReq,
     * so the token step must run first.
     */
    public String token = "";
    /**
     * Replaced wholesale by the parsed agent list; the first entry gives the room-server address
     * and the whole list is handed over as backups. An empty list stops the room-server step with
     * error -6.
     */
    public List<Agent> agentsList = new ArrayList<>();

    /**
     * May be null; most callbacks check it each time, so setting it late only drops the earlier
     * events.
     */
    public BLiveListener bLiveListener;
    /**
     * Created lazily by getRoomServer and never set back to null here, so one instance serves the
     * constructor subscriptions and every join attempt.
     */
    private RoomServer bRoomServer;
    /**
     * Replaced on each TaskItemRoomServer run after the previous one is disposed, so reruns keep a
     * single failure handler.
     */
    public Disposable subscriptionOfRoomServerFailure;

    /**
     * Read by the task items and by the role-switch handler, which also writes the new role type
     * into it.
     */
    public BLiveDef.BLiveParams bLiveParams;
    /**
     * Set true by either onEnterRoom callback and false by either onExitRoom; the switch to
     * audience only calls exitRoom while it is true.
     */
    public boolean isJoinWebRTCRoom = false;

    /**
     * Mix-stream addresses by task id. Add and update events overwrite the entry and remove events
     * delete it, whatever the role, so a later switch to audience can replay every known stream.
     */
    private final Map<String, MixSteamAddressBean> streamMap = new HashMap<>();
    /**
     * Collects the constructor's room-server subscriptions so destroy can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Deploy type persisted in the brtc preferences, defaulting to 0 when never written.
     */
    private int kDeployType = 0;

    /**
     * Obtained from BLiveRtmpEngine.getInstance on the first play or the first audience stream
     * add; while it is null, pullStreamAgain, stopMixStream and destroy skip it.
     */
    private BLiveRtmpEngine rtmpEngine;

    /**
     * Sent as the ip field of the enterRoom report; this class only reads it.
     */
    public String publicIP = "";

    /**
     * Every join, exit, loss and error report below goes through this one instance.
     */
    public ReportManager reportManager = ReportManager.getInstance();

    /**
     * Wires the room-server event streams before any join, so mix-stream and role events are
     * captured as soon as the server emits them. Every handler observes on the Android main
     * thread, so streamMap updates and listener calls from these handlers happen there.
     */
    public BLiveContextImpl(Context context) {
        this.context = context;
        SharedPreferences sp = context.getSharedPreferences("brtc", Context.MODE_PRIVATE);
        kDeployType = sp.getInt("kDeployType", 0);

        // Copied into RetrofitManager here, before any task asks it for an ApiService.
        RetrofitManager.deployType = kDeployType;
        // Mix-stream added: the bean is stored first, then for an audience the engine gets the
        // stream resolutions and timeout before the app hears onMixStreamAdded, so playback
        // started from that callback already has them.
        disposables.add(getRoomServer().getSubjectOfMixAddressAdd()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    streamMap.put(bean.getTaskId(), bean);
                    // An anchor stores the stream without telling the app; the role switch to
                    // audience replays it later.
                    if (bLiveListener != null
                            && bLiveParams.getType() == BLiveDef.BLiveRoleType.BLiveRoleAudience) {
                        setHttpDnsInfo(bean);
                        bLiveListener.onMixStreamAdded(bean.getTaskId(), bean);
                    }
                }));

        // Mix-stream update overwrites the stored bean; unlike the add path it does not refresh
        // the engine's stream info.
        disposables.add(getRoomServer().getSubjectOfMixAddressUpdate()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    streamMap.put(bean.getTaskId(), bean);
                    if (bLiveListener != null
                            && bLiveParams.getType() == BLiveDef.BLiveRoleType.BLiveRoleAudience) {
                        bLiveListener.onMixStreamUpdate(bean.getTaskId(), bean);
                    }
                }));

        // Removal drops the entry by task id, so a later role switch no longer replays that
        // stream.
        disposables.add(getRoomServer().getSubjectOfMixAddressRemove()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    streamMap.remove(bean.getTaskId());
                    if (bLiveListener != null
                            && bLiveParams.getType() == BLiveDef.BLiveRoleType.BLiveRoleAudience) {
                        bLiveListener.onMixStreamRemoved(bean.getTaskId());
                    }
                }));

        // Role switch: the new role is written into bLiveParams first, so mix-stream events
        // arriving afterwards are filtered by it.
        disposables.add(getRoomServer().getSubjectOfSwitchRole()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    bLiveParams.setType(user.getRoleType());
                    if (user.getRoleType() == BLiveDef.BLiveRoleType.BLiveRoleAudience) {
                        if (isJoinWebRTCRoom) {
                            BRTC.sharedInstance(context).exitRoom();
                            // Leaving is reported as exitRtcRoom with reason ReJoined; start, end
                            // and log times share one timestamp and the status is 200.
                            long exitTime = System.currentTimeMillis();
                            JsonObject exitJs = new JsonObject();
                            exitJs.addProperty("reason", BLiveDef.BLiveExitReason.ReJoined.name());
                            reportManager.reportRetrofit("sdkAction", "exitRtcRoom",
                                    exitTime, 1, exitTime, exitTime, "", 200, exitJs, 2);
                        }
                        // The app hears the new role before the replayed streams, so it can
                        // prepare to play them.
                        if (bLiveListener != null) {
                            bLiveListener.onSwitchRole(user.getRoleType());
                        }
                        // Every stored stream is announced again as added. For example, with tasks
                        // t1 and t2 stored while anchor, the switch to audience emits
                        // onMixStreamAdded for t1 and t2 in the map's iteration order.
                        if (!streamMap.isEmpty() && bLiveListener != null) {
                            for (String key : streamMap.keySet()) {
                                MixSteamAddressBean bean = streamMap.get(key);
                                if (bean != null) {
                                    bLiveListener.onMixStreamAdded(bean.getTaskId(), bean);
                                }
                            }
                        }
                    } else {
                        // Switching away from audience withdraws every stored stream from the app
                        // but keeps the entries in streamMap, so switching back replays them.
                        if (!streamMap.isEmpty() && bLiveListener != null) {
                            for (String key : streamMap.keySet()) {
                                MixSteamAddressBean bean = streamMap.get(key);
                                if (bean != null) {
                                    bLiveListener.onMixStreamRemoved(bean.getTaskId());
                                }
                            }
                        }
                        // Enters the RTC room; on this path the app receives onSwitchRole only
                        // once onEnterRoom fires.
                        loginBRTCRoom(user);
                    }
                }));

        // Transcode start and stop results are only logged; nothing is forwarded to the app.
        disposables.add(getRoomServer().getSubjectOfStartMixTranscode()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> BLiveLogger.d("startMixTranscode")));

        disposables.add(getRoomServer().getSubjectOfStopMixTranscode()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> BLiveLogger.d("stopMixTranscode")));

        // Pull-again: the engine gets stopOrRestartAvStream with true and then with false, in that
        // order. Before any stream was played the engine is null and the event is ignored.
        disposables.add(getRoomServer().getSubjectOfPullStreamAgain()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    Log.i("subscribe", "pullStreamAgain");
                    if (rtmpEngine != null) {
                        rtmpEngine.stopOrRestartAvStream(true, "");
                        rtmpEngine.stopOrRestartAvStream(false, "");
                    }

                }));
    }

    /**
     * Enters the RTC room after a role switch away from audience, using the same app, room, user
     * and sig as the join queue. Unlike TaskItemBRTCRoomServer there is no task to resolve, so
     * callbacks only forward to the app and report. The listener is installed before enterRoom so
     * no early callback is missed.
     */
    private void loginBRTCRoom(User user) {
        BRTCDef.BRTCParams params = new BRTCDef.BRTCParams(bLiveParams.getAppId(), bLiveParams.getRoomId(),
                bLiveParams.getUserId(), bLiveParams.getSig());
        // Taken before enterRoom so joinConsume covers the whole join: a start at 1000 ms and
        // onEnterRoom at 1350 ms give 350.
        final long enterRtcStart = System.currentTimeMillis();
        BRTC.sharedInstance(context).setListener(new BRTCListener() {
            @Override
            public void onAudioRecordSilencedNotify(boolean b) {
                if (bLiveListener != null) {
                    bLiveListener.onAudioRecordSilencedNotify(b);
                }
            }

            @Override
            public void onAudioRouteChange(BRTCDef.BRTCAudioRoute brtcAudioRoute) {
                if (bLiveListener != null) {
                    bLiveListener.onAudioRouteChange(brtcAudioRoute);
                }
            }

            @Override
            public void onCameraDidReady() {
                if (bLiveListener != null) {
                    bLiveListener.onCameraDidReady();
                }
            }

            @Override
            public void onConnectionLost() {
                if (bLiveListener != null) {
                    long losstime = System.currentTimeMillis();
                    bLiveListener.onConnectionLost();
                    reportManager.reportRetrofit("sdkAction", "exitRtcRoom",
                            losstime, 0, losstime, losstime, "rtc loss connection", -70, null, 2);
                }
            }

            @Override
            public void onConnectionRecovery() {
                if (bLiveListener != null) {
                    bLiveListener.onConnectionRecovery();
                }
            }

            @Override
            public void onEnterRoom(long l) {
                long entertime = System.currentTimeMillis();
                BLiveLogger.d("onEnterRoom");
                isJoinWebRTCRoom = true;
                if (bLiveListener != null) {
                    bLiveListener.onSwitchRole(user.getRoleType());
                }
                if (bLiveListener != null) {
                    bLiveListener.onEnterRoom(l);
                }
                long joinConsumetime = entertime - enterRtcStart;
                JsonObject enterJs = new JsonObject();
                enterJs.addProperty("joinConsume", joinConsumetime);
                reportManager.reportRetrofit("sdkAction", "enterRtcRoom", enterRtcStart, 1, enterRtcStart, entertime,
                        "", 200, enterJs, 2);
            }

            @Override
            public void onError(int i, String s, Bundle bundle) {
                if (bLiveListener != null) {
                    long errortime = System.currentTimeMillis();
                    reportManager.reportRetrofit("sdkAction", "exitRtcRoom",
                            errortime, 0, errortime, errortime, s, i, null, 2);
                    bLiveListener.onError(i, s, bundle);
                }
            }

            @Override
            public void onExitRoom(int i) {
                BLiveLogger.d("onExitRoom");
                isJoinWebRTCRoom = false;
                BLiveError blivebean = BLiveError.getNewError(-70);
                onBLiveError(blivebean);
                if (bLiveListener != null) {
                    bLiveListener.onExitRoom(i);
                }
            }

            @Override
            public void onFirstAudioFrame(String s) {
                if (bLiveListener != null) {
                    bLiveListener.onFirstAudioFrame(s);
                }
            }

            @Override
            public void onFirstVideoFrame(String s, int i, int i1, int i2) {
                if (bLiveListener != null) {
                    bLiveListener.onFirstVideoFrame(s, i, i1, i2);
                }
            }

            @Override
            public void onLocalVideoFallback(boolean b) {
                if (bLiveListener != null) {
                    bLiveListener.onLocalVideoFallback(b);
                }
            }

            @Override
            public void onMicDidReady() {
                if (bLiveListener != null) {
                    bLiveListener.onMicDidReady();
                }
            }

            @Override
            public void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed) {
                if (bLiveListener != null) {
                    bLiveListener.onMissCustomCmdMsg(userId, cmdID, errCode, missed);
                }
            }

            @Override
            public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
                if (bLiveListener != null) {
                    bLiveListener.onRecvCustomCmdMsg(userId, cmdID, seq, message);
                }
            }

            @Override
            public void onRecvSEIMsg(String s, byte[] bytes) {
                if (bLiveListener != null) {
                    bLiveListener.onRecvSEIMsg(s, bytes);
                }
            }

            @Override
            public void onRemoteUserEnterRoom(String s) {
                if (bLiveListener != null) {
                    bLiveListener.onRemoteUserEnterRoom(s);
                }
            }

            @Override
            public void onRemoteUserLeaveRoom(String s, int i) {
                if (bLiveListener != null) {
                    bLiveListener.onRemoteUserLeaveRoom(s, i);
                }
            }

            @Override
            public void onScreenCapturePaused() {
                if (bLiveListener != null) {
                    bLiveListener.onScreenCapturePaused();
                }
            }

            @Override
            public void onScreenCaptureResumed() {
                if (bLiveListener != null) {
                    bLiveListener.onScreenCaptureResumed();
                }
            }

            @Override
            public void onScreenCaptureStarted() {
                if (bLiveListener != null) {
                    bLiveListener.onScreenCaptureStarted();
                }
            }

            @Override
            public void onScreenCaptureStoped(int i) {
                if (bLiveListener != null) {
                    bLiveListener.onScreenCaptureStoped(i);
                }
            }

            @Override
            public void onSendFirstLocalAudioFrame() {
                if (bLiveListener != null) {
                    bLiveListener.onSendFirstLocalAudioFrame();
                }
            }

            @Override
            public void onSendFirstLocalVideoFrame(int i) {
                if (bLiveListener != null) {
                    bLiveListener.onSendFirstLocalVideoFrame(i);
                }
            }

            @Override
            public void onStatistics(BRTCStatistics brtcStatistics) {
                if (bLiveListener != null) {
                    bLiveListener.onStatistics(brtcStatistics);
                }
            }

            @Override
            public void onSwitchRole(int i, String s) {
                if (bLiveListener != null) {
                    bLiveListener.onSwitchRole(i, s);
                }
            }

            @Override
            public void onTryToReconnect() {
                if (bLiveListener != null) {
                    bLiveListener.onTryToReconnect();
                }
            }

            @Override
            public void onUserAudioAvailable(String s, boolean b) {
                if (bLiveListener != null) {
                    bLiveListener.onUserAudioAvailable(s, b);
                }
            }

            @Override
            public void onUserSubStreamAvailable(String s, boolean b) {
                if (bLiveListener != null) {
                    bLiveListener.onUserSubStreamAvailable(s, b);
                }
            }

            @Override
            public void onUserVideoAvailable(String s, boolean b) {
                if (bLiveListener != null) {
                    bLiveListener.onUserVideoAvailable(s, b);
                }
            }

            @Override
            public void onUserVoiceVolume(ArrayList<BRTCDef.BRTCVolumeInfo> arrayList, int i) {
                if (bLiveListener != null) {
                    bLiveListener.onUserVoiceVolume(arrayList, i);
                }
            }
        });

        // Called after setListener so the join callbacks reach the listener above.
        BRTC.sharedInstance(context).enterRoom(params);
    }

    /**
     * Turns a BLiveError into a listener onError with a null bundle; dropped when no listener is
     * set.
     */
    public void onBLiveError(BLiveError liveBean) {
        if (bLiveListener != null) {
            bLiveListener.onError(liveBean.getCode(), liveBean.getMessage(), null);
        }
    }

    @Override
    public SDKTaskQueue createRoomTaskQueue(final SDKTaskQueue.BTaskQueueListener listener) {
        initiateTaskQueue = new SDKTaskQueue(listener);
        initiateTaskQueue.addTaskItem(new TaskItemNetCheck(null));
        initiateTaskQueue.addTaskItem(new TaskItemRoomTokenEnter(null));
        initiateTaskQueue.addTaskItem(new TaskItemRoomServer(null));
        if (bLiveParams.getType() == BLiveDef.BLiveRoleType.BLiveRoleAnchor) {
            initiateTaskQueue.addTaskItem(new TaskItemBRTCRoomServer(null));
        }

        return initiateTaskQueue;
    }

    @Override
    public void destroy() {
        if (null != initiateTaskQueue) {
            // A queue still in its Initial state is only dropped, not stopped.
            if (initiateTaskQueue.getState() != SDKTaskQueue.TaskQueueState.Initial) {
                initiateTaskQueue.stop();
            }
            initiateTaskQueue = null;
        }

        RetrofitManager.destroy();
        // Disposing first means late room events cannot refill streamMap after it is cleared
        // below.
        disposables.dispose();
        if (bRoomServer != null) {
            bRoomServer.disconnect();
        }

        if (rtmpEngine != null) {
            rtmpEngine.dispose();
        }

        streamMap.clear();
    }

    @Override
    public BLiveDef.BLiveParams getLiveParams() {
        return bLiveParams;
    }

    @Override
    public RoomServer getRoomServer() {
        if (bRoomServer == null) {
            bRoomServer = new RoomServer();
        }

        return bRoomServer;
    }

    @Override
    public ApiService getWebServer() {
        return RetrofitManager.getApiService();
    }

    @Override
    public boolean isJoinWebRTCRoom() {
        return isJoinWebRTCRoom;
    }

    @Override
    public void setBLiveListener(BLiveListener listener) {
        bLiveListener = listener;
    }

    @Override
    public void setLiveParams(BLiveDef.BLiveParams param) {
        bLiveParams = param;
    }

    @Override
    public void startMixTranscode(BLiveDef.MixStreamParams mixStreamParams) {
        String roomId = bLiveParams.getRoomId() + "@" + bLiveParams.getAppId();
        getRoomServer().startMixTranscode(mixStreamParams, bLiveParams.getAppId(), roomId);
    }

    @Override
    public void stopMixStream(String taskId, String url) {
        if (rtmpEngine != null) {
            rtmpEngine.playAVClose(taskId, 0);
        }
    }

    @Override
    public void stopMixTranscode(String taskId) {
        getRoomServer().stopMixTranscode(taskId);
    }

    @Override
    public void playMixStream(BLiveView blLiveView, String taskId, String url, boolean isHardWareDecode,
                              boolean isAudioOnly) {

        playMixStream(blLiveView, taskId, url, isHardWareDecode, isAudioOnly, 0);
    }

    private void playMixStream(BLiveView blLiveView, String taskId, String url, boolean isHardWareDecode,
                               boolean isAudioOnly, int isLoopPlay) {
        MixSteamAddressBean bean = streamMap.get(taskId);
        if (TextUtils.isEmpty(url) && (null == bean || null == bean.getStreamList() || bean.getStreamList().isEmpty())) {
            onBLiveError(BLiveError.getNewError(-71, "合流地址出错"));
            return;
        }

        // an explicit url can be played without a known mix stream
        if (null != bean && null != bean.getStreamList() && !bean.getStreamList().isEmpty()) {
            // The loop index is stored on the bean before it is read back for selection.
            bean.setIndex(isLoopPlay);
            // Wraps the bean's index into the list size: index 3 with two streams gives 1, index 0
            // gives 0.
            int curIndex = bean.getIndex() % bean.getStreamList().size();
            StreamResolution stream = bean.getStreamResolutionList().get(curIndex);
            StreamCDNInfo streamInfo = stream.getCdnList().get(curIndex);
            // An explicit url wins; the selected CDN entry's RTMP url is only a fallback.
            url = TextUtils.isEmpty(url) ? streamInfo.getRtmpUrl() : url;
        }

        // Created on first play if no stream add has already done so.
        if (rtmpEngine == null) {
            rtmpEngine = BLiveRtmpEngine.getInstance(context);
        }

        rtmpEngine.playAV(taskId, url, isAudioOnly, isHardWareDecode, blLiveView, 0);
    }

    /**
     * Gives the engine all resolutions of a newly added stream with the bean's timeout; only the
     * audience add path calls it.
     */
    private final void setHttpDnsInfo(MixSteamAddressBean bean) {
        List<StreamResolution> streamResolutions = bean.getStreamResolutionList();
        int expiretime = bean.getTimeout();

        if (rtmpEngine == null) {
            rtmpEngine = BLiveRtmpEngine.getInstance(context);
        }
        rtmpEngine.setStreamAddedInfo(streamResolutions, expiretime);
    }

///////////////////////////////////////////////////////////////////////////
// create node
///////////////////////////////////////////////////////////////////////////

    public class TaskItemNetCheck extends SDKTaskQueue.TaskItem<Boolean> {
        /**
         * Kept so onCancel can dispose the connectivity watch if the queue is stopped.
         */
        private Disposable connectivitySubscription;

        public TaskItemNetCheck(SDKTaskQueue.BTaskItemListener listener) {
            super(listener);
        }

        @Override
        public void run() {
            BLiveLogger.d(getTaskName());

            // Each emitted status resolves the task: available gives result true, anything else
            // error -70. Results are handled on the main thread.
            connectivitySubscription = l.n.a.a.a.a.b.a(context)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(status -> {
                        if (status.isAvailable()) {
                            setResult(true);
                        } else {
                            setError(BLiveError.getNewError(-70));
                        }
                    });
        }

        @Override
        public void onCancel() {
            if (connectivitySubscription != null) {
                connectivitySubscription.dispose();
            }
        }

        @Override
        public String getTaskName() {
            return "TaskItemNetCheck";
        }
    }

    /**
     * Second step: exchanges the room, user and sig for a token and the room-server agent list,
     * which the next step needs.
     */
    public class TaskItemRoomTokenEnter extends SDKTaskQueue.TaskItem<Boolean> {
        /**
         * Kept so onCancel can abandon the request.
         */
        private Disposable subscriptionOfRequest;

        public TaskItemRoomTokenEnter(SDKTaskQueue.BTaskItemListener listener) {
            super(listener);
        }

        @Override
        public void run() {
            BLiveLogger.d(getTaskName());
            Map<String, Object> map = new HashMap<>();
            map.put(ROOM_ID, bLiveParams.getRoomId());
            map.put(USER_ID, bLiveParams.getUserId());
            map.put(SIG, bLiveParams.getSig());

            // The map is sent as a UTF-8 JSON body.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));

            // The request runs on an io thread and its result is handled on the main thread. A
            // response missing the token or services fields throws inside the success lambda,
            // which RxJava's lambda observer hands to the error handler, so the task fails through
            // setError.
            subscriptionOfRequest = getWebServer().getTokenBySign(body)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                            response -> {
                                token = response.get(TOKEN_ENV).getAsString();
                                JsonObject services = response.getAsJsonObject(SERVICES);
                                // TypeToken keeps the generic List<Agent> type that Gson needs to
                                // build Agent objects.
                                agentsList = gson.fromJson(services.get(AGENTS), new TypeToken<List<Agent>>() {
                                }.getType());
                                setResult(true);
                            },
                            throwable -> setError(throwable)
                    );

        }

        @Override
        public void onCancel() {
            if (subscriptionOfRequest != null) {
                subscriptionOfRequest.dispose();
            }
        }

        @Override
        public String getTaskName() {
            return "TaskItemRoomTokenEnter";
        }
    }

    /**
     * Third step: connects the room-server websocket to the first agent and completes once a login
     * response arrives.
     */
    public class TaskItemRoomServer extends SDKTaskQueue.TaskItem<Boolean> {
        /**
         * Login-response subscription, disposed on cancel.
         */
        private Disposable subscription;

        public TaskItemRoomServer(SDKTaskQueue.BTaskItemListener listener) {
            super(listener);
        }

        @Override
        public void run() {
            BLiveLogger.d(getTaskName());
            RoomServer roomServer = getRoomServer();
            // An open connection is closed and the server reset before reconnecting, so a rerun
            // starts from a fresh session.
            if (roomServer.getWSConnectionState() == BJNetworkClientState.Connected) {
                roomServer.disconnect();
            }
            roomServer.reset();
            // The previous failure handler is disposed so reruns do not stack handlers.
            if (subscriptionOfRoomServerFailure != null) {
                subscriptionOfRoomServerFailure.dispose();
            }
            // A room-server failure tells the app the connection is lost, reports exitRoom with
            // the failure code and message, and fails this task.
            subscriptionOfRoomServerFailure = getRoomServer().getSubjectOfFailure()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(error -> {
                        BLiveLogger.d("getSubjectOfFailure" + error.getCode());
                        bLiveListener.onConnectionLost();
                        long losstime = System.currentTimeMillis();
                        reportManager.reportRetrofit("sdkAction", "exitRoom", losstime, 0, losstime, losstime,
                                error.getMessage(), error.getCode(), null, 2);
                        setError(new Throwable(error.getMessage()));
                    });

            // No agents means no address: the app gets -6, it is reported as agentsList empty, and
            // the task fails.
            if (agentsList.isEmpty()) {
                bLiveListener.onError(-6, "", null);
                long errortime = System.currentTimeMillis();
                reportManager.reportRetrofit("sdkAction", "enterRoom",
                        errortime, 0, errortime, errortime, "agentsList empty", -6, null, 2);
                setError(BLiveError.getNewError(-6));
                return;
            }
            // The first agent is the primary address; the whole list, first entry included,
            // becomes the backups.
            Agent agent = agentsList.get(0);
            if (agent == null) {
                bLiveListener.onError(-6, "", null);
                long errortime = System.currentTimeMillis();
                reportManager.reportRetrofit("sdkAction", "enterRoom",
                        errortime, 0, errortime, errortime, "agentUrl empty", -6, null, 2);
                return;
            }

            roomServer.setAddress(agent.getUrl());
            roomServer.setBackupIpAddrs(agentsList);
            // A failing connect, reported as host unknown, disconnects again and fails the task
            // with -48.
            try {
                roomServer.connect();
            } catch (Exception e) {
                BLiveLogger.d(e.getMessage());
                roomServer.disconnect();
                BLiveError roomError = BLiveError.getNewError(-48);
                setError(roomError);
                e.printStackTrace();
                long errortime = System.currentTimeMillis();
                reportManager.reportRetrofit("sdkAction", "enterRoom",
                        errortime, 0, errortime, errortime, "host unknown", -48, null, 2);
                return;
            }

            // Subscribed before login is sent so the reply cannot be missed; any login response
            // completes the task with true.
            subscription = roomServer.getSubjectOfLogin()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(loginRes -> setResult(true));

            // Login carries roomId@appId, the user id, the numeric role type, the token from the
            // previous step and the caller's extra data.
            LoginReq loginReq = new LoginReq(bLiveParams.getRoomId() + "@" + bLiveParams.getAppId(), bLiveParams.getUserId(), bLiveParams.getType().getType(), token, bLiveParams.getExtra());
            roomServer.login(loginReq);
            JsonObject js = new JsonObject();
            js.addProperty("roleType", bLiveParams.getType().getType());
            // A WebView is built only to read the default user-agent string for the report;
            // Android expects WebView to be created and used on the main thread.
            WebView webView = new WebView(context);
            WebViewAutoSetWebClient.setWebClient(webView);
            String userAgent = webView.getSettings().getUserAgentString();
            js.addProperty("ua", userAgent);
            js.addProperty("ip", publicIP);
            long entertime = System.currentTimeMillis();
            // Reported under action rather than sdkAction, right after login is sent, with status
            // 200 and a single timestamp.
            reportManager.reportRetrofit("action", "enterRoom", entertime, 1, entertime, entertime, "", 200, js, 2);
        }

        @Override
        public void onCancel() {
            super.onCancel();
            if (subscription != null) {
                subscription.dispose();
            }
        }

        @Override
        public String getTaskName() {
            return "TaskItemRoomServer";
        }

    }

    /**
     * Final anchor step: enters the RTC room and resolves the task from its callbacks. onEnterRoom
     * gives true, a lost connection or exit fails it with -70, and an engine error fails it with
     * -69 while the engine's own code goes to the app.
     */
    public class TaskItemBRTCRoomServer extends SDKTaskQueue.TaskItem<Boolean> {
        public TaskItemBRTCRoomServer(SDKTaskQueue.BTaskItemListener listener) {
            super(listener);
        }

        @Override
        public void run() {
            BLiveLogger.d(getTaskName());
            // Same app, room, user and sig as the room-server login.
            BRTCDef.BRTCParams params = new BRTCDef.BRTCParams(bLiveParams.getAppId(), bLiveParams.getRoomId(),
                    bLiveParams.getUserId(), bLiveParams.getSig());
            // Join timing as in loginBRTCRoom: a start at 1000 ms and enter at 1350 ms report
            // joinConsume 350.
            final long enterRtcStart = System.currentTimeMillis();
            BRTC.sharedInstance(context).setListener(new BRTCListener() {
                @Override
                public void onAudioRecordSilencedNotify(boolean b) {
                    if (bLiveListener != null) {
                        bLiveListener.onAudioRecordSilencedNotify(b);
                    }
                }

                @Override
                public void onAudioRouteChange(BRTCDef.BRTCAudioRoute brtcAudioRoute) {
                    if (bLiveListener != null) {
                        bLiveListener.onAudioRouteChange(brtcAudioRoute);
                    }
                }

                @Override
                public void onCameraDidReady() {
                    if (bLiveListener != null) {
                        bLiveListener.onCameraDidReady();
                    }
                }

                @Override
                public void onConnectionLost() {
                    BLiveError blivebean = BLiveError.getNewError(-70);
                    setError(blivebean);
                    if (bLiveListener != null) {
                        bLiveListener.onConnectionLost();
                    }
                    long losstime = System.currentTimeMillis();
                    reportManager.reportRetrofit("sdkAction", "exitRtcRoom", losstime, 0, losstime, losstime,
                            "rtc loss connection", -70, null, 2);
                }

                @Override
                public void onConnectionRecovery() {
                    if (bLiveListener != null) {
                        bLiveListener.onConnectionRecovery();
                    }
                }

                @Override
                public void onEnterRoom(long l) {
                    long entertime = System.currentTimeMillis();
                    BLiveLogger.d("onEnterRoom");
                    isJoinWebRTCRoom = true;
                    setResult(true);
                    if (bLiveListener != null) {
                        bLiveListener.onEnterRoom(l);
                    }
                    long joinConsumetime = entertime - enterRtcStart;
                    JsonObject enterJs = new JsonObject();
                    enterJs.addProperty("joinConsume", joinConsumetime);
                    reportManager.reportRetrofit("sdkAction", "enterRtcRoom", enterRtcStart, 1, enterRtcStart,
                            entertime, "", 200, enterJs, 2);
                }

                @Override
                public void onError(int i, String s, Bundle bundle) {
                    BLiveError blivebean = BLiveError.getNewError(-69);
                    setError(blivebean);
                    if (bLiveListener != null) {
                        bLiveListener.onError(i, s, bundle);
                    }
                    long errortime = System.currentTimeMillis();
                    reportManager.reportRetrofit("sdkAction", "exitRtcRoom",
                            errortime, 0, errortime, errortime, s, i, null, 2);
                }

                @Override
                public void onExitRoom(int i) {
                    BLiveLogger.d("onExitRoom");
                    isJoinWebRTCRoom = false;
                    BLiveError blivebean = BLiveError.getNewError(-70);
                    setError(blivebean);
                    onBLiveError(blivebean);
                    if (bLiveListener != null) {
                        bLiveListener.onExitRoom(i);
                    }
                }

                @Override
                public void onFirstAudioFrame(String s) {
                    if (bLiveListener != null) {
                        bLiveListener.onFirstAudioFrame(s);
                    }
                }

                @Override
                public void onFirstVideoFrame(String s, int i, int i1, int i2) {
                    if (bLiveListener != null) {
                        bLiveListener.onFirstVideoFrame(s, i, i1, i2);
                    }
                }

                @Override
                public void onLocalVideoFallback(boolean b) {
                    if (bLiveListener != null) {
                        bLiveListener.onLocalVideoFallback(b);
                    }
                }

                @Override
                public void onMicDidReady() {
                    if (bLiveListener != null) {
                        bLiveListener.onMicDidReady();
                    }
                }

                @Override
                public void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed) {
                    if (bLiveListener != null) {
                        bLiveListener.onMissCustomCmdMsg(userId, cmdID, errCode, missed);
                    }
                }

                @Override
                public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
                    if (bLiveListener != null) {
                        bLiveListener.onRecvCustomCmdMsg(userId, cmdID, seq, message);
                    }
                }

                @Override
                public void onRecvSEIMsg(String s, byte[] bytes) {
                    if (bLiveListener != null) {
                        bLiveListener.onRecvSEIMsg(s, bytes);
                    }
                }

                @Override
                public void onRemoteUserEnterRoom(String s) {
                    if (bLiveListener != null) {
                        bLiveListener.onRemoteUserEnterRoom(s);
                    }
                }

                @Override
                public void onRemoteUserLeaveRoom(String s, int i) {
                    if (bLiveListener != null) {
                        bLiveListener.onRemoteUserLeaveRoom(s, i);
                    }
                }

                @Override
                public void onScreenCapturePaused() {
                    if (bLiveListener != null) {
                        bLiveListener.onScreenCapturePaused();
                    }
                }

                @Override
                public void onScreenCaptureResumed() {
                    if (bLiveListener != null) {
                        bLiveListener.onScreenCaptureResumed();
                    }
                }

                @Override
                public void onScreenCaptureStarted() {
                    if (bLiveListener != null) {
                        bLiveListener.onScreenCaptureStarted();
                    }
                }

                @Override
                public void onScreenCaptureStoped(int i) {
                    if (bLiveListener != null) {
                        bLiveListener.onScreenCaptureStoped(i);
                    }
                }

                @Override
                public void onSendFirstLocalAudioFrame() {
                    if (bLiveListener != null) {
                        bLiveListener.onSendFirstLocalAudioFrame();
                    }
                }

                @Override
                public void onSendFirstLocalVideoFrame(int i) {
                    if (bLiveListener != null) {
                        bLiveListener.onSendFirstLocalVideoFrame(i);
                    }
                }

                @Override
                public void onStatistics(BRTCStatistics brtcStatistics) {
                    if (bLiveListener != null) {
                        bLiveListener.onStatistics(brtcStatistics);
                    }
                }

                @Override
                public void onSwitchRole(int i, String s) {
                    if (bLiveListener != null) {
                        bLiveListener.onSwitchRole(i, s);
                    }
                }

                @Override
                public void onTryToReconnect() {
                    if (bLiveListener != null) {
                        bLiveListener.onTryToReconnect();
                    }
                }

                @Override
                public void onUserAudioAvailable(String s, boolean b) {
                    if (bLiveListener != null) {
                        bLiveListener.onUserAudioAvailable(s, b);
                    }
                }

                @Override
                public void onUserSubStreamAvailable(String s, boolean b) {
                    if (bLiveListener != null) {
                        bLiveListener.onUserSubStreamAvailable(s, b);
                    }
                }

                @Override
                public void onUserVideoAvailable(String s, boolean b) {
                    if (bLiveListener != null) {
                        bLiveListener.onUserVideoAvailable(s, b);
                    }
                }

                @Override
                public void onUserVoiceVolume(ArrayList<BRTCDef.BRTCVolumeInfo> arrayList, int i) {
                    if (bLiveListener != null) {
                        bLiveListener.onUserVoiceVolume(arrayList, i);
                    }
                }
            });

            // enterRoom follows setListener so no callback escapes this task.
            BRTC.sharedInstance(context).enterRoom(params);
        }

        @Override
        public String getTaskName() {
            return "TaskItemBRTCRoomServer";
        }

        @Override
        public void onCancel() {

        }
    }
}
