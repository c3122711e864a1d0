package util;

import android.content.Context;

import java.io.File;

/**
 * The cache folder of the offline resource module, where the first database version kept its
 * files.
 */
public final class CacheUtils {

    /**
     * The app's external cache folder, or null when external storage is not available.
     */
    public static String getCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        return dir == null ? null : dir.getAbsolutePath();
    }

    /**
     * Deletes everything inside dir and keeps dir itself.
     */
    public static void clearDirectory(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                clearDirectory(child);
            }
            child.delete();
        }
    }
}
