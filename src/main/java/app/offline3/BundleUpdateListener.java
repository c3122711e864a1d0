/*
 * Receives the outcome of syncing one bundle, identified by its id.
 */
package app.offline3;

import app.offline.model.LoadError;

public interface BundleUpdateListener {

    void onSyncComplete(String bundleId, boolean success, LoadError error);

}
