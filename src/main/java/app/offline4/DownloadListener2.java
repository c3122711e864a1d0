/*
 * Reports a bundle download's outcome: the ready bundle, or its id with a failure code and
 * message.
 */
package app.offline4;

import app.download2.DownloadBundle;

public interface DownloadListener2 {
    void onBundleReady(DownloadBundle bundle);

    void onBundleFailed(long bundleId, int code, String message);
}
