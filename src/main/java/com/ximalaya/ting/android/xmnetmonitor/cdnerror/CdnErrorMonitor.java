/*
 * Aggregates CDN request outcomes per host and hands them in batches to a ResultCallback. The
 * single shared instance must be initialized and then started, which creates a background
 * HandlerThread. postData then queues each report as a CdnErrorRunnable on that thread. Each
 * runnable filters out unusable hosts and bumps success and error counters per host, and per host
 * and error type. Once the submit interval has passed or more than 100 hosts are held, it sends
 * every model to the callback and clears both maps. release quits the thread and turns processing
 * off until start runs again.
 */
package com.ximalaya.ting.android.xmnetmonitor.cdnerror;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.ximalaya.ting.android.apmbase.ModuleConfig;
import com.ximalaya.ting.android.xmnetmonitor.core.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import app.util5.Logger2;

import app.callback2.ResultCallback;

/**
 * description: 上报cdn域名和错误类型
 */
public class CdnErrorMonitor {
    public static final String CDN_PROVIDER_TX = "tx";
    public static final String CDN_PROVIDER_TX_TAG = ".tx.";
    public static final String CDN_PROVIDER_ALI = "ali";
    public static final String CDN_PROVIDER_ALI_TAG = ".ali.";
    public static final String CDN_PROVIDER_NET = "net";
    public static final String CDN_PROVIDER_NET_TAG = ".net.";
    private static final String TAG = "CdnErrorMonitor";
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile CdnErrorMonitor sInstance;
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * 十分钟
     */
    private static final long TEN_MINUTES_UNIT_MILLISECOND = 10 * 60 * 1000;
    /**
     * Per-host totals keyed by host. This map is read and written only inside
     * CdnErrorRunnable.run, so only on the worker thread.
     */
    private Map<String, CdnErrorModel> cdnErrorModelMap = new HashMap<>();
    /**
     * Nested counters: host, then error string, then a model whose NUM counts how often that error
     * occurred on that host.
     */
    private Map<String, Map<String, CdnErrorModel>> cdnErrorTypeModelMap = new HashMap<>();
    private ResultCallback iModuleLogger;
    private boolean initFinish = false;
    private boolean isEnable;
    private boolean hasStarted = false;
    private boolean isDebug;
    /**
     * Starts at one minute, but start always raises it to at least ten minutes before any report
     * can be processed.
     */
    private long submitIntervalTime = 1 * 60 * 1000;
    /**
     * Elapsed-realtime mark of the last flush. It is used for the interval check because it does
     * not jump when the wall clock changes.
     */
    private long sCurrentDiffTime = SystemClock.elapsedRealtime();
    /**
     * Wall-clock start of the current batch, used to compute each batch's dataTime.
     */
    private long timeStart = System.currentTimeMillis();

    private CdnErrorMonitor() {
    }

