/*
 * Collects analytics events from any thread and processes them one at a time on a private
 * HandlerThread. Static add posts each event as a message, and the handler stamps it with the
 * current user id, a per-session sequence number and a session id, then buffers it. When privacy
 * rules allow, play events are posted one at a time to the base host, and other events go out as
 * one gzip batch record to the xdcs host. Play events that cannot be delivered are saved as JSON
 * strings through DbHelper: this happens with no network, on a transport failure, or when the
 * reply has a nonzero ret. Any change to a connected network drains that store in batches. After
 * construction, the buffer, sequence and session are only touched inside handleMessage, and
 * account changes also arrive as messages, so init must run before add.
 */
package com.ximalaya.ting.kid.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.baseutils.network.NetworkMonitor;
import com.ximalaya.ting.kid.baseutils.network.NetworkStatus;
import com.ximalaya.ting.kid.data.web.WebContentService;
import com.ximalaya.ting.kid.data.web.env.ClientInfo;
import com.ximalaya.ting.kid.data.web.env.WebServiceEnv;
import com.ximalaya.ting.kid.data.web.internal.http.AbstractCallback;
import com.ximalaya.ting.kid.data.web.internal.http.ApiCallback;
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.model.account.Child;
import com.ximalaya.ting.kid.domain.model.anaytics.Event;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.domain.service.listener.AccountListener;
import com.ximalaya.ting.kid.service.PrivacyService;
import com.ximalaya.ting.kid.service.flow.BaseResponse;
import com.ximalaya.ting.kid.service.flow.FlowApi;

import app.playback2.PlayDataStorage;

import app.webenv.ServiceEnvManager;

import analytics.UrlBuilder;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.util2.ProcessUtils;

import okhttp3.Call;
import okhttp3.Response;

import app.util3.DeviceInfoUtil;

import app.util4.JsonUtil;
import app.util4.LogUtil;

import net.dorraro.NetworkUtils;

public class Analytics implements NetworkMonitor.NetworkListener {

    /**
     * Shared Gson with HTML escaping off and a custom HashMap<String, Object> deserializer. It
     * serializes outgoing props and parses rows read back from the database.
     */
    public static final Gson sGson;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();

