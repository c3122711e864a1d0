/*
 * Coordinates offline bundle updates. init and checkUpdate start a related-page load with this
 * object as callback. The bundle list then arrives through onBundlesLoaded, a single bundle
 * through onBundleLoaded, and onFailure falls back to syncBundles on what is already stored.
 * syncBundles compares the server entries in memoryStore with the installed records in dbStore,
 * and each newer bundle is handed to the download executor with this as listener. onSyncComplete
 * then drops the bundle from pendingBundles, queues superseded files with the cleaner and may post
 * a BundleSyncTask. Bundles the server marks with status 6 get that status locally and are
 * reported as discarded instead of being downloaded.
 */
package app.offline3;

import app.bundle.AbstractBundleStore;
import app.download2.BundleFile;
import app.download2.DownloadBundle;
import app.download2.MobileBundle;
import app.env.ActivityCounter;
import app.env.ResourceEnv;
import app.exec.TaskRunner;
import app.log2.LogManager;
import app.offline.refresh.RelatedPageCallback;
import app.offline.refresh.RelatedPageManager;
import app.offline.refresh.RelatedPageTask;
import app.offline2.ResourceCleaner;
import com.ximalaya.android.resource.offline.apm.IConfigCenterData;
import com.ximalaya.android.resource.offline.cache.BundleCache;
import com.ximalaya.android.resource.offline.cache.CompCache;
import app.report.ReportModule;
import apm.offline.OfflineApm;
import app.common.Prefs;
import app.util.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import app.offline.model.DownloadExecutor;
import app.offline.model.LoadError;

import app.offline4.BundleFetcher;
import app.offline4.BundleTaskManager;

public final class OfflineBundleManager implements BundleUpdateListener, RelatedPageCallback {

    /**
     * Cleared by the first init, so repeated init calls register the activity counter once. init
     * is synchronized, so two threads cannot both see it still set.
     */
    public boolean needInit = true;
    public AtomicInteger refreshCount = new AtomicInteger(0);

    /**
     * Holds bundles queued for download whose result has not come back yet. syncBundles replaces
     * its contents, onBundleLoaded moves one entry to the end, and onSyncComplete removes entries
     * by id.
     */
    public BundleList pendingBundles;

    /**
     * Installed bundle records, looked up by id through its bundles map.
     */
    public AbstractBundleStore dbStore;
    /**
     * Latest server response, written by onBundlesLoaded and onBundleLoaded and read by
     * syncBundles.
     */
    public BundleStore memoryStore;
    /**
     * Mobile bundle list, filled after each full bundle-list load.
     */
    public AbstractBundleStore cacheStore;

    public OfflineBundleManager() {
        pendingBundles = new BundleList();
        dbStore = new BundleCache(ResourceEnv.getApplication());
        memoryStore = new app.bundle.BundleList();
        cacheStore = new CompCache(ResourceEnv.getApplication());
        // The task manager singleton gets the same cacheStore instance, so bundles saved here are
        // visible through it too.
        BundleTaskManager.SingletonHolder.getInstance().store = cacheStore;
    }

    public OfflineBundleManager(byte flag) {
        this();
    }

    public static final class SingletonHolder {
        /**
         * Created when the holder class is first initialized; the JVM does this once, under its
         * class-initialization lock.
         */
        public static final OfflineBundleManager INSTANCE = new OfflineBundleManager((byte) 0);
        public static OfflineBundleManager getInstance() {
            return INSTANCE;
        }
    }

    private void doRefresh(final String configKey) {
        LogManager.getInstance().log("刷新bundle资源url");
        RelatedPageManager.InstanceHolder.getInstance().loadRelatedPage(configKey, this);
    }

    /**
     * A failed or skipped refresh still runs syncBundles, so bundles already in memoryStore get
     * downloaded. init calls this directly when the refresh interval has not yet passed.
     */
    @Override
    public final void onFailure(final int code, String message) {
        syncBundles();
    }

