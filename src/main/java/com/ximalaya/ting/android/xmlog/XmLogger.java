/*
 * Collects log records from application code and builds each one into a single text line: a
 * '&&'-separated head followed by a JSON body. Each record then goes either to a local log file
 * through Log (the asynchronous path) or to the configured upload handler (the synchronous path).
 * Both paths pass the same gates: a length limit, a closed-type list, sequence stamping for
 * vtTrack and ubt_web records, and a cache for records that arrive before initialization. Until
 * init has opened Xlog and set the inited flag, records wait in a bounded in-memory list, which
 * init then replays on a background thread under the class lock. Runtime switches live in static
 * fields and the shared XmLogConfig and are changed through the nested Control class, while
 * Builder creates records from a type, subType and content, or parses legacy log strings back into
 * records.
 */
package com.ximalaya.ting.android.xmlog;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmlog.action.ILogLibLoader;
import com.ximalaya.ting.android.xmlog.action.IUploadHandler;
import com.ximalaya.ting.android.xmlog.debug.LogDebugger;
import com.ximalaya.ting.android.xmlog.manager.Log;
import com.ximalaya.ting.android.xmlog.manager.LogFileObserver;
import com.ximalaya.ting.android.xmlog.manager.Util;
import com.ximalaya.ting.android.xmlog.manager.Xlog;
import com.ximalaya.ting.android.xmlog.manager.XmLogConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class XmLogger {
    /**
     * Upper bound on records held before init; once the cache grows past it, the oldest cached
     * records are discarded first.
     */
    private static final int MAX_CACHE_SIZE = 100;
    /**
     * Limit on the built log line, measured in Java characters (51200), not bytes; a longer record
     * is dropped and replaced by a small ctrace/xlog_bigMsg record carrying the original type,
     * subType and length.
     */
    private static final int MAX_LOG_LENGTH = 50 * 1024;
    /**
     * Starts as a default config so that calls made before init, including Builder construction
     * and Control methods that dereference it, have a config to read; init replaces it.
     */
    private static XmLogConfig config = new XmLogConfig.Builder().build();
    /**
     * Fixed at class load and written into every Builder head as sId= and into the content of
     * sequenced records, so all records of one process run share the same value.
     */
    private static long sessionId = System.currentTimeMillis();
    private static boolean notSend = false;
    /**
     * Types whose records are dropped on both paths, matched by exact type through
     * Control.isCloseType; null means no type is closed.
     */
    private static List<String> closeWriteTypes;
    /**
     * Entries in "type/subType" form, where either part may be "*", that block upload on the sync
     * path; see Control.isSyncCloseLogType.
     */
    private static List<String> closeSyncLogUploadTypes;
    /**
     * When true, sync records are not uploaded and instead fall back to file writing if that is
     * enabled.
     */
    private static boolean syncLogNotSend = false;
    private static LogFileObserver logFileObserver;
    /**
     * initing lets init run at most once; inited marks the point after which records stop going to
     * the cache.
     */
    private static AtomicBoolean initing = new AtomicBoolean(false);
    private static AtomicBoolean inited = new AtomicBoolean(false);
    /**
     * Counter handed out by getSeq under the class lock, starting at 1.
     */
    private static long seq = 1;//此处添加方便排序
    /**
     * Entries in "type&subType" form, where either part may be "*"; null or empty means single-log
     * debugging echoes every record.
     */
    private static ArrayList<String> debugTypeAndSubTypes;
    /**
     * Records held before init, in arrival order; guarded by the XmLogger class lock.
     */
    private static LinkedList<CachedLog> cachedLogList = new LinkedList<>();

    /**
     * Schedules a delayed flush through the file observer with a delay of 15 * 1000; does nothing
     * before init creates the observer.
     */
    private static void asyncFlush() {
        if (logFileObserver != null) {
            logFileObserver.asyncFlush(15 * 1000);
        }
    }

    /**
     * The steps run in this order: size check, closed-type check, sequence stamping, pre-init
     * caching, debug echo, then a file write if writing is enabled. Stamping comes before caching,
     * so a replayed record already carries its seq and is not stamped a second time.
     */
    private static void asyncLog(final Builder builder) {
        if (builder == null) {
            return;
        }

        String type = builder.getType();
        String subType = builder.getSubType();

        // The line is built before setSeq, so the length check does not count the seq and
        // sessionId fields added later.
        String logString = Builder.buildLogString(builder);
        if (logString != null) {
            if (logString.length() > MAX_LOG_LENGTH) {
                // The replacement record goes through log() itself; it is small, so it passes this
                // check on its own pass.
                XmLogger.log(Builder.buildLog("ctrace", "xlog_bigMsg")
                        .putString("type", type)
                        .putString("subType", subType)
                        .putString("length", logString.length() + ""));
                return;
            }
        }

        if (Control.isCloseType(type)) {
            return;
        }

        setSeq(builder);

        if (shouldSaveToCache(builder, false)) {
            return;
        }

        // Rebuilt here so the echoed text includes any seq fields just added.
        checkAndDebug(type, subType, Builder.buildLogString(builder));

        if (config.isWritFileEnable()) {
            // Written with an empty tag; the whole head-plus-content line is the message.
            Log.d("", Builder.buildLogString(builder));
        }
    }

    /**
     * Echoes a record to logcat and to the upload handler's onDebugLog only while single-log
     * debugging is on and a handler exists. A record is echoed when it matches a debug entry, or
     * when no entries are set at all, so enabling debugging without a list echoes every record.
     */
    private static void checkAndDebug(String type, String subType, String logInfo) {
        if (config.isSingleLogDebug() && config.getUploadHandler() != null) {
            if (Control.isSingleDebugLog(type, subType)) {
                android.util.Log.d("XMLOG", logInfo);
                config.getUploadHandler().onDebugLog(type, subType, logInfo);
            } else if (debugTypeAndSubTypes == null || debugTypeAndSubTypes.size() == 0) {
                android.util.Log.d("XMLOG", logInfo);
                config.getUploadHandler().onDebugLog(type, subType, logInfo);
            }
        }
    }

    /**
     * Returns the current counter and then advances it, so the first call yields 1 and the second
     * 2; it shares the class lock with the cache and its replay.
     */
    private static long getSeq() {
        synchronized (XmLogger.class) {
            return seq++;
        }
    }

    /**
     * After the size and closed-type checks, a record is uploaded only when sync is enabled, a
     * handler exists, config.canUploadSync() holds, syncLogNotSend is false and the type/subType
     * is not blocked. Otherwise it falls back to the asynchronous log() path when file writing is
     * enabled.
     */
    private static void inSyncLog(String type, String subType, Builder builder) {
        String logString = Builder.buildLogString(builder);
        if (logString != null) {
            if (logString.length() > MAX_LOG_LENGTH) {
                XmLogger.log(Builder.buildLog("ctrace", "xlog_bigMsg")
                        .putString("type", type)
                        .putString("subType", subType)
                        .putString("length", logString.length() + ""));
                return;
            }
        }

        if (Control.isCloseType(type)) {
            // State "4" with a reason is reported as an xlogMonitor/realtimeUpload record; the
            // dropped record itself is not written anywhere.
            monitorRealtimeUpload(builder, "4", "in black list");
            return;
        }
        if (!config.isSyncEnable()) {
            if (config.isWritFileEnable()) {
                // log() runs the full asynchronous path again, including the closed-type check and
                // caching.
                log(builder);
            }
            return;
        }

        if (config.getUploadHandler() == null) {
            if (config.isWritFileEnable()) {
                log(builder);
            }
            return;
        }
        if (config.canUploadSync() && !syncLogNotSend && !Control.isSyncCloseLogType(type, subType)) {
            setSeq(builder);
            // Cached with isSync true so that replay after init sends it back through syncLog.
            if (shouldSaveToCache(builder, true)) {
                return;
            }
            checkAndDebug(type, subType, Builder.buildLogString(builder));
            config.getUploadHandler().uploadSyncLog(builder);
        } else {
            boolean writFileEnable = config.isWritFileEnable();
            // Only a blocked type/subType is reported; refusals from canUploadSync or
            // syncLogNotSend fall through silently to the file write.
            if (Control.isSyncCloseLogType(type, subType)) {
                monitorRealtimeUpload(builder, "4", "in black list config.isWritFileEnable: " + writFileEnable);
            }
            if (writFileEnable) {
                log(builder);
            }
        }
    }

    /**
     * 初始化日志
     *
     * @param context 上下文
     * @param config  日志配置
     */
    public static void init(Context context, XmLogConfig config) {
        init(context, config, null);
    }

    /**
     * 解析日志串并异步写入文件
     * <p>
     * 本方法被认为过时了，请改用{@link #log(Builder)}
     *
     * @param logObj 以"&&"分隔的日志串，需包含type=、subType=和logStr=
     */
    @Deprecated
    public static void log(String logObj) {
        // Null input, or a string Builder cannot parse, is ignored without producing any record.
        if (logObj != null) {
            Builder builder = Builder.parseLogString(logObj);
            if (builder != null) {
                log(builder);
            }
        }
    }

    /**
     * 手工刷写日志文件
     */
    public static void manualFlushFile() {
        if (logFileObserver != null) {
            // Flushes with zero delay, unlike the delayed flush that init schedules.
            logFileObserver.asyncFlush(0);
        }
    }

    /**
     * Reports why a record was not uploaded, as an xlogMonitor/realtimeUpload record carrying the
     * given state, the record's type and subType, and its metaId. metaId stays 0 when the content
     * lacks that text, is not a JSON object, or holds no integer under that key.
     */
    private static void monitorRealtimeUpload(Builder builder, String realtimeHit, String errorMessage) {
        if (builder == null || TextUtils.isEmpty(realtimeHit) || errorMessage == null) {
            return;
        }
        String logStr = builder.getLogContent();
        int metaId = 0;
        //只提取metaId
        if (logStr != null && logStr.contains("metaId")) {
            try {
                JSONObject jsonObject = new JSONObject(logStr);
                metaId = jsonObject.optInt("metaId");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Sent through the asynchronous path, so the report is itself subject to the closed-type
        // list and the file-writing switch.
        log(Builder.buildLog("xlogMonitor", "realtimeUpload")
                .putString("state", realtimeHit)
                .putString("type", builder.getType())
                .putString("subType", builder.getSubType())
                .putInt("metaId", metaId)
                .putString("errorMsg", errorMessage)
        );
    }

    /**
     * Adds seq and sessionId to the content of vtTrack and ubt_web records, once per builder. A
     * string body is parsed, extended and reserialized; otherwise the field map is extended. A
     * body that fails to parse keeps its text unchanged.
     */
    private static void setSeq(Builder builder) {
        if (builder == null) {
            return;
        }
        try {
            // The finally block runs on these early returns too, so every call marks the builder
            // and passes it to LogDebugger.onLog, including repeat calls on an already stamped
            // builder.
            if (builder.isSetSeq()) return;
            if (!("vtTrack".equals(builder.getType()) || "ubt_web".equals(builder.getType()))) return;

            // vtTrack 和 ubt_web 日志补充 seq 和 sessionId
            if (!TextUtils.isEmpty(Builder.getContentStr(builder))) {
                try {
                    JSONObject contentObj = new JSONObject(Builder.getContentStr(builder));
                    contentObj.put("seq", getSeq());
                    contentObj.put("sessionId", sessionId);
                    Builder.setContentStr(builder, contentObj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (Builder.getContent(builder) != null) {
                try {
                    Builder.getContent(builder).put("seq", getSeq());
                    Builder.getContent(builder).put("sessionId", sessionId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            Builder.setSetSeq(builder, true);
            LogDebugger.onLog(builder);
        }
    }

    /**
     * Returns true when the record was taken into the cache instead of being processed now. The
     * unlocked check of inited keeps the common post-init case free of locking. The second check
     * under the lock stops a record from being added after init has set the flag and the drain
     * thread has emptied the list.
     */
    private static boolean shouldSaveToCache(Builder builder, boolean isSync) {
        if (builder == null) {
            return false;
        }

        if (inited.get()) {
            return false;
        }
        synchronized (XmLogger.class) {
            if (inited.get()) {
                return false;
            }

            cachedLogList.add(new CachedLog(builder, isSync));
            // Trims from the front, so with 101 cached records the earliest is lost and the newest
            // 100 are kept.
            while (cachedLogList.size() > MAX_CACHE_SIZE) {
                cachedLogList.removeFirst();
            }
            return true;
        }
    }

    /**
     * 解析日志串并同步上传
     * <p>
     * 本方法被认为过时了，请改用{@link #syncLog(Builder)}
     *
     * @param logObj 以"&&"分隔的日志串，需包含type=、subType=和logStr=
     */
    @Deprecated
    public static void syncLog(String logObj) {
        if (logObj != null) {
            Builder builder = Builder.parseLogString(logObj);
            if (builder != null) {
                syncLog(builder);
            }
        }
    }

    /**
     * 同步上传log,将会传递到config.getUploadHandler() sync
     */
    public static void syncLogAtOnce(String logTye, String subType, String logJson) {
        // An empty type or subType drops the call; the record is flagged uploadAtOnce, and the
        // handler can read the flag through isUploadAtOnce.
        if (TextUtils.isEmpty(logTye) || TextUtils.isEmpty(subType)) {
            return;
        }
        inSyncLog(logTye, subType, Builder.buildLog(logTye, subType).setContent(logJson).uploadAtOnce());
    }

    /**
     * Runs at most once per process: the initing flag is set under the class lock, and later calls
     * return even if this one fails partway. Order matters here: Xlog is opened and installed as
     * Log's implementation before the observer starts and inited is set, so records released from
     * the cache find a working writer.
     */
    public static void init(Context context, XmLogConfig config, ILogLibLoader libLoader) {
        if (context == null || config == null) {
            return;
        }
        synchronized (XmLogger.class) {
            if (initing.get()) {
                return;
            }
            initing.set(true);
        }
        XmLogger.config = config;
        String process = Util.getProcessName(context);
        String pathCache;
        String pathLog;
        // Uses the handler's directories only when both are non-empty; otherwise both paths are
        // derived from the app files directory plus the process name, which keeps processes apart.
        if (config.getUploadHandler() == null || TextUtils.isEmpty(config.getUploadHandler().getCacheDir()) || TextUtils.isEmpty(config.getUploadHandler().getFileDir())) {
            pathCache = context.getFilesDir().getPath() + "/xlog_" + process;
            pathLog = context.getFilesDir().getPath() + "/xloggo/" + "xlog_" + process;
        } else {
            pathCache = config.getUploadHandler().getCacheDir();
            pathLog = config.getUploadHandler().getFileDir();
        }
        // The public key is passed only when encryption is enabled; otherwise null is passed.
        Xlog.open(true, 0, 0, pathCache, pathLog, "xmlog_" + process, config.isEncryptEnable() ? config.getPubKey() : null, libLoader);
        Xlog.setConsoleLogOpen(false);
        Log.setLogImp(new Xlog());
        Xlog.checkLogDir();
        logFileObserver = new LogFileObserver(context, pathLog, config);
        logFileObserver.startWatching();
        asyncFlush();
        LogDebugger.init(context, config);
        // From here on, new records skip the cache, so they can be processed before or alongside
        // the replayed cached ones.
        inited.set(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Holding the class lock while draining stops shouldSaveToCache from adding to
                    // the list mid-drain; replay calls that need the lock, such as getSeq, reenter
                    // it on the same thread.
                    synchronized (XmLogger.class) {
                        while (true) {
                            // poll removes from the head, so cached records replay in arrival
                            // order.
                            CachedLog item = (CachedLog) getCachedLogList().poll();
                            if (item == null) {
                                break;
                            }
                            if (item.isSync) {
                                syncLog(item.builder);
                            } else {
                                log(item.builder);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "xlog_handle_cached_log_thread").start();
    }

    /**
     * 统一的异步log
     */
    public static void log(Builder builder) {
        if (builder == null) {
            return;
        }
        asyncLog(builder);
    }

    /**
     * 统一的同步接口
     */
    public static void syncLog(Builder builder) {
        if (builder == null) {
            return;
        }
        // Type and subType come from the builder, so a parsed or built record follows the same
        // sync rules as the string overloads.
        inSyncLog(builder.getType(), builder.getSubType(), builder);
    }

    /**
     * 推荐方式的异步log接口，如果含c，请使用{@link #log(String, String, Map, String)}
     *
     * @param logTye   类型
     * @param subType  一个类型下子类型
     * @param paramStr 单参数；如果存在多参数，建议JSON多合一
     */
    public static void log(String logTye, String subType, String paramStr) {
        if (TextUtils.isEmpty(logTye) || TextUtils.isEmpty(subType)) {
            return;
        }


        log(logTye, subType, null, paramStr);
    }

    /**
     * 推荐方式的同步log接口
     *
     * @param paramStr json参数
     */
    public static void syncLog(String logTye, String subType, String paramStr) {
        if (TextUtils.isEmpty(logTye) || TextUtils.isEmpty(subType)) {
            return;
        }
        // Content that is not JSON-shaped is ignored by setContent, which leaves an empty "{}"
        // body.
        inSyncLog(logTye, subType, Builder.buildLog(logTye, subType).setContent(paramStr));
    }

    /**
     * 异步log接口
     *
     * @param logTye 类型
     * @param subType 一个类型下子类型
     * @param c 见logHead的标准格式
     * @param paramStr 单参数；如果存在多参数，建议JSON多合一
     */
    public static void log(String logTye, String subType, Map<String, String> c, String paramStr) {
        if (TextUtils.isEmpty(logTye) || TextUtils.isEmpty(subType)) {
            return;
        }
        asyncLog(Builder.buildLog(logTye, subType, c).setContent(paramStr));
    }

    /**
     * Returns the live cache list itself; the replay thread polls it directly.
     */
    public static LinkedList getCachedLogList() {
        return cachedLogList;
    }

    public static List getCloseSyncLogUploadTypes() {
        return closeSyncLogUploadTypes;
    }

    public static List setCloseSyncLogUploadTypes(List closeSyncLogUploadTypes) {
        XmLogger.closeSyncLogUploadTypes = closeSyncLogUploadTypes;
        return closeSyncLogUploadTypes;
    }

    public static boolean isNotSend2() {
        return notSend;
    }

    /**
     * Stops watching and closes the appender but leaves the initing and inited flags set, so a
     * later init call returns at once.
     */
    public static void destroy() {
        if (logFileObserver != null) {
            logFileObserver.stopWatching();
        }
        Log.appenderClose();
    }

    public static boolean setNotSend2(boolean notSend) {
        XmLogger.notSend = notSend;
        return notSend;
    }

    public static boolean setSyncLogNotSend2(boolean syncLogNotSend) {
        XmLogger.syncLogNotSend = syncLogNotSend;
        return syncLogNotSend;
    }

    public static void flush(boolean sync) {
        Log.appenderFlush(sync);
    }

    public static ArrayList getDebugTypeAndSubTypes() {
        return debugTypeAndSubTypes;
    }

    public static XmLogConfig getConfig() {
        return config;
    }

    public static ArrayList setDebugTypeAndSubTypes(ArrayList debugTypeAndSubTypes) {
        XmLogger.debugTypeAndSubTypes = debugTypeAndSubTypes;
        return debugTypeAndSubTypes;
    }

    public static long getSessionId2() {
        return sessionId;
    }

    public static XmLogConfig getCurrentConfig() {
        return config;
    }

    public static List getCloseWriteTypes() {
        return closeWriteTypes;
    }

    public static List setCloseWriteTypes2(List closeWriteTypes) {
        XmLogger.closeWriteTypes = closeWriteTypes;
        return closeWriteTypes;
    }

    /**
     * Runtime switches over XmLogger's static fields and the shared config; each setter takes
     * effect on the next record processed.
     */
    public static final class Control {
        /**
         * Matches against the debug list with "&" separating type and subType. For type "play" and
         * subType "start", the entries "play&start", "*&start" and "play&*" all match, but "*&*"
         * does not.
         */
        private static boolean checkSingleDebug(String type, String subType) {
            if (getDebugTypeAndSubTypes() == null) {
                return false;
            }

            String normal = type + "&" + subType;
            String all = "*&" + subType;
            String define = type + "&*";

            ArrayList<String> typeAndSubTypes = getDebugTypeAndSubTypes();
            for (String typeAndSubType : typeAndSubTypes) {
                if (normal.equals(typeAndSubType) || all.equals(typeAndSubType) || define.equals(typeAndSubType)) {
                    return true;
                }
            }

            return false;
        }

        public static boolean isSingleLogDebug() {
            if (getCurrentConfig() != null) {
                return getCurrentConfig().isSingleLogDebug();
            }
            return false;
        }

        public static boolean isSyncCloseLogType(String type, String subType) {
            if (getCloseSyncLogUploadTypes() == null) {
                return false;
            }
            if (getCloseSyncLogUploadTypes().contains(type + "/" + subType)) {
                return true;
            }
            if (getCloseSyncLogUploadTypes().contains(type + "/" + "*")) {
                return true;
            }
            if (getCloseSyncLogUploadTypes().contains("*" + "/" + subType)) {
                return true;
            }
            return false;
        }

        /**
         * Turning debugging off clears the list. Turning it on replaces the list with the
         * comma-separated entries of debugTypes, or with an empty list when debugTypes is null,
         * which makes checkAndDebug echo every record.
         */
        public static void setIfDebugSingleLog(boolean isSingleLogDebug, String debugTypes, String debugSubTypes) {
            if (getCurrentConfig() != null) {
                getCurrentConfig().setSingleLogDebug(isSingleLogDebug);

                if (!isSingleLogDebug) {
                    setDebugTypeAndSubTypes(null);
                } else {
                    setDebugTypeAndSubTypes(new ArrayList<String>(5));
                    if (debugTypes != null) {
                        // Entries are kept exactly as split, without trimming, so "a&b, c&d"
                        // yields " c&d" with a leading space.
                        getDebugTypeAndSubTypes().addAll(Arrays.asList(debugTypes.split(",")));
                    }
                }
            }
        }

        //是否命中单条调试的type/subType
        public static boolean isSingleDebugLog(String type, String subType) {
            return checkSingleDebug(type, subType);
        }

        //动态设置输出
        public static void enableLog(boolean enable) {
            // Affects both paths, since the sync path falls back to file writing only when this is
            // enabled.
            getCurrentConfig().setWritFileEnable(enable);
        }

        //动态设置输出
        public static void enableSyncLog(boolean enable) {
            getCurrentConfig().setSyncEnable(enable);
        }

        public static long getSessionId() {
            return XmLogger.getSessionId2();
        }

        /**
         * Exact match on type alone; subType plays no part here.
         */
        public static boolean isCloseType(String type) {
            return getCloseWriteTypes() != null && getCloseWriteTypes().contains(type);
        }

        public static boolean isEnableAsyncLog() {
            return getCurrentConfig().isWritFileEnable();
        }

        public static boolean isEnableSyncLog() {
            return getCurrentConfig().isSyncEnable();
        }

        public static boolean isNotSend() {
            return XmLogger.isNotSend2();
        }

        public static void setCloseWriteTypes(List<String> closeWriteTypes) {
            XmLogger.setCloseWriteTypes2(closeWriteTypes);
        }

        public static void setNotSend(boolean foo) {
            XmLogger.setNotSend2(foo);
        }

        //动态设置同步log 禁止上报的log类型
        public static void setSyncCloseTypes(List<String> closeSyncLogUploadTypes) {
            XmLogger.setCloseSyncLogUploadTypes(closeSyncLogUploadTypes);
        }

        public static void setSyncLogNotSend(boolean syncLogNotSend) {
            XmLogger.setSyncLogNotSend2(syncLogNotSend);
        }

        public static void setUploadHandler(IUploadHandler handler) {
            getCurrentConfig().setUploadHandler(handler);
        }
    }

    /**
     * Pairs a cached record with the path it came from, so replay sends it back through syncLog or
     * log.
     */
    public static class CachedLog {
        public Builder builder;
        public boolean isSync;

        public CachedLog(Builder builder) {
            this(builder, false);
        }

        public CachedLog(Builder builder, boolean isSync) {
            this.builder = builder;
            this.isSync = isSync;
        }
    }

    /**
     * A record is a fixed head string plus a body: contentStr when set, otherwise the content map
     * serialized as JSON. Builders made by buildLog fill the map through the put methods; builders
     * made by parsing carry only contentStr and no map.
     */
    public static class Builder {
        private static final String SID_PRE = "sId=";
        private static final String C_PRE = "c=";
        private static final String TYPE_PRE = "type=";
        private static final String SUB_TYPE_PRE = "subType=";
        private static final String TIME_PRE = "time=";
        private static final String LOG_CONTENT_PRE = "logStr=";
        private static final String LOG_HEAD_SEPARATOR = "&&";

        public String type;
        public String subType;
        private boolean uploadAtOnce;
        private String head;
        private boolean isSetSeq;

        // contentStr 不为空时优先使用，否则使用 content
        private String contentStr;
        private Map<String, Object> content;

        /**
         * Head layout, for example
         * "time=<millis>&&type=play&&subType=start&&sId=<session>&&c={...}&&logStr=". The c
         * segment appears only when extra head fields exist, and params overrides inquiry values
         * on a shared key because it is added second. The time is taken at construction, not when
         * the record is written.
         */
        private Builder(String type, String subType, Map<String, String> params) {
            this.type = type;
            this.subType = subType;
            head = TIME_PRE + System.currentTimeMillis() + LOG_HEAD_SEPARATOR +
                    TYPE_PRE + type + LOG_HEAD_SEPARATOR + SUB_TYPE_PRE + subType;
            head += LOG_HEAD_SEPARATOR + SID_PRE + XmLogger.getSessionId2();
            Map<String, Object> inquiryHeadExpend = null;
            if (XmLogger.getCurrentConfig().getExpendInquiry() != null) {
                inquiryHeadExpend = XmLogger.getCurrentConfig().getExpendInquiry().logHeadExpend(type, subType);
            }
            if ((inquiryHeadExpend != null && inquiryHeadExpend.size() > 0)
                    || (params != null && params.size() > 0)) {
                Map<String, Object> c_param = new HashMap<String, Object>(3);
                if (inquiryHeadExpend != null && inquiryHeadExpend.size() > 0) {
                    c_param.putAll(inquiryHeadExpend);
                }
                if (params != null && params.size() > 0) {
                    c_param.putAll(params);
                }

                if (c_param != null && c_param.size() > 0) {
                    head += LOG_HEAD_SEPARATOR + C_PRE + new JSONObject(c_param).toString();
                }
            }
            head += LOG_HEAD_SEPARATOR + LOG_CONTENT_PRE;
            content = new HashMap<String, Object>();
        }

        /**
         * Used by parsing: the head is already assembled and the body is kept as text.
         */
        private Builder(String type, String subType, String head, String contentStr) {
            this.type = type;
            this.subType = subType;
            this.head = head;
            this.contentStr = contentStr;
        }

        public static Builder parseLogString(String logString) {
            return parseAllLog(logString);
        }

        public static Builder buildLog(String type, String subType, Map<String, String> params) {
            return new Builder(type, subType, params);
        }

        /**
         * Splits on "&&" while offset tracks where each segment starts in the original string, so
         * everything after logStr= is taken verbatim even if it contains "&&". For
         * "type=a&&subType=b&&logStr={...}", the third segment starts at offset 8 + 11 = 19, so
         * the body is log.substring(19 + 7).
         */
        private static Builder parseAllLog(String log) {
            try {
                String[] handles = log.split(LOG_HEAD_SEPARATOR);
                if (handles != null && handles.length > 1) {
                    StringBuilder newLog = new StringBuilder(16);
                    String contentStr = null;
                    String c = null;
                    String type = null;
                    String subType = null;
                    Map<String, Object> params = null;
                    for (int i = 0, offset = 0; i < handles.length; offset += handles[i].length() + LOG_HEAD_SEPARATOR.length(), i++) {
                        String handle = handles[i];
                        if (handle != null) {
                            // Only this prefix is matched case-insensitively; the loop stops here,
                            // so segments after the body are never read as head fields.
                            if (handle.toLowerCase().startsWith(LOG_CONTENT_PRE.toLowerCase())) {
                                contentStr = log.substring(offset + LOG_CONTENT_PRE.length());
                                break;
                            } else {
                                // The c segment is decoded into params and left out of the new
                                // head; it is added back after being merged with the inquiry
                                // fields.
                                if (handle.startsWith(C_PRE)) {
                                    c = handle.substring(C_PRE.length());
                                    JSONObject c_obj = new JSONObject(c);
                                    params = new HashMap<String, Object>(4);
                                    Iterator<String> iterator = c_obj.keys();
                                    while (iterator != null && iterator.hasNext()) {
                                        String key = iterator.next();
                                        Object value = c_obj.get(key);
                                        if (value == null) {
                                            value = "";
                                        }
                                        params.put(key, value);
                                    }
                                    c = null;
                                    continue;
                                } else if (handle.startsWith(TYPE_PRE) && type == null) {
                                    type = handle.substring(TYPE_PRE.length());
                                } else if (handle.startsWith(SUB_TYPE_PRE) && subType == null) {
                                    subType = handle.substring(SUB_TYPE_PRE.length());
                                } else if (handle.startsWith(SID_PRE)) {
                                    continue;
                                }
                                newLog.append(handle);
                                newLog.append(LOG_HEAD_SEPARATOR);
                            }
                        }
                    }

                    // A string lacking type, subType or a logStr= segment gives null, as does any
                    // exception such as a malformed c JSON.
                    if (type != null && subType != null && contentStr != null) {
                        newLog.append(SID_PRE);
                        newLog.append(XmLogger.getSessionId2());
                        newLog.append(LOG_HEAD_SEPARATOR);
                        Map<String, Object> c_param = new HashMap<String, Object>();
                        Map<String, Object> inquiryHeadExpend = null;
                        if (XmLogger.getCurrentConfig().getExpendInquiry() != null) {
                            inquiryHeadExpend = XmLogger.getCurrentConfig().getExpendInquiry().logHeadExpend(type, subType);

                        }
                        if (inquiryHeadExpend != null && inquiryHeadExpend.size() > 0) {
                            c_param.putAll(inquiryHeadExpend);
                        }
                        if (params != null && params.size() > 0) {
                            c_param.putAll(params);
                        }

                        if (c_param != null && c_param.size() > 0) {
                            newLog.append(C_PRE);
                            newLog.append(new JSONObject(c_param).toString());
                            newLog.append(LOG_HEAD_SEPARATOR);
                        }
                        newLog.append(LOG_CONTENT_PRE);
                        return new Builder(type, subType, newLog.toString(), contentStr);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return null;
        }

        public static Builder buildLog(String type, String subType) {
            return new Builder(type, subType, (Map<String, String>) null);
        }

        /**
         * @return 日志头加内容，以换行结尾
         */
        @Deprecated
        public String buildLogStr() {
            if (contentStr != null) {
                return head + contentStr + "\n";
            }
            JSONObject jsonObject = new JSONObject(this.content);
            return head + jsonObject.toString() + "\n";
        }

        public static String buildLogString(Builder builder) {
            return builder.build();
        }

        public static Builder buildDebugLog(String log) {
            return parseAllLog(log);
        }

        /**
         * Returns the body with the head's c fields nested under the key "c"; if the head has no c
         * segment or the body is not a JSON object, the plain body is returned.
         */
        public String getDebugLog() {
            String content = this.getLogContent();
            try {
                if (TextUtils.isEmpty(content) || TextUtils.isEmpty(head)) {
                    return content;
                }

                String[] split = head.split("&&");
                if (split == null) {
                    return content;
                }

                for (String item : split) {
                    if (item.startsWith(C_PRE)) {
                        JSONObject jsonObject = new JSONObject(content);
                        JSONObject c_param = new JSONObject(item.substring(C_PRE.length()));
                        jsonObject.put("c", c_param);
                        return jsonObject.toString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return content;
        }

        public static String getContentStr(Builder builder) {
            return builder.contentStr;
        }

        public static String setContentStr(Builder builder, String contentStr) {
            builder.contentStr = contentStr;
            return contentStr;
        }

        public static Map getContent(Builder builder) {
            return builder.content;
        }

        public static boolean setSetSeq(Builder builder, boolean setSeq) {
            builder.isSetSeq = setSeq;
            return setSeq;
        }

        /**
         * Same priority as build: contentStr first, then the map as JSON, and null only when
         * neither exists.
         */
        public String getLogContent() {
            if (contentStr != null) {
                return contentStr;
            }
            if (content != null) {
                return new JSONObject(content).toString();
            }
            return null;
        }

        /**
         * 普通元素
         */
        private void putObj(String key, Object obj) {
            // Null keys are ignored; a repeated key replaces the earlier value.
            if (key == null) {
                return;
            }
            this.content.put(key, obj);
        }

        public Builder put(String key, String value) {
            putObj(key, value);
            return this;
        }

        public Builder putBoolean(String key, boolean foo) {
            putObj(key, foo);
            return this;
        }

        public Builder putByte(String key, byte foo) {
            putObj(key, foo);
            return this;
        }

        public Builder putChar(String key, char foo) {
            putObj(key, foo);
            return this;
        }

        public Builder putDouble(String key, double foo) {
            putObj(key, foo);
            return this;
        }

        public Builder putFloat(String key, float foo) {
            putObj(key, foo);
            return this;
        }

        public Builder putInt(String key, int val) {
            putObj(key, val);
            return this;
        }

        public Builder putLong(String key, long foo) {
            putObj(key, foo);
            return this;
        }

        public Builder putShort(String key, short foo) {
            putObj(key, foo);
            return this;
        }

        public Builder putString(String key, String value) {
            putObj(key, value);
            return this;
        }

        /**
         * 字符串元素开始拼接
         */
        public Builder put(Map<String, String> params) {
            // Null values become empty strings so the key still appears in the JSON body.
            if (params == null) {
                return this;
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null) {
                    continue;
                }
                if (entry.getValue() == null) {
                    this.content.put(entry.getKey(), "");
                    continue;
                }
                this.content.put(entry.getKey(), entry.getValue());
            }
            return this;
        }

        public Builder putObject(Map<String, Object> params) {
            if (params == null) {
                return this;
            }
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getKey() == null) {
                    continue;
                }
                if (entry.getValue() == null) {
                    this.content.put(entry.getKey(), "");
                    continue;
                }

                Object obj = entry.getValue();
                // Strings and primitive wrappers are stored as they are; any other object is
                // stored as its toString() text, so nested maps or lists appear as strings in the
                // JSON.
                if (obj instanceof Integer || obj instanceof String || obj instanceof Long ||
                        obj instanceof Float || obj instanceof Double || obj instanceof Boolean
                        || obj instanceof Short || obj instanceof Byte || obj instanceof Character) {
                    this.content.put(entry.getKey(), entry.getValue());
                } else {
                    this.content.put(entry.getKey(), obj.toString());
                }
            }
            return this;
        }

        /**
         * Accepts only text shaped like a JSON object or array, optionally ending with a newline;
         * anything else, including empty text, leaves the body unchanged. Only the outer
         * characters are checked, not the full JSON.
         */
        public Builder setContent(String log) {
            if (!TextUtils.isEmpty(log) && (log.startsWith("{") && (log.endsWith("}") || log.endsWith("}\n"))
                    || log.startsWith("[") && (log.endsWith("]") || log.endsWith("]\n")))) {
                //只接受json格式的内容
                this.contentStr = log;
            }
            return this;
        }

        /**
         * The line always ends with "\n", so a content string that already ends with a newline, as
         * setContent allows, gets a second one.
         */
        private String build() {
            if (contentStr != null) {
                return head + contentStr + "\n";
            }
            JSONObject jsonObject = new JSONObject(this.content);
            return head + jsonObject.toString() + "\n";
        }

        public String getHead() {
            return head;
        }

        public String getSubType() {
            return subType;
        }

        public String getType() {
            return type;
        }

        public boolean isSetSeq() {
            return isSetSeq;
        }

        public boolean isUploadAtOnce() {
            return uploadAtOnce;
        }

        /**
         * Sets the flag for the upload handler to read and returns the same builder for chaining.
         */
        public Builder uploadAtOnce() {
            uploadAtOnce = true;
            return this;
        }
    }
}
