/*
 * Holds one downloadable bundle's metadata, read from JSON or passed in, and schedules it through
 * BundleDownloadTask keyed by bundleId. isNewerThan orders versions with a dotted-segment
 * comparison, and isSameBundleVersion matches on name plus exact version. getDir builds and caches
 * a per-name directory under the app files area. hasDownloadedFiles and readFileList both look for
 * fileList.json there: the first only checks that it exists in a non-empty directory, the second
 * parses it into a JSONArray.
 */
package app.download2;

import android.text.TextUtils;

import app.storage.CacheUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import app.env.ResourceEnv;
import app.offline.model.BundleDownloadTask;
import app.offline.model.DownloadTask;
import app.offline.model.Downloadable;
import app.offline3.BundleUpdateListener;
import app.bundle.WrappedException;

public class DownloadBundle implements Downloadable {
    public long id = -1;
    public String bundleId;
    public String bundleName;
    public String version;
    public String url;
    public String md5;
    public String relatePage;
    public int activityType;
    public int statusCode;
    public int weight = 0;
    public boolean enabled = true;
    public boolean diff = false;
    public String cacheDir;
    public int retryCount;

    public String tag;

    public DownloadBundle(long id, String bundleId, String bundleName, String version, String url, String md5, int statusCode, int weight) {
        this.id = id;
        this.bundleId = bundleId;
        this.bundleName = bundleName;
        this.version = version;
        this.url = url;
        this.md5 = md5;
        this.statusCode = statusCode;
        this.weight = weight;
    }

    /**
     * Every key is optional. Missing strings stay null, id falls back to -1 and the numbers and
     * diff fall back to 0 or false. isSameBundleVersion needs bundleName and version to be
     * present.
     */
    public DownloadBundle(JSONObject jsonObject) throws WrappedException {
        try {
            id = jsonObject.optLong("id", -1);
            bundleName = jsonObject.optString("bundleName", null);
            bundleId = jsonObject.optString("bundleId", null);
            version = jsonObject.optString("version", null);
            url = jsonObject.optString("url", null);
            md5 = jsonObject.optString("md5", null);
            statusCode = jsonObject.optInt("statusCode", 0);
            weight = jsonObject.optInt("weight", 0);
            diff = jsonObject.optBoolean("diff", false);
            relatePage = jsonObject.optString("relatePage", null);
            activityType = jsonObject.optInt("activityType", 0);
        } catch (Exception e) {
            throw new WrappedException(e);
        }
    }

    /**
     * Null sorts before any version. Segments are compared as ints where both parse, otherwise as
     * strings, and the first difference decides; if all shared segments match, the longer version
     * is greater. Example: 1.10.0 vs 1.9 compares 10 with 9 and returns 1, and 1.2 vs 1.2.0
     * returns -1 by length. The string fallback may return any positive or negative value, not
     * only 1 or -1.
     */
    public static int compareVersions(String version1, String version2) {
        if (version1 == null && version2 == null) {
            return 0;
        }

        if (version1 == null) {
            return -1;
        }

        if (version2 == null) {
            return 1;
        }

        String[] v1 = version1.split("\\.");
        String[] v2 = version2.split("\\.");
        int length1 = v1.length;
        int length2 = v2.length;
        int minLength = Math.min(length1, length2);
        for (int i = 0; i < minLength; i++) {
            try {
                int num1 = Integer.parseInt(v1[i]);
                int num2 = Integer.parseInt(v2[i]);
                if (num1 > num2) {
                    return 1;
                } else if (num1 < num2) {
                    return -1;
                }
            } catch (Exception e) {
                int result = v1[i].compareTo(v2[i]);
                if (result != 0) {
                    return result;
                }
            }
        }

        if (length1 > length2) {
            return 1;
        } else if (length1 < length2) {
            return -1;
        }

        return 0;
    }

    @Override
    public String getKey() {
        return bundleId;
    }

    @Override
    public DownloadTask createTask(BundleUpdateListener listener) {
        return new BundleDownloadTask(this, listener);
    }

    public boolean isSameBundleVersion(DownloadBundle bundle) {
        if (bundle == null) {
            return false;
        }
        // Both bundleName and version of this bundle must be non-null; a null argument simply
        // gives false.
        return bundleName.equals(bundle.bundleName) && version.equals(bundle.version);
    }

    public String getDir() {
        // Computed once and cached, so a later change to bundleName does not move it. The trailing
        // separator lets BundleFile append filePath directly.
        if (cacheDir == null) {
            cacheDir = ResourceEnv.getFilesDirectory() + File.separator + ResourceEnv.getGarveFenPath() + File.separator + bundleName + File.separator;
        }
        return cacheDir;
    }

    public final boolean isNewerThan(DownloadBundle bundle) {
        if (bundle == null) {
            // A missing bundle to compare with counts as older, so any bundle is newer than null.
            return true;
        }
        return compareVersions(version, bundle.version) > 0;
    }

    public final long getId() {
        return id;
    }

    public final String getBundleIdString() {
        return bundleId;
    }

    public final String getBundleName() {
        return bundleName;
    }

    public final String getVersion() {
        return version;
    }

    public final String getUrl() {
        return url;
    }

    public final String getMd5() {
        return md5;
    }

    public final int getWeight() {
        return weight;
    }

    public final boolean hasDownloadedFiles() {
        String dir = getDir();
        if (TextUtils.isEmpty(dir)) {
            return false;
        }

        File tmp = new File(dir);
        // A directory that exists but is empty counts as not downloaded before fileList.json is
        // even looked for.
        if (tmp.exists() && tmp.isDirectory()) {
            File[] files = tmp.listFiles();
            if (files == null || files.length == 0) {
                return false;
            }

            File file = new File(tmp.getAbsolutePath(), "fileList.json");
            if (file.exists()) {
                return true;
            }
        }

        return false;
    }

    public final JSONArray readFileList() {
        File file = new File(getDir(), "fileList.json");
        if (!file.exists()) {
            return null;
        }

        // A missing or empty file and malformed JSON all yield null, so callers cannot tell a
        // missing list from a broken one.
        String content = CacheUtils.readFile(file.getAbsolutePath());
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        try {
            return new JSONArray(content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
