/*
 * Collects per-request traffic figures, groups them into batches and hands the batches on for
 * reporting. addNetData posts each record as a FlowRunnable to one "flow_upload" HandlerThread,
 * which feeds UseHttpEventListenerApi. When that buffer grows or enough time passes, the runnable
 * snapshots it, plus system traffic in the main process, into FlowUploadData JSON saved to a
 * FileCache, whose callback validates, merges and reports saved batches through the
 * ResultCallback. Calls go init, then start; release stops the thread and counters but leaves
 * initFinish set, so start can run again without init.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkflowmonitor;

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.networkflowmonitor.FlowData;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.ximalaya.ting.android.apmbase.ModuleConfig;
import com.ximalaya.ting.android.xmnetmonitor.core.NetWorkStatusManager;
import com.ximalaya.ting.android.xmnetmonitor.filecache.FileCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util5.Logger2;
import app.util5.ProcessUtil;

import app.callback2.ResultCallback;

public class FlowMonitorManager {
    private final static String TAG = "FlowMonitorManager";
    private final static String HTTP = "http:";
    private Context mContext;
    private FileCache fileCache;
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Set once by init and never cleared, not even by release; it blocks re-initialisation and
     * tells start the manager is ready.
     */
    private volatile boolean initFinish = false;
    /**
     * True between start and release; addNetData and FlowRunnable.run drop records while it is
     * false.
     */
    private boolean hasStarted = false;
    //本地缓存要求大于14K的情况下进行上传
    private FileCache.FileCacheCallBack fileCacheCallBack = new FileCache.FileCacheCallBack() {
        @Override
        public boolean checkIfValid(String log) {
            // A record counts as valid when Gson parses it as FlowUploadData; any parse exception
            // marks it invalid.
            try {
                new Gson().fromJson(log, FlowUploadData.class);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        public String mergeToFileCache(String log1, String log2) {
            // Stays empty when parsing or merging throws, so a failed merge yields an empty string
            // instead of an exception.
            String result = "";
            try {
                Gson gson = new Gson();
                FlowUploadData data1 = gson.fromJson(log1, FlowUploadData.class);
                FlowUploadData data2 = gson.fromJson(log2, FlowUploadData.class);
                FlowUploadData mergerData = new FlowUploadData();
                //合并statistics
                FlowData mergerFlowData = new FlowData();
                mergerFlowData.totalSendCost = new FlowData.FlowCostWithNetType();
                mergerFlowData.totalReceiveCost = new FlowData.FlowCostWithNetType();
                mergerFlowData.data = new ArrayList<>();
                // Totals are summed; the url list of log1 is taken over and the entries of log2
                // are folded into it.
                mergeFlowData(mergerFlowData, data1.statistics, data2.statistics, true);
                mergerData.statistics = mergerFlowData;
                // Outside the main process the system part is not merged, so the merged record
                // carries no system data.
                if (ProcessUtil.isMainProcess(mContext)) {
                    //合并system
                    FlowData mergerSystemFlowData = new FlowData();
                    mergerSystemFlowData.totalReceiveCost = new FlowData.FlowCostWithNetType();
                    mergerSystemFlowData.totalSendCost = new FlowData.FlowCostWithNetType();
                    mergeFlowData(mergerSystemFlowData, data1.system, data2.system, false);
                    mergerData.system = mergerSystemFlowData;
                }
                // The span runs from the start of log1 to the end of log2, so log1 is taken to be
                // the earlier record.
                mergerData.timeStart = data1.timeStart;
                mergerData.timeEnd = data2.timeEnd;
                result = mergerData.serialize();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public void upload(String log) {
            try {
                // Debug tallies restart with each upload, so they count traffic since the last
                // reported batch.
                sendCostTest = 0;
                receiveCostTest = 0;
                FlowUploadData mergerData = new Gson().fromJson(log, FlowUploadData.class);
                if (iModuleLogger != null) {
                    // Reported with the fixed keys "flow", "apm", "flow"; with no logger the batch
                    // is parsed and dropped.
                    iModuleLogger.onResult("flow", "apm", "flow" ,mergerData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * urlList 是否合并
     * @param stateData1 数据1
     * @param stateData2 数据2
     */
    private void mergeFlowData(FlowData mergerFlowData, FlowData stateData1, FlowData stateData2, boolean needMergeUrlList) {
        // stateData1 goes in first. Its totals are added, and when url lists are merged its
        // non-empty list becomes the merged list by reference, not a copy, so later appends also
        // change stateData1's list.
        if (stateData1 != null) {
            if (stateData1.totalSendCost != null) {
                mergerFlowData.totalSendCost.mobile += stateData1.totalSendCost.mobile;
                mergerFlowData.totalSendCost.wifi += stateData1.totalSendCost.wifi;
            }
            if (stateData1.totalReceiveCost != null) {
                mergerFlowData.totalReceiveCost.mobile += stateData1.totalReceiveCost.mobile;
                mergerFlowData.totalReceiveCost.wifi += stateData1.totalReceiveCost.wifi;
            }
            mergerFlowData.totalCost += stateData1.totalCost;
            if (needMergeUrlList) {
                List<FlowData.FlowUrlFlowData> urlList1 = stateData1.data;
                if (urlList1 != null && urlList1.size() > 0) {
                    mergerFlowData.data = urlList1;
                }
            }
        }
        if (stateData2 != null) {
            if (stateData2.totalReceiveCost != null) {
                mergerFlowData.totalReceiveCost.mobile += stateData2.totalReceiveCost.mobile;
                mergerFlowData.totalReceiveCost.wifi += stateData2.totalReceiveCost.wifi;
            }
            if (stateData2.totalSendCost != null) {
                mergerFlowData.totalSendCost.mobile += stateData2.totalSendCost.mobile;
                mergerFlowData.totalSendCost.wifi += stateData2.totalSendCost.wifi;
            }
            mergerFlowData.totalCost += stateData2.totalCost;
            if (needMergeUrlList) {
                List<FlowData.FlowUrlFlowData> urlList1 = stateData2.data;
                // If stateData1 gave no urls, stateData2's list is taken whole; otherwise each of
                // its entries is matched against the merged list.
                if (mergerFlowData.data.size() > 0) {
                    if (urlList1 != null && urlList1.size() > 0) {
                        //合并urllist
                        for (FlowData.FlowUrlFlowData flowUrlFlowData2 : urlList1) {
                            boolean isExits = false;
                            for (FlowData.FlowUrlFlowData flowUrlFlowData1 : mergerFlowData.data) {
                                if (!flowUrlFlowData1.url.contains(HTTP) && flowUrlFlowData1.url.equals(flowUrlFlowData2.url) && flowUrlFlowData1.netType.equals(flowUrlFlowData2.netType)) {
                                    isExits = true;
                                    flowUrlFlowData1.receiveCost += flowUrlFlowData2.receiveCost;
                                    flowUrlFlowData1.sendCost += flowUrlFlowData2.sendCost;
                                    break;
                                }
                            }
                            if (!isExits) {
                                // Unmatched entries are appended as the same objects taken from
                                // stateData2.
                                mergerFlowData.data.add(flowUrlFlowData2);
                            }
                        }
                    }
                } else {
                    mergerFlowData.data = stateData2.data;
                }
            }
        }
    }

    private FlowMonitorManager() {
    }

    /**
     * Holder-class singleton; the JVM creates Inner.instance once, on first access.
     */
    public static FlowMonitorManager getInstance() {
        return FlowMonitorManager.Inner.instance;
    }


    //统计上次抓包到本情况的网络流量数据
    public class FlowRunnable implements Runnable {
        String host;

        String url;

        String service;

        long receiveCost;

        long sendCost;

        boolean isDownload;

        public FlowRunnable(String host, String url, String service,
                            long receiveCost, long sendCost, boolean isDownload) {
            this.host = host;
            this.url = url;
            this.service = service;
            this.receiveCost = receiveCost;
            this.sendCost = sendCost;
            this.isDownload = isDownload;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.FROYO)
        public void run() {
            try {
                // A record queued before release is dropped once hasStarted turns false.
                if (!hasStarted) {
                    return;
                }
                if (isDebug) {
                    sendCostTest = sendCostTest + sendCost;
                    receiveCostTest = receiveCostTest + receiveCost;
                }
                UseHttpEventListenerApi.getInstance().addFlowData(host, url, service, receiveCost, sendCost, isDownload);
                // cacheSize counts only the url bytes of new list entries, not traffic, and is
                // read before any snapshot below resets it.
                long size = UseHttpEventListenerApi.getInstance().getCacheSize();
                // Example: a buffer of 3,000 bytes plus 12,000 bytes on file gives 15,000 >
                // 14,336, so the file cache is asked to upload.
                if ((size + fileCache.getFileCacheSize()) > 14 * 1024) {
                    Logger2.i(TAG, "(cacheSize + fileCache.getFileCacheSize()) > 14 * 1024) " + size + "   " + fileCache.getFileCacheSize());
                    fileCache.uploadFileCache();
                }
                //缓存体积大于5K，或者超过60s，送去上报
                if (size > 5 * 1024 || System.currentTimeMillis() - lastUploadTime > 60 * 1000) {
                    FlowData systemFlowData = null;
                    if (ProcessUtil.isMainProcess(mContext)) {
                        systemFlowData = UseTrafficStatApi.getInstance().getFlowData();
                    }
                    // getFlowData returns null when nothing was counted; otherwise it snapshots
                    // and resets the buffer.
                    FlowData statisticsFlowData = UseHttpEventListenerApi.getInstance().getFlowData();
                    if (systemFlowData == null && statisticsFlowData == null) {
                        lastSendTime = System.currentTimeMillis();
                        return;
                    }
                    FlowUploadData flowUploadData = new FlowUploadData();
                    if (ProcessUtil.isMainProcess(mContext) && systemFlowData != null) {
                        flowUploadData.system = systemFlowData;
                    }
                    if (statisticsFlowData != null) {
                        flowUploadData.statistics = statisticsFlowData;
                    }
                    flowUploadData.timeEnd = System.currentTimeMillis();
                    // The batch covers the time since the previous save or empty check, up to now.
                    flowUploadData.timeStart = lastSendTime;
                    String str = flowUploadData.serialize();
                    // The batch is stored in the file cache; this method itself never calls the
                    // logger.
                    fileCache.saveFile(str);
                    lastSendTime = System.currentTimeMillis();
                    Logger2.i(TAG, "file cache save " + " sendCostTest " + sendCostTest + " receiveCostTest " + receiveCostTest + " systemCost" + UseTrafficStatApi.getInstance().totalCost);
                    lastUploadTime = System.currentTimeMillis();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.i(TAG, "FlowRunnable run " + e.toString());
            }
        }
    }

    /**
     * Callable from any thread; it only queues a FlowRunnable, so the caller never waits on
     * counting or file writes.
     */
    public void addNetData(String host, String url, String service, long receiveCost, long sendCost, boolean isDownload) {

        if (!hasStarted) {
            return;
        }
        // Fields are copied to locals so a concurrent release that nulls them cannot break the
        // check-then-post sequence.
        Handler localHandler = handler;
        HandlerThread localThread = handlerThread;
        if (localHandler == null || localThread == null || !localThread.isAlive()) {
            return;
        }
        localHandler.post(new FlowRunnable(host, url, service, receiveCost, sendCost, isDownload));
    }

    public static class Inner {
        private static FlowMonitorManager instance = new FlowMonitorManager();

        private Inner() {
        }
    }

    private ResultCallback iModuleLogger;

    private boolean isDebug;
    private long lastUploadTime;

    /**
     * Static debug tallies, added to only when isDebug is set and zeroed on each upload; used only
     * in log output.
     */
    private static long sendCostTest;
    private static long receiveCostTest;
    /**
     * Start of the current batch window; moved to now after each save or empty check.
     */
    private long lastSendTime = System.currentTimeMillis();

    /**
     * Megabyte threshold from the urlMergeNum custom setting, passed on to
     * UseHttpEventListenerApi.
     */
    private int mUrlMergeNum = 1;

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public synchronized void init(Context context, ModuleConfig config, boolean isDebug, ResultCallback iModuleLogger) {
        if (context == null) {
            return;
        }
        //初始化只进行一次
        if (initFinish) {
            return;
        }
        this.iModuleLogger = iModuleLogger;
        this.mContext = context.getApplicationContext();
        this.isDebug = isDebug;
        lastUploadTime = System.currentTimeMillis();
        // The cache is named "flowdatacache" and uses fileCacheCallBack for validation, merging
        // and upload.
        fileCache = new FileCache(mContext, "flowdatacache", fileCacheCallBack);
        this.isDebug = isDebug;

        NetWorkStatusManager.getInstance().registerReceiver(context);
        initFinish = true;
    }

    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    public synchronized void release() {
        if (mContext == null) {
            return;
        }
        if (initFinish) {
            if (ProcessUtil.isMainProcess(mContext)) {
                UseTrafficStatApi.getInstance().release();
            }
            UseHttpEventListenerApi.getInstance().release();
            if (handlerThread != null) {
                // quit discards any FlowRunnable still waiting in the queue.
                handlerThread.quit();
                handlerThread = null;
                handler = null;
            }
            hasStarted = false;
        }
    }

    /**
     * Needs init first. Reads urlMergeNum, then starts the thread and the counters, and sets
     * hasStarted last so records are accepted only once everything exists.
     */
    public synchronized void start(ModuleConfig config) {
        if (!initFinish || config == null) {
            return;
        }
        try {
            Map<String, List<String>> extraParam = config.getCustomSettings();
            if (extraParam != null && extraParam.size() > 0) {
                List<String> param = extraParam.get("urlMergeNum");
                if (param != null && param.size() > 0) {
                    String urlMergeNum = param.get(0);
                    if (!TextUtils.isEmpty(urlMergeNum)) {
                        // A non-numeric value throws and is caught, keeping the previous
                        // threshold; values below 1 are stored here but ignored by setUrlMergeNum.
                        mUrlMergeNum = Integer.valueOf(urlMergeNum);
                        UseHttpEventListenerApi.getInstance().setUrlMergeNum(mUrlMergeNum);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new thread is made only when none is alive, so repeated start calls reuse the running
        // one.
        if (handlerThread == null || !handlerThread.isAlive()) {
            handlerThread = new HandlerThread("flow_upload");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        // System traffic is tracked only in the main process, matching the checks in FlowRunnable
        // and the merge.
        if (ProcessUtil.isMainProcess(mContext)) {
            UseTrafficStatApi.getInstance().init(mContext);
        }
        UseHttpEventListenerApi.getInstance().init(mContext);

        hasStarted = true;
    }

    public Context getContext() {
        return mContext;
    }
}
