/*
 * Specialises DownloadBundle for bundles identified by numeric id plus md5 rather than by name and
 * version, and adds a mobile traffic flag, an expiry and an update time. Scheduling goes through
 * PatchDownloadTask. Its cache directory nests the id-based key and then the md5 under the offline
 * component path, so each md5 gets its own folder.
 */
package app.download2;

import java.io.File;

import org.json.JSONObject;

import app.env.ResourceEnv;
import app.offline.model.DownloadTask;
import app.offline.model.PatchDownloadTask;
import app.offline3.BundleUpdateListener;
import app.bundle.WrappedException;

public class MobileBundle extends DownloadBundle {

    /**
     * 消耗流量下载
     */
    public boolean mobileTraffic = true;
    //过期时间
    public long expireDate;
    /**
     * 更新时间
     */
    public long updateTime;

    public MobileBundle(long id, String bundleId, String bundleName, String version, String url, String md5, int statusCode, int weight, boolean mobileTraffic, long expireDate, long updateTime) {
        super(id, bundleId, bundleName, version, url, md5, statusCode, weight);
        this.mobileTraffic = mobileTraffic;
        this.expireDate = expireDate;
        this.updateTime = updateTime;
    }

    public MobileBundle(JSONObject jsonObject) throws WrappedException {
        super(jsonObject);

        mobileTraffic = jsonObject.optBoolean("mobileTraffic", true);
        expireDate = jsonObject.optLong("expireDate", 0);
        // updateTime defaults to the time of parsing when absent.
        updateTime = jsonObject.optLong("updateTime", System.currentTimeMillis());
        // This replaces the bundleName read by the parent constructor; a missing name gives an
        // empty string, not null.
        bundleName = jsonObject.optString("name");
    }

    @Override
    public final String getKey() {
        // Example: id 12 with a null bundleId gives 12_.
        return id + "_" + (bundleId != null ? bundleId : "");
    }

    @Override
    public final DownloadTask createTask(BundleUpdateListener listener) {
        return new PatchDownloadTask(this, listener);
    }

    @Override
    public final boolean isSameBundleVersion(DownloadBundle bundle) {
        if (bundle == null) {
            return false;
        }
        // This bundle's md5 must be non-null; two bundles match only when both id and md5 are
        // equal.
        return this.id == bundle.id && this.md5.equals(bundle.md5);
    }

    @Override
    public final String getDir() {
        if (cacheDir == null) {
            cacheDir = ResourceEnv.getFilesDirectory() + File.separator + ResourceEnv.getOfflineComponentPath() + File.separator + getKey() + File.separator + md5 + File.separator;
        }
        return cacheDir;
    }

}
