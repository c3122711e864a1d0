package app.update;

import android.content.Context;

import java.io.File;

/**
 * Names and places of downloaded update packages.
 */
public class UpdateFiles {

    /**
     * The file key of a version, for example "6.10.0" gives "ting_kid_6.10.0".
     */
    public static String getKidKey(String version) {
        return "ting_kid_" + version;
    }

    public static String apkPath(String dir, String tag) {
        return dir + File.separator + tag + ".apk";
    }

    public static String tempPath(String dir, String tag) {
        return dir + File.separator + tag + ".apk.tmp";
    }

    /**
     * The app's external files "update" directory, or its internal cache one when there is no
     * external storage.
     */
    public static String getCacheDirPath(Context context) {
        File dir = context.getExternalFilesDir("update");
        if (dir == null) {
            dir = new File(context.getCacheDir(), "update");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
