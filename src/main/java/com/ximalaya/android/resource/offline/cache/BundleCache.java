/*
 * Keeps an in-memory store of downloaded bundles, seeded from the database through GarveFenDao
 * when constructed, and writes changes back to it. removeBundle saves one bundle's info and puts
 * it into the store. clear purges every bundle whose status code is 6 from disk, the resource
 * store, the database and memory.
 */
package com.ximalaya.android.resource.offline.cache;

import android.content.Context;
import android.text.TextUtils;

import app.bundle.AbstractBundleStore;
import app.offline2.ResourceCleaner;
import app.download2.DownloadBundle;
import app.log2.LogManager;

import app.util.FileUtils2;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public final class BundleCache extends AbstractBundleStore {
    public Context context;

    public GarveFenDao store;

    public BundleCache(Context context) {
        this.context = context;
        store = new GarveFenDao(context);
        // Seeds the inherited store with every bundle row, so findBundle and getAllBundles can
        // answer without querying the database.
        putBundles(store.queryAllBundles());
    }

    @Override
    public final DownloadBundle findBundle(String bundleId) {
        return getBundle(bundleId);
    }

    @Override
    public final List<DownloadBundle> getAllBundles() {
        List<DownloadBundle> bundles = getBundles();
        // Callers get null rather than an empty list when nothing is cached, and clear relies on
        // that check.
        if ((bundles == null) || (bundles.isEmpty())) return null;
        return bundles;
    }

    @Override
    public final void saveBundle(DownloadBundle bundle) {
    }

    @Override
    public final void saveBundles(List<DownloadBundle> bundles) {
    }

    @Override
    public final void clear() {
        List<DownloadBundle> bundles = getAllBundles();
        if ((bundles == null) || (bundles.isEmpty())) return;
        Iterator<DownloadBundle> iterator = bundles.iterator();
        while (true) {
            if (!iterator.hasNext()) return;
            DownloadBundle bundle = iterator.next();
            // Only bundles with status code 6 are purged; all others are left untouched.
            if (bundle.statusCode != 6) continue;
            LogManager.getInstance().log("被标记清除的bundle:name:" + bundle.getBundleName() + "id:" + bundle.getBundleIdString());
            String dir = bundle.getDir();
            if (!TextUtils.isEmpty(dir)) {
                File file = new File(dir);
                if ((file.exists()) && (file.isDirectory())) FileUtils2.deleteFile(file);
            }
            ResourceCleaner cleaner = ResourceCleaner.SingletonHolder.getInstance();
            String bundleIdString = bundle.getBundleIdString();
            // The database row and the in-memory entry are dropped only after the resource store
            // reports the bundle deleted, so a failed delete leaves the bundle listed for a later
            // clear.
            if (cleaner.resourceStore.deleteBundle(bundleIdString)) {
                String bundleId = bundle.getBundleIdString();
                DownloadBundle cached = getBundle(bundleId);
                if (cached != null) {
                    store.removeBundle(cached);
                    removeBundleById(bundleId);
                }
            }
        }
    }

    @Override
    public final boolean removeBundle(DownloadBundle bundle) {
        // Writes the bundle's info to the database and puts it into the in-memory store; the
        // result is always false.
        store.saveBundleInfo(bundle);
        putBundle(bundle);
        return false;
    }
}
