/*
 * Tracks one page load: lifecycle callbacks stamp times into a shared PageLoadModel, and
 * startCheck launches a ScreenCheckTask on a single background executor that samples the page view
 * and reports back through onResult, onError or onTimeOut. The page-finish, page-stop and error
 * paths end monitoring through doUpload, which turns the model into upload data with
 * createUploadData and hands it to the static uploadListeners on the main thread. The static
 * monitorListeners receive every check result, error and timeout. A per-instance nestCount lets
 * only the first accepted startCheck start a check, and later calls are only counted.
 */
package com.ximalaya.ting.android.pagemonitor;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import app.log3.ProxyLogger;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class LogUtils2 implements ScreenCheckCallback {

    /**
     * One thread is shared by all instances, so screen checks from several monitors run one at a
     * time in submission order.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "XmPageMonitorExecutor");
        }
    });
    /**
     * Counts startCheck calls that got past the tag check; only the call that moves it from 0 to 1
     * starts a ScreenCheckTask, and isNested treats values above 1 as nested.
     */
    public int nestCount = 0;
    /**
     * Both values are read when a check starts, so changing them affects only later checks.
     */
    public static int sampleInterval = 100;//采样间隔为100ms
    public static int timeoutMs = 10 * 1000;//超时时间设置为10秒
    /**
     * Set once by doUpload so that later end events cannot upload again; volatile so a write on
     * one thread is seen on another.
     */
    public volatile boolean uploaded = false;
    /**
     * Set by onPageLoadFinished only once it has reported, so later finish calls are ignored.
     */
    public boolean finished;

    public final PageLoadModel loadModel = new PageLoadModel();

    /**
     * Weak, so the monitor does not keep the page alive; startMonitor sets it only before the
     * first accepted check.
     */
    public WeakReference<PageInfoProvider> pageSource = null;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public ScreenCheckTask blankChecker;
    public static List<PageLoadListener> uploadListeners;//结果收集回调
    /**
     * Created lazily by addListener as a CopyOnWriteArrayList, so the notify loops walk a snapshot
     * even if listeners are added or removed meanwhile.
     */
    public static List<ScreenCheckCallback> monitorListeners;

    public boolean active = true;

    /**
     * Null callbacks and ones already present are ignored, so each listener hears an event once.
     */
    public static void addListener(ScreenCheckCallback callback) {
        if (monitorListeners == null) {
            monitorListeners = new CopyOnWriteArrayList<>();
        }
        if (callback != null && !monitorListeners.contains(callback)) {
            monitorListeners.add(callback);
        }
    }

    public static boolean removeListener(ScreenCheckCallback callback) {
        if (monitorListeners != null && callback != null) {
            return monitorListeners.remove(callback);
        }
        return false;
    }

    /**
     * Runs the debug report first, then recordError, which keeps only the first error and forces
     * the final upload with reason 4, and last forwards the error to the monitor listeners.
     */
    @Override
    public void onError(int errorCode, String errorMsg) {
        ProxyLogger.getInstance().debug(TAG, "onMonitorError:" + errorCode + ",msg:" + errorMsg);
        reportAndUpload();
        recordError(errorCode, errorMsg);
        notifyError(errorCode, errorMsg);
    }

    /**
     * Stores reason 1 and the task's cost time; the report runs only if the page already finished
     * loading or failed, and onPageLoadFinished covers the reverse order.
     */
    @Override
    public void onResult(CheckResult result) {
        ProxyLogger.getInstance().debug(TAG, "onResult");
        loadModel.checkOverReason = 1;
        loadModel.pixelCheckEndTime = result.getCostTime();
        notifyResult(result);
        if (loadModel.pageFinishedTime != 0 || loadModel.pageErrorTime != 0) {
            reportAndUpload();
        }
    }

    /**
     * 不应该出现没有调用的地方
     */
    public final void fillMissingTimes() {
        // Called by startCheck so a check never begins with a zero create, view or load-start
        // time; each missing value is stamped with the current time and logged as an error.
        if (loadModel.pageCreateTime == 0) {
            loadModel.pageCreateTime = System.currentTimeMillis();
            ProxyLogger.getInstance().error(TAG, "need call onPageCreate ");
        }
        if (loadModel.viewCreateTime == 0) {
            loadModel.viewCreateTime = System.currentTimeMillis();
            ProxyLogger.getInstance().error(TAG, "need call viewCreateTime ");
        }
        if (loadModel.loadStartTime == 0) {
            loadModel.loadStartTime = System.currentTimeMillis();
            ProxyLogger.getInstance().error(TAG, "need call viewCreateTime ");
        }
    }

    private static final String TAG = "XmPageMonitor";

    /**
     * 结束监控
     *
     * @param checkOverReason 1：白屏检测结束
     *                        2：检测时间过长（超时）结束
     *                        3：页面加载完成，但未完成白屏检测
     *                        4: 页面加载异常
     *                        0,或者其他：页面中断
     */
    public void doUpload(int checkOverReason) {
        if (uploaded) {//防止重入
            return;
        }
        ProxyLogger.getInstance().debug(TAG, "doUpload");
        // Set before dispatching, so a listener that triggers another end event during delivery
        // returns at the guard.
        uploaded = true;
        if (loadModel.checkOverReason == -1) {//已结束的不做处理
            // Only -1 is replaced. For example, after onResult stores 1, a later onPageFinish
            // calls doUpload(3), yet the upload still carries 1.
            loadModel.checkOverReason = checkOverReason;
        }
        dispatchUpload();//没上传就上传了
    }

    /**
     * 开始检查，
     */
    public void startCheck(int pageType, View view, String uniqueTag, int checkMode, float threshold) {
        // pageType 1 is switched off by MonitorConfig.debugEnabled, which setH5CheckEnabled sets.
        // An empty tag ends the call before any counting or time stamping.
        ProxyLogger.getInstance().debug(TAG, "checkBitmap");
        //如果h5开关是关闭的，则不进行检测
        if (pageType == 1 && !MonitorConfig.debugEnabled) {
            ProxyLogger.getInstance().info(TAG, "h5 view load check close");
            return;
        }
        if (TextUtils.isEmpty(uniqueTag)) {//检测不到tag，停止检测
            return;
        }
        fillMissingTimes();
        // A repeat call only raises nestCount, so from the second accepted call on isNested is
        // true and the HTTP-error and extra-info paths ignore input.
        if (nestCount > 0) {
            nestCount++;
            return;
        }
        nestCount++;
        loadModel.tag = uniqueTag;
        loadModel.pageType = pageType;
        // The task gets this instance as its callback and the main-thread handler; every setting
        // is applied before submit, so it is in place when the task starts on the executor thread.
        blankChecker = new ScreenCheckTask(view, this, mainHandler);
        blankChecker.setDebugMode(MonitorConfig.logEnabled);//用于本地分析
        blankChecker.setCheckMode(checkMode);//设置检查方式
        blankChecker.setThreshold(threshold);
        blankChecker.setIntervalMs(sampleInterval);
        blankChecker.setTimeoutMs(timeoutMs);
        blankChecker.setStartTime(System.currentTimeMillis());
        executor.submit(blankChecker);
    }

    /**
     * Each notify method calls every registered monitor listener on the caller's thread and does
     * nothing before the first addListener.
     */
    public final void notifyError(int errorCode, String errorMsg) {
        if (monitorListeners == null) {
            return;
        }
        for (ScreenCheckCallback callback : monitorListeners) {
            callback.onError(errorCode, errorMsg);
        }
    }

    public final void notifyResult(CheckResult result) {
        if (monitorListeners == null) {
            return;
        }
        for (ScreenCheckCallback callback : monitorListeners) {
            callback.onResult(result);
        }
    }

    public final void notifyTimeOut() {
        if (monitorListeners == null) {
            return;
        }
        for (ScreenCheckCallback callback : monitorListeners) {
            callback.onTimeOut();
        }
    }

    public final void dispatchUpload() {
        // Built before choosing a thread, so the listeners receive the model as it stands at this
        // call; delivery is inline on the main thread and posted to mainHandler from any other
        // thread.
        PageLoadModel uploadData = loadModel.createUploadData();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // getUploadListeners returns a raw List, hence the cast; when no list is set, the
                // data goes nowhere.
                if (getUploadListeners() != null) {
                    for (PageLoadListener callback : (List<PageLoadListener>) getUploadListeners()) {
                        callback.onPageLoad(uploadData);
                    }
                }
            }
        };
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Ignored once nested. Only a failure whose URL equals the monitored tag counts, which happens
     * when startMonitor fell back to the page URL, and it is recorded with the fixed code -1000.
     */
    public void onHttpError(String failUrl, int httpErrorCode, String errorMsg) {
        if (isNested()) {
            return;
        }
        ProxyLogger.getInstance().debug(TAG, "onHttpError:" + failUrl + ",httpErrorCode:" + httpErrorCode + ",msg:" + errorMsg);
        if (loadModel.tag != null && TextUtils.equals(failUrl, loadModel.tag)) {
            reportAndUpload();
            notifyError(-1000, errorMsg);
            recordError(-1000, "onHttpError:" + failUrl + ",httpErrorCode:" + httpErrorCode + ",msg:" + errorMsg);
        }
    }

    /**
     * Stores reason 2 before reporting so a later doUpload keeps it; in report mode it opens
     * MonitorConfig.targetClass with the last sampled bitmap and the time elapsed since
     * loadStartTime.
     */
    @Override
    public void onTimeOut() {
        loadModel.checkOverReason = 2;
        ProxyLogger.getInstance().debug(TAG, "onTimeOut");
        if (MonitorConfig.logEnabled) {
            View view = blankChecker.getView();
            if (view != null && view.getContext() != null && MonitorConfig.targetClass != null) {
                MonitorConfig.defaultBitmap = blankChecker.getSampledBitmap();
                long costTime = System.currentTimeMillis() - loadModel.loadStartTime;
                Intent intent = new Intent(view.getContext(), MonitorConfig.targetClass);
                intent.putExtra("load_time", "检测超时=" + costTime + ";\n" + blankChecker.getLog());
                view.getContext().startActivity(intent);
            }
        }
        notifyTimeOut();
        reportAndUpload();
    }

    public void onPageCreate() {
        ProxyLogger.getInstance().debug(TAG, "onPageCreate");
        // Only the first stamp is kept, so repeated calls do not move it; onPageLoadStart and
        // onViewCreate follow the same rule.
        if (loadModel.pageCreateTime == 0) {
            loadModel.pageCreateTime = System.currentTimeMillis();
        }
    }

    @JavascriptInterface
    public void putExtraInfo(String info) {
        ProxyLogger.getInstance().debug(TAG, "putExtraInfo call:" + info);
        if (!TextUtils.isEmpty(info) && !isNested()) {
            Uri uri = Uri.parse(info);
            String queryStr = uri.getEncodedQuery();
            if (TextUtils.isEmpty(queryStr)) {
                return;
            }
            ProxyLogger.getInstance().debug(TAG, "useble queryStr:" + queryStr);
            loadModel.putExtraInfo(URLDecoder.decode(queryStr));
        }
    }

    /**
     * Cancels a running check and forces the final upload with reason 3, unless a reason was
     * already stored or doUpload already ran.
     */
    public void onPageFinish() {
        ProxyLogger.getInstance().debug(TAG, "onPageFinish");
        if (blankChecker != null && blankChecker.isRunning()) {
            blankChecker.cancel();
        }
        //强制上传
        doUpload(3);
    }

    /**
     * Stamps the finish time on every call until it has reported; the report waits for the pixel
     * check to end or an error to be recorded.
     */
    public void onPageLoadFinished() {
        if (finished) {
            return;
        }
        ProxyLogger.getInstance().debug(TAG, "onPageLoadFinished");
        loadModel.pageFinishedTime = System.currentTimeMillis();
        if (loadModel.pixelCheckEndTime != 0 || loadModel.pageErrorTime != 0) {
            finished = true;
            reportAndUpload();
        }
    }

    public void onPageLoadStart() {
        ProxyLogger.getInstance().debug(TAG, "onPageLoadStart");
        if (loadModel.loadStartTime == 0) {
            loadModel.loadStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Same as onPageFinish, but with reason 0, the interrupted case.
     */
    public void onPageStop() {
        ProxyLogger.getInstance().debug(TAG, "onPageStop");
        if (blankChecker != null && blankChecker.isRunning()) {
            blankChecker.cancel();
        }
        doUpload(0);
    }

    public void onViewCreate() {
        ProxyLogger.getInstance().debug(TAG, "onViewCreate");
        if (loadModel.viewCreateTime == 0) {
            loadModel.viewCreateTime = System.currentTimeMillis();
        }
    }

    /**
     * 开启调试时展示检测结果并触发上传
     */
    public final void reportAndUpload() {
        // Everything here, dispatchUpload included, runs only when MonitorConfig.logEnabled is
        // set. Otherwise the data is delivered through doUpload. The intent carries the load time
        // since loadStartTime and the check's own cost time.
        if (MonitorConfig.logEnabled) {
            View view = blankChecker.getView();
            if (view != null && view.getContext() != null && MonitorConfig.targetClass != null) {
                MonitorConfig.defaultBitmap = blankChecker.getSampledBitmap();
                long stepTime = System.currentTimeMillis() - loadModel.loadStartTime;
                Intent intent = new Intent(view.getContext(), MonitorConfig.targetClass);
                intent.putExtra("load_time", "页面加载=" + stepTime + ";\n白屏检测=" + blankChecker.getCostTime() + ";\n" + blankChecker.getLog());
                view.getContext().startActivity(intent);
            }
            dispatchUpload();
        }
    }

    public final void recordError(int errorCode, String msg) {
        // errorCode 0 means no error yet, so only the first error is kept; both end times are
        // stamped now, the running check is cancelled, and reason 4 is stored before doUpload so
        // it is the reason uploaded.
        if (loadModel.errorCode == 0) {
            loadModel.checkOverReason = 4;
            loadModel.errorCode = errorCode;
            loadModel.errorMsg = msg;
            loadModel.pixelCheckEndTime = System.currentTimeMillis();
            loadModel.pageErrorTime = System.currentTimeMillis();
            if (blankChecker != null && blankChecker.isRunning()) {
                blankChecker.cancel();
            }
            doUpload(4);
        }
    }

    public void startMonitor(PageInfoProvider pageInfo) {
        if (pageInfo == null) {
            return;
        }
        // The page name is the preferred tag and the URL the fallback; the tag is what onHttpError
        // compares failing URLs with.
        String tag = pageInfo.getPageName2();
        if (TextUtils.isEmpty(tag)) {//页面id为空，使用url
            tag = pageInfo.getUrl();
        }
        // Once nested, further monitors are refused. A second monitor still reaches startCheck,
        // which counts it as nested, but pageSource keeps the first page.
        if (isNested()) {
            ProxyLogger.getInstance().warn(TAG, "has monitor one before");
            return;
        }
        if (nestCount == 0) {
            pageSource = new WeakReference<>(pageInfo);
        }
        startCheck(1, pageInfo.getPageView(), tag, MonitorConfig.defaultCheckMode, MonitorConfig.defaultThreshold);
    }

    public static List getUploadListeners() {
        return uploadListeners;
    }

    /**
     * logEnabled gates the debug activity and reportAndUpload's dispatch; the H5 switch gates
     * pageType 1 in startCheck.
     */
    public static void setReportEnabled(boolean logEnabled) {
        MonitorConfig.logEnabled = logEnabled;
    }

    public static void setH5CheckEnabled(boolean enabled) {
        MonitorConfig.debugEnabled = enabled;
    }

    /**
     * 0 or 1 means a single monitored page; the second accepted startCheck makes this true.
     */
    public final boolean isNested() {
        return nestCount > 1;
    }
}
