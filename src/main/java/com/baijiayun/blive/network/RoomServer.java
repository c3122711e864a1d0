/*
 * Runs the JSON-RPC exchange with a room server over the inherited websocket client: it sends a
 * login, mix-transcode and role-switch requests plus a periodic heartbeat, and turns replies and
 * server-pushed notifications into RxJava subject emissions and action reports. Every request gets
 * an increasing id and is queued in send order. Replies carry only an id, so each is matched to
 * the queued request to recover its method, and out-of-order replies are held until earlier ones
 * arrive. Requests made before any login result is known are parked, then renumbered and sent once
 * the login reply is handled.
 */
package com.baijiayun.blive.network;

import android.text.TextUtils;
import android.util.Log;

import com.baijiahulian.common.networkv2_ws.common.BJNetworkClientState;
import com.baijiahulian.common.networkv2_ws.common.IBJNetworkClient;
import com.baijiayun.blive.bean.Agent;
import com.baijiayun.blive.bean.LoginReq;
import com.baijiayun.blive.bean.LoginRes;
import com.baijiayun.blive.bean.MixSteamAddressBean;
import com.baijiayun.blive.bean.RpcReqModel;
import com.baijiayun.blive.bean.RpcResModel;
import com.baijiayun.blive.bean.User;
import com.baijiayun.blive.context.BLiveDef;
import com.baijiayun.blive.utils.BLiveLogger;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * Requests and notifications are told apart by whether the incoming JSON has an "id" field; both
 * paths end in handleMessage, keyed by the method name.
 */
public class RoomServer extends WSServer {
    private static final String TAG = "BRoomServer";

    /**
     * 与服务端约定的操作名称
     */
    private static final String LOGIN_REQ = "loginReq";//进入教室
    private static final String START_MIX_TRANSCODE = "startMixTranscode";//开始合流
    private static final String STOP_MIX_TRANSCODE = "stopMixTranscode";//结束合流
    private static final String STREAM_ADDED = "streamAdded";
    private static final String STREAM_REMOVED = "streamRemoved";
    private static final String USER_UPDATE = "userUpdate";//信息更新，例如上下麦
    private static final String STREAM_UPDATE = "streamUpdate";//合流更新
    private static final String MIX_NOTIFICATION = "mixedNotification";//合流状态错误
    private static final String HEART_BEAT = "heartbeat";//心跳
    private static final String CONFLICT_LOGIN = "conflictLogin";//用户在另一台设备登录导致被踢下线
    private static final String RELEASE_ROOM = "releaseRoom";//教室结束
    private static final String KICK_OUT = "kickOutUser";//被踢下线
    private static final String SWITCH_ROLE = "switchRole";
    private static final String PULL_STREAM_AGAIN = "pullStreamAgain";//重新拉流

    /**
     * json的字段
     */
    private static final String ID = "id";
    private static final String JSON_RPC = "jsonrpc";
    private static final String METHOD = "method";
    private static final String TIMESTAMP = "timestamp";
    private static final String RESULT = "result";
    private static final String PARAMS = "params";

    /**
     * Flowable.interval uses this value as both the initial delay and the period, so the first
     * heartbeat goes out 10 seconds after connecting, not at once.
     */
    private static final int HEART_PERIOD = 10;//每10秒发一次心跳

    /**
     * Incremented before each direct send, so the first request gets id 1; it is never reset,
     * including on disconnect.
     */
    private volatile long rpcId = 0;

    //请求队列
    private final ConcurrentLinkedQueue<Task> workingQueue = new ConcurrentLinkedQueue<Task>();
    /**
     * Replies whose id is not the current workingQueue head, keyed by id, waiting until the
     * requests ahead of them have been answered.
     */
    private final HashMap<Long, Task> cashQueue = new HashMap<>();
    /**
     * Requests made while the login subject has no value; their ids are not final and are
     * reassigned when flushed.
     */
    private final List<Task> waitingList = new ArrayList<>();

    private ReportManager reportManager = ReportManager.getInstance();

