/*
 * Runs a hot update of one Cocos bundle, one stage after another. It gets the bundle's config,
 * either from a cached preload config or from the network, and compares its version with the
 * stored one. It then gets the zip, either reusing a cached file whose md5 matches or broadcasting
 * a download request and waiting for downloadPreload. It verifies the md5, unzips to a staging
 * dir, copies into the bundle cache dir and records the version. Each stage reports to
 * CocosKeyStepListener, and the outcome reaches HotUpdateListener through updateHotUpdateState.
 * doUpdate resets the shared flag and retry counters, so each run must begin there.
 */
package com.ximalaya.ting.android.xmccmanager.hotupdate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmccmanager.XMCCManager;
import com.ximalaya.ting.android.xmccmanager.XMCCNetworkInterface;
import com.ximalaya.ting.android.xmccmanager.bean.BundleDetailInfo;
import com.ximalaya.ting.android.xmccmanager.bean.DownloadProgress;
import com.ximalaya.ting.android.xmccmanager.listener.CocosKeyStepListener;
import com.ximalaya.ting.android.xmccmanager.utils.LogUtil;
import com.ximalaya.ting.android.xmccmanager.utils.XMFileUtils;
import com.ximalaya.ting.android.xmccmanager.utils.XMZipUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * cocos自动更新使用
 * 1.doUpdate->checkUpdate(preload config) or fetchConfig
 * 2.checkConfigurationVersion
 * 3.downloadFile
 * 4.md5Check
 * 5.processUnzip
 * 6.copyUnzipDir
 * 7.success
 */
public class CocosHotUpdateHelper {
    public static final String TAG = "CocosHotUpdateHelper";
    private Context mContext;
    /**
     * Key for the config lookup, the bundle cache dir path and the stored hot-update version.
     */
    public String bundleName;
    /**
     * cancel nulls this, which only drops the final callback; stages already queued keep running
     * and still notify cocosKeyStepListener.
     */
    private HotUpdateListener mListener;
    /**
     * Read once from XMCCManager at construction; it decides whether a cached config is used and
     * whether a fetched config is cached.
     */
    public boolean preloadEnable;
    /**
     * Set by checkUpdate or fetchConfig before any later stage; md5Check and copyStepCheckFile
     * read its md5 and version, so a download result arriving before a config is loaded would have
     * nothing to compare against.
     */
    public BundleDetailInfo mBundleDetailInfo;


    /**
     * Codes passed to HotUpdateListener.callback. Zero is also sent when a stage fails but
     * checkResources accepts the resources already in the cache dir.
     */
    public static final int ERROR_CODE_NO_ERROR = 0;
    public static final int ERROR_CODE_CHECKUPDATE = 1;
    public static final int ERROR_CODE_DOWNLOAD = 2;
    public static final int ERROR_CODE_CHECK_MD5_FAIL = 3;
    public static final int ERROR_CODE_UNZIP = 4;
    public static final int ERROR_CODE_UNZIP_CHECK_FILE = 5;
    public static final int ERROR_CODE_COPY = 6;
    public static final int ERROR_CODE_COPY_CHECK_FILE = 7;
    public static final int ERROR_CODE_JS = 8;
    public static final int ERROR_CODE_UNKNOWN = 99;


    /**
     * Passed to checkResources so the key-step listener knows which stage is asking it to verify a
     * directory.
     */
    public static final String CHECK_FILE_STEP_UNZIP_OK = "unzipOk";
    public static final String CHECK_FILE_STEP_COPY_OK = "copyOk";
    public static final String CHECK_FILE_STEP_MD5_FAILED = "md5Failed";
    public static final String CHECK_FILE_STEP_DOWNLOAD_FAILED = "downloadFailed";
    public static final String CHECK_FILE_STEP_FETCH_CONFIG_FAILED = "fetchConfigFailed";
    public static final String CHECK_FILE_STEP_NO_NEW_VERSION = "noNewVersion";
    /**
     * Each helper owns its own pool, so work from different helpers is not serialized together.
     */
    public ExecutorService BACKGROUND_EXECUTOR = createBackgroundExecutor();

