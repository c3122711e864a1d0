/*
 * Contract for items that have a key and can create a DownloadTask reporting to the given
 * listener.
 */
package app.offline.model;

import app.offline3.BundleUpdateListener;

public interface Downloadable {

    DownloadTask createTask(BundleUpdateListener listener);

    String getKey();
}
