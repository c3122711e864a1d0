/*
 * Base bundle store that keeps downloaded bundles in a map keyed by bundle id string. The map is
 * created on the first putBundle, so every read returns null until some bundle has been stored.
 */
package app.bundle;

import app.download2.DownloadBundle;
import app.offline3.BundleStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractBundleStore implements BundleStore {
    public final DownloadBundle getBundle(String bundleId) {
        if (bundles == null) {
            return null;
        }
        return bundles.get(bundleId);
    }

    public final void putBundles(List<DownloadBundle> bundles) {
        if (bundles == null || bundles.isEmpty()) {
            return;
        }
        for (DownloadBundle bundle : bundles) {
            putBundle(bundle);
        }
    }

    /**
     * Returns a new list of the current values rather than the live map, and returns null, not an
     * empty list, when nothing is stored.
     */
    public final List<DownloadBundle> getBundles() {
        if (bundles == null || bundles.isEmpty()) {
            return null;
        }
        try {
            return new ArrayList<>(bundles.values());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void putBundle(DownloadBundle bundle) {
        if (bundle == null) {
            return;
        }
        // Double-checked creation under the instance lock, with a volatile field, so concurrent
        // first puts share one map.
        if (bundles == null) {
            synchronized (this) {
                if (bundles == null) {
                    bundles = new ConcurrentHashMap<>();
                }
            }
        }
        // A bundle whose id is already present replaces the old entry. ConcurrentHashMap rejects
        // null keys, so getBundleIdString must not return null here.
        bundles.put(bundle.getBundleIdString(), bundle);
    }

    public final void removeBundleById(String bundleId) {
        if (bundles != null) {
            bundles.remove(bundleId);
        }
    }

    /**
     * Volatile so that a map created under the lock is seen by readers that take no lock.
     */
    public volatile Map<String, DownloadBundle> bundles;
}
