/*
 * Receives the outcome of a related-page check: a list of bundles, one matched bundle, or a
 * failure code and message.
 */
package app.offline.refresh;

import app.download2.DownloadBundle;

import java.util.List;

public interface RelatedPageCallback {
    void onBundlesLoaded(List<DownloadBundle> bundles);
    void onFailure(int code, String msg);
    void onBundleLoaded(DownloadBundle bundle);
}
