/*
 * Singleton tracing entry point that turns UI events (clicks, exposures, page views, scrolls,
 * dialogs) and hand-built events into UploadEvent records and hands their JSON to the TraceConfig
 * callback. Nearly all processing runs on one HandlerThread wrapped by EventHandler, whose
 * sendMessage first runs preprocessMessage on the sending thread and then queues the message. init
 * must run before startSdk, which reads traceConfig. The config model is loaded locally by
 * loadConfigModel and refreshed remotely: a version check is handled by the EVENT_TYPE_LAUNCH_MORE
 * case, needsVersionUpdate chooses whether to download, and the EVENT_TYPE_CONFIG_UPDATE case
 * installs the result, with RetryScheduler backing off after failures. Events that arrive before a
 * model is ready are buffered and replayed by setConfigModel. EventBuilder builds events by hand
 * and sends them as EVENT_TYPE_TRACK messages.
 */
package com.ximalaya.ting.android.xmtrace;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.ximalaya.ting.android.xmtrace.model.ConfigDataModel;
import com.ximalaya.ting.android.xmtrace.model.ConfigInfo;
import com.ximalaya.ting.android.xmtrace.model.ConfigModel;
import com.ximalaya.ting.android.xmtrace.model.Event;
import com.ximalaya.ting.android.xmtrace.model.UbtSourceInfo;
import com.ximalaya.ting.android.xmtrace.model.UploadEvent;
import com.ximalaya.ting.android.xmtrace.ubt.CacheManager;
import com.ximalaya.ting.android.xmtrace.view.TraceSettingDialog;
import com.ximalaya.ting.android.xmutil.NetworkChangeListener;
import com.ximalaya.ting.android.xmutil.NetworkType;

import app.trace.AppUtils;
import app.trace.EventLogFormatter;
import app.trace.HttpUtils;
import app.trace.TraceLogger;
import app.trace.ViewTraceUtils;
import device.DeviceUtil;
import app.lifecycle.AppStateListener;
import lifecycle.AppStateMonitor;
import albedor.EventDeduper;
import albedor.PageTracker;
import trace.store.TraceDatabase;
import timing.TraceClock;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicIntegerArray;

public class XmTraceApi {

    /**
     * Created in the constructor on the "xm_trace_event_thread" looper, so every message, posted
     * runnable and delayed check in this class runs in order on that single thread.
     */
    private EventHandler dispatcher;//多线程处理埋点事件

    private boolean tracing = false;
    private boolean devDebug;
    private boolean uploadDebug;
    /**
     * Starts true but init overwrites it with the callback's open() result, clears it on both
     * disabled paths, and doInit sets it true again; isTraceActive combines it with the config's
     * enabled flag.
     */
    private boolean initialized = true;
    /**
     * Written by the synchronized setConfigModel on the trace thread, but read by
     * preprocessMessage on whichever thread sends a message, which is why it is volatile.
     */
    volatile ConfigDataModel configModel;
    /**
     * Cleared at the start of each local load and set when the load finishes; handleEvent and
     * preprocessMessage need both this flag and a non-null configModel before an event is matched
     * against the config.
     */
    boolean configLoaded = false;//是否完成配置文件加载
    /**
     * Index 0 counts local load attempts, including ones that returned no model;
     * needsVersionUpdate forces a download when the count is exactly 1 and configModel is still
     * null. Index 1 is set to 2 once native version info arrives.
     */
    AtomicIntegerArray configLoadState = new AtomicIntegerArray(2);//0: 本地配置加载次数 1: 远程版本检测状态
    TraceConfig traceConfig;
    String appKey;//存储sdk 的AppKey
    boolean sessionFlag = false;
    Handler traceHandler;
    /**
     * Captured once when the class loads and passed to every UploadEvent built here as the session
     * start.
     */
    private static long sessionStartTime = TraceClock.currentTimeMillis();
    private String backgroundType;
    private Context context;
    /**
     * Reset when the listener is registered and on every foreground; the background handler
     * measures the time since then and sets it back to 0.
     */
    private long lastBackgroundTime = 0;//回到前台的时间戳，用于计算前台时长
    /**
     * Created lazily by ensureUploadExecutor with at most one worker and an unbounded queue, so
     * debug uploads run one at a time in submission order.
     */
    private ThreadPoolExecutor uploadExecutor;//上传埋点数据 用的一个线程
    /**
     * Buffer for events that come before the config is ready; cacheEvent appends to it and
     * setConfigModel replays and clears it.
     */
    private CopyOnWriteArrayList<Event> pendingEvents;
    private final Object lock = new Object();
    /**
     * Set true at the end of every init path, including the disabled ones; postUbtData and
     * postUbtString drop their input while it is false.
     */
    private AtomicBoolean ready = new AtomicBoolean(false); //是否完成初始化
    private long lastTraceTime = -1;
    private boolean dbCacheCleared = false;

    /**
     * True after init; the first onForeground only clears it, because registerAppStateListener
     * already sent the cold startUp event, and later foregrounds send warm startUp events.
     */
    private boolean coldStart = true; //冷启动
    private boolean albeDorEnabled = true;
    private boolean viewTrackEnabled = true;
    /**
     * Lets checkConfigUpdate show its debug toast at most once every 10 seconds.
     */
    private long lastConfigCheck = System.currentTimeMillis();//上次配置检测时间
    private boolean configWarned = false;
    //页面栈
    private LinkedList<PageInfo2> pageStack = new LinkedList<>();
    private boolean exposureEnabled = true;
    private boolean clickEnabled = true;
    /**
     * Lazy holder: the instance, and so the trace thread, is created on the first getInstance
     * call, and JVM class initialization guarantees this happens only once.
     */
    private static class InstanceHolder {//静态内部类方式
        private static XmTraceApi instance = new XmTraceApi();
    }

    private XmTraceApi() {
        HandlerThread thread = new HandlerThread("xm_trace_event_thread");
        // Priority 10 is Thread.MAX_PRIORITY for the HandlerThread, which is a java.lang.Thread.
        thread.setPriority(10);
        thread.start();
        dispatcher = new EventHandler(thread.getLooper());
    }

    public static XmTraceApi getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Set by startSdk so the version check and network listener are started only once;
     * checkConfigUpdate only warns while it is still false.
     */
    volatile boolean initDone = false;//SDK是否已初始化

    private long lastNetworkChangeTime = 0;//存储上次网络变换的时间，网络发生变化，两秒内只执行一次配置文件的检测更新。

    public interface TraceInterceptor {
    }

    public interface TraceListener {
    }

    public boolean isSessionFlag() {
        return sessionFlag;
    }

    public Context getContext() {
        return context;
    }

    public Handler getTraceHandler() {
        return traceHandler;
    }

    /**
     * Keyed by the page object's string value, so each page holds at most one parked exposure and
     * a newer one replaces the older.
     */
    private ConcurrentMap<String, Event> pendingExposures = new ConcurrentHashMap<>();//等待页面数据的曝光事件

    /**
     * Returns the config's getInitialized value, or true while no config has been set.
     */
    public boolean isUploadEnabled() {
        TraceConfig config = traceConfig;
        return config == null || config.getInitialized();
    }

    /**
     * Returns the config's getAutoUpload value, or true while no config has been set.
     */
    public boolean isSdkEnabled() {
        TraceConfig config = traceConfig;
        return config == null || config.getAutoUpload();
    }

    private Gson gson = new Gson();

    public boolean isExposureEnabled() {
        return exposureEnabled;
    }

    public Gson getGson() {
        return gson;
    }

    public String getBackgroundType() {
        return backgroundType;
    }

    public TraceListener getTraceListener() {
        return null;
    }

    public TraceInterceptor getTraceInterceptor() {
        return null;
    }

    public UbtSourceInfo getUbtSource() {
        return CacheManager.getInstance().getUbtSourceInfo();
    }

    /**
     * traceConfig is read without a null check, so this needs init to have run.
     */
    public int getEnvironmentType() {
        return traceConfig.getEnvironment();
    }

    /**
     * Returns false before init; otherwise the config decides per meta id whether uploads carry
     * oriViewId.
     */
    public boolean needOriViewId(String metaId) {
        TraceConfig config = traceConfig;
        return config != null ? config.needOriViewId(metaId) : false;
    }

    /**
     * Dropped until init has finished; on the trace thread the object goes to
     * CacheManager.pushPage.
     */
    public void postUbtData(Object object) {
        if (dispatcher != null && ready.get()) {
            dispatcher.sendMessage(dispatcher.obtainMessageWithObj(
                    EventHandler.EVENT_TYPE_POST, object));
        }
    }

