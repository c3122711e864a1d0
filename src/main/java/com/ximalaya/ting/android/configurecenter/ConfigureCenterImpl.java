/*
 * Serves configuration values to the app from two layers, an A/B test payload consulted first and
 * a grouped configuration store as the fallback, and coordinates their refresh through one
 * process-wide instance. The initializer must run before updates or push handling, which reject
 * calls while no signature is set. Refreshes start the A/B plan load, the configuration update and
 * the fingerprint request; when both layers report loaded through the shared flags, ResultNotifier
 * fans the outcome out to fetch callbacks, parked async queries, configure callbacks and
 * listeners. Typed getters convert and report reads through a background feedback task, and async
 * queries run on a single thread and deliver on the main thread.
 */
package com.ximalaya.ting.android.configurecenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.configurecenter.base.ICreateSignature;
import com.ximalaya.ting.android.configurecenter.model.Item;
import com.ximalaya.ting.android.configurecenter.model.Plan;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.xmutil.NetworkType;
import com.ximalaya.ting.httpclient.HttpClientConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import exception.ApiException;
import app.config2.RequestException;
import app.config2.ServiceException;
import app.http.HttpExecutor;
import app.util5.ProcessUtil;

public class ConfigureCenterImpl implements IConfigureCenter {
    public static final String TAG = "b";
    private ICreateSignature signature;
    private Context appContext;
    private LogCallback logger;
    private volatile boolean isMainProcess = false;
    /**
     * Set once both layers have finished a fetch; it lets late-registered callbacks fire at once
     * and stops async queries from parking.
     */
    private AtomicBoolean configFetched = new AtomicBoolean(false);
    /**
     * This flag and configLoaded are handed to AbTest and Configure at construction; finishFetch
     * dispatches only when both are true.
     */
    private AtomicBoolean abLoaded = new AtomicBoolean(false);
    private AtomicBoolean configLoaded = new AtomicBoolean(false);
    /**
     * Outcome of the most recent completed fetch, replayed to configure callbacks that register
     * afterwards; each doUpdate resets it to false.
     */
    private boolean lastResult = false;
    private volatile boolean isInitialized = false;
    private ThreadPoolExecutor updateExecutor;
    private ResultCallback resultCallback;

    /**
     * 0 means the self-logging switch has not been read yet; see isSelfStateOff.
     */
    private int selfState = 0;
    /**
     * Cached report mode for item reads; null means not yet resolved, and it is reloaded on each
     * completed fetch.
     */
    private String feedbackMode = null;

    private final CopyOnWriteArrayList<ConfigureListener> feedbackListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<ConfigFetchCallback> fetchCallbacks = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<ConfigureCallback> configureCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Async queries parked until a fetch completes, keyed by callback, so a second parked query
     * with the same callback replaces the first.
     */
    private final ConcurrentHashMap<AsyncConfigCallback, AsyncRequest> asyncCallbacks = new ConcurrentHashMap<>();
    private ThreadPoolExecutor asyncQueryExecutor;

    @Environment private int environment = 1;
    private final Configure configure;
    private final AbTest abTest;
    /**
     * Bound to the main looper when the instance is built, so async results are always delivered
     * on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holder idiom: the instance is created lazily on the first getInstance call, with the class
     * loader providing thread safety.
     */
    private static class InstanceHolder {
        private static ConfigureCenterImpl instance = new ConfigureCenterImpl();
    }

    public static ConfigureCenterImpl getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Both data layers share the same notifier, so whichever of them finishes last triggers the
     * single combined notification.
     */
    private ConfigureCenterImpl() {
        resultCallback = new ResultNotifier();
        configure = new Configure(resultCallback, configLoaded);
        abTest = new AbTest(resultCallback, abLoaded);
    }

