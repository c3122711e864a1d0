/*
 * List-backed bundle store that keeps bundles in insertion order and finds them by a linear scan
 * on the id string. saveBundle replaces a bundle with the same id by removing the old one and
 * appending the new one at the end.
 */
package app.bundle;

import android.text.TextUtils;

import app.download2.DownloadBundle;
import app.log2.LogManager;
import app.offline3.BundleStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BundleList implements BundleStore {
    @Override
    public final DownloadBundle findBundle(String bundleId) {
        // An empty id or a missing list gives null without scanning.
        if (!TextUtils.isEmpty(bundleId) && bundles != null) {
            for (DownloadBundle b : bundles) {
                if (bundleId.equals(b.getBundleIdString())) {
                    return b;
                }
            }
        }
        return null;
    }

    @Override
    public final List<DownloadBundle> getAllBundles() {
        // Returns the live list, or null before anything is stored, so changes a caller makes
        // alter the store itself.
        return bundles;
    }

    @Override
    public final void clear() {
        bundles = new ArrayList<>();
    }

    @Override
    public final boolean removeBundle(DownloadBundle downloadBundle) {
        // Reports false and leaves the list unchanged, whatever bundle is passed.
        return false;
    }

    @Override
    public final void saveBundles(List<DownloadBundle> localBundles) {
        // Adopts the given list itself, not a copy, so later saveBundle calls add to it and it
        // must be modifiable.
        bundles = localBundles;
    }

    @Override
    public final void saveBundle(DownloadBundle bundle) {
        if (bundle == null) {
            return;
        }
        // Bundles with a null or empty id are ignored.
        if (!TextUtils.isEmpty(bundle.getBundleIdString())) {
            if (bundles == null) {
                bundles = new ArrayList<>();
            }
            if (bundles != null) {
                // Only the first bundle with the same id is removed, then the new one is appended.
                // For example, [A1, B, C] saving A2 gives [B, C, A2].
                for (Iterator<DownloadBundle> it = bundles.iterator(); it.hasNext(); ) {
                    DownloadBundle b = it.next();
                    if (b != null && bundle.getBundleIdString().equals(b.getBundleIdString())) {
                        LogManager.getInstance().log("server remove bundle");
                        it.remove();
                        break;
                    }
                }
            }
            bundles.add(bundle);
        }

    }

    public List<DownloadBundle> bundles;
}