    /**
     * Synchronized; it first updates CacheManager by serviceId (pageview sets the current page,
     * pageExit applies the page trace, anything else gets trace info filled in), then serializes.
     * Empty JSON ends the call. An event goes to the callback's sendTrace only when its metaId is
     * non-zero, clicks are enabled and the metaId is in realTimeMetaIdMap; every other event goes
     * to saveTrace.
     */
    private synchronized void dispatchUploadEvent(UploadEvent uploadEvent) {
        if (uploadEvent == null) return;
        int metaId = uploadEvent.metaId;
        if ("pageview".equals(uploadEvent.serviceId)) {
            CacheManager.getInstance().setCurrentPageFromEvent(uploadEvent);
        } else if ("pageExit".equals(uploadEvent.serviceId)) {
            CacheManager.getInstance().applyPageTrace(uploadEvent);
        } else {
            CacheManager.getInstance().fillTraceInfo(uploadEvent);
        }

        String jsonData = toJsonString(uploadEvent);
        if (TextUtils.isEmpty(jsonData)) return;
        boolean debug = devDebug;

        if (traceConfig != null && traceConfig.getCallback() != null) {
            if (metaId != 0 && traceConfig.getClickEnabled()
                    && ConfigDataModel.realTimeMetaIdMap.containsKey(metaId)) {
                traceConfig.getCallback().sendTrace("vtTrack", uploadEvent.serviceId, jsonData);
            } else {
                // Wrap-view events are built with metaId 0, so they always take this branch and
                // are tagged "noTrack"; any other non-real-time event is tagged "vtTrack".
                traceConfig.getCallback().saveTrace(metaId == 0 ? "noTrack" : "vtTrack", uploadEvent.serviceId, jsonData);
            }
        } else {
            TraceLogger.warn("XMTraceApi", "埋点配置未初始化，未能上报数据到xlog");
        }
    }

    /**
     * 序列化上传事件，失败时最多重试三次
     */
    private String toJsonString(UploadEvent uploadEvent) {
        String json = null;
        Throwable error = null;
        // The loop returns on the first non-empty result. The failure report below is sent only
        // when at least one attempt threw; if all three attempts just return empty text, the null
        // or empty result is returned without a report.
        for (int retry = 3; retry > 0; retry--) {
            try {
                json = gson.toJson(uploadEvent);
                if (!TextUtils.isEmpty(json)) {
                    return json;
                }
            } catch (Exception e) {
                error = e;
                ViewTraceUtils.logError(error);
            }
        }
        if (TextUtils.isEmpty(json) && error != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("result", "saveAndUploadData uploadEvent toJson fail metaid: " + uploadEvent.metaId);
            map.put("errMsg", "" + ViewTraceUtils.safeString(error.getMessage()));
            // Needs traceConfig to be set, as the call to getConfigCid is not guarded.
            map.put("localCid", traceConfig.getConfigCid());
            ConfigManager2.reportTraceConfig(getTraceConfig(), map);
        }
        return json;
    }

    /**
     * Dropped until init has finished; on the trace thread the string goes to
     * CacheManager.removePageMetaIds.
     */
    public void postUbtString(String value) {
        if (dispatcher != null && ready.get()) {
            dispatcher.sendMessage(dispatcher.obtainMessageWithObj(EventHandler.EVENT_TYPE_POST_STRING, value));
        }
    }

    /**
     * Sends an event for a view or page that matched no config entry. The key is the viewId, else
     * the pageId, and a non-empty wrap-view idSuffix overrides both. For example, viewId "",
     * pageId "p1" and idSuffix "s" give the key "s". An empty key, or a key equal to the welcome
     * activity's class name, sends nothing.
     */
    private void uploadWrapViewEvent(Event event) {
        if (!isViewTrackEnabled()) return;
        String key;
        if (!TextUtils.isEmpty(event.getViewId())) {
            key = event.getViewId();
        } else {
            key = event.getPageId();
        }
        ViewTraceUtils.ViewTraceInfo viewTraceInfo = event.getWrapView();
        if (viewTraceInfo != null && !TextUtils.isEmpty(viewTraceInfo.idSuffix)) {
            key = viewTraceInfo.idSuffix;
        }
        if (TextUtils.isEmpty(key) ||
                TextUtils.equals(key, "com.ximalaya.ting.android.host.activity.WelComeActivity")) {
            return;
        }
        UploadEvent uploadEvent = new UploadEvent(event.getServiceId(),
                event.getClientTime(), 0, 0,
                event.getProperties(),
                false, sessionStartTime, event.greses, event.getSeq(), event.getCid());
        uploadEvent.key = key;
        // Only clicks and dialog clicks get the tracker's current page name added as currPage.
        if (TextUtils.equals(event.getServiceId(), "click")
                || TextUtils.equals(event.getServiceId(), "dialogClick")) {
            String page = PageTracker.getCurrentPageName();
            if (!TextUtils.isEmpty(page)) {
                uploadEvent.addProps("currPage", page);
            }
        }
        dispatchUploadEvent(uploadEvent);
    }

    /**
     * 配置未加载完成时，先缓存事件，最多缓存150条
     *
     * @param event
     */
    private synchronized void cacheEvent(Event event) {
        // Synchronized with setConfigModel so adding and draining cannot interleave. Once 150
        // events are held, the 151st and later ones are discarded and nothing already buffered is
        // evicted.
        if (pendingEvents == null) {
            pendingEvents = new CopyOnWriteArrayList<>();
        }
        int clickCount = pendingEvents.size();
        if (clickCount < 150) {
            pendingEvents.add(event);
        }
    }

    /**
     * In upload debug mode the JSON is parsed with a fresh Gson, and events with a non-zero metaId
     * are also posted over HTTP through the single-thread executor.
     */
    public void handleJsonEvent(String event) {
        if (tracing && traceHandler != null) {
            Handler traceHandler = this.traceHandler;
            traceHandler.sendMessage(traceHandler.obtainMessage(3, event));
        }
        if (uploadDebug) {
            UploadEvent uploadEvent = new com.google.gson.Gson().fromJson(event, UploadEvent.class);
            if (uploadEvent.metaId != 0) {
                uploadInBackground(uploadEvent);
            }
        }
    }

    /**
     * Queued as EVENT_TYPE_PAGE_EXPOSURE, so the event goes through uploadPageExposure and is
     * matched against the page config again, not through processEvent.
     */
    private void enqueueEvent(Event event) {
        if (getDispatcher() == null) {
            return;
        }
        getDispatcher().sendMessage(getDispatcher().obtainMessageWithObj(EventHandler.EVENT_TYPE_PAGE_EXPOSURE, event));
    }

    @SuppressLint("StaticFieldLeak")
    private void requestConfigUpdate(ConfigInfo.OsInfo... osInfos) {
        if (osInfos == null || osInfos.length <= 0) {
            RetryScheduler.getInstance().incrementFailCount();
            return;
        }
        ConfigManager2.fetchVersionInfos(traceConfig.getAppVersion(), traceConfig.getAppId(),
                traceConfig.getCdnUrl(), Arrays.asList(osInfos));
    }

    /**
     * Replayed events are sent as EVENT_TYPE_EXPOSURE messages, so they pass preprocessMessage
     * again with the new model in place. If tracing becomes inactive or no dispatcher exists
     * partway through, the method returns without clearing the list, and the next call replays the
     * whole list from the start.
     */
    public synchronized void setConfigModel(ConfigDataModel model) {
        this.configModel = model;
        if (pendingEvents != null && pendingEvents.size() > 0) {
            for (Event event : pendingEvents) {
                if (isTraceActive() && getDispatcher() != null) {
                    getDispatcher().sendMessage(dispatcher.obtainMessageWithObj(EventHandler.EVENT_TYPE_EXPOSURE, event));
                } else {
                    return;
                }
            }
            pendingEvents.clear();
        }
    }

    private void onEmptyHook(boolean first, int eventType) {
    }

    private boolean isTraceOpen() {
        // Needs a config with a callback, as neither is checked for null.
        return traceConfig.getCallback().open();
    }

    /**
     * Writes the preference only when the value changes.
     */
    public void setDevDebug(boolean debug) {
        if (debug == devDebug) {
            return;
        }
        devDebug = debug;
        TraceConfig.saveBoolean(context, "dev_debug", debug);
    }

    /**
     * The checks run in order. An update is forced when exactly one local load happened and no
     * model exists, or when no config file exists. Otherwise, empty version info means no update,
     * a higher remote cid means update, and any other difference from the stored version is
     * recorded as an override and also means update. For example, local cid 5 and remote cid 7
     * return true; remote cid 5 with a different value sets the override and returns true.
     */
    private synchronized boolean needsVersionUpdate(ConfigInfo.VersionInfo versionInfo) {
        if (configLoadState.get(0) == 1 && configModel == null) {//发生过本地配置文件解析失败，且配置文件为空
            return true;
        } else {
            if (!ConfigManager2.hasConfigFile()) {
                return true;
            }
        }
        //版本比本地高，需要更新配置文件
        if (versionInfo == null || TextUtils.isEmpty(versionInfo.versionValue)) {
            return false;
        }
        if (versionInfo.cid > traceConfig.getConfigCid()) {
            return true;
        }
        if (!versionInfo.equals(traceConfig.getVersionInfo())) {
            traceConfig.setOverrideVersion(versionInfo);
            return true;
        }
        return false;
    }

