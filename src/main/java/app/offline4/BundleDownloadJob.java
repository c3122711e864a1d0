/*
 * Runs one bundle download as a small state machine and passes its outcome to every registered
 * DownloadListener2. The state field goes from 0 (never started) or -1 (failed) to 1 in
 * download(), then to 2 on success or back to -1 on failure. With no bundle in hand, download()
 * first asks BundleFetcher.checkBundle, whose onBundlesLoaded or onFailure callback continues the
 * job here. onSyncComplete settles the result, and the listeners are cleared after each outcome.
 */
package app.offline4;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.download2.DownloadBundle;
import app.offline.model.DownloadExecutor;
import app.offline.model.LoadError;
import app.offline.refresh.RelatedPageCallback;
import app.offline3.BundleUpdateListener;

public final class BundleDownloadJob implements BundleUpdateListener, RelatedPageCallback {
    /**
     * Values set in this class: -1 failed, 0 initial, 1 in progress, 2 ready; volatile so a write
     * made by a callback thread is seen by download().
     */
    public volatile int state;
    /**
     * Compared with the fetched bundle's id and passed to checkBundle and onBundleFailed; the
     * constructor leaves it at 0.
     */
    public long bundleId;
    public DownloadBundle bundle;
    /**
     * Copy-on-write set: loops work on a snapshot, so another thread may add listeners during a
     * callback, and a listener added twice is kept once.
     */
    public Set<DownloadListener2> listeners;

    @Override
    public final void onFailure(int code, String error) {
        for (DownloadListener2 listener : listeners) {
            if (listener != null)
                listener.onBundleFailed(bundleId, code, error);
        }
        // Clearing means a later download() after this failure starts with only the listener it is
        // given.
        listeners.clear();
        state = -1;
    }

    @Override
    public final void onBundleLoaded(DownloadBundle bundle) {

    }

    @Override
    public final void onBundlesLoaded(List<DownloadBundle> bundles) {
        // Only the first list entry is checked; a null list, an empty list or an id mismatch all
        // end as failure -1.
        if (bundles != null && !bundles.isEmpty()) {
            DownloadBundle b = bundles.get(0);
            if (b.getId() == bundleId) {
                bundle = b;
                // Passes this job as the listener for the download it enqueues.
                DownloadExecutor.getInstance().enqueue(b, this);
                return;
            }
        }
        onFailure(-1, "bundle not found");
    }

    @Override
    public final void onSyncComplete(String bundleName, boolean updated, LoadError error) {
        // Success needs updated to be true and an error whose value is 0 or 1; a null error counts
        // as failure even when updated is true.
        if (updated && error != null && (error.value == 1 || error.value == 0)) {
            for (DownloadListener2 listener : listeners)
                listener.onBundleReady(bundle);
            state = 2;
            listeners.clear();
        } else {
            // Example: error.value 4 gives code -6; a null error, or any value other than 2, 4 or
            // 5, keeps -1.
            int code = -1;
            if (error != null) {
                switch (error.value) {
                    case 2:
                        code = -5;
                        break;
                    case 4:
                        code = -6;
                        break;
                    case 5:
                        code = -7;
                        break;
                }
            }
            onFailure(code, "");
            state = -1;
            listeners.clear();
        }
    }

    public BundleDownloadJob(DownloadBundle bundle, DownloadListener2 listener) {
        this.listeners = new CopyOnWriteArraySet<>();
        this.bundle = bundle;
        this.listeners.add(listener);
    }

    public final void download(DownloadListener2 listener) {
        // State is read once so the branch below works on one value.
        int current = state;
        // While a job is running, a newly passed listener joins the waiting listeners.
        if (current == -1 || current == 0) {
            if (listener != null)
                listeners.add(listener);
            // Without a bundle, the job first looks it up by id; checkBundle answers through
            // onBundlesLoaded or onFailure.
            if (bundle == null)
                new BundleFetcher().checkBundle(bundleId, this);
            else
                DownloadExecutor.getInstance().enqueue(bundle, this);
            state = 1;
        } else if (current == 1) {
            if (listener != null)
                listeners.add(listener);
        } else if (current == 2) {
            // A finished job answers a new caller at once with the cached bundle and does not keep
            // it as a listener.
            if (listener != null)
                listener.onBundleReady(bundle);
        }
    }
}