    @Override
    public final void onBundleLoaded(DownloadBundle responseItem) {
        LogManager.getInstance().log("onSingleSuccess 查询单个接口成功");
        // Only bundles that already have a record in dbStore are handled; an id with no local
        // record is ignored.
        DownloadBundle localBundle = dbStore.bundles.get(responseItem.getBundleIdString());
        if (localBundle == null) {
            return;
        }
        // A server status of 6 on a bundle whose local status is not 6 sets the local status,
        // writes the record through dbStore.removeBundle and reports code 1. Any exception reports
        // code 2 with its message instead. In both cases no download follows.
        if (responseItem.statusCode == 6 && localBundle.statusCode != 6) {
            try {
                localBundle.statusCode = 6;
                dbStore.removeBundle(localBundle);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("bundleId", localBundle.getBundleIdString());
                jsonObject.put("code", 1);
                ReportModule.SingletonHolder.getInstance().report("offline_resource", "discardResult", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("bundleId", localBundle.getBundleIdString());
                    jsonObject.put("code", 2);
                    jsonObject.put("msg", e.getMessage());
                    ReportModule.SingletonHolder.getInstance().report("offline_resource", "discardResult", jsonObject.toString());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            return;
        }
        // Skipped only when the server version is not newer and files already exist locally. A
        // newer version, or a local record with no downloaded files, leads to a download.
        if (!responseItem.isNewerThan(localBundle) && localBundle.hasDownloadedFiles()) {
            // bundle没有更新
            LogManager.getInstance().log("bundle" +  responseItem.getBundleIdString() + " 不需要更新");
            return;
        }
        // The local record stays disabled until onSyncComplete re-enables it, and the new entry
        // keeps the old version in tag.
        localBundle.enabled = false;
        responseItem.tag = localBundle.getVersion();
        memoryStore.saveBundle(responseItem);
        // Removing and then re-adding moves the bundle to the end of pendingBundles. Removing a
        // bundle object uses the backing list's equals, not the id match.
        pendingBundles.remove(responseItem);
        pendingBundles.addBundle(responseItem);
        LogManager.getInstance().log("需要下载的单个bundle:" + responseItem.getBundleIdString() + ", name = " + responseItem.getBundleName() + ", version = " + responseItem.getVersion());
        DownloadExecutor.getInstance().enqueue(responseItem, this);
    }


    @Override
    public final void onBundlesLoaded(List<DownloadBundle> responseList) {
        LogManager.getInstance().log("查询接口成功");
        if (memoryStore != null) {
            memoryStore.saveBundles(responseList);
        }
        syncBundles();
        // fetch mobile bundle information
        TaskRunner.Holder.getInstance().execute(new BundleFetcher.BundleListTask(new BundleFetcher(), new BundleFetcher.BundleListCallback() {
            @Override
            public void onBundlesFetched(List<MobileBundle> response) {
                if (response != null && response.size() != 0) {
                    cacheStore.saveBundles(new ArrayList(response));
                }
            }
        }));
    }

    @Override
    public final void onSyncComplete(String bundleId, boolean success, LoadError error) {
        // Passing the id string uses BundleList's id match, so the pending entry is removed even
        // if it is a different object from the one reported.
        pendingBundles.remove(bundleId);

        // downloadBundle is the installed record from dbStore and lastDownloadBundle is the server
        // entry from memoryStore. The cleaner lookup below uses the installed record's id.
        DownloadBundle downloadBundle = getBundle(bundleId);

        DownloadBundle lastDownloadBundle = memoryStore.findBundle(bundleId);

        // After a successful full package (not diff) download, the bundle's old files go to the
        // cleaner for deletion.
        // They are marked with retryCount 1 and the current time in downloadedBytes, the same
        // marking BundleSyncTask uses for operation 0.
        if (success && lastDownloadBundle != null
                && !lastDownloadBundle.diff) {
            LogManager.getInstance().log("onSyncComplete 不是查分包  标记清除旧文件" + lastDownloadBundle.getBundleIdString());
            if (downloadBundle != null) {
                List<BundleFile> originalFileList = ResourceCleaner.SingletonHolder
                        .getInstance().getResourceFiles(downloadBundle.getBundleIdString());
                if (originalFileList != null
                        && !originalFileList.isEmpty()) {
                    for (int i = 0; i < originalFileList.size(); i++) {
                        BundleFile fileTmp = originalFileList.get(i);
                        fileTmp.retryCount = 1;
                        fileTmp.downloadedBytes = System.currentTimeMillis();
                        LogManager.getInstance().log("onSyncComplete  标记清除旧文件：" + fileTmp.url
                                + " ,FilePath = " + fileTmp.filePath
                                + " ,md5 = " + fileTmp.md5);
                    }
                    ResourceCleaner.SingletonHolder.getInstance()
                            .addResources(originalFileList);
                }
            }
        }

        // Re-enables the local record that was disabled before the download, whether or not the
        // download succeeded.
        if (downloadBundle != null) {
            downloadBundle.enabled = true;
        }
        // The sync task is posted only when success is true and the error object carries value 1.
        // A success with a null error posts nothing.
        if (success && error != null && error.value == 1) {
            LogManager.getInstance().log(bundleId + " bundle下载成功");
            // makes sure the cleaner singleton exists before the task is posted
            ResourceCleaner.SingletonHolder.getInstance();
            ResourceCleaner.postTask(new BundleSyncTask(this, bundleId));
        }
    }

    /**
     * This getter and the three below return null when their store is absent. The first two read
     * installed records from dbStore; the offline getters read the mobile list from cacheStore.
     */
    public final DownloadBundle getBundle(String bundleId) {
        if (dbStore != null) {
            return dbStore.findBundle(bundleId);
        }
        return null;
    }

    public final List<DownloadBundle> getAllBundles() {
        if (dbStore != null) {
            return dbStore.getAllBundles();
        }
        return null;
    }

    public final DownloadBundle getOfflineBundle(String bundleId) {
        if (cacheStore != null) {
            return cacheStore.findBundle(bundleId);
        }
        return null;
    }

    public final List<DownloadBundle> getOfflineBundles() {
        if (cacheStore != null) {
            return cacheStore.getAllBundles();
        }
        return null;
    }

    public final synchronized void init() {
        if (needInit) {
            ResourceEnv.getApplication().registerActivityLifecycleCallbacks(new ActivityCounter());
        }
        needInit = false;
        TaskExecutor executor = TaskExecutor.getInstance();
        if (executor != null) {
            // The refresh work runs on the task executor; when there is no executor instance, init
            // only registers the activity counter.
            executor.post(new Runnable() {
                @Override
                public void run() {
                    LogManager.getInstance().log("刷新bundle资源url");
                    RelatedPageManager manager = RelatedPageManager.InstanceHolder.getInstance();
                    RelatedPageCallback callback = OfflineBundleManager.this;
                    if (callback != null) {
                        // Registering first lets a refresh that is already running deliver to this
                        // manager too. The early return below removes the callback again.
                        manager.callbacks.add(callback);
                        if (!manager.checking) {
                            // refresh only after the configured interval (default one hour) has passed
                            IConfigCenterData configData = ResourceEnv.getConfigData();
                            // A configured 600 seconds gives 600000 ms, while a missing config or
                            // a value of 0 or less falls back to 3600000 ms. With the last update
                            // 30 minutes ago and that fallback, 1800000 is less than 3600000, so
                            // onFailure runs syncBundles instead of a new request.
                            long interval = configData != null && configData.getConfigRefreshIntervalTime() > 0L
                                    ? configData.getConfigRefreshIntervalTime() * 1000L : 3600000L;
                            if (System.currentTimeMillis() - manager.lastUpdateTime < interval) {
                                callback.onFailure(-1, "internal time is too short");
                                manager.callbacks.remove(callback);
                                return;
                            }
                            // checking is set before the task starts, so a later init joins this
                            // refresh instead of starting another. The start time is saved to
                            // prefs.
                            manager.checking = true;
                            RelatedPageTask task = new RelatedPageTask(manager);
                            TaskRunner.Holder.getInstance().execute(task);
                            OfflineApm.getInstance();
                            Prefs.putLong(OfflineApm.buildKey("refreshTime"), System.currentTimeMillis());
                        }
                    }
                }
            });
        }
    }

    /**
     * Unlike init, this posts doRefresh with a config key, and it checks neither an interval nor
     * the checking flag here.
     */
    public final synchronized void checkUpdate(final String configKey) {
        TaskExecutor executorFactory = TaskExecutor.getInstance();
        if (executorFactory != null) {
            executorFactory.post(new Runnable() {
                @Override
                public void run() {
                    doRefresh(configKey);
                }
            });
        }
    }

    /**
     * Splits memoryStore's bundles into status-6 entries and the rest, picks the ones that need a
     * download, sorts them by weight and replaces pendingBundles before enqueuing each. A missing
     * or empty server list returns at once and leaves pendingBundles unchanged.
     */
    public final void syncBundles() {
        List<DownloadBundle> bundles = new ArrayList<DownloadBundle>();
        List<DownloadBundle> responseList = memoryStore.getAllBundles();
        if (responseList == null || responseList.isEmpty()) {
            return;
        }

        List<DownloadBundle> discardedBundles = new ArrayList<DownloadBundle>();
        List<DownloadBundle> validBundles = new ArrayList<DownloadBundle>();

        for (int i = 0; i < responseList.size(); i++) {
            DownloadBundle curBundle = responseList.get(i);
            if (curBundle.statusCode == 6) {
                discardedBundles.add(curBundle);
            } else {
                validBundles.add(curBundle);
            }
        }

        Map<String, DownloadBundle> existedBundleMap = dbStore.bundles;

        // With no local records, every bundle that is not status 6 is downloaded and the discard
        // pass is skipped, since there is nothing local to discard.
        if (existedBundleMap != null && !existedBundleMap.isEmpty()) {
            for (DownloadBundle curBundle : validBundles) {
                String bundleId = curBundle.getBundleIdString();
                DownloadBundle localBundle = existedBundleMap.get(bundleId);
                // A bundle absent locally is always added. A local one is added only when the
                // server copy is newer or the local copy has no downloaded files; it is then
                // disabled, and its old version is kept in tag.
                if (localBundle != null) {
                    if (curBundle.isNewerThan(localBundle) || !localBundle.hasDownloadedFiles()) {
                        localBundle.enabled = false;
                        curBundle.tag = localBundle.getVersion();
                    } else {
                        continue;
                    }
                }
                bundles.add(curBundle);
            }

            for (DownloadBundle curBundle : discardedBundles) {
                String bundleId = curBundle.getBundleIdString();
                DownloadBundle localBundle = existedBundleMap.get(bundleId);
                // A local record that already has status 6 is left alone, so it is not written and
                // reported again while it keeps that status.
                if (localBundle != null && localBundle.statusCode != 6) {
                    try {
                        localBundle.statusCode = 6;
                        dbStore.removeBundle(localBundle);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("bundleId", localBundle.getBundleIdString());
                        jsonObject.put("code", 1);
                        ReportModule.SingletonHolder.getInstance().report("offline_resource", "discardResult", jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("bundleId", localBundle.getBundleIdString());
                            jsonObject.put("code", 2);
                            jsonObject.put("msg", e.getMessage());
                            ReportModule.SingletonHolder.getInstance().report("offline_resource", "discardResult", jsonObject.toString());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        } else {
            bundles = validBundles;
        }

        if (bundles.isEmpty()) {
            return;
        }

        // 按照业务权重排序
        Collections.sort(bundles, new Comparator<DownloadBundle>() {
            @Override
            public int compare(DownloadBundle o1, DownloadBundle o2) {
                // Higher weight sorts first: weights 3, 7, 5 come out as 7, 5, 3. Equal weights
                // keep their relative order because Collections.sort is stable.
                if (o1.getWeight() > o2.getWeight()) {
                    return -1;
                } else if (o1.getWeight() < o2.getWeight()) {
                    return 1;
                }
                return 0;
            }
        });

        // pendingBundles is cleared only when something will be downloaded, so a pass with no work
        // keeps the earlier pending list.
        pendingBundles.clear();
        pendingBundles.addAll(bundles);

        for (DownloadBundle curBundle : bundles) {
            LogManager.getInstance().log("需要下载的bundle:" + curBundle.getBundleName());
            DownloadExecutor.getInstance().enqueue(curBundle, this);
        }
    }
}
