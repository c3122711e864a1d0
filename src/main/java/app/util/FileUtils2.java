package app.util;

import java.io.File;

/**
 * File helpers of the offline resource code.
 */
public class FileUtils2 {

    /**
     * Deletes a file, or a folder with everything in it. Returns whether the path is gone.
     */
    public static boolean deleteFile(File file) {
        return delete(file);
    }

    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