    /**
     * The preference is written only on a change, but every call that enables debug starts a fetch
     * from the debug URL, even when debug was already on.
     */
    public void setUploadDebug(boolean debug) {
        if (uploadDebug != debug) {
            uploadDebug = debug;
            TraceConfig.saveBoolean(context, "upload_debug", debug);
        }
        if (debug) {
            ConfigManager2.submitFetchTask(traceConfig.getDebugUrl());
        }
    }

    public boolean isDevDebug() {
        return devDebug;
    }

    public boolean isUploadDebug() {
        return uploadDebug;
    }

    public boolean isTraceActive() {
        // Java precedence makes this (initialized and config present and enabled) or tracing, so
        // before init it is false unless tracing is set.
        return initialized && traceConfig != null && traceConfig.isEnabled() || tracing;
    }

    /**
     * Only the first call starts the clock, requests a native version check for the app version
     * and registers the network listener; later calls only set initDone again.
     */
    public void startSdk() {
        if (!initDone) {
            TraceClock.init();
            requestConfigUpdate(new ConfigInfo.OsInfo(ConfigInfo.TYPE_NATIVE, traceConfig.getAppVersion(), null));
            registerNetworkListener();
        }
        initDone = true;
    }

    public void showTraceSettingDialog(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        new TraceSettingDialog().show(((FragmentActivity) activity).getSupportFragmentManager(), "trace_menu_dialog");
    }

    /**
     * Clears the RN config cache and the config's stored configs for the given context; it does
     * not store the context.
     */
    public void attachContext(Context context) {
        if (context == null) {
            return;
        }
        RnConfigManager.getInstance().clearCache(context);
        if (traceConfig != null) {
            traceConfig.clearConfigs(context);
        }
    }

    //将数据库中缓存的事件写入日志后清空
    private void clearDbCache() throws Exception {
        TraceDatabase database = TraceDatabase.getInstance(context);
        flushCachedEvents(database);
        database.clearEvents();
        TraceConfig.saveBoolean(context, "clear_db_cache", true);
    }

    /**
     * Writes up to 200 cached rows to the log callback and then deletes that many. It recurses
     * while a batch comes back full (200 rows), and a failed delete ends the flush.
     */
    private void flushCachedEvents(TraceDatabase database) {
        List<String> list = database.getRecentContents(200);
        int size = list.size();
        if (size <= 0) {
            return;
        }
        Gson parser = new Gson();
        for (String json : list) {
            UploadEvent uploadEvent = parser.fromJson(json, UploadEvent.class);
            traceConfig.getCallback().saveTrace("vtTrack", uploadEvent.serviceId, json);
        }
        list.clear();
        if (!database.trimEvents(size)) {
            return;
        }
        // Example: 450 cached rows give batches of 200, 200 and 50, each trimmed by its own size,
        // and the short last batch ends the recursion. Each full batch adds one stack frame.
        if (size >= 200) {
            flushCachedEvents(database);
        }
    }

    public boolean isAlbeDorEnabled() {
        return albeDorEnabled;
    }

    public boolean isViewTrackEnabled() {
        return viewTrackEnabled;
    }

    public boolean isReady() {
        return ready.get();
    }

    public boolean isConfigWarned() {
        return configWarned;
    }

    private boolean isNetworkConnected() {
        // The result comes from DeviceUtil.isScreenOn; the background handler uses it to choose
        // between "background" and "lockScreen".
        return DeviceUtil.isScreenOn(context);
    }

    /**
     * Sends a startUp event whose fromBack value comes from coldStart, plus the SDK version and,
     * when the top activity's screen is locked, isLockExposed. dispatch marks cold startUp events
     * for immediate upload.
     */
    private void trackStartUp() {
        boolean locked = ViewTraceUtils.isScreenLocked(AppUtils.getTopActivity());
        EventBuilder builder;
        if (coldStart) {
            builder = new EventBuilder()
                    .setStartUpType(EventBuilder.FROM_START_COLD);
        } else {
            builder = new EventBuilder()
                    .setStartUpType(EventBuilder.FROM_START_WARM);
        }
        builder.putProp("ubtSdkVersion", "2.2.24");
        if (locked) {
            builder.putProp("isLockExposed", "true").send();
        } else {
            builder.send();
        }
    }

    /**
     * 切换配置环境
     *
     * @param newType
     */
    public void changeLocalCid(int newType) {
        if (traceConfig == null) {
            return;
        }
        if (!traceConfig.isValidType(newType)) {
            return;
        }
        if (newType == traceConfig.getEnvironment()) {
            return;
        }
        traceConfig.saveServiceType(getContext(), newType);
        TraceDatabase.getInstance(context).clearEvents();
    }