    private static ExecutorService createBackgroundExecutor() {
        // With an unbounded queue the pool never grows past two threads, and extra tasks wait in
        // the queue. The 60-second keep-alive plus core timeout lets both threads exit when idle.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    //标记是否已经在监听下载进度
    private AtomicBoolean usePreloadDownload = new AtomicBoolean(false);
    /**
     * Last progress passed to downloadPreload, stored even when not listening. downloadFile checks
     * for state 1 so it does not broadcast a second download request.
     */
    private DownloadProgress downloadProgress;


    /**
     * Counters are shared across the md5Check → processUnzip → unzipStepCheckFile loop and the two
     * copy methods. With a max of 2, unzip runs at most three times: failures one and two retry,
     * and the third gives up.
     */
    private AtomicInteger unzipRetry = new AtomicInteger(0);
    private AtomicInteger copyRetry = new AtomicInteger(0);

    /**
     * Limits are read from XMCCManager once, when the helper is built.
     */
    private  final int unzipRetryMax = XMCCManager.getInstance().getUnzipRetryMax();
    private  final int copyRetryMax = XMCCManager.getInstance().getCopyRetryMax();

    public CocosKeyStepListener cocosKeyStepListener;

    public CocosHotUpdateHelper(Context context, String bundleName, CocosKeyStepListener cocosKeyStepListener
            , HotUpdateListener listener) {
        this.mContext = context;
        this.bundleName = bundleName;
        this.mListener = listener;
        this.preloadEnable = XMCCManager.getInstance().preLoadEnable();
        this.cocosKeyStepListener = cocosKeyStepListener;
    }

    /**
     * Only the final listener is detached; this does not stop queued tasks or file operations.
     */
    public void cancel() {
        LogUtil.d(TAG, "HotUpdate Cancel");
        mListener = null;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setListener(HotUpdateListener listener) {
        this.mListener = listener;
    }

    public void setCocosKeyStepListener(CocosKeyStepListener cocosKeyStepListener) {
        this.cocosKeyStepListener = cocosKeyStepListener;
    }

    /**
     * Runs checkUpdate on the caller's thread. In the preload path, version checking and
     * checkResources therefore happen synchronously before this returns.
     */
    public void doUpdate() {
        usePreloadDownload.set(false);
        unzipRetry.set(0);
        copyRetry.set(0);
        cocosKeyStepListener.hotUpdateStart();
        checkUpdate();
    }


    private void checkUpdate() {
        String hotUpdateConfig = XMCCManager.getInstance().getHotUpdateConfig();
        LogUtil.d(TAG, "checkUpdate preload_enable:" + preloadEnable + " config:" + hotUpdateConfig);
        // The cached config is used only when preloading is on and a config string exists;
        // otherwise the network is asked.
        if (preloadEnable && !TextUtils.isEmpty(hotUpdateConfig)) {
            LogUtil.d(TAG, "preload，config生效");
            mBundleDetailInfo = XMCCManager.getInstance().getDetailInfoFromJson(hotUpdateConfig, bundleName);

            if (null != mBundleDetailInfo) {
                cocosKeyStepListener.fetchConfigOk(mBundleDetailInfo);
                checkConfigurationVersion(mBundleDetailInfo);
            } else {
                // The cached config has no usable entry for this bundle, so it is dropped before
                // falling back to the network.
                XMCCManager.getInstance().removeConfigCache();
                fetchConfig();
            }

        } else {
            fetchConfig();
        }
    }

    private void fetchConfig() {
        String cfgUrl = XMCCManager.getInstance().getCheckUpdateUrl();
        Map<String, Object> params = XMCCManager.getInstance().getCheckUpdateParams();
        XMCCManager.getInstance().requestHotUpdateConfig(cfgUrl, params, new XMCCNetworkInterface.RequestListener() {
            @Override
            public void onRequestFinish(boolean success, String result, String errorMsg) {
                // The network callback hands off to the executor, so parsing and every later stage
                // run on a pool thread.
                BACKGROUND_EXECUTOR.submit(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d(TAG, "fetchConfig result:" + success + " error:" + errorMsg + " config:" + result);
                        if (success && !TextUtils.isEmpty(result)) {
                            mBundleDetailInfo = XMCCManager.getInstance().getDetailInfoFromJson(result, bundleName);
                            if (null != mBundleDetailInfo) {
                                // Caching the fetched config only when preloading is on lets the
                                // next checkUpdate skip the request.
                                if (preloadEnable) {
                                    XMCCManager.getInstance().setHotUpdateConfig(result);
                                }
                                cocosKeyStepListener.fetchConfigOk(mBundleDetailInfo);
                                checkConfigurationVersion(mBundleDetailInfo);
                            } else {
                                // A response that parses to no entry for this bundle is treated
                                // like a failed request, with a fixed message.
                                fetchConfigFail("请求配置失败config数据异常");
                            }
                        } else {
                            cocosKeyStepListener.fetchConfigFail(errorMsg);
                            fetchConfigFail(errorMsg);

                        }
                    }
                });
            }
        });
    }