    /**
     * Order matters: the signature and context are stored and the HTTP and cache layers configured
     * before isInitialized is set, and the update executor must exist or runInBackground silently
     * drops tasks.
     */
    public IConfigureCenter initialize(Context context, ICreateSignature signature, LogCallback logger) {
        EncryptUtil.getInstance(context).initWithDefaults(context);
        this.signature = signature;
        this.logger = logger;
        appContext = context.getApplicationContext();
        isMainProcess = ProcessUtil.isMainProcess(context);

        HttpClientConfig config = HttpClientConfig.getInstance(context);
        HttpExecutor.getInstance().setConfig(config);
        configure.setSignatureCreator(signature);
        abTest.setSignatureCreator(signature);
        CacheStore.init(context);

        initUpdateExecutor();
        isInitialized = true;
        return this;
    }

    /**
     * Single-thread pool with zero core threads and a one second keep-alive, so async queries run
     * strictly one at a time in submission order and the thread exits when idle.
     */
    synchronized private void initAsyncQueryExecutor (){
        if (asyncQueryExecutor == null) {
            synchronized (ConfigureCenterImpl.getInstance()) {
                if (asyncQueryExecutor == null) {
                    asyncQueryExecutor = new ThreadPoolExecutor(
                            0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new ThreadFactory() {
                        @Override
                        public Thread newThread(@NonNull Runnable r) {
                            return new Thread(r, "configure_center_async_query_thread");
                        }
                    });
                }
            }
        }
    }

