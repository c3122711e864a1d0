package app.lifecycle;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * File helpers for the log writers and the download list. Failures are printed, not thrown; callers
 * check exists() afterwards.
 */
public class FileUtil2 {

    /**
     * Creates the file and its missing parent folders. An existing file is left as it is.
     */
    public static void createFileIfAbsent(File file) {
        if (file == null || file.exists()) return;
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void createFile(File file) {
        createFileIfAbsent(file);
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