    private Disposable disposableOfHeartbeat;
    private PublishSubject<Throwable> subjectOfFailure;
    private BehaviorSubject<Boolean> subjectOfLogin;
    private PublishSubject<String> subjectOfStartMixTranscode;
    private PublishSubject<String> subjectOfStopMixTranscode;
    private PublishSubject<User> subjectOfSwitchRole;

    /**
     * BehaviorSubjects, so a subscriber that attaches late still receives the most recent mix
     * stream address for each event.
     */
    private BehaviorSubject<MixSteamAddressBean> subjectOfMixAddressAdd;
    private BehaviorSubject<MixSteamAddressBean> subjectOfMixAddressUpdate;
    private BehaviorSubject<MixSteamAddressBean> subjectOfMixAddressRemove;

    private PublishSubject<Boolean> subjectOfConflictLogin;
    private PublishSubject<String> subjectOfKickOut;
    private PublishSubject<String> subjectOfReleaseRoom;
    private PublishSubject<Boolean> subjectOfPullStreamAgain;

    public RoomServer() {
        setClientName(RoomServer.class.getSimpleName());

        this.subjectOfMixAddressAdd = BehaviorSubject.create();
        this.subjectOfMixAddressUpdate = BehaviorSubject.create();
        this.subjectOfMixAddressRemove = BehaviorSubject.create();

        this.subjectOfConflictLogin = PublishSubject.create();
        this.subjectOfKickOut = PublishSubject.create();
        this.subjectOfReleaseRoom = PublishSubject.create();
        this.subjectOfPullStreamAgain = PublishSubject.create();
    }

    /**
     * Sends every parked request with a fresh id, enqueuing each in workingQueue before it is sent
     * so that its reply can be matched. The list is cleared only after the loop.
     */
    private void checkWaitingList() {
        for (Task task : waitingList) {
            rpcId++;
            workingQueue.add(new Task(rpcId, task.method, task.content));
            RpcReqModel req = new RpcReqModel();
            req.setId(rpcId);
            req.setMethod(task.method);
            req.setParams(task.content);
            sendMessage(gson.toJson(req));
        }
        waitingList.clear();
    }