    public static CdnErrorMonitor getInstance() {
        if (sInstance == null) {
            synchronized (CdnErrorMonitor.class) {
                if (sInstance == null) {
                    sInstance = new CdnErrorMonitor();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only the first call takes effect. release never resets initFinish, so later calls keep the
     * first logger and debug flag.
     */
    public synchronized void init(final Context context, ResultCallback iModuleLogger, boolean isDebug) {
        if (initFinish) {
            return;
        }

        this.iModuleLogger = iModuleLogger;
        this.isDebug = isDebug;

        initFinish = true;
    }

    /**
     * 上传数据
     *
     * @param ip            上报请求的地址
     * @param isSuccess     是否成功
     * @param errorString   报错类型
     * @param mProtocolType 这次请求的协议
     * @param ipType        当前请求的ip地址是ipv4还是ipv6
     * @param cdnProvider   当前请求的cdn提供商
     */
    public void postData(final String ip, final boolean isSuccess,
                         final String errorString, final String mProtocolType, final int ipType,
                         final String cdnProvider) {
        // Reports are dropped, not queued, until start has run, and also while the worker thread
        // is missing or dead.
        if (!hasStarted) {
            return;
        }
        // The fields are copied to locals so that a concurrent release, which nulls them, cannot
        // cause a null dereference between the check and the post.
        HandlerThread thread = handlerThread;
        Handler h = handler;
        if (h == null || thread == null || !thread.isAlive()) {
            return;
        }
        h.post(new CdnErrorRunnable(ip, isSuccess, errorString, mProtocolType, ipType, cdnProvider));
    }

    /**
     * Description: 释放资源
     */
    @RequiresApi(api = 5)
    public synchronized void release() {
        if (!initFinish) {
            return;
        }
        // Quitting the looper discards queued reports that have not run yet. Counts already
        // aggregated stay in the maps for a later flush.
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
            handler = null;
        }
        isEnable = false;
        hasStarted = false;
    }

    /**
     * Applies a config: it sets the enable flag, clamps the interval, and creates the worker
     * thread if needed. A repeated call with the same effective interval only updates the enable
     * flag.
     */
    public synchronized void start(ModuleConfig moduleConfig) {
        if (!initFinish || moduleConfig == null) {
            return;
        }
        isEnable = moduleConfig.isEnable();
        long timeInterval = moduleConfig.getSubmitInterval();
        // Intervals below ten minutes are raised to ten minutes. A configured 60 000 ms becomes
        // 600 000 ms, while 900 000 ms is kept.
        if (timeInterval < TEN_MINUTES_UNIT_MILLISECOND) {
            timeInterval = TEN_MINUTES_UNIT_MILLISECOND;
        }
        // isEnable is updated before this early return, so a repeated start can still switch
        // processing on or off.
        if (hasStarted && timeInterval == submitIntervalTime) {
            return;
        }
        submitIntervalTime = timeInterval;
        // A thread quit by release is not reused; a fresh HandlerThread is started and a new
        // Handler is bound to its looper.
        if (handlerThread == null || !handlerThread.isAlive()) {
            handlerThread = new HandlerThread("post-cdn-error");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }

        hasStarted = true;
    }

    /**
     * Carries one report, captured when postData is called and processed on the worker thread,
     * where it updates the shared maps.
     */
    public class CdnErrorRunnable implements Runnable {

        private String host;
        private boolean isSuccess;
        private String errorString;
        private String cdnProvider;
        private String protocol;
        private int ipType;

        public CdnErrorRunnable(String host, boolean isSuccess, String errorString,
                                String protocol, int ipType, String cdnProvider) {
            this.host = host;
            this.isSuccess = isSuccess;
            this.errorString = errorString;
            this.protocol = protocol;
            this.ipType = ipType;
            this.cdnProvider = cdnProvider;
        }

        @Override
        public void run() {
            // The flags are read again at run time, so reports queued before release, or before a
            // start with a disabled config, are dropped here.
            if (!hasStarted) {
                Logger2.i(TAG, "has not init");
                return;
            }
            if (!isEnable) {
                Logger2.i(TAG, "not enable");
                return;
            }
            if (TextUtils.isEmpty(host)) {
                Logger2.i(TAG, "host is empty");
                return;
            }
            //失败但没有报错类型的话不处理
            if (!isSuccess && TextUtils.isEmpty(errorString)) {
                Logger2.i(TAG, "errorString is empty : " + host);
                return;
            }

            //不需要上传ip地址
            if (HttpUtil.isIpV4(host) || host.contains(":")
                    || TextUtils.isEmpty(cdnProvider)) {
                Logger2.i(TAG, "host is ip " + host);
                return;
            }
            //测试或uat环境的不需要上传
            if (HttpUtil.isTestOrUatHost(host)) {
                Logger2.i(TAG, "host is test or uat " + host);
                return;
            }
            Logger2.i(TAG, " host : " + host + " isSuccess : " + isSuccess
                    + " errorString : " + errorString + " protocol : " + protocol
                    + " cdnProvider : " + cdnProvider + " ipType : " + ipType);

            // A success only bumps the host's SUCCESS_NUM. A host seen for the first time starts
            // at 1 success and 0 errors.
            if (isSuccess) {
                CdnErrorModel cdnErrorModel = cdnErrorModelMap.get(host);
                if (cdnErrorModel != null) {
                    Double number = cdnErrorModel.metrics.get(CdnErrorModel.SUCCESS_NUM);

                    // ipType is overwritten only with 1, so once any report for the host had
                    // ipType 1 it stays 1. For example, reports with 0, 1, 0 leave it at 1.
                    if (ipType == 1) {
                        cdnErrorModel.dimensions.put(CdnErrorModel.IP_TYPE, String.valueOf(ipType));
                    }

                    if (number != null) {
                        cdnErrorModel.metrics.put(CdnErrorModel.SUCCESS_NUM, number + 1);
                    } else {
                        cdnErrorModel.metrics.put(CdnErrorModel.SUCCESS_NUM, 1d);
                    }
                } else {
                    cdnErrorModel = new CdnErrorModel();
                    cdnErrorModel.dimensions.put(CdnErrorModel.HOST, host);
                    cdnErrorModel.dimensions.put(CdnErrorModel.PROTOCOL, protocol);
                    cdnErrorModel.dimensions.put(CdnErrorModel.CDN_PROVIDER, cdnProvider);
                    cdnErrorModel.dimensions.put(CdnErrorModel.IP_TYPE, String.valueOf(ipType));

                    cdnErrorModel.metrics.put(CdnErrorModel.SUCCESS_NUM, 1d);
                    cdnErrorModel.metrics.put(CdnErrorModel.ERROR_NUM, 0d);

                    cdnErrorModelMap.put(host, cdnErrorModel);
                }
            } else {
                // A failure updates both the per-host totals and the per-error-type counter below.
                CdnErrorModel cdnErrorModel = cdnErrorModelMap.get(host);
                if (cdnErrorModel != null) {
                    Double number = cdnErrorModel.metrics.get(CdnErrorModel.ERROR_NUM);

                    if (ipType == 1) {
                        cdnErrorModel.dimensions.put(CdnErrorModel.IP_TYPE, String.valueOf(ipType));
                    }

                    if (number != null) {
                        cdnErrorModel.metrics.put(CdnErrorModel.ERROR_NUM, number + 1);
                    } else {
                        cdnErrorModel.metrics.put(CdnErrorModel.ERROR_NUM, 1d);
                    }
                    //此处无需put，因为是接下来操作的是同一个对象
                } else {
                    cdnErrorModel = new CdnErrorModel();
                    cdnErrorModel.dimensions.put(CdnErrorModel.HOST, host);
                    cdnErrorModel.dimensions.put(CdnErrorModel.PROTOCOL, protocol);
                    cdnErrorModel.dimensions.put(CdnErrorModel.CDN_PROVIDER, cdnProvider);
                    cdnErrorModel.dimensions.put(CdnErrorModel.IP_TYPE, String.valueOf(ipType));
                    cdnErrorModel.metrics.put(CdnErrorModel.SUCCESS_NUM, 0d);
                    cdnErrorModel.metrics.put(CdnErrorModel.ERROR_NUM, 1d);

                    cdnErrorModelMap.put(host, cdnErrorModel);
                }

                // Example: two failures with one error string and one with another, all on the
                // same host, give that host ERROR_NUM 3 and two type entries with NUM 2 and 1.
                Map<String, CdnErrorModel> typeModel = cdnErrorTypeModelMap.get(host);
                if (typeModel != null) {
                    //此处无需put，因为是接下来操作的是同一个对象
                    CdnErrorModel errorTypeModel = typeModel.get(errorString);
                    if (errorTypeModel == null) {
                        errorTypeModel = new CdnErrorModel();
                        errorTypeModel.dimensions.put(CdnErrorModel.HOST, host);
                        errorTypeModel.dimensions.put(CdnErrorModel.PROTOCOL, protocol);
                        errorTypeModel.dimensions.put(CdnErrorModel.CDN_PROVIDER, cdnProvider);
                        errorTypeModel.dimensions.put(CdnErrorModel.ERROR_TYPE, errorString);
                        errorTypeModel.dimensions.put(CdnErrorModel.IP_TYPE, String.valueOf(ipType));
                        errorTypeModel.metrics.put(CdnErrorModel.NUM, 1d);
                        typeModel.put(errorString, errorTypeModel);
                    } else {
                        Double number = errorTypeModel.metrics.get(CdnErrorModel.NUM);

                        if (ipType == 1) {
                            errorTypeModel.dimensions.put(CdnErrorModel.IP_TYPE, String.valueOf(ipType));
                        }

                        if (number == null) {
                            errorTypeModel.metrics.put(CdnErrorModel.NUM, 1d);
                        } else {
                            errorTypeModel.metrics.put(CdnErrorModel.NUM, number + 1);
                        }
                    }
                } else {
                    typeModel = new HashMap<>();
                    CdnErrorModel errorTypeModel = new CdnErrorModel();
                    errorTypeModel.dimensions.put(CdnErrorModel.HOST, host);
                    errorTypeModel.dimensions.put(CdnErrorModel.PROTOCOL, protocol);
                    errorTypeModel.dimensions.put(CdnErrorModel.CDN_PROVIDER, cdnProvider);
                    errorTypeModel.dimensions.put(CdnErrorModel.ERROR_TYPE, errorString);
                    errorTypeModel.dimensions.put(CdnErrorModel.IP_TYPE, String.valueOf(ipType));
                    errorTypeModel.metrics.put(CdnErrorModel.NUM, 1d);
                    typeModel.put(errorString, errorTypeModel);

                    cdnErrorTypeModelMap.put(host, typeModel);
                }
            }

            // The flush check runs only here, after a report has been counted. A batch therefore
            // goes out on the first report after the interval has passed, or once more than 100
            // hosts are held. Without further reports, nothing is sent.
            if (cdnErrorModelMap.size() > 0
                    && (SystemClock.elapsedRealtime() - sCurrentDiffTime > submitIntervalTime
                    || cdnErrorModelMap.size() > 100)) {
                sCurrentDiffTime = SystemClock.elapsedRealtime();
                // dataTime is the midpoint of the batch window. With timeStart 1 000 and now 1
                // 600, it is 1 600 - 300 = 1 300.
                long averageTime = System.currentTimeMillis()
                        - (System.currentTimeMillis() - timeStart) / 2;
                timeStart = System.currentTimeMillis();
                CdnErrorModel cdnErrorModel;
                // Both maps are cleared only inside this branch, so without a logger the counts
                // keep accumulating even though the timers above are reset.
                if (iModuleLogger != null) {
                    for (Map.Entry<String, CdnErrorModel> entry : cdnErrorModelMap.entrySet()) {
                        cdnErrorModel = entry.getValue();
                        cdnErrorModel.dataTime = averageTime;
                        iModuleLogger.onResult(ApmCdnErrorModule.MODULE_NAME, "apm", "cdnerror", cdnErrorModel);
                        if (isDebug) {
                            Logger2.i(TAG, "cdnerror " + entry.getValue().serialize());
                        }
                    }
                    // Clearing starts the next batch from zero, and the next report for a host
                    // creates a fresh model.
                    cdnErrorModelMap.clear();

                    // The per-type models go out under the name cdnerrortype, with the same
                    // dataTime as the host totals.
                    for (Map.Entry<String, Map<String, CdnErrorModel>> entrys : cdnErrorTypeModelMap.entrySet()) {
                        Map<String, CdnErrorModel> typeModel = entrys.getValue();
                        for (Map.Entry<String, CdnErrorModel> entry : typeModel.entrySet()) {
                            cdnErrorModel = entry.getValue();
                            cdnErrorModel.dataTime = averageTime;
                            iModuleLogger.onResult(ApmCdnErrorModule.MODULE_NAME, "apm", "cdnerrortype", cdnErrorModel);
                            if (isDebug) {
                                Logger2.i(TAG, "cdnerrortype " + entry.getValue().serialize());
                            }
                        }
                    }
                    cdnErrorTypeModelMap.clear();
                }
            }
        }
    }
}
