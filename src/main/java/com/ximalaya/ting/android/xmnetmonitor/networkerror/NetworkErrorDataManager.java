/*
 * Aggregates per-request network outcomes into success and error counts keyed by domain and
 * service, then hands batches to a reporting callback. Callers call init once, then start with a
 * module config, then addHostData for each request. Each addHostData call posts a runnable to a
 * single background handler thread, which filters the event, updates the in-memory list and
 * decides whether a batch is due. A due batch is serialized with Gson and either saved through a
 * file cache or passed straight to the callback; the file cache's callback merges new batches into
 * earlier saved data and later uploads the result. release stops the thread until start is called
 * again.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkerror;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.ximalaya.ting.android.apmbase.ModuleConfig;
import com.ximalaya.ting.android.xmnetmonitor.core.HttpUtil;
import com.ximalaya.ting.android.xmnetmonitor.core.NetWorkStatusManager;
import com.ximalaya.ting.android.xmnetmonitor.filecache.FileCache;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util5.Logger2;

import app.callback2.ResultCallback;

import app.sampling.LoadResult;

public class NetworkErrorDataManager {

    private static final String MODULE_NAME = "networkerror";
    private static final String SUB_TYPE_NAME = "networkerror";
    private static final String TYPE_NAME = "apm";


    private static volatile NetworkErrorDataManager sInstance;

    //域名统计列表
    private List<NetworkErrorModel> hostDataList = new CopyOnWriteArrayList<>();
    /**
     * Debug-only shadow of every event since the last upload callback. Unlike hostDataList, it is
     * not cleared when a batch is written to the file cache, so its totals should equal the merged
     * cache contents, which checkList verifies.
     */
    private List<NetworkErrorModel> hostDataListTest = new CopyOnWriteArrayList<>();

    private Context mContext;
    private boolean isEnable = false;
    private boolean isDebug = false;
    /**
     * Copied into each batch's freeflow field; startFreeFlow sets it to 1 and stopFreeFlow sets it
     * back to 2.
     */
    private int freeflow = 2;
    //是否合并上传
    private boolean ifMergeUpload = false;
    //私有化构造函数
    private NetworkErrorDataManager() {
    }

    // 获取单例对象
    public static NetworkErrorDataManager getInstance() {
        // Double-checked locking: the volatile field lets this unsynchronized check skip the lock
        // once the instance exists, and the second check under the lock stops two threads from
        // both constructing one.
        if (sInstance == null) {
            // 如果对象真正初始化的时候才进行同步（加锁）操作
            synchronized (NetworkErrorDataManager.class) {
                if (sInstance == null) {
                    sInstance = new NetworkErrorDataManager();
                }
            }
        }
        return sInstance;
    }

    //统计开始时间
    private long timeStart;

    /**
     * Created by start and quit by release. Every aggregation runnable runs on its looper, so
     * hostDataList is only changed by runnables posted to this thread.
     */
    private HandlerThread handlerThread;

    private Handler handler;

    /**
     * Receives each outgoing batch as an UploadModel together with the fixed sub-type, type and
     * module names. When it is null, batches are not delivered.
     */
    private ResultCallback iModuleLogger;
    private static final String TAG = "NetworkErrorDataManager";

    /**
     * Set once by init; start and release do nothing until it is true, and init does nothing after
     * it is true.
     */
    private boolean initFinish;

    /**
     * True between start and release; addHostData discards events while it is false.
     */
    private boolean hasStarted;

    /**
     * Hooks called by the FileCache created in init: they validate stored text, merge new batches
     * into it and upload the merged result.
     */
    private FileCache.FileCacheCallBack fileCacheCallBack = new FileCache.FileCacheCallBack() {
        @Override
        public boolean checkIfValid(String content) {
            // Content counts as valid exactly when Gson can parse it as a NetDataModel without
            // throwing.
            try {
                Gson gson = new Gson();
                gson.fromJson(content, NetDataModel.class);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * 内存数据 和 本地缓存合并 返回字符串 以供存储本地缓存
         */
        @Override
        public String mergeToFileCache(String cache, String newData) {
            // Returns "" when both lists are null or empty, newData when only the cache is empty,
            // and cache when only the new batch is empty. Otherwise it returns the new batch with
            // the cached entries folded in. Any parse or merge exception yields null.
            try {
                Gson gson = new Gson();
                NetDataModel cacheData = gson.fromJson(cache, NetDataModel.class);
                NetDataModel newModel = gson.fromJson(newData, NetDataModel.class);
                if (cacheData.net_error_data == null || cacheData.net_error_data.size() <= 0) {//oldData null
                    if (newModel.net_error_data == null || newModel.net_error_data.size() <= 0) {
                        return "";
                    } else {
                        return newData;
                    }
                } else if (newModel.net_error_data == null || newModel.net_error_data.size() <= 0) {//newData null
                    return cache;
                } else {
                    // Entries match on domain plus service. A match adds the cached error and
                    // success counts into the new entry and merges error types by their error
                    // string; an unmatched cached entry is appended. Example: cached a.com/s1 with
                    // 3 successes and timeout×2, plus new a.com/s1 with 5 successes and timeout×1,
                    // gives 8 successes and timeout×3. The new entry's protocol and ipType are
                    // kept.
                    for (NetworkErrorModel cacheModelData : cacheData.net_error_data) {
                        boolean isFind = false;
                        for (NetworkErrorModel newModelData : newModel.net_error_data) {
                            if (cacheModelData.domain.equals(newModelData.domain) && cacheModelData.service.equals(newModelData.service)) {
                                newModelData.errorNum += cacheModelData.errorNum;
                                newModelData.successNum += cacheModelData.successNum;
                                // If the new entry has no error types, it takes the cached list
                                // object itself rather than a copy.
                                if (newModelData.errorTypes == null || newModelData.errorTypes.size() == 0) {
                                    newModelData.errorTypes = cacheModelData.errorTypes;
                                } else {
                                    if (cacheModelData.errorTypes != null && cacheModelData.errorTypes.size() > 0) {
                                        for (NetworkErrorModel.ErrorType errorType : cacheModelData.errorTypes) {
                                            boolean flag = false;
                                            for (NetworkErrorModel.ErrorType newModelType : newModelData.errorTypes) {
                                                if (errorType.error.equals(newModelType.error)) {
                                                    flag = true;
                                                    newModelType.num += errorType.num;
                                                    break;
                                                }
                                            }
                                            if (!flag) {
                                                newModelData.errorTypes.add(errorType);
                                            }
                                        }
                                    }
                                }
                                isFind = true;
                                break;
                            }
                        }
                        if (!isFind) {
                            newModel.net_error_data.add(cacheModelData);
                        }
                    }

                    // In debug mode the merged list is compared with the shadow list, which has
                    // counted every event since the last upload and so should hold the same
                    // totals.
                    if (isDebug) {
                        if (checkList(newModel.net_error_data, hostDataListTest)) {
                            Logger2.log("neterrorcache mergeToFileCache data  data data equal");
                        } else {
                            Logger2.log("not equal ");
                            Logger2.log("not equal originData " + cache);
                            Logger2.log("not equal newData " + newData);
                            Logger2.log("not equal mergedata " + gson.toJson(newModel.net_error_data));
                            Logger2.log("not equal hostDataListTest " + gson.toJson(hostDataListTest));
                        }
                    }
                    return gson.toJson(newModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * 上传存储的字符串
         *
         * @param merge
         */
        @Override
        public void upload(String merge) {
            // Without a callback the merged string is neither parsed nor sent, and timeStart is
            // left as it is.
            if (iModuleLogger != null) {
                try {
                    Gson gson = new Gson();
                    NetDataModel data = new Gson().fromJson(merge, NetDataModel.class);
                    // The batch's time window is overwritten with the manager's current timeStart
                    // and the current time. Resetting timeStart to 0 lets the next recorded event
                    // start a new window.
                    data.timeStart = timeStart;
                    data.timeEnd = System.currentTimeMillis();
                    timeStart = 0;
                    String dataStr = gson.toJson(data);
                    UploadModel uploadModel = new UploadModel(dataStr);
                    iModuleLogger.onResult(SUB_TYPE_NAME, TYPE_NAME, MODULE_NAME, uploadModel);
                    if (isDebug) {
                        if (checkList(data.net_error_data, hostDataListTest)) {
                            Logger2.log("neterrorcache  upload data  data data equal");
                        }

                        // The shadow is cleared here, not when batches go to the file cache, so it
                        // stays aligned with what the cache accumulates between uploads.
                        hostDataListTest.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Repeats the run method's counting for the debug shadow list, without ipType. It finds the
     * entry for host and service, then bumps successNum, or bumps errorNum and the count for
     * errorString. A new error type or entry is added when none matches.
     */
    private void addNetErrorModel(String host, String serviceId, boolean isSuccess, String errorString, String protocol) {

        boolean isFound = false;
        for (NetworkErrorModel tmp : hostDataListTest) {
            if (tmp.domain.equals(host) && tmp.service.equals(serviceId)) {
                isFound = true;
                if (!isSuccess) {
                    tmp.errorNum++;
                    boolean isFindErrorType = false;
                    for (NetworkErrorModel.ErrorType errorType : tmp.errorTypes) {
                        if (errorType.error.equals(errorString)) {
                            isFindErrorType = true;
                            errorType.num++;
                            break;
                        }
                    }
                    if (!isFindErrorType) {
                        NetworkErrorModel.ErrorType errorType = new NetworkErrorModel.ErrorType();
                        errorType.error = errorString;
                        errorType.num++;
                        tmp.errorTypes.add(errorType);
                    }
                } else {
                    tmp.successNum++;
                }
                break;
            }

        }
        if (!isFound) {
            NetworkErrorModel newModel = new NetworkErrorModel();
            newModel.domain = host;
            newModel.service = serviceId;
            newModel.protocol = protocol;
            if (isSuccess) {
                newModel.successNum++;
            } else {
                newModel.errorNum++;
                NetworkErrorModel.ErrorType errorType = new NetworkErrorModel.ErrorType();
                errorType.error = errorString;
                errorType.num++;
                newModel.errorTypes.add(errorType);
            }
            hostDataListTest.add(newModel);
        }
    }

    /**
     * Treats the lists as equal when they have the same size and every entry of newModels has an
     * entry in oldModels with the same domain, service, success and error counts, and the same
     * error types with equal counts. A candidate whose error-type count differs is skipped so
     * another can match. The first mismatch is logged and false is returned.
     */
    private boolean checkList(List<NetworkErrorModel> newModels, List<NetworkErrorModel> oldModels) {
        if (newModels.size() != oldModels.size()) {
            Logger2.log("neterrorcache data not equal : list size not equal");
            return false;
        }
        for (NetworkErrorModel tmp : newModels) {
            boolean isFound = false;
            for (NetworkErrorModel test : oldModels) {
                if (test.domain.equals(tmp.domain) && test.service.equals(tmp.service)
                        && test.successNum == tmp.successNum && test.errorNum == tmp.errorNum) {
                    if (test.errorTypes.size() != tmp.errorTypes.size())
                        continue;
                    for (NetworkErrorModel.ErrorType errorType : test.errorTypes) {
                        boolean isErrorTypeEqual = false;
                        for (NetworkErrorModel.ErrorType errorType1 : tmp.errorTypes) {
                            if (errorType1.num == errorType.num && errorType1.error.equals(errorType.error)) {
                                isErrorTypeEqual = true;
                                break;
                            }
                        }
                        if (!isErrorTypeEqual) {
                            Logger2.log("neterrorcache data not equal " + errorType.toString());
                            return false;
                        }
                    }
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                Logger2.log("neterrorcache data not equal " + tmp.toString());
                return false;
            }
        }
        return true;
    }


    //内部类
    public class NetworkErrorRunnable implements Runnable {
        /**
         * Snapshot of one request's outcome, captured on the calling thread and processed later on
         * the handler thread.
         */
        String host;
        String serviceId;
        boolean isSuccess;
        String errorString;
        String protocol;
        int ipType;

        public NetworkErrorRunnable(String host, String serviceId, boolean isSuccess, String errorString, String protocol, int ipType) {
            this.host = host;
            this.serviceId = serviceId;
            this.isSuccess = isSuccess;
            this.errorString = errorString;
            this.protocol = protocol;
            this.ipType = ipType;
        }

        @Override
        public void run() {
            // Events are dropped when recording is disabled, when host or service is empty, for
            // hosts HttpUtil treats as test or UAT, for failures without an error string, and for
            // IPv4 literals or hosts containing a colon.
            if (!isEnable) {
                return;
            }
            if (TextUtils.isEmpty(host) || TextUtils.isEmpty(serviceId)) {
                return;
            }
            if (HttpUtil.isTestOrUatHost(host)) {
                return;
            }
            if (!isSuccess && TextUtils.isEmpty(errorString)) {
                return;
            }
            if (HttpUtil.isIpV4(host) || host.contains(":")) {
                return;
            }
            Logger2.i(TAG, "host " + host + " serviceId" + serviceId + " isSuccess " + isSuccess + " errorString " + errorString + " protocol " + protocol + " ipType " + ipType);
            boolean isFound = false;
            for (NetworkErrorModel tmp : hostDataList) {
                if (tmp.domain.equals(host) && tmp.service.equals(serviceId)) {
                    isFound = true;
                    // On an existing entry, ipType can only move to 1; a later event with another
                    // ipType never resets it.
                    if (ipType == 1) {
                        tmp.ipType = 1;
                    }
                    if (!isSuccess) {
                        tmp.errorNum++;
                        boolean isFindErrorType = false;
                        for (NetworkErrorModel.ErrorType errorType : tmp.errorTypes) {
                            if (errorType.error.equals(errorString)) {
                                isFindErrorType = true;
                                errorType.num++;
                                break;
                            }
                        }
                        if (!isFindErrorType) {
                            NetworkErrorModel.ErrorType errorType = new NetworkErrorModel.ErrorType();
                            errorType.error = errorString;
                            errorType.num++;
                            tmp.errorTypes.add(errorType);
                        }
                    } else {
                        tmp.successNum++;
                    }
                    break;
                }

            }
            if (!isFound) {
                NetworkErrorModel newModel = new NetworkErrorModel();
                newModel.domain = host;
                newModel.service = serviceId;
                newModel.protocol = protocol;
                newModel.ipType = ipType;
                if (isSuccess) {
                    newModel.successNum++;
                } else {
                    newModel.errorNum++;
                    NetworkErrorModel.ErrorType errorType = new NetworkErrorModel.ErrorType();
                    errorType.error = errorString;
                    errorType.num++;
                    newModel.errorTypes.add(errorType);
                }
                hostDataList.add(newModel);
            }

            if (isDebug) {
                addNetErrorModel(host, serviceId, isSuccess, errorString, protocol);
            }

            // timeStart marks the first event recorded since the last reset, so a window starts at
            // the first event rather than at the last upload.
            if (timeStart == 0) {//刚开始统计

                timeStart = System.currentTimeMillis();
            }

            boolean needUpLoad = false;
            // A batch is due when more than mCacheTime milliseconds have passed on the
            // elapsed-time clock since the last batch, or when the list holds more than
            // mCacheCount entries. The size counts distinct domain/service pairs, not events: with
            // the default of 100, the 101st distinct pair triggers a batch. The check runs only
            // when an event arrives, so an idle period produces no batch.
            if (hostDataList.size() > 0) {
                long diffTime = SystemClock.elapsedRealtime() - sCurrentDiffTime;
                needUpLoad = diffTime > mCacheTime ||
                        hostDataList.size() > mCacheCount;
            }
            if (needUpLoad) {
                Gson gson = new Gson();
                // The list is serialized before it is cleared below, because data.net_error_data
                // points at hostDataList itself, not at a copy.
                sCurrentDiffTime = SystemClock.elapsedRealtime();
                NetDataModel data = new NetDataModel();
                data.net_error_data = hostDataList;
                data.timeStart = timeStart;
                data.timeEnd = System.currentTimeMillis();
                data.version = HttpUtil.getVersionFour(mContext);
                data.freeflow = NetworkErrorDataManager.getInstance().isFreeFlow();
                String dataStr = gson.toJson(data);
                // When batches go to the file cache, timeStart is not reset here; the upload
                // callback resets it after sending the merged data.
                if (fileCache != null) {
                    fileCache.saveFile(dataStr);
                } else {
                    UploadModel uploadModel = new UploadModel(dataStr);
                    timeStart = 0;
                    if (iModuleLogger != null)
                        iModuleLogger.onResult(SUB_TYPE_NAME, TYPE_NAME, MODULE_NAME, uploadModel);
                }

                hostDataList.clear();

            }
        }
    }

    private FileCache fileCache;

    /**
     * Upload thresholds that start may raise from config: cacheCount only when the new value is
     * above 10, and cacheTime (in milliseconds) only when it is above 20000.
     */
    private int mCacheCount = 100;
    private int mCacheTime = 1000 * 60;

    /**
     * Time of the last batch on the elapsed-realtime clock. It is set when the manager is created,
     * so the first window counts from construction.
     */
    private long sCurrentDiffTime = SystemClock.elapsedRealtime();

    /**
     * Synchronized with start and release, so the started flag and the handler are read
     * consistently. Events that arrive before start, after release, or after the thread has
     * stopped are dropped.
     */
    public synchronized void addHostData(String host, String serviceId, boolean isSuccess, String errorString, String protocol, int ipType) {
        if (!hasStarted) {
            return;
        }
        if (handler == null || handlerThread == null || !handlerThread.isAlive()) {

            return;
        }
        handler.post(new NetworkErrorRunnable(host, serviceId, isSuccess, errorString, protocol,ipType));
    }

    /**
     * One-time setup: registers the network status receiver with the context, stores the callback
     * and the debug flag, and creates the file cache named "neterrorcache" with the callbacks
     * above. A second call is ignored, even with different arguments.
     */
    public synchronized void init(Context context, ResultCallback iModuleLogger, boolean isDebug) {
        if (initFinish) {
            return;
        }
        NetWorkStatusManager.getInstance().registerReceiver(context);
        this.iModuleLogger = iModuleLogger;
        this.isDebug = isDebug;
        mContext = context;
        fileCache = new FileCache(context, "neterrorcache", fileCacheCallBack);
        initFinish = true;
    }

    /**
     * Disables recording and quits the handler thread, which discards runnables that have not yet
     * run. hostDataList and timeStart are kept, so counts held in memory carry into the next
     * start.
     */
    @RequiresApi(api = 5)
    public synchronized void release() {
        if (!initFinish) {
            return;
        }
        isEnable = false;
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
            handler = null;
        }
        hasStarted = false;
    }

    /**
     * Applies the config's enable flag and the optional "cacheCount" and "cacheTime" settings (the
     * first list value of each), then creates the handler thread if it is missing or dead. Both
     * settings are parsed inside one try, so a non-numeric cacheCount also skips cacheTime, and
     * each skipped setting keeps its previous value.
     */
    public synchronized void start(ModuleConfig config) {
        if (!initFinish || config == null) {
            return;
        }
        isEnable = config.isEnable();
        Map<String, List<String>> custom = config.getCustomSettings();
        if (custom != null && custom.size() > 0) {
            try {
                List<String> cacheCount = custom.get("cacheCount");
                if (cacheCount != null && cacheCount.size() > 0) {
                    String cc = cacheCount.get(0);
                    if (!TextUtils.isEmpty(cc) && Integer.valueOf(cc) > 10) {
                        mCacheCount = Integer.valueOf(cc);
                    }
                }

                List<String> cacheTime = custom.get("cacheTime");
                if (cacheTime != null && cacheTime.size() > 0) {
                    String ct = cacheTime.get(0);
                    if (!TextUtils.isEmpty(ct) && Integer.valueOf(ct) > 20000) {
                        mCacheTime = Integer.valueOf(ct);
                    }
                }
                Logger2.i(TAG, "set from configure , cacheCount = " + mCacheCount + "cacheTime = " + mCacheTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (handlerThread == null || !handlerThread.isAlive()) {
            handlerThread = new HandlerThread("net_error_upload");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        hasStarted = true;
    }

    /**
     * Returns the int code set by startFreeFlow or stopFreeFlow; it is 2 by default.
     */
    public int isFreeFlow() {
        return freeflow;
    }

    public void setIfMergeUpload(boolean ifMergeUpload) {
        this.ifMergeUpload = ifMergeUpload;
    }

    public void startFreeFlow() {
        freeflow = 1;
    }

    public void stopFreeFlow() {
        freeflow = 2;
    }

    /**
     * Wraps an already-serialized batch: serialize returns the JSON string unchanged, and
     * fullSampling always returns true.
     */
    public static class UploadModel extends LoadResult {

        private String dataStr;

        public UploadModel(String dataStr) {
            this.dataStr = dataStr;
        }

        @Override
        public boolean fullSampling() {
            return true;
        }

        @Override
        public String serialize() {
            return dataStr;
        }

    }

}