    /**
     * 下载配置文件
     *
     * @param latestVersionInfo
     */
    private void downloadVersion(ConfigInfo.VersionInfo latestVersionInfo) {
        // Being offline or having no version info counts as a failure for the retry backoff. The
        // rest runs on the main thread: an empty download URL is reported with the cid values, and
        // otherwise the bundle is set to "mainApp" and a download of that URL into the config file
        // is submitted.
        if (!ViewTraceUtils.isNetworkConnected(context) || latestVersionInfo == null) {
            RetryScheduler.getInstance().incrementFailCount();
            return;
        }
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                String url = latestVersionInfo.versionValue;
                if (TextUtils.isEmpty(url)) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("os", "" + latestVersionInfo.getBundle());
                    map.put("result", "");
                    if (!TextUtils.isEmpty(latestVersionInfo.bundleVersion)) {
                        map.put("version", latestVersionInfo.bundleVersion);
                    }
                    map.put("errMsg", "download url is null");
                    map.put("cid", latestVersionInfo.cid);
                    map.put("localCid", traceConfig.getConfigCid());
                    ConfigManager2.reportTraceConfig(getTraceConfig(), map);
                } else {
                    latestVersionInfo.setBundle("mainApp");
                    ConfigManager2.submitDownloadTask(new ConfigManager2.ConfigRequest(latestVersionInfo, url, traceConfig.getConfigFileName(), false));
                }

            }
        });

    }

    public TraceConfig getTraceConfig() {
        return traceConfig;
    }


    /**
     * 上传一条埋点数据
     *
     * @param uploadEvent
     */
    private void uploadInBackground(UploadEvent uploadEvent) {
        // Used only by handleJsonEvent in upload debug mode; each event becomes one UploadTask.
        ensureUploadExecutor();
        uploadExecutor.execute(new UploadTask(uploadEvent));
    }

    /**
     * Double-checked creation under lock. With a core size of 0, a keep-alive of 0 and an
     * unbounded queue, at most one worker runs and it exits when the queue is empty.
     */
    private void ensureUploadExecutor() {
        if (uploadExecutor == null) {
            synchronized (lock) {
                if (uploadExecutor == null) {
                    uploadExecutor = new ThreadPoolExecutor(0, 1, 0,
                            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                        @Override
                        public Thread newThread(@NonNull Runnable r) {
                            return new Thread(r, "上传埋点数据线程");
                        }
                    });
                }
            }
        }
    }

    /**
     * Once startSdk has run this returns at once. Before that, in debuggable builds (configWarned
     * comes from isDebuggable), it shows a toast at most every 10 seconds, called from each
     * processed event.
     */
    private void checkConfigUpdate() {
        if (initDone) return;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastConfigCheck > 10 * 1000) {
            lastConfigCheck = currentTime;
            if (isConfigWarned()) {
                AppUtils.showToast(context, "SDK还没调用配置文件检测更新，请检查checkTrace()方法是否已调用");
            }
        }
    }

    /**
     * 在子线程中，加载本地配置
     */
    @SuppressLint("StaticFieldLeak")
    private void loadConfigModel() {
        // Cleared before the load so that handleEvent buffers events until the new model is
        // installed.
        configLoaded = false;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ConfigDataModel configDataModel = ConfigManager2.loadConfig(traceConfig, context);
                // Counted even when the load returns null, which is the case needsVersionUpdate
                // checks.
                configLoadState.addAndGet(0, 1);
                if (configDataModel != null) {
                    configDataModel.initLogicPages();
                }
                setConfigModel(configDataModel);
                configLoaded = true;
            }
        };
        // From the main thread the load is posted to the trace thread; from any other thread it
        // runs at once on that thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (getDispatcher() != null) {
                getDispatcher().post(runnable);
            }
        } else {
            runnable.run();
        }
    }

    /**
     * If the config has no app id it takes the stored appKey; otherwise appKey takes the config's
     * id. UBT source meta ids are registered before the enable checks. Both early returns mark
     * ready but leave isTraceActive false, so posted UBT data is still queued while events built
     * with EventBuilder are dropped.
     */
    public void init(@NonNull Context context, @NonNull TraceConfig config) {
        this.context = context;
        configWarned = ViewTraceUtils.isDebuggable(context);
        traceConfig = config;
        if (TextUtils.isEmpty(config.getAppId())) {
            config.setAppId(appKey);
        } else {
            appKey = config.getAppId();
        }
        coldStart = true;
        CacheManager.getInstance().setUbtSourceMetaIds(config.getUbtConfig());
        if (!(initialized = isTraceOpen())) {
            ready.set(true);
            initialized = false;
            return;
        }
        config.setEnabled(config.getCallback().isEnabled());
        if (!config.isEnabled()) {
            initialized = false;
            ready.set(true);
            return;
        }
        doInit(context);
        traceConfig.updateLaunchInfo(AppUtils.getLaunchInfo(), false);
    }

    /**
     * The order matters: registerAppStateListener sends the cold startUp event, which needs
     * isTraceActive, already true here because init set initialized and enabled. ready is set
     * last, after the local load has been started.
     */
    private void doInit(Context context) {
        TraceLogger.info("XMTraceApi", "init start");
        applyUploadCount(traceConfig);
        registerAppStateListener();
        loadConfigModel();
        PluginAgent.initScreenValue(context);
        initialized = true;
        // Without the reset flag, the database is flushed and cleared only while the stored flag
        // is still false. With the reset flag, the stored flag is set back to false so the next
        // launch without it clears the database again.
        if (!traceConfig.isResetClearDbCache()) {
            if (!(dbCacheCleared = TraceConfig.getBoolean(context, "clear_db_cache", false))) {
                dispatcher.sendMessage(dispatcher.obtainMessage(EventHandler.CLEAR_DB_CACHE));
            }
        } else {
            TraceConfig.saveBoolean(context, "clear_db_cache", false);
        }
        ready.set(true);
        TraceLogger.info("XMTraceApi", "init finish");
    }

    /**
     * Only callback levels of 30 or more are applied; for example 20 is ignored and 50 is set as
     * the upload count.
     */
    private void applyUploadCount(TraceConfig config) {
        if (config == null) {
            return;
        }
        int count = config.getCallback().getLevel();
        if (count >= 30) {
            config.setUploadCount(count);
        }
    }

    /**
     * Registers one listener for the app's lifetime. The lock state is read on the calling thread
     * before posting, so it reflects the moment of backgrounding; the rest of the background
     * handling runs on the trace thread.
     */
    private void registerAppStateListener() {
        AppStateMonitor.init();
        trackStartUp();
        lastBackgroundTime = TraceClock.currentTimeMillis();
        AppStateMonitor.register(new AppStateListener() {
            @Override
            public void onBackground(Intent intent) {
                TraceState.onPause(intent);
                final boolean locked = ViewTraceUtils.isScreenLocked(AppUtils.getTopActivity());
                getDispatcher().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isTraceActive() && getDispatcher() != null) {
                            getDispatcher().sendMessage(dispatcher.obtainMessageWithArgs(8, 16, 0));
                        }
                        boolean connected = isNetworkConnected();
                        if (connected) {
                            backgroundType = "background";
                        } else {
                            backgroundType = "lockScreen";
                        }
                        // Foreground time runs from the last foreground, or from registration, to
                        // now. It is sent only when between 0 and 24 hours exclusive and is
                        // rounded up to whole seconds, so 1500 ms gives "2". Zeroing
                        // lastBackgroundTime makes the next measurement start from the next
                        // foreground.
                        long duration = TraceClock.currentTimeMillis() - lastBackgroundTime;
                        lastBackgroundTime = 0L;
                        if (duration > 0L && duration < 86400000L) {
                            long seconds = (long) Math.ceil(duration / 1000.0);
                            if (locked) {
                                new EventBuilder().setMetaId(10548).setServiceId("background")
                                        .putProp("isLockExposed", "true").putProp("durationTime", "" + seconds)
                                        .send();
                            } else {
                                new EventBuilder().setMetaId(10548).setServiceId("background")
                                        .putProp("durationTime", "" + seconds).send();
                            }
                        }
                        TraceLogger.info("XMTraceApi", "应用进入后台------" + String.valueOf(connected));
                    }
                });
            }

            @Override
            public void onForeground(Intent intent) {
                TraceState.onResume(intent);
                lastBackgroundTime = TraceClock.currentTimeMillis();
                TraceLogger.info("XMTraceApi", "应用进入前台------");
                // The first foreground after init only clears coldStart; every later one sends a
                // warm startUp.
                if (!coldStart) {
                    trackStartUp();
                }
                coldStart = false;
                backgroundType = null;
                if (isTraceActive() && getDispatcher() != null) {
                    getDispatcher().sendMessage(dispatcher.obtainMessageWithArgs(8, 9, 0));
                }
            }
        });
    }

    /**
     * A null or invalid network type is ignored. A valid change more than 2000 ms after the last
     * accepted one starts a native version check.
     */
    private void registerNetworkListener() {
        NetworkType.addListener(new NetworkChangeListener() {
            @Override
            public void onNetworkChanged(Context context, Intent intent, NetworkType.NetworkKind networkType, int flag) {
                if (networkType != null && networkType != NetworkType.NetworkKind.NETWORKTYPE_INVALID) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastNetworkChangeTime > 2000L) {
                        lastNetworkChangeTime = currentTime;
                        requestConfigUpdate(new ConfigInfo.OsInfo(ConfigInfo.TYPE_NATIVE,
                                traceConfig.getAppVersion(), null));
                    }
                }
            }
        });
    }

    /**
     * Forwarded to the config callback; does nothing before init.
     */
    public void logEvent(String event, String category, Map<String, Object> data) {
        if (traceConfig != null) {
            traceConfig.getCallback().reportEvent(event, category, data);
        }
    }

    /**
     * Sent to the callback under event "trace" and category "paramErr"; does nothing before init.
     */
    public void reportParamError(Map<String, Object> data) {
        if (traceConfig != null) {
            traceConfig.getCallback().reportEvent("trace", "paramErr", data);
        }
    }

    /**
     * 上传一条埋点数据
     */
    class UploadTask implements Runnable {
        private UploadEvent event;

        UploadTask(UploadEvent event) {
            this.event = event;
        }

        @Override
        public void run() {
            try {
                // The event is serialized with a new Gson and posted to the track name URL; an
                // IOException is logged and the event is not retried.
                HttpUtils.postJsonAsync(traceConfig.getTrackNameUrl(), new Gson().toJson(event), traceConfig.getCallback());

            } catch (IOException e) {
                ViewTraceUtils.logError(e);
            }
        }
    }

    /**
     * Wraps a Handler on the trace looper. sendMessage runs preprocessMessage on the caller's
     * thread before queueing, and dispatchMessage later runs on the trace thread.
     */
    class EventHandler {
        public static final int EVENT_TYPE_TRACE = 1;
        public static final int EVENT_TYPE_CONFIG_MODEL = 2;
        public static final int EVENT_TYPE_EXPOSURE = 4;//曝光或点击
        public static final int EVENT_TYPE_TRACK = 5;//上报埋点数据
        public static final int EVENT_TYPE_POST_STRING = 56;//上报ubt数据，以string类型
        private static final int FLUSH_EVENT = 50;
        private static final int CLEAR_DB_CACHE = 51;//将本地数据库清空
        public static final int EVENT_TYPE_POST = 54;
        private static final int EVENT_TYPE_PAGE_EXPOSURE = 52; //页面展示
        private static final int EVENT_TYPE_CONFIG_UPDATE = 48; //配置更新
        private static final int EVENT_TYPE_LAUNCH_MORE = 49; //版本检测结果
        public static final int EVENT_TYPE_DEBUG2 = 55;
        private Handler handler;

        public EventHandler(Looper looper) {
            handler = new Handler(looper) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    EventHandler.this.dispatchMessage(msg);
                }
            };
        }

        /**
         * An early return inside a case has the same effect as break, as nothing follows the
         * switch.
         */
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case EventHandler.CLEAR_DB_CACHE: {//清空数据库缓存
                    // Exceptions are logged, not thrown, so the trace thread keeps running.
                    try {
                        clearDbCache();
                    } catch (Exception e) {
                        ViewTraceUtils.logError(e);
                    }
                }
                break;
                case EVENT_TYPE_TRACE: {
                    // A missing model still marks loading as done, but handleEvent keeps buffering
                    // events while configModel is null.
                    if (!(msg.obj instanceof ConfigDataModel)) {
                        configLoaded = true;
                        return;
                    }
                    ConfigDataModel configDataModel = ((ConfigDataModel) msg.obj).initLogicPages();
                    setConfigModel(configDataModel);
                    configLoaded = true;
                }
                break;
                case EVENT_TYPE_POST_STRING:
                    if (msg.obj instanceof String) {
                        CacheManager.getInstance().removePageMetaIds((String) msg.obj);
                    }
                    break;
                case EventHandler.EVENT_TYPE_POST: {
                    CacheManager.getInstance().pushPage(msg.obj);
                }
                break;
                case EventHandler.EVENT_TYPE_CONFIG_MODEL: {
                    if (!(msg.obj instanceof ConfigDataModel)) {
                        return;
                    }
                    setConfigModel(((ConfigDataModel) msg.obj).initLogicPages());
                }
                break;
                // resultCode 0 means success. A non-polling success installs the model, records
                // its version as current and saves it; a polling success updates the RN version.
                // Every success resets the retry fail count.
                case EVENT_TYPE_CONFIG_UPDATE:
                    if (!(msg.obj instanceof ConfigManager2.ConfigRequest)) {
                        return;
                    }
                    ConfigManager2.ConfigRequest request = ((ConfigManager2.ConfigRequest) msg.obj);
                    if (request.resultCode == 0) {
                        if (!request.polling) {
                            ConfigDataModel model = request.model;
                            if (model != null) {
                                setConfigModel(model.initLogicPages());
                                traceConfig.setConfig(request.versionInfo);
                                traceConfig.saveVersionInfo(getContext(), request.versionInfo);
                            }
                        } else {
                            RnConfigManager.getInstance().updateVersion(request.versionInfo);

                        }
                        RetryScheduler.getInstance().onSuccess();
                    } else {
                        // A non-polling failure raises the fail count and schedules a download
                        // retry (type 2), so a first failure waits 2 minutes; its report also
                        // carries localCid. A polling failure is reported only and is not retried.
                        if (!request.polling) {
                            RetryScheduler.getInstance().incrementFailCount();
                            RetryScheduler.getInstance().scheduleRetry(2);
                            Map<String, Object> params = new HashMap<>();
                            params.put("os", "" + request.versionInfo.getBundle());
                            params.put("result", request.resultCode + "， isRn:" + request.polling);
                            if (!TextUtils.isEmpty(request.versionInfo.bundleVersion)) {
                                params.put("version", request.versionInfo.bundleVersion);
                            }
                            params.put("errMsg", request.errMsg);
                            params.put("cid", request.versionInfo.cid);
                            if (!TextUtils.isEmpty(request.url)) {
                                params.put("value", request.url);
                            }
                            params.put("localCid", traceConfig.getConfigCid());
                            traceConfig.getCallback().reportEvent("download", "traceConfig", params);
                        } else {
                            Map<String, Object> params = new HashMap<>();
                            params.put("os", "" + request.versionInfo.getBundle());
                            params.put("result", request.resultCode);
                            if (!TextUtils.isEmpty(request.versionInfo.bundleVersion)) {
                                params.put("version", request.versionInfo.bundleVersion);
                            }
                            params.put("errMsg", request.errMsg);
                            params.put("cid", request.versionInfo.cid);
                            if (!TextUtils.isEmpty(request.url)) {
                                params.put("value", request.url);
                            }
                            traceConfig.getCallback().reportEvent("download", "traceConfig", params);
                        }
                    }
                    break;
                case EVENT_TYPE_LAUNCH_MORE:
                    // The sender must pass a three-element array of success flag, OsInfo and
                    // VersionInfos; an array of any other length is ignored.
                    Object[] objects = (Object[]) msg.obj;
                    if (objects.length != 3) {
                        return;
                    }

                    boolean success = (Boolean) objects[0];
                    ConfigInfo.OsInfo osInfo = ((ConfigInfo.OsInfo) objects[1]);
                    ConfigInfo.VersionInfos versionInfo = success && objects[2] != null ? ((ConfigInfo.VersionInfos) objects[2]) : null;
                    // Only native checks that failed raise the fail count and schedule a
                    // version-check retry (type 1).
                    if (!success && osInfo.type == ConfigInfo.TYPE_NATIVE) {
                        RetryScheduler.getInstance().incrementFailCount();
                        RetryScheduler.getInstance().scheduleRetry(1);
                    }
                    // With no version data the method returns before RnConfigManager.setReady is
                    // reached.
                    if (versionInfo == null || versionInfo.data == null) {
                        return;
                    }

                    RetryScheduler.getInstance().onSuccess();
                    for (ConfigInfo.VersionInfo element : versionInfo.data) {
                        // Each native entry marks the remote check as done in configLoadState and
                        // downloads only when needsVersionUpdate says so; RN entries are passed to
                        // RnConfigManager per bundle.
                        if (element.type == ConfigInfo.TYPE_NATIVE) {
                            configLoadState.set(1, 2);
                            if (needsVersionUpdate(element)) {
                                downloadVersion(element);
                            }
                        } else if (element.type == ConfigInfo.TYPE_RN) {
                            RnConfigManager.getInstance().updateVersionIfChanged(element.getBundle(), element);
                        }
                    }
                    RnConfigManager.getInstance().setReady();
                    break;
                case FLUSH_EVENT:
                    onEmptyHook(false, 0);
                    break;
                // Sent by enqueueEvent for exposures that were parked for page data; failures are
                // logged.
                case EVENT_TYPE_PAGE_EXPOSURE: {
                    if (!(msg.obj instanceof Event)) {
                        return;
                    }
                    Event event1 = (Event) msg.obj;
                    try {
                        uploadPageExposure(event1);
                    } catch (Exception e) {
                        ViewTraceUtils.logError(e);
                    }
                }
                break;
                // Sent by EventBuilder.dispatch; preprocessMessage already prepared the trace on
                // the sending thread.
                case EVENT_TYPE_TRACK: {
                    if (!(msg.obj instanceof UploadEvent)) {
                        return;
                    }
                    UploadEvent uploadEvent = ((UploadEvent) msg.obj);
                    dispatchUploadEvent(uploadEvent);
                }
                break;
                // Sent by the event sources and by setConfigModel's replay; handleEvent buffers
                // the event if the config is not ready yet.
                case EventHandler.EVENT_TYPE_EXPOSURE: {
                    if (!(msg.obj instanceof Event)) {
                        return;
                    }
                    Event event_E = (Event) msg.obj;
                    handleEvent(event_E);
                }
                break;
                // Fills trace info on the event first so that the formatted log string passed to
                // the callback includes it.
                case EventHandler.EVENT_TYPE_DEBUG2: {
                    if (msg.obj instanceof EventLogFormatter.Payload2) {
                        EventLogFormatter.Payload2 payload = ((EventLogFormatter.Payload2) msg.obj);
                        if (payload.event != null) {
                            CacheManager.getInstance().fillTraceInfo(payload.event);
                        }
                        if (traceConfig != null) {
                            traceConfig.getCallback().setCidDeprecated(EventLogFormatter.buildLogStr(payload));
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }

        //在添加到消息队列之前的处理
        private void preprocessMessage(Message msg) {
            if (msg == null) return;
            if (msg.what == EVENT_TYPE_TRACK) {
                if (msg.obj instanceof UploadEvent) {
                    UploadEvent uploadEvent = ((UploadEvent) msg.obj);
                    // Only events with a non-zero metaId and no trace id yet are prepared, so an
                    // event that already has a trace id keeps it.
                    if (uploadEvent.metaId != 0 && uploadEvent.ubtTraceId == null) {
                        CacheManager.getInstance().prepareUploadTrace(uploadEvent);
                    }
                }
            } else if (msg.what == EVENT_TYPE_EXPOSURE && msg.obj instanceof Event) {
                // Exposure and click events sent before the config is ready skip this step; when
                // setConfigModel replays them they pass through here again with the model in
                // place.
                if (configModel == null || !configLoaded) {
                    return;
                }
                Event event = (Event) msg.obj;
                // "clickButton" is renamed "click" before matching, so both names are treated the
                // same here and in processEvent.
                if ("clickButton".equals(event.getServiceId())) {
                    event.setServiceId("click");
                }
                // Only type 0 events named "click" or "dialogClick" are matched against the config
                // here so their click trace can be prepared; errors are printed and the message is
                // still queued.
                if (event.getEventType() == 0 &&
                        ("click".equals(event.getServiceId()) ||
                                "dialogClick".equals(event.getServiceId()))) {
                    try {
                        event.findViewTraceConfigAndPackData(configModel);
                        CacheManager.getInstance().prepareClickTrace(event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == EVENT_TYPE_DEBUG2) {
                if (msg.obj instanceof EventLogFormatter.Payload2) {
                    EventLogFormatter.Payload2 payload = ((EventLogFormatter.Payload2) msg.obj);
                    if (payload.event != null && payload.event.metaId != 0) {
                        CacheManager.getInstance().prepareUploadTrace(payload.event);
                    }
                }
            }
        }

        boolean sendMessage(@NonNull Message msg) {
            preprocessMessage(msg);
            // Returns Handler.sendMessage's result, which is false when the looper has quit.
            return handler.sendMessage(msg);
        }

        Message obtainMessage(int type) {
            return handler.obtainMessage(type);
        }

        Message obtainMessageWithArgs(int type, int arg1, int arg2) {
            return handler.obtainMessage(type, arg1, arg2);
        }

        Message obtainMessageWithObj(int what, @Nullable Object object) {
            return handler.obtainMessage(what, object);
        }

        boolean post(@NonNull Runnable runnable) {
            return handler.post(runnable);
        }

        boolean postDelayed(@NonNull Runnable runnable, long delay) {
            return handler.postDelayed(runnable, delay);
        }
    }

    @Nullable
    public EventHandler getDispatcher() {
        return dispatcher;
    }

    /**
     * 配置已加载时处理事件，否则先缓存
     *
     * @param event
     */
    private void handleEvent(Event event) {
        // Both a model and a finished load are needed; otherwise the event goes to the 150-event
        // buffer. Processing errors are logged so the trace thread keeps running.
        if (configModel != null && configLoaded) {
            try {
                processEvent(event);
            } catch (Exception e) {
                ViewTraceUtils.logError(e);
            }
        } else {
            cacheEvent(event);
            event.getEventType();
        }
    }

    /**
     * Synchronized; it stamps the current config cid on the event and branches on its type. Each
     * branch either returns early, sending nothing or only a wrap-view event, or leaves an
     * UploadEvent for the shared tail below, which copies the trace ids, source, match type and
     * oriViewId and dispatches it. Most branches take the seq from PluginAgent.getSeq.
     */
    private synchronized void processEvent(Event event) throws Exception {
        checkConfigUpdate();
        event.setCid(traceConfig.getConfigCid());
        int eventType = event.getEventType();
        UploadEvent uploadEvent = null;
        switch (eventType) {
            case 0: {
                event.findViewTraceConfigAndPackData(configModel);
                // When the event carries a log tag but no config entry matched, a "find_null"
                // report with the current config version is sent.
                if (event.logTag != null && event.trackEvent == null) {
                    Map map = new HashMap<>();
                    for (Map.Entry entry : event.logTag.entrySet()) {
                        map.put(entry.getKey(), entry.getValue());
                    }
                    map.put("step", "find_null " + traceConfig.getVersionInfo());
                    map.put("viewId", event.getViewId());
                    map.put("time", "" + TraceClock.currentTimeMillis());
                    traceConfig.getCallback().reportEvent("clickEvent", "click", map);
                }
                ConfigModel.TrackEvent trackEvent = event.trackEvent;
                // With no matching config entry the callback's upload receives a null event and
                // the view is sent as a wrap-view event instead.
                if (trackEvent == null) {
                    traceConfig.getCallback().upload(event.getViewId(), event.getPageId(), event.getPageTitle(), null);
                    uploadWrapViewEvent(event);
                    return;
                }
                uploadEvent = new UploadEvent(trackEvent.name, event.getClientTime(),
                        trackEvent.dataId, trackEvent.metaId, event.getProperties(), false,
                        sessionStartTime, event.greses, PluginAgent.getSeq(), event.getCid());
                // exploreType is removed, and the trigger page, when present, is added as
                // currPage.
                uploadEvent.removeProps("exploreType");
                String triggerPage = event.getTriggerPage();
                if (!TextUtils.isEmpty(triggerPage)) {
                    uploadEvent.addProps("currPage", triggerPage);
                }
                if (event.logTag != null) {
                    Map map = new HashMap<>();
                    for (Map.Entry entry : event.logTag.entrySet()) {
                        map.put(entry.getKey(), entry.getValue());
                    }
                    map.put("step", "realEvent");
                    map.put("viewId", event.getViewId());
                    map.put("time", "" + TraceClock.currentTimeMillis());
                    traceConfig.getCallback().reportEvent("clickEvent", "click", map);
                }
                traceConfig.getCallback().upload(event.getViewId(), event.getPageId(), event.getPageTitle(), uploadEvent);
                break;
            }
            case 1: {
                // For a page-show exposure whose data provider has no data yet, the event is
                // parked in pendingExposures and a recheck runs every 3 seconds; once data is
                // attached it is kept on the event.
                if (event.exposureEvent.isShowPage()) {
                    AutoTraceHelper.IDataProvider dataProvider = event.getDataProvider();
                    if (dataProvider != null && event.getPageAppendData() == null
                            && event.exposureEvent.isShowPage()) {
                        Object data = dataProvider.getData();
                        if (data != null) {
                            event.setPageAppendData(data);
                        } else {
                            //页面数据还未准备好，先缓存并定时检查
                            cachePendingExposure(event);
                            scheduleExposureCheck();
                        }
                    }
                } else {
                    // Any other exposure takes the page's parked event out of the map, attaches
                    // its data if it is now available, and sends it through uploadPageExposure.
                    Event pageEvent = removePendingExposure(event.getPageObjStringValue());
                    if (pageEvent != null) {
                        AutoTraceHelper.IDataProvider dataProvider = pageEvent.getDataProvider();
                        if (dataProvider != null && pageEvent.getPageAppendData() == null) {
                            Object data = dataProvider.getData();
                            if (data != null) {
                                pageEvent.setPageAppendData(data);
                            }
                        }
                        uploadPageExposure(pageEvent);
                    }
                }
                // With no page config match, only non-common pages send a wrap-view event;
                // invalid, waiting or unnamed exposures stop here without sending anything.
                if (!event.findPageEventConfigAndParseValue(configModel)) {
                    if (!event.getIsCommonPage()) {
                        event.parsePageTraceData();
                        uploadWrapViewEvent(event);
                    }
                    return;
                }
                if (event.isInvalid()) {
                    return;
                }
                ConfigModel.ExposureEvent exposureEvent = event.exposureEvent;
                if (exposureEvent == null || exposureEvent.isNeedWaiting()) {
                    return;
                }
                if (exposureEvent.name == null) {
                    return;
                }
                List<ConfigModel.Attr> attrs = exposureEvent.attrs;
                // An exposure with no attributes but with a data provider is sent now, so any
                // parked entry for its page is dropped.
                if ((attrs == null || attrs.size() <= 0) && event.getDataProvider() != null) {
                    removePendingExposure(event.getPageObjStringValue());
                }
                uploadEvent = new UploadEvent(exposureEvent.name, event.getClientTime(),
                        exposureEvent.dataId, exposureEvent.metaId,
                        event.getProperties(), false, sessionStartTime, event.greses, PluginAgent.getSeq(), event.getCid());
                // Page-show exposures also get the tracker's current and stacked page names as
                // currPage and prevPage.
                if (exposureEvent.isShowPage()) {
                    String currPage = PageTracker.getCurrentPageName();
                    if (!TextUtils.isEmpty(currPage)) {
                        uploadEvent.addProps("currPage", currPage);
                    }
                    String prevPage = PageTracker.getStackedPageName();
                    if (!TextUtils.isEmpty(prevPage)) {
                        uploadEvent.addProps("prevPage", prevPage);
                    }
                }
                break;
            }
            case 2: {
                // Scroll events that match a config entry are sent only if EventDeduper accepts
                // them for the event's page key.
                event.findAndParseScrollEvent();
                ConfigModel.TrackEvent trackEvent = event.trackEvent;
                if (trackEvent != null) {
                    uploadEvent = new UploadEvent(trackEvent.name, event.getClientTime(),
                            trackEvent.dataId, trackEvent.metaId, event.getProperties(),
                            false, sessionStartTime, event.greses, PluginAgent.getSeq(), event.getCid());
                    if (!EventDeduper.shouldUpload(event.getPageKey(), uploadEvent)) {
                        return;
                    }
                }
                break;
            }
            case 3: {
                event.findAndParseDialogTraceEvent(configModel);
                ConfigModel.TrackEvent trackEvent = event.trackEvent;
                if (trackEvent != null) {
                    uploadEvent = new UploadEvent(trackEvent.name, event.getClientTime(),
                            trackEvent.dataId, trackEvent.metaId, event.getProperties(),
                            false, sessionStartTime, event.greses, PluginAgent.getSeq(), event.getCid());
                }
                break;
            }
            case 4: {
                event.findAndParseDialogViewEvent(configModel);
                ConfigModel.DialogExposure dialogExposure = event.dialogExposure;
                if (dialogExposure != null) {
                    uploadEvent = new UploadEvent(dialogExposure.name, event.getClientTime(),
                            dialogExposure.dataId, dialogExposure.metaId,
                            event.getProperties(), false, sessionStartTime, event.greses, PluginAgent.getSeq(), event.getCid());
                }
                break;
            }
            case 5: {
                // This type must already carry a trackEvent, which is used without a null check;
                // properties come from propsM and the previous trace id, and EventDeduper can drop
                // the event.
                ConfigModel.TrackEvent trackEvent = event.trackEvent;
                uploadEvent = new UploadEvent(trackEvent.name, event.getClientTime(),
                        trackEvent.dataId, trackEvent.metaId, null, false, sessionStartTime, event.greses,
                        PluginAgent.getSeq(), event.getCid());
                uploadEvent.propsM = event.propsM;
                uploadEvent.ubtPrevTraceId = event.ubtPrevTraceId;
                uploadEvent.mt = 1000;
                if (!EventDeduper.shouldUpload(event.getPageKey(), uploadEvent)) {
                    return;
                }
                break;
            }
            case 6:
                uploadWrapViewEvent(event);
                return;
            case 7:
                // Scroll-depth events are sent only when findAndParseScrollDepthsEvent returns
                // true, using the event's own serviceId, dataId and metaId.
                if (event.findAndParseScrollDepthsEvent()) {
                    uploadEvent = new UploadEvent(event.getServiceId(), event.getClientTime(), event.dataId, event.metaId,
                            event.getProperties(), false, sessionStartTime, event.greses, PluginAgent.getSeq(), event.getCid());
                }
                break;
            default:
                break;
        }
        if (uploadEvent != null) {
            uploadEvent.ubtPrevTraceId = event.ubtPrevTraceId;
            uploadEvent.ubtTraceId = event.ubtTraceId;
            uploadEvent.setUbtSource(event.ubtSource);
            ViewTraceUtils.ViewTraceInfo viewTraceInfo = event.getWrapView();
            if (viewTraceInfo != null) {
                uploadEvent.matchType = viewTraceInfo.matchType;
            }
            // The check uses the source event's metaId; when oriViewId is needed, a non-empty
            // idSuffix is used in place of the viewId.
            if (viewTraceInfo != null && needOriViewId(String.valueOf(event.metaId))) {
                if (TextUtils.isEmpty(viewTraceInfo.idSuffix)) {
                    uploadEvent.oriViewId = viewTraceInfo.viewId;
                } else {
                    uploadEvent.oriViewId = viewTraceInfo.idSuffix;
                }
            }
            dispatchUploadEvent(uploadEvent);
        }
    }

    /**
     * 检查等待页面数据的曝光事件，数据就绪后发送
     */
    private void flushPendingExposures() {
        // ConcurrentHashMap's iterator tolerates removal during the loop. Events without a data
        // provider are sent as they are; events whose provider still returns null stay parked for
        // the next check.
        if (pendingExposures.size() == 0) {
            return;
        }
        for (Map.Entry<String, Event> entry : pendingExposures.entrySet()) {
            Event value = entry.getValue();
            AutoTraceHelper.IDataProvider dataProvider = value.getDataProvider();
            if (dataProvider == null) {
                enqueueEvent(value);
                removePendingExposure(entry.getKey());
                continue;
            }
            Object data = dataProvider.getData();
            if (data != null) {
                value.setPageAppendData(data);
                enqueueEvent(value);
                removePendingExposure(entry.getKey());
            }
        }
    }

    /**
     * Matches the event against the page config and sends it only if the resolved exposure has a
     * name. A seq of 0 is replaced with a fresh one. Page names are added only for "pageview"
     * events that are page-show exposures. Exceptions go to the caller.
     */
    private void uploadPageExposure(Event event) throws Exception {
        ConfigModel.ExposureEvent exposureConfig = event.findPageConfig(configModel);
        if (exposureConfig != null) {
            event.parseWaitingPageEvent(exposureConfig);
            if (event.exposureEvent.name != null) {
                if (event.getSeq() == 0L) {
                    event.setSeq(PluginAgent.getSeq());
                }
                ConfigModel.ExposureEvent exposureEvent = event.exposureEvent;
                UploadEvent uploadEvent = new UploadEvent(exposureEvent.name, event.getClientTime(),
                        exposureEvent.dataId, exposureEvent.metaId, event.getProperties(),
                        false, sessionStartTime, event.greses, event.getSeq(), event.getCid());
                if (TextUtils.equals(event.getServiceId(), "pageview") && event.exposureEvent.isShowPage()) {
                    String currPage = PageTracker.getCurrentPageName();
                    if (!TextUtils.isEmpty(currPage)) {
                        uploadEvent.addProps("currPage", currPage);
                    }
                    String prevPage = PageTracker.getStackedPageName();
                    if (!TextUtils.isEmpty(prevPage)) {
                        uploadEvent.addProps("prevPage", prevPage);
                    }
                }
                uploadEvent.setUbtTraceId(event.ubtTraceId, event.ubtPrevTraceId);
                uploadEvent.setUbtSource(event.ubtSource);
                dispatchUploadEvent(uploadEvent);
            }
        }
    }

    /**
     * Each call starts its own chain of checks 3 seconds apart on the trace thread; a chain ends
     * at the first check that leaves the map empty.
     */
    private void scheduleExposureCheck() {
        getDispatcher().postDelayed(new Runnable() {
            @Override
            public void run() {
                flushPendingExposures();
                if (!pendingExposures.isEmpty()) {
                    scheduleExposureCheck();
                }
            }
        }, 3000L);
    }

    private void cachePendingExposure(Event event) {
        // A null event is ignored; a later event for the same page key replaces the one already
        // parked.
        if (event == null) {
            return;
        }
        pendingExposures.put(event.getPageObjStringValue(), event);
    }

    public Event removePendingExposure(String key) {
        return pendingExposures.remove(key);
    }

    /**
     * A page came to the front: parked exposures whose page data is ready are sent.
     */
    public void notifyPageShow() {
        // The flush is posted as a Runnable to the trace thread, so it runs after messages already
        // queued and does not pass through preprocessMessage.
        if (getDispatcher() != null) {
            getDispatcher().post(new Runnable() {
                @Override
                public void run() {
                    flushPendingExposures();
                }
            });
        }
    }

    public void notifyRnConfigUpdated() {
        RnConfigManager.getInstance().setReady();
    }

    /**
     * One fail count is shared by version checks and downloads and is cleared on any success.
     * Paths that only raise the count, such as an offline download, lengthen the delay of the next
     * scheduled retry.
     */
    private static class RetryScheduler {//配置文件检测更新失败，重试处理

        private static RetryScheduler instance = new RetryScheduler();
        private int retryType = 0; // 1 版本检测 2 下载配置

        private int failCount = 0;

        public static RetryScheduler getInstance() {
            return instance;
        }

        public void incrementFailCount() {
            failCount++;
        }

        public void resetFailCount() {
            failCount = 0;
        }

        public void onSuccess() {
            resetFailCount();
        }

        public void scheduleRetry(int type) {
            // retryType is one shared field that pending runnables read when they run, so the type
            // passed to the most recent call applies to every retry still waiting.
            retryType = type;
            if (XmTraceApi.getInstance().getDispatcher() == null) {
                return;
            }
            long delay = getRetryDelay();
            if (delay == 0) return;
            XmTraceApi.getInstance().getDispatcher().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A retry that finds the device offline ends without rescheduling; type 1
                    // repeats the native version check, and any other type downloads the stored
                    // version info again.
                    if (!ViewTraceUtils.isNetworkConnected(XmTraceApi.getInstance().getContext())) {
                        return;
                    }
                    if (retryType == 1) {
                        XmTraceApi.getInstance().requestConfigUpdate(new ConfigInfo.OsInfo(ConfigInfo.TYPE_NATIVE,
                                XmTraceApi.getInstance().getTraceConfig().getAppVersion(), null));
                    } else {

                        XmTraceApi.getInstance().downloadVersion(
                                XmTraceApi.getInstance().getTraceConfig().getVersionInfo());
                    }
                }
            }, delay);
        }

        /**
         * Delays by fail count: 0 gives no retry, 1 gives 2 minutes, 2 gives 4, 3 gives 8 (480000
         * ms), and 4 or more gives 20 minutes.
         */
        private long getRetryDelay() {
            if (failCount <= 0) {
                return 0;
            } else if (failCount == 1) {
                return 2 * 60 * 1000;
            } else if (failCount == 2) {
                return 4 * 60 * 1000;
            } else if (failCount == 3) {
                return 8 * 60 * 1000;
            } else {
                return 20 * 60 * 1000;
            }
        }
    }

    /**
     * Page id with the elapsedRealtime at which its page view was built, used to work out pageExit
     * durations.
     */
    private static class PageInfo2 {
        String pageId;
        long startTime;

        public PageInfo2(String itemId, long startTime) {
            this.pageId = itemId;
            this.startTime = startTime;
        }
    }

    /**
     * Builds hand-made events. lastPage and pageMap are static, so page history is shared by all
     * builders in the process. metaId defaults to -1, so build rejects a builder unless a setter
     * supplies a positive id.
     */
    public static class EventBuilder {
        static PageInfo2 lastPage;
        static ConcurrentMap<String, PageInfo2> pageMap = new ConcurrentHashMap<>(); //页面id 与页面进入信息

        public static final int FROM_START_COLD = 6;
        public static final int FROM_START_WARM = 7;

        public EventBuilder() {
            this(-1, null);
        }

        public EventBuilder(int metaId, String serviceId) {
            this.metaId = metaId;
            this.serviceId = serviceId;
        }

        public EventBuilder setDataMeta(int metaId) {
            return setClickWithModule(metaId, null, null);
        }

        /**
         * Sets serviceId "startUp" and metaId 1050; fromBack is "0" for a cold start and "1" for a
         * warm one, and any other type adds no fromBack.
         */
        public EventBuilder setStartUpType(int type) {
            serviceId = "startUp";
            metaId = 1050;
            fromBackType = type;
            if (type == FROM_START_COLD) {
                props.put("fromBack", "0");
            } else if (type == FROM_START_WARM) {
                props.put("fromBack", "1");
            }
            return this;
        }

        /**
         * A module becomes the currModule property and also Event's static source module, which a
         * later pageview build reads back as prevModule.
         */
        public EventBuilder setClickWithModule(int metaId, @Nullable String module, @Nullable Map<String, String> props) {
            this.serviceId = "click";
            this.metaId = metaId;
            if (props != null) {
                this.props.putAll(props);
            }
            if (module != null) {
                this.props.put("currModule", module);
                Event.setSrcModuleStr(module);
            }
            return this;
        }

        public EventBuilder setClickWithProps(int metaId, Map<String, String> props) {
            this.serviceId = "click";
            this.metaId = metaId;
            if (props != null) {
                this.props.putAll(props);
            }
            return this;
        }

        public static String getSrcModule() {
            return Event.getSrcModuleStr();
        }

        boolean uploadAtOnce = false;
        int fromBackType = FROM_START_COLD;
        public int metaId;
        String serviceId;
        String pageId;//表示跳转的页面id。
        Map<String, String> props = new HashMap<>();
        public boolean isUbtSource; //是否参与来源链路计算
        public boolean shouldClearPrevSource;
        private List<UploadEvent.PropsM> propsM; //key value 的新数据模型
        public List<ConfigModel.GRes> greses;

        public EventBuilder setMetaWithModule(int metaId, @Nullable String srcModule) {
            return setClickWithModule(metaId, srcModule, null);
        }

        public UploadEvent build() {
            // A missing serviceId or a metaId of 0 or less throws in debuggable builds and returns
            // null otherwise; send and dispatch ignore null.
            if (TextUtils.isEmpty(serviceId)) {
                if (ViewTraceUtils.isDebuggable(XmTraceApi.getInstance().getContext())) {
                    throw new NullPointerException("埋点创建失败 serviceId 不能为空！");
                } else {
                    return null;
                }
            }
            if (metaId <= 0) {
                if (ViewTraceUtils.isDebuggable(XmTraceApi.getInstance().getContext())) {
                    throw new NullPointerException("埋点创建失败 metaId 不能是小于等于0 的数字！");
                } else {
                    return null;
                }
            }
            if ("clickButton".equals(serviceId)) {
                serviceId = "click";
            }
            String currPage;
            switch (serviceId) {
                // Pushes a pageStack entry for the matching pageExit. prevPage first gets the
                // previous pageview's id through getExternalPrePage, before lastPage is replaced,
                // and a stacked name from PageTracker overrides it. For example, building page
                // views "A" then "B" gives B prevPage "A" when the tracker has no stacked name.
                case "pageview": {
                    props.put("pageShowNum", "1");
                    currPage = props.get("currPage");
                    XmTraceApi.getInstance().pageStack.add(new PageInfo2(currPage, SystemClock.elapsedRealtime()));
                    PageTracker.updateNativePage(currPage);
                    props.put("prevPage", getExternalPrePage());
                    String prevPage = PageTracker.getStackedPageName();
                    if (!TextUtils.isEmpty(prevPage)) {
                        props.put("prevPage", prevPage);
                    }
                    String lastPageName = PageTracker.getPreviousPageName();
                    if (!TextUtils.isEmpty(lastPageName)) {
                        props.put("lastPage", lastPageName);
                    }
                    String srcModule = getSrcModule();
                    if (srcModule != null) {
                        props.put("prevModule", srcModule);
                    }
                    PageInfo2 item = new PageInfo2(pageId, SystemClock.elapsedRealtime());
                    //自己作为来源页
                    pageMap.put(pageId, item);
                    lastPage = item;
                    break;
                }
                case "click":
                    // A click without currPage takes the tracker's current page name, and its
                    // currModule, or null, becomes the static source module.
                    currPage = props.get("currPage");
                    if (TextUtils.isEmpty(currPage)) {
                        currPage = PageTracker.getCurrentPageName();
                        props.put("currPage", currPage);
                    }
                    Event.setSrcModuleStr(props.get("currModule"));
                    break;
                case "pageExit": {
                    // pageStack is filled with add and drained with pollLast, so an exit pairs with
                    // the most recently built page view. When pageId is unset, it comes from the
                    // polled entry or the current page name. No pageId at all means no event.
                    PageInfo2 visitedPage = XmTraceApi.getInstance().pageStack.pollLast();
                    if (TextUtils.isEmpty(pageId)) {
                        pageId = visitedPage != null ? visitedPage.pageId : getCurrentPageName();
                    }
                    if (pageId == null) {
                        return null;
                    }
                    PageInfo2 item = pageMap.remove(pageId);
                    if (visitedPage == null) {
                        visitedPage = item;
                    }
                    // An explicit durationTime is kept. Otherwise the time since the page view was
                    // built is rounded up to seconds, so 2300 ms gives "3", and "0" is used when
                    // no entry is found.
                    if (visitedPage != null && !props.containsKey("durationTime")) {
                        long time = SystemClock.elapsedRealtime();
                        double s = (time - visitedPage.startTime) / 1000.0;
                        props.put("durationTime", "" + ((long) Math.ceil(s)));
                    } else if (!props.containsKey("durationTime")) {
                        props.put("durationTime", "0");
                    }
                    if (TextUtils.isEmpty(props.get("currPage"))) {
                        props.put("currPage", pageId);
                    }
                    break;
                }
                default:
                    break;
            }
            // Any event still without a currPage takes the last built page view's id or Event's
            // current page.
            currPage = props.get("currPage");
            if (TextUtils.isEmpty(currPage)) {
                props.put("currPage", getCurrentPageName());
            }
            // The cid is 0 when no config is set.
            int cid = 0;
            if (XmTraceApi.getInstance().getTraceConfig() != null) {
                cid = XmTraceApi.getInstance().getTraceConfig().getConfigCid();
            }
            UploadEvent uploadEvent = new UploadEvent(serviceId,
                    TraceClock.currentTimeMillis(), 0, metaId,
                    props, true, sessionStartTime, greses, PluginAgent.getSeq(), cid);
            uploadEvent.propsM = this.propsM;
            uploadEvent.isUbtSource = isUbtSource;
            uploadEvent.shouldClearPrevSource = shouldClearPrevSource;
            // The trace is prepared at build time on the caller's thread, before the event is
            // queued.
            CacheManager.getInstance().prepareUploadTrace(uploadEvent);
            return uploadEvent;
        }

        /**
         * Prefers the id of the last page view built by any EventBuilder, then Event's current
         * page; any error is logged and gives "".
         */
        private String getCurrentPageName() {
            try {
                if (lastPage != null) {
                    return lastPage.pageId;
                }
                return Event.getCurrPageStr();
            } catch (Throwable throwable) {
                ViewTraceUtils.logError(throwable);
                return "";
            }
        }

        /**
         * Returns the last built page view's id, or "", and also stores it as Event's external
         * previous page.
         */
        private String getExternalPrePage() {
            if (lastPage != null) {
                Event.setExternalPrePageStr(lastPage.pageId);
                return lastPage.pageId;
            }
            return "";
        }

        public EventBuilder setPageExit(int metaId, Map<String, String> props) {
            this.serviceId = "pageExit";
            this.metaId = metaId;
            if (props != null && props.size() > 0) {
                this.props.putAll(props);
            }
            return this;
        }

        public EventBuilder setPageExitMeta(int metaId) {
            return setPageExit(metaId, null);
        }

        public EventBuilder setPageView(int metaId, String ubtPageId, Map<String, String> props) {
            this.serviceId = "pageview";
            this.metaId = metaId;
            this.pageId = ubtPageId;
            // currPage is set before the caller's props are merged, so a currPage in props
            // replaces it while pageId keeps ubtPageId; for example "home" with props currPage "x"
            // gives currPage "x" and pageId "home".
            this.props.put("currPage", ubtPageId);
            if (props != null) {
                this.props.putAll(props);
            }
            Event.setExternalCurrPage(ubtPageId);
            return this;
        }

        public EventBuilder setPageViewMeta(int metaId, String pageId) {
            return setPageView(metaId, pageId, null);
        }

        public EventBuilder setClickMeta(int metaId) {
            return setClickWithProps(metaId, null);
        }

        public void send() {
            dispatch(build());
        }

        public EventBuilder setMetaId(int metaId) {
            this.metaId = metaId;
            return this;
        }

        public EventBuilder setServiceId(String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public EventBuilder putProp(@NonNull String key, String value) {
            // A null key or value is skipped, leaving the props unchanged.
            if (key == null || value == null) {
                return this;
            }
            props.put(key, value);
            return this;
        }

        /**
         * A null event, inactive tracing or a missing dispatcher drops the event. A cold-start
         * startUp event is marked for immediate upload before being sent as EVENT_TYPE_TRACK.
         */
        public void dispatch(UploadEvent uploadEvent) {
            if (uploadEvent == null) return;
            if (XmTraceApi.getInstance() != null && XmTraceApi.getInstance().isTraceActive()) {
                if (XmTraceApi.getInstance().getDispatcher() != null) {
                    if ("startUp".equals(uploadEvent.serviceId) && fromBackType == FROM_START_COLD) {
                        uploadEvent.setUploadAtOnce(true);
                    }
                    if (uploadAtOnce) uploadEvent.setUploadAtOnce(true);
                    EventHandler handler = XmTraceApi.getInstance().getDispatcher();
                    Message message = handler.obtainMessageWithObj(EventHandler.EVENT_TYPE_TRACK, uploadEvent);
                    handler.sendMessage(message);
                }
            }
        }
    }
}