    /**
     * Removes the head request and copies its method onto the reply, which arrives with only an
     * id. An exception thrown while handling is printed and swallowed, so a bad reply does not
     * stop the replies queued behind it.
     */
    private void divideMessageThroughQueue(Task task) {
        Task head = workingQueue.poll();
        Task actionTask;
        if (head != null) {
            actionTask = head;
            task.method = actionTask.method;
        }
        try {
            handleMessage(task);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Dispatches one reply or notification by method name and may also send one action report;
     * actionCode stays empty, and nothing is reported, unless a branch sets it.
     */
    private void handleMessage(Task task) {
        //更新直播事件上报
        JsonObject reportParams = new JsonObject();
        String actionCode = "";
        // Starts at 2; the stream added, removed and updated branches and the user update branch
        // set it to 1 before reporting.
        int actionStatus=2;
        long time = System.currentTimeMillis();

        // For replies the method comes from the matched request; for notifications it comes from
        // the payload's "method" field, or is "" when that field is absent. Methods with no case,
        // such as heartbeat replies, do nothing.
        switch (task.method) {
            case LOGIN_REQ: {
                RpcResModel<LoginRes> res = gson.fromJson(task.content, new TypeToken<RpcResModel<LoginRes>>() {
                }.getType());
                Log.i("login: ", task.content.toString());
                // callId is stored whenever there is a result, even when the login code is not 0.
                // A non-zero code emits false on the login subject.
                if (res.getResult() != null) {
                    String callId = res.getResult().getCallId();
                    if (callId != null) {
                        reportManager.setCallId(callId);
                    }
                    if (res.getResult().getCode() == 0) {
                        BLiveLogger.d(TAG, "login success");
                        getSubjectOfLogin().onNext(true);
                    } else {
                        BLiveLogger.d(TAG, "login fail");
                        getSubjectOfLogin().onNext(false);
                    }
                } else {
                    BLiveLogger.d(TAG, "login fail");
                    getSubjectOfLogin().onNext(false);
                }
                // Runs after every login reply, whether it succeeded or failed, because any
                // emitted value opens the gate in sendMessage.
                checkWaitingList();
                break;
            }
            case START_MIX_TRANSCODE: {
                RpcResModel<MixSteamAddressBean> res = gson.fromJson(task.content, new TypeToken<RpcResModel<MixSteamAddressBean>>() {
                }.getType());
                if (res.getResult() != null) {
                    //上报的事件名为合流通知
                    actionCode = MIX_NOTIFICATION;
                    // The reply to a start request is reported under the mixedNotification action
                    // name, keeping the default status of 2.
                    getSubjectOfStartMixTranscode().onNext(res.getResult().getTaskId());
                    reportParams.addProperty("taskId", res.getResult().getTaskId());
                }
                break;
            }
            case STOP_MIX_TRANSCODE: {
                RpcResModel<MixSteamAddressBean> res = gson.fromJson(task.content, new TypeToken<RpcResModel<MixSteamAddressBean>>() {
                }.getType());
                if (res.getResult() != null) {
                    getSubjectOfStopMixTranscode().onNext(res.getResult().getTaskId());
                }
                break;
            }
            // This case and the next have no braces, so their locals share the switch scope; that
            // is why the second result variable is named res2.
            case STREAM_ADDED:
                RpcResModel<MixSteamAddressBean> res = gson.fromJson(task.content,
                        new TypeToken<RpcResModel<MixSteamAddressBean>>() {
                        }.getType());
                if (res.getResult() != null) {
                    actionCode = STREAM_ADDED;
                    actionStatus = 1;
                    subjectOfMixAddressAdd.onNext(res.getResult());
                    reportParams.addProperty("taskId", res.getResult().getTaskId());
                }
                break;
            case STREAM_REMOVED:
                RpcResModel<MixSteamAddressBean> res2 = gson.fromJson(task.content,
                        new TypeToken<RpcResModel<MixSteamAddressBean>>() {
                        }.getType());
                if (res2.getResult() != null) {
                    // The reported action name is "streamRemove", not the incoming method name
                    // "streamRemoved".
                    actionCode = "streamRemove";
                    actionStatus = 1;
                    subjectOfMixAddressRemove.onNext(res2.getResult());
                    reportParams.addProperty("taskId", res2.getResult().getTaskId());
                }
                break;
            case USER_UPDATE: {
                Log.i(TAG, "handleMessage: user_update: " + task.content);
                RpcResModel<User> response = gson.fromJson(task.content, new TypeToken<RpcResModel<User>>() {}.getType());
                User user = response.getResult();
                // A user update is only reported; no subject is emitted. Both the user id and the
                // role type must be present before anything is reported.
                if (user != null && user.getUserId() != null && user.getRoleType() != null) {
                    actionCode = USER_UPDATE;
                    actionStatus = 1;

                    reportParams.addProperty("userId",user.getUserId());
                    reportParams.addProperty("roleType",user.getRoleType().getType());
                }
                break;
            }
            case STREAM_UPDATE: {
                RpcResModel<MixSteamAddressBean> res3 = gson.fromJson(task.content,
                        new TypeToken<RpcResModel<MixSteamAddressBean>>() {
                        }.getType());
                if (res3.getResult() != null) {
                    actionStatus = 1;
                    actionCode = STREAM_UPDATE;
                    subjectOfMixAddressUpdate.onNext(res3.getResult());
                    reportParams.addProperty("taskId", res3.getResult().getTaskId());
                }
                break;
            }
            case CONFLICT_LOGIN: {
                subjectOfConflictLogin.onNext(true);
                break;
            }
            case KICK_OUT: {
                JsonObject params = task.content;
                // Kick-out and release-room notifications carry their data under "params", not
                // "result", so they are read from the raw JSON instead of through RpcResModel.
                if(params.has(PARAMS)){
                    JsonObject result = params.get(PARAMS).getAsJsonObject();
                    if (result != null) {
                        if(result.has("userId")){
                            String userId = result.get("userId").getAsString();
                            getSubjectOfKickOut().onNext(userId);
                        }
                    }
                }

                break;
            }
            case RELEASE_ROOM: {
                JsonObject params = task.content;
                Log.i("releaseRoom",params.toString());
                if(params.has(PARAMS)){
                    JsonObject result = params.get(PARAMS).getAsJsonObject();
                    if (result != null) {
                        if(result.has("reason")){
                            String reasons = result.get("reason").getAsString();
                            getSubjectOfReleaseRoom().onNext(reasons);
                        }
                    }
                }
                break;
            }
            case MIX_NOTIFICATION:
                JsonObject actionToObject = task.content;
                // A mix notification is only reported, using the taskId string from "params";
                // nothing is emitted to subscribers.
                if (actionToObject.get("params") != null) {
                    JsonObject jsonObject = actionToObject.get("params").getAsJsonObject();
                    if (jsonObject.has("taskId") && jsonObject.get("taskId")!=null) {
                        actionCode = MIX_NOTIFICATION;
                        reportParams.addProperty("taskId",jsonObject.get("taskId").getAsString());
                    }
                }
                break;
            case SWITCH_ROLE:{
                Log.i(TAG, "handleMessage: switch_role: " + task.content);
                RpcResModel<User> response = gson.fromJson(task.content, new TypeToken<RpcResModel<User>>() {}.getType());
                User user = response.getResult();
                // The switch-role reply is emitted only when the returned user's code is 0;
                // failures are dropped silently and no report is sent.
                if (user != null && user.getCode() == 0) {
                    getSubjectOfSwitchRole().onNext(user);
                }
                break;
            }
            case PULL_STREAM_AGAIN: {
                Log.i(TAG, "handleMessage: pull stream again start..." + task.method + " " + task.toString());
                subjectOfPullStreamAgain.onNext(true);
                break;
            }
        }

        // Report timestamps all reuse the single time captured on entry, because the event is
        // treated as instantaneous.
        if(!actionCode.isEmpty()) {
            reportManager.reportRetrofit("action", actionCode, time, 1, time, time, "", 200, reportParams, actionStatus);
        }
    }

    /**
     * Handles replies strictly in request order. For example, with requests 1, 2 and 3 pending,
     * reply 2 arrives first and is cached; reply 1 then matches the head and is handled, which
     * exposes 2 as the new head, and 2 is drained from the cache; 3 is not cached yet, so the loop
     * stops. A reply that arrives while workingQueue is empty is dropped.
     */
    private void judge(Task task) {
        if (task != null) {
            Task head = workingQueue.peek();
            if (head != null) {
                if (head.id == task.id) {
                    divideMessageThroughQueue(task);

                    head = workingQueue.peek();
                    // Drains cached replies for as long as each new head already has a reply
                    // waiting; removal happens after handling, keyed by the id read before the
                    // head moved.
                    while (!cashQueue.isEmpty() && !workingQueue.isEmpty() && head != null && cashQueue.containsKey(head.id)) {
                        long id = head.id;
                        divideMessageThroughQueue(cashQueue.get(id));
                        cashQueue.remove(id);
                        head = workingQueue.peek();
                    }
                } else {
                    cashQueue.put(task.id, task);
                }
            }
        }
    }

    /**
     * Goes through the queued sendMessage like any request, so before a login result is known
     * heartbeats accumulate in waitingList.
     */
    private void requestHeart() {
        JsonObject params = new JsonObject();
        params.addProperty(TIMESTAMP, System.currentTimeMillis());
        sendMessage(HEART_BEAT, params);
    }

    /**
     * Ticks are dropped under backpressure rather than buffered, and the request is sent on the
     * Android main thread.
     */
    private Disposable subscribeHeartBeat() {
        Flowable<Long> flowable = Flowable.interval(HEART_PERIOD, TimeUnit.SECONDS);
        return flowable.onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> requestHeart());
    }

    /**
     * Forgets pending and cached replies, so answers to requests sent before the disconnect are
     * ignored afterwards; waitingList, rpcId and the login subject's last value are kept.
     */
    @Override
    public void disconnect() {
        super.disconnect();
        workingQueue.clear();
        cashQueue.clear();
    }

    public PublishSubject<Boolean> getSubjectOfConflictLogin() {
        return subjectOfConflictLogin;
    }

    /**
     * Created lazily; this class never emits on it.
     */
    public PublishSubject<Throwable> getSubjectOfFailure() {
        if (subjectOfFailure == null) {
            subjectOfFailure = PublishSubject.create();
        }
        return subjectOfFailure;
    }

    public PublishSubject<String> getSubjectOfKickOut() {
        return subjectOfKickOut;
    }

    /**
     * Being a BehaviorSubject, its getValue() is non-null after the first login reply of either
     * outcome, and sendMessage uses that as its gate.
     */
    public BehaviorSubject<Boolean> getSubjectOfLogin() {
        if (subjectOfLogin == null) {
            subjectOfLogin = BehaviorSubject.create();
        }
        return subjectOfLogin;
    }

    public BehaviorSubject<MixSteamAddressBean> getSubjectOfMixAddressAdd() {
        return subjectOfMixAddressAdd;
    }

    public BehaviorSubject<MixSteamAddressBean> getSubjectOfMixAddressRemove() {
        return subjectOfMixAddressRemove;
    }

    public BehaviorSubject<MixSteamAddressBean> getSubjectOfMixAddressUpdate() {
        return subjectOfMixAddressUpdate;
    }

    public PublishSubject<Boolean> getSubjectOfPullStreamAgain() {
        if (subjectOfPullStreamAgain == null) {
            subjectOfPullStreamAgain = PublishSubject.create();
        }
        return subjectOfPullStreamAgain;
    }

    public PublishSubject<String> getSubjectOfReleaseRoom() {
        return subjectOfReleaseRoom;
    }

    public PublishSubject<String> getSubjectOfStartMixTranscode() {
        if (subjectOfStartMixTranscode == null) {
            subjectOfStartMixTranscode = PublishSubject.create();
        }
        return subjectOfStartMixTranscode;
    }

    public PublishSubject<String> getSubjectOfStopMixTranscode() {
        if (subjectOfStopMixTranscode == null) {
            subjectOfStopMixTranscode = PublishSubject.create();
        }
        return subjectOfStopMixTranscode;
    }

    public PublishSubject<User> getSubjectOfSwitchRole() {
        if (subjectOfSwitchRole == null) {
            subjectOfSwitchRole = PublishSubject.create();
        }
        return subjectOfSwitchRole;
    }

    public void login(LoginReq loginReq) {
        // The login request is serialized to JSON and re-parsed into a JsonObject so that it can
        // be sent as RPC params.
        sendMessage(LOGIN_REQ, jsonParser.parse(gson.toJson(loginReq)).getAsJsonObject());
    }

    /**
     * Moves to the next backup address, wrapping around. Starting from -1 with three addresses,
     * successive failures give indices 0, 1, 2, then 0 again. With no backups the index is left
     * unchanged. It then reconnects at once with no delay.
     */
    @Override
    public void onFailure(IBJNetworkClient client, Throwable throwable) {
        if (backupIpAddrs.size() > 0) {
            backupIndex = (backupIndex + 1) % backupIpAddrs.size();
        }
        ++reconnectCount;
        connect();
    }

    @Override
    public void onMessage(IBJNetworkClient client, String message) {
        super.onMessage(client, message);
        BLiveLogger.d(TAG, "res:" + message);
        // Parsing happens before any id check, so a message that is not a JSON object throws here.
        JsonObject payload = jsonParser.parse(message).getAsJsonObject();
        if (!payload.has(ID)) {
            String method = payload.has(METHOD) ? payload.get(METHOD).getAsString() : "";
            handleMessage(new Task(0L, method, payload));
        } else if (payload.has(ID)) {
            // The id is read as an int and widened to long to match the Task ids built from rpcId.
            int taskId = payload.get(ID).getAsInt();
            judge(new Task((long) taskId, payload));
        }

    }

    @Override
    public void onStateChanged(IBJNetworkClient client, BJNetworkClientState state) {
        super.onStateChanged(client, state);
        BLiveLogger.d(TAG, "onStateChanged:" + state);
        // A heartbeat runs only while connected; any other state disposes it.
        if (state == BJNetworkClientState.Connected) {
            disposableOfHeartbeat = subscribeHeartBeat();
        } else {
            if (disposableOfHeartbeat != null) {
                disposableOfHeartbeat.dispose();
            }
        }
    }

    /**
     * Restores the failover state that setBackupIpAddrs also starts from, so the next failure
     * tries backup index 0.
     */
    public void reset() {
        backupIndex = -1;
        reconnectCount = 0;
    }

    @Override
    public void sendMessage(String msg) {
        super.sendMessage(msg);
        BLiveLogger.d(TAG, "req:" + msg);
    }

    /**
     * Copies the list so that later changes to the caller's list do not affect failover, and turns
     * null into an empty list.
     */
    public void setBackupIpAddrs(List<Agent> agentList) {
        if (agentList != null) {
            backupIpAddrs = new ArrayList<>(agentList);
        } else {
            backupIpAddrs = new ArrayList<>();
        }
        backupIndex = -1;
    }

    public void startMixTranscode(BLiveDef.MixStreamParams params, String appId, String roomId) {
        JsonObject reqParams = new JsonObject();
        reqParams.addProperty("appId", appId);
        reqParams.addProperty("roomId", roomId);
        String streamId = params.getMixStreamId();
        // A null or empty mix stream id is sent as an empty taskId string.
        reqParams.addProperty("taskId", TextUtils.isEmpty(streamId) ? "" : streamId);
        // The whole params object is serialized as the layouts value, not only its layout entries.
        reqParams.add("layouts", jsonParser.parse(gson.toJson(params)));
        //上报
        long time = System.currentTimeMillis();
        sendMessage(START_MIX_TRANSCODE, reqParams);

        JsonObject tempReportParams = new JsonObject();
        // The start action is reported as soon as the request is sent, before any reply, with
        // empty params and status 2.
        reportManager.reportRetrofit("action", START_MIX_TRANSCODE, time, 1, time, time, "", 200,
                tempReportParams, 2);
    }

    public void stopMixTranscode(String taskId) {
        JsonObject params = new JsonObject();
        params.addProperty("taskId", taskId);
        params.addProperty("stop", "all");
        long time = System.currentTimeMillis();
        sendMessage(STOP_MIX_TRANSCODE, params);
        JsonObject reportParams = new JsonObject();
        reportParams.addProperty("taskId", taskId);
        reportManager.reportRetrofit("action", STOP_MIX_TRANSCODE, time, 1, time, time, "", 200, reportParams, 2);
    }

    /**
     * The same params object is both sent as the RPC params and used as the report payload.
     */
    public void switchRole(BLiveDef.BLiveRoleType role) {
        JsonObject params = new JsonObject();
        params.addProperty("roleType", role.getType());
        long time = System.currentTimeMillis();
        sendMessage(SWITCH_ROLE, params);
        reportManager.reportRetrofit("action",SWITCH_ROLE,time,1,time,time,"",200,params,2);
    }

    /**
     * Sends a JSON-RPC request at once when it is the login, or when any login result (true or
     * false) has been recorded. Otherwise it parks the request until checkWaitingList runs after
     * the login reply.
     */
    private void sendMessage(String method, JsonObject params) {
        //教室登录还未成功时，消息先放入等待列表
        if (LOGIN_REQ.equals(method) || getSubjectOfLogin().getValue() != null) {
            rpcId++;
            workingQueue.add(new Task(rpcId, method, params));
            RpcReqModel req = new RpcReqModel();
            req.setId(rpcId);
            req.setMethod(method);
            req.setParams(params);
            sendMessage(gson.toJson(req));
        } else {
            // rpcId is not incremented here; the id stored now is replaced when the task is
            // flushed.
            waitingList.add(new Task(rpcId, method, params));
            BLiveLogger.d(TAG, "rs state error");
        }
    }

    /**
     * One request or reply in flight: id matches replies to requests, method selects the handler,
     * and content is the params sent or the full payload received.
     */
    public static class Task {
        public long id;
        public String method;
        public JsonObject content;

        /**
         * Used for replies, which leave method null until divideMessageThroughQueue copies it from
         * the matched request.
         */
        public Task(long id, JsonObject content) {
            this.id = id;
            this.content = content;
        }

        public Task(long id, String method, JsonObject content) {
            this.id = id;
            this.method = method;
            this.content = content;
        }
    }
}