    /**
     * Two core threads with an unbounded queue: extra tasks wait in the queue behind the core
     * threads rather than starting more threads.
     */
    private void initUpdateExecutor() {
        if (updateExecutor == null) {
            synchronized (ConfigureCenterImpl.class) {
                if (updateExecutor == null) {
                    updateExecutor = new ThreadPoolExecutor(2, 5, 5,
                            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), new ThreadFactory() {
                        @Override
                        public Thread newThread(@NonNull Runnable r) {
                            return new Thread(r, "configure center update thread");
                        }
                    });
                }
            }
        }
    }

    private class ResultNotifier extends ResultCallback {

        @Override
        public void onFetchSucceeded() {
            CopyOnWriteArrayList<ConfigFetchCallback> callbacks = fetchCallbacks;
            for (ConfigFetchCallback callback : callbacks) {
                callback.onUpdateSuccess();
            }
            // Each parked query is re-run with fallback set, so AsyncQueryTask delivers its result
            // even if it is still null instead of parking again; the entry is removed only when
            // the callback task runs.
            ConcurrentHashMap<AsyncConfigCallback, ConfigureCenterImpl.AsyncRequest> asyncCallbackRequests = asyncCallbacks;
            for (Map.Entry<AsyncConfigCallback, AsyncRequest> entry : asyncCallbackRequests.entrySet()){
                if (entry.getKey() != null) {
                    entry.getValue().fallback.set(true);
                    enqueueAsync(entry.getValue());
                }
            }
            CopyOnWriteArrayList<ConfigureCallback> configureCallbacks = ConfigureCenterImpl.this.configureCallbacks;
            for (ConfigureCallback callback : configureCallbacks) {
                callback.onResult(true);
            }
            CopyOnWriteArrayList<ConfigureListener> listeners = feedbackListeners;
            for (ConfigureListener listener : listeners) {
                listener.onConfigChanged(ConfigureCenterImpl.this);
            }
        }

        @Override
        public void onFetchFailed(Exception e) {
            CopyOnWriteArrayList<ConfigFetchCallback> callbacks = fetchCallbacks;
            for (ConfigFetchCallback callback : callbacks) {
                callback.onRequestError();
            }

            ConcurrentHashMap<AsyncConfigCallback, ConfigureCenterImpl.AsyncRequest> asyncCallbackRequests = asyncCallbacks;
            for (Map.Entry<AsyncConfigCallback, AsyncRequest> entry : asyncCallbackRequests.entrySet()){
                if (entry.getKey() != null) {
                    entry.getValue().fallback.set(true);
                    enqueueAsync(entry.getValue());
                }
            }

            CopyOnWriteArrayList<ConfigureCallback> configureCallbacks = ConfigureCenterImpl.this.configureCallbacks;
            for (ConfigureCallback callback : configureCallbacks) {
                callback.onResult(false);
            }

            CopyOnWriteArrayList<ConfigureListener> listeners = feedbackListeners;
            for (ConfigureListener listener : listeners) {
                listener.onCacheError(e);
            }
        }
    }

    public abstract class ResultCallback {

        /**
         * Called by each layer when it finishes; the caller's fallback flag is set
         * unconditionally, but nothing is dispatched until both loaded flags are true. Example:
         * config done and A/B still loading gives no notification; A/B finishing later triggers it
         * with its own success value.
         */
        public void finishFetch(boolean success, AtomicBoolean fallback, Exception e) {
            if (fallback != null) fallback.set(true);
            if (abLoaded.get() && configLoaded.get()) {
                configFetched.set(true);
                // The report mode is re-read here so a fetched change to the itemReadReport item
                // takes effect for later reads.
                feedbackMode = getStringValue("sys", "itemReadReport");
                if (success) {
                    lastResult = true;
                    onFetchSucceeded();
                } else {
                    lastResult = false;
                    onFetchFailed(e);
                }
            }
        }

        public abstract void onFetchSucceeded();

        public abstract void onFetchFailed(Exception e);

        /**
         * A source of "oldAB" maps to onCacheLoaded; any other source, including null, maps to
         * onSyncStart.
         */
        public void notifySuccess(String source) {
            boolean report = TextUtils.equals(source, "oldAB");
            CopyOnWriteArrayList<ConfigureListener> listeners = feedbackListeners;
            for (ConfigureListener listener : listeners) {
                if (report) {
                    listener.onCacheLoaded();
                } else {
                    listener.onSyncStart();
                }
            }
        }

        /**
         * Same source split as notifySuccess: "oldAB" reports a request error, anything else a
         * merge error.
         */
        public void notifyError(String source, Exception e) {
            boolean report = TextUtils.equals(source, "oldAB");
            CopyOnWriteArrayList<ConfigureListener> listeners = feedbackListeners;
            for (ConfigureListener listener : listeners) {
                if (report) {
                    listener.onRequestError(e);
                } else {
                    listener.onMergeError(e);
                }
            }
        }

    }

    private class FeedbackTask implements Runnable {
        String groupName;
        String name;
        String value;
        boolean report;

        FeedbackTask(String groupName, String name, String value, boolean report) {
            this.groupName = groupName;
            this.name = name;
            this.value = value;
            this.report = report;
        }

        /**
         * Runs on the update executor, so resolving the mode and looking up the plan stay off the
         * caller's thread.
         */
        @Override
        public void run() {
            String mode = feedbackMode;
            if (mode == null) {
                // Falls back to "onlyab" when neither layer defines the mode, and caches the
                // result for later tasks.
                mode = getStringValue("sys", "itemReadReport");
                if (mode == null) mode = "onlyab";
                feedbackMode = mode;
            }
            // For A/B hits the plan must exist and have its report flag set; a lookup exception is
            // printed and reporting continues.
            if (report && abTest != null) {
                try {
                    Plan plan = abTest.getPlan(groupName, name);
                    if (plan == null || !plan.report) return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // "onlyab" logs only A/B reads, "all" logs both, "onlyfootball" only non-A/B reads,
            // and any other mode, such as "off", logs nothing.
            switch (mode) {
                case "onlyab":
                    if (!report) return;
                    break;
                case "all":
                    break;
                case "onlyfootball":
                    if (report) return;
                    break;
                default:
                    return;
            }
            if (logger != null) {
                Map<String, Object> params = new HashMap<>(3);
                params.put("groupName", groupName);
                params.put("name", name);
                params.put("value", value);
                logger.onLog("configFeedback", "configFeedback", params);
            }
        }
    }

    /**
     * Filters on the caller's thread before any task is queued: reads of the mode item itself,
     * values over 16 characters and mode "off" are dropped. A null mode is not "off", so reads
     * before the first fetch still queue a task.
     */
    private void reportItemRead(String groupName, String name, String value, boolean report) {
        if (!report) return; // item值只有ab测试命中时才上报
        if ("itemReadReport".equals(name)) return;
        if (value != null && value.length() > 16) return;
        if ("off".equals(feedbackMode)) return;
        runInBackground(new FeedbackTask(groupName, name, value, report));
    }

    @Override
    public IConfigureCenter init(Context context, ICreateSignature signature) {
        return initialize(context, signature, new XmLogCallback());
    }

    @Override
    public void update(Context context, String... groups) throws RequestException {
        doUpdate(context, false, groups);
    }

    /**
     * Returns quietly for a null or empty group list, before the initialization check; otherwise
     * throws RequestException 1015 when no signature is set.
     */
    private void doUpdate(Context context, boolean fromHandlePushInfo, String... groups) throws RequestException {
        if (groups == null || groups.length <= 0) return;
        lastResult = false;
        checkInitialized();
        // A/B plans, configuration groups and the fingerprint are requested in this order;
        // completion arrives later through finishFetch.
        abTest.loadPlansAsync(context);
        configure.update(context, groups);
        abTest.requestFingerprint(context);
    }

    @Override
    public void upDateFp(Context context) {
        if (abTest != null) abTest.requestFingerprint(context);
    }

    @Override
    public void handlePushInfo(Context context, String info) throws RequestException {
        checkInitialized();
        try {
            JSONObject pushInfo = new JSONObject(info);
            if (pushInfo.optBoolean("triggerABTestDiff", false)) {
                abTest.refresh(context);
            }
            JSONArray groups = pushInfo.optJSONArray("changeGroupNames");
            if (groups != null && groups.length() > 0) {// 这里是配置中心推送过来的，表示需要通知更新
                String[] need = new String[groups.length()];
                for (int i = 0; i < groups.length(); i++) {
                    need[i] = groups.getString(i);
                }
                configure.loadConfig(context, need);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Readiness is judged by the stored signature, not by isInitialized.
     */
    private void checkInitialized() throws RequestException {
        if (signature == null) {
            throw new RequestException(1015, ApiException.errorMessages.get(1015));
        }
    }

    @Override
    public void switchEnvironment(Context context, int env) {
        if (env == environment) return;
        environment = env;
        removeConfigSettings(context);
    }

    @Override
    @Deprecated public void registerConfigFetchCallback(ConfigFetchCallback callback) {
        if (callback != null && !fetchCallbacks.contains(callback)) {
            fetchCallbacks.add(callback);
        }
        if (callback != null && configFetched.get()) {
            callback.onUpdateSuccess();
        }
    }

    @Override
    public void unRegisterConfigFetchCallback(ConfigFetchCallback callback) {
        if (callback != null) fetchCallbacks.remove(callback);
    }

    @Override
    @Deprecated public void registerConfigureCallback(ConfigureCallback callback) {
        if (callback != null && !configureCallbacks.contains(callback)) {
            configureCallbacks.add(callback);
        }
        // Replays the last outcome, so a callback registered after a failed fetch gets false at
        // once.
        if (callback != null && configFetched.get()) {
            callback.onResult(lastResult);
        }
    }

    @Override
    @Deprecated public void unRegisterConfigureCallback(ConfigureCallback callback) {
        if (callback != null) configureCallbacks.remove(callback);
    }

    @Override
    public void removeConfigSettings(Context context) {
        abTest.clearCache(context);
        configure.clearCache(context);
    }

    /**
     * Null tasks, and tasks submitted before initialize created the executor, are dropped without
     * error.
     */
    public void runInBackground(Runnable task) {
        if (task != null && updateExecutor != null) {
            updateExecutor.execute(task);
        }
    }

    @Override
    public String getJsonString(String group, String name, String defValue) {
        String ret = getAbTestValue(group, name);
        if (ret != null) return ret;
        Item item = configure.getItem(group, name);
        if (item == null) return defValue;
        try {
            String val = item.getJson();
            return val;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    /**
     * An A/B value that fails to parse as a JSON object is printed and the configuration item is
     * tried instead; null means neither source gave a valid object.
     */
    @Override
    public JSONObject getJson(String group, String name) {
        JSONObject ret = null;
        try {
            String abTestValue = getAbTestValue(group, name);
            if (abTestValue != null){
                ret = new JSONObject(abTestValue);
                return ret;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Item item = configure.getItem(group, name);
        if (item == null) return null;
        try {
            String val = item.getJson();
            ret = new JSONObject(val);
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getFpData(Context context) {
        return abTest.getFpData(context);
    }


    @Override
    @Deprecated public Enum getEnum(String group, String name) {
        Item item = configure.getItem(group, name);
        if (item != null) {
            try {
                return item.getEnum();
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    public List getList(String group, String name) {
        Item item = configure.getItem(group, name);
        if (item != null) {
            try {
                return item.getList();
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    public Map getMap(String group, String name) {
        Item item = configure.getItem(group, name);
        if (item != null) {
            try {
                return item.getMap();
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    public boolean getBool(String group, String name) throws ServiceException {
        String abTestValue = getAbTestValue(group, name);
        boolean value;
        try {
            if (!TextUtils.isEmpty(abTestValue)) {
                value = Boolean.parseBoolean(abTestValue);
                reportItemRead(group, name, String.valueOf(value), true);
                return value;
            }
        } catch (Exception e) {
            //ignore e
        }
        Item item = configure.getItem(group, name);
        if (item == null) throw new ServiceException();
        try {
            value = item.getBool();
            reportItemRead(group, name, String.valueOf(value), false);
            return value;
        } catch (Exception e) {
            throw new ServiceException();
        }
    }

    @Override
    public boolean getBool(String group, String name, boolean defValue) {
        try {
            return getBool(group, name);
        } catch (ServiceException e) {
        }
        return defValue;
    }

    @Override
    public int getInt(String group, String name) throws ServiceException {
        String abTestValue = getAbTestValue(group, name);
        int value;
        try {
            if (!TextUtils.isEmpty(abTestValue)) {
                // A non-numeric A/B value throws here and is ignored, so the configuration item is
                // used instead. Example: an A/B value "1.5" fails Integer.valueOf, and a config
                // item holding 3 returns 3.
                value = Integer.valueOf(abTestValue);
                reportItemRead(group, name, String.valueOf(value), true);
                return value;
            }
        } catch (Exception e) {
            //ignore e
        }
        Item item = configure.getItem(group, name);
        if (item == null) throw new ServiceException();
        try {
            value = item.getInt();
            reportItemRead(group, name, String.valueOf(value), false);
            return value;
        } catch (Exception e) {
            throw new ServiceException();
        }
    }

    @Override
    public int getInt(String group, String name, int defValue) {
        try {
            return getInt(group, name);
        } catch (ServiceException e) {
        }
        return defValue;
    }

    @Override
    public float getFloat(String group, String name) throws ServiceException {
        String abTestValue = getAbTestValue(group, name);
        float value;
        try {
            if (!TextUtils.isEmpty(abTestValue)) {
                // Float.valueOf accepts forms such as "2" or "2.5f"; text it cannot parse falls
                // through to the configuration item like getInt.
                value = Float.valueOf(abTestValue);
                reportItemRead(group, name, String.valueOf(value), true);
                return value;
            }
        } catch (Exception e) {
            //ignore e
        }
        Item item = configure.getItem(group, name);
        if (item == null) throw new ServiceException();
        try {
            value = item.getFloat();
            reportItemRead(group, name, String.valueOf(value), false);
            return value;
        } catch (Exception e) {
            throw new ServiceException();
        }
    }

    @Override
    public float getFloat(String group, String name, float defValue) {
        try {
            return getFloat(group, name);
        } catch (ServiceException e) {
        }
        return defValue;
    }

    @Override
    public String getString(String group, String name) throws ServiceException {
        String abTestValue = getAbTestValue(group, name);
        String value;
        // Unlike the numeric getters, any non-null A/B value is returned, even an empty one.
        if (abTestValue != null) {
            value = abTestValue;
            reportItemRead(group, name, value, true);
            return value;
        }
        Item item = configure.getItem(group, name);
        if (item == null) throw new ServiceException();
        try {
            value = item.getString();
            reportItemRead(group, name, value, false);
            return value;
        } catch (Exception e) {
            throw new ServiceException();
        }
    }

    @Override
    public String getString(String group, String name, String defValue) {
        try {
            return getString(group, name);
        } catch (ServiceException e) {
        }
        return defValue;
    }

    @Nullable
    private String getAbTestValue(String groupName, String name) {
        try {
            return abTest.getPayloadValue(groupName, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads without calling reportItemRead, so it is used where a read must not itself queue a
     * feedback task; returns null when neither layer has a usable string.
     */
    private String getStringValue(String group, String name) {
        String ret = getAbTestValue(group, name);
        if (ret != null) {
            return ret;
        }
        Item item = configure.getItem(group, name);
        if (item != null) {
            try {
                ret = item.getString();
                return ret;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public Item getItemSetting(String groupName, String name) {
        Item item = configure.getItem(groupName, name);
        if (item != null && item.metaType <= 4) {
            try {
                reportItemRead(groupName, name, item.getString(null), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return item;
    }

    @Override
    public int getEnvironment() {
        return environment;
    }

    @Override
    public void setEnvironment(int env) {
        this.environment = env;
    }

    public void logEvent(String event, String key, Map<String, Object> data) {
        if (isSelfStateOff()) return;
        if (logger != null) {
            logger.onLog(event, key, data);
        }
    }

    /**
     * Skipped when self-logging is off or the device has no network connection.
     */
    public void logPerformance(String event, boolean fullSync, int errCode, String errMsg) {
        if (isSelfStateOff()) return;
        if (!NetworkType.isNetworkConnected(appContext)) return;
        Map<String, Object> data = new HashMap<>();
        data.put("source", event);
        data.put("errCode", errCode);
        data.put("errorMsg", errMsg);
        data.put("fullSync", fullSync);
        if (logger != null) {
            logger.onLog("configureCenter", "performance", data);
        }
    }

    public void logSyncCost(String event, boolean fullSync, int cost) {
        if (isSelfStateOff()) return;
        Map<String, Object> data = new HashMap<>();
        data.put("source", event);
        data.put("fullSync", fullSync);
        data.put("cost", cost);
        if (logger != null) {
            logger.onLog("configureCenter", "performance", data);
        }
    }

    public void logCastError(String  groupName, String name, String clazz) {
        if (isSelfStateOff()) return;
        Map<String, Object> data = new HashMap<>();
        data.put("errCode", -1);
        data.put("errorMsg", groupName + ":" + name + "," + "cast error:" + clazz);
        if (logger != null) {
            logger.onLog("configureCenter", "performance", data);
        }
    }

    @Override
    public long getLastUpdateTime() {
        return Math.min(configure.getLastUpdateTime(), abTest.getLastUpdateTime());
    }

    @Override
    public String getXABTestBucketIds(Context context) {
        return abTest.getXABTestBucketIds(context);
    }

    /**
     * Logging is enabled only when sys.itemSelfState equals 2. A nonzero value is cached for the
     * process lifetime; while the item is missing the default 0 means it is re-read on every call,
     * and each read goes through getInt and its read reporting.
     */
    private boolean isSelfStateOff() {
        if (selfState == 0) {
            selfState = getInt("sys", "itemSelfState", 0);
        }
        if (selfState != 2) {
            return true;
        }
        return false;
    }

    /**
     * Requests without a callback are never parked, since they could not be answered later.
     */
    private void addAsyncRequest(AsyncRequest req) {
        if (req.callback != null) {
            asyncCallbacks.put(req.callback, req);
        }
    }

    @Override
    public void removeAsyncConfigCallback(AsyncConfigCallback callback){
        asyncCallbacks.remove(callback);
    }

    private static class AsyncRequest {
        String group;
        String itemName ;
        AsyncConfigCallback callback;
        /**
         * Only types 10 and 4 are created by the public async methods; AsyncQueryTask handles the
         * others too.
         */
        int requestType; //1:bool;2:int;3:float;4:String;7:Map;10:JSONObject;888:Item;
        Object result;
        AtomicBoolean fallback;

        AsyncRequest(String group, String itemName, AsyncConfigCallback callback, int requestType) {
            this.group = group;
            this.itemName = itemName;
            this.callback = callback;
            this.requestType = requestType;
            this.fallback = new AtomicBoolean(false);
        }
    }

    private class AsyncCallbackTask implements Runnable {
        AsyncRequest request;

        public AsyncCallbackTask(AsyncRequest req) {
            request = req;
        }

        @Override
        public void run() {
            if (request != null && request.callback != null) {
                // The callback is unparked before delivery so a later fetch does not call it a
                // second time.
                ConfigureCenterImpl.getInstance().removeAsyncConfigCallback(request.callback);
                request.callback.onData(request.group, request.itemName, request.result);
            }
        }
    }


    private void enqueueAsync(AsyncRequest request) {
        // The executor is created lazily on the first async query.
        if (asyncQueryExecutor == null) initAsyncQueryExecutor ();
        asyncQueryExecutor.execute(new AsyncQueryTask(request));
    }

    @Override
    public void getJsonByAsync(String group, String item, AsyncConfigCallback
            callback) {
        enqueueAsync(new AsyncRequest(group, item, callback, 10));
    }

    @Override
    public void getJsonStringByAsync(String group, String item, AsyncConfigCallback callback) {
        enqueueAsync(new AsyncRequest(group, item, callback, 4));
    }

    private class AsyncQueryTask implements Runnable {
        AsyncRequest request;

        public AsyncQueryTask(AsyncRequest r) {
            request = r;
        }

        @Override
        public void run() {
            if(request == null) return;
            // When an A/B value exists the configuration item is not read, so types 10, 7 and 888
            // then yield null because they convert only from an item.
            String abTestValue = getAbTestValue(request.group, request.itemName);
            Item item = null;
            Object result = null;
            if (abTestValue == null) {
                item = getItemSetting(request.group, request.itemName);
            }

            try {
                // Conversion errors, such as a number format failure or invalid JSON, leave result
                // null and are not reported.
                switch (request.requestType) {
                    case 2:
                        if (item != null) result = item.getInt();
                        else result = Integer.valueOf(abTestValue);
                        break;
                    case 3:
                        if (item != null) result = item.getFloat();
                        else result = Float.valueOf(abTestValue);
                        break;
                    case 1:
                        if (item != null) result = item.getBool();
                        else result = Boolean.valueOf(abTestValue);
                        break;
                    case 4:
                        if (item != null) result = item.getString();
                        else result = abTestValue;
                        break;
                    case 10:
                        if (item != null) {
                            String val = item.getJson();
                            JSONObject ret = new JSONObject(val);
                            result = ret;
                        }
                        break;
                    case 7:
                        if (item != null) {
                            result = item.getMap();
                        }
                        break;
                    case 888:
                        result = item;
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // ignore cast exception
            }

            // A null result is parked only while there is no group cache, this is not a re-run
            // after a fetch, and no fetch has completed; otherwise the result, possibly null, is
            // posted to the main thread.
            if (result == null && !configure.hasGroupCache() && !request.fallback.get() && !configFetched.get()) {
                addAsyncRequest(request);
            } else {
                request.result = result;
                getMainHandler().post(new AsyncCallbackTask(request));
            }
        }
    }

    private Handler getMainHandler() {
        return mainHandler;
    }

}
