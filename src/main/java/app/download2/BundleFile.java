/*
 * Describes one file inside a download bundle. It is built from a JSON entry or from given fields,
 * and it hands itself to FileDownloadTask when scheduled. Its key joins the owning bundle's id
 * with the file url. Its on-disk location is resolved lazily by appending filePath to the bundle's
 * directory, and any path whose canonical form leaves that directory is refused. The counters and
 * state fields are plain public values that the task and callers update.
 */
package app.download2;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

import app.offline.model.DownloadTask;
import app.offline.model.Downloadable;
import app.offline.model.FileDownloadTask;
import app.offline3.BundleUpdateListener;
import app.bundle.WrappedException;

public final class BundleFile implements Downloadable {

    public String filePath;
    public String matchCond;
    public String md5;
    public String mimeType;
    public String url;
    public String fullPath;
    public int operation;
    public int retryCount = 0;

    public int downloadState = 0;

    public long downloadedBytes = 0;
    public long timestamp;
    public DownloadBundle bundle;
    public boolean mobileOnly = false;

    /**
     * getString throws on a missing filePath, md5, mimeType or url, so such an entry fails as a
     * WrappedException. matchCond and op are optional, and op defaults to 0; mobileOnly follows
     * from whether the owning bundle is a MobileBundle.
     */
    public BundleFile(DownloadBundle bundle, JSONObject object) throws WrappedException {
        try {
            this.filePath = object.getString("filePath");
            this.matchCond = object.optString("matchCond", null);
            this.md5 = object.getString("md5");
            this.mimeType = object.getString("mimeType");
            this.operation = object.optInt("op", 0);
            this.url = object.getString("url");
            this.bundle = bundle;
            this.mobileOnly = bundle instanceof MobileBundle;
        } catch (Exception e) {
            throw new WrappedException(e);
        }
    }

    public BundleFile(String filePath, String md5, String mimeType, String url, @NonNull DownloadBundle bundle) {
        this.filePath = filePath;
        this.md5 = md5;
        this.mimeType = mimeType;
        // Direct construction fixes the operation at 1, while JSON entries without op get 0.
        this.operation = 1;
        this.url = url;
        this.bundle = bundle;
        this.mobileOnly = bundle instanceof MobileBundle;
    }

    @Override
    public final String getKey() {
        return String.format("%s$$%s", bundle.getBundleIdString(), url);
    }

    @Override
    public final DownloadTask createTask(BundleUpdateListener listener) {
        return new FileDownloadTask(this, listener);
    }

    public final String getFullPath() {
        if (bundle == null) {
            return null;
        }
        // The path is cached after the first accepted check; a rejected path leaves fullPath null,
        // so each later call checks again.
        if (fullPath == null) {
            String dir = bundle.getDir();
            String path = dir + this.filePath;
            if (!isInsideDir(dir, path)) {
                return null;
            }
            fullPath = path;
        }
        return fullPath;
    }

    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Appending a separator to the base stops a sibling such as /data/app2 from matching
            // base /data/app, and a filePath like ../x that resolves outside yields false.
            return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
