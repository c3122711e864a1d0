package app.update;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.io.File;

import app.util.Md5Utils;
import app.util2.PreferenceStore;

/**
 * What the update flow remembers in the app's key-value store: the downloaded package, the
 * version the user chose to skip, and the text of the downloaded update.
 */
public class UpdatePrefs {

    private static final String KEY_SAVED_PATH = "update_saved_path_";
    private static final String KEY_SAVED_MD5 = "update_saved_md5";
    private static final String KEY_IGNORED_VERSION = "update_ignored_version";
    private static final String KEY_UPGRADE_DESC = "update_upgrade_desc";
    private static final String KEY_DOWNLOADED_VERSION = "update_downloaded_version";

    private static MMKV store() {
        return PreferenceStore.getInstance();
    }

    private static String getString(String key) {
        MMKV store = store();
        return store != null ? store.decodeString(key, null) : null;
    }

    private static void putString(String key, String value) {
        MMKV store = store();
        if (store != null) {
            store.encode(key, value);
        }
    }

    public static void saveDownload(String version, String filePath, String md5) {
        putString(KEY_SAVED_PATH + version, filePath);
        putString(KEY_SAVED_MD5, md5);
    }

    public static String getSavedPath(String version) {
        return getString(KEY_SAVED_PATH + version);
    }

    public static String getSavedMd5() {
        return getString(KEY_SAVED_MD5);
    }

    /**
     * True when the package saved for version exists and its MD5 is the expected one.
     */
    public static boolean isDownloadValid(Context context, String version, String md5) {
        String path = getSavedPath(version);
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(md5) || !md5.equalsIgnoreCase(getSavedMd5())) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && md5.equalsIgnoreCase(Md5Utils.fileMd5(file));
    }

    public static String getIgnoredVersion() {
        return getString(KEY_IGNORED_VERSION);
    }

    public static void setIgnoredVersion(String version) {
        putString(KEY_IGNORED_VERSION, version);
    }

    public static String getUpgradeDesc() {
        return getString(KEY_UPGRADE_DESC);
    }

    public static void setUpgradeDesc(String desc) {
        putString(KEY_UPGRADE_DESC, desc);
    }

    public static String getDownloadedVersion() {
        return getString(KEY_DOWNLOADED_VERSION);
    }

    public static void setDownloadedVersion(String version) {
        putString(KEY_DOWNLOADED_VERSION, version);
    }
}
