/*
 * Variant of BundleDownloadTask that finds the local bundle by numeric id and downloads when it is
 * missing, has no files, or has any other version than the requested one, older or newer.
 */
package app.offline.model;

import app.download2.DownloadBundle;
import app.offline3.BundleUpdateListener;
import app.offline3.OfflineBundleManager;

public final class PatchDownloadTask extends BundleDownloadTask {

    public PatchDownloadTask(DownloadBundle info, BundleUpdateListener listener) {
        super(info, listener);
    }

    @Override
    public final boolean shouldDownload() {
        DownloadBundle ob = OfflineBundleManager.SingletonHolder.getInstance().getOfflineBundle(String.valueOf(info.getId()));
        return null == ob
                //本地版本号不等于指定需要下载的版本号
                || !ob.isSameBundleVersion(getInfo())
                || !ob.hasDownloadedFiles();
    }
}