    /**
     * When the version is unchanged, checkResources decides: if the cache dir passes, success is
     * reported without downloading; otherwise the same version is downloaded again. A changed
     * version always downloads.
     */
    public void checkConfigurationVersion(BundleDetailInfo bundleDetailInfo) {
        String newV = bundleDetailInfo.getVersion();
        if (!shouldUpdate(newV)) {
            LogUtil.d(TAG, "doWithResponse 没有新版本newV:" + bundleDetailInfo.getVersion());
            boolean copyed = cocosKeyStepListener.checkResources(CHECK_FILE_STEP_NO_NEW_VERSION
                    , XMCCManager.getInstance().getHotUpdateCacheDirPath(bundleName));
            LogUtil.d(TAG, "doWithResponse 文件检测:" + copyed);
            if (copyed) {
                updateHotUpdateState(ERROR_CODE_NO_ERROR, "");
            }else{
                downloadFile(bundleDetailInfo);
            }
        } else {
            LogUtil.d(TAG, "doWithResponse 有新版本newV:" + newV);
            downloadFile(bundleDetailInfo);
        }
    }

    /**
     * 下载zip文件，进行下一步
     */
    private void downloadFile(final BundleDetailInfo bundleDetailInfo) {
        // Runs on the executor, so the md5 of a cached zip is computed off the caller's thread.
        BACKGROUND_EXECUTOR.submit(() -> {
            File lastDownloadCacheFile = XMCCManager.getInstance().getCocosDownloadTargetFile(bundleDetailInfo);
            String cacheAbsolutePath = lastDownloadCacheFile.getAbsolutePath();
            final boolean lastDownloadCacheExist = XMFileUtils.INSTANCE.isFileExist(cacheAbsolutePath);
            // The short-circuit skips hashing when no cached file exists at the expected target
            // path.
            final boolean zipMd5Match = lastDownloadCacheExist && XMCCManager.getInstance().checkFileMd5(lastDownloadCacheFile, bundleDetailInfo);
            if (zipMd5Match) {
                LogUtil.d(TAG, "downloadFile，zip文件已存在,md5校验成功");
                cocosKeyStepListener.zipFileReady(bundleDetailInfo.getVersion(), lastDownloadCacheFile);
                // md5Check hashes the file again and compares it with the config md5 before
                // unzipping.
                md5Check(cacheAbsolutePath);
            } else {
                // state 1: 正在下载
                if (null != downloadProgress && downloadProgress.getState() == 1) {
                    LogUtil.d(TAG, "downloadFile，正在下载");
                    // A download is already in progress, so only the flag is set; its final result
                    // will be taken from downloadPreload.
                    usePreloadDownload.set(true);
                } else {
                    LogUtil.d(TAG, "downloadFile，发送广播，下载:" + bundleDetailInfo.getBundleName());
                    // The bundle info goes out as the "data" extra. This class learns of the
                    // result only when downloadPreload is called with a DownloadProgress.
                    Intent intent = new Intent("action_cocos_download");
                    intent.putExtra("data", bundleDetailInfo);
                    mContext.sendBroadcast(intent);
                    usePreloadDownload.set(true);
                }
            }
        });
    }