        //为了不改变整型的类型
        Type token = new TypeToken<HashMap<String, Object>>() {
        }.getType();
        // Each top-level member is kept as its raw JsonElement instead of being converted. A
        // stored 12 therefore comes back as a JsonPrimitive and is written out again as 12, where
        // Gson's default Object mapping would give the Double 12.0. A non-object input makes
        // getAsJsonObject throw.
        JsonDeserializer<HashMap<String, Object>> deserializer = new JsonDeserializer<HashMap<String, Object>>() {
            @Override
            public HashMap<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                HashMap<String, Object> hashMap = new HashMap<>();
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                    hashMap.put(entry.getKey(), entry.getValue());
                }
                return hashMap;
            }
        };
        sGson = gsonBuilder.registerTypeAdapter(token, deserializer).create();
    }

    private final static String TAG = "Analytics";

    /**
     * 10 minutes (600000 ms) is the maximum age of the oldest buffered event before a send. 15
     * minutes (900000 ms) is the idle gap after which the next event starts a new session.
     */
    private final static long TIME_GAP = 10 * 60 * 1000;
    private final static long SESSION_DURATION = 15 * 60 * 1000;
    /**
     * With a value of 1, the size check in WHAT_ADD_EVENT is true after every add, so each event
     * triggers a send attempt.
     */
    private final static int COUNT_GAP = 1;
    private final static int WHAT_USER_ID_CHANGED = 0;
    private final static int WHAT_ADD_EVENT = WHAT_USER_ID_CHANGED + 1;
    private final static int WHAT_SEND_OFFLINE_DATA = WHAT_ADD_EVENT + 1;

    /**
     * The mAppContext field initializer has already run before this body, so NetworkMonitor
     * receives a non-null context. The handler is created before the network listener is
     * registered, so a network callback can post to it straight away.
     */
    private Analytics(AccountService accountService, ServiceHttpClient httpClient) {
        mHttpClient = httpClient;
        mAccountService = accountService;
        accountService.registerAccountListener(mAccountListener);
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mHandler = new InnerHandler(handlerThread.getLooper());
        Account currentAccount = mAccountService.getCurrentAccount();
        // -1 marks "no account", the same convention used by onAccountChanged.
        mUserId = currentAccount == null ? -1 : currentAccount.getId();
        WebServiceEnv webServiceEnv = ServiceEnvManager.getInstance(TingApplication.getAppContext()).getWebServiceEnv();
        mXdcsHost = webServiceEnv.getXdcsHost();
        mBaseHost = webServiceEnv.getBaseHost();
        mClientInfo = webServiceEnv.getClientInfo();
        mDbHelper = new DbHelper();
        NetworkMonitor.getInstance(mAppContext).addListener(this);
    }

    /**
     * Returns an empty string unless risk-ticket verification is enabled. A logged-out user is
     * passed as uid 0 here, not -1. It is called on the handler thread right before each base-host
     * post.
     */
    private String getTicket() {

        Account account = TingApplication.getInstance().getCurrentAccount();
        long uid = account == null ? 0 : account.getId();
        String ticket = "";
        if (WebContentService.isRiskTicketVerifyEnabled()) {
            String identify = "xxm";
            String subIdentify = "xxm_nyx_statistic";
            String url = UrlBuilder.INSTANCE.buildUrl(identify, subIdentify, uid);
            ticket = FlowApi.INSTANCE.getClientTicket(url);
        }

        return ticket;
    }

    // Creates the single instance once.
    public synchronized static void init(AccountService accountService, ServiceHttpClient httpClient) {
        if (sInstance == null) {
            if (sInstance == null) {
                sInstance = new Analytics(accountService, httpClient);
            }
        }
    }

    private ServiceHttpClient mHttpClient;
    private Handler mHandler;
    private long mUserId;
    private String mXdcsHost;
    private String mBaseHost;
    private ClientInfo mClientInfo;
    private static Analytics sInstance;
    private long mSeq;
    private AccountService mAccountService;
    private DbHelper mDbHelper;
    private Context mAppContext = TingApplication.getAppContext();

    /**
     * Events waiting to be sent. It is read and written only on the handler thread.
     */
    private List<Event> mEvents = new ArrayList<>();

    /**
     * mLastSendTime is set when the buffer receives its first event, and mLastAddTime is the time
     * of the latest add. Both start at 0, so the first event ever always opens a new session with
     * seq 1.
     */
    private long mLastSendTime;
    private long mLastAddTime;
    private String mSession;

    /**
     * The new id goes through the handler instead of being written directly, so events queued
     * before the change keep the old id and later ones get the new id.
     */
    private AccountListener mAccountListener = new AccountListener() {
        @Override
        public void onAccountChanged() {
            Account account = mAccountService.getCurrentAccount();
            long userId = account == null ? -1 : account.getId();
            mHandler.obtainMessage(WHAT_USER_ID_CHANGED, userId).sendToTarget();
        }

        @Override
        public void onAccountStateChanged() {

        }
    };

    /**
     * Callback for batch posts to the xdcs host. A failure is only logged and not stored for
     * retry, and a response is closed to release the connection.
     */
    private AbstractCallback mOkHttpCallback = new AbstractCallback() {
        @Override
        public void onFailure(Call call, IOException e) {
            ApiCallback.logNetworkError(call, e);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            response.close();
        }
    };

    /**
     * Rebuilds events from stored JSON rows. Only the props map is restored into each new Event,
     * and an empty input gives an empty list.
     */
    private List<Event> toEvents(List<String> props) {
        List<Event> events = new ArrayList<>();
        for (String prop : props) {
            Type type = new TypeToken<HashMap<String, Object>>() {

            }.getType();
            Map<String, Object> stringObjectMap = sGson.fromJson(prop, type);
            Event event = new Event();
            event.getProps().putAll(stringObjectMap);
            events.add(event);
        }
        return events;
    }

    /**
     * Copies each event's props map and timestamp into the field layout that XdcsRecord
     * serializes.
     */
    private List<XdcsEvent> toXdcsEvent(List<Event> events) {
        List<XdcsEvent> xdcsEvents = new ArrayList<>();
        for (Event event : events) {
            XdcsEvent xdcsEvent = new XdcsEvent();
            xdcsEvent.props = event.getProps();
            xdcsEvent.ts = event.getTimestamp();
            xdcsEvents.add(xdcsEvent);
        }
        return xdcsEvents;
    }

    /**
     * A null status or the NONE type is ignored, and any other network type starts draining the
     * offline store.
     */
    @Override
    public void onNetworkChanged(NetworkStatus status) {
        if (status != null && status.type != NetworkStatus.NetworkType2.NONE) {
            mHandler.obtainMessage(WHAT_SEND_OFFLINE_DATA).sendToTarget();
        }
    }

    /**
     * Bound to the HandlerThread looper, so all three cases run one after another on that thread.
     */
    public class InnerHandler extends Handler {

        public InnerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_USER_ID_CHANGED:
                    // obtainMessage boxed the id as a Long, so this cast unboxes it.
                    mUserId = (long) msg.obj;
                    break;
                case WHAT_ADD_EVENT:
                    // The session gap is measured from the previous add, not from the session
                    // start. For example, events at 0 and 14 minutes share a session with seq 1
                    // and 2, while an event at 30 minutes (16 minutes after the last one) gets a
                    // new UUID and seq 1.
                    long time = System.currentTimeMillis();
                    if (time - mLastAddTime >= SESSION_DURATION) {
                        mSeq = 1;
                        mSession = UUID.randomUUID().toString();
                    } else {
                        mSeq++;
                    }
                    mLastAddTime = time;

                    Event event = (Event) msg.obj;
                    event.setUserId(mUserId).setSeq(mSeq).setSession(mSession);

                    // Resetting only when the buffer is empty makes TIME_GAP measure the age of
                    // the oldest buffered event.
                    if (mEvents.size() == 0) {
                        mLastSendTime = time;
                    }

                    mEvents.add(event);
                    String postData = null;
                    LogUtil.INSTANCE.i(TAG, "add event:" + event);

                    if (mEvents.size() >= COUNT_GAP || ((time - mLastSendTime) >= TIME_GAP)) {
                        // When sending is not allowed, the event stays in mEvents and the check
                        // runs again on the next add.
                        if (canSendEvent()) {
                            // Server-side fields are stripped from play events, and client ip,
                            // send time, process state and the current album play id are added
                            // before the event is serialized on its own.
                            if (event.isPlayEvent()) {
                                String url = mBaseHost + "/mobile/album/statistics/track/android";
                                event.getProps().remove("serviceId");
                                event.getProps().remove("user_id");
                                event.getProps().remove("trace_id");
                                event.getProps().remove("id");
                                event.getProps().put("ip", DeviceInfoUtil.getIp(TingApplication.getAppContext()));
                                event.getProps().put("clientSendDataTime", System.currentTimeMillis());
                                event.getProps().put("playState", TingApplication.getProcessState());
                                event.getProps().put("albumPlayId", PlayDataStorage.INSTANCE.getCurrentPlayId());
                                // Online, the post runs with a ticket, and PostDataCallback writes
                                // postData to the database if it fails or gets a nonzero ret.
                                if (NetworkUtils.isNetworkAvailable(mAppContext)) {
                                    String ticket = getTicket();
                                    postData = sGson.toJson(event.getProps());
                                    mHttpClient.postStringAsyncWithToken(url,
                                            postData,
                                            ticket,
                                            new PostDataCallback(postData, mDbHelper));
                                } else {
                                    // Offline: keep the event for later sending
                                    Account account = mAccountService.getCurrentAccount();
                                    // uid and babyId are added only when both an account and a
                                    // selected child exist. Otherwise the row is stored without
                                    // them.
                                    Child selectedChild = mAccountService.getSelectedChild();
                                    if (account != null && selectedChild != null) {
                                        event.getProps().put("uid", account.getId());
                                        event.getProps().put("babyId", selectedChild.getId());
                                    }
                                    postData = sGson.toJson(event.getProps());
                                    mDbHelper.add(postData);
                                }
                            } else {
                                // Non-play events send the whole buffer as one XdcsRecord with a
                                // sendTime, gzip-compressed.
                                String url = mXdcsHost + "/api/v1/statistics";
                                postData = sGson.toJson(toXdcsRecord(mEvents));
                                mHttpClient.postGzipAsync(url, postData, mOkHttpCallback);
                            }
                            LogUtil.INSTANCE.i(TAG, "playEvent: " + postData);
                            // The buffer is cleared after every send attempt. Undelivered play
                            // events survive only in the database, not in the buffer.
                            mEvents.clear();
                        }
                    }
                    break;
                case WHAT_SEND_OFFLINE_DATA:
                    // Each fetch deletes up to 20 rows before they are posted, and the loop stops
                    // when a fetch returns nothing. For example, 45 rows go out as posts of 20, 20
                    // and 5, then the fourth fetch is empty. The posts are asynchronous, so the
                    // loop does not wait for replies.
                    while (true) {
                        List<String> fetch = mDbHelper.fetch();
                        List<Event> events = toEvents(fetch);
                        if (events.size() == 0) {
                            break;
                        }
                        LogUtil.INSTANCE.i(TAG, "send offline data:" + events.size());
                        String json = sGson.toJson(toXdcsRecord(events));
                        String url = mBaseHost + "/mobile/album/statistics/track/android";
                        String ticket = getTicket();
                        // Passing the original rows makes a failed batch re-store each row on its
                        // own, in the single-event format that toEvents can parse again.
                        mHttpClient.postStringAsyncWithToken(url, json, ticket, new PostDataCallback(json, mDbHelper, fetch));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private XdcsRecord toXdcsRecord(List<Event> events) {
        return XdcsRecord.createXdcsRecord(toXdcsEvent(events));
    }

    /**
     * Serialized as an object with an events array and a sendTime, which is stamped when the
     * record is created.
     */
    public static class XdcsRecord {

        public List<XdcsEvent> events;

        public long sendTime;

        private XdcsRecord() {
            this.events = new ArrayList<>();
        }

        /**
         * A null list gives an empty events list. Otherwise the list is copied into a new
         * ArrayList.
         */
        public static XdcsRecord createXdcsRecord(List<XdcsEvent> xdcsEvents) {
            XdcsRecord xdcsRecord = new XdcsRecord();
            if (xdcsEvents != null) {
                xdcsRecord.events = new ArrayList<>(xdcsEvents);
            }
            long currentTimeMills = System.currentTimeMillis();
            xdcsRecord.sendTime = currentTimeMills;
            return xdcsRecord;
        }
    }

    /**
     * Processes other than the main process may always send. The main process may send only after
     * the privacy agreement is accepted.
     */
    private boolean canSendEvent() {
        return !ProcessUtils.isMainProcess(TingApplication.getInstance())
                || PrivacyService.isPrivacyAgreed();
    }

    public class XdcsEvent {

        public Map<String, Object> props = new HashMap<>();

        public long ts;

    }

    /**
     * A null event is ignored. Callers on any thread return at once because the work happens on
     * the handler thread. sInstance must already be set by init.
     */
    public static void add(Event event) {
        if (event != null) {
            sInstance.mHandler.obtainMessage(WHAT_ADD_EVENT, event).sendToTarget();
        }
    }

    /**
     * Writes the payload back to DbHelper when the transport fails or the reply carries a nonzero
     * ret.
     */
    public static class PostDataCallback extends AbstractCallback {

        private final String postData;
        private final DbHelper mDbHelper;
        private final List<String> mRows;

        public PostDataCallback(String postData, DbHelper dbHelper) {
            this(postData, dbHelper, null);
        }

        /**
         * mRows is null for a single live play event, and then store saves postData. For a drained
         * batch, each original row is re-added as its own database row.
         */
        private PostDataCallback(String postData, DbHelper dbHelper, List<String> rows) {
            this.postData = postData;
            mDbHelper = dbHelper;
            mRows = rows;
        }

        private void store() {
            if (mRows == null) {
                mDbHelper.add(postData);
            } else {
                for (String row : mRows) {
                    mDbHelper.add(row);
                }
            }
        }

        @Override
        public void onFailure(@NonNull Call call, @NonNull IOException e) {
            ApiCallback.logNetworkError(call, e);
            store();
        }

        @Override
        public void onResponse(@NonNull Call call, @NonNull Response response) {
            try {
                if (response.body() != null) {
                    String string = response.body().string();
                    BaseResponse baseResponse = JsonUtil.INSTANCE.fromJson(string, BaseResponse.class);
                    if (baseResponse != null && baseResponse.getRet() != 0) {
                        store();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
