/*
 * Declares storage for download bundles: save one or many, find by id string, remove one, list
 * all, and clear.
 */
package app.offline3;

import app.download2.DownloadBundle;

import java.util.List;

public interface BundleStore {

    public void clear();

    public void saveBundle(DownloadBundle bundle);

    public void saveBundles(List<DownloadBundle> bundles);

    public DownloadBundle findBundle(String bundleId);

    public boolean removeBundle(DownloadBundle bundle);

    public List<DownloadBundle> getAllBundles();
}
