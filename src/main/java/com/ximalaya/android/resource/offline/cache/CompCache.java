/*
 * Caches offline components (MobileBundle) in memory, seeded from the component table through
 * GarveFenDao, and reconciles that cache with incoming bundle lists. saveBundles keeps unchanged
 * versions and starts a download job for each new or changed MobileBundle. removeBundle writes one
 * component to the database and to memory. clear deletes stale sibling directories and purges
 * expired components or those with status code 6. It then trims the rest by total size, keeping
 * the most recently updated ones. removeCompById is the common path that deletes a component's row
 * and in-memory entry.
 */
package com.ximalaya.android.resource.offline.cache;

import android.content.Context;
import android.text.TextUtils;

import app.bundle.AbstractBundleStore;
import app.offline2.ResourceCleaner;
import app.download2.DownloadBundle;
import app.download2.MobileBundle;
import app.log2.LogManager;
import app.offline4.BundleDownloadJob;
import app.offline4.BundleTaskManager;

import app.util.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class CompCache extends AbstractBundleStore {
    public GarveFenDao store;

    public CompCache(Context context) {
        store = new GarveFenDao(context);
        List<MobileBundle> allComponents = store.queryAllComponents();
        List<DownloadBundle> bundleList = new ArrayList<>();
        // Copies the components into a DownloadBundle list because putBundles takes that element
        // type.
        bundleList.addAll(allComponents);
        putBundles(bundleList);
    }

    @Override
    public final DownloadBundle findBundle(String bundleId) {
        return getBundle(bundleId);
    }

    @Override
    public final List<DownloadBundle> getAllBundles() {
        List<DownloadBundle> bundles = getBundles();
        // Returns null instead of an empty list, which both saveBundles callers and clear check
        // for.
        if ((bundles == null) || (bundles.isEmpty()))
            return null;
        return bundles;
    }

    @Override
    public final void saveBundle(DownloadBundle bundle) {
    }

    @Override
    public final void saveBundles(List<DownloadBundle> bundles) {
        if ((bundles == null) || (bundles.size() == 0)) return;
        Iterator<DownloadBundle> iterator = bundles.iterator();
        while (true) {
            if (!iterator.hasNext())
                return;
            DownloadBundle bundle = iterator.next();
            // The cached entry is cast to MobileBundle, so this store expects only components in
            // its map.
            MobileBundle cached = (MobileBundle) getBundle(bundle.getBundleIdString());
            // When the same version is already cached, the incoming copy is saved and cached
            // through removeBundle. If the cached one has status code 6, nothing is done.
            if (cached != null && bundle.isSameBundleVersion(cached)) {
                if (cached.statusCode != 6)
                    removeBundle(bundle);
            } else if ((MobileBundle.class.isInstance(bundle)) && (cached == null || !cached.isSameBundleVersion(bundle))) {
                ResourceCleaner.SingletonHolder.getInstance();
                // Queues a query to the cleaner about whether it holds resources for this bundle
                // id; the answer is not used here.
                ResourceCleaner.postTask(new Runnable() {
                    @Override
                    public final void run() {
                        ResourceCleaner.SingletonHolder.getInstance().containsResource(bundle.getBundleIdString());
                    }
                });
                // Builds a fresh component for download, keeping the cached updateTime when an
                // older version exists, so the recency order used in clear carries over.
                MobileBundle mobileBundle = new MobileBundle(bundle.getId(), bundle.getBundleIdString(), bundle.getBundleName(), bundle.getVersion(), bundle.getUrl(), bundle.getMd5(), bundle.statusCode, bundle.getWeight(), ((MobileBundle) bundle).mobileTraffic, ((MobileBundle) bundle).expireDate, cached != null ? cached.updateTime : ((MobileBundle) bundle).updateTime);
                BundleTaskManager taskManager = BundleTaskManager.SingletonHolder.getInstance();
                // Jobs are keyed by component id, so an existing job for the id is reused rather
                // than duplicated; download is called in both cases.
                BundleDownloadJob job = taskManager.tasks.get(mobileBundle.getId());
                if (job == null) {
                    job = new BundleDownloadJob(mobileBundle, taskManager);
                    taskManager.tasks.put(mobileBundle.getId(), job);
                }
                job.download(null);
            }

        }

    }

    @Override
    public final void clear() {
        List<DownloadBundle> bundles = getAllBundles();
        if (bundles == null || bundles.isEmpty())
            return;

        List<MobileBundle> temp = new ArrayList<>();
        Iterator<DownloadBundle> iterator = bundles.iterator();
        long totalSize = 0;
        while (true) {
            boolean hasNext = iterator.hasNext();
            if (!hasNext)
                break;
            DownloadBundle next = iterator.next();
            if (MobileBundle.class.isInstance(next)) {
                MobileBundle mobileBundle = (MobileBundle) next;
                File file2 = new File(mobileBundle.getDir());
                File file3 = file2.getParentFile();
                // Remove every other version next to the current bundle directory
                if (file3.exists()) {
                    File[] listFiles = file3.listFiles();
                    if (listFiles != null && listFiles.length > 0) {
                        for (File file : listFiles) {
                            if (!file.getAbsolutePath().equals(file2.getAbsolutePath()))
                                FileUtils2.deleteFile(file);
                        }
                    }
                }
                // A component is kept for size trimming only if its status is not 6 and its expiry
                // is unset (0 or below) or still in the future. For example, expireDate 0 never
                // expires, while a past timestamp falls through to purging.
                if (mobileBundle.statusCode != 6) {
                    long expireDate = mobileBundle.expireDate;
                    if ((expireDate <= 0) || (expireDate > System.currentTimeMillis())) {
                        temp.add(mobileBundle);
                        continue;
                    }
                }
                LogManager.getInstance().log("被标记清除的comp:id:" + mobileBundle.getBundleIdString() + " 过期时间:" + mobileBundle.expireDate);
                //删除缓存文件
                String dir = mobileBundle.getDir();
                if (!TextUtils.isEmpty(dir)) {
                    File file = new File(dir);
                    if (file.exists() && file.isDirectory()) FileUtils2.deleteFile(file);

                }
                // The row and in-memory entry are removed only when the cleaner reports that it
                // still holds resources for this id.
                if (ResourceCleaner.SingletonHolder.getInstance().containsResource(mobileBundle.getBundleIdString())) {
                    removeCompById(mobileBundle.getBundleIdString());
                }
            }
        }

        if (temp.isEmpty())
            return;
        // Most recently accessed first
        Collections.sort(temp, new Comparator() {
            @Override
            public int compare(Object object1, Object object2) {
                // Compares by the sign of the long difference instead of casting it to int, which
                // could overflow; a larger updateTime sorts first.
                long l = (((MobileBundle) object1).updateTime - ((MobileBundle) object2).updateTime);
                if (l > 0)
                    return -1;
                if (l < 0)
                    return 1;
                return 0;
            }
        });
        // Sums directory sizes in recency order. Once the running total passes 0x6400000 bytes
        // (104857600, logged as 100.00M), that component and every later one are removed, because
        // the total only grows. Example: 60, 30, 20 and 5 MiB give totals 60, 90, 110 and 115, so
        // the last two are removed.
        for (int i = 0; i < temp.size(); i++) {
            long l = FileUtils2.getDirSize(new File(temp.get(i).getDir()));
            totalSize += l;
            if (totalSize > 0x6400000) {
                LogManager.getInstance().log(String.format("清除文件大于%.2fM的comp资源:id: %s", 0x6400000 / 1048576.0, temp.get(i).getBundleIdString()));
                removeCompById(temp.get(i).getBundleIdString());
            }
        }
    }

    @Override
    public final boolean removeBundle(DownloadBundle download) {
        // Only MobileBundle inputs are saved to the component table and to memory; anything else
        // is ignored, and false is returned either way.
        if ((download instanceof MobileBundle)) {
            store.saveComponentInfo((MobileBundle) download);
            putBundle(download);
        }
        return false;
    }

    /**
     * Deletes the component row and in-memory entry for an id. Does nothing when the id is not
     * cached or its entry is not a MobileBundle.
     */
    public final void removeCompById(String bundleId) {
        DownloadBundle cachedBundle = getBundle(bundleId);
        if (cachedBundle != null && (cachedBundle instanceof MobileBundle)) {
            store.deleteComponentInfo((MobileBundle) cachedBundle);
            removeBundleById(bundleId);
        }
    }
}