    /**
     * md5 校验资源文件
     */
    public void md5Check(String file) {
        LogUtil.d(TAG, "md5Check 开始校验资源完整性");
        File fileOrDirectory = new File(file);
        String md5 = XMCCManager.getInstance().getFileMd5(fileOrDirectory);
        cocosKeyStepListener.md5CheckStart();
        if (!TextUtils.isEmpty(md5) && md5.equals(mBundleDetailInfo.getMd5())) {
            LogUtil.d(TAG, "md5Check 资源md5校验成功");
            cocosKeyStepListener.md5CheckOk();
            processUnzip(file);
        } else {
            long fileSize = XMFileUtils.INSTANCE.fileLength(fileOrDirectory);
            String error = "md5校验不通过" + mBundleDetailInfo.getUrl()
                    + " size:" + fileSize
                    + " origin_md5:" + mBundleDetailInfo.getMd5()
                    + " file_md5:" + md5;
            LogUtil.d(TAG, "md5Check:" + error);
            XMFileUtils.INSTANCE.deleteFileOrDir(file);
            XMCCManager.getInstance().removeConfigCache();
            cocosKeyStepListener.md5CheckFail(error);
            md5StepCheckFile(error);
        }
    }

    /**
     * Progress is always stored, even when not listening, so a later downloadFile can see that a
     * download is running. Terminal states are acted on only while usePreloadDownload is true.
     */
    public void downloadPreload(DownloadProgress p) {
        LogUtil.d(TAG, "downloadPreload，广播生效:" + p);
        this.downloadProgress = p;
        if (!usePreloadDownload.get()) {
            return;
        }
        if (downloadProgress == null) {
            return;
        }
        // state 1: 下载中, 2: 下载成功, 3: 下载失败
        switch (downloadProgress.getState()) {
            case 1:
                // Progress is forwarded only; no state changes while downloading.
                cocosKeyStepListener.downloadProgress(p.getVersion(), p.getProgress());
                break;
            case 2:
                if (!usePreloadDownload.get()) {
                    return;
                }
                // Clearing the flag makes any repeated terminal result ignored until downloadFile
                // sets it again.
                usePreloadDownload.set(false);

                // For state 2 the message holds the path of the downloaded zip, which is then
                // md5-checked as a file.
                String message = downloadProgress.getMessage();
                cocosKeyStepListener.downloadOk(p.getUrl(), p.getVersion(), new File(message));
                // md5Check, unzip and copy run on the pool rather than on the thread that
                // delivered the progress.
                BACKGROUND_EXECUTOR.submit(new Runnable() {
                    @Override
                    public void run() {
                        md5Check(message);
                    }
                });
                break;
            case 3:
                if (!usePreloadDownload.get()) {
                    return;
                }
                usePreloadDownload.set(false);
                cocosKeyStepListener.downloadFail("下载文件失败" + p.getMessage());
                BACKGROUND_EXECUTOR.submit(new Runnable() {
                    @Override
                    public void run() {
                        String cacheDirPath = XMCCManager.getInstance().getHotUpdateCacheDirPath(bundleName);

                        // Even when the download fails, resources already in the cache dir can
                        // still make the update succeed.
                        boolean copyOk = cocosKeyStepListener.checkResources(CHECK_FILE_STEP_DOWNLOAD_FAILED, cacheDirPath);
                        LogUtil.d(TAG, "download fail 核心文件检测:" + copyOk);
                        if (copyOk) {
                            updateHotUpdateState(ERROR_CODE_NO_ERROR, "");
                        } else {
                            updateHotUpdateState(ERROR_CODE_DOWNLOAD, "下载文件失败" + p.getMessage());
                        }
                    }
                });
                break;
        }

    }

    /**
     * Reached from the executor thread in fetchConfig, so checkResources runs there.
     */
    public void fetchConfigFail(String error) {
        String cacheDirPath = XMCCManager.getInstance().getHotUpdateCacheDirPath(bundleName);

        boolean copyOk = cocosKeyStepListener.checkResources(CHECK_FILE_STEP_FETCH_CONFIG_FAILED, cacheDirPath);
        if (copyOk) {
            updateHotUpdateState(ERROR_CODE_NO_ERROR, "");
        } else {
            updateHotUpdateState(ERROR_CODE_CHECKUPDATE, "请求配置失败" + error);
        }

    }

    public void updateHotUpdateState(int errorCode, String error) {
        // Reading mListener into a local means a concurrent cancel cannot null it between the
        // check and the call.
        HotUpdateListener listener = mListener;
        if (null != listener) {
            listener.callback(errorCode, error);
        }
    }

