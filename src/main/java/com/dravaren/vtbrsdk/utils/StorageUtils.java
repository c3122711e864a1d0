/*
 * Decides whether a cache limit has been reached. With no limit set (cacheSize 0 or less), it
 * reports true when usable space is under 100 MiB (104857600 bytes). Otherwise it sums the folder
 * recursively in megabytes and reports true once the size reaches cacheSize.
 */
package com.dravaren.vtbrsdk.utils;

import java.io.File;

public class StorageUtils {

    public static float cacheSize = 0;
    public static int USABLESPACE = 100 * 1024 * 1024;
    public static final String TAG = StorageUtils.class.getSimpleName();

    /**
     * listFiles returns null for a non-directory or on I/O error; the resulting exception is
     * caught and the total gathered so far is returned.
     */
    private static long getFolderSize(File file) {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);

                } else {
                    size = size + fileList[i].length();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public static long getUsableSpace(String path) {
        File file = new File(path);
        return file.getUsableSpace();
    }

    public static boolean getMaxCacheSize(String path) {
        if (cacheSize <= 0) {
            long space = getUsableSpace(path);
            return space < USABLESPACE;
        } else {
            File file = new File(path);
            long size = getFolderSize(file);
            float fileSize = size / 1024f / 1024f;
            // Bytes are converted to MiB rounded to two decimals; for example, 1572864 bytes gives
            // 1.5, and 1.234 is rounded to 1.23.
            fileSize = Math.round(fileSize * 100) / 100f;
            // True when the size is at or above the limit, so 50 against 50 gives true.
            return !(fileSize < cacheSize);
        }
    }
}
