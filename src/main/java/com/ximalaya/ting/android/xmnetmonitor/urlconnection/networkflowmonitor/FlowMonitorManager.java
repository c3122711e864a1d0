/*
 * Collects per-request traffic on a background handler thread, batches it into FlowUploadData
 * snapshots in a file cache, and hands cached snapshots to the result callback. Calls run in
 * order: init sets up the context, file cache and network receiver once; start reads urlMergeNum,
 * starts the flow_upload thread and the traffic sources, and sets hasStarted; addNetData then
 * posts one FlowRunnable per request. release quits the thread and clears hasStarted but leaves
 * initFinish set, so a later start resumes without init.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection.networkflowmonitor;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.ximalaya.ting.android.apmbase.ModuleConfig;
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.filecache.FileCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util5.Logger2;
import app.util5.ProcessUtil;

import app.callback2.ResultCallback;

public class FlowMonitorManager {

    private static final String HTTP = "http:";
    private static final String TAG = "FlowMonitorManager";
    /**
     * Running byte counts used only for debug logging. FlowRunnable adds to them when isDebug is
     * set, and upload resets them to zero.
     */
    private static long sendCostTest = 0;
    private static long receiveCostTest = 0;
    private Context mContext;
    /**
     * Set by the first successful init and never cleared. Only that call stores its context,
     * logger and debug flag.
     */
    private volatile boolean initFinish = false;
    private FileCache fileCache;

    /**
     * True between start and release; while it is false, addNetData and FlowRunnable drop data.
     */
    private boolean hasStarted = false;
    private long lastUploadTime;

    /**
     * 这个变量，是统计周期开始的时间
     */
    private long lastSendTime = System.currentTimeMillis();
    /**
     * Defaults to 1. start replaces it with the urlMergeNum custom setting and passes it to
     * UseHttpEventListenerApi.
     */
    private int mUrlMergeNum = 1;

    private HandlerThread handlerThread;
    private boolean isDebug;
    private Handler handler;
    private ResultCallback iModuleLogger;

    private FileCache.FileCacheCallBack fileCacheCallBack = new FileCache.FileCacheCallBack() {
        @Override
        public boolean checkIfValid(String s) {
            // A cached string counts as valid exactly when Gson parses it as FlowUploadData
            // without throwing.
            try {
                new Gson().fromJson(s, FlowUploadData.class);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public String mergeToFileCache(String s, String s1) {
            // Combines an older cached snapshot s with a newer one s1. Statistics are merged with
            // their per-URL entries, and system totals are merged only in the main process;
            // elsewhere the result has no system section. Example: timeStart 1000 from s and
            // timeEnd 5000 from s1 give a merged period of 1000 to 5000.
            try {
                Gson gson = new Gson();
                FlowUploadData preData = gson.fromJson(s, FlowUploadData.class);
                FlowUploadData curData = gson.fromJson(s1, FlowUploadData.class);
                FlowUploadData resultData = new FlowUploadData();
                FlowData stat = new FlowData();
                stat.totalSendCost = new FlowData.FlowCostWithNetType();
                stat.totalReceiveCost = new FlowData.FlowCostWithNetType();
                stat.data = new ArrayList<>();
                mergeFlowData(stat, preData.statistics, curData.statistics, true);
                resultData.statistics = stat;
                if (ProcessUtil.isMainProcess(mContext)) {
                    FlowData sys = new FlowData();
                    sys.totalReceiveCost = new FlowData.FlowCostWithNetType();
                    sys.totalSendCost = new FlowData.FlowCostWithNetType();
                    mergeFlowData(sys, preData.system, curData.system, false);
                    resultData.system = sys;
                }
                resultData.timeStart = preData.timeStart;
                resultData.timeEnd = curData.timeEnd;
                return resultData.serialize();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any exception yields an empty string, including one from a string that parses to
            // null.
            return "";
        }


        @Override
        public void upload(String s) {
            try {
                sendCostTest = 0;
                receiveCostTest = 0;
                Gson gson = new Gson();
                FlowUploadData resultData = gson.fromJson(s, FlowUploadData.class);
                if (iModuleLogger != null) {
                    iModuleLogger.onResult("flow", "apm", "flow", resultData);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Adds pre's and then cur's wifi and mobile send and receive totals and totalCost into save,
     * whose cost objects must already exist. With useUrl, save.data starts as pre's list when that
     * list is non-empty; each cur entry is then summed into a matching entry or appended. Example:
     * pre wifi send 100 plus cur wifi send 50 gives save wifi send 150.
     */
    private void mergeFlowData(FlowData save, FlowData pre, FlowData cur, boolean useUrl) {
        //合并总流量
        if (pre != null) {
            if (pre.totalSendCost != null) {
                save.totalSendCost.wifi += pre.totalSendCost.wifi;
                save.totalSendCost.mobile += pre.totalSendCost.mobile;
            }
            if (pre.totalReceiveCost != null) {
                save.totalReceiveCost.wifi += pre.totalReceiveCost.wifi;
                save.totalReceiveCost.mobile += pre.totalReceiveCost.mobile;
            }
            save.totalCost += pre.totalCost;

            if (useUrl) {
                List<FlowData.FlowUrlFlowData> preUrlData = pre.data;
                if (preUrlData != null && preUrlData.size() > 0) {
                    // save.data becomes pre's own list rather than a copy, so later appends go
                    // into that list.
                    save.data = preUrlData;
                }
            }
        }

        if (cur != null) {
            if (cur.totalReceiveCost != null) {
                save.totalReceiveCost.wifi += cur.totalReceiveCost.wifi;
                save.totalReceiveCost.mobile += cur.totalReceiveCost.mobile;
            }
            if (cur.totalSendCost != null) {
                save.totalSendCost.wifi += cur.totalSendCost.wifi;
                save.totalSendCost.mobile += cur.totalSendCost.mobile;
            }
            save.totalCost += cur.totalCost;

            if (useUrl) {
                List<FlowData.FlowUrlFlowData> currentUrlData = cur.data;
                // When save already holds entries and cur has none, the method returns here,
                // because the totals were already added above.
                if (save.data.size() > 0) {
                    if (currentUrlData == null || currentUrlData.size() <= 0) {
                        return;
                    }
                    //合并多个相同URL
                    for (FlowData.FlowUrlFlowData b : currentUrlData) {
                        // Entries match on equal url and netType. Example: saved {"/a", wifi,
                        // receive 10} and incoming {"/a", wifi, receive 5} become receive 15,
                        // while an incoming {"/a", mobile} entry is appended.
                        boolean hadMerge = false;
                        for (FlowData.FlowUrlFlowData a : save.data) {
                            // Saved entries whose url contains "http:" are never matched, so
                            // incoming entries with that URL are appended instead of summed.
                            if (a.url.contains(HTTP)) {
                                //不合并前缀http://的URL
                                continue;
                            }
                            if (a.url.equals(b.url) && a.netType.equals(b.netType)) {
                                a.receiveCost = a.receiveCost + b.receiveCost;
                                a.sendCost = a.sendCost + b.sendCost;
                                hadMerge = true;
                                break;
                            }
                        }
                        if (!hadMerge) {
                            save.data.add(b);
                        }
                    }
                } else {
                    // With nothing saved yet, cur's list is taken as it is, without checking it
                    // for duplicate URLs.
                    save.data = cur.data;
                }
            }
        }
    }

    private FlowMonitorManager() {
    }

    public static class Inner {
        private static FlowMonitorManager instance = new FlowMonitorManager();

        private Inner() {
        }
    }

    public static FlowMonitorManager getInstance() {
        return FlowMonitorManager.Inner.instance;
    }

    public void addNetData(String host, String url, String service, long receiveCost, long sendCost,
                           boolean isDownload) {
        if (!hasStarted){
            return;
        }
        // The fields are copied to locals because release can null them from another thread
        // between the check and the post.
        Handler localHandler = handler;
        HandlerThread localThread = handlerThread;
        if (localHandler == null || localThread == null || !localThread.isAlive()) {
            return;
        }
        localHandler.post(new FlowRunnable(host, url, service, receiveCost, sendCost, isDownload));
    }

    /**
     * Keeps the application context rather than the given one. A null context leaves the manager
     * uninitialized, so start also stays a no-op.
     */
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public synchronized void init(Context context, ModuleConfig config, boolean isDebug, ResultCallback iModuleLogger) {
        if (context == null) {
            return;
        }
        if (!initFinish) {
            this.iModuleLogger = iModuleLogger;
            this.mContext = context.getApplicationContext();
            this.isDebug = isDebug;
            lastUploadTime = System.currentTimeMillis();
            fileCache = new FileCache(mContext, "flowdatacache", fileCacheCallBack);
            this.isDebug = isDebug;
            NetWorkStatusManager.getInstance().registerReceiver(context);
            initFinish = true;
        }

    }


    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    public synchronized void release() {
        // Before a successful init there is no context, so release does nothing. After init, it
        // stops both traffic sources, quits the thread and clears hasStarted.
        if (mContext == null) {
            return;
        }
        if (initFinish) {
            if (ProcessUtil.isMainProcess(mContext)) {
                UseTrafficStatApi.getInstance().release();
            }
            UseHttpEventListenerApi.getInstance().release();
            if (handlerThread != null) {
                // With handler and thread nulled, addNetData drops new data, and the next start
                // creates a fresh thread.
                handlerThread.quit();
                handlerThread = null;
                handler = null;
            }
            hasStarted = false;
        }
    }

    /**
     * Requires a prior successful init and a non-null config. A non-numeric urlMergeNum such as
     * "abc" throws inside the try and keeps the previous merge number, and the rest of start still
     * runs.
     */
    public synchronized void start(ModuleConfig config) {
        if (!initFinish || config == null) {
            return;
        }
        try {
            Map<String, List<String>> customSettings = config.getCustomSettings();
            if (customSettings != null && customSettings.size() > 0) {
                List<String> list = customSettings.get("urlMergeNum");
                if (list != null && list.size() > 0) {
                    String urlMergeNumStr = list.get(0);
                    if (!TextUtils.isEmpty(urlMergeNumStr)) {
                        mUrlMergeNum = Integer.valueOf(urlMergeNumStr);
                        UseHttpEventListenerApi.getInstance().setUrlMergeNum(mUrlMergeNum);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A live thread from an earlier start is reused; a quit or missing thread is replaced
        // together with its handler.
        if (handlerThread == null || !handlerThread.isAlive()) {
            handlerThread = new HandlerThread("flow_upload");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        if (ProcessUtil.isMainProcess(mContext)) {
            UseTrafficStatApi.getInstance().init(mContext);
        }
        UseHttpEventListenerApi.getInstance().init(mContext);
        hasStarted = true;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * One reported request, run on the flow_upload thread in the order addNetData posted it.
     */
    public class FlowRunnable implements Runnable {

        String host;
        String url;
        String service;
        long receiveCost;
        long sendCost;
        boolean isDownload;

        public FlowRunnable(String host, String url, String service, long receiveCost,
                            long sendCost, boolean isDownload) {
            this.host = host;
            this.url = url;
            this.service = service;
            this.receiveCost = receiveCost;
            this.sendCost = sendCost;
            this.isDownload = isDownload;
        }

        @RequiresApi(api = Build.VERSION_CODES.FROYO)
        @Override
        public void run() {
            try {
                // Checked again because release can run after this task was posted.
                if (!hasStarted){
                    return;
                }
                if (isDebug) {
                    sendCostTest += sendCost;
                    receiveCostTest += receiveCost;
                }

                UseHttpEventListenerApi.getInstance().addFlowData(host, url, service, receiveCost, sendCost, isDownload);

                long cacheSize = UseHttpEventListenerApi.getInstance().getCacheSize();
                // Example: a memory cache of 10000 plus a file cache of 5000 gives 15000. That is
                // above 14 * 1024 = 14336, so the file cache is uploaded before any new save.
                if (cacheSize + fileCache.getFileCacheSize() > (14 * 1024)) {
                    //缓存总量超过14k时，先上传文件缓存
                    Logger2.i(TAG, "(cacheSize + fileCache.getFileCacheSize()) > 14 * 1024) " + cacheSize + "   " + fileCache.getFileCacheSize());
                    fileCache.uploadFileCache();
                }

                //内存缓存里的流量已经超过5k或者距上次保存已经超过60s，才写入文件缓存
                if (cacheSize > (5 * 1024) || (System.currentTimeMillis() - lastUploadTime) > 60 * 1000) {

                    // A save happens when the memory cache exceeds 5 * 1024 = 5120, or when more
                    // than 60000 ms have passed since lastUploadTime. System totals are read only
                    // in the main process.
                    FlowData systemFlowData = null;
                    if (ProcessUtil.isMainProcess(mContext)) {
                        systemFlowData = UseTrafficStatApi.getInstance().getFlowData();//拿到总的数据
                    }
                    FlowData statisticFlowData = UseHttpEventListenerApi.getInstance().getFlowData();//拿到详细的数据
                    if (systemFlowData == null && statisticFlowData == null) {
                        // With nothing to save, the period start moves on but lastUploadTime does
                        // not, so later runs keep passing the time check.
                        lastSendTime = System.currentTimeMillis();
                        return;
                    }
                    FlowUploadData flowUploadData = new FlowUploadData();
                    if (ProcessUtil.isMainProcess(mContext) && systemFlowData != null) {
                        flowUploadData.system = systemFlowData;
                    }
                    if (statisticFlowData != null) {
                        flowUploadData.statistics = statisticFlowData;
                    }
                    flowUploadData.timeEnd = System.currentTimeMillis();
                    // The snapshot covers lastSendTime up to now. lastSendTime then restarts at
                    // the save time for the next period.
                    flowUploadData.timeStart = lastSendTime;
                    //保存到数据缓存
                    fileCache.saveFile(flowUploadData.serialize());
                    lastSendTime = System.currentTimeMillis();

                    Logger2.i(TAG, "file cache save  sendCostTest " + sendCostTest + " receiveCostTest " + receiveCostTest + " systemCost" + UseTrafficStatApi.getInstance().totalCost);

                    lastUploadTime = System.currentTimeMillis();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.i(TAG, "FlowRunnable run " + e.toString());

            }
        }
    }
}