    /**
     * No stored version means update. A null config version with a stored version means no update.
     * Otherwise any string difference counts: stored "1.2" and config "1.1" still returns true,
     * because no ordering is compared.
     */
    private boolean shouldUpdate(String newV) {
        String hotUpdateVersion = XMCCManager.getInstance().getHotUpdateVersion(bundleName);
        if (hotUpdateVersion == null) {
            return true;
        }
        if (newV == null) {
            return false;
        }
        return !hotUpdateVersion.equals(newV);
    }


    private void processUnzip(final String zipFile) {
        LogUtil.d(TAG, "doWithZipFile 开始解压");
        String unzipPath = XMCCManager.getInstance().getCocosUnzipDir();
        String dstPath = XMCCManager.getInstance().getHotUpdateCacheDirPath(bundleName);
        // The staging dir, destination dir and stored version are all cleared before unzipping.
        // Until copyStepCheckFile records the new version, shouldUpdate treats the bundle as not
        // installed.
        XMFileUtils.INSTANCE.deleteFileOrDir(unzipPath);
        XMFileUtils.INSTANCE.deleteFileOrDir(dstPath);
        XMCCManager.getInstance().clearHotUpdateVersion(bundleName);
        cocosKeyStepListener.unzipStart();
        try {
            XMZipUtils.INSTANCE.unZip(zipFile, unzipPath);
        } catch (Exception e) {
            String error = "解压失败" + e.getMessage();
            LogUtil.d(TAG, "doWithZipFile:" + error);
            if (unzipRetry.get() < unzipRetryMax) {
                unzipRetry.incrementAndGet();
                LogUtil.d(TAG, "doWithZipFile 解压阶段重试 current:" + unzipRetry.get() + " max:" + unzipRetryMax + " error:" + error);
                cocosKeyStepListener.unzipRetry(unzipRetry.get(), unzipRetryMax, error);
                // Retrying goes back through md5Check, which re-verifies the zip and calls
                // processUnzip again, recursively on the same thread.
                md5Check(zipFile);
            } else {
                LogUtil.d(TAG, "doWithZipFile 重试次数达到上限 current:" + unzipRetry.get() + " max:" + unzipRetryMax + " error:" + error);
                XMFileUtils.INSTANCE.deleteFileOrDir(unzipPath);
                // The zip is deleted once retries run out, so the next run cannot reuse it and
                // must download again.
                XMFileUtils.INSTANCE.deleteFileOrDir(zipFile);
                updateHotUpdateState(ERROR_CODE_UNZIP, error);
                cocosKeyStepListener.unzipFail(error);
            }
            return;

        }
        unzipStepCheckFile(zipFile, unzipPath);

    }

    /**
     * checkResources on the staging dir decides whether the unzip produced usable files. A failed
     * check consumes the same retry budget as an unzip exception.
     */
    private void unzipStepCheckFile(String zipFile, String unzipPath) {
        boolean copyOk = cocosKeyStepListener.checkResources(CHECK_FILE_STEP_UNZIP_OK, unzipPath);
        LogUtil.d(TAG, "unzipStepCheckFile 核心文件检测:" + copyOk);
        if (!copyOk) {
            if (unzipRetry.get() < unzipRetryMax) {
                unzipRetry.incrementAndGet();
                LogUtil.d(TAG, "unzipStepCheckFile 解压阶段重试 current:" + unzipRetry.get() + " max:" + unzipRetryMax);
                cocosKeyStepListener.unzipRetry(unzipRetry.get(), unzipRetryMax, "检查文件失败");
                md5Check(zipFile);//重新校验并解压
            } else {
                LogUtil.d(TAG, "unzipStepCheckFile 重试次数达到上限 current:" + unzipRetry.get() + " max:" + unzipRetryMax);
                XMFileUtils.INSTANCE.deleteFileOrDir(unzipPath);
                XMFileUtils.INSTANCE.deleteFileOrDir(zipFile);
                updateHotUpdateState(ERROR_CODE_UNZIP_CHECK_FILE, "检查文件失败");
            }
            return;
        } else {
            // The zip is no longer needed once the unzipped files pass the check.
            XMFileUtils.INSTANCE.deleteFileOrDir(zipFile);
        }
        cocosKeyStepListener.unzipOK();
        copyUnzipDir(unzipPath);
    }

    /**
     * Called after an md5 mismatch. If the cache dir still passes checkResources, zero is reported
     * instead of the md5 error.
     */
    private void md5StepCheckFile(String error) {
        String cacheDirPath = XMCCManager.getInstance().getHotUpdateCacheDirPath(bundleName);
        boolean copyOk = cocosKeyStepListener.checkResources(CHECK_FILE_STEP_MD5_FAILED, cacheDirPath);
        LogUtil.d(TAG, "unzipStepCheckFile 核心文件检测:" + copyOk);
        if (!copyOk) {
            updateHotUpdateState(ERROR_CODE_CHECK_MD5_FAIL, error);
        }else{
            updateHotUpdateState(ERROR_CODE_NO_ERROR, "");
        }
    }

    /**
     * The destination is cleared before each attempt, so a retry never copies over a partial
     * earlier copy. A failed copy retries by calling itself until copyRetry reaches copyRetryMax.
     */
    private void copyUnzipDir(String srcDir) {
        String dstPath = XMCCManager.getInstance().getHotUpdateCacheDirPath(bundleName);
        XMFileUtils.INSTANCE.deleteFileOrDir(dstPath);
        cocosKeyStepListener.copyStart();
        try {
            XMFileUtils.INSTANCE.copyDir(srcDir, dstPath);
        } catch (Exception e) {
            String error = "复制文件失败" + e.getMessage();
            if (copyRetry.get() < copyRetryMax) {
                copyRetry.incrementAndGet();
                LogUtil.d(TAG, "copyUnzipDir 复制阶段开始重试 current:" + copyRetry.get() + " max:" + copyRetryMax + " error:" + error);
                cocosKeyStepListener.copyRetry(copyRetry.get(), copyRetryMax, error);
                copyUnzipDir(srcDir);//重新拷贝
            } else {
                LogUtil.d(TAG, "copyUnzipDir 重试次数达到上限 current:" + copyRetry.get() + " max:" + copyRetryMax);
                XMFileUtils.INSTANCE.deleteFileOrDir(dstPath);
                XMFileUtils.INSTANCE.deleteFileOrDir(srcDir);
                updateHotUpdateState(ERROR_CODE_COPY, error);
                cocosKeyStepListener.copyFail(error);
            }
            return;
        }
        copyStepCheckFile(srcDir, dstPath);
    }

    private void copyStepCheckFile(String srcDir, String dstPath) {
        // A failed check uses the same copyRetry counter as copy exceptions. For example, one
        // exception and one failed check together use two retries.
        boolean copyOk = cocosKeyStepListener.checkResources(CHECK_FILE_STEP_COPY_OK, dstPath);
        LogUtil.d(TAG, "copyStepCheckFile 核心文件检测:" + copyOk);
        if (!copyOk) {
            if (copyRetry.get() < copyRetryMax) {
                copyRetry.incrementAndGet();
                LogUtil.d(TAG, "copyStepCheckFile 复制阶段开始重试 current:" + copyRetry.get() + " max:" + copyRetryMax);
                XMFileUtils.INSTANCE.deleteFileOrDir(dstPath);
                cocosKeyStepListener.copyRetry(copyRetry.get(), copyRetryMax, "检查文件失败");
                copyUnzipDir(srcDir);//重新拷贝
            } else {
                LogUtil.d(TAG, "copyStepCheckFile 重试次数达到上限 current:" + copyRetry.get() + " max:" + copyRetryMax);
                XMFileUtils.INSTANCE.deleteFileOrDir(srcDir);
                XMFileUtils.INSTANCE.deleteFileOrDir(dstPath);
                updateHotUpdateState(ERROR_CODE_COPY_CHECK_FILE, "检查文件失败");
            }
            return;
        } else {
            // The version is stored only after the copied files pass the check. Together with the
            // clear in processUnzip, a stored version means a copy that passed checkResources.
            XMCCManager.getInstance().setHotUpdateVersion(bundleName, mBundleDetailInfo.getVersion());
            copyOkClearUselessCache(srcDir);
        }
        cocosKeyStepListener.copyOK();
        updateHotUpdateState(ERROR_CODE_NO_ERROR, "");
    }

    private void copyOkClearUselessCache(String srcDir) {
        // Cleanup runs on the pool after success has been reported, so the callback does not wait
        // for file deletion.
        BACKGROUND_EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                XMFileUtils.INSTANCE.deleteFileOrDir(srcDir);
                XMCCManager.getInstance().clearZip(bundleName);
            }
        });
    }
}
